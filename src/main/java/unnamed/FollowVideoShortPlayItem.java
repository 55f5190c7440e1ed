/*
 * Binds a short-video card in the followed feed. It hides the hotspot header image and fills the
 * author head and title. The cover is sized from the screen width, with the play time shown when
 * present. The footer, title click and follow buttons are bound last. No player is attached here,
 * so the card only shows a cover image.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.PhVideoUnit;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.FollowVideoShortPlayViewHolder;
import com.calrebex.news.R;

public class FollowVideoShortPlayItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View convertView) {
        return findHeaderLayout(convertView);
    }

    public FollowVideoShortPlayViewHolder findHeaderLayout(View convertView) {
        return new FollowVideoShortPlayViewHolder(convertView);
    }

    @Override
    protected void bindViews() {
        // Returns before any view is touched when the data is invalid or the bean is null.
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

        ((FollowVideoShortPlayViewHolder) itemHolder).hotspotHeaderImage.setVisibility(View.GONE);
        ChannelItemRenderUtil.bindUserHead(context, ((FollowVideoShortPlayViewHolder) itemHolder).headerView, ((FollowVideoShortPlayViewHolder) itemHolder).wemediaName,
            ((FollowVideoShortPlayViewHolder) itemHolder).wemediaIntro, unit, channel, ((FollowVideoShortPlayViewHolder) itemHolder).wemediaTag, null, -1, true);
        ChannelItemRenderUtil.bindTitleText(context, unit, ((FollowVideoShortPlayViewHolder) itemHolder).titleText);

        // Width is two thirds of the screen minus 48 dp, plus 3 dp; height is the screen minus 42
        // dp. Take a 1080 px screen with 3 px per dp. maxWidth is 1080 − 144 = 936, width is 312 ×
        // 2 + 9 = 633, and height is 1080 − 126 = 954. Integer division truncates before the
        // doubling.
        int maxWidth = DeviceInfoUtils.getScreenWidth(context) - DeviceInfoUtils.dpToPx(context, 48F);
        int imageWidth = (maxWidth / 3) * 2 + DeviceInfoUtils.dpToPx(context, 3F);
        int imageHeight = DeviceInfoUtils.getScreenWidth(context) - DeviceInfoUtils.dpToPx(context, 42F);

        // The cast requires shortPlayImage to sit in a RelativeLayout; any other parent would
        // throw ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((FollowVideoShortPlayViewHolder) itemHolder).shortPlayImage.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        ((FollowVideoShortPlayViewHolder) itemHolder).shortPlayImage.setLayoutParams(params);
        String imgUrl = unit.getThumbnail();
        // The night tint is applied before the cover URL is set.
        ChannelItemRenderUtil.applyNightTint(context, ((FollowVideoShortPlayViewHolder) itemHolder).shortPlayImage);
        ((FollowVideoShortPlayViewHolder) itemHolder).shortPlayImage.setImageUrl(imgUrl);
        PhVideoUnit phVideoUnit = unit.getPhvideo();
        // The play time is shown only when phvideo exists and its time string is non-empty;
        // otherwise the view is GONE.
        if (phVideoUnit != null && !TextUtils.isEmpty(phVideoUnit.getPlayTimeStr())) {
            ((FollowVideoShortPlayViewHolder) itemHolder).shortPlayTimeText.setVisibility(View.VISIBLE);
            ((FollowVideoShortPlayViewHolder) itemHolder).shortPlayTimeText.setText(phVideoUnit.getPlayTimeStr());
        } else {
            ((FollowVideoShortPlayViewHolder) itemHolder).shortPlayTimeText.setVisibility(View.GONE);
        }
        ChannelItemRenderUtil.bindFooterCounts(unit, ((FollowVideoShortPlayViewHolder) itemHolder).sourceCommentLayout,
            ((FollowVideoShortPlayViewHolder) itemHolder).timeText, ((FollowVideoShortPlayViewHolder) itemHolder).commentText);
        // The title click is bound after the title text and the footer are filled.
        ChannelItemRenderUtil.bindTitle(context, unit, ((FollowVideoShortPlayViewHolder) itemHolder).titleText, channel, itemView, statisticPosition);
        // The subscription may be null when the bean has none.
        FollowButtonBinder.bindFollow(context, unit.getSubscribe(), ((FollowVideoShortPlayViewHolder) itemHolder).cancelSubscribeButton,
            ((FollowVideoShortPlayViewHolder) itemHolder).addSubscribeButton, ((FollowVideoShortPlayViewHolder) itemHolder).deleteButton, itemView, position, this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.follow_video_short_play_card;
    }
}
