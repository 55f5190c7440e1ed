/*
 * Shows a temperature label at the right edge with a weather icon just to its left. The
 * constructor only adds the two children. layoutViews positions them, and setTemperature and
 * setWeatherIcon update what they show, with the icon loaded from a URL by NetWorkImageView.
 */
package com.tortemex.core.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.DeviceUtil;

public class WeatherView extends RelativeLayout {
    private TextView temperatureView;
    private NetWorkImageView iconView;
    private int viewId;

    public WeatherView(Context context) {
        this(context, null);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        temperatureView = new TextView(context);
        addView(temperatureView);

        iconView = new NetWorkImageView(context);
        addView(iconView);
    }

    /**
     * The icon size comes from a 40dp row height, which is 120px at density 3.0 and gives a 60px
     * square icon.
     */
    public void layoutViews() {
        float density = getResources().getDisplayMetrics().density;
        int viewHeight = (int) (40 * density);
        // 设置温度文字
        LayoutParams temperatureParams = (LayoutParams) temperatureView.getLayoutParams();
        temperatureParams.addRule(RelativeLayout.CENTER_VERTICAL);
        temperatureParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        temperatureParams.setMargins(
                (int) (3 * getResources().getDisplayMetrics().density),
                0,
                (int) (13 * getResources().getDisplayMetrics().density),
                0
                );
        // The generated ID is stored before the icon's LEFT_OF rule, which anchors the icon to the
        // temperature label.
        temperatureView.setId(viewId = DeviceUtil.generateId());
        temperatureView.setLayoutParams(temperatureParams);
        temperatureView.setTextColor(Color.parseColor("#757575"));


        LayoutParams lp = (LayoutParams) iconView.getLayoutParams();
        lp.width = (int) (viewHeight * 0.5f);
        lp.height = lp.width;
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.LEFT_OF, viewId);
    }

    public void setTemperature(String temperature) {
        this.temperatureView.setText(temperature);
    }

    /**
     * A null or empty URL is ignored, so the icon that was already shown stays in place.
     */
    public void setWeatherIcon(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.iconView.setImageUrl(url);
        }
    }

}
