package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tortemex.news2.fragment.IfengReadFragment;

/** The hot list's handler: message 101 hides its refresh tip. */
public class TipHandler extends Handler {
    private final IfengReadFragment fragment;

    public TipHandler(IfengReadFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 101 && fragment.isAdded()) {
            fragment.hideTip();
        }
    }
}
