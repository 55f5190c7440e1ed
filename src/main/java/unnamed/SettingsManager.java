package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortemex.news2.IfengNewsApp;

/**
 * App-wide settings kept across runs: the app version that last ran.
 */
public class SettingsManager {

    private static final SettingsManager INSTANCE = new SettingsManager();

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return IfengNewsApp.getInstance().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public void setAppVersion(String version) {
        prefs().edit().putString("app_version", version).apply();
    }

    public String getAppVersion() {
        return prefs().getString("app_version", "");
    }
}
