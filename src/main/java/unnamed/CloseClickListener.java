package unnamed;

import android.view.View;

import com.tortemex.news2.plutus.android.view.VideoAdController;
import com.tortemex.news2.widget.IfengSubjectBottom;

/**
 * A close button's tap: on IfengSubjectBottom (go_close) it goes to the bar's listener; on a
 * VideoAdController (stop_button) it stops and releases the ad video.
 */
public class CloseClickListener implements View.OnClickListener {

    private IfengSubjectBottom bottom;
    private VideoAdController controller;

    public CloseClickListener(IfengSubjectBottom bottom) {
        this.bottom = bottom;
    }

    public CloseClickListener(VideoAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller != null) {
            controller.stopAndRelease();
            return;
        }
        SubjectBottomListener listener = IfengSubjectBottom.getListener(bottom);
        if (listener != null) {
            listener.onCloseClick();
        }
    }
}
