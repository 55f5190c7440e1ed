package unnamed;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.AudioDetailItem;
import com.tortemex.news2.bean.AudioRsource;

import java.util.List;

/**
 * The player of the audio service: plays the resources of one programme (an AudioDetailItem) in
 * turn on Android's MediaPlayer, from the downloaded file when there is one, else from its address.
 * Each change of state is broadcast ("action_player_status_changed_ina", key_play_status), each
 * change of resource too ("action_player_audio_info_ina"). States: 0 stopped, 1 preparing,
 * 2 playing, 3 paused, 4 played to the end, 5 failed.
 */
public class AudioPlayer {

    public static final int STATE_STOPPED = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_COMPLETED = 4;
    public static final int STATE_ERROR = 5;

    /** An item that can be played as audio: the player reads its url. */
    public interface AudioInfo {
        String getPlayUrl();
    }

    private MediaPlayer mediaPlayer;
    private AudioDetailItem detailItem;
    private String pageRef;
    private int currentIndex = -1;
    private int playState = STATE_STOPPED;
    private boolean oneLoop;
    private boolean listLoop;
    /** When the current resource began to play (elapsed time), 0 while not timing. */
    private long timingStart;
    private long listenedMillis;

    public void setDetailItem(AudioDetailItem detailItem) {
        this.detailItem = detailItem;
        this.currentIndex = -1;
    }

    public AudioDetailItem getDetailItem() {
        return detailItem;
    }

    public void setPageRef(String pageRef) {
        this.pageRef = pageRef;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public int getPlayState() {
        return playState;
    }

    public int getPlayStatus() {
        return playState;
    }

    public void setPlayState(int state) {
        if (playState != state) {
            playState = state;
            if (state == STATE_PLAYING) {
                timingStart = SystemClock.elapsedRealtime();
            } else {
                stopTiming();
            }
            sendBroadcast("action_player_status_changed_ina");
        }
    }

    public boolean isOneLoop() {
        return oneLoop;
    }

    public boolean isListLoop() {
        return listLoop;
    }

    private List<AudioRsource> resources() {
        return detailItem == null ? null : detailItem.getRecommendAudioList();
    }

    public int indexOf(String id) {
        List<AudioRsource> list = resources();
        if (list != null && id != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null && id.equals(list.get(i).getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public AudioRsource getCurrentResource() {
        List<AudioRsource> list = resources();
        return list != null && currentIndex >= 0 && currentIndex < list.size() ? list.get(currentIndex) : null;
    }

    public AudioRsource getCurrentAudio() {
        return getCurrentResource();
    }

    /** Plays the resource with the id from position (ms); an unknown id plays the first. */
    public void play(String id, int position) {
        List<AudioRsource> list = resources();
        if (list == null || list.isEmpty()) {
            return;
        }
        playIndex(Math.max(indexOf(id), 0), position);
    }

    /** Takes the resource with the id as the current one and plays it. */
    public void load(String id) {
        play(id, 0);
    }

    /** Plays the next resource; after the last, the first again when the list loops or when forced. */
    public void next(boolean force) {
        List<AudioRsource> list = resources();
        if (list == null || list.isEmpty()) {
            return;
        }
        int index = currentIndex + 1;
        if (index >= list.size()) {
            if (!listLoop && !force) {
                return;
            }
            index = 0;
        }
        playIndex(index, 0);
    }

    public void previous() {
        if (currentIndex > 0) {
            playIndex(currentIndex - 1, 0);
        }
    }

    private void playIndex(int index, final int position) {
        List<AudioRsource> list = resources();
        AudioRsource resource = list.get(index);
        String path = resource.getAudioFileResource().getFilePath();
        stopPlay(null);
        currentIndex = index;
        sendBroadcast("action_player_audio_info_ina");
        if (TextUtils.isEmpty(path)) {
            setPlayState(STATE_ERROR);
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (position > 0) {
                    mp.seekTo(position);
                }
                mp.start();
                setPlayState(STATE_PLAYING);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setPlayState(STATE_COMPLETED);
                if (oneLoop) {
                    start();
                } else {
                    next(false);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setPlayState(STATE_ERROR);
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            setPlayState(STATE_PREPARING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            mediaPlayer.reset();
            setPlayState(STATE_ERROR);
        }
    }

    public void pause() {
        if (mediaPlayer != null && playState == STATE_PLAYING) {
            mediaPlayer.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (mediaPlayer != null && playState == STATE_PAUSED) {
            mediaPlayer.start();
            setPlayState(STATE_PLAYING);
        }
    }

    /** Plays the current resource again from its start (after it played to the end). */
    public void start() {
        if (mediaPlayer != null && playState == STATE_COMPLETED) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
            setPlayState(STATE_PLAYING);
        }
    }

    /** Stops the resource playing (reason: who asked, for the log); the player can play again. */
    public void stopPlay(String reason) {
        if (mediaPlayer != null && playState != STATE_STOPPED) {
            if (playState == STATE_PLAYING || playState == STATE_PAUSED || playState == STATE_COMPLETED) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            setPlayState(STATE_STOPPED);
        }
    }

    public void stop() {
        stopPlay(null);
    }

    /** Ends the timing of the resource playing; the time listened is kept in listenedMillis. */
    public void stopTiming() {
        if (timingStart > 0) {
            listenedMillis += SystemClock.elapsedRealtime() - timingStart;
            timingStart = 0;
        }
    }

    public void release() {
        stopPlay(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void sendBroadcast(String action) {
        Intent intent = new Intent(action);
        intent.putExtra("key_play_status", playState);
        intent.putExtra("key_page_ref", pageRef);
        IfengNewsApp.getInstance().sendBroadcast(intent);
    }
}
