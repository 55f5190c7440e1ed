/*
 * Binds to TTSService while the screen is visible and registers for its playback callbacks. On
 * each event it redraws the title and the button label from the binder's current state. Taps never
 * call the binder: they send a pause or resume command intent to the service, chosen by whether
 * the binder reports playing. The binder is held only from onServiceConnected until onStop or a
 * disconnect.
 */
package com.tortemex.news2.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calrebex.news.R;
import com.tortemex.news2.bean.ReportBody;
import com.tortemex.news2.service.TTSService;

/**
 * The player of the news read aloud, opened from the listen notification: the title of the article
 * being read and a button that pauses or resumes it through the service's commands.
 */
public class ListenNewsActivity extends Activity implements TTSService.PlaybackCallback {

    private TextView titleView;
    private Button playPauseButton;
    /**
     * Null until connected, and again after onStop or a lost connection; refresh and the click
     * handler both check it.
     */
    private TTSService.PlaybackBinder binder;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (TTSService.PlaybackBinder) service;
            // Drawn at once, because callbacks that arrived before the binder was set returned
            // from refresh without drawing.
            refresh();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_news);
        titleView = findViewById(R.id.listen_title);
        playPauseButton = findViewById(R.id.listen_play_pause);
        // With no binder yet, a tap sends resume.
        playPauseButton.setOnClickListener(v -> startService(TTSService.buildCommandIntent(this,
                binder != null && binder.isPlaying() ? TTSService.REQUEST_PAUSE : TTSService.REQUEST_RESUME)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener and the binding are set up here and undone in onStop, so callbacks only
        // reach a visible screen.
        TTSService.addListener(this);
        TTSService.connectService(this, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        TTSService.removeListener(this);
        TTSService.disconnectService(this, connection);
        // Cleared by hand because unbinding does not call onServiceDisconnected; a kept binder
        // would go on answering isPlaying.
        binder = null;
        super.onStop();
    }

    private void refresh() {
        if (binder == null) return;
        ReportBody body = binder.getCurrentBody();
        // With no article being read, the title is empty.
        titleView.setText(body == null ? "" : body.getTitle());
        playPauseButton.setText(binder.isPlaying() ? R.string.listen_notify_pause : R.string.listen_notify_play);
    }

    /**
     * Every callback just redraws from the binder's state, so the order in which the events arrive
     * does not matter.
     */
    @Override
    public void onPlaybackStarted() {
        refresh();
    }

    @Override
    public void onBodyStarted(@NonNull String bodyId, @NonNull ReportBody body) {
        refresh();
    }

    @Override
    public void onPlaybackResumed() {
        refresh();
    }

    @Override
    public void onPlaybackPaused() {
        refresh();
    }

    @Override
    public void onPlaybackStopped() {
        refresh();
    }
}
