/*
 * registerListener hangs a KeyboardObserver on the window's decor view, so every layout pass
 * compares the bottom of the visible frame with the root view's height. The listener hears only
 * changes between shown and hidden, not every layout pass, and the observer stays attached until
 * release is called. hideSoftInput closes the keyboard for a view's window on its own.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/**
 * Watches a window for the soft keyboard: the visible part of the window shrinking by more than a
 * fifth of its height means the keyboard is up.
 */
public class SoftKeyboardUtils {

    public interface KeyboardListener {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide(int keyboardHeight);
    }

    public static class KeyboardObserver implements ViewTreeObserver.OnGlobalLayoutListener {
        private final View decorView;
        private final KeyboardListener listener;
        /**
         * Last reported state; it starts false, so the first pass with the keyboard up reports a
         * show.
         */
        private boolean showing;
        /**
         * Height measured at the last show, passed again on hide because by then nothing is
         * hidden.
         */
        private int keyboardHeight;

        KeyboardObserver(View decorView, KeyboardListener listener) {
            this.decorView = decorView;
            this.listener = listener;
        }

        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            int height = decorView.getRootView().getHeight();
            int hidden = height - rect.bottom;
            // Root 2000 px, visible bottom 1200: the 800 hidden exceeds 2000/5 = 400, so the
            // keyboard counts as shown; a 100 px bar stays under the limit.
            boolean nowShowing = hidden > height / 5;
            if (nowShowing != showing) {
                showing = nowShowing;
                if (showing) {
                    keyboardHeight = hidden;
                    listener.onKeyboardShow(hidden);
                } else {
                    listener.onKeyboardHide(keyboardHeight);
                }
            }
        }

        public boolean isKeyboardShowing() {
            return showing;
        }

        public void release() {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public static KeyboardObserver registerListener(Context context, Window window, KeyboardListener listener) {
        if (window == null || listener == null) {
            // Nothing is registered without both a window and a listener.
            return null;
        }
        View decorView = window.getDecorView();
        KeyboardObserver observer = new KeyboardObserver(decorView, listener);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(observer);
        return observer;
    }

    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
