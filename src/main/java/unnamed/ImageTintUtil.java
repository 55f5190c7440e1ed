/*
 * The three applyTint overloads funnel into applyMaskColor with the fixed color 0x4D000000. The
 * overload without a flag reads the theme from ThemeUtil.isNightTheme(), and those without a
 * context pass null.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

public class ImageTintUtil {
    public static void applyTint(Context context,ImageView imgBtn,boolean isNightTheme) {
        applyMaskColor(context ,imgBtn, 0x4D000000,isNightTheme);
    }

    public static void applyTint(ImageView imgBtn,boolean isNightTheme) {
        applyTint(null,imgBtn,isNightTheme);
    }

    public static void applyTint(ImageView imgBtn) {
        applyTint(null,imgBtn,ThemeUtil.isNightTheme());
    }

    public static void applyMaskColor(Context context,ImageView imgBtn, int color,boolean isNightTheme) {
    }
}
