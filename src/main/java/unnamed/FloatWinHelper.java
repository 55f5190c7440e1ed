/*
 * Holds at most one full-screen overlay ImageView in a static field. show removes any current one
 * before adding a new one, and hide removes it and clears the field. The window is neither
 * focusable nor touchable, so touches reach whatever lies beneath it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * The picture FloatWinService keeps over the screen (a still image of it while night mode
 * switches): one overlay window, shown with a bitmap and removed again.
 */
public class FloatWinHelper {

    private static ImageView window;

    public static void show(Context context, Bitmap bitmap) {
        // Hiding first makes repeated show calls replace the picture instead of stacking windows;
        // a null bitmap therefore just clears it.
        hide(context);
        if (bitmap == null) {
            return;
        }
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // TYPE_APPLICATION_OVERLAY from Android O on, TYPE_PHONE before; both are overlay window
        // types.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        ImageView view = new ImageView(context);
        // FIT_XY stretches the bitmap over the whole screen, ignoring its aspect ratio.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageBitmap(bitmap);
        manager.addView(view, params);
        window = view;
    }

    public static void hide(Context context) {
        if (window != null) {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(window);
            // Cleared so a second hide does nothing.
            window = null;
        }
    }
}
