/*
 * One shared instance, reached through getInstance, keeps the ad state and two most-recent-first
 * lists of up to 50 entries each. The methods that read or change that state are synchronized on
 * it. Tracking urls are fired from a single background thread that start creates. While there is
 * no such thread, before start or after stop, urls collect in pending and go out in order at the
 * next start.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tortemex.news2.bean.Channel;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The feed ads' tracking: calls each ad's tracking urls on its impression (once per ad), its
 * click and an empty ad slot, and keeps the recent channels, documents and keywords the user saw.
 * Runs between start and stop; what is tracked before start waits until then.
 */
public class ChannelRecordManager {

    /**
     * Caps history and keywords separately. remember drops the oldest entries beyond it.
     */
    private static final int MAX_HISTORY = 50;
    private static final ChannelRecordManager INSTANCE = new ChannelRecordManager();

    private final ArrayDeque<String> history = new ArrayDeque<>();
    private final ArrayDeque<String> keywords = new ArrayDeque<>();
    /**
     * Ad ids whose impression urls have already been fired. Nothing here clears the set, so each
     * id fires through record at most once for this instance.
     */
    private final Set<String> trackedAds = new HashSet<>();
    /**
     * Urls tracked while executor is null, kept in the order they arrived.
     */
    private final List<String> pending = new ArrayList<>();
    private ExecutorService executor;
    private AdInitParams params;
    private String channelId;

    public static ChannelRecordManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, AdInitParams params) {
        this.params = params;
    }

    public synchronized AdInitParams getParams() {
        return params;
    }

    /**
     * A second start while running does nothing. The first start replays pending in order and then
     * empties it.
     */
    public synchronized void start() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
            for (String url : pending) {
                call(url);
            }
            pending.clear();
        }
    }

    /**
     * shutdown lets calls already queued finish. With executor set to null, later urls go to
     * pending until the next start.
     */
    public synchronized void stop() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    /**
     * The channel id also goes into history, so history mixes channel ids with the document ids
     * from record(String).
     */
    public synchronized void setChannelId(String channelId) {
        this.channelId = channelId;
        remember(history, channelId);
    }

    public synchronized String getChannelId() {
        return channelId;
    }

    public synchronized void record(String id) {
        remember(history, id);
    }

    public void recordChannel(String channelId) {
        setChannelId(channelId);
    }

    public void addRecord(String id) {
        record(id);
    }

    public synchronized void addKeyword(String keyword) {
        remember(keywords, keyword);
    }

    public synchronized List<String> getHistory() {
        return new ArrayList<>(history);
    }

    public synchronized List<String> getKeywords() {
        return new ArrayList<>(keywords);
    }

    /** An ad shown in a list: its impression urls are called once per ad. */
    public synchronized void record(AdTrackingBean bean) {
        // An ad with an empty id skips the once-only check and fires every time. For example, two
        // calls with id "a1" fire only the first time, because the second add returns false.
        if (bean == null || (!TextUtils.isEmpty(bean.getAdId()) && !trackedAds.add(bean.getAdId()))) {
            return;
        }
        callAll(bean);
    }

    public void addAdTracking(AdTrackingBean bean) {
        record(bean);
    }

    /**
     * This and the next two methods fire the urls on every call, with no once-per-ad check.
     */
    public synchronized void addExposure(AdTrackingBean bean, Channel channel) {
        callAll(bean);
    }

    public synchronized void addNoAdExposure(AdTrackingBean bean, Channel channel) {
        callAll(bean);
    }

    public synchronized void addClick(AdTrackingBean bean) {
        callAll(bean);
    }

    /**
     * Whatever the event, only pvurls are fired, and empty urls are skipped. Callers hold the
     * lock, because this method reads executor and changes pending.
     */
    private void callAll(AdTrackingBean bean) {
        if (bean == null || bean.getPvurls() == null) {
            return;
        }
        for (String url : bean.getPvurls()) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            if (executor == null) {
                pending.add(url);
            } else {
                call(url);
            }
        }
    }

    /**
     * Callers reach this only while executor is non-null. The response is closed so its connection
     * can be reused. Failures are logged and dropped, with no retry.
     */
    private void call(final String url) {
        executor.execute(() -> {
            try {
                Request request = new Request.Builder().url(url).build();
                Response response = HttpClientHolder.getInstance().getClient().newCall(request).execute();
                response.close();
            } catch (Exception e) {
                AppLogger.info("ChannelRecordManager", "tracking " + url + ": " + e.getMessage());
            }
        });
    }

    /**
     * Moves the value to the front: with history [b, a], remembering a gives [a, b]. A 51st
     * distinct value pushes out the oldest. Null or empty values are ignored.
     */
    private static void remember(ArrayDeque<String> list, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        list.remove(value);
        list.addFirst(value);
        while (list.size() > MAX_HISTORY) {
            list.removeLast();
        }
    }
}
