/*
 * Turns the user's chosen text size into point sizes for article parts and into the app-wide
 * Configuration.fontScale. Three preference strings work together: "font_size_setting" holds the
 * chosen step (0.95, 1.0, 1.23 or 1.41), "out_max_font_scal" holds the scale before clamping, and
 * "final_font_scale_size" holds the clamped scale actually applied. applyFontSize writes all
 * three, updates the resources and recreates every activity on the ActivityStack. The get*FontSize
 * methods then read the step and the applied scale back and return sizes as strings.
 */
package com.tortemex.news2.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.Config;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import unnamed.ActivityStack;
import unnamed.LogUtil;
import unnamed.PrefUtil;

/**
 * 字体大小设置
 */

public class FontUtils {

    /**
     * Maps the step string stored by applyFontSize to a size name. Lookups match the exact string,
     * so any other text finds nothing and the callers fall back to the mid size. The names used
     * here are compile-time constants, so they are already set when this initializer runs.
     */
    public static Map<String, String> SCALE_TO_SIZE_NAME = new HashMap<String, String>() {{
        put("0.95", SCALE_SMALL);
        put("1.0", SCALE_MID);
        put("1.23", SCALE_BIG);
        put("1.41", SCALE_BIGGER);
    }};

    /**
     * Reads the applied scale and rounds it half-up to two decimals; for example, a stored
     * "1.2300001" becomes 1.23.
     */
    public static double getFontScale(Context context) {
        String oldFont = PrefUtil.getString(context, "final_font_scale_size", "1.0");
        BigDecimal b = new BigDecimal(Double.valueOf(oldFont));
        double result = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        LogUtil.debug("fontFlutter", oldFont + "====");
        return result;
    }

    /**
     * Converts stored steps 1.3 and 1.54 to 1.23 and 1.41, for both the step and the applied
     * scale, and keeps any other value. The "font_from_old" flag is set either way, so later calls
     * do nothing.
     */
    public static void migrateLegacyFontSetting(Context context) {
        if (context == null) return;

        if (!PrefUtil.getBoolean(context, "font_from_old", false)) {
            String fontSizeScale = PrefUtil.getString(context, "font_size_setting", "1.0");

            switch (fontSizeScale) {
                case "1.3":
                    PrefUtil.putString(context, "font_size_setting", "1.23");
                    PrefUtil.putString(context, "final_font_scale_size", "1.23");
                    break;
                case "1.54":
                    PrefUtil.putString(context, "font_size_setting", "1.41");
                    PrefUtil.putString(context, "final_font_scale_size", "1.41");
                    break;
                default:
                    break;
            }

            PrefUtil.putBoolean(context, "font_from_old", Boolean.TRUE);
        }
    }

    /**
     * Size names that applyFontSize accepts and that SCALE_TO_SIZE_NAME produces.
     */
    public static final String SCALE_SMALL = "small";

    public static final String SCALE_MID = "mid";

    public static final String SCALE_BIG = "big";

    public static final String SCALE_BIGGER = "bigger";

    public static final int CONTENT_MIN = 11;

    public static final int CONTENT_MAX = 26;

    public static final int CONTENT_SMALL_BASE = 15;

    public static final int CONTENT_MID_BASE = 16;

    public static final int CONTENT_BIG_BASE = 18;

    public static final int CONTENT_BIGGER_BASE = 20;

    public static final int HEADLINE_MIN = 13;

    public static final int HEADLINE_MAX = 30;

    public static final int HEADLINE_SMALL_BASE = 17;

    public static final int HEADLINE_MID_BASE = 18;

    public static final int HEADLINE_BIG_BASE = 21;

    public static final int HEADLINE_BIGGER_BASE = 24;

    public static final int CAPTION_MIN = 11;

    public static final int CAPTION_MAX = 26;

    public static final int CAPTION_SMALL_BASE = 15;

    public static final int CAPTION_MID_BASE = 16;

    public static final int CAPTION_BIG_BASE = 18;

    public static final int CAPTION_BIGGER_BASE = 20;

    public static final int TITLE_MIN = 18;

    public static final int TITLE_MAX = 38;

    public static final int TITLE_SMALL_BASE = 22;

    public static final int TITLE_MID_BASE = 24;

    public static final int TITLE_BIG_BASE = 26;

    public static final int TITLE_BIGGER_BASE = 30;

    public static final int SUMMARY_SMALL_BASE = 14;

    public static final int SUMMARY_MID_BASE = 15;

    public static final int SUMMARY_BIG_BASE = 18;

    public static final int SUMMARY_BIGGER_BASE = 21;

    public static final int SUMMARY_MAX = 24;

    public static final int SUMMARY_MIN = 14;


    public static String getHeadlineFontSize(@NonNull Context context) {
        String lastfont = PrefUtil.getString(context, "final_font_scale_size", "1.0");
        String font = PrefUtil.getString(context, "font_size_setting", "1.0");
        // scale is the part of the applied scale that the chosen step does not account for: the
        // step picks the base size, and any extra system scaling multiplies it. For example, step
        // "1.23" with applied "1.41" gives scale 1.18, and 21 × 1.18 is about 24.78, which lies
        // inside 13 to 30.
        float scale = (Float.valueOf(lastfont)) - (Float.valueOf(font)) + 1;
        float base = 18f * scale;
        // A step missing from the map keeps the mid base of 18.
        String scaleName = SCALE_TO_SIZE_NAME.get(font);
        if (!TextUtils.isEmpty(scaleName)) {
            switch (scaleName) {
                case SCALE_SMALL:
                    base = 17f * scale;
                    break;
                case SCALE_MID:
                    break;
                case SCALE_BIG:
                    base = 21f * scale;
                    break;
                case SCALE_BIGGER:
                    base = 24f * scale;
                    break;
            }
        }
        // The result is clamped to 13 to 30 points, whatever the scale.
        if (base > 30f) {
            base = 30f;
        } else if (base < 13f) {
            base = 13f;
        }
        // Concatenation yields the float's decimal text, for example "18.0".
        return "" + base;
    }

    /**
     * Uses the same scheme as the headline size with bases 15, 16, 18 and 20 and a clamp of 11 to
     * 26. For example, step "0.95" with applied "0.77" gives scale 0.82, and 15 × 0.82 is about
     * 12.3.
     */
    public static String getBodyFontSize(@NonNull Context context) {
        String lastfont = PrefUtil.getString(context, "final_font_scale_size", "1.0");
        String font = PrefUtil.getString(context, "font_size_setting", "1.0");
        float scale = (Float.valueOf(lastfont)) - (Float.valueOf(font)) + 1;
        float base = 16f * scale;
        String scaleName = SCALE_TO_SIZE_NAME.get(font);
        if (!TextUtils.isEmpty(scaleName)) {
            switch (scaleName) {
                case SCALE_SMALL:
                    base = 15f * scale;
                    break;
                case SCALE_MID:
                    break;
                case SCALE_BIG:
                    base = 18f * scale;
                    break;
                case SCALE_BIGGER:
                    base = 20f * scale;
                    break;
            }
        }
        if (base > 26f) {
            base = 26f;
        } else if (base < 11f) {
            base = 11f;
        }
        return "" + base;
    }

    /**
     * Uses bases 14, 15, 18 and 21 and clamps to 14 to 24, so the small step with no extra scaling
     * gives exactly the minimum of 14.
     */
    public static String getSummaryFontSize(@NonNull Context context) {
        String lastfont = PrefUtil.getString(context, "final_font_scale_size", "1.0");
        String font = PrefUtil.getString(context, "font_size_setting", "1.0");
        float scale = (Float.valueOf(lastfont)) - (Float.valueOf(font)) + 1;
        float base = 15f * scale;
        String scaleName = SCALE_TO_SIZE_NAME.get(font);
        if (!TextUtils.isEmpty(scaleName)) {
            switch (scaleName) {
                case SCALE_SMALL:
                    base = 14f * scale;
                    break;
                case SCALE_MID:
                    break;
                case SCALE_BIG:
                    base = 18f * scale;
                    break;
                case SCALE_BIGGER:
                    base = 21f * scale;
                    break;
            }
        }
        if (base > 24f) {
            base = 24f;
        } else if (base < 14f) {
            base = 14f;
        }
        return "" + base;
    }

    /**
     * Uses the same bases and the same 11 to 26 clamp as getBodyFontSize.
     */
    public static String getCaptionFontSize(@NonNull Context context) {
        String lastfont = PrefUtil.getString(context, "final_font_scale_size", "1.0");
        String font = PrefUtil.getString(context, "font_size_setting", "1.0");
        float scale = (Float.valueOf(lastfont)) - (Float.valueOf(font)) + 1;
        float base = 16f * scale;
        String scaleName = SCALE_TO_SIZE_NAME.get(font);
        if (!TextUtils.isEmpty(scaleName)) {
            switch (scaleName) {
                case SCALE_SMALL:
                    base = 15f * scale;
                    break;
                case SCALE_MID:
                    break;
                case SCALE_BIG:
                    base = 18f * scale;
                    break;
                case SCALE_BIGGER:
                    base = 20f * scale;
                    break;
            }
        }
        if (base > 26f) {
            base = 26f;
        } else if (base < 11f) {
            base = 11f;
        }
        return "" + base;
    }

    /**
     * Uses bases 22, 24, 26 and 30 and clamps to 18 to 38. For example, step "1.41" with applied
     * "1.8" gives scale about 1.39, and 30 × 1.39 = 41.7 is clamped to 38.
     */
    public static String getTitleFontSize(@NonNull Context context) {
        String lastfont = PrefUtil.getString(context, "final_font_scale_size", "1.0");
        String font = PrefUtil.getString(context, "font_size_setting", "1.0");
        float offset = Float.valueOf(lastfont) - Float.valueOf(font);
        float scale = 1f + offset;
        float base = 24f * scale;
        String scaleName = SCALE_TO_SIZE_NAME.get(font);
        if (!TextUtils.isEmpty(scaleName)) {
            switch (scaleName) {
                case SCALE_SMALL:
                    base = 22f * scale;
                    break;
                case SCALE_MID:
                    break;
                case SCALE_BIG:
                    base = 26f * scale;
                    break;
                case SCALE_BIGGER:
                    base = 30f * scale;
                    break;
            }
        }
        if (base > 38f) {
            base = 38f;
        } else if (base < 18f) {
            base = 18f;
        }
        LogUtil.debug("fontTitleUtil", offset + "====" + base);
        return "" + base;
    }

    /**
     * Returns how far a scale lies from 1; for example, 1.23 gives about 0.23.
     */
    public static float getScaleOffset(float scale) {
        return scale - 1f;
    }


    public static void recreateAllActivities() {
        // Iterates over a clone, so changes made to the shared stack while activities recreate do
        // not affect this loop.
        @SuppressWarnings("unchecked") Stack<Activity> activities = (Stack<Activity>) ActivityStack.getInstance().getActivityStack().clone();
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.get(i);
            LogUtil.debug("in_end", " activity is " + activity.getClass().getSimpleName());
            activity.recreate();
        }
    }

    /**
     * Stores the size name under "fontSize" in the default SharedPreferences; apply writes the
     * change asynchronously.
     */
    public static void saveFontSize(String font, Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("fontSize", font);
        editor.apply();
    }

    public static void applyFontSize(@NonNull Context context, @NonNull String font) {
        Resources resources = context.getResources();
        Configuration newConfig = resources.getConfiguration();
        // A name not matched below keeps the step at 1.0.
        float font_setting = 1f;
        switch (font) {
            case SCALE_SMALL:
                font_setting = 0.95f;
                break;
            case SCALE_MID:
                font_setting = 1f;
                break;
            case SCALE_BIG:
                font_setting = 1.23f;
                break;
            case SCALE_BIGGER:
                font_setting = 1.41f;
                break;
        }
        // Reads the previous step and the previous unclamped scale before the step is overwritten.
        float fontSettingBefore = Float.valueOf(PrefUtil.getString(context, "font_size_setting", "1.0"));
        float maxFont = Float.valueOf(PrefUtil.getString(context, "out_max_font_scal", "1.0"));

        PrefUtil.putString(context, "font_size_setting", font_setting + "");

        // Keeps the stored unclamped scale only when it is above 1.8; otherwise the
        // configuration's current fontScale is the starting point.
        maxFont = maxFont > 1.8f ? maxFont : newConfig.fontScale;

        // Replaces the old step with the new one while keeping any scaling beyond it. For example,
        // fontScale 1.0 with old step 1.0 and choice big gives 1.23 + 0 = 1.23. A stored 2.0 with
        // old step 1.23 and choice mid gives 1.0 + 0.77 = 1.77.
        maxFont = font_setting + (maxFont - fontSettingBefore);

        // Stored before clamping, so a value above 1.8 lasts until the next call, where the check
        // above keeps it.
        PrefUtil.putString(context, "out_max_font_scal", maxFont + "");
        // The applied scale is clamped to 0.77 to 1.8 and then saved as "final_font_scale_size"
        // for the get*FontSize methods.
        if (maxFont > 1.8f) {
            newConfig.fontScale = 1.8f;
        } else if (maxFont < 0.77f) {
            newConfig.fontScale = 0.77f;
        } else {
            newConfig.fontScale = maxFont;
        }
        PrefUtil.putString(context, "final_font_scale_size", newConfig.fontScale + "");

        // The Config flags are set before the activities are recreated, so the recreated screens
        // see them.
        Config.fontSizeChanged = true;
        Config.fontSizeRefreshNeeded = true;
        // Pushes the new fontScale into these resources; recreating every activity then rebuilds
        // the screens with it.
        resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        recreateAllActivities();
    }
}
