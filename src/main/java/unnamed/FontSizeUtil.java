/*
 * Turns the user's chosen text-size level and the current font scale into stored scale values,
 * then derives point sizes for the different text roles from those values. applyFontSize writes
 * font_size_setting, out_max_font_scal and final_font_scale_size to AppSettings, pushes the
 * clamped scale into the app's resource Configuration and recreates every activity held by
 * ActivityStack. Each size getter later reads font_size_setting and final_font_scale_size back.
 * migrateOldFontSetting rewrites old stored levels once so they match scaleLabels keys, and
 * getFlutterFontScale returns the final scale rounded to two places.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class FontSizeUtil {

    /**
     * Keys must equal the exact strings that applyFontSize stores with maxFontScale + "" (for
     * example, 1.23f prints as "1.23"). A stored level with no key, such as an unmigrated "1.3",
     * gets the default multiplier in each getter.
     */
    public static Map<String, String> scaleLabels = new HashMap<String, String>() {{
        put("0.95", "small");
        put("1.0", "mid");
        put("1.23", "big");
        put("1.41", "bigger");
    }};

    /**
     * 获取当前大标题字体大小
     *
     * @param context 上下文
     * @return 字体大小由@fontSizeSetting 动态控制
     */
    public static String getTitleFontSize(@NonNull Context context) {
        // Both values are stored as strings and parsed with Float.valueOf; the "1.0" defaults mean
        // no offset and the mid level.
        String finalFontSize = AppSettings.getString3(context, "final_font_scale_size", "1.0");
        String fontSizeSetting = AppSettings.getString3(context, "font_size_setting", "1.0");
        float finalSize = Float.valueOf(finalFontSize);
        float fontScale = Float.valueOf(fontSizeSetting);
        // fontRequired is the part of the final scale beyond the chosen level, that is, the offset
        // applyFontSize carried over, less any clamping. Adding 1 gives the factor applied to the
        // level's base size.
        float fontRequired = finalSize - fontScale;
        float realFontSize = (fontRequired + 1) * 24;
        String labelType = scaleLabels.get(fontSizeSetting);
        // Example: setting "1.23" with final "1.38" gives fontRequired 0.15, label big and 1.15 ×
        // 26, about 29.9. When final equals the setting, the title is exactly 26.
        if (!TextUtils.isEmpty(labelType)) {
            switch (labelType) {
                case "small":
                    realFontSize = (fontRequired + 1) * 22;
                    break;
                case "mid":
                    realFontSize = (fontRequired + 1) * 24;
                    break;
                case "big":
                    realFontSize = (fontRequired + 1) * 26;
                    break;
                case "bigger":
                    realFontSize = (fontRequired + 1) * 30;
                    break;
            }
        }
        // Clamped to 18..38. Setting "1.41" with final "1.8" gives 1.39 × 30 = 41.7, which comes
        // back as "38.0", the float's string form.
        if (realFontSize > 38) {
            realFontSize = 38;
        } else if (realFontSize < 18) {
            realFontSize = 18;
        }
        AppLogger.verbose("fontTitleUtil", (fontRequired + "" + "====" + realFontSize));
        return realFontSize + "";
    }

    /**
     * 获取当前文章字体大小
     *
     * @param context 上下文
     * @return 字体大小由@fontSizeSetting 动态控制
     */
    public static String getContentFontSize(@NonNull Context context) {
        String finalFontSize = AppSettings.getString3(context, "final_font_scale_size", "1.0");
        String fontSizeSetting = AppSettings.getString3(context, "font_size_setting", "1.0");

        float finalSize = Float.valueOf(finalFontSize);
        float fontScale = Float.valueOf(fontSizeSetting);
        float fontRequired = finalSize - fontScale;
        // Same scheme as the title, with base 18 (17/18/21/24 per level) and range 13..30; mid
        // with no offset gives "18.0".
        float realFontSize = (fontRequired + 1) * 18;
        String labelType = scaleLabels.get(fontSizeSetting);
        if (!TextUtils.isEmpty(labelType)) {
            switch (labelType) {
                case "small":
                    realFontSize = (fontRequired + 1) * 17;
                    break;
                case "mid":
                    realFontSize = (fontRequired + 1) * 18;
                    break;
                case "big":
                    realFontSize = (fontRequired + 1) * 21;
                    break;
                case "bigger":
                    realFontSize = (fontRequired + 1) * 24;
                    break;
            }
        }
        if (realFontSize > 30) {
            realFontSize = 30;
        } else if (realFontSize < 13) {
            realFontSize = 13;
        }
        return realFontSize + "";
    }

    /**
     * 获取小号字体大小
     *
     * @param context 上下文
     * @return 字体大小由@fontSizeSetting 动态控制
     */
    public static String getSmallFontSize(@NonNull Context context) {
        String finalFontSize = AppSettings.getString3(context, "final_font_scale_size", "1.0");
        String fontSizeSetting = AppSettings.getString3(context, "font_size_setting", "1.0");

        float finalSize = Float.valueOf(finalFontSize);
        float fontScale = Float.valueOf(fontSizeSetting);
        float fontRequired = finalSize - fontScale;
        // Base 15 (14/15/18/21 per level), clamped to 14..24. Small with final 0.77 gives 0.82 ×
        // 14, about 11.5, which is raised to 14.
        float realFontSize = (fontRequired + 1) * 15;
        String labelType = scaleLabels.get(fontSizeSetting);
        if (!TextUtils.isEmpty(labelType)) {
            switch (labelType) {
                case "small":
                    realFontSize = (fontRequired + 1) * 14;
                    break;
                case "mid":
                    realFontSize = (fontRequired + 1) * 15;
                    break;
                case "big":
                    realFontSize = (fontRequired + 1) * 18;
                    break;
                case "bigger":
                    realFontSize = (fontRequired + 1) * 21;
                    break;
            }
        }
        if (realFontSize > 24) {
            realFontSize = 24;
        } else if (realFontSize < 14) {
            realFontSize = 14;
        }
        return realFontSize + "";
    }

    /**
     * 获取图集字体大小
     *
     * @param context 上下文
     * @return 字体大小由@fontSizeSetting 动态控制
     */
    public static String getCaptionFontSize(@NonNull Context context) {
        String finalFontSize = AppSettings.getString3(context, "final_font_scale_size", "1.0");
        String fontSizeSetting = AppSettings.getString3(context, "font_size_setting", "1.0");

        float finalSize = Float.valueOf(finalFontSize);
        float fontScale = Float.valueOf(fontSizeSetting);
        float fontRequired = finalSize - fontScale;
        // Same scheme, with base 16 (15/16/18/20 per level) and range 11..26.
        float realFontSize = (fontRequired + 1) * 16;
        String labelType = scaleLabels.get(fontSizeSetting);
        if (!TextUtils.isEmpty(labelType)) {
            switch (labelType) {
                case "small":
                    realFontSize = (fontRequired + 1) * 15;
                    break;
                case "mid":
                    realFontSize = (fontRequired + 1) * 16;
                    break;
                case "big":
                    realFontSize = (fontRequired + 1) * 18;
                    break;
                case "bigger":
                    realFontSize = (fontRequired + 1) * 20;
                    break;
            }
        }
        if (realFontSize > 26) {
            realFontSize = 26;
        } else if (realFontSize < 11) {
            realFontSize = 11;
        }
        return realFontSize + "";
    }

    /**
     * 获取注释字体大小
     *
     * @param context 上下文
     * @return 字体大小由@fontSizeSetting 动态控制
     */
    public static String getNoteFontSize(@NonNull Context context) {
        String finalFontSize = AppSettings.getString3(context, "final_font_scale_size", "1.0");
        String fontSizeSetting = AppSettings.getString3(context, "font_size_setting", "1.0");

        float finalSize = Float.valueOf(finalFontSize);
        float fontScale = Float.valueOf(fontSizeSetting);
        float fontRequired = finalSize - fontScale;
        // Same multipliers and range as getCaptionFontSize.
        float realFontSize = (fontRequired + 1) * 16;
        String labelType = scaleLabels.get(fontSizeSetting);
        if (!TextUtils.isEmpty(labelType)) {
            switch (labelType) {
                case "small":
                    realFontSize = (fontRequired + 1) * 15;
                    break;
                case "mid":
                    realFontSize = (fontRequired + 1) * 16;
                    break;
                case "big":
                    realFontSize = (fontRequired + 1) * 18;
                    break;
                case "bigger":
                    realFontSize = (fontRequired + 1) * 20;
                    break;
            }
        }
        if (realFontSize > 26) {
            realFontSize = 26;
        } else if (realFontSize < 11) {
            realFontSize = 11;
        }
        return realFontSize + "";
    }

    /**
     * @param context            上下文
     * @param changeFrontSizeStr 改变后的字体大小
     */
    public static void applyFontSize(@NonNull Context context, @NonNull String changeFrontSizeStr) {
        Resources res = context.getResources();
        Configuration cfg = res.getConfiguration();
        float maxFontScale = 1.0f;
        // An unknown label leaves maxFontScale at 1.0f, the same as mid.
        switch (changeFrontSizeStr) {
            case "small":
                maxFontScale = 0.95f;
                break;
            case "mid":
                maxFontScale = 1.0f;
                break;
            case "big":
                maxFontScale = 1.23f;
                break;
            case "bigger":
                maxFontScale = 1.41f;
                break;
        }
        float oldScale = Float.valueOf(AppSettings.getString3(context, "font_size_setting", "1.0"));
        // 当前设置字体大小减去上次设置字体大小，这个数值累加到下次的字体大小上面
        float localMaxFontSize = Float.valueOf(AppSettings.getString3(context, "out_max_font_scal", "1.0"));
        // The stored unclamped total is used only when it passed the 1.8 cap. Otherwise the
        // Configuration's current fontScale is used instead, which an earlier call may itself have
        // set.
        if (!(localMaxFontSize > 1.8f)) {
            localMaxFontSize = cfg.fontScale;
        }
        AppSettings.putString(context, "font_size_setting", maxFontScale + "");
        // Example: with fontScale 1.15, old level 1.0 and new level big, the result is 1.23 + 0.15
        // = 1.38. With a stored total of 1.9, old 1.41 and new small, the result is 0.95 + 0.49 =
        // 1.44.
        float finalScale = maxFontScale + (localMaxFontSize - oldScale);
        // Saved before clamping, so an overflow past 1.8 is remembered for the next call's offset.
        AppSettings.putString(context, "out_max_font_scal", finalScale + "");
        // The value that is applied and saved as final_font_scale_size always lies within
        // 0.77..1.8.
        if (finalScale > 1.8f) {
            finalScale = 1.8f;
        } else if (finalScale < 0.77f) {
            finalScale = 0.77f;
        }

        cfg.fontScale = finalScale;
        AppSettings.putString(context, "final_font_scale_size", finalScale + "");
        // These flags are raised so other code can notice that the font size changed.
        AppConfig.fontSizeChanged = true;
        AppConfig.fontSizeDirty = true;
        // Applies the new scale to this Resources object; the activities are then recreated so
        // their views inflate with it.
        res.updateConfiguration(cfg, res.getDisplayMetrics());
        recreateActivities();
    }

    private static void recreateActivities() {
        // The loop walks a clone, so changes to the live stack while activities recreate cannot
        // affect it; activities are recreated from index 0 upward.
        Stack<Activity> stackClone = (Stack<Activity>) ActivityStack.getInstance().getActivityStack().clone();
        for (int i = 0; i < stackClone.size(); i++) {
            Activity tempActivity = stackClone.get(i);
            AppLogger.verbose("in_end", " activity is " + tempActivity.getClass().getSimpleName());
            tempActivity.recreate();
        }
    }

    /**
     * 获取Flutter文字参考倍数，结果返回两位小数
     */
    public static double getFlutterFontScale(Context context) {
        String finalFontSize = AppSettings.getString3(context, "final_font_scale_size", "1.0");
        double finalSize = Double.valueOf(finalFontSize);
        // new BigDecimal(double) takes the double's exact binary value, and half-up rounding to
        // two places turns 1.2345 into 1.23.
        BigDecimal bigDecimal = new BigDecimal(finalSize);
        finalSize = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        AppLogger.verbose("fontFlutter", (finalFontSize + "===="));
        return finalSize;
    }

    public static void saveFontSize(String fontSize, Context context) {
        // Writes to the default SharedPreferences under the key fontSize; apply updates memory at
        // once and writes to disk asynchronously.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("fontSize", fontSize);
        editor.apply();
    }

    /**
     * 迁移老版本数据的本地字体缩放字段：1.3 转为 1.23，1.54 转为 1.41
     */
    public static void migrateOldFontSetting(Context context) {
        if (context == null) {
            return;
        }
        // The font_from_old flag makes the migration run at most once; it is set even when the
        // stored level needed no change.
        boolean hasMigration = AppSettings.getBoolean3(context, "font_from_old", false);
        if (hasMigration) {
            return;
        }
        String fontSizeSetting = AppSettings.getString3(context, "font_size_setting", "1.0");
        switch (fontSizeSetting) {
            case "1.3":
                AppSettings.putString(context, "font_size_setting", "1.23");
                // Both keys are set to the level itself, so any earlier offset in
                // final_font_scale_size is dropped for these values.
                AppSettings.putString(context, "final_font_scale_size", "1.23");
                break;
            case "1.54":
                AppSettings.putString(context, "font_size_setting", "1.41");
                AppSettings.putString(context, "final_font_scale_size", "1.41");
                break;
        }
        AppSettings.putBoolean(context, "font_from_old", true);
    }

    /**
     * 返回缩放因子相对 1.0 的偏移量
     */
    public static float toScaleOffset(float fontScale) {
        // For example, 1.23 gives about 0.23, and 1.0 gives 0.
        return fontScale - 1;
    }
}
