package unnamed;

import android.content.DialogInterface;

import com.tortemex.news2.activity.AudioDetailActivity;
import com.tortemex.news2.service.AudioPlayService;

/**
 * The mobile-data dialog's confirm for the player service's "previous" request: the service goes back with mobile data allowed.
 */
public class ResumeConfirmListener implements DialogInterface.OnClickListener {

    private final AudioDetailActivity activity;

    public ResumeConfirmListener(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startService(AudioPlayService.createCommandIntent(113));
    }
}
