package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.tortemex.news2.activity.AudioDetailActivity;
import com.tortemex.news2.service.AudioPlayService;

/**
 * The mobile-data dialog's confirm for a resource the player service asked to load by id: the service loads and plays it with mobile data allowed.
 */
public class PlayIdConfirmListener implements DialogInterface.OnClickListener {

    private final AudioDetailActivity activity;
    private final String id;

    public PlayIdConfirmListener(AudioDetailActivity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = AudioPlayService.createCommandIntent(114);
        intent.putExtra("DialogId", id);
        activity.startService(intent);
    }
}
