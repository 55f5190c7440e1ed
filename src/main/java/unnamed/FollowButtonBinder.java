/*
 * Binds a feed item's follow controls and its negative-feedback close view from the item's
 * SubscribeBean. The follow state is read from SubscribeManager.isFollowed on every bind. In the
 * followed state the view passed as follow is shown, and tapping it opens a cancel-follow dialog.
 * In the unfollowed state the view passed as followedBtn is shown, and tapping it subscribes the
 * user, after a login check. bindFollow also registers a listener under the follow id through the
 * item's dispatchAction, so a later notification re-runs the same state binding on the same views.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.bean.AddSubscribeBean;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.CancelFollowDialogFragment;

public class FollowButtonBinder {

    /**
     * Channel, action callback and item data all come from channelItem, so nothing is bound when
     * it is null.
     */
    public static void bindFollow(Context context, SubscribeBean subscribe, View follow, View followedBtn,View closeView, View anchor, int position,BaseChannelItem channelItem) {
        if(channelItem==null) return;
        Channel channel= channelItem.getChannel();
        BaseChannelItem.ActionCallback callback = channelItem.getCallback(channel);
        ItemData data = channelItem.getData();
        // Without a subscription neither follow view is shown, but the dislike control can still
        // appear.
        if(subscribe == null) {
            ViewUtils.setViewVisibility(follow,View.GONE);
            ViewUtils.setViewVisibility(followedBtn,View.GONE);
            bindNegativeFeedback(context,channel,closeView,callback,anchor,position,data);

            return;
        }
        bindFollowState(context,follow,followedBtn,closeView,anchor,position,channel,subscribe,data,callback);
        // The listener captures the same views and bean, so a notification redraws whichever state
        // SubscribeManager now reports.
        FollowStateNotifier.FollowListener followListener = ()->rebindFollow(context,follow,followedBtn,closeView,anchor,position,channel,subscribe,data,callback);
        channelItem.dispatchAction(subscribe.getFollowId(),followListener);

    }
    private static void rebindFollow(Context context, View follow, View followedBtn,View closeView, View anchor, int position, Channel channel,SubscribeBean subscribe,ItemData data,BaseChannelItem.ActionCallback callback) {
        bindFollowState(context,follow,followedBtn,closeView,anchor,position,channel,subscribe,data,callback);
    }
    private static void bindFollowState(Context context, View follow, View followedBtn, View closeView,View anchor, int position, Channel channel,SubscribeBean subscribe,ItemData data,BaseChannelItem.ActionCallback callback) {
        if(SubscribeManager.isFollowed(subscribe.getFollowId())){
            bindFollowedState(context,follow,followedBtn,closeView,subscribe,data);
        }else {
            bindUnfollowState(context,follow,followedBtn,closeView,anchor,position,channel,subscribe,data,callback);
        }
    }
    /**
     * closeView is hidden here, so the dislike control never shows next to a followed source. The
     * touch area is widened by 30 before the tap listener is attached.
     */
    private static void bindFollowedState(Context context, View follow, View followedBtn, View closeView, @NonNull SubscribeBean subscribe, ItemData data) {
        String cateid = subscribe.getId();
        String followType = subscribe.getType();
        ViewUtils.setViewVisibility(follow,View.VISIBLE);
        ViewUtils.setViewVisibility(followedBtn,View.GONE);
        ViewUtils.setViewVisibility(closeView,View.GONE);
        ChannelItemRenderUtil.expandTouchAreaAll(follow, 30);
        // cateid is taken from subscribe.getId() for the cancel dialog, while the subscribe path
        // reads getCateid().
        ViewUtils.setClickListener(follow,(v)->showCancelFollowDialog(subscribe,cateid,followType,follow,data,context,v));
    }
    private static void showCancelFollowDialog(SubscribeBean subscribe,String cateid,String followType, View follow,ItemData data, Context context,View v){
        String financeName = subscribe.getCatename();
        String followId = subscribe.getFollowId();
        AddSubscribeBean addSubscribeBean = new AddSubscribeBean(financeName, cateid, followId, followType);
        // The last argument is false only for items whose adapter type is 117.
        CancelFollowDialogFragment cancelSubscriptionDialog = CancelFollowDialogFragment.newInstance(follow, addSubscribeBean, !isSpecialAdapterType(data));
        // Any other context leaves the tap without a visible effect.
        if(context instanceof FragmentActivity){
            FragmentActivity activity = (FragmentActivity) context;
            cancelSubscriptionDialog.show(activity.getSupportFragmentManager(), null);
        }
    }
    private static void bindUnfollowState(Context context, View follow, View followedBtn, View closeView,View anchor, int position, Channel channel, @NonNull SubscribeBean subscribe, ItemData data,BaseChannelItem.ActionCallback callback) {
        // The dislike control is bound before the follow views, so it can appear alongside the
        // subscribe button.
        bindNegativeFeedback(context,channel,closeView,callback,anchor,position,data);
        ViewUtils.setViewVisibility(follow,View.GONE);
        // When following is forbidden, both follow views end up GONE and the item shows no follow
        // control.
        if (subscribe.isForbidFollow()) {
            ViewUtils.setViewVisibility(followedBtn,View.GONE);
        }else {
            ChannelItemRenderUtil.expandTouchAreaAll(followedBtn, 30);
            //未订阅
            ViewUtils.setViewVisibility(followedBtn,View.VISIBLE);
            String financeName = subscribe.getCatename();
            String cateid = subscribe.getCateid();
            String followId = subscribe.getFollowId();
            ViewUtils.setClickListener(followedBtn,(v)->onFollowClick(channel,context,followId,data, cateid, financeName,follow,followedBtn,closeView,anchor,position,subscribe,callback,v));
        }
    }

    private static void onFollowClick(Channel channel,Context context,String followId,ItemData data, String cateid, String financeName,View follow,View followedBtn,View closeView,View anchor,int position,SubscribeBean subscribe,BaseChannelItem.ActionCallback callback,View v) {
        // The statistic id falls back to null when no channel is bound. It is also reused as the
        // login dialog's ref.
        String statisticsId = channel != null ? channel.getId() : null;
        // Repeated taps inside the throttle window are dropped before any login check or request.
        if(ClickThrottle.isThrottled()) return;

        // A logged-out user gets the login dialog, opened for result with request code 1000. No
        // subscription request is sent on this tap.
        if (!UserAccountPrefs.getInstance().isLoggedIn()) {
            Extension extension = new Extension();
            extension.setType("login_dialog");
            extension.getPageStatisticBean().setRef(statisticsId);
            LinkRouter.openExtensionInChannelForResult(context, extension, 1, null, 1000);
            return;
        }
        SubParamsBean subParamsBean = new SubParamsBean();
        subParamsBean.setContext(context);
        subParamsBean.setFollowId(followId);
        subParamsBean.setType(subscribe.getType());
        subParamsBean.setStatisticId(statisticsId);
        // On success the code records a statistic, broadcasts the follow-count update locally and
        // rebinds. The rebind reads isFollowed again, so the views switch state without waiting
        // for the listener.
        subParamsBean.setCallback(new SubscribeManager.SubscribeCallback() {
            @Override
            public void onSuccess() {
                boolean isFavorite = isSpecialAdapterType(data);
                // The action is btnset for adapter type 117 and btnsub otherwise. The source name
                // is UTF-8 encoded as a request parameter.
                ActionStatistic.newActionStatistic().addId(cateid)
                        .addPty(StatisticUtil.StatisticPageType.ch.toString()).addType(isFavorite ? StatisticUtil.StatisticRecordAction.btnset : StatisticUtil.StatisticRecordAction.btnsub)
                        .addSrc(StringUtil.encodeGetParamsByUTF_8(financeName)).start();
                Intent intent = new Intent("android.intent.action.UPDATE_FOLLOWNUM");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                bindFollowState(context,follow,followedBtn,closeView,anchor,position,channel,subscribe,data,callback);
            }

            @Override
            public void onFail() {

            }
        });
        SubscribeManager.subscribeWithToast(subParamsBean);
    }
    private static void bindNegativeFeedback(Context context,Channel channel,View closeView, BaseChannelItem.ActionCallback callback, View anchor,int position, ItemData data) {
        // All three conditions are needed: a channel, a non-empty channel id and the channel's
        // feedback flag. anchor triggers the popup, and closeView serves as both its anchor and
        // its close view.
        if (channel != null && !TextUtils.isEmpty(channel.getId())  && channel.isShowNegativeFeedback()) {
            DislikeController.newBuilder(context)
                    .setCallback(callback)
                    .setTriggerView(anchor)
                    .setAnchorView(closeView)
                    .setCloseView(closeView)
                    .setPosition(position)
                    .setChannel(channel)
                    .setItemData(data)
                    .show();
            ChannelItemRenderUtil.expandTouchAreaAll(closeView, 30);
        }else {
            ViewUtils.setViewVisibility(closeView,View.GONE);
        }

    }
    /**
     * Returns false when the item data cannot be converted to a ChannelItemBean.
     */
    private static boolean isSpecialAdapterType(ItemData item) {
        ChannelItemBean channelItemBean = ModuleDataUtils.toChannelItemBean(item);
        if(channelItemBean==null) return false;
        int type = channelItemBean.getAdapterType();
        return type== 117;
    }

}
