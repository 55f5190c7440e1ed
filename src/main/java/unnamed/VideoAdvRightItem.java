/*
 * Binds a video-channel ad row with a title on the left and a thumbnail on the right. bindViews
 * reports exposure with the title view, binds the source label, type icon, title, text size,
 * thumbnail and pad layout. It shows either a recommendation tag or the ad label and runs
 * onPrepare when the item is enabled, which adds a second exposure report. Two tasks posted to the
 * title read its line count after layout. For one or two lines they resize the left wrapper: by
 * font scale, and on special screens to MATCH_PARENT with vertical centring.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.RecomTag;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.VideoAdvRightViewHolder;
import com.calrebex.news.R;

/**
 * 高度自适应的视频流可配置图片贴片
 */
public class VideoAdvRightItem extends BaseChannelItem<VideoAdvRightViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public VideoAdvRightViewHolder createHolder(View v) {
        return findHeaderLayout(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.channel_list_new_video_right_adv;
    }

    public VideoAdvRightViewHolder findHeaderLayout(View v) {
        return new VideoAdvRightViewHolder(v);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        final ChannelItemBean itemBean = data.getData();
        if (itemBean == null) {
            return;
        }

        ChannelItemRenderUtil.reportAdvertExposure(context, itemBean, holder.leftText, channel, itemView, statisticPosition);
        //绑定渠道号
        ChannelItemRenderUtil.bindSourceLabel(context, null, itemBean, holder.namingAdvIcon, holder.sourceIconLayout, holder.sourceIcon, holder.sourceText);
        //绑定小图标
        ChannelItemRenderUtil.bindTypeIcon(context, itemBean, holder.smallIcon);
        //绑定推荐理由
        RecomTag recomTag = ChannelItemRenderUtil.buildRecomTag(itemBean);
        // When a tag is shown the ad label is hidden. Otherwise the recommendation layout is
        // hidden and the label gets the item's icon.
        if (ChannelItemRenderUtil.shouldShowTag(recomTag)) {
            ChannelItemRenderUtil.bindRecomTagView(recomTag, holder.recomReasonLayout, holder.recomReasonIcon, holder.recomReasonName);
            holder.advLabel.setVisibility(View.GONE);
        } else {
            ChannelItemRenderUtil.setHotLabelIcon(holder.advLabel, itemBean.getIcon());
            holder.recomReasonLayout.setVisibility(View.GONE);
        }
        ChannelItemRenderUtil.bindTitleText(context, itemBean, holder.leftText);
        LayoutUtils.setTitleTextSize(holder.leftText);

        ChannelItemRenderUtil.bindThumbnail(holder.rightImage, itemBean);
        LayoutUtils.adjustPadLayout(holder.leftWrapper, holder.rightImageWrapper, holder.rightImage);
        // Disabled items skip onPrepare and so get only the exposure report above.
        if (isEnabled()) {
            onPrepare(itemBean, channel);
        }
        // Both tasks are posted to the title view and run in posting order. On special screens
        // adjustTitleLayout therefore runs last, and its height replaces the one set by
        // adjustLayoutHeight while the gravity stays.
        applyLineCountLayout(holder);
        holder.leftText.post(() -> VideoAdvRightItem.this.adjustTitleLayout());
    }

    private void adjustTitleLayout() {
        // getLineCount is 0 until the title has a layout, which is why this runs from a posted
        // task.
        int lineCount = holder.leftText.getLineCount();
        if (lineCount == 1 || lineCount == 2) {
            LinearLayout.LayoutParams layoutLp = (LinearLayout.LayoutParams) holder.leftWrapper.getLayoutParams();
            //字体放大后，文章封面也跟着扩大
            layoutLp.height = FontSizeUtil.getFlutterFontScale(context) <= 1 ? -1
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.leftWrapper.setPadding(holder.leftWrapper.getPaddingLeft(), holder.leftWrapper.getPaddingTop(),
                    holder.leftWrapper.getPaddingRight(), holder.leftWrapper.getPaddingBottom());
            holder.leftWrapper.setLayoutParams(layoutLp);
        }
    }

    private void applyLineCountLayout(final VideoAdvRightViewHolder holder) {

        // On ordinary screens nothing is posted here.
        if(DeviceInfoUtils.hasSpecialScreen()) {
            holder.leftText.post(()->{
                adjustLayoutHeight(holder);
            });
        }
    }

    /**
     * Posted only after hasSpecialScreen() returned true. Titles of three or more lines, or 0
     * before layout, leave the wrapper untouched.
     */
    private static void adjustLayoutHeight(final VideoAdvRightViewHolder holder) {
        int lineCount = holder.leftText.getLineCount();
        if (lineCount == 1 || lineCount == 2) {
            LinearLayout.LayoutParams layoutLp = (LinearLayout.LayoutParams) holder.leftWrapper.getLayoutParams();
            //字体放大后，文章封面也跟着扩大
            layoutLp.height = (DeviceInfoUtils.hasSpecialScreen())
                    ? ViewGroup.LayoutParams.MATCH_PARENT
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutLp.gravity = Gravity.CENTER_VERTICAL;
            holder.leftWrapper.setPadding(holder.leftWrapper.getPaddingLeft(), holder.leftWrapper.getPaddingTop(),
                    holder.leftWrapper.getPaddingRight(), holder.leftWrapper.getPaddingBottom());
            holder.leftWrapper.setLayoutParams(layoutLp);
        }
    }

    @Override
    public void onPrepare(Object data, Channel channel) {
        super.onPrepare(data, channel);
        // Adds the two-argument exposure report after the parent's preparation.
        ChannelItemRenderUtil.reportAdvertExposure(data, channel);
    }

}
