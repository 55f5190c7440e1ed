/*
 * Reports soft keyboard height and visibility by watching an activity's layout passes, and shows
 * or hides the keyboard for a view. The layout listener infers the keyboard from how much of the
 * decor view the visible frame leaves uncovered.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyUtil {

    private static final String TAG = "SoftKeyUtil";

    /**
     * Holds only the last registered layout listener. A later call with a null listener removes it
     * from the given activity's observer.
     */
    private static ViewTreeObserver.OnGlobalLayoutListener sGlobalLayoutListener;

    public static void setSoftKeyListener(Activity activity, final SoftKeyBoardListener listener){
        final View decorView = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener(){
            int previousDisplayHeight = -1;
            int keyboardOffset = 0;

            @Override
            public void onGlobalLayout() {
                AppLogger.verbose(TAG,"onGlobalLayout");
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHeight = rect.bottom;
                int height = decorView.getHeight();
                int keyboardHeight = height - displayHeight;

                // Reports only when the visible bottom changes; layouts with the same frame are
                // ignored.
                if (previousDisplayHeight != displayHeight) {

                    // Over 80% visible counts as hidden. With height 2000 and bottom 1880, the
                    // ratio is 0.94: hidden, and the offset becomes 120. A later bottom of 1100
                    // gives 0.55: shown, reported as 900 - 120 = 780.
                    boolean isHideSoftKey = (double) displayHeight / height > 0.8;

                    //键盘收起时记录前后两次高度的差值，用于修正键盘高度
                    if (isHideSoftKey) {
                        // The height left below the frame when the keyboard closes (a navigation
                        // bar) is subtracted from every later reported height.
                        keyboardOffset = keyboardHeight;
                    }

                    if (listener != null) {
                        listener.onSoftKeyBoardChange(keyboardHeight - keyboardOffset, !isHideSoftKey);
                    }
                }
                previousDisplayHeight = displayHeight;
            }
        };


        ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
        if(listener == null){
            viewTreeObserver.removeOnGlobalLayoutListener(sGlobalLayoutListener);
            sGlobalLayoutListener = null;
        }else{
            // Registering again adds another listener without removing the earlier one.
            sGlobalLayoutListener = onGlobalLayoutListener;
            viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    public static void toggleSoftInput(Context ctx,View wView,boolean toCollapse){
        // A true toCollapse shows the keyboard. The view takes focus first, since showSoftInput
        // acts on the focused view, and toggleSoftInput is the fallback when the manager is not
        // active.
        if(toCollapse){
            wView.requestFocus();
            InputMethodManager imm = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(wView,0);

            //打开键盘
            if (!imm.isActive()){
                imm.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }else{
            InputMethodManager imm = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(wView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public interface SoftKeyBoardListener{
        void onSoftKeyBoardChange(int keyboardHeight, boolean isShow);
    }
}
