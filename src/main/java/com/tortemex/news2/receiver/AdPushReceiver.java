/*
 * Turns a timed broadcast into push messages for ad subscriptions. It does this only while the
 * push switch is on. It looks up the shared AppConfig.adSubscriptions list, and for each entry
 * whose time equals the broadcast's time value it sends a push-message broadcast carrying a
 * bundle, then calls MessageUtils.notifyUpdate.
 */
package com.tortemex.news2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tortemex.news2.bean.AdSubscriptionBean;

import java.util.List;

import unnamed.AppConfig;
import unnamed.MessageUtils;
import unnamed.PushUtils;

public class AdPushReceiver extends BroadcastReceiver {

    /**
     * 到达广告推送时间时，将对应的广告订阅作为推送消息广播出去
     */
    @Override
	public void onReceive(Context context, Intent intent) {

        // A missing extra reads as 0, which then matches only subscriptions whose time is 0.
        long extra = intent.getLongExtra("com.tortemex.news2.push.adPushTimeKey", 0);

        if (PushUtils.isPushSwitchOn(context)) {
            List<AdSubscriptionBean> adSubscriptionBeans = AppConfig.adSubscriptions;
            for (AdSubscriptionBean adSubscriptionBean : adSubscriptionBeans) {
                // Matching is exact, and it is not limited to one entry. Two subscriptions with
                // the same time each send their own broadcast and each trigger notifyUpdate.
                if (adSubscriptionBean.getTime() == extra) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", adSubscriptionBean.getTitle());
                    bundle.putString("message", adSubscriptionBean.getContent());
                    bundle.putString("aid", adSubscriptionBean.getDocumentId());
                    bundle.putString("sound", "notification_sound");
                    bundle.putString("type", adSubscriptionBean.getType());
                    Intent intent1 = new Intent("action.com.ifeng.news2.push.IPUSH_MESSAGE");
                    intent1.putExtra("extra.com.ifeng.news2.push.bundle", bundle);
                    context.sendBroadcast(intent1);
                    MessageUtils.notifyUpdate(context);
                }
            }
        }
    }
}
