package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.tortemex.news2.fragment.RecommendChannelFragment;

/**
 * The recommend channel's handler: 100 (the tip's time is up) and 400 (a refresh started) hide the
 * refresh tip; 200, ten minutes after a load, refreshes the list again.
 */
public class RecommendHandler extends Handler {
    private final RecommendChannelFragment fragment;

    public RecommendHandler(RecommendChannelFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!fragment.isAdded()) {
            return;
        }
        View tip = RecommendChannelFragment.getRefreshTipView(fragment);
        if ((msg.what == 100 || msg.what == 400) && tip != null) {
            tip.clearAnimation();
            tip.setVisibility(View.GONE);
        } else if (msg.what == 200) {
            fragment.pullDownRefresh(false);
        }
    }
}
