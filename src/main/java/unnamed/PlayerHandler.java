package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tortemex.news2.plutus.android.view.VideoAdPlayer;

/** Applies on the main thread the sizes ResizeRunnable computes (arg1 width, arg2 height). */
public class PlayerHandler extends Handler {

    private final VideoAdPlayer player;

    public PlayerHandler(VideoAdPlayer player) {
        super(Looper.getMainLooper());
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        VideoAdPlayer.updateLayoutSize(player, msg);
    }
}
