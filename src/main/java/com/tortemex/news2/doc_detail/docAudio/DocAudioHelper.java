/*
 * Lays audio cards over a web view at positions the caller supplies, one card per audio URL, and
 * moves a single shared DocAudioLayout player between them. initAudioLayout either moves an
 * existing card or inflates and records a new one. A tap on a card's play button, the player's
 * connection callback, or checkResumeAudio first detaches the player from every recorded card and
 * then adds it to the chosen one. destroy detaches the player, unbinds it and clears both fields.
 */
package com.tortemex.news2.doc_detail.docAudio;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.listen_audio.AudioService;
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean;
import com.tortemex.news2.widget.IfengWebView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import unnamed.NetworkUtil;
import unnamed.ToastUtil;
import unnamed.ViewUtils;

public class DocAudioHelper implements Serializable {

    private IfengWebView mIfengWebView;

    /**
     * Created on the first new card and shared by all cards; every path that adds it calls
     * detachAudioPlayer first, so it sits on one card at a time.
     */
    private DocAudioLayout mAudioPlayer;

    /**
     * Audio URL to inflated card; a URL seen again only moves its existing card.
     */
    private HashMap<String, View> mAudioViewsMap = new HashMap<>();

    public DocAudioHelper(IfengWebView ifengWebView) {
        mIfengWebView = ifengWebView;
    }

    /**
     * 添加音频播放layout
     */
    public void initAudioLayout(AudioPlayInfoBean bean, int layoutTop, int layoutLeft, int layoutWidth, int layoutHeight) {
        // Does nothing when the web view is missing or its Activity is destroyed, so nothing is
        // inflated against a dead context.
        if (isContextInvalid()) return;
        String audioUrl = bean.getAudioUrl();
        // 更新播放器位置
        if (mAudioViewsMap != null && mAudioViewsMap.containsKey(audioUrl)) {
            updateLayoutParams(mAudioViewsMap.get(audioUrl), layoutTop, layoutLeft, layoutWidth, layoutHeight);
        } else {
            // The first card creates mAudioPlayer, a DocAudioLayout that binds to the audio
            // service while it is being constructed; later cards reuse it.
            createAudioPlayer();
            // The web view is passed as root with attachToRoot false, so the card gets layout
            // params generated by the web view; updateLayoutParams casts those to
            // AbsoluteLayout.LayoutParams.
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(mIfengWebView.getContext()).inflate(R.layout.doc_detail_audio_layout, mIfengWebView, false);
            mIfengWebView.addView(view);
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
            updateLayoutParams(view, layoutTop, layoutLeft, layoutWidth, layoutHeight);

            ImageView playButton = (ImageView) view.findViewById(R.id.detail_audio_play);// 播放或暂停
            TextView title = (TextView) view.findViewById(R.id.detail_audio_title);
            TextView desc = (TextView) view.findViewById(R.id.detail_audio_desc);
            TextView timeLabel = (TextView) view.findViewById(R.id.detail_audio_time);

            title.setText(bean.getAudioTitle());
            desc.setText(bean.getAudioDesc());
            timeLabel.setText(bean.getDuration());
            // 将音频添加到layout
            if (mAudioViewsMap == null) {
                return;
            }
            mAudioViewsMap.put(audioUrl, view);
            // Each new card sets the listener again, but every version calls restoreAudioPlayer,
            // which finds the card from the service's current URL rather than from this card.
            mAudioPlayer.setConnectSuccessListener(() -> restoreAudioPlayer());
            // The lambda captures this card and its bean, so each play button starts its own item.
            playButton.setOnClickListener(clickedView -> handlePlayClick(view, bean, clickedView));
        }
    }

    /**
     * 把后台的音频播放器 重新放到 layout 上
     */
    private void restoreAudioPlayer() {
        // Runs only after the player's connection finds the service already holding a playing or
        // paused item; that item's card gets the player, with progress left as it is.
        if (mAudioPlayer.getBinder() != null) {
            AudioPlayInfoBean bean = mAudioPlayer.getBinder().getCurrentBean();
            if (bean != null) {
                String audioUrl = bean.getAudioUrl();
                View view = mAudioViewsMap.get(audioUrl);
                if (view != null) {
                    mAudioPlayer.showAudioInfo(bean, false);
                    detachAudioPlayer();
                    ((RelativeLayout) view).addView(mAudioPlayer);
                }
            }
        }
    }

    private void handlePlayClick(RelativeLayout view, AudioPlayInfoBean bean, View clickedView) {
        if (NetworkUtil.isNetworkAvailable()) {
            // Detaching first is required because a View can have only one parent; adding the
            // shared player while it is still on another card throws IllegalStateException.
            detachAudioPlayer();
            view.addView(mAudioPlayer);
            mAudioPlayer.showAudioInfo(bean, true);
            mAudioPlayer.playAudio(bean);
        } else {
            ToastUtil.showToast(mIfengWebView.getContext(), R.string.network_err_message);
        }
    }

    private void createAudioPlayer() {
        if (mAudioPlayer != null) {
            return;
        }
        mAudioPlayer = new DocAudioLayout(mIfengWebView.getContext());
    }

    /**
     * 更新播放器坐标和大小
     */
    private void updateLayoutParams(View relativeLayout, int layoutTop, int layoutLeft, int layoutWidth, int layoutHeight) {
        if (relativeLayout == null) {
            return;
        }
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) relativeLayout.getLayoutParams();
        layoutParams.width = layoutWidth;
        // The height gets 5 extra pixels, so a reported 200 becomes 205; x and y place the card's
        // left and top edges inside the web view.
        layoutParams.height = layoutHeight + 5;
        layoutParams.x = layoutLeft;
        layoutParams.y = layoutTop;
        relativeLayout.setLayoutParams(layoutParams);
    }

    /**
     * 检测是否有上次播放的音频
     */
    public void checkResumeAudio() {
        // Acts only when the service is running and its static currentBean has a URL that already
        // has a card here; otherwise the cards are left untouched.
        if (mIfengWebView.getContext() != null && AudioService.isServiceRunning(mIfengWebView.getContext())) {
            AudioPlayInfoBean audioPlayInfoBean = AudioService.currentBean;
            if (audioPlayInfoBean != null) {
                String audioUrl = audioPlayInfoBean.getAudioUrl();
                if (mAudioViewsMap.containsKey(audioUrl)) {
                    detachAudioPlayer();
                    ViewGroup parent = (ViewGroup) mAudioViewsMap.get(audioUrl);
                    if (parent != null) {
                        createAudioPlayer();
                        mAudioPlayer.showAudioInfo(audioPlayInfoBean, false);
                        parent.addView(mAudioPlayer);
                    }
                }
            }
        }
    }

    /**
     * 从他的父容器中分离
     */
    private void detachAudioPlayer() {
        // The map is null after destroy and empty before any card exists; both cases return early.
        if (mAudioViewsMap == null || mAudioViewsMap.size() < 1) {
            return;
        }
        for (Map.Entry<String, View> entry : mAudioViewsMap.entrySet()) {
            ViewGroup parent = (ViewGroup) entry.getValue();
            // 只移除其中的DocAudioLayout
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof DocAudioLayout) {
                    parent.removeView(parent.getChildAt(i));
                }
            }
        }
    }

    public void destroy() {
        // The player is detached first because detachAudioPlayer finds its parent through the map,
        // which is cleared below.
        detachAudioPlayer();
        if (mAudioPlayer != null) {
            mAudioPlayer.unbindService();
            mAudioPlayer = null;
            mAudioViewsMap = null;
        }
    }

    private boolean isContextInvalid() {
        if (mIfengWebView == null) {
            return true;
        }
        Context context = mIfengWebView.getContext();
        // A context that is not an Activity counts as valid.
        return context == null || (context instanceof Activity && ViewUtils.isActivityDestroyed((Activity) context));
    }

}
