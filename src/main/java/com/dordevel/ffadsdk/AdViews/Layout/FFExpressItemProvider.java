/*
 * Each render method builds plain views in code and adds them to parent. All but renderFlowTextImg
 * start with column(), which adds a padded vertical LinearLayout, and then stack title, image(s)
 * and footer in that order. Colours are read from the bean by index (1 title, 2 mark), each
 * falling back to ITEM_COLORS_N. Images are loaded by Glide into grey placeholders. Nothing is
 * cached or cleared, so rendering twice into the same parent adds a second copy.
 */
package com.dordevel.ffadsdk.AdViews.Layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordevel.ffadsdk.AdViews.NativeExpress.bean.FFNativeDownload;
import com.dordevel.ffadsdk.AdViews.NativeExpress.bean.FFNativeExpressBean;
import com.dordevel.ffadsdk.Common.Util.FFDensityUtil;
import com.dordevel.ffadsdk.Common.Util.FFShapeUtil;

import java.util.List;

/**
 * Draws the SDK's own feed ad styles into an FFNativeExpress: one large image, three images, an
 * image beside the text, or an app to download; each with its title, the "广告" mark and, when a
 * close listener is given, a close button (android.R.id.icon1).
 */
public class FFExpressItemProvider {
    /** Default colours: background, title, mark. */
    public static final String[] ITEM_COLORS_N = {"#FFFFFF", "#222222", "#999999"};

    /**
     * One full-width image, 180dp high, between the title and the footer.
     */
    public static void renderFlowSingleImg(Context context, ViewGroup parent, FFNativeExpressBean bean,
                                           View.OnClickListener closeListener) {
        LinearLayout column = column(context, parent);
        column.addView(title(context, bean));
        column.addView(image(context, first(bean.getImgList()), LinearLayout.LayoutParams.MATCH_PARENT, 180));
        column.addView(footer(context, bean, closeListener));
    }

    public static void renderFlowGroupImgs(Context context, ViewGroup parent, FFNativeExpressBean bean,
                                           View.OnClickListener closeListener) {
        LinearLayout column = column(context, parent);
        column.addView(title(context, bean));
        LinearLayout row = new LinearLayout(context);
        List<String> images = bean.getImgList();
        // There are always three slots, whatever the list length.
        for (int i = 0; i < 3; i++) {
            // Missing entries keep the grey placeholder. A list of two URLs leaves the third slot
            // empty.
            String url = images != null && i < images.size() ? images.get(i) : null;
            // A width of 0 combined with weight 1 splits the row into three equal images.
            ImageView image = image(context, url, 0, 75);
            ((LinearLayout.LayoutParams) image.getLayoutParams()).weight = 1;
            row.addView(image);
        }
        column.addView(row);
        column.addView(footer(context, bean, closeListener));
    }

    public static void renderFlowTextImg(Context context, ViewGroup parent, FFNativeExpressBean bean,
                                         View.OnClickListener closeListener) {
        // This style uses a plain row rather than column(), so it gets no 12dp padding. The
        // 113x75dp image sits on the left, and the text column takes the rest of the width through
        // its weight.
        LinearLayout row = new LinearLayout(context);
        parent.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(image(context, first(bean.getImgList()), 113, 75));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(title(context, bean));
        column.addView(footer(context, bean, closeListener));
        row.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public static void renderDownload(Context context, ViewGroup parent, FFNativeExpressBean bean,
                                      View.OnClickListener closeListener) {
        LinearLayout column = column(context, parent);
        column.addView(title(context, bean));
        column.addView(image(context, first(bean.getImgList()), LinearLayout.LayoutParams.MATCH_PARENT, 180));
        FFNativeDownload download = bean.getDownload();
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView name = new TextView(context);
        // The app's name falls back to the ad title when there is no download info or its title is
        // empty.
        name.setText(download != null && !TextUtils.isEmpty(download.title) ? download.title : bean.getTitle());
        name.setTextColor(color(bean, 1));
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView button = new TextView(context);
        button.setText(download != null && !TextUtils.isEmpty(download.buttonText) ? download.buttonText : "下载");
        button.setTextColor(Color.WHITE);
        int pad = FFDensityUtil.dip2px(context, 6);
        // The horizontal padding (12dp) is double the vertical (6dp).
        button.setPadding(pad * 2, pad, pad * 2, pad);
        // The button gets a rounded blue background from FFShapeUtil.
        button.setBackgroundDrawable(FFShapeUtil.createCycleRectangleShape(context, "#308FFF", 14));
        row.addView(button);
        column.addView(row);
        column.addView(footer(context, bean, closeListener));
    }

    private static LinearLayout column(Context context, ViewGroup parent) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // 12dp of padding on every side, converted to pixels for this screen.
        int pad = FFDensityUtil.dip2px(context, 12);
        column.setPadding(pad, pad, pad, pad);
        parent.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return column;
    }

    private static TextView title(Context context, FFNativeExpressBean bean) {
        TextView title = new TextView(context);
        title.setText(bean.getTitle());
        title.setTextColor(color(bean, 1));
        // setTextSize(float) is in sp. The title wraps to at most two lines.
        title.setTextSize(17);
        title.setMaxLines(2);
        return title;
    }

    private static ImageView image(Context context, String url, int widthDp, int heightDp) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
        // Only positive sizes are converted from dp. 0 (for weighted slots) and MATCH_PARENT (-1)
        // pass through unchanged, because converting -1 would turn it into a pixel size.
        int width = widthDp > 0 ? FFDensityUtil.dip2px(context, widthDp) : widthDp;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, FFDensityUtil.dip2px(context, heightDp));
        // A 6dp top margin separates each image from the view above it.
        params.topMargin = FFDensityUtil.dip2px(context, 6);
        image.setLayoutParams(params);
        if (!TextUtils.isEmpty(url)) {
            try {
                // The application context ties the load to the app rather than to an Activity. If
                // the load throws, the placeholder simply stays.
                Glide.with(context.getApplicationContext()).load(url).into(image);
            } catch (Exception e) {
                // the grey placeholder stays
            }
        }
        return image;
    }

    private static View footer(Context context, FFNativeExpressBean bean, View.OnClickListener closeListener) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView mark = new TextView(context);
        // An iconText of "X" gives "X 广告"; a null or empty one gives just "广告".
        mark.setText(TextUtils.isEmpty(bean.getIconText()) ? "广告" : bean.getIconText() + " 广告");
        mark.setTextColor(color(bean, 2));
        mark.setTextSize(11);
        row.addView(mark, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (closeListener != null) {
            TextView close = new TextView(context);
            // The close button gets the fixed id android.R.id.icon1, so it can be looked up by id.
            close.setId(android.R.id.icon1);
            close.setText("×");
            close.setTextColor(color(bean, 2));
            // The close button exists only when a listener is given, and the click is handled
            // entirely by that listener.
            close.setOnClickListener(closeListener);
            row.addView(close);
        }
        return row;
    }

    private static int color(FFNativeExpressBean bean, int index) {
        String[] colors = bean.getColors();
        // A colour array too short for the index falls back for that entry only. With colours of
        // length 2, index 2 uses "#999999". Color.parseColor throws IllegalArgumentException on
        // text it cannot parse.
        String value = colors != null && colors.length > index ? colors[index] : ITEM_COLORS_N[index];
        return Color.parseColor(value);
    }

    private static String first(List<String> list) {
        // A null or empty list gives null, which image() treats as no URL.
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
