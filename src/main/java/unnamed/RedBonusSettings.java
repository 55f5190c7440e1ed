package unnamed;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.tortemex.news2.IfengNewsApp;

/**
 * Whether RedBonusNotificationService sounds its alert: the user's red-packet alert setting
 * ("red_bonus_alert", on until switched off) and whether the app may read notifications at all.
 */
public class RedBonusSettings {

    public static boolean isAlertEnabled() {
        return AppSettings.getBoolean3(IfengNewsApp.getInstance(), "red_bonus_alert", true);
    }

    public static boolean isListenerEnabled() {
        Context context = IfengNewsApp.getInstance();
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }
}
