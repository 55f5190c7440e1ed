/*
 * Binds followable search results, either media sources or users, to rows that show a highlighted
 * name, a description, a logo, a badge and a follow button. Every bind rereads the follow state
 * from SubscribeManager, sets the icon from it, and sends an exposure event. Tapping a row opens a
 * media page or a user page. Tapping the follow button asks SubscribeManager to subscribe or
 * unsubscribe, based on the state seen at tap time. The callbacks for that request change the row
 * only if the holder still shows the same item, because rows can be recycled while the request is
 * in flight. refreshCheckedState lets the host resync all rows after follow states change
 * elsewhere.
 */
package com.tortemex.news2.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.activity.UserMainActivity;
import com.tortemex.news2.bean.SearchSubscriptionItemNewBean;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.SearchSubscriptViewHolder;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.jaltavia.form.CommenRecyclerAdapter;

import java.util.List;

import unnamed.LinkRouter;
import unnamed.SearchTextUtil;
import unnamed.SubscribeManager;
import unnamed.ViewUtils;

/**
 * Items come from the base adapter's getItem and getItems and are cast to
 * SearchSubscriptionItemNewBean, so the list must hold only that type.
 */
public class SearchSubscriptionAdapter extends CommenRecyclerAdapter {
    /**
     * The same value is used three ways: as the channel of exposure events, as the statistic id of
     * subscribe requests, and as the ref of the pages opened from a row.
     */
    private String channelStatistic;

    /**
     * This delegates to createHolder, so every view type gets the same row layout.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // 创建一个自定义的 ViewHolder
        return createHolder(parent, viewType);
    }

    public SearchSubscriptionAdapter(@NonNull final Context context, final String channelStatistic) {
        super(context);
        this.channelStatistic = channelStatistic;
    }

    /**
     * viewType is ignored here, so every row is a SearchSubscriptViewHolder, which the casts in
     * bindHolder and isBoundTo rely on.
     */
    @Override
    public BaseChannelViewHolder createHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ifeng_search_subscription_detail_checkout_item_new, parent, false);
        return new SearchSubscriptViewHolder(view);
    }

    @Override
    public void bindHolder(final View convertView, final BaseChannelViewHolder holder, final int position, final List payLoads) {
        final SearchSubscriptionItemNewBean item = (SearchSubscriptionItemNewBean) getItem(position);
        // A null item collapses the row instead of binding it, and no exposure is sent for it.
        if (item == null) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
            bindItem(convertView.getContext(), (SearchSubscriptViewHolder) holder, item, position);
            // Exposure is sent on every bind, so a row that is bound again, for example after
            // notifyDataSetChanged, reports again.
            reportExposure((SearchSubscriptionItemNewBean) getItem(position), position);
        }
    }

    private void reportExposure(SearchSubscriptionItemNewBean item, int position) {
        //上报曝光
        if (!TextUtils.isEmpty(StatisticUtil.SpecialPageId.srh_user.toString())) {
            // The page type defaults to ph, and only type "sub" switches it to sub. For example, a
            // "user" item is reported as ph.
            String type = item.getType();
            String temType = StatisticUtil.StatisticPageType.ph.toString();
            if (!TextUtils.isEmpty(type)) {
                if ("sub".equals(type)) {
                    temType = StatisticUtil.StatisticPageType.sub.toString();
                }
            }

            NormalExposure.newNormalExposure()
                    .addDocID(item.getId())
                    .addPosition(position + "")
                    .addChannelStatistic(channelStatistic)
                    .addPagetype(temType).start();
        }
    }

    private void bindItem(final Context context, final SearchSubscriptViewHolder holder, final SearchSubscriptionItemNewBean bean, final int position) {
        holder.dividerLine.setVisibility(View.VISIBLE);
        // Colour resources are resolved against the row's context, so day and night variants
        // follow that context.
        holder.channelName.setTextColor(ContextCompat.getColor(context,
                R.color.day_212223_night_CFCFD1));
        //用户暂时不加粗
        holder.channelName.setText(SearchTextUtil.toSpanned(bean.getRedName()));
        holder.channelDesc.setText(bean.getDesc());
        holder.channelDesc.setTextColor(ContextCompat.getColor(context, R.color.day_A1A1A1_night_CFCFD1));
        bean.getType();
        if ("sub".equals(bean.getType())) {
            bean.getCatetype();
        }
        // The checked flag is refreshed from SubscribeManager on each bind, so the icon shows the
        // current follow state, not the state when the list was loaded.
        bean.setChecked(SubscribeManager.isFollowed(bean.getFollowid()));
        if (bean.isChecked()) {
            holder.channelCheckbox.setImageResource(R.drawable.iv_followed_top);
        } else {
            holder.channelCheckbox.setImageResource(R.drawable.iv_follow_top);
        }
        // Listeners are replaced on each bind, so they always capture the bean and position of the
        // row's latest bind.
        holder.itemSelect.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(final View v) {
                                                     NBSActionInstrumentation.onClickEventEnter(v, this);
                                                     openItem(bean, position);
                                                     NBSActionInstrumentation.onClickEventExit();
                                                 }
                                             }
        );
        holder.checkBoxContent.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(final View v) {
                                                          NBSActionInstrumentation.onClickEventEnter(v, this);
                                                          // An item with an empty id ignores taps on the
                                                          // follow button.
                                                          final String id = bean.getId();
                                                          if (!TextUtils.isEmpty(id)) {
                                                              // The subscribe type is the item's type, except that
                                                              // "sub" items use their catetype.
                                                              String pageType = bean.getType();
                                                              if ("sub".equals(bean.getType())) {
                                                                  pageType = bean.getCatetype();
                                                              }
                                                              // The follow state is captured before the request.
                                                              // It decides between subscribe and unsubscribe, the
                                                              // action that is recorded, and which icon the
                                                              // callbacks show or restore.
                                                              final boolean wasFollowed = SubscribeManager.isFollowed(bean.getFollowid());
                                                              // 请求期间显示加载状态
                                                              SubscribeManager.updateFollowIcon(holder.channelCheckbox, true);
                                                              SubscribeManager.SubscribeCallback cb = new SubscribeManager.SubscribeCallback() {
                                                                                                          @Override
                                                                                                          public void onSuccess() {
                                                                                                              // If the holder was rebound to another item during
                                                                                                              // the request, only the icon updates are skipped;
                                                                                                              // the statistic and the broadcast still go out.
                                                                                                              final boolean sameRow = isBoundTo(holder, bean, position);
                                                                                                              if (sameRow) {
                                                                                                                  SubscribeManager.updateFollowIcon(holder.channelCheckbox, false);
                                                                                                              }
                                                                                                              // The action is recorded with page type search:
                                                                                                              // btnsub when the item was not followed before,
                                                                                                              // btnunsub when it was.
                                                                                                              ActionStatistic.Builder builder = new ActionStatistic.Builder().addId(id).addPty(StatisticUtil.StatisticPageType.search.toString());
                                                                                                              if (!wasFollowed) {
                                                                                                                  builder.addType(StatisticUtil.StatisticRecordAction.btnsub);
                                                                                                                  if (sameRow) {
                                                                                                                      holder.channelCheckbox.setImageResource(R.drawable.iv_followed_top);
                                                                                                                  }
                                                                                                              } else {
                                                                                                                  builder.addType(StatisticUtil.StatisticRecordAction.btnunsub);
                                                                                                                  if (sameRow) {
                                                                                                                      holder.channelCheckbox.setImageResource(R.drawable.iv_follow_top);
                                                                                                                  }
                                                                                                              }
                                                                                                              builder.builder().runStatistics();
                                                                                                              // The local broadcast lets any listener for this
                                                                                                              // action update its follower count after a
                                                                                                              // successful change.
                                                                                                              Intent intent = new Intent("android.intent.action.UPDATE_FOLLOWNUM");
                                                                                                              LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                                                                                          }

                                                                                                          @Override
                                                                                                          public void onFailure() {
                                                                                                              // On failure a row that now shows another item is
                                                                                                              // left alone. Otherwise the loading state is cleared
                                                                                                              // and the icon goes back to what wasFollowed
                                                                                                              // implies.
                                                                                                              if (!isBoundTo(holder, bean, position)) {
                                                                                                                  return;
                                                                                                              }
                                                                                                              SubscribeManager.updateFollowIcon(holder.channelCheckbox, false);
                                                                                                              if (wasFollowed) {
                                                                                                                  holder.channelCheckbox.setImageResource(R.drawable.iv_followed_top);
                                                                                                              } else {
                                                                                                                  holder.channelCheckbox.setImageResource(R.drawable.iv_follow_top);
                                                                                                              }
                                                                                                          }
                                                                                                      }
                                                                  ;
                                                              // Both paths take the same callback. Unsubscribe
                                                              // needs only the follow id, while subscribe also
                                                              // carries the context, type and statistic id in
                                                              // SubParamsBean.
                                                              if (wasFollowed) {
                                                                  //取消订阅
                                                                  SubscribeManager.unsubscribe(bean.getFollowid(), cb, true);
                                                              } else {
                                                                  //添加订阅
                                                                  SubParamsBean params = new SubParamsBean();
                                                                  params.setContext(context);
                                                                  params.setFollowId(bean.getFollowid());
                                                                  params.setType(pageType);
                                                                  params.setStatisticId(channelStatistic);
                                                                  params.setCallback(cb);
                                                                  SubscribeManager.subscribeWithToast(params);
                                                              }

                                                          }
                                                          NBSActionInstrumentation.onClickEventExit();
                                                      }
                                                  }
        );
        // Without a logo the head view is hidden, so a recycled row shows no stale avatar.
        if (TextUtils.isEmpty(bean.getLogo())) {
            holder.userHeadLayout.setVisibility(View.GONE);
        } else {
            holder.userHeadLayout.setVisibility(View.VISIBLE);
            holder.userHeadLayout.setHeadUrls(bean.getLogo());
        }
        // The badge helper gets the show flag and the sign text together.
        ViewUtils.bindBadgeText(bean.getIsShowSign(), bean.getSign(), holder.weMediaTag);
    }

    /**
     * A row counts as bound only if the holder is still at the same adapter position and that
     * position still holds the same bean object, compared by reference. For example, an insert
     * above the row moves it to position + 1 and makes this false.
     */
    private boolean isBoundTo(final SearchSubscriptViewHolder holder, final SearchSubscriptionItemNewBean bean, final int position) {
        return holder.getAdapterPosition() == position && getItem(position) == bean;
    }

    private void openItem(SearchSubscriptionItemNewBean bean, int position) {
        // A null bean opens nothing, and so does a type other than "sub" or "user".
        if (bean == null) {
            return;
        }
        // 打开自媒体页或用户页
        String type = bean.getType();
        //入驻媒体和自媒体
        if ("sub".equals(type)) {
            // Source items open a "source" extension whose name is passed unchanged and which gets
            // no rnum.
            if ("source".equals(bean.getCatetype())) {//入驻媒体
                Extension extension = new Extension();
                extension.setType("source");
                Bundle bundle = new Bundle();
                bundle.putString("ifeng.we.media.type", bean.getCatetype());
                bundle.putString("ifeng.we.media.cid", bean.getId());
                bundle.putString("ifeng.we.media.name", TextUtils.isEmpty(bean.getName()) ? "" : bean.getName());

                bundle.putString("ifeng.we.media.page_from", "");
                extension.getPageStatisticBean().setRef(channelStatistic);

                LinkRouter.openExtensionInChannelWithBundle(getContext(), extension, 1, null, bundle);
            } else {
                //自媒体
                Extension extension = new Extension();
                extension.setType("weMedia");
                Bundle bundle = new Bundle();
                bundle.putString("ifeng.we.media.type", bean.getCatetype());
                bundle.putString("ifeng.we.media.cid", bean.getId());
                bundle.putString("ifeng.we.media.name", TextUtils.isEmpty(bean.getName()) ? "" : SearchTextUtil.stripEm(bean.getName()));
                bundle.putString("ifeng.we.media.desc", TextUtils.isEmpty(bean.getDesc()) ? "" : bean.getDesc());
                bundle.putString("ifeng.we.media.page_from", "");
                extension.getPageStatisticBean().setRef(channelStatistic);
                extension.getPageStatisticBean().setRnum((position + 1) + "");
                LinkRouter.openExtensionInChannelWithBundle(getContext(), extension, 1, null, bundle);
            }
        } else if ("user".equals(type)) {
            //用户
            String id = bean.getId();
            if (!TextUtils.isEmpty(id)) {
                UserMainActivity.openUserMainWithRnum(getContext(), id, channelStatistic, position + 1);
            }
        }
    }

    /**
     * 刷新订阅状态
     */
    public void refreshCheckedState() {
        // A null list leaves every row as it is and skips the notify.
        List<SearchSubscriptionItemNewBean> items = getItems();
        if (items != null) {
            for (SearchSubscriptionItemNewBean item : items) {
                // Sub items are updated only when their catetype is empty. Every other item is
                // updated from SubscribeManager.
                if (TextUtils.equals("sub", item.getType())) {
                    if (TextUtils.isEmpty(item.getCatetype())) {
                        item.setChecked(SubscribeManager.isFollowed(item.getFollowid()));
                    }
                } else {
                    item.setChecked(SubscribeManager.isFollowed(item.getFollowid()));
                }
            }
            // Rebinding every row redraws the follow icons, and since bindItem reads
            // SubscribeManager again, it also sends a new exposure event for each row.
            notifyDataSetChanged();
        }
    }

}
