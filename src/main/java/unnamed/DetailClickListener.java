package unnamed;

import android.view.View;

import com.tortemex.news2.plutus.android.view.VideoAdController;

/** The tap on a video ad's detail text: the controller's detail callback opens the ad. */
public class DetailClickListener implements View.OnClickListener {

    private final VideoAdController controller;

    public DetailClickListener(VideoAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        DetailCallback callback = VideoAdController.getDetailCallback(controller);
        if (callback != null) {
            callback.onDetailClick();
        }
    }
}
