/*
 * Binds an immersive video list item on top of the base binding: it fills the comment label, sends
 * comment taps to the detail view, and wires the two share buttons. The shareWxIcon is visible
 * only while the player is paused. When that icon is shown, or after binding, setSourceWidth is
 * posted so it runs after the current work rather than inline. The "more" button builds a
 * ShareDialog2 with optional dislike, video settings and speed entries, and picking a speed
 * applies it and closes that dialog. All methods work on the inherited data, channel, position,
 * context and immersionHolder.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.VideoImmersionViewHolder;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.video_module.fragment.SpeedDialogFragment;

import java.util.ArrayList;

public class VideoImmersionItemPresenter extends VideoImmersionItem {
    @Override
    protected void bindViews() {
        super.bindViews();
        // Binding stops here, after the base binding, when the item is invalid or (below) its bean
        // is null, so the tool layout and listeners are left untouched.
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean item = data.getData();
        if (item == null) {
            return;
        }
        immersionHolder.rightToolLayout.setVisibility(View.VISIBLE);
        bindItem(item, immersionHolder, channel, position);

        // Deferred through post so the width is set after the visibility change above has been
        // queued for layout.
        immersionHolder.rightToolLayout.post(this::bindHeader);
    }

    private void bindHeader() {
        setSourceWidth(immersionHolder);
    }

    private void bindItem(final ChannelItemBean item, final VideoImmersionViewHolder holder, final Channel channel, final int position) {
        bindComments(item, holder, position, channel);
        bindActions(item, holder, position, channel);
    }

    private void bindComments(final ChannelItemBean item, final VideoImmersionViewHolder holder,
                              final int position, final Channel channel) {
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the fixed label and
        // no recycled holder keeps an old count.
        if (!TextUtils.isEmpty(item.getCommentsall())) {
            holder.commentText.setText(item.getCommentsall());
        } else {
            holder.commentText.setText("\u8bc4\u8bba");
        }
        holder.commentLayout.setOnClickListener(v -> onFullVideoClick(item, position, channel, v));
    }

    /**
     * 进入视频详情
     */
    private void onFullVideoClick(final ChannelItemBean item, int position, final Channel channel, View v) {
        openDetail(item, position, channel, true, false);
    }

    private void bindActions(final ChannelItemBean item, final VideoImmersionViewHolder holder,
                             final int position, final Channel channel) {

        // Visibility mirrors the player's pause state at bind time, and pauseVideo shows the icon
        // again when playback later pauses.
        if (holder.playerLayout.isPaused()) {
            holder.shareWxIcon.setVisibility(View.VISIBLE);
            holder.shareWxIcon.post(() -> showSourceOnly(holder));

        } else {
            holder.shareWxIcon.setVisibility(View.GONE);
        }

        // Listeners are set on every bind so each lambda captures this bind's item, channel and
        // position, not those of a recycled holder.
        holder.shareWxIcon.setOnClickListener(v -> onShareClick(item, channel, v));
        holder.shareIcon.setOnClickListener(v -> onMoreClick(item, channel, position, holder, v));
    }

    private void showSourceOnly(final VideoImmersionViewHolder holder) {
        setSourceWidth(holder);
    }

    private void onShareClick(final ChannelItemBean item, final Channel channel, View v) {
        ArrayList<String> list = new ArrayList<>();
        list.add(item.getThumbnail());
        // Same arguments as the dialog in onMoreClick, but shareWithMode(true) shares right away
        // instead of showing the menu. getLink() is dereferenced twice, so a null link throws
        // here.
        new ShareDialog2(context, new ShareHandler(context),
                item.getLink().getWeburl(), item.getTitle(), null, list, item.getStaticId(),
                StatisticUtil.StatisticPageType.video, BaseShareUtil.ArticleType.video, StatisticUtil.TagId.t69,
                channel, item.getRecomToken(),
                item.getSimId(), ShareParamFactory.getInstance().createShareParam(item), item.getShareInfo(),
                false, null,
                item.getLink().getVid(), WeiboContentType.phvideo).shareWithMode(true);
    }

    private void onMoreClick(final ChannelItemBean item, final Channel channel, final int position,
                             final VideoImmersionViewHolder holder, View v) {

        ArrayList<String> list = new ArrayList<>();
        list.add(item.getThumbnail());
        // The image list always holds exactly one entry, the item's thumbnail.
        ShareDialog2 shareDialog = new ShareDialog2(context, new ShareHandler(context),
                item.getLink().getWeburl(), item.getTitle(), null, list, item.getStaticId(),
                StatisticUtil.StatisticPageType.video, BaseShareUtil.ArticleType.video, StatisticUtil.TagId.t69,
                channel, item.getRecomToken(),
                item.getSimId(), ShareParamFactory.getInstance().createShareParam(item), item.getShareInfo(),
                false, null,
                item.getLink().getVid(), WeiboContentType.phvideo);
        // 2 means the dislike entry is hidden for this item
        if (item.getNotShowDislikeReason() != 2) {
            // The dislike entry opens DislikeController anchored on shareIcon, which also serves
            // as its close view, with the whole row as the trigger.
            shareDialog.setUninterestedEnabled(true);
            shareDialog.setNegativeListener(() -> showChannelPopup(channel, position, holder));
        }
        // Both the settings and speed entries are always made visible, and only the dislike entry
        // depends on the item.
        shareDialog.setVideoSettingVisible(true, view ->
                onSettingClick(view));

        shareDialog.setSpeedSettingVisible(true, view ->
                onSpeedClick(item, shareDialog, view));


        shareDialog.show(context);
    }

    private void showChannelPopup(Channel channel, int position, final VideoImmersionViewHolder holder) {
        DislikeController.newBuilder(context)
                .setPosition(position)
                .setTriggerView(holder.itemView)
                .setAnchorView(holder.shareIcon).setCloseView(holder.shareIcon)
                .setChannel(channel).setItemData(data)
                .show();
    }

    private void onSettingClick(View view) {
        Extension ext = new Extension();
        // An Extension with type "videoSetting" is what LinkRouter receives to open the video
        // settings page.
        ext.setType("videoSetting");
        LinkRouter.route(context, ext, 1, null);
    }

    private void onSpeedClick(final ChannelItemBean item, final ShareDialog2 shareDialog, View v) {
        // The picker needs a support FragmentManager, so for any other context the tap does
        // nothing.
        if (context instanceof FragmentActivity) {
            SpeedDialogFragment speedDialogFragment = SpeedDialogFragment.newInstance();
            Bundle bundle = new Bundle();
            // Passes the item's current speed and its media id under the keys the fragment reads
            // back.
            bundle.putFloat("speed", getSpeed(item));
            bundle.putString("media_id_speed", VideoUtils.buildVideoInfo(item).getId());
            speedDialogFragment.setArguments(bundle);
            speedDialogFragment.setListener(speed -> onSpeedSelected(shareDialog, speed));
            speedDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "SpeedDialogFragment");
        }
    }

    private void onSpeedSelected(ShareDialog2 shareDialog, float speed) {
        setSpeed(speed);
        // Closes the share menu that launched the picker once the new speed is applied.
        shareDialog.dismiss();
    }

    @Override
    public void pauseVideo() {
        super.pauseVideo();
        // Pausing hides the time text and shows the share icon, then posts the same width update
        // used while binding.
        immersionHolder.timeText.setVisibility(View.GONE);
        immersionHolder.shareWxIcon.setVisibility(View.VISIBLE);
        immersionHolder.shareWxIcon.post(this::onHostPaused);
    }

    private void onHostPaused() {
        setSourceWidth(immersionHolder);
    }

}
