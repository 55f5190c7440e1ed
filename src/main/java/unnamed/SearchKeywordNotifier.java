/*
 * Shows and cancels an ongoing notification whose custom layout displays two search keywords.
 * showNotification builds the RemoteViews, attaches one PendingIntent per clickable area, posts
 * the notification under a fixed id on the push channel and records a statistic.
 * cancelNotification removes that same id, but only after showNotification has stored the
 * NotificationManager on this instance.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.tortemex.news2.NotificationInfo;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.SearchKeyWord;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 搜索关键词常驻通知栏
 */
public class SearchKeywordNotifier {

    private WeakReference<Context> contextRef;
    private ArrayList<SearchKeyWord> keywords;
    private NotificationManager notificationManager;

    public SearchKeywordNotifier(Context context, ArrayList<SearchKeyWord> keywords) {
        if (context != null) {
            // Only the application context is kept, and weakly; if it was null or has been
            // collected, showNotification returns without doing anything.
            contextRef = new WeakReference<>(context.getApplicationContext());
        }
        this.keywords = keywords;
    }

    public void showNotification(String leftKeyword, String rightKeyword) {
        Context context = contextRef == null ? null : contextRef.get();
        if (context == null) {
            return;
        }
        RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_remote_item_view);
        mRemoteViews.setTextViewText(R.id.notification_left_tv, leftKeyword);
        mRemoteViews.setTextViewText(R.id.notification_righ_tv, rightKeyword);
        // Each click target uses its own request code because PendingIntents whose intents differ
        // only in extras would otherwise be the same one, and FLAG_UPDATE_CURRENT would overwrite
        // the other keyword.
        mRemoteViews.setOnClickPendingIntent(R.id.notification_lin_view_group, createSearchIntent(context, "", 10));
        mRemoteViews.setOnClickPendingIntent(R.id.notification_left_tv, createSearchIntent(context, leftKeyword, 11));
        mRemoteViews.setOnClickPendingIntent(R.id.notification_righ_tv, createSearchIntent(context, rightKeyword, 12));
        mRemoteViews.setOnClickPendingIntent(R.id.notification_see_more_tv, createSettingsIntent(context));

        NotificationInfo notificationInfo = NotificationInfo.builder()
                .setChannel(NotificationInfo.NotifyChannel.PUSH)
                .build(context);
        String CHANNEL_ID_PUSH = notificationInfo.getChannelId();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID_PUSH);
        // Ongoing keeps the notification from being swiped away; no timestamp is shown.
        builder.setSmallIcon(R.drawable.icon)
                .setOngoing(true)
                .setShowWhen(false)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        // The custom layout is assigned on the built Notification, replacing its standard content
        // view.
        notification.contentView = mRemoteViews;
        // The fixed id makes repeated calls replace one notification rather than stack new ones,
        // and matches the id cancelNotification removes.
        notificationManager.notify(4661, notification);
        // A display statistic is recorded on every call that posts the notification.
        recordShowStatistics();
    }

    private void recordShowStatistics() {
        StatisticUtil.recordDwInfoType(StatisticUtil.ActionId.tzlan.toString(), StatisticUtil.StatisticPageType.acquaint.toString());
    }

    public void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(4661);
        }
    }

    /**
     * 创建搜索关键字或直接跳转搜索页面Intent
     *
     * @param context      Context
     * @param keyword      搜索关键字
     * @param requestCode  请求码
     * @return PendingIntent
     */
    private PendingIntent createSearchIntent(Context context, String keyword, int requestCode) {
        Intent intent = new Intent(context, IfengTabMainActivity.class);
        intent.setAction("action.com.ifeng.news2.alive_notification");
        intent.putExtra("extra.com.ifeng.news.link.type", "search");
        // Code 10 opens the plain search page; 11 and 12 add the keyword and ask for the result
        // page directly; any other code adds no search extras.
        switch (requestCode) {
            case 10: // 跳转搜索页
                break;
            case 11: // 搜索关键字一结果
            case 12: // 搜索关键字二结果
                intent.putExtra("query", keyword);
                intent.putExtra("search_word_type", 1001);
                intent.putExtra("goto_search_result", true);
                break;
        }
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 创建跳转推送设置Intent
     *
     * @param context      Context
     * @return PendingIntent
     */
    private PendingIntent createSettingsIntent(Context context) {
        Intent intent = new Intent(context, IfengTabMainActivity.class);
        intent.setAction("action.com.ifeng.news2.alive_notification");
        intent.putExtra("extra.com.ifeng.news.link.type", "settingPush");
        // Request code 13 keeps this intent apart from the three search intents.
        return PendingIntent.getActivity(context, 13, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
