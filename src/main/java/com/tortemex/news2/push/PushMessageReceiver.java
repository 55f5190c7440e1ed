/*
 * Handles push-related broadcasts: message, wake-up and live-start intents are read from one
 * bundle extra and passed to showPushNotification, while notification clicks go to
 * PushIntentHandler. showPushNotification checks the push switch, picks a notification id and
 * wraps the fields in a PushMessage. It hands that message first to PushDispatcher and then to
 * PushNotificationBuilder2. Notification ids are tracked per title in a static map shared by all
 * instances, which is loaded from the push database when empty, and in a rotating
 * last_notification_id setting. After every broadcast, whatever its action, the launcher badge is
 * refreshed.
 */
package com.tortemex.news2.push;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.util.StatisticUtil;

import java.util.HashMap;

import unnamed.ContextInitializer;
import unnamed.AppLogger;
import unnamed.AppSettings;
import unnamed.NetworkUtils;
import unnamed.PushChannelManager;
import unnamed.PushDispatcher;
import unnamed.PushIntentHandler;
import unnamed.PushMessage;
import unnamed.PushNotificationBuilder2;
import unnamed.PushUtils;
import unnamed.BadgeUtils;
import unnamed.TimingManager;
import unnamed.UserMessageManager;

public class PushMessageReceiver extends BroadcastReceiver {
    // 通知标题 -> 通知id
    public static HashMap<String, String> notificationIdByTitle = new HashMap<>();
    private NotificationManager notificationManager;

    /**
     * Returns the system NotificationManager, fetching it only on the first call for this instance
     * and reusing it afterwards.
     */
    private NotificationManager getNotificationManager(@NonNull Context context) {
        ContextInitializer.checkNotNull(context);
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return notificationManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.verbose("PushLog_PushMessageReceiver", "onReceive message");
        // Must run before any branch reads notificationIdByTitle, so a fresh process sees ids
        // persisted earlier.
        loadNotificationIdMap();

        Bundle b = intent.getBundleExtra("extra.com.ifeng.news2.push.bundle");
        if ("action.com.ifeng.news2.push.IPUSH_MESSAGE".equals(intent.getAction()) && b != null) {
            String type = b.getString("type");
            String title = b.getString("title");
            String message = b.getString("message");
            String aid = b.getString("aid");
            String sound = b.getString("sound");
            String id = b.getString("id");
            String img = b.getString("img");
            AppLogger.verbose("PushNews", "type=" + type + ",aid=" + aid + ",id=" + id);
            // Absent keys fall back to run_access true, show_notification_flag 0, notifi_id -1 (no
            // id) and is_record_message false; the other ints read as 0 when missing.
            boolean runAccess = b.getBoolean("run_access", true);
            int messageType = b.getInt("push_message_type");
            int resource = b.getInt("push_resource");
            int showFlag = b.getInt("show_notification_flag", 0);
            int notifiId = b.getInt("notifi_id", -1);
            boolean isRecordMessage = b.getBoolean("is_record_message", false);
            // 该标题已有通知记录时，取消 notifi_id 对应的通知
            if (notifiId != -1 && notificationIdByTitle.containsKey(title)) {
                int needCancelId = -1;
                try {
                    // A missing or non-numeric stored value leaves needCancelId at -1, so nothing
                    // is cancelled.
                    needCancelId = Integer.parseInt(notificationIdByTitle.get(title));
                } catch (Exception e) {
                    e.printStackTrace();
                    needCancelId = -1;
                }

                // The stored id only decides whether to cancel; the notification actually
                // cancelled is notifiId, tagged with the package name.
                if (needCancelId != -1) {
                    getNotificationManager(context).cancel(context.getPackageName(), notifiId);
                }
            }
            showPushNotification(context, title, message, aid, sound, type, img, messageType, id, runAccess, resource, showFlag, isRecordMessage, b);
        } else if ("action.com.ifeng.news2.wakeup.message".equals(intent.getAction())) {
            // Wake-up messages use the same bundle extra, and their id goes into the aid slot.
            // Because type is null, the TextUtils.isEmpty(type) check in showPushNotification lets
            // the notification through even with the push switch off.
            Bundle wakeupBundle = intent.getBundleExtra("extra.com.ifeng.news2.push.bundle");
            showPushNotification(context,
                    wakeupBundle.getString("title"),
                    wakeupBundle.getString("message"),
                    wakeupBundle.getString("id"),
                    "notification_sound",
                    null,
                    null,
                    wakeupBundle.getInt("push_message_type"),
                    "",
                    true,
                    0,
                    -1,
                    false,
                    b);
            StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.udpc, "type=" + StatisticUtil.StatisticRecordAction.wkup);
        }
        // 开播推送
        else if ("action.com.ifeng.news2.sportslive.message".equals(intent.getAction())) {
            String type = b.getString("type");
            String title = b.getString("title");
            String aid = b.getString("aid");

            // 开播消息成功之后需要从TimingStore中删除掉
            TimingManager.removeTiming(aid);   // 按aid(vids)删除消息

            // 然后检查是否需要添加，开播消息管理中的展示
            UserMessageManager.getInstance().addUserMessage(aid, type, title);
            // Shown as message type 1 with runAccess false, so no access record is written for it.
            showPushNotification(context, title, "", aid, "notification_sound", type, "", 1, "", false, 0, -1, false, b);
        } else if ("action.com.ifeng.news2.push.NOTIFICATIN_CLICKED".equals(intent.getAction())) {
            PushIntentHandler.onPushNotificationClick(context, intent);
        }
        // Runs for every action, matched or not: the stored count is read first, then the badge is
        // set, then the key is overwritten with the value BadgeUtils derives from the old count.
        int pushCount = AppSettings.getInt3(context.getApplicationContext(), "ifeng_badge_key", 0);
        BadgeUtils.setBadge(context.getApplicationContext());
        AppSettings.putInt(context.getApplicationContext(), "ifeng_badge_key", BadgeUtils.getBadgeValue(pushCount));
    }

    /**
     * 显示通知
     */
    private void showPushNotification(Context context, String title, String message, String aid,
                                      String sound, String type, String img, int messageType,
                                      String id, boolean runAccess, int resource, int showFlag,
                                      boolean isRecordMessage, Bundle b) {
        AppLogger.verbose("PushLog_PushMessageReceiver", "showNotification4IpushMessage");

        // 需要弹出通知（检测）
        if (PushUtils.isPushSwitchOn(context) || "update".equals(type) || TextUtils.isEmpty(type) || resource == 1) {
            // The notification goes ahead if the push switch is on, the type is update or empty,
            // or resource is 1. Access is recorded only when runAccess is set and the network is
            // available.
            boolean isAppInForeground = NetworkUtils.isNetworkAvailable(context);
            if (runAccess && isAppInForeground) {
                PushUtils.recordPushAccess(b.getString("staticId"), showFlag, isRecordMessage, b);
            }

            PushChannelManager.getInstance().init(context);
            int notifyId = getNotificationId(context, title, isRecordMessage);
            // Saved after getNotificationId, which reads this same key, so the next non-record
            // message rotates on from this id.
            AppSettings.putInt(context, "last_notification_id", notifyId);

            PushMessage pushMessage = new PushMessage();
            pushMessage.setTitle(title);
            pushMessage.setMessage(message);
            pushMessage.setAid(aid);
            pushMessage.setSound(sound);
            pushMessage.setType(type);
            pushMessage.setImg(img);
            pushMessage.setMessageType(messageType);
            pushMessage.setId(id);
            pushMessage.setRunAccess(runAccess);
            pushMessage.setResource(resource);
            pushMessage.setShowFlag(showFlag);
            pushMessage.setNotifyId(notifyId);

            // Both calls receive the same PushMessage and raw bundle, and dispatch happens before
            // the notification is built.
            PushDispatcher.getInstance().dispatch(pushMessage,b);
            PushNotificationBuilder2.getInstance().build(context,pushMessage,isRecordMessage,b);
        } else {
            AppLogger.error("PushLog_PushMessageReceiver", "don't show push");
        }
    }

    /**
     * 获取通知栏 notification 的id
     */
    private int getNotificationId(Context mContext, String title, boolean isRecordMessage) {
        // Record messages reuse the id remembered for their title; other messages advance the
        // shared counter. For example, a last id of 4 gives (4 + 1) % 5 = 0.
        int notificationId;
        if (isRecordMessage) { // 按标题取已记录的id
            notificationId = getCachedNotificationId(title);
        } else { // 在0~4之间循环使用id
            notificationId = (AppSettings.getInt3(mContext, "last_notification_id", 0) + 1) % 5;
            // Overwrites any earlier id for the same title; record messages and the cancel check
            // in onReceive later read this value.
            notificationIdByTitle.put(title, notificationId + "");
        }
        return notificationId;
    }

    private int getCachedNotificationId(String title) {
        // Stays 15 when the title is unknown or its stored value is not a number.
        int notificationId = 15; // 预处理不应该跟默认取首页id 一样
        if (!notificationIdByTitle.isEmpty() && notificationIdByTitle.containsKey(title)) {
            try {
                notificationId = Integer.parseInt(notificationIdByTitle.get(title));
            } catch (NumberFormatException e) {
            }
        }

        return notificationId;
    }

    /**
     * 通知id存储到硬盘后，需要去硬盘中取一下，然后放到内存中
     */
    private void loadNotificationIdMap() {
        // Reloads from the push database only when the map is null or empty; a non-empty map is
        // never refreshed from disk here.
        if (notificationIdByTitle == null || notificationIdByTitle.isEmpty()) {
            notificationIdByTitle = IfengNewsApp.getInstance().getPushDBUtil().getNotificationIdMap();
        }
    }
}
