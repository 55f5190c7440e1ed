package unnamed;

import android.view.View;

import com.tortemex.news2.plutus.android.view.VideoAdController;

/** After a stopped ad video has shrunk back: its still image and play button show again. */
public class StopCallback implements AnimationController {

    private final VideoAdController controller;

    public StopCallback(VideoAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd() {
        controller.getDefaultDisplay().setVisibility(View.VISIBLE);
        VideoAdController.getPlayButton(controller).setVisibility(View.VISIBLE);
    }
}
