/*
 * Listener for the task that posts a chat message. On success it shows a success toast and reloads
 * the fragment tagged "chat" if it is the chat fragment; on failure it shows a network-error
 * toast.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.calrebex.news.R;
import com.tortemex.news2.sport_live_new.SportLiveNewActivity;
import com.tortemex.news2.sport_live_new.SportLiveNewForChatFragment;

/** The answer to a chat message sent from the sport live page: a toast, and the chat list reloads. */
public class SendChatCallback implements BeanLoadListener<String> {
    private final SportLiveNewActivity activity;
    private final String url;

    public SendChatCallback(SportLiveNewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, String> task) {
        // The answer can arrive after the page has finished, so toasts and fragment lookups are
        // skipped then.
        if (ActivityUtil.isFinished(activity)) {
            return;
        }
        ToastUtil.getInstance(activity).show(R.drawable.toast_slice_right, R.string.sendSuccess);
        // The lookup is by tag, so a fragment of another type under "chat", or none at all, is
        // left alone.
        Fragment chat = activity.getSupportFragmentManager().findFragmentByTag("chat");
        if (chat instanceof SportLiveNewForChatFragment) {
            ((SportLiveNewForChatFragment) chat).refresh();
        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, String> task) {
        if (!ActivityUtil.isFinished(activity)) {
            ToastUtil.getInstance(activity).show(R.drawable.toast_slice_wrong, R.string.network_err_title);
        }
    }

    /**
     * Nothing more to do once the task ends, whatever the outcome.
     */
    @Override
    public void postExecut(BeanLoadTask<?, ?, String> task) {
    }
}
