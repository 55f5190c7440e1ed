/*
 * Binds a video row with title and details on the left and a thumbnail on the right. bindViews
 * fills the top label, thumbnail, playing marker, channel name, grade, title and duration. It then
 * posts work to the title view, so height changes that depend on its line count run after layout.
 * Row taps are not handled here but forwarded to reporter as "relative_video_item_click" events.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;

public class RightImageVideoAdapter extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {
    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        // Always a RightImageViewHolder, so every cast of holder below holds.
        return findHeaderLayout(itemView);
    }

    public RightImageViewHolder findHeaderLayout(View itemView) {
        return new RightImageViewHolder(itemView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) return;
        ChannelItemBean bean = data.getData();
        if (bean == null) return;
        // 渲染topLabel
        ChannelItemRenderUtil.bindTopLabel(context, bean, String.valueOf(position), null, ((RightImageViewHolder) holder).topLabelLayout, ((RightImageViewHolder) holder).topLabelIcon, ((RightImageViewHolder) holder).topLabelArrow, ((RightImageViewHolder) holder).topLabelTitle);
        // The click listener captures the bind-time position; a recycled row gets a new listener
        // on each bind.
        setItemClickListener(itemView, position);
        ((RightImageViewHolder) holder).rightImage.setVisibility(View.VISIBLE);
        ChannelItemRenderUtil.bindThumbnail(((RightImageViewHolder) holder).rightImage, bean);
        LayoutUtils.adjustPadLayout(((RightImageViewHolder) holder).leftContainer, ((RightImageViewHolder) holder).rightContainer, ((RightImageViewHolder) holder).rightImage);
        // A row whose link equals sourcePage is taken as the video now playing: it shows the
        // playing icon and hides the duration. INVISIBLE, not GONE, is used on both sides, so
        // swapping them keeps the row's layout unchanged.
        String link = bean.getLink().getUrl();
        if (!TextUtils.isEmpty(link) && link.equals(sourcePage)) {
            ((RightImageViewHolder) holder).playingIcon.setVisibility(View.VISIBLE);
            ((RightImageViewHolder) holder).duration.setVisibility(View.INVISIBLE);
        } else {
            ((RightImageViewHolder) holder).playingIcon.setVisibility(View.INVISIBLE);
            ((RightImageViewHolder) holder).duration.setVisibility(View.VISIBLE);
        }

        String channelName = bean.getPhvideo().getChannelName();
        // The channel name view collapses (GONE) when empty, whereas an empty grade below only
        // clears its text and keeps its space.
        if (!TextUtils.isEmpty(channelName)) {
            ((RightImageViewHolder) holder).leftMessage.setVisibility(View.VISIBLE);
            ((RightImageViewHolder) holder).leftMessage.setText(channelName);
            LayoutUtils.setSubTextSize(((RightImageViewHolder) holder).leftMessage);
        } else {
            ((RightImageViewHolder) holder).leftMessage.setVisibility(View.GONE);
        }

        String grade = bean.getPhvideo().getGrade();
        if (!TextUtils.isEmpty(grade)) {
            ((RightImageViewHolder) holder).leftGrade.setText(grade);
            LayoutUtils.setSubTextSize(((RightImageViewHolder) holder).leftGrade);
        } else {
            ((RightImageViewHolder) holder).leftGrade.setText("");
        }

        ((RightImageViewHolder) holder).leftText.setText(bean.getTitle());
        LayoutUtils.setTitleTextSize(((RightImageViewHolder) holder).leftText);
        // The video length passes through formatCountText before it is shown in the duration view.
        String length = ChannelItemRenderUtil.formatCountText(bean.getPhvideo().getLength());
        ((RightImageViewHolder) holder).duration.setText(length);
        LayoutUtils.setTagTextSize(((RightImageViewHolder) holder).duration);
        // Both runnables are posted to leftText and run in posting order after layout. On special
        // screens onHostPaused runs first, then bindHeader sets the height again from the line
        // count, leaving onHostPaused's gravity in place.
        postLayoutAdjust();
        ((RightImageViewHolder) holder).leftText.post(() -> bindHeader());
    }

    /**
     * Reads the title's line count after layout: one line makes the left container fill the
     * parent's height, and any other count lets it wrap its content. Padding is set to its current
     * values before the new params are applied.
     */
    private void bindHeader() {
        int lines = ((RightImageViewHolder) holder).leftText.getLineCount();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((RightImageViewHolder) holder).leftContainer.getLayoutParams();
        lp.height = lines == 1 ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT;

        ((RightImageViewHolder) holder).leftContainer.setPadding(((RightImageViewHolder) holder).leftContainer.getPaddingLeft(), ((RightImageViewHolder) holder).leftContainer.getPaddingTop(), ((RightImageViewHolder) holder).leftContainer.getPaddingRight(), ((RightImageViewHolder) holder).leftContainer.getPaddingBottom());
        ((RightImageViewHolder) holder).leftContainer.setLayoutParams(lp);
    }

    public void setItemClickListener(View itemView, final int position) {
        itemView.setOnClickListener(view -> onItemClick(position, view));
    }

    /**
     * Does nothing without a reporter; otherwise sends an event carrying the bind-time position,
     * the statistic position and the data.
     */
    private void onItemClick(int position, View view) {
        if (reporter == null) return;
        ItemEventListener.ItemEvent event = new ItemEventListener.ItemEvent("relative_video_item_click", position, statisticPosition, data);
        reporter.onItemEvent(event);
    }

    private void postLayoutAdjust() {
        // Only special screens get the extra adjustment, posted so it sees the laid-out line
        // count.
        if (DeviceInfoUtils.hasSpecialScreen()) {
            ((RightImageViewHolder) holder).leftText.post(() -> onHostPaused());
        }
    }

    /**
     * Acts only on titles of one or two lines; any other count returns early. It sets the height
     * from a fresh special-screen check and centers the container vertically.
     */
    private void onHostPaused() {
        int textLines = ((RightImageViewHolder) holder).leftText.getLineCount();
        if (textLines != 1 && textLines != 2) return;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((RightImageViewHolder) holder).leftContainer.getLayoutParams();
        lp.height = DeviceInfoUtils.hasSpecialScreen() ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER_VERTICAL;

        ((RightImageViewHolder) holder).leftContainer.setPadding(((RightImageViewHolder) holder).leftContainer.getPaddingLeft(), ((RightImageViewHolder) holder).leftContainer.getPaddingTop(), ((RightImageViewHolder) holder).leftContainer.getPaddingRight(), ((RightImageViewHolder) holder).leftContainer.getPaddingBottom());
        ((RightImageViewHolder) holder).leftContainer.setLayoutParams(lp);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.channel_list_new_video_right_img;
    }

    /**
     * Looks up every child view once per holder; on isMi2 devices the title text size is fixed at
     * 16.5.
     */
    static class RightImageViewHolder extends BaseChannelViewHolder {
        TextView leftMessage;
        TextView leftGrade;
        RelativeLayout leftContainer;
        View rightContainer;
        AutoSplitTextView leftText;
        GalleryListRecyclingImageView rightImage;
        TextView duration;
        View playingIcon;
        public LinearLayout topLabelLayout;
        public ImageView topLabelIcon;
        public TextView topLabelTitle;
        public ImageView topLabelArrow;

        public RightImageViewHolder(View itemView) {
            super(itemView);
            leftMessage = (TextView) itemView.findViewById(R.id.channel_left_message);
            leftGrade = (TextView) itemView.findViewById(R.id.left_grade);
            leftContainer = (RelativeLayout) itemView.findViewById(R.id.txt_left_container);
            rightContainer = itemView.findViewById(R.id.image_right_container);
            leftText = (AutoSplitTextView) itemView.findViewById(R.id.channel_left_text_video);
            if (ChannelItemRenderUtil.isMi2) {
                leftText.setTextSize(16.5f);
            }
            rightImage = (GalleryListRecyclingImageView) itemView.findViewById(R.id.channel_right_image);
            duration = (TextView) itemView.findViewById(R.id.tv_video_duration);
            playingIcon = itemView.findViewById(R.id.video_list_playing_icon);

            topLabelLayout = itemView.findViewById(R.id.ll_channel_top_label_layout);
            topLabelIcon = itemView.findViewById(R.id.iv_channel_toplabel_icon);
            topLabelTitle = itemView.findViewById(R.id.tv_channel_toplabel_title);
            topLabelArrow = itemView.findViewById(R.id.iv_channel_toplabel_arrow);
        }
    }
}
