/*
 * Binds a search result row for a subscribable source, media account or user, showing name,
 * description, logo, badge and a follow button. Follow state is read from SubscribeManager on each
 * bind and stored in the item. Tapping the row opens the target page through openSubscriptTarget.
 * Tapping the follow area subscribes or unsubscribes, and the callback sets the icon, records an
 * action statistic on success and sends a local follow-count broadcast.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.activity.UserMainActivity;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.SearchSubscriptViewHolder;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SearchSubscriptItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>>{

	@Override
	public BaseChannelViewHolder createHolder(View itemView) {
		return findHeaderLayout(itemView);
	}

	public SearchSubscriptViewHolder findHeaderLayout(View itemView){
		return new SearchSubscriptViewHolder(itemView);
	}
	@Override
	protected void bindViews() {
		if (isDataInvalid()){
			return;
		}
		ChannelItemBean item = data.getData();
		if (item == null){
			return;
		}
		bindSubscript(context, (SearchSubscriptViewHolder) itemHolder, item, position);
	}
	private void bindSubscript(final Context context, final SearchSubscriptViewHolder holder, final ChannelItemBean item, final int position) {
		holder.dividerLine.setVisibility(View.VISIBLE);
		holder.channelName.setTextColor(ContextCompat.getColor(context, R.color.day_212223_night_CFCFD1));
		holder.channelName.setText(SearchTextUtil.toSpanned(item.getRedName()));
		holder.channelDesc.setText(item.getDesc());
		holder.channelDesc.setTextColor(ContextCompat.getColor(context, R.color.day_A1A1A1_night_CFCFD1));
		// Follow state is read again on every bind instead of trusting the item, so a change made
		// elsewhere shows up when the row is bound.
		item.setChecked(SubscribeManager.isFollowed(item.getFollowid()));
		if (item.isChecked()) {
			holder.channelCheckbox.setImageResource(R.drawable.iv_followed_top);
		} else {
			holder.channelCheckbox.setImageResource(R.drawable.iv_follow_top);
		}

		holder.itemSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				openSubscriptTarget(item, position);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		holder.checkBoxContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				final String id = item.getId();
				// An empty id makes the follow tap do nothing.
				if (!TextUtils.isEmpty(id)) {
					String type = item.getType();
					// For "sub" items the subscribe type is the category type; other items use
					// their own type.
					if (item.getType().equals("sub")){
						type = item.getCatetype();
					}

					final String finalType = type;
					// Captured before the request; it picks subscribe or unsubscribe and tells
					// both callbacks which icon and statistic apply.
					final boolean followed = SubscribeManager.isFollowed(item.getFollowid());
					// The icon is switched with true before the request, and both callbacks switch
					// it back with false.
					SubscribeManager.updateFollowIcon(holder.channelCheckbox, true);
					SubscribeManager.SubscribeCallback callback = new SubscribeManager.SubscribeCallback() {
						@Override
						public void onSuccess() {
							SubscribeManager.updateFollowIcon(holder.channelCheckbox, false);
							//埋点统计
							ActionStatistic.Builder builder = new ActionStatistic.Builder().addId(id).addPty(StatisticUtil.StatisticPageType.search.toString());
							// Success flips the state: a row that was not followed gets the
							// followed icon and a btnsub action, and the reverse gets btnunsub.
							if (!followed) {
								builder.addType(StatisticUtil.StatisticRecordAction.btnsub);
								holder.channelCheckbox.setImageResource(R.drawable.iv_followed_top);
							} else {
								builder.addType(StatisticUtil.StatisticRecordAction.btnunsub);
								holder.channelCheckbox.setImageResource(R.drawable.iv_follow_top);
							}
							builder.builder().runStatistics();

							//发送广播
							Intent intent = new Intent("android.intent.action.UPDATE_FOLLOWNUM");
							// Local broadcast with action UPDATE_FOLLOWNUM and no extras.
							LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
						}

						@Override
						public void onFailure() {
							SubscribeManager.updateFollowIcon(holder.channelCheckbox, false);
							// Failure puts back the icon that matches the state before the tap.
							if (followed) {
								holder.channelCheckbox.setImageResource(R.drawable.iv_followed_top);
							} else {
								holder.channelCheckbox.setImageResource(R.drawable.iv_follow_top);
							}
						}


					};

					// Unsubscribing needs only the follow id; subscribing also sends the context,
					// the resolved type, the channel id as statistic id and the callback.
					if (followed) {
						SubscribeManager.unsubscribe(item.getFollowid(), callback, true);
					} else {
						SubParamsBean subParamsBean = new SubParamsBean();
						subParamsBean.setContext(context);
						subParamsBean.setFollowId(item.getFollowid());
						subParamsBean.setType(finalType);
						subParamsBean.setStatisticId(channel.getId());
						subParamsBean.setCallback(callback);
						SubscribeManager.subscribeWithToast(subParamsBean);
					}
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		// An empty logo hides the head layout.
		if (TextUtils.isEmpty(item.getLogo())) {
			holder.userHeadLayout.setVisibility(View.GONE);
		} else {
			holder.userHeadLayout.setVisibility(View.VISIBLE);
			holder.userHeadLayout.setHeadUrls(item.getLogo());
		}
		ViewUtils.bindBadgeText(item.getIsShowSign(), item.getSign(), holder.weMediaTag);

	}
	/**
	 * A "sub" item with category "source" opens the source page. Other "sub" items open the media
	 * page, and a "user" item with a non-empty id opens the user page. Any other type opens
	 * nothing.
	 */
	private void openSubscriptTarget(final ChannelItemBean item, final int position) {
		if (item == null)
			return;

		String type = item.getType();
		if ("sub".equals(type)) {
			if ("source".equals(item.getCatetype())) {
				//打开来源页面

				Extension extension = new Extension();
				extension.setType("source");
				Bundle extraOut = new Bundle();
				extraOut.putString("ifeng.we.media.type", item.getCatetype());
				extraOut.putString("ifeng.we.media.cid", item.getId());
				extraOut.putString("ifeng.we.media.name", TextUtils.isEmpty(item.getName()) ? "" : item.getName());
				extraOut.putString("ifeng.we.media.page_from", "");
				extension.getPageStatisticBean().setRef(channel.getId());
				LinkRouter.openExtensionInChannelWithBundle(context, extension, 1, null, extraOut);
			} else {
				//打开自媒体主页

				Extension extension = new Extension();
				extension.setType("weMedia");
				Bundle bundle = new Bundle();
				bundle.putString("ifeng.we.media.type", item.getCatetype());
				bundle.putString("ifeng.we.media.cid", item.getId());
				// Only this branch passes the name through stripEm, and only it sets rnum, which
				// is one-based: position 0 sends "1".
				bundle.putString("ifeng.we.media.name", TextUtils.isEmpty(item.getName()) ? "" : SearchTextUtil.stripEm(item.getName()));
				bundle.putString("ifeng.we.media.desc", TextUtils.isEmpty(item.getDesc()) ? "" : item.getDesc());
				bundle.putString("ifeng.we.media.page_from", "");
				extension.getPageStatisticBean().setRef(channel.getId());
				extension.getPageStatisticBean().setRnum(position + 1 + "");
				LinkRouter.openExtensionInChannelWithBundle(context, extension, 1, null, bundle);
			}

		} else if ("user".equals(type)) {
			//打开用户主页

			String userId = item.getId();
			if (!TextUtils.isEmpty(userId)) {
				// The user page also gets the one-based position, for example 2 for position 1.
				UserMainActivity.openUserMainWithRnum(context, userId, channel.getId(), position + 1);
			}
		}
	}

	@Override
	public int getLayoutRes() {
		return R.layout.ifeng_search_subscription_detail_checkout_item_new;
	}
}
