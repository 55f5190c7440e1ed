/*
 * A player card that shows and controls playback run by AudioService. The constructor inflates the
 * card and binds to the service. Once connected, the card takes over the service's item if one is
 * playing or paused, calls the ConnectSuccessListener, and registers itself as an
 * AudioPlayListener. The service's callbacks then drive the icon, the loading animation and the
 * seek bar. Taps and seek-bar releases go back through the binder, and each binder call is skipped
 * while binder is still null.
 */
package com.tortemex.news2.doc_detail.docAudio;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.listen_audio.AudioService;
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.AppLogger;
import unnamed.AudioPlayListener;
import unnamed.DialogHelper;
import unnamed.NetworkUtil;
import unnamed.ThemeUtil;
import unnamed.ToastUtil;

@NBSInstrumented
public class DocAudioLayout extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        AudioPlayListener {

    private String TAG = "DocAudioLayout";

    private ImageView loadingIcon, playButton;
    private TextView titleView, descView, timeView;
    private SeekBar progressBar;
    /**
     * Set only when the user accepts the mobile-data dialog; after that, later plays on such a
     * network show a toast and start at once.
     */
    private boolean mobileDataAllowed;
    /**
     * Assigned only in onServiceConnected, so it is null until the first connection completes.
     */
    private AudioService.AudioBinder binder;
    /**
     * Item that startPlayback plays and that supplies the statistic id; it is replaced by
     * showAudioInfo, by playAudio, and on connection when the service already holds an item.
     */
    private AudioPlayInfoBean audioInfo;
    private AudioConnection connection = new AudioConnection();
    private ConnectSuccessListener connectListener;

    public DocAudioLayout(@NonNull Context context) {
        this(context, null);
    }

    public DocAudioLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DocAudioLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.doc_detail_audio_layout, this);
        playButton = (ImageView) findViewById(R.id.detail_audio_play);
        loadingIcon = (ImageView) findViewById(R.id.img_audio_loading);
        titleView = (TextView) findViewById(R.id.detail_audio_title);
        descView = (TextView) findViewById(R.id.detail_audio_desc);
        timeView = (TextView) findViewById(R.id.detail_audio_time);
        progressBar = (SeekBar) findViewById(R.id.progressBar);
        progressBar.setOnSeekBarChangeListener(this);
        // Stays disabled until onAudioChanged or onPositionChanged turns it on.
        progressBar.setEnabled(false);
        playButton.setOnClickListener(this);

        // Binding starts inside the constructor, so merely creating this view connects it to the
        // service; unbindService releases that binding.
        AudioService.bindToService(getContext(), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 展示后台播放的音频信息
     */
    public void showAudioInfo(AudioPlayInfoBean bean, boolean needResetData) {
        audioInfo = bean;
        // Needed because onStopped hides the whole card.
        setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        titleView.setText(bean.getAudioTitle());
        descView.setText(bean.getAudioDesc());
        timeView.setText(bean.getDuration());
        // Pass true for a new item so the bar starts at zero; false keeps the progress of an item
        // that is already playing.
        if (needResetData) {
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(0);
        }
    }

    public void playAudio(AudioPlayInfoBean bean) {
        stopPlayback();
        // A null or empty URL shows an error and shuts the running service down instead of
        // playing. stopPlayback has already run by this point.
        if (TextUtils.isEmpty(bean.getAudioUrl())) {
            ToastUtil.showToast(getContext(), R.string.audio_play_error);
            if (AudioService.isServiceRunning(getContext())) {
                if (binder != null) {
                    binder.shutDown();
                }
            }
            return;
        }
        audioInfo = bean;
        // Any network for which NetworkUtil.is4GOrAbove is false goes through this consent check.
        if (isNetworkMetered()) {
            if (mobileDataAllowed) {
                ToastUtil.showToast(getContext(), R.string.using_mobile_network);
                startPlayback();
            } else {
                // Playback starts only from the positive button's callback. Declining records
                // false, so the next playAudio asks again.
                DialogHelper.createConfirmDialog(getContext(), getContext().getString(R.string.video_dialog_title),
                        getContext().getString(R.string.video_dialog_play_or_not),
                        getContext().getString(R.string.video_dialog_positive),
                        getContext().getString(R.string.video_dialog_negative),
                        (dialog, which) -> onMobileNetworkAccepted(dialog, which),
                        (dialog, which) -> onMobileNetworkDeclined(dialog, which));
            }
        } else {
            startPlayback();
        }
        // Recorded on every call that has a URL, even while the dialog is still pending or after
        // it is declined.
        recordStatistic(StatisticUtil.StatisticRecordAction.audiostart);
    }

    private void onMobileNetworkAccepted(DialogInterface dialog, int which) {
        mobileDataAllowed = true;
        startPlayback();
    }

    private void onMobileNetworkDeclined(DialogInterface dialog, int which) {
        mobileDataAllowed = false;
    }

    /**
     * 释放原先播放的音频
     */
    public void stopPlayback() {
        if (binder != null) {
            binder.reportPlayStatistic();
        }
    }

    private void startPlayback() {
        // Starts and rebinds the service before playing; if binder is still null, for example
        // before the first connection completes, startPlay is skipped for this call.
        rebindService();
        if (binder != null) {
            binder.startPlay(audioInfo);
        }
    }

    /**
     * 展示Loading状态
     */
    private void showLoading() {
        hidePlayButton();
        startLoadingAnimation();
    }

    private void resumePlayback() {
        if (NetworkUtil.isNetworkAvailable()) {
            recordStatistic(StatisticUtil.StatisticRecordAction.audiostart);
            if (binder != null) {
                binder.resume();
            }
        } else {
            ToastUtil.showToast(getContext(), R.string.network_err_message);
        }
    }

    private void pausePlayback() {
        recordStatistic(StatisticUtil.StatisticRecordAction.audiostop);
        if (binder != null) {
            binder.pause();
        }
    }

    public AudioService.AudioBinder getBinder() {
        return binder;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Toggles by the service's state rather than the icon: if it is playing, the tap pauses;
        // otherwise it resumes. Taps do nothing until the service is connected.
        if (v.getId() == R.id.detail_audio_play && binder != null) {
            if (binder.isPlayingNow()) {
                pausePlayback();
            } else {
                resumePlayback();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onAudioPrepared(AudioPlayInfoBean infoBean) {
    }

    @Override
    public void onAudioChanged(AudioPlayInfoBean infoBean) {
        // The service has a new item ready: the spinner stops, the showPauseIcon drawable appears
        // and seeking is enabled.
        stopLoadingAnimation();
        showPauseIcon();
        progressBar.setEnabled(true);
        AppLogger.info(TAG, "onPrepared");
    }

    @Override
    public void onPlay() {
        showPlayIcon();
    }

    @Override
    public void onPaused() {
        stopLoadingAnimation();
        showPauseIcon();
    }

    @Override
    public void onComplete() {

    }

    /**
     * Hides the whole card and disables seeking until onAudioChanged or onPositionChanged enables
     * it again.
     */
    @Override
    public void onStopped() {
        setVisibility(View.GONE);
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(0);
            progressBar.setEnabled(false);
        }
    }

    @Override
    public void onStatusChanged(int percent) {
        // The buffering percent goes straight into the secondary progress, on the 0 to 100 scale
        // that the other progress code here also assumes.
        progressBar.setSecondaryProgress(percent);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (binder != null) {
            //单位为:浮点数，范围为0-1
            binder.seekToPercent(seekBar.getProgress() / 100.0f);
        }
    }

    @Override
    public void onPositionChanged(int currentPos, int duration) {
        stopLoadingAnimation();
        progressBar.setEnabled(true);
        // With a max of 100, currentPos 45000 and duration 180000 give 100*45000/180000 = 25; the
        // integer division drops any fraction.
        long pos = progressBar.getMax() * currentPos / duration;
        progressBar.setProgress((int) pos);
    }

    @Override
    public void onBuffering() {

    }

    @Override
    public void onPrevious() {
        AppLogger.info(TAG, "onCompletion");
        showPlayIcon();
        if (progressBar != null) {
            // Fills the bar to its end and shuts the service down.
            progressBar.setProgress(100);
        }
        if (binder != null) {
            binder.shutDown();
        }
    }

    @Override
    public void onNext() {
        showPlayIcon();
    }

    @Override
    public void onIndexChanged(int index) {

    }

    private void hidePlayButton() {
        if (playButton != null) {
            playButton.setVisibility(INVISIBLE);
        }
    }

    private void showPauseIcon() {
        if (playButton != null) {
            playButton.setVisibility(VISIBLE);
            playButton.setImageResource(ThemeUtil.isNightMode() ? R.drawable.detail_audio_stop_night : R.drawable
                    .detail_audio_stop);
        }
    }

    private void showPlayIcon() {
        if (playButton != null) {
            playButton.setVisibility(VISIBLE);
            playButton.setImageResource(ThemeUtil.isNightMode() ? R.drawable.detail_audio_play_night : R.drawable.detail_audio_play);
        }
    }

    private void startLoadingAnimation() {
        if (loadingIcon == null) {
            return;
        }
        loadingIcon.setVisibility(View.VISIBLE);
        // The loading animation is the image's background drawable; a background that is not an
        // AnimationDrawable would make this cast throw.
        AnimationDrawable loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
    }

    private void stopLoadingAnimation() {
        if (loadingIcon == null) {
            return;
        }
        loadingIcon.setVisibility(View.GONE);
        AnimationDrawable loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
    }

    private boolean isNetworkMetered() {
        return !NetworkUtil.is4GOrAbove();

    }

    class AudioConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // showLoading hides the play button and starts the spinner. Below, it is cleared only
            // when the service already holds a playing or paused item; otherwise a later callback
            // such as onAudioChanged or onPaused clears it.
            binder = (AudioService.AudioBinder) service;
            showLoading();
            if (binder != null) {
                if (binder.isPlayingNow() || binder.isPausedState()) {
                    audioInfo = binder.getCurrentBean();
                    if (audioInfo != null) {
                        // Share already played, on a 0 to 100 scale: 30000 ms of 120000 ms gives
                        // 30000*100/120000 = 25.
                        progressBar.setProgress(audioInfo.getCurPositionInMs() * 100 / audioInfo.getLengthInMs());
                    }
                    if (binder.isPlayingNow()) {
                        onAudioChanged(audioInfo);
                    } else {
                        stopLoadingAnimation();
                        showPlayIcon();
                    }
                    // Reached only when the service already holds a playing or paused item, which
                    // is the case DocAudioHelper's restore relies on.
                    if (connectListener != null) {
                        connectListener.connectSuccess();
                    }
                }
                // Registered on every connection, so from then on service events update this card.
                binder.addListener(DocAudioLayout.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppLogger.verbose(TAG, "onServiceDisconnected");
            connection = null;
        }
    }

    public void setConnectSuccessListener(ConnectSuccessListener l) {
        connectListener = l;
    }

    /**
     * 重新绑定Service
     */
    private void rebindService() {
        AudioService.startForegroundCommand(getContext());
        AudioService.bindToService(getContext(), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 取消绑定Service
     */
    public void unbindService() {
        if (binder != null) {
            // The listener is removed before unbinding, so callbacks no longer reach a card that
            // is being discarded.
            binder.removeListener(this);
        }
        AudioService.unbindFromService(getContext(), connection);
    }

    /**
     * 统计上报
     */
    public void recordStatistic(StatisticUtil.StatisticRecordAction statisticRecordAction) {
        // The id stays empty when no item has been set yet, such as a tap that arrives before any
        // playAudio or connection.
        String id = "";
        if (audioInfo != null) {
            id = audioInfo.getAudioStaticId();
        }
        ActionStatistic.newActionStatistic().addType(statisticRecordAction).addId(id).start();
    }

    /**
     * 成功连接到service 的回调接口
     */
    public interface ConnectSuccessListener {
        void connectSuccess();
    }

}
