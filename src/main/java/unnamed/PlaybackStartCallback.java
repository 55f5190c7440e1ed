package unnamed;

import android.view.View;

import com.tortemex.news2.plutus.android.view.VideoAdController;

/** After the video area has grown for playback: the stop button (and the detail text, when checked) show. */
public class PlaybackStartCallback implements AnimationController {

    private final VideoAdController controller;

    public PlaybackStartCallback(VideoAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd() {
        VideoAdController.showPlayingControls(controller);
    }
}
