package unnamed;

import android.view.View;

import com.tortemex.news2.fragment.RecommendChannelFragment;

/** The recommend channel's back-to-top button: the list goes back to its first row. */
public class BackTopClickListener implements View.OnClickListener {
    private final RecommendChannelFragment fragment;

    public BackTopClickListener(RecommendChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RecommendChannelFragment.getChannelList(fragment).setSelection(0);
    }
}
