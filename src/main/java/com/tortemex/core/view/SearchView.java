/*
 * A pill-shaped search box with an icon on the left and a hint text to its right. The constructor
 * adds both children, and applyStyle then draws the background and lays them out. applyStyle must
 * run after the children have been added, because it casts and edits their layout params.
 */
package com.tortemex.core.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AssetBitmapLoader;
import unnamed.DeviceUtil;

/**
 * 标题栏搜索框
 */
public class SearchView extends RelativeLayout {
    
    private TextView hintView;
    private NetWorkImageView iconView;
    
    /**
     * Generated in applyStyle so the hint can be placed to the right of the icon.
     */
    private int viewId;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        iconView = new NetWorkImageView(context);
        addView(iconView);
        
        hintView = new TextView(context);
        addView(hintView);
    }
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void applyStyle() {
        // For a density of 2, height is 80 px, so the icon is 32 px square with a 32 px left
        // margin and a 16 px right margin.
        int height = (int) (40 * getResources().getDisplayMetrics().density);
        
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setShape(new Shape() {

            @Override
            public void draw(Canvas canvas, Paint paint) {
                paint.setColor(Color.parseColor("#ededed"));
                // A corner radius of half the height makes both ends round; the white fill is
                // inset by 2 px, leaving a 2 px gray border.
                canvas.drawRoundRect(new RectF(0, 0, SearchView.this.getWidth(), SearchView.this.getHeight()),
                        SearchView.this.getHeight() / 2, SearchView.this.getHeight() / 2, paint);
                paint.setColor(Color.parseColor("#ffffff"));
                canvas.drawRoundRect(new RectF(2, 2, SearchView.this.getWidth() - 2, SearchView.this.getHeight() - 2),
                        SearchView.this.getHeight() / 2 - 1, SearchView.this.getHeight() / 2 - 1, paint);
            }
        });
        setBackgroundDrawable(drawable);
        
        RelativeLayout.LayoutParams iconParams = (LayoutParams) iconView.getLayoutParams();
        iconParams.width = (int) (height * 0.4f);
        iconParams.height = iconParams.width;
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        iconView.setLayoutParams(iconParams);
        
        // This edits the same params object already passed to setLayoutParams, so the margins take
        // effect at the next layout pass.
        iconParams.setMargins(iconParams.width, 0, (int) (8 * getResources().getDisplayMetrics().density), 0);
        iconView.setImageBitmap(AssetBitmapLoader.loadFromAssets(getContext(), "ifeng_search_view.png"));
        
        iconView.setId(viewId = DeviceUtil.generateViewId());
        
        RelativeLayout.LayoutParams hintParams = (LayoutParams) hintView.getLayoutParams();
        hintParams.width = LayoutParams.WRAP_CONTENT;
        hintParams.height = LayoutParams.WRAP_CONTENT;
        // The hint params are changed in place with no setLayoutParams call, so the rules apply at
        // the next layout.
        hintParams.addRule(RelativeLayout.RIGHT_OF, viewId);
        hintParams.addRule(RelativeLayout.CENTER_VERTICAL);
        
        hintView.setText("输入关键字");
    }
}
