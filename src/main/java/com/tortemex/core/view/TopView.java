/*
 * Builds a 40dp white header bar that holds a back button, a logo, a search box and a weather
 * widget, laid out left to right in a RelativeLayout. The constructor only creates and adds the
 * four children. layoutViews must be called afterwards to size them, load their asset bitmaps and
 * chain them together with generated IDs. refreshWeather copies the shared WeatherHolder.weather
 * value into the weather child, and the getters give callers access to the children.
 */
package com.tortemex.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tortemex.core.IfengEngine;

import unnamed.AssetBitmapLoader;
import unnamed.DeviceUtil;
import unnamed.WeatherHolder;

public class TopView extends RelativeLayout {
    private NetWorkImageView topLogoView, backView;
    private final float density;
    /**
     * These IDs start at -1 and get generated values only inside layoutViews, where the RIGHT_OF
     * rule of each later child points to the ID given to the child before it.
     */
    private int topLogoViewId = -1, searchViewId = -1, spareId = -1, backViewId = -1;
    private SearchView searchView;
    private WeatherView weatherView;

    /**
     * Children are added in back, logo, search, weather order, and RelativeLayout gives each of
     * them RelativeLayout.LayoutParams, which layoutViews relies on when it casts them.
     */
    public TopView(Context context) {
        super(context);
        density = getContext().getResources().getDisplayMetrics().density;
        backView = new NetWorkImageView(getContext());
        addView(backView);

        topLogoView = new NetWorkImageView(context);
        addView(topLogoView);

        searchView = new SearchView(context);
        addView(searchView);

        weatherView = new WeatherView(context);
        addView(weatherView);
    }

    /**
     * layout views
     */
    public void layoutViews() {

        // Every size in the bar comes from this 40dp height, which is 80px at density 2.0.
        int topViewHeightPixel = (int) (40 * density);

        // This view must already have a parent, because the existing layout params are changed in
        // place rather than created.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = topViewHeightPixel;
        lp.width = LayoutParams.MATCH_PARENT;
        setLayoutParams(lp);

        setBackgroundColor(Color.parseColor("#ffffff"));

        // 後退
        LayoutParams backParams = (LayoutParams) backView.getLayoutParams();
        // At an 80px height the back button is 40px wide, and the padding below leaves 26px (80 /
        // 3, truncated) above and below the icon.
        backParams.width = topViewHeightPixel / 2;
        backParams.height = topViewHeightPixel;
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backView.setLayoutParams(backParams);
        // The ID has to be assigned before the logo's RIGHT_OF rule so that the rule anchors to
        // the back view.
        backView.setId(backViewId = DeviceUtil.generateId());
        Bitmap backBitmap = AssetBitmapLoader.load(getContext(), "ifeng_back.png");
        backView.setImageBitmap(backBitmap);
        backView.setPadding(0, topViewHeightPixel / 3, 0, topViewHeightPixel / 3);

        LayoutParams logoParams = (LayoutParams) topLogoView.getLayoutParams();
        Bitmap bitmap = AssetBitmapLoader.load(getContext(), "ifeng_top_logo.png");
        // When the configuration hides the back button it is set to GONE, so it takes up no space
        // in the row.
        if (IfengEngine.getInstance().getConfiguration().isBackVisible()) {
            backView.setVisibility(VISIBLE);
        } else {
            backView.setVisibility(GONE);
        }
        logoParams.height = (int) (topViewHeightPixel * 0.55f);
        // The width keeps the bitmap's aspect ratio, so with a 44px height and a 200x100 bitmap
        // the width is 88px.
        logoParams.width = (int) (logoParams.height * ((float) bitmap.getWidth() / bitmap.getHeight()));
        logoParams.addRule(RelativeLayout.RIGHT_OF, backViewId);
        logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        topLogoView.setLayoutParams(logoParams);
        topLogoView.setPadding((int) (11 * density), 0, (int) (12 * density), 0);
        topLogoView.setImageBitmap(bitmap);
        topLogoView.setId(topLogoViewId = DeviceUtil.generateId());

        LayoutParams searchParams = (LayoutParams) searchView.getLayoutParams();
        int dimension = 8;
        // The width is half the screen minus 8dp, so a 1080px screen at density 2.0 gives 540 - 16
        // = 524px.
        searchParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.5f - dimension * getResources().getDisplayMetrics().density);
        searchParams.height = (int) (topViewHeightPixel * 0.6f);
        searchParams.addRule(RelativeLayout.RIGHT_OF, topLogoViewId);
        searchParams.addRule(RelativeLayout.CENTER_VERTICAL);
        searchView.setLayoutParams(searchParams);
        searchView.setId(searchViewId = DeviceUtil.generateId());
        searchView.applyStyle();

        LayoutParams weatherParams = (LayoutParams) weatherView.getLayoutParams();
        weatherParams.height = topViewHeightPixel;
        weatherParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Together with ALIGN_PARENT_RIGHT, this rule stretches the weather widget across whatever
        // width is left between the search box and the right edge.
        weatherParams.addRule(RelativeLayout.RIGHT_OF, searchViewId);
        weatherView.setLayoutParams(weatherParams);
        weatherView.layoutViews();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Does nothing until WeatherHolder.weather is set, and after that pushes its temperature text
     * and night picture URL into the weather widget.
     */
    public void refreshWeather() {
        if(WeatherHolder.weather != null) {
            this.weatherView.setTemperature(WeatherHolder.weather.getTemperature());
            this.weatherView.setWeatherIcon(WeatherHolder.weather.getWeatherNightPic());
        }
    }

    public WeatherView getWeatherView() {
        return weatherView;
    }

    public SearchView getSearchView() {
        return searchView;
    }
    
    public NetWorkImageView getTopLogoImg(){
        return topLogoView;
    }

    public View getBackView() {
        return backView;
    }
}
