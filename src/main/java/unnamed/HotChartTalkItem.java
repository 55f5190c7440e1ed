/*
 * Renders one row of a talk hot chart. bindViews sets the title, a left rank badge picked from
 * this item's list position, a thumbnail, a follower count and an intro description. The badge
 * lookup covers the first 30 positions with one drawable each and hides the badge beyond that. No
 * title color is applied after bindTitleText in this item.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.HotChartTalkViewHolder;
import com.calrebex.news.R;

public class HotChartTalkItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View convertView) {
        return findHeaderLayout(convertView);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_hot_chart_talk;
    }

    public HotChartTalkViewHolder findHeaderLayout(View itemView) {
        return new HotChartTalkViewHolder(itemView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean bean = this.data.getData();
        if (null == bean)
            return;

        // The explicit setText for the title runs after this call, so the bean's title replaces
        // any text bindTitleText set.
        ChannelItemRenderUtil.bindTitleText(this.context, bean, ((HotChartTalkViewHolder) this.itemHolder).title, this.channel, itemView, this.statisticPosition);
        // Uses the row position, not any rank field of the bean, so the badge follows the row's
        // place in the list.
        this.setRankIcon(((HotChartTalkViewHolder) this.itemHolder).leftRankIcon, this.position);
        // The returned flag is ignored, and the image view is left in whatever state this call
        // puts it.
        ChannelItemRenderUtil.bindThumbnailSimple(bean, this.context, ((HotChartTalkViewHolder) this.itemHolder).image);
        ((HotChartTalkViewHolder) this.itemHolder).title.setText(bean.getTitle());
        String follow = bean.getFollowNumStr();
        // An empty follow string leaves the follow view's previous text in place instead of
        // clearing it.
        if (!TextUtils.isEmpty(follow)) {
            ((HotChartTalkViewHolder) this.itemHolder).follow.setText(follow);
        }
        ((HotChartTalkViewHolder) this.itemHolder).desc.setText(bean.getIntro());

    }

    private void setRankIcon(ImageView rankicon, int rank) {
        // If the layout has no left rank icon view, nothing is done.
        if (rankicon == null) {
            return;
        }
        // For example, position 0 yields talk_rank1 and position 29 yields talk_rank30. Position
        // 30 yields -1, which the check below treats as no badge, so the icon is hidden.
        int resid = this.getRankIconRes(rank);

        if (resid <= 0) {
            rankicon.setVisibility(View.GONE);
        } else {
            rankicon.setImageResource(resid);
            rankicon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps zero-based positions 0 to 29 to one-based badge drawables. Negative or larger positions
     * fall through to -1.
     */
    private int getRankIconRes(int rank) {
        switch (rank) {
            case 0:
                return R.drawable.talk_rank1;
            case 1:
                return R.drawable.talk_rank2;
            case 2:
                return R.drawable.talk_rank3;
            case 3:
                return R.drawable.talk_rank4;
            case 4:
                return R.drawable.talk_rank5;
            case 5:
                return R.drawable.talk_rank6;
            case 6:
                return R.drawable.talk_rank7;
            case 7:
                return R.drawable.talk_rank8;
            case 8:
                return R.drawable.talk_rank9;
            case 9:
                return R.drawable.talk_rank10;
            case 10:
                return R.drawable.talk_rank11;
            case 11:
                return R.drawable.talk_rank12;
            case 12:
                return R.drawable.talk_rank13;
            case 13:
                return R.drawable.talk_rank14;
            case 14:
                return R.drawable.talk_rank15;
            case 15:
                return R.drawable.talk_rank16;
            case 16:
                return R.drawable.talk_rank17;
            case 17:
                return R.drawable.talk_rank18;
            case 18:
                return R.drawable.talk_rank19;
            case 19:
                return R.drawable.talk_rank20;
            case 20:
                return R.drawable.talk_rank21;
            case 21:
                return R.drawable.talk_rank22;
            case 22:
                return R.drawable.talk_rank23;
            case 23:
                return R.drawable.talk_rank24;
            case 24:
                return R.drawable.talk_rank25;
            case 25:
                return R.drawable.talk_rank26;
            case 26:
                return R.drawable.talk_rank27;
            case 27:
                return R.drawable.talk_rank28;
            case 28:
                return R.drawable.talk_rank29;
            case 29:
                return R.drawable.talk_rank30;
        }
        return -1;
    }
}
