/*
 * Click handler for the forward button of IfengMediaController. It gets the player through a
 * static accessor on the controller, moves the player's position, then refreshes the progress
 * display and shows the controller again with a timeout.
 */
package unnamed;

import android.view.View;
import android.widget.MediaController;

import com.tortemex.news2.widget.IfengMediaController;

/** Seeks forward 15 seconds from the current position and restarts the controller's auto-hide. */
public class ForwardListener implements View.OnClickListener {

    private final IfengMediaController controller;

    public ForwardListener(IfengMediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        MediaController.MediaPlayerControl player = IfengMediaController.getMediaPlayer(controller);
        // Without a player the click does nothing: no seek, no progress refresh and no show.
        if (player == null) {
            return;
        }
        // The target is not clamped here: at 50000 ms the player is asked for 65000 ms, whatever
        // the clip's length.
        player.seekTo(player.getCurrentPosition() + (15000));
        IfengMediaController.updateProgress(controller);
        // 3000 is the timeout passed to show, in milliseconds, restarted on each click.
        controller.show(3000);
    }
}
