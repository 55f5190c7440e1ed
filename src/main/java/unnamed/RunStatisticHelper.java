package unnamed;

import android.app.Activity;
import android.net.Uri;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.util.StatisticUtil;

/**
 * The "in" statistic of an app start: where the start came from (launcher, push, link...) and
 * the link it opened. It is sent again when the app returns to the foreground after a restart.
 */
public class RunStatisticHelper implements ActivityStateListener {

    private static final RunStatisticHelper INSTANCE = new RunStatisticHelper();

    private int source;
    private Uri uri;
    private boolean restart;

    public static RunStatisticHelper getInstance() {
        return INSTANCE;
    }

    public void registerForegroundListener() {
        IfengNewsApp.getInstance().addOnForegroundStateChangedListener(this);
    }

    public void record(int source, Uri uri) {
        this.source = source;
        this.uri = uri;
    }

    public void reset() {
        source = 0;
        uri = null;
    }

    public int getSource() {
        return source;
    }

    public Uri getUri() {
        return uri;
    }

    public void setRestart(boolean restart) {
        this.restart = restart;
    }

    /** Records the source and sends the "in" statistic when a start is due. */
    public void runInStatistic(int source, Uri uri) {
        record(source, uri);
        IfengNewsApp app = IfengNewsApp.getInstance();
        if (StatisticUtil.shouldSendStartStatistic(app)) {
            StringBuilder info = new StringBuilder("src=").append(source);
            if (uri != null) {
                info.append("$ref=").append(uri);
            }
            StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.in, info.toString());
        }
    }

    /** Back in the foreground: a restart counts as a new start. */
    @Override
    public void onActivityReady(Activity activity) {
        if (restart) {
            restart = false;
            runInStatistic(source, uri);
        }
    }

    @Override
    public void onStateChanged(boolean homePressed, boolean restart) {
    }
}
