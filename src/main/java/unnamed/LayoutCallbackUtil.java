/*
 * Runs a task once, after a view's next global layout pass.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 *  Layout 事件控制
 */

public class LayoutCallbackUtil {

    private static final String TAG = "biz";

    /**
     *  提供一个 view 第一次 绘图完毕的回调
     * @param view
     * @param task
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void runOnFirstLayout(final View view,final  Runnable task){
        // The listener removes itself before running the task, so the task runs only once and any
        // layout the task triggers does not call it again.
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                AppLogger.verbose(TAG,"onGlobalLayout running .");
                // removeOnGlobalLayoutListener exists only from API 16; older releases need the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }else{
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                task.run();
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }


}
