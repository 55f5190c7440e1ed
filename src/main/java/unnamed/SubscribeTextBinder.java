/*
 * Binds a card's subscribe text and its dislike control. The text is always bound through
 * ChannelItemRenderUtil.bindFollowButton. It is shown only for a subscription with a follow id
 * that is not forbidden, and only then is a listener registered under that id to rebind the text.
 * The subscribe text's right margin is then adjusted to whether the dislike icon is visible.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.module_list.data.ItemData;

public class SubscribeTextBinder {
    public static void bindSubscribe(Context context,
                                     ChannelItemBean cardBean,
                                     TextView tvSubscribe,
                                     ImageView ivNegativeFeedback,
                                     View moreClickChange,
                                     String statisticId,
                                     int position,
                                     BaseChannelItem channelItem) {
        if(channelItem==null) return;
        Channel channel = channelItem.getChannel();
        BaseChannelItem.ActionCallback callback = channelItem.getCallback(channel);
        ItemData data = channelItem.getData();
        // Runs before the subscription checks, so the text is bound even when it is hidden right
        // after.
        ChannelItemRenderUtil.bindFollowButton(context, cardBean, tvSubscribe, channel, statisticId);
        FollowStateNotifier.FollowListener followListener = ()->bindSubscribeText(context, cardBean, tvSubscribe, channel, statisticId);
        SubscribeBean subscribe = cardBean.getSubscribe();
        if (subscribe == null) {
            ViewUtils.setViewVisibility(tvSubscribe,View.GONE);
            // Returning here skips the dislike binding for cards without a subscription.
            return;
        }
        // Following counts as forbidden only when the flag equals "1".
        boolean isForbid = subscribe.getForbidFollow() != null && TextUtils.equals(subscribe.getForbidFollow(), "1");
        if (TextUtils.isEmpty(subscribe.getFollowId()) || isForbid) {
            ViewUtils.setViewVisibility(tvSubscribe,View.GONE);
        }else {
            ViewUtils.setViewVisibility(tvSubscribe,View.VISIBLE);
            // The rebind listener is registered only while the text is visible.
            channelItem.dispatchAction(subscribe.getFollowId(),followListener);
        }
        bindNegativeFeedbackMargin(context, channel, tvSubscribe, ivNegativeFeedback,position,moreClickChange, callback, data);
    }
    private static void bindSubscribeText(Context context,ChannelItemBean cardBean,TextView tvSubscribe,Channel channel,String statisticId) {
        ChannelItemRenderUtil.bindFollowButton(context, cardBean, tvSubscribe, channel, statisticId);
    }
    private static void bindNegativeFeedbackMargin(Context context, Channel channel, TextView tvSubscribe, ImageView ivNegativeFeedback,int position,View moreClickChange, BaseChannelItem.ActionCallback callback, ItemData data) {
        if(channel != null && !TextUtils.isEmpty(channel.getId()) && channel.isShowNegativeFeedback()) {
            DislikeController.newBuilder(context)
                    .setCallback(callback)
                    .setTriggerView(moreClickChange)
                    .setAnchorView(ivNegativeFeedback)
                    .setCloseView(ivNegativeFeedback)
                    .setPosition(position)
                    .setChannel(channel)
                    .setItemData(data)
                    .show();
            // With the icon gone the text keeps a 15dp gap from the edge; with it visible the gap
            // is 0. An INVISIBLE icon leaves the margin unchanged.
            if(ivNegativeFeedback.getVisibility() == View.GONE) {
                setRightMargin(tvSubscribe, DeviceInfoUtils.dpToPx(context,15.0F));
            }else if(ivNegativeFeedback.getVisibility() == View.VISIBLE){
                setRightMargin(tvSubscribe,0);
            }
        }else {
            // Without feedback the icon is hidden and the text gets the 15dp margin.
            ivNegativeFeedback.setVisibility(View.GONE);
            setRightMargin(tvSubscribe,DeviceInfoUtils.dpToPx(context,15.0F));
        }

    }
    /**
     * The params are cast to LinearLayout.LayoutParams, so tvSubscribe must sit in a LinearLayout.
     */
    private static void setRightMargin(TextView tvSubscribe, int margin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvSubscribe.getLayoutParams();
        layoutParams.rightMargin = margin;
    }

}
