/*
 * Switches an activity to a transparent status bar that content draws under, with dark or light
 * status icons, and reports whether that mode is on. On API 23 and up it uses platform flags. On
 * API 21 and 22 it falls back to reflective vendor flags for the ROMs detected by RomUtils.isMiui
 * and RomUtils.isFlyme. Reflection failures are printed and ignored.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    /**
     * 判断是否支持状态栏
     */
    public static final boolean isSupportStatusBar(@NonNull Activity activity) {
        // Only the API level decides; the activity is not consulted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** The activity's content draws under the status bar (set by setStatusBarType type 1), so its layouts leave room for it. */
    public static boolean isTranslucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                || (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    /**
     * 设置状态栏类型
     *
     * @param activity 当前Activity
     * @param type     状态栏类型，1为半透明的样式
     * @param isWhiteStatus 是否黑色文字
     */
    public static void setStatusBarType(Activity activity, int type, boolean isWhiteStatus) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppLogger.verbose("StatusBarUtil", activity.toString() + ", statusType = " + type + "， darkTextMode = " + isWhiteStatus);
            // Only type 1 has an effect; any other type, and any device below API 21, leaves the
            // window unchanged.
            if (type == 1) {
                setTransparentStatusBar(activity, isWhiteStatus);
            }
        }
    }

    /**
     * 状态栏半透明样式
     * @param activity 当前Activit
     * @param isWhiteStatus 是否黑色文字
     */
    private static void setTransparentStatusBar(Activity activity, boolean isWhiteStatus) {
        if (activity == null ) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor only takes effect with system bar backgrounds drawn, and clearing
            // translucent navigation makes the navigation bar no longer translucent.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The translucent flag must be cleared for the transparent color to apply.
                // Layout-fullscreen then lets content extend under the bar, and the light flag
                // turns the icons dark.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
                int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                if (isWhiteStatus) {
                    flag = flag | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                // This replaces all system UI visibility flags of the decor view with just these.
                window.getDecorView().setSystemUiVisibility(flag);
            }else if (RomUtils.isMiui()) {
                setMiuiDarkMode(activity.getWindow(),isWhiteStatus);
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }else if (RomUtils.isFlyme()) {
                setMeizuDarkIcon(activity.getWindow(),isWhiteStatus);
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

    }

    private static boolean setMeizuDarkIcon(Window window, boolean dark) {
        if(window != null) {
            try{
                WindowManager.LayoutParams e = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit comes from a static field, hence the null receiver. It is set or cleared
                // in the meizuFlags field of the window's attributes, which setAttributes then
                // reapplies.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(e);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }

                meizuFlags.setInt(e, value);
                window.setAttributes(e);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return false;
    }

    private static boolean setMiuiDarkMode(Window window, boolean darkmode) {
        if(window != null) {
            Class clazz = window.getClass();
            try{
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // setExtraFlags takes a value and a mask. Passing the flag as both turns dark mode
                // on, and 0 under the same mask turns it off.
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", new Class[]{Integer.TYPE, Integer.TYPE});
                if (darkmode) {
                    extraFlagField.invoke(window, new Object[]{Integer.valueOf(darkModeFlag), Integer.valueOf(darkModeFlag)});
                } else {
                    extraFlagField.invoke(window, new Object[]{Integer.valueOf(0), Integer.valueOf(darkModeFlag)});
                }

                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }
}
