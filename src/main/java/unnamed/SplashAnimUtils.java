/*
 * Pairs local broadcasts with a fly animation for handing a splash ad over to the main screen.
 * sendTargetBroadcast carries a target rectangle to receivers registered with
 * registerAnimReceiver. registerSplashReceiver listens for the four other actions, sent by
 * sendAnimFinished, sendAnimPreEnd, sendSplashData and sendCloseFloatVideoAd. createFlyAnimator
 * moves and scales a view onto the target rectangle and sends the finished broadcast once, either
 * near the end of scaling or when the set ends. LocalBroadcastManager keeps every broadcast inside
 * the app process, and getInstance returns one instance per application whichever context is
 * passed.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.advertise.splash.bean.SplashLinkAnimBean;

public class SplashAnimUtils {

    /**
     * 发送目标位置的广播
     *
     * @param x
     * @param y
     * @param width
     * @param height
     */
    public static void sendTargetBroadcast(int x, int y, float width, float height) {
        // x and y go in as ints and width and height as floats, so receivers must read them with
        // getIntExtra and getFloatExtra.
        Intent intent = new Intent("com.tortemex.news2.splashToMain.anim");
        intent.putExtra("intent_extra_target_x", x);
        intent.putExtra("intent_extra_target_y", y);
        intent.putExtra("intent_extra_target_width", width);
        intent.putExtra("intent_extra_target_height", height);
        LocalBroadcastManager.getInstance(IfengNewsApp.getInstance()).sendBroadcast(intent);
    }

    /**
     * 注册splash通知
     */
    public static void registerAnimReceiver(Activity activity, BroadcastReceiver receiver) {
        // A destroyed activity or a null receiver registers nothing, so no target will arrive for
        // it.
        if (ViewUtils.isActivityDestroyed(activity) || receiver == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tortemex.news2.splashToMain.anim");
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
    }

    /**
     * 发送动画结束的广播
     */
    public static void sendAnimFinished() {
        Intent intent = new Intent("com.tortemex.news2.splashToMain.anim.finished");
        LocalBroadcastManager.getInstance(IfengNewsApp.getInstance()).sendBroadcast(intent);
    }

    /**
     * 发送splash数据的广播
     *
     * @param data
     */
    public static void sendSplashData(SplashLinkAnimBean data) {
        // A null bean sends nothing; the bean goes in as an extra, so it must be Parcelable or
        // Serializable for putExtra to accept it.
        if (data == null) {
            return;
        }
        Intent intent = new Intent("com.tortemex.news2.splashToMain.data_send");
        intent.putExtra("intent_extra_splash_video_ad_data", data);
        LocalBroadcastManager.getInstance(IfengNewsApp.getInstance()).sendBroadcast(intent);
    }

    /**
     * 注册splash的广播
     *
     * @param context
     * @param receiver
     */
    public static void registerSplashReceiver(Context context, BroadcastReceiver receiver) {
        // A null context or receiver registers nothing.
        if (context == null || receiver == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tortemex.news2.splashToMain.anim.finished");
        filter.addAction("com.tortemex.news2.splashToMain.anim.pre_end");
        filter.addAction("com.tortemex.news2.splashToMain.data_send");
        filter.addAction("com.tortemex.news2.splashToMain.anim.close_float_video_ad");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * 发送动画即将结束的广播
     */
    public static void sendAnimPreEnd() {
        Intent intent = new Intent("com.tortemex.news2.splashToMain.anim.pre_end");
        LocalBroadcastManager.getInstance(IfengNewsApp.getInstance()).sendBroadcast(intent);
    }

    /**
     * 发送关闭显示在主app的浮动视频广告
     */
    public static void sendCloseFloatVideoAd() {
        Intent intent = new Intent("com.tortemex.news2.splashToMain.anim.close_float_video_ad");
        LocalBroadcastManager.getInstance(IfengNewsApp.getInstance()).sendBroadcast(intent);
    }

    public static void unregisterSplashReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        try {
            // Any exception here is printed and ignored.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建open new scene的anim
     *
     * @param targetView
     * @param toLeft
     * @param toTop
     * @param toScaleX
     * @param toScaleY
     */
    public static AnimatorSet createFlyAnimator(View targetView, int toLeft, int toTop, float toScaleX, float toScaleY) {
        // The view must already be laid out: its width and height divide the target size, and its
        // screen position is the start point.
        int[] fromLocation = new int[2];
        targetView.getLocationOnScreen(fromLocation);
        int startLeft = fromLocation[0];
        int startTop = fromLocation[1];
        // Pivot values are in pixels, so 0.5 puts the pivot at the top-left corner; scaling keeps
        // that corner fixed while the translation moves it.
        targetView.setPivotX(0.5f);
        targetView.setPivotY(0.5f);
        // toScaleX and toScaleY are target sizes in pixels, turned here into scale factors; e.g. a
        // 1080 px wide view flying to a 270 px slot gets sx 0.25.
        float sx = toScaleX / targetView.getWidth();
        float sy = toScaleY / targetView.getHeight();
        // Offset from the current on-screen position; e.g. moving from left 0 to 100 gives dx 100.
        int dx = toLeft - startLeft;
        int dy = toTop - startTop;
        ObjectAnimator translateXAnim = ObjectAnimator.ofFloat(targetView, "translationX", targetView.getTranslationX(), dx);
        ObjectAnimator translateYAnim = ObjectAnimator.ofFloat(targetView, "translationY", targetView.getTranslationY(), dy);
        // With a single value, the animator starts from the view's current scale.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(targetView, "scaleX", sx);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(targetView, "scaleY", sy);
        // A one-element array lets the lambda and the end listener share and set the same flag,
        // keeping the finished broadcast to one per set.
        final boolean[] finished = {false};
        scaleYAnim.addUpdateListener(valueAnimator -> {
            onFlyProgress(sy, finished, valueAnimator);
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateXAnim, translateYAnim, scaleXAnim, scaleYAnim);
        // The duration applies to all four animators played together.
        animatorSet.setDuration(600);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The flown view is hidden once the set ends; the broadcast here goes out only if
                // no scale frame came within 0.2 of the target.
                targetView.setVisibility(View.GONE);
                if (!finished[0]) {
                    sendAnimFinished();
                    finished[0] = true;
                }
                AppLogger.verbose("splash ad", "anim end");
            }
        });
        return animatorSet;
    }

    /**
     * Runs for each scaleY frame; sy is the end scale that each frame is compared against.
     */
    private static void onFlyProgress(float sy, boolean[] finished, ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        // This fires on the first frame where sy and the current scaleY differ by less than 0.2. For
        // example, when growing to 2.0, it fires once scaleY passes 1.8.
        if (Math.abs(sy - value) < 0.2f && !finished[0]) {
            sendAnimFinished();
            finished[0] = true;
        }
    }

}
