// Stand-in for the Douyin open video SDK (com.bytedance.android.dy.sdk), which no registry serves: no video plays, its calls only keep state.
package com.bytedance.android.dy.sdk.internal.awemeopen;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.android.dy.sdk.api.InitializeListener;
import com.bytedance.android.dy.sdk.api.SdkInitConfig;
import com.bytedance.android.dy.sdk.api.card.ICardView;
import com.bytedance.android.dy.sdk.api.card.IVideoHozScrollCard;
import com.bytedance.android.dy.sdk.api.card.IVideoStdCard;
import com.bytedance.android.dy.sdk.api.feed.FeedActivityConfig;
import com.bytedance.android.dy.sdk.api.feed.FeedLayoutConfig;
import com.bytedance.android.dy.sdk.api.feed.IFeedLayout;
import com.bytedance.android.dy.sdk.platform.PluginStateListener;

import java.util.ArrayList;
import java.util.List;

/** The SDK engine: keeps the init state and hands out empty views where videos would play. */
public class AwemeOpenSdkWrapper {
    public volatile boolean awemeInitialize;
    private boolean needPersonalRecommend = true;
    private boolean adLoadFinished;
    private boolean liveInitSuccess;
    private Context context;
    private final List<InitializeListener> initListeners = new ArrayList<>();
    private final List<PluginStateListener> pluginListeners = new ArrayList<>();

    public void init(SdkInitConfig config) {
        context = config.application;
        awemeInitialize = true;
        for (InitializeListener listener : new ArrayList<>(initListeners)) {
            listener.onInitializeSuccess();
        }
        if (config.initializeListener != null) {
            config.initializeListener.onInitializeSuccess();
        }
    }

    public void getMaterials(Context context, String appId, IMaterialListener listener) {
        if (TextUtils.isEmpty(appId)) {
            listener.loadMaterialError(-1, "appId is empty");
        } else {
            listener.loadMaterialSuccess(new Materials(appId));
        }
    }

    public String getDeviceId() {
        return context == null ? "" : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public boolean getNeedPersonalRecommend() {
        return needPersonalRecommend;
    }

    public void setNeedPersonalRecommend(boolean value) {
        needPersonalRecommend = value;
    }

    public IFeedLayout createFeedLayout(Activity activity, FeedLayoutConfig config) {
        final View view = new FrameLayout(activity);
        if (config.loadListener != null) {
            config.loadListener.onLoadSuccess();
        }
        return new IFeedLayout() {
            @Override
            public View getView() {
                return view;
            }
        };
    }

    public ICardView createVideoHozScrollCard(IVideoHozScrollCard listener) {
        return emptyCard();
    }

    public ICardView createVideoStdCard(int startDpWidth, IVideoStdCard listener) {
        return emptyCard();
    }

    private ICardView emptyCard() {
        final View view = context == null ? null : new FrameLayout(context);
        return new ICardView() {
            @Override
            public View getView() {
                return view;
            }
        };
    }

    public void openFeedActivity(Context context, FeedActivityConfig config) {
    }

    public void registerInitListener(InitializeListener listener) {
        initListeners.add(listener);
        if (awemeInitialize) {
            listener.onInitializeSuccess();
        }
    }

    public void registerZeusLoadPluginListener(PluginStateListener listener) {
        pluginListeners.add(listener);
    }

    public void registerZeusLoadPluginListener(String packageName, PluginStateListener listener) {
        pluginListeners.add(listener);
        listener.onPluginLoaded(packageName);
    }

    public void onLiveInitSuccess() {
        liveInitSuccess = true;
    }

    public void onTTAdLoadFinished() {
        adLoadFinished = true;
    }

    public void resetAdLoadFinished() {
        adLoadFinished = false;
    }

    public boolean isAdLoadFinished() {
        return adLoadFinished;
    }
}
