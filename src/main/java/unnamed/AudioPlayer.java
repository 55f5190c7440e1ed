package unnamed;

public interface AudioPlayer {

    // ---- generated members
    public static com.tortemex.news2.bean.AudioRsource getCurrentAudio() {
        return null;
    }

    Object getCurrentIndex();

    com.tortemex.news2.bean.AudioRsource getCurrentResource();

    com.tortemex.news2.bean.AudioDetailItem getDetailItem();

    android.media.MediaPlayer getMediaPlayer();

    int getPlayState();

    Object getPlayStatus();

    public static Object getState() {
        return null;
    }

    int indexOf(String arg0);

    boolean isListLoop();

    boolean isOneLoop();

    void load(String arg0);

    void next(boolean arg0);

    void pause();

    void play(String arg0, int arg1);

    void previous();

    void release();

    void resume();

    void setDetailItem(com.tortemex.news2.bean.AudioDetailItem arg0);

    void setPageRef(String arg0);

    void setPlayState(int arg0);

    void start();

    void stop();

    Object stopPlay(String arg0);

    void stopTiming();

    /** An item that can be played as audio: the player reads its url. */
    public interface AudioInfo {
        String getPlayUrl();
    }
}
