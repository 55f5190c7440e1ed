/*
 * Copies the message, and any extras from the optional bundle, into a PushData. It wraps the
 * PushData in a package-restricted broadcast intent and posts an auto-cancelling notification. The
 * notification uses the channel id that PushChannelManager keeps, so PushChannelManager.init must
 * have run first.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.PushData;

/**
 * Shows a received push in the notification bar, under the package-name tag and the message's
 * notification id. Clicking it sends the NOTIFICATIN_CLICKED broadcast that opens the pushed article.
 */
public class PushNotificationBuilder2 {
    private static final PushNotificationBuilder2 INSTANCE = new PushNotificationBuilder2();

    public static PushNotificationBuilder2 getInstance() {
        return INSTANCE;
    }

    public void build(Context context, PushMessage message, boolean isRecordMessage, Bundle b) {
        PushData pushData = new PushData();
        pushData.setTitle(message.getTitle());
        pushData.setContent(message.getMessage());
        pushData.setAid(message.getAid());
        pushData.setType(message.getType());
        pushData.setPushResource(message.getResource());
        // With no bundle, the extra fields of PushData stay unset.
        if (b != null) {
            pushData.setStaticId(b.getString("staticId"));
            pushData.setFollowId(b.getString("followid"));
            pushData.setPushType(b.getString("pushtype"));
            pushData.setBackChannel(b.getString("backChannel"));
            pushData.setBackTab(b.getString("backTab"));
            pushData.setGuid(b.getString("guid"));
            pushData.setOpenSplash(b.getString("openSplash"));
            pushData.setJumpToPosition(b.getString("jumpToPosition"));
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("push_data", pushData);
        Intent click = new Intent("action.com.ifeng.news2.push.NOTIFICATIN_CLICKED");
        // Setting the package keeps the click broadcast inside this app.
        click.setPackage(context.getPackageName());
        click.putExtra("extra.com.ifeng.news2.push.bundle", bundle);
        // The request code is the notify id, so each notify id gets its own pending intent.
        // FLAG_UPDATE_CURRENT swaps in the newest extras when the same id repeats.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, message.getNotifyId(), click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // If init was never called, the channel id is null here.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, PushChannelManager.getInstance().getChannelId())
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(message.getTitle())
                .setContentText(message.getMessage())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tag plus notify id identify the notification. A repeat of both replaces the shown
        // one instead of adding another.
        manager.notify(context.getPackageName(), message.getNotifyId(), builder.build());
    }
}
