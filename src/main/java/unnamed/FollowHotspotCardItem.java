/*
 * Binds a hotspot card in the followed feed. It hides the header view and fills the header image,
 * style tag, name and optional intro from the bean. The related items then go to
 * FollowHotspotCardBinder and the subscription to FollowButtonBinder. The bean title serves both
 * as the displayed name and as a fallback category name for the subscription.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.FollowHotspotCardViewHolder;
import com.calrebex.news.R;

public class FollowHotspotCardItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View convertView) {
        return findHeaderLayout(convertView);
    }

    public FollowHotspotCardViewHolder findHeaderLayout(View convertView) {
        return new FollowHotspotCardViewHolder(convertView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean unit = data.getData();
        if (unit == null) {
            return;
        }
        // Stores the feed position on the link's statistics bean; items without a link skip this.
        if (unit.getLink() != null) {
            unit.getLink().getPageStatisticBean().setRnum(statisticPosition);
        }
        ((FollowHotspotCardViewHolder) itemHolder).headerView.setVisibility(View.GONE);
        ChannelItemRenderUtil.bindThumbnailWithHide(((FollowHotspotCardViewHolder) itemHolder).hotspotHeaderImage, unit, true);
        String title = unit.getTitle();
        ChannelItemRenderUtil.bindStyleTag(context, unit.getStyle(),
            ((FollowHotspotCardViewHolder) itemHolder).singleLineTagLayout, ((FollowHotspotCardViewHolder) itemHolder).singleLineImage,
            ((FollowHotspotCardViewHolder) itemHolder).singleLineTagText);
        ((FollowHotspotCardViewHolder) itemHolder).wemediaNameText.setText(title);
        String intro = unit.getIntro();
        // The intro view is set to GONE when the intro is empty, so a recycled row does not keep
        // an older intro visible.
        if(!TextUtils.isEmpty(intro)){
            ((FollowHotspotCardViewHolder) itemHolder).wemediaIntroText.setVisibility(View.VISIBLE);
            ((FollowHotspotCardViewHolder) itemHolder).wemediaIntroText.setText(intro);
        }else{
            ((FollowHotspotCardViewHolder) itemHolder).wemediaIntroText.setVisibility(View.GONE);
        }

        // A fresh FollowHotspotCardBinder is built on every bind. It receives the holder, the
        // channel callback, the position, the relation list after filterNulls, and
        // statisticPosition.
        new FollowHotspotCardBinder().bind(context, (FollowHotspotCardViewHolder) itemHolder, unit, channel, getCallback(channel), position, filterNulls(unit.getRelation()), statisticPosition);

        SubscribeBean subscribe = unit.getSubscribe();
        // Fills a null or empty category name with the title before bindFollow reads the
        // subscription. For example, catename "" with title "X" becomes "X". The change is made on
        // the bean itself, so it stays for later binds.
        if(subscribe != null && TextUtils.isEmpty(subscribe.getCatename())) {
            subscribe.setCatename(title);
        }

        // The subscription passed here may be null when the bean has none.
        FollowButtonBinder.bindFollow(context, subscribe, ((FollowHotspotCardViewHolder) itemHolder).cancelSubView,
            ((FollowHotspotCardViewHolder) itemHolder).addSubView, ((FollowHotspotCardViewHolder) itemHolder).deleteView, itemView, position, this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.follow_hotspot_card;
    }

}
