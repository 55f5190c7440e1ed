/*
 * Holds how one list row draws its bottom line: a line style, a color type and the thin line's
 * left and right margins. The two string getters fall back to defaults when nothing is set, so
 * callers always get a usable value. It is Serializable, so it can travel with the row data it
 * belongs to.
 */
package com.tortemex.news2.module_list;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class ItemLineTheme implements Serializable {

    private static final long serialVersionUID = 6828047846748232964L;
    public static final String LINE_STYLE_NONE = "none";
    public static final String LINE_STYLE_BOLD = "bold";
    public static final String LINE_STYLE_THIN = "thin";

    public static final String COLOR_TYPE_NORMAL = "normal";
    public static final String COLOR_TYPE_ITEM_NIGHT = "item_night";

    private String colorType;
    /**
     * Both margins start at -1 and keep that value until setThinLineMargin is called.
     */
    private int thinLineLeftMargin = -1, thinLineRightMargin = -1;
    private String bottomLineStyle;

    public ItemLineTheme(String bottomLineStyle) {
        this.bottomLineStyle = bottomLineStyle;
    }

    public
    @NonNull
    String getBottomLineStyle() {
        // Both null and "" give LINE_STYLE_THIN, so an unset style draws a thin line and the
        // getter never returns null.
        return TextUtils.isEmpty(bottomLineStyle) ? LINE_STYLE_THIN : bottomLineStyle;
    }

    public void setBottomLineStyle(String bottomLineStyle) {
        this.bottomLineStyle = bottomLineStyle;
    }

    public
    @NonNull
    String getColorType() {
        // An empty or null color type reads as COLOR_TYPE_NORMAL.
        return TextUtils.isEmpty(colorType) ? COLOR_TYPE_NORMAL : colorType;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public void setThinLineMargin(int leftMargin, int rightMargin) {
        this.thinLineLeftMargin = leftMargin;
        this.thinLineRightMargin = rightMargin;
    }

    public int getThinLineLeftMargin() {
        return thinLineLeftMargin;
    }

    public int getThinLineRightMargin() {
        return thinLineRightMargin;
    }
}
