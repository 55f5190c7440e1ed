package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.tortemex.news2.IfengNewsApp;

/**
 * Stands in for the Oppo push SDK's manager, which this build does not carry: its notification
 * settings call opens the system's notification settings page of the app.
 */
public class OppoPushHelper {

    private static final OppoPushHelper INSTANCE = new OppoPushHelper();

    public static OppoPushHelper getInstance() {
        return INSTANCE;
    }

    public void openNotificationSettings() {
        Context context = IfengNewsApp.getInstance();
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
