package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tortemex.news2.widget.IfengMediaController;

/**
 * Handler of IfengMediaController: message 1 hides the controller after its show timeout, message 2
 * refreshes the progress and comes back at the next whole second while the controller shows and
 * the user is not dragging.
 */
public class MessageHandler extends Handler {

    private final IfengMediaController controller;

    public MessageHandler(IfengMediaController controller) {
        super(Looper.getMainLooper());
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                controller.hide();
                break;
            case 2:
                int position = IfengMediaController.updateProgress(controller);
                if (!IfengMediaController.isDragging(controller) && IfengMediaController.isShowing(controller)) {
                    sendMessageDelayed(obtainMessage(2), 1000 - (position % 1000));
                }
                break;
            default:
                break;
        }
    }
}
