/*
 * Decides, when a screen resumes, whether the app was in the background long enough to show the
 * splash ad cover or to restart to the splash screen. Screens feed checkRestart: a pause stores
 * its time in lastActiveTime, and a resume compares the current time against it. More than four
 * hours away restarts to the splash activity, and more than restartIntervalMs only opens the
 * splash ad. Launches carrying the push action are left alone, and every path that reads the
 * launch action casts the context to Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.SplashActivity;
import com.tortemex.news2.bean.ConfigurationInfo;
import com.tortemex.news2.channel.entity.Extension;

/**
 * 用户杀死后台到服务重启的管理
 */

public class RestartManager {

    public static long lastActiveTime;

    /**
     * Defaults to two hours, and setScreenAdInterval can replace it; any value above four hours
     * leaves only the restart branch reachable.
     */
    private static long restartIntervalMs = 7200000L;

    /**
     * 如果在前一次发送到后台时，进入了热启动状态，且已处于后台时长达到可显示全屏冷启动的时间时，重启到Splash页面
     *
     * @param context 有时需要关闭正在显示的页面
     */
    public static boolean shouldShowSplashOnRestart(Context context) {
        long initTime  = lastActiveTime;
        long currenTime = System.currentTimeMillis();
        long dTime = currenTime - initTime;
        AppLogger.verbose("splash ad","RestartManager dTime = " + dTime + "ms");
        // A zero lastActiveTime means no pause has been recorded yet, so nothing happens. Example
        // with the defaults: three hours away opens the ad cover and still returns false, while
        // five hours away restarts and returns true unless the app was launched by push.
        if (initTime != 0 && IfengNewsApp.shouldRestart) {
            if(dTime > 14400000L){
                return restartToSplash(context);
            }else if(dTime > restartIntervalMs){
                showSplashCover(context);
            }
        }
        return false;
    }

    /**
     * 设置在app处于后台后返回时，开屏广告显示的间隔阈值
     * @param configurationInfo
     */
   public static void setScreenAdInterval(@NonNull ConfigurationInfo configurationInfo){
       // The interval is in seconds, and values under 30 are ignored; 600 becomes 600000 ms.
       // Multiplying by a long keeps large values from overflowing int.
       int interval = configurationInfo.getScreenAdIntervalTime();
       if(interval >= 30){
           restartIntervalMs = interval * 1000L;
       }
    }

    /**
     * 在第一个页面不一定找的到 应用是第一次还是重启，兼容webview
     *
     * @param context
     * @return true 显示Splash
     */
    public static boolean needsRestartSplash(Context context) {
        long initTime = lastActiveTime;
        long currenTime = System.currentTimeMillis();
        // Uses the same four-hour test as the restart branch, but only reports the answer and
        // starts nothing.
        if (initTime != 0 && IfengNewsApp.shouldRestart && currenTime - initTime > 14400000L) {
            return isNotPushAction(context);
        }
        return false;
    }

    public static final int STATE_RESUME = 1;
    public static final int STATE_PAUSE = 2;

    /**
     * A screen's restart check: pausing, the pause time is when the app was last active; resuming,
     * the app restarts to the splash when it was away long enough.
     */
    public static void checkRestart(Context context, long pauseTime, int state) {
        // Any state other than the two constants is ignored, and the result of the resume check is
        // dropped.
        if (state == STATE_PAUSE) {
            lastActiveTime = pauseTime;
        } else if (state == STATE_RESUME) {
            shouldShowSplashOnRestart(context);
        }
    }

    public static void recordActiveTime() {
        lastActiveTime = System.currentTimeMillis();
    }


    private static boolean restartToSplash(Context context) {
        Activity activity = (Activity) context;
        String action = activity.getIntent().getAction();
        final ScreenBrightness brightness = new ScreenBrightness(activity);
        // The exit broadcast goes out before the action check, so a push launch still receives it
        // even though no restart follows.
        brightness.sendExitBroadcast();
        if (!"action.com.ifeng.news2.push".equals(action)) {
            Intent intent = new Intent(context, SplashActivity.class);
            intent.putExtra("RESTAET_TAG", 3);
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    private static boolean isNotPushAction(Context context) {
        Activity activity = (Activity) context;
        String action = activity.getIntent().getAction();
        return !"action.com.ifeng.news2.push".equals(action);
    }

    private static boolean showSplashCover(Context context) {
        Activity activity = (Activity) context;
        String action = activity.getIntent().getAction();
        if (!"action.com.ifeng.news2.push".equals(action)) {
            RestartManager.openSplashAd(context);
            return true;
        } else {
            return false;
        }
    }
    /**
     * 打开开屏广告
     * @param context
     */
    public static void openSplashAd(Context context){
        if(context == null){
            return;
        }
        Extension extension = new Extension();
        extension.setType("splash");
        Bundle bundle = new Bundle();
        bundle.putInt("COVER_STORY_TAG", 5);
        LinkRouter.openExtensionInChannelWithBundle(context, extension, 4, null, bundle);
    }

}
