/*
 * Renders a self-media account row in search results and handles following it. bindViews fills the
 * avatar, a highlighted name that falls back to the stored search word, the description, the badge
 * and the follow button, and makes the row open the account page. The follow button reads the
 * follow state from SubscribeManager at click time and subscribes or unsubscribes. Its callback
 * then sets the button image, records a statistic and broadcasts a follow-count update.
 * onRefreshByFollow re-reads the state into the button unless the button is hidden.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.UserHeadLayout;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class WeMediaSearchRenderHandler extends BaseChannelItem {

    @Override
    public BaseChannelViewHolder createHolder(View rootView) {
        return findHeaderLayout(rootView);
    }


    public WeMediaViewHolder findHeaderLayout(View p_view) {
        return new WeMediaViewHolder(p_view);
    }


    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        final ChannelItemBean channelItemBean = (ChannelItemBean) data.getData();
        if (channelItemBean == null) {
            return;
        }
        bindThumbnail((WeMediaViewHolder) holder, channelItemBean);
        // The last search word is read from settings with an empty default. It is shown as the
        // name when the item has none.
        bindName((WeMediaViewHolder) holder, channelItemBean, AppSettings.getString3(context, "search_word", ""));
        bindDesc((WeMediaViewHolder) holder, channelItemBean);
        bindSubscribeButton(context, (WeMediaViewHolder) holder, channelItemBean);
        itemView.setOnClickListener(v -> openWeMediaPage(channelItemBean, v));
    }

    /**
     * 跳转自媒体首页
     */
    private void openWeMediaPage(ChannelItemBean channelItemBean, View view) {
        // An empty name or description becomes "" in the bundle, while type and id go in as they
        // are. The statistic ref is the current channel's id.
        Bundle bundle = new Bundle();
        bundle.putString("ifeng.we.media.type", channelItemBean.getType());
        bundle.putString("ifeng.we.media.cid", channelItemBean.getId());
        bundle.putString("ifeng.we.media.name", TextUtils.isEmpty(channelItemBean.getName()) ? "" : channelItemBean.getName());
        bundle.putString("ifeng.we.media.desc", TextUtils.isEmpty(channelItemBean.getDesc()) ? "" : channelItemBean.getDesc());
        Extension extension = new Extension();
        extension.setType("weMedia");
        extension.getPageStatisticBean().setRef(channel.getId());
        LinkRouter.openExtensionInChannelWithBundle(context, extension, 1, null, bundle);
    }


    private void bindThumbnail(WeMediaViewHolder holder, ChannelItemBean channelItemBean) {
        if (channelItemBean == null) {
            return;
        }

        String thumbnail = channelItemBean.getThumbnail();

        // An empty thumbnail hides the head layout, so a reused row shows no earlier avatar.
        if (!TextUtils.isEmpty(thumbnail)) {
            holder.headLayout.setVisibility(View.VISIBLE);
            holder.headLayout.setHeadUrls(thumbnail);
        } else {
            holder.headLayout.setVisibility(View.GONE);
        }

    }

    private void bindName(WeMediaViewHolder holder, ChannelItemBean channelItemBean, String keyword) {
        if (channelItemBean == null) {
            return;
        }

        String itemName = channelItemBean.getName();
        String name = TextUtils.isEmpty(itemName) ? keyword : itemName;
        // The name is HTML-escaped before being wrapped in a font tag, so characters such as <
        // show as text instead of being read as markup by Html.fromHtml. Night mode uses a darker
        // red.
        String safeName = TextUtils.htmlEncode(name);
        String html = ThemeUtil.isNightMode() ? "<font color='#D33939'>" + safeName + "</font>" : "<font color=red>" + safeName + "</font>";
        holder.nameView.setText(Html.fromHtml(html));
        SubscribeBean subscribe = channelItemBean.getSubscribe();
        // Without subscribe data the badge is hidden; otherwise ViewUtils decides from the show
        // flag and sign text.
        if (subscribe != null) {
            ViewUtils.bindBadgeText(subscribe.getIsShowSign(), subscribe.getSign(), holder.tagView);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
    }


    private void bindDesc(WeMediaViewHolder holder, ChannelItemBean channelItemBean) {
        if (channelItemBean == null) {
            return;
        }

        String desc = channelItemBean.getDesc();
        // An empty description clears the text view.
        if (!TextUtils.isEmpty(desc)) {
            holder.descView.setText(desc);
        } else {
            holder.descView.setText("");
        }
    }


    private void bindSubscribeButton(Context context, WeMediaViewHolder holder, ChannelItemBean channelItemBean) {
        if (channelItemBean == null) {
            return;
        }

        // Sets the initial button image from the stored follow state before the click listener is
        // attached.
        refreshSubscribeState(channelItemBean);

        holder.subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every way out of onClick, including the early return for an empty id, must call
                // onClickEventExit to match this enter call.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String id = channelItemBean.getId();
                if (TextUtils.isEmpty(id)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                String followid = channelItemBean.getFollowid();
                String wmediaType = channelItemBean.getType();
                // The state before the click is captured once. It chooses between subscribe and
                // unsubscribe below; success flips it, and failure restores the matching image.
                final boolean isFollowed = SubscribeManager.isFollowed(followid);

                // Called with true before the request and with false in both callbacks.
                SubscribeManager.updateFollowIcon(holder.subscribeButton, true);

                SubscribeManager.SubscribeCallback subscribeCallback = new SubscribeManager.SubscribeCallback() {
                    @Override
                    public void onSuccess() {
                        SubscribeManager.updateFollowIcon(holder.subscribeButton, false);

                        ActionStatistic.Builder builder = new ActionStatistic.Builder()
                                .addId(id)
                                .addPty(StatisticUtil.StatisticPageType.search.toString());

                        // The bean takes the new state so later refreshes agree. For example, a
                        // not-followed account becomes followed, the image turns to
                        // iv_followed_top and the statistic type is btnsub.
                        channelItemBean.setHasSubscription(!isFollowed);
                        if (!isFollowed) {  // 订阅
                            builder.addType(StatisticUtil.StatisticRecordAction.btnsub);
                            holder.subscribeButton.setImageResource(R.drawable.iv_followed_top);
                        } else {  // 取消订阅
                            builder.addType(StatisticUtil.StatisticRecordAction.btnunsub);
                            holder.subscribeButton.setImageResource(R.drawable.iv_follow_top);
                        }
                        builder.builder().runStatistics();
                        // A local broadcast tells in-process receivers that the follow count
                        // changed.
                        Intent updateIntent = new Intent("android.intent.action.UPDATE_FOLLOWNUM");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(updateIntent);
                    }

                    @Override
                    public void onFailure() {
                        SubscribeManager.updateFollowIcon(holder.subscribeButton, false);
                        if (isFollowed) {
                            holder.subscribeButton.setImageResource(R.drawable.iv_followed_top);
                        } else {
                            holder.subscribeButton.setImageResource(R.drawable.iv_follow_top);
                        }
                    }

                };

                // Unfollowing needs only the follow id. Following sends the context, follow id,
                // type, statistic id and callback through subscribeWithToast.
                if (isFollowed) {
                    SubscribeManager.unsubscribe(channelItemBean.getFollowid(), subscribeCallback, true);
                } else {
                    SubParamsBean subParamsBean = new SubParamsBean();
                    subParamsBean.setContext(context);
                    subParamsBean.setFollowId(channelItemBean.getFollowid());
                    subParamsBean.setType(wmediaType);
                    subParamsBean.setStatisticId(channelItemBean.getStaticId());
                    subParamsBean.setCallback(subscribeCallback);
                    SubscribeManager.subscribeWithToast(subParamsBean);
                }

                NBSActionInstrumentation.onClickEventExit();
            }

        });
    }

    private void refreshSubscribeState(ChannelItemBean channelItemBean) {

        // Returns without touching the button when the id or type is empty, so the button keeps
        // its previous image. The click handler checks only the id.
        if (channelItemBean == null || TextUtils.isEmpty(channelItemBean.getId()) || TextUtils.isEmpty(channelItemBean.getType())) {
            return;
        }
        final boolean isFollowed = SubscribeManager.isFollowed(channelItemBean.getFollowid());


        channelItemBean.setHasSubscription(isFollowed);

        // The button is read from the holder field, not from a parameter as in the bind helpers.
        if (isFollowed) {
            ((WeMediaViewHolder) holder).subscribeButton.setImageResource(R.drawable.iv_followed_top);
        } else {
            ((WeMediaViewHolder) holder).subscribeButton.setImageResource(R.drawable.iv_follow_top);
        }

    }

    @Override
    protected void onRefreshByFollow() {
        // A hidden button is left alone; otherwise the state is re-read from SubscribeManager.
        if (((WeMediaViewHolder) holder).subscribeButton.getVisibility() == View.GONE) {
            return;
        }
        refreshSubscribeState((ChannelItemBean) data.getData());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_search_result_wemedia;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its handler. initViews fills
     * the view fields by resource id.
     */
    class WeMediaViewHolder extends BaseChannelViewHolder {
        TextView nameView;
        UserHeadLayout headLayout;
        TextView descView;
        ImageView subscribeButton;
        TextView tagView;

        WeMediaViewHolder(View rootView) {
            super(rootView);
        }

        @Override
        public void initViews(View rootView) {
            nameView = rootView.findViewById(R.id.tv_search_wemedia_item_name);
            headLayout = rootView.findViewById(R.id.user_head_layout);
            descView = rootView.findViewById(R.id.tv_search_wemedia_item_desc);
            subscribeButton = rootView.findViewById(R.id.iv_search_wemedia_item_sub_btn);
            tagView = itemView.findViewById(R.id.tv_we_media_dafenghao_tag);
        }
    }
}
