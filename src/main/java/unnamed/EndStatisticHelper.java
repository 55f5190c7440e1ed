package unnamed;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.util.StatisticUtil;

/**
 * The "end" statistic of a session: sent when the app goes to the background, and the session's
 * entry time set again when it comes back.
 */
public class EndStatisticHelper implements ActivityStateListener {

    private static final EndStatisticHelper INSTANCE = new EndStatisticHelper();

    public static EndStatisticHelper getInstance() {
        return INSTANCE;
    }

    public void registerForegroundListener() {
        IfengNewsApp.getInstance().addOnForegroundStateChangedListener(this);
    }

    /** Back in the foreground: a new session starts. */
    @Override
    public void onActivityReady(Activity activity) {
        if (IfengNewsApp.isEndStatisticSent) {
            PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
                    .putLong("entryTime", System.currentTimeMillis()).apply();
            IfengNewsApp.isEndStatisticSent = false;
        }
    }

    /** Gone to the background: by home when the system dialogs were closed, else by back. */
    @Override
    public void onStateChanged(boolean homePressed, boolean restart) {
        if (!IfengNewsApp.isEndStatisticSent) {
            StatisticUtil.sendEndStatus(homePressed ? StatisticUtil.EndStatus.home : StatisticUtil.EndStatus.back);
        }
    }
}
