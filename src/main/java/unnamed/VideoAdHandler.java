/*
 * Creates a Handler bound to the main looper and keeps the given VideoAdController. It declares no
 * message handling of its own.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.tortemex.news2.plutus.android.view.VideoAdController;

/** The main-thread handler of a VideoAdController. */
public class VideoAdHandler extends Handler {

    private final VideoAdController controller;

    public VideoAdHandler(VideoAdController controller) {
        super(Looper.getMainLooper());
        this.controller = controller;
    }
}
