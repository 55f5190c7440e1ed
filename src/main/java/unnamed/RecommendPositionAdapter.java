/*
 * Binds a recommendation item that only shows a fixed layout. bindViews runs the base validity
 * check and sets nothing, so the view shows whatever the inflated layout holds.
 */
package unnamed;

import android.view.View;

import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.RecommendPostionHolder;
import com.calrebex.news.R;

public class RecommendPositionAdapter extends BaseChannelItem {
    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    public RecommendPostionHolder findHeaderLayout(View itemView) {
        return new RecommendPostionHolder(itemView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) return;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.recommend_channel_position_info;
    }
}
