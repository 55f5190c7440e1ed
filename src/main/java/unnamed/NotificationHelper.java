package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * The notification of the audio being played: its title, album and whether it plays. A tap on it
 * sends "action_notification_click", which the play service answers by opening the audio page.
 */
public class NotificationHelper {

    private static final int NOTIFICATION_ID = 0x4155;
    private static final String CHANNEL_ID = "audio_play";
    private static NotificationHelper instance;

    private final Context context;

    private NotificationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    private NotificationManager manager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Shows (or updates) the notification. The thumbnails are not drawn; playStatus 2 is playing;
     * the loop modes are named in the text, the position is not shown.
     */
    public void show(Context caller, String thumbnail, String doubleIcon, String title, String album,
                     int playStatus, int position, boolean loopOne, boolean loopList) {
        NotificationManager manager = manager();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "audio", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        PendingIntent click = PendingIntent.getBroadcast(context, 0, new Intent("action_notification_click"),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        StringBuilder text = new StringBuilder(album == null ? "" : album);
        if (loopOne) {
            text.append(" · ").append("单曲循环");
        } else if (loopList) {
            text.append(" · ").append("列表循环");
        }
        builder.setSmallIcon(playStatus == 2 ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
                .setContentTitle(title)
                .setContentText(text.toString())
                .setContentIntent(click)
                .setOngoing(playStatus == 2);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void cancel() {
        manager().cancel(NOTIFICATION_ID);
    }
}
