package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Every video player of the pages alive: a page that takes over the screen's video (a live, a
 * match) stops or releases all the others first.
 */
public class VideoPlayerManager {

    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();

    private final Set<ListVideoPlayer> players = Collections.newSetFromMap(new WeakHashMap<ListVideoPlayer, Boolean>());
    private boolean resetting;
    private boolean backgroundAudio;

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    void register(ListVideoPlayer player) {
        players.add(player);
    }

    void unregister(ListVideoPlayer player) {
        players.remove(player);
    }

    /** Players are being reset; set while a page stops and releases them all. */
    public void setResetting(boolean resetting) {
        this.resetting = resetting;
    }

    public boolean isResetting() {
        return resetting;
    }

    /** Whether a video's sound may go on while its page is in the background. */
    public void setBackgroundAudio(boolean backgroundAudio) {
        this.backgroundAudio = backgroundAudio;
    }

    public boolean isBackgroundAudio() {
        return backgroundAudio;
    }

    public void stopAll() {
        for (ListVideoPlayer player : new ArrayList<>(players)) {
            player.stop();
        }
    }

    /** Stops every player and lets them all go; resetting ends. */
    public void releaseAll() {
        for (ListVideoPlayer player : new ArrayList<>(players)) {
            player.destroy();
        }
        players.clear();
        resetting = false;
    }
}
