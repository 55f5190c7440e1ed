/*
 * Renders one entry of a local hot chart list. The base item inflates the layout named by
 * getLayoutRes, createHolder wraps it in a HotChartLocalViewHolder, and bindViews fills in the
 * title and a rank badge. The rank comes from this item's position field rather than from the
 * bean, so the badge reflects where the row sits in the list.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.view.View;
import android.widget.ImageView;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.HotChartLocalViewHolder;
import com.calrebex.news.R;

public class HotChartLocalItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View convertView) {
        // bindViews later casts the holder to HotChartLocalViewHolder, and those casts depend on
        // this method being the holder factory.
        return findHeaderLayout(convertView);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_hot_chart_local;
    }

    public HotChartLocalViewHolder findHeaderLayout(View itemView) {
        return new HotChartLocalViewHolder(itemView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean bean = this.data.getData();
        if (null == bean)
            return;

        // The explicit title text and color below run after bindTitleText, so they replace
        // whatever text and color that call put on the title view.
        ChannelItemRenderUtil.bindTitleText(this.context, bean, ((HotChartLocalViewHolder) this.itemHolder).title, this.channel, itemView, this.statisticPosition);
        // Positions 0 through 19 get a badge, and any other position hides the icon.
        this.setRankIcon(((HotChartLocalViewHolder) this.itemHolder).rankIcon, this.position);
        ((HotChartLocalViewHolder) this.itemHolder).title.setText(bean.getTitle());
        int color = bean.getTitleColor(context);
        ((HotChartLocalViewHolder) this.itemHolder).title.setTextColor(color);

    }

    private void setRankIcon(ImageView rankicon, int rank) {
        // If the layout has no rank icon view, nothing is done.
        if (rankicon == null) {
            return;
        }
        // For example, position 0 yields local_rank1 and position 19 yields local_rank20. Position
        // 20 yields -1, which fails the check below, so the icon is set to GONE.
        int resid = this.getRankIconRes(rank);

        if (resid <= 0) {
            rankicon.setVisibility(View.GONE);
        } else {
            rankicon.setImageResource(resid);
            rankicon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a zero-based list position to a one-based badge drawable. Anything outside 0 to 19,
     * including negative positions, falls through to -1.
     */
    private int getRankIconRes(int rank) {
        switch (rank) {
            case 0:
                return R.drawable.local_rank1;
            case 1:
                return R.drawable.local_rank2;
            case 2:
                return R.drawable.local_rank3;
            case 3:
                return R.drawable.local_rank4;
            case 4:
                return R.drawable.local_rank5;
            case 5:
                return R.drawable.local_rank6;
            case 6:
                return R.drawable.local_rank7;
            case 7:
                return R.drawable.local_rank8;
            case 8:
                return R.drawable.local_rank9;
            case 9:
                return R.drawable.local_rank10;
            case 10:
                return R.drawable.local_rank11;
            case 11:
                return R.drawable.local_rank12;
            case 12:
                return R.drawable.local_rank13;
            case 13:
                return R.drawable.local_rank14;
            case 14:
                return R.drawable.local_rank15;
            case 15:
                return R.drawable.local_rank16;
            case 16:
                return R.drawable.local_rank17;
            case 17:
                return R.drawable.local_rank18;
            case 18:
                return R.drawable.local_rank19;
            case 19:
                return R.drawable.local_rank20;
        }
        return -1;
    }
}
