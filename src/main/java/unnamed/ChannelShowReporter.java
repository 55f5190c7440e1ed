/*
 * One shared instance sends each report to BackgroundCleaner.addRecord as a type and info pair.
 * Exposures are sent as Gson JSON and channel shows as the channel string. add, pause, resume and
 * stop are synchronized, so waiting reports keep their order.
 */
package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.bean.statistics.ExposureReportBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports item exposures and channel shows through the statistic records. While the app is in
 * the background (paused) reports wait, and go out on resume; stop sends what waits.
 */
public class ChannelShowReporter {

    private static final String TYPE_EXPOSURE = "exposure";
    private static final String TYPE_CHANNEL = "chshow";

    private static final ChannelShowReporter INSTANCE = new ChannelShowReporter();

    /**
     * Each entry is {type, info}, kept in the order reports arrived.
     */
    private final List<String[]> pending = new ArrayList<>();
    private boolean paused;

    public static ChannelShowReporter getInstance() {
        return INSTANCE;
    }

    public void report(ExposureReportBean bean) {
        reportExposure(bean);
    }

    public void reportExposure(ExposureReportBean bean) {
        // A null bean is dropped, and so is an empty channel below.
        if (bean != null) {
            add(TYPE_EXPOSURE, GsonHelper.toJson(bean));
        }
    }

    public void reportChannel(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            add(TYPE_CHANNEL, channel);
        }
    }

    private synchronized void add(String type, String info) {
        if (paused) {
            pending.add(new String[]{type, info});
        } else {
            BackgroundCleaner.addRecord(type, info);
        }
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        flush();
    }

    /**
     * After sending what waits, stop holds later reports the same way pause does, until resume.
     */
    public synchronized void stop() {
        flush();
        paused = true;
    }

    /**
     * Called only from resume and stop, which already hold the lock.
     */
    private void flush() {
        for (String[] record : pending) {
            BackgroundCleaner.addRecord(record[0], record[1]);
        }
        pending.clear();
    }
}
