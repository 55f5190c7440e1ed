package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatDelegate;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.util.StatisticUtil;

/**
 * Day and night mode: the stored choice (AppSettings "pageMode" and "mode_night_follow_system"),
 * the mode AppCompat applies to the screens, and the switch between them.
 */
public class ThemeUtil {

    /** The system's own night setting, whatever the app applies. */
    public static boolean isSystemNightMode() {
        return (Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The mode the screens are shown in now. */
    public static boolean isNightMode() {
        switch (AppCompatDelegate.getDefaultNightMode()) {
            case AppCompatDelegate.MODE_NIGHT_YES:
                return true;
            case AppCompatDelegate.MODE_NIGHT_NO:
                return false;
            default:
                return isSystemNightMode();
        }
    }

    public static boolean isNightModeInUse() {
        return isNightMode();
    }

    public static boolean isNightTheme() {
        return isNightMode();
    }

    /** Whether the given screen is drawn with night resources. */
    public static boolean isDarkTheme(Context context) {
        if (context == null) {
            return isNightMode();
        }
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The user's stored choice of night (not following the system). */
    public static boolean isNightSelected() {
        return AppSettings.isNightMode();
    }

    public static boolean isFollowSystemNightMode() {
        return AppSettings.isFollowSystemNightMode();
    }

    public static boolean isFollowingSystem() {
        return AppSettings.isFollowSystemNightMode();
    }

    /** Day was chosen by the user, so pages that follow the choice stay in day mode. */
    public static boolean isDayModeForced() {
        return !isFollowingSystem() && !isNightSelected();
    }

    /** True while the screens are recreated for a mode change, when a page view is not new. */
    public static boolean isSpecialTheme() {
        IfengNewsApp app = IfengNewsApp.getInstance();
        return app != null && app.isNightModeChanged();
    }

    public static String getPageNightMode() {
        return isNightMode() ? "night" : "day";
    }

    public static void applyNightMode(boolean night) {
        AppConfig.nightMode = night;
        AppConfig.isNightMode = night;
        AppCompatDelegate.setDefaultNightMode(night ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    /** Applies the stored choice: the system's mode when following it, else day or night. */
    public static void applyTheme() {
        if (isFollowingSystem()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else {
            applyNightMode(AppSettings.isNightMode());
        }
    }

    /**
     * Flips the stored mode from the page with the given id, records the action and applies the
     * new mode. A flip by hand stops following the system.
     */
    public static void switchMode(String pageId) {
        boolean night = !isNightMode();
        ActionStatistic.newActionStatistic()
                .addType(night ? StatisticUtil.StatisticRecordAction.nightmode : StatisticUtil.StatisticRecordAction.daymode)
                .addId(pageId)
                .start();
        AppSettings.setFollowSystemNightMode(false);
        AppSettings.setNightMode(night);
        applyNightMode(night);
    }

    public static void switchTheme(String pageId) {
        switchMode(pageId);
    }

    /** The user picked the other row on the night-mode page. */
    public static void reportModeSelected(String pageId) {
        switchMode(pageId);
    }
}
