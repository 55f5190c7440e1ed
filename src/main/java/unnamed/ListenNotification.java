package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.calrebex.news.R;
import com.tortemex.news2.NotificationInfo;
import com.tortemex.news2.bean.ListenNewsList;
import com.tortemex.news2.service.TTSService;

/**
 * The notification of the news being read aloud: the title of the article, a tap opens the player
 * screen, and its buttons send the service's play, pause, next and close commands.
 */
public class ListenNotification {

    private static final int NID = 125;

    private final Service service;
    private String title;

    public ListenNotification(Service service) {
        this.service = service;
        this.title = service.getString(R.string.listen_notify_title);
    }

    public Notification build() {
        NotificationInfo info = NotificationInfo.builder().setChannel(NotificationInfo.NotifyChannel.AUDIO_STATUS_BAR).build(service);
        return new NotificationCompat.Builder(service, info.getChannelId())
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(command(TTSService.REQUEST_SHOW_PLAY))
                .addAction(0, service.getString(R.string.listen_notify_play), command(TTSService.REQUEST_RESUME))
                .addAction(0, service.getString(R.string.listen_notify_pause), command(TTSService.REQUEST_PAUSE))
                .addAction(0, service.getString(R.string.listen_notify_next), command(TTSService.REQUEST_NEXT))
                .addAction(0, service.getString(R.string.listen_notify_close), command(TTSService.REQUEST_CLOSE))
                .build();
    }

    /** Shows the title of the article about to be read; null keeps the last one. */
    public void update(ListenNewsList.DataBean.AudioListBean audio) {
        if (audio != null && audio.getTitle() != null) {
            title = audio.getTitle();
        }
        ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NID, build());
    }

    private PendingIntent command(int command) {
        return PendingIntent.getService(service, command, TTSService.buildCommandIntent(service, command),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
