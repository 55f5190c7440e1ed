/*
 * Renders one row of a fans list and lets the user follow or unfollow the person in that row.
 * createViewHolder builds an IfengFansHolder, and bindViewHolder casts to it and hands off to
 * bindFansItem. bindFansItem stores the context, fills in the name, avatar, VIP icon and
 * description, sets the follow icon and attaches a click listener. A click subscribes or
 * unsubscribes through SubscribeManager. On success the callback rebinds the icon, records an
 * action statistic and sends a local follow-count broadcast. The context field is shared by
 * binding and clicking, so a click uses whichever context was bound last.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.bean.FollowItemBean;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.IfengFansHolder;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

class FansAdapter extends ChannelItemRenderer {

    /**
     * Written on every bind, even for null items, and read only by the click path and its success
     * callback.
     */
    private Context context;

    @Override
    protected BaseChannelViewHolder createViewHolder(View view) {
        return createFansHolder(view);
    }

    @Override
    protected void bindViewHolder(Context context, View convertView, FollowListAdapter mAdapter, BaseChannelViewHolder headItem, int position, Object object) {
        // The cast holds only because createViewHolder returns an IfengFansHolder; any other
        // holder type throws ClassCastException.
        bindFansItem(context, convertView, mAdapter, (IfengFansHolder) headItem,position, object);
    }

    protected IfengFansHolder createFansHolder(View view) {
        return new IfengFansHolder(view);
    }

    protected void bindFansItem(Context context, View convertView, FollowListAdapter mAdapter, IfengFansHolder ifengFansHolder, int position, Object object) {
        this.context = context;
        // A null item returns before anything is bound, so the holder keeps its earlier views and
        // click listener.
        if (object == null)return;
        final FollowItemBean follow = (FollowItemBean) object;
        bindFansInfo(ifengFansHolder,follow);
        setFollowClickListener(ifengFansHolder, follow);
    }

    private void bindFansInfo(IfengFansHolder holder, FollowItemBean follow) {
        boolean isVip;
        // Any nonzero vip_level counts as VIP. VIP rows cap the name at 186 dp instead of 210 dp,
        // which is 24 dp less while the VIP icon is visible.
        if (follow.getVip_level() != 0) {
            holder.vipImageView.setVisibility(View.VISIBLE);
            isVip = true;
            holder.nameView.setMaxWidth(DensityUtil.dpToPx(186.0F));
        } else {
            holder.vipImageView.setVisibility(View.GONE);
            isVip = false;
            holder.nameView.setMaxWidth(DensityUtil.dpToPx(210.0F));
        }
        holder.nameView.setTextColor(ChannelItemRenderUtil.getTitleColor(holder.nameView.getContext(), isVip));
        // Fans rows hide the tag view whatever the data says.
        holder.daFenghaoTagView.setVisibility(View.GONE);

        holder.headView.setHeadUrls(follow.getLogo());
        holder.nameView.setText(follow.getName());
        // A null or empty description hides the view instead of showing blank text.
        if (!TextUtils.isEmpty(follow.getDesc())) {
            holder.descView.setText(follow.getDesc());
            holder.descView.setVisibility(View.VISIBLE);
        } else {
            holder.descView.setVisibility(View.GONE);
        }
        bindFollowButton(holder, follow);
    }

    /**
     * 关注状态设置
     * @param holder
     * @param followItemBean
     */
    private void bindFollowButton(IfengFansHolder holder, FollowItemBean followItemBean) {
        //自己关注自己时隐藏关注icon
        int icon;
        // The logged-in uid is compared with getId(), not getFollowid(), and this branch returns
        // before any icon is set.
        if (UserAccountPrefs.getInstance().isLoggedIn()
                && TextUtils.equals(UserAccountPrefs.getInstance().getString("uid"), followItemBean.getId())) {
            holder.checkBoxView.setVisibility(View.GONE);
            return;
        }
        else {
            // The holder is reused, so a button hidden for the user's own row must be made visible
            // again here.
            holder.checkBoxView.setVisibility(View.VISIBLE);
        }
        final String relation = followItemBean.getRelation();
        // Whether the row is followed comes from SubscribeManager, keyed by followid. The bean's
        // relation only chooses which followed icon to show.
        boolean hasSub = SubscribeManager.isFollowed(followItemBean.getFollowid());
        AppLogger.verbose("IfengFansHandler", "hasSub: " + hasSub + ", relation = " + relation);
        if (hasSub) {
            // Followed with relation "2" or "3" shows the mutual icon; followed with "0", "1",
            // null or any other value shows the followed icon. For example, hasSub true with
            // relation "3" gives icon_follow_each_other_normal.
            if ("0".equals(relation) || "1".equals(relation)) {
                icon = R.drawable.iv_followed_top;
            }
            else if ("2".equals(relation) || "3".equals(relation)) {
                icon = R.drawable.icon_follow_each_other_normal;
            }
            else {
                icon = R.drawable.iv_followed_top;
            }
        }
        else {
            icon = R.drawable.iv_follow_top;
        }
        holder.checkBoxView.setImageResource(icon);
    }

    /**
     * 关注按钮监听
     * @param ifengFansHolder
     * @param followItemBean
     */
    private void setFollowClickListener(IfengFansHolder ifengFansHolder, FollowItemBean followItemBean) {
        // The lambda captures this row's bean and holder, and each bind replaces the listener set
        // for the previous item.
        ifengFansHolder.checkBoxView.setOnClickListener(v -> onFollowClicked(followItemBean, ifengFansHolder, v));
    }

    private void onFollowClicked(FollowItemBean followItemBean, IfengFansHolder holder, View view) {
        // Read at click time. It chooses between subscribe and unsubscribe, and the callback uses
        // it to pick the statistic type.
        boolean hasSub = SubscribeManager.isFollowed(followItemBean.getFollowid());
        // The true call here is undone by updateFollowIcon(..., false) in both onSuccess and
        // onFailure, so the two calls bracket the request.
        SubscribeManager.updateFollowIcon(holder.checkBoxView, true);
        SubscribeManager.SubscribeCallback callback = new SubscribeManager.SubscribeCallback() {
            @Override
            public void onSuccess() {
                SubscribeManager.updateFollowIcon(holder.checkBoxView, false);
                // Rebinding asks isFollowed again, so the icon shows whatever SubscribeManager
                // reports after the request.
                bindFollowButton(holder, followItemBean);
                // hasSub was true before the click, which means this was an unsubscribe, so it
                // records chunsub; otherwise it records chsub.
                final StatisticUtil.StatisticRecordAction data_type = hasSub ? StatisticUtil.StatisticRecordAction.chunsub : StatisticUtil.StatisticRecordAction.chsub;
                // The statistic id is "ph_" plus the bean's id, not its followid.
                ActionStatistic.newActionStatistic().addId("ph_" + followItemBean.getId()).addPty(StatisticUtil.StatisticPageType.other.toString()).addType(data_type).start();
                Intent intent = new Intent("android.intent.action.UPDATE_FOLLOWNUM");
                // Sent through LocalBroadcastManager, so only receivers registered with it in this
                // app see the follow-count update.
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            @Override
            public void onFailure() {
                // On failure the icon is only reset; there is no rebind and no statistic.
                SubscribeManager.updateFollowIcon(holder.checkBoxView, false);
            }
        };
        if (!hasSub) {
            SubParamsBean subParams = new SubParamsBean();
            subParams.setContext(context);
            subParams.setFollowId(followItemBean.getFollowid());
            subParams.setType(getFollowType(followItemBean));
            subParams.setStatisticId(followItemBean.getId());
            subParams.setCallback(callback);
            SubscribeManager.subscribeWithToast(subParams);
        } else {
            // Unsubscribe takes only the followid and callback, while subscribe also carries the
            // context, type and statistic id.
            SubscribeManager.unsubscribe(followItemBean.getFollowid(), callback, true);
        }
    }

    private String getFollowType(FollowItemBean followItemBean) {
        // A null or empty type falls back to "weMedia". For example, type "" gives "weMedia" and
        // type "x" gives "x".
        return TextUtils.isEmpty(followItemBean.getType()) ? "weMedia" : followItemBean.getType();
    }

    @Override
    public int getLayoutRes() {
        // The same layout is used by FollowAdapter.
        return R.layout.ifeng_fans_layout;
    }
}
