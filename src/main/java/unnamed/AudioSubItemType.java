/*
 * Binds an audio row with a subscribe icon, title, optional intro, and play-count and track-count
 * texts. Tapping the icon asks SubscribeManager to toggle the subscription, and on success flips
 * the icon and both subscription flags on the bean. Bind also passes the subscription id and this
 * item to dispatchAction; as a FollowListener, onFollowStateChanged flips the same icon and flags.
 * A row click fills the link's page statistics and opens it through LinkRouter, the same as the
 * recommend row but without the AudioService calls.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.AudioSubViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.calrebex.news.R;

/**
 * An audio item with a subscribe toggle.
 */
public class AudioSubItemType extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> implements FollowStateNotifier.FollowListener {

    @Override
    public BaseChannelViewHolder createHolder(View v) {
        return findHeaderLayout(v);
    }

    public AudioSubViewHolder findHeaderLayout(View view) {
        return new AudioSubViewHolder(view);
    }

    @Override
    protected void bindViews() {
        if (this.isDataInvalid()) {
            return;
        }
        final ChannelItemBean data = this.itemData.getData();
        if (data == null) {
            return;
        }
        ((AudioSubViewHolder) itemHolder).thumbnail.setImageUrl(data.getThumbnail());
        ChannelItemRenderUtil.applyNightTint(((AudioSubViewHolder) itemHolder).thumbnail);
        ((AudioSubViewHolder) itemHolder).rankTitle.setText(data.getTitle());
        if (EmptyUtils.isNotEmpty(data.getIntro())) {
            ((AudioSubViewHolder) itemHolder).rankSummary.setVisibility(View.VISIBLE);
            ((AudioSubViewHolder) itemHolder).rankSummary.setText(data.getIntro());
        } else {
            ((AudioSubViewHolder) itemHolder).rankSummary.setVisibility(View.GONE);
        }
        ((AudioSubViewHolder) itemHolder).subIcon.setImageResource(data.isSubs() ? R.drawable.audio_subed : R.drawable.audio_sub);
        ((AudioSubViewHolder) itemHolder).subIcon.setOnClickListener(v -> toggleSubscribe(data, v));
        // The subscription id and this item are passed so follow-state notifications can reach
        // onFollowStateChanged.
        dispatchAction(data.getSubsId(), this);
        setTextOrHide(((AudioSubViewHolder) itemHolder).playTimesText, data.getPlayTimeStr());
        setTextOrHide(((AudioSubViewHolder) itemHolder).rankCountText, data.getTrackCountStr());
        ((AudioSubViewHolder) itemHolder).itemView.setOnClickListener(v -> onItemClick(data, v));
    }

    private void toggleSubscribe(ChannelItemBean data, View view) {
        SubscribeManager.toggleAudioSubscribe(context, data.getSubsId(), data.isSubs(), new SubscribeManager.SubscribeCallback() {
            // Captured when the callback is created, so it holds the state from before the
            // request.
            boolean subscribed = data.isSubs();
            @Override
            public void onSuccess() {
                // Success flips from the captured state: when it was subscribed, the icon becomes
                // audio_sub, hasSubscription becomes false and hasSubs becomes "0". The boolean
                // and the "1"/"0" string are always set together.
                if (subscribed) {
                    ((AudioSubViewHolder) itemHolder).subIcon.setImageResource(R.drawable.audio_sub);
                    data.setHasSubscription(false);
                    data.setHasSubs("0");
                } else {
                    ((AudioSubViewHolder) itemHolder).subIcon.setImageResource(R.drawable.audio_subed);
                    data.setHasSubscription(true);
                    data.setHasSubs("1");
                }
            }

            // A failed toggle changes neither the icon nor the bean.
            @Override
            public void onFailure() {

            }
        });
    }

    private void onItemClick(ChannelItemBean data, View v) {
        this.bindStatistic(data, statisticPosition);
    }

    /**
     * A null view is skipped; null or empty text sets GONE.
     */
    private void setTextOrHide(TextView view2Set, String text) {
        if (view2Set == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            view2Set.setVisibility(View.VISIBLE);
            view2Set.setText(text);
        } else {
            view2Set.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the link's statistics, picks the title and referrer, and adds video data only for
     * video link types before opening the link. getStyle() must not be null.
     */
    public void bindStatistic(final ChannelItemBean item, String position) {
        Extension link = item.getLink();
        if (link == null) {
            return;
        }
        PageStatisticBean statisticBean = link.getPageStatisticBean();
        statisticBean.setReftype(ChannelItemRenderUtil.mapRemcommend(item.getReftype()));
        statisticBean.setSimid(item.getSimId());
        statisticBean.setRecomToken(item.getRecomToken());
        statisticBean.setPayload(item.getPayload());
        statisticBean.setId(item.getStaticId());
        statisticBean.setShowtype(item.getStyle().getView());
        statisticBean.setPtype(link.getType());
        statisticBean.setRnum(position);

        Bundle bundle = new Bundle();
        bundle.putString("title", "wemedia".equals(item.getType()) && !TextUtils.isEmpty(item.getJumptitle()) ? item.getJumptitle() : item.getTitle());
        bundle.putString("extra.com.ifeng.news2.thumbnail", item.getThumbnail());
        if (this.channel != null && !TextUtils.isEmpty(this.channel.getId())) {
            statisticBean.setRef(this.channel.getId());
        } else {
            statisticBean.setRef(item.getPageRef());
        }
        if (link != null) {
            String type = link.getType();
            boolean isVideo = "phvideo".equals(type) || "videoPage".equals(type);
            if (isVideo) {
                link.setPhVideo(item.getPhvideo());
                link.setTitle(item.getTitle());
                link.setThumbnail(item.getThumbnail());
                link.setmCommentURL(item.getCommentsUrl());
                bundle.putSerializable("extra.com.ifeng.news2.video.static_id", item.getStaticId());
            }
            SubscribeBean subscribe = item.getSubscribe();
            if (subscribe != null) {
                String cateid = subscribe.getCateid();
                if (!TextUtils.isEmpty(cateid)) {
                    // Only a non-empty category id is URL-encoded.
                    cateid = UrlEncoder.encodeSafe(cateid);
                }
                statisticBean.setSrc((cateid));
            }
            bundle.putString("WEB_TYPE_STATISTIC_ID", item.getStaticId());
        }
        LinkRouter.openExtensionInChannelWithBundle(this.context, link, 1, this.channel, bundle);
    }

    /**
     * This does not read a new state from anywhere; it inverts whatever isSubs() reports now, so
     * each notification toggles the icon and both flags. Unlike bindViews, it does not check
     * itemData or its data for null.
     */
    @Override
    public void onFollowStateChanged() {
        if (this.itemData.getData().isSubs()) {
            ((AudioSubViewHolder) itemHolder).subIcon.setImageResource(R.drawable.audio_sub);
            this.itemData.getData().setHasSubscription(false);
            this.itemData.getData().setHasSubs("0");
        } else {
            ((AudioSubViewHolder) itemHolder).subIcon.setImageResource(R.drawable.audio_subed);
            this.itemData.getData().setHasSubscription(true);
            this.itemData.getData().setHasSubs("1");
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.audio_sub_item_layout;
    }
}
