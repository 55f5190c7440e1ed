/*
 * A click seeks the controller's player 5000 ms back, refreshes the shown progress, then keeps the
 * controls visible for 3000 ms.
 */
package unnamed;

import android.view.View;
import android.widget.MediaController;

import com.tortemex.news2.widget.IfengMediaController;

/** Seeks back 5 seconds from the current position and restarts the controller's auto-hide. */
public class RewindListener implements View.OnClickListener {

    private final IfengMediaController controller;

    public RewindListener(IfengMediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        MediaController.MediaPlayerControl player = IfengMediaController.getMediaPlayer(controller);
        // With no player attached, the click does nothing.
        if (player == null) {
            return;
        }
        // Near the start the target goes negative (3000 gives -2000) and is passed to seekTo as
        // is.
        player.seekTo(player.getCurrentPosition() + (-5000));
        IfengMediaController.updateProgress(controller);
        controller.show(3000);
    }
}
