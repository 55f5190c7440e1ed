/*
 * Sets or clears the launcher badge count by starting BadgeNotificationService with a msg_count
 * extra. setBadge sends 1, while clearBadge sends 0 and also resets a stored badge preference to
 * 0.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.tortemex.news2.service.BadgeNotificationService;

public class BadgeUtils {
    
    private static void sendBadgeCount(Context cxt, int messageCount){
        try {
            Intent badge = new Intent(cxt, BadgeNotificationService.class);
            badge.putExtra("msg_count", messageCount);
            // Failures to start the service are printed and swallowed, and the log line still
            // runs.
            cxt.startService(badge);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLogger.verbose("BadgeUtils", "setBadge" + cxt);
    }
    public static void setBadge(Context cxt){
        sendBadgeCount(cxt, 1);
    }
    
    public static void clearBadge(Context cxt) {
        AppLogger.verbose("BadgeUtils", "clearBadge" + cxt);
        try {
            Intent badge = new Intent(cxt, BadgeNotificationService.class);
            badge.putExtra("msg_count", 0);
            cxt.startService(badge);
            
            // Written only after startService returns without throwing, so a failed start leaves
            // the stored value unchanged.
            AppSettings.putInt(cxt.getApplicationContext(), "ifeng_badge_key", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static int getBadgeValue(int defaultValue) {
        return 1;
    }
}
