package unnamed;

/**
 * The session of the photo-text live on screen: the page it reports to, and whether it runs,
 * is paused or stopped. The page resumes and pauses it with itself and stops it when it leaves;
 * releasing it lets the page go.
 */
public class LiveSessionManager {

    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_STOPPED = 3;

    private static final LiveSessionManager INSTANCE = new LiveSessionManager();

    private LiveStateListener stateListener;
    private int state = STATE_IDLE;

    public static LiveSessionManager getInstance() {
        return INSTANCE;
    }

    public void setStateListener(LiveStateListener listener) {
        this.stateListener = listener;
    }

    public void resume() {
        state = STATE_RUNNING;
    }

    public void pause() {
        if (state == STATE_RUNNING) {
            state = STATE_PAUSED;
        }
    }

    /** Stops the session; with release, the page is let go too. */
    public void stop(boolean release) {
        state = STATE_STOPPED;
        if (release) {
            release();
        }
    }

    public void release() {
        stateListener = null;
    }

    public void clear() {
        stateListener = null;
        state = STATE_IDLE;
    }
}
