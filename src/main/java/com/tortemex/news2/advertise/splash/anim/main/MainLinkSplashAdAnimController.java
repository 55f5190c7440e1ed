/*
 * Connects a splash ad's follow-up animation to the main page. If the config already holds
 * link-anim data of a play type, the constructor builds the play animation, sets its data and
 * calls onAnimFinished at once, with no receiver registered. Otherwise it registers a broadcast
 * receiver on the application instance and unregisters it on ON_DESTROY. That receiver creates the
 * animation from the data-send broadcast and forwards close, pre-end and finished broadcasts to
 * it. The query methods treat a missing animation as finished and not playing.
 */
package com.tortemex.news2.advertise.splash.anim.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.advertise.splash.bean.SplashLinkAnimBean;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.widget.IfengAdsLayout;

import unnamed.LogUtil;
import unnamed.SplashLinkAnim;
import unnamed.SplashLinkAnimHelper;
import unnamed.SplashLinkH5Anim;
import unnamed.SplashLinkPlayAnim;

public class MainLinkSplashAdAnimController {

    public Fragment fragment;

    public View view;

    public SplashLinkAnim animation;

    public IfengAdsLayout adsLayout;

    public Channel channel;

    public MainLinkSplashAdAnimController(View view, Fragment fragment, Channel channel, Lifecycle lifecycle) {
        // With a null view or fragment, no fields are set and no receiver is registered, so
        // isAnimFinished returns true.
        if (view == null || fragment == null) {
            return;
        }
        this.view = view;
        this.fragment = fragment;
        this.channel = channel;
        SplashLinkAnimBean splashLinkAnimBean = Config.splashLinkAnim;
        if (splashLinkAnimBean != null) {
            String adType = splashLinkAnimBean.getAdType();
            if (TextUtils.equals(adType, "linkplayvideo") || TextUtils.equals(adType, "linkplayimage")) {
                animation = new SplashLinkPlayAnim(view, fragment, channel);
                animation.setData(Config.splashLinkAnim);
                // On this path the animation is told right away that it has finished, and the
                // method returns before the receiver and lifecycle observer are set up.
                animation.onAnimFinished();
                return;
            }
        }
        SplashLinkAnimHelper.registerReceiver(IfengNewsApp.getInstance(), receiver);
        if (lifecycle != null) {
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        unregister();
                    }
                }
            });
        }
    }

    /**
     * Ignores intents without an action. Close, pre-end and finished events are dropped until a
     * data-send event has produced an animation.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case "com.tortemex.news2.splashToMain.data_send":
                    SplashLinkAnimBean bean = (SplashLinkAnimBean) intent.getSerializableExtra("intent_extra_splash_video_ad_data");
                    // createAnimation replaces the animation only for a non-null bean of a known
                    // type. Otherwise any earlier animation stays in place and receives this bean.
                    createAnimation(bean);
                    if (animation != null) {
                        animation.setData(bean);
                        // Runs after setData, so it sees the new animation's finished state.
                        releaseAdsLayout();
                        LogUtil.debug("splash ad", "DATA_SEND");
                    }
                    break;
                case "com.tortemex.news2.splashToMain.anim.close_float_video_ad":
                    if (animation != null) {
                        animation.close();
                    }
                    break;
                case "com.tortemex.news2.splashToMain.anim.pre_end":
                    if (animation != null) {
                        animation.onPreEnd();
                        LogUtil.debug("splash ad", "SPLASH_AD_PRE_END");
                    }
                    break;
                case "com.tortemex.news2.splashToMain.anim.finished":
                    if (animation != null) {
                        animation.onAnimFinished();
                        LogUtil.debug("splash ad", "ANIM_FINISHED");
                    }
                    break;
            }
        }
    };

    /**
     * Releases the stored ads layout only when the current animation is a play animation that has
     * not finished, then drops the reference so the layout is not released again.
     */
    private void releaseAdsLayout() {
        if (adsLayout != null && animation instanceof SplashLinkPlayAnim) {
            if (!animation.isFinished()) {
                adsLayout.release();
                adsLayout = null;
            }
        }
    }

    private void createAnimation(SplashLinkAnimBean bean) {
        if (bean == null) {
            return;
        }
        String adType = bean.getAdType();
        // The "linkageh5" type builds the H5 animation, and the two play types build the play
        // animation. Any other type leaves the field unchanged.
        if (TextUtils.equals(adType, "linkageh5")) {//联动H5
            animation = new SplashLinkH5Anim(view, fragment, channel);
        } else if (TextUtils.equals(adType, "linkplayvideo") || TextUtils.equals(adType, "linkplayimage")) {//联动播放浮层
            animation = new SplashLinkPlayAnim(view, fragment, channel);
        }
    }

    /**
     * Returns true when no animation exists; otherwise it returns the animation's own state.
     */
    public boolean isAnimFinished() {
        if (animation != null) {
            return animation.isFinished();
        }
        return true;
    }

    /**
     * True only while an unfinished H5 animation is current.
     */
    public boolean isLinkageH5() {
        if (isAnimFinished()) {
            return false;
        }
        if (animation instanceof SplashLinkH5Anim) {
            return true;
        }
        return false;
    }

    /**
     * Only a play animation can report video playback; every other case returns false.
     */
    public boolean isVideoPlaying() {
        if (animation instanceof SplashLinkPlayAnim) {
            return ((SplashLinkPlayAnim) animation).isVideoPlaying();
        }
        return false;
    }

    public void stopAnimation() {
        if (animation != null) {
            animation.close();
        }
    }

    /**
     * The stored layout is released by a later data-send broadcast for an unfinished play
     * animation, or simply dropped by unregister.
     */
    public void setAdsLayout(IfengAdsLayout adsLayout) {
        this.adsLayout = adsLayout;
    }

    /**
     * Called from the ON_DESTROY observer, and may also be called directly.
     */
    public void unregister() {
        SplashLinkAnimHelper.unregisterReceiver(IfengNewsApp.getInstance(), receiver);
        adsLayout = null;
    }
}
