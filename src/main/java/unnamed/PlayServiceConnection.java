package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tortemex.news2.activity.AudioDetailActivity;
import com.tortemex.news2.service.AudioPlayService;

/**
 * The audio detail's binding to the play service: once bound, the service reports to the screen
 * and the detail is loaded (its first page starts playing through the service).
 */
public class PlayServiceConnection implements ServiceConnection {

    private final AudioDetailActivity activity;

    public PlayServiceConnection(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (!(binder instanceof AudioPlayService.LocalBinder)) {
            return;
        }
        activity.playService = ((AudioPlayService.LocalBinder) binder).getService();
        activity.playService.setPlaybackCallback(activity);
        activity.loadDetail();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.playService = null;
    }
}
