package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.tortemex.news2.channel.header.IfengPlaceholderView;
import com.tortemex.news2.fragment.WeMediaFragment;

/** The we-media channel's header buttons: the first opens the user's subscriptions (its tip hides then), the second the list of columns to follow. */
public class WeMediaHeaderClickListener implements IfengPlaceholderView.OnItemClickListener {
    private final WeMediaFragment fragment;

    public WeMediaHeaderClickListener(WeMediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, View view, ViewGroup parent) {
        if (position == 0) {
            fragment.openMySubscriptions();
        } else if (position == 1) {
            fragment.openSubscriptionsList();
        }
    }
}
