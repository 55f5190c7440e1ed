/*
 * Binds a left-text, right-image advertisement card. The thumbnail bind reports whether an image
 * is shown, and the inverse of that flag drives both the guideline placement in applyImageRatio
 * and the text layout in applyAdStyle. The ad label, source, dislike anchor, exposure report and
 * title click are then bound in that order.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.FollowLeftTextRightImgAdHolder;
import com.calrebex.news.R;

public class FollowLeftTextRightImgAdItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View convertView) {
        return findHeaderLayout(convertView);
    }

    public FollowLeftTextRightImgAdHolder findHeaderLayout(View convertView) {
        return new FollowLeftTextRightImgAdHolder(convertView);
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
        if(unit.getLink() != null) {
            unit.getLink().getPageStatisticBean().setRnum(statisticPosition);
        }
        // hasImage comes from the thumbnail helper. When it is false, both layout helpers receive
        // true for isDefaultImageVisible.
        boolean hasImage = ChannelItemRenderUtil.bindThumbnailWithHide(((FollowLeftTextRightImgAdHolder) itemHolder).rightImageView, unit, true);
        applyImageRatio(context, (FollowLeftTextRightImgAdHolder) itemHolder, !hasImage);
        String title = unit.getTitle();
        // An empty title skips setText here, so leftTextView keeps any text it already had until
        // bindTitleText runs.
        if(!TextUtils.isEmpty(title)) {
            ((FollowLeftTextRightImgAdHolder) itemHolder).leftTextView.setText(title);
        }
        // The casts to Object and TextView pick the bindTitleText overload to call.
        ChannelItemRenderUtil.bindTitleText(context, (Object) unit, (TextView) ((FollowLeftTextRightImgAdHolder) itemHolder).leftTextView);
        applyAdStyle(context, unit, this, (FollowLeftTextRightImgAdHolder) itemHolder, !hasImage);
        ChannelItemRenderUtil.setHotLabelIcon(((FollowLeftTextRightImgAdHolder) itemHolder).advLabel, unit.getIcon());
        ChannelItemRenderUtil.bindCatename(unit, ((FollowLeftTextRightImgAdHolder) itemHolder).sourceText);
        ((FollowLeftTextRightImgAdHolder) itemHolder).instantDownloadText.setVisibility(View.GONE);
        ((FollowLeftTextRightImgAdHolder) itemHolder).deleteButton.setVisibility(View.GONE);
        // The dislike button is anchored to the img_feedback_left_of_image view, not bound with
        // the simple variant the video ad uses.
        ChannelItemRenderUtil.bindDislikeButtonWithId(context, getCallback(channel), itemView, position, channel, data, R.id.img_feedback_left_of_image);
        // The exposure report runs on every bind that gets this far.
        ChannelItemRenderUtil.reportAdvertExposure(unit, channel);
        // The title click is bound last, after the text and layout are styled.
        ChannelItemRenderUtil.bindTitle(context, unit, ((FollowLeftTextRightImgAdHolder) itemHolder).leftTextView, channel, itemView, statisticPosition);
    }

    /**
     * Passes a 12 dp end margin, converted to pixels, and a fixed 0.658 ratio to the guideline
     * helper, along with whether the default image is visible.
     */
    public void applyImageRatio(Context context, FollowLeftTextRightImgAdHolder holder, boolean isDefaultImageVisible) {
        int endMargin = DensityUtil.dpToPx(12F);
        ChannelLayoutHelper.INSTANCE.applyGuideline(context, holder.imageLeftGuideline, isDefaultImageVisible, endMargin, 0.658F);
    }

    /**
     * Public and repeats the invalid-data check, so it can be called on its own. It reads the
     * adapter type from data and the wrapper view from this item's itemView.
     */
    public void applyAdStyle(Context context, ChannelItemBean unit, FollowLeftTextRightImgAdItem adapter, FollowLeftTextRightImgAdHolder holder, boolean isDefaultImageVisible) {
        if (isDataInvalid()) {
            return;
        }
        // This local itemView is the content wrapper found inside the field itemView; it shadows
        // the field for the rest of the method.
        View itemView = this.itemView.findViewById(R.id.item_content_wrapper_for_custom_item);
        ChannelLayoutHelper.INSTANCE.adjustTextLayout(context, data.getItemAdapterType(), itemView, holder.leftTextView, holder.contentLayout, isDefaultImageVisible);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.follow_left_text_right_img_ad_card;
    }

}
