/*
 * Handles messages on the given looper for an ArithFragment, fetching its footer through a static
 * accessor. Only message 101 acts: it stops any running footer animation and hides the footer,
 * while other messages or a null footer do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.tortemex.news2.fragment.ArithFragment;

/** The algorithm channel's handler: message 101 hides its result banner. */
public class ArithUiHandler extends Handler {
    private final ArithFragment fragment;

    public ArithUiHandler(ArithFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        View footer = ArithFragment.getFooterView(fragment);
        if (msg.what == 101 && footer != null) {
            footer.clearAnimation();
            footer.setVisibility(View.GONE);
        }
    }
}
