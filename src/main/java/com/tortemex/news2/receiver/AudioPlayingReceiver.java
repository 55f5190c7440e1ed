/*
 * Relays audio-player broadcasts to one optional PlayingListener. The playing-bean action passes
 * on the AudioPlayInfoBean from the intent, and the speed action only signals that the speed
 * changed.
 */
package com.tortemex.news2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean;

public class AudioPlayingReceiver extends BroadcastReceiver {

    private PlayingListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The bean is read for every action but used only by the bean update; the speed branch
        // ignores it.
        AudioPlayInfoBean playInfoBean = (AudioPlayInfoBean) intent.getSerializableExtra("android.intent.action.UPDATE_PLAYING_ITEM");
        if ("android.intent.action.UPDATE_PLAYING_BEAN".equals(action)) {//更新正在播放的bean
            if (listener != null) {
                listener.onPlayingBeanUpdated(playInfoBean);
            }
        }
        if ("android.intent.action.UPDATE_PLAYING_SPEED_ACTION".equals(action)) {//更新播放倍速
            if (listener != null) {
                listener.onSpeedChanged();
            }
        }
    }

    public void setListener(PlayingListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks have empty defaults, so an implementer overrides only what it needs; with no
     * listener set, broadcasts are dropped.
     */
    public interface PlayingListener {
        //更新播放
        default void onPlayingBeanUpdated(AudioPlayInfoBean bean){
        }

        //更新播放倍速
        default void onSpeedChanged() {
        }
    }
}
