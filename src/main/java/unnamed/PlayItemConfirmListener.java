package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.tortemex.news2.activity.AudioDetailActivity;
import com.tortemex.news2.service.AudioPlayService;

/**
 * The mobile-data dialog's confirm for a resource the player service asked to play: the service plays it at the given position with mobile data allowed.
 */
public class PlayItemConfirmListener implements DialogInterface.OnClickListener {

    private final AudioDetailActivity activity;
    private final String id;
    private final int position;

    public PlayItemConfirmListener(AudioDetailActivity activity, String id, int position) {
        this.activity = activity;
        this.id = id;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = AudioPlayService.createCommandIntent(110);
        intent.putExtra("DialogId", id);
        intent.putExtra("DialogPosition", position);
        activity.startService(intent);
    }
}
