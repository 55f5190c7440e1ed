/*
 * Works on the media controller only through its static accessors: the dragging flag, its message
 * handler, the player and the position text.
 */
package unnamed;

import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortemex.news2.widget.IfengMediaController;

/**
 * Dragging the progress bar keeps the controller shown and stops the progress refresh (message 2);
 * each user move seeks to its share of the 0..1000 scale; letting go restarts both.
 */
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private final IfengMediaController controller;

    public SeekBarListener(IfengMediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // 3600000 ms is one hour, which keeps the controller up through a long drag; letting go
        // sets it back to 3000 ms.
        controller.show(3600000);
        IfengMediaController.setDragging(controller, true);
        IfengMediaController.getMessageHandler(controller).removeMessages(2);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by code rather than by the user's touch does not seek.
        if (!fromUser) {
            return;
        }
        MediaController.MediaPlayerControl player = IfengMediaController.getMediaPlayer(controller);
        if (player == null) {
            return;
        }
        // Widened to long before multiplying, so the duration times up to 1000 cannot overflow
        // int; e.g. duration 240000 ms at progress 250 gives 60000 ms.
        int position = (int) ((long) player.getDuration() * progress / 1000L);
        player.seekTo(position);
        TextView positionText = IfengMediaController.getPositionText(controller);
        if (positionText != null) {
            positionText.setText(IfengMediaController.formatTime(controller, position));
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        IfengMediaController.setDragging(controller, false);
        // The dragging flag is cleared before the progress and play button are redrawn, then
        // message 2 is sent again.
        IfengMediaController.updateProgress(controller);
        IfengMediaController.updatePlayPauseButton(controller);
        controller.show(3000);
        IfengMediaController.getMessageHandler(controller).sendEmptyMessage(2);
    }
}
