package unnamed;

import android.view.View;

import com.tortemex.news2.widget.IfengMediaController;

/** The pause button toggles playback and restarts the controller's auto-hide. */
public class PlayPauseListener implements View.OnClickListener {

    private final IfengMediaController controller;

    public PlayPauseListener(IfengMediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        IfengMediaController.togglePlayPause(controller);
        controller.show(3000);
    }
}
