package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.tortemex.news2.plutus.android.view.VideoAdPlayer;

/**
 * Moves the player's video height one pixel a step towards the target, each step sent to the
 * player's handler, then tells the animation controller. time is the pause between steps in ms
 * (none when not positive).
 */
public class ResizeRunnable implements Runnable {

    private final VideoAdPlayer player;
    private final int height;
    private final int time;
    private final AnimationController controller;

    public ResizeRunnable(VideoAdPlayer player, int height, int time, AnimationController controller) {
        this.player = player;
        this.height = height;
        this.time = time;
        this.controller = controller;
    }

    @Override
    public void run() {
        Handler handler = VideoAdPlayer.getPlayerHandler(player);
        while (VideoAdPlayer.getVideoHeight(player) != height) {
            if (VideoAdPlayer.getVideoHeight(player) < height) {
                VideoAdPlayer.incrementVideoHeight(player);
            } else {
                VideoAdPlayer.decrementVideoHeight(player);
            }
            handler.sendMessage(Message.obtain(handler, 0, ViewGroup.LayoutParams.MATCH_PARENT, VideoAdPlayer.getVideoHeight(player)));
            if (time > 0) {
                try {
                    Thread.sleep(time);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        if (controller != null) {
            handler.post(controller::onAnimationEnd);
        }
    }
}
