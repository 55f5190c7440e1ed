package unnamed;

import android.content.DialogInterface;

import com.tortemex.news2.plutus.android.view.VideoAdController;

/** The answer to "play on mobile data?": the positive button starts the ad video. */
public class NetworkDialogCallback implements DialogInterface.OnClickListener {

    private final VideoAdController controller;

    public NetworkDialogCallback(VideoAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            VideoAdController.startPlayback(controller);
        }
    }
}
