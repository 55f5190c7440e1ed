package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.tortemex.news2.util.StatisticUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The statistic record queue. A record is "time#type#info" (info: key=value pairs joined by "$").
 * Records wait in memory; clean() sends them in one request ("@" between records) to the statistic
 * url; on close, startCleanup/finishCleanup write what is left to a file that the next clean() sends.
 */
public class BackgroundCleaner {

    /** Deepest list position seen per channel, and its pending "upscreen" record. */
    public static final Map<String, String> upScreenCounts = new ConcurrentHashMap<>();
    public static final Map<String, String> upScreenActions = new ConcurrentHashMap<>();

    private static final String PENDING_FILE = "statistic_pending";
    private static final String PREFS = "statistic_prefs";
    private static final List<String> records = new ArrayList<>();
    private static BackgroundCleaner instance;

    private final Context context;

    private BackgroundCleaner(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized BackgroundCleaner getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundCleaner(context);
        }
        return instance;
    }

    /** Record time, e.g. "2024-01-31+08:05:09". */
    public static String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss", Locale.US).format(new Date());
    }

    public static String getCurrentTime() {
        return getTime();
    }

    public static void addRecord(String type, String info) {
        if (TextUtils.isEmpty(type) || info == null) {
            return;
        }
        synchronized (records) {
            records.add(getTime() + "#" + type + "#" + info);
        }
    }

    public static void saveRecord(String type, String record) {
        addRecord(type, record);
    }

    /** Records queued and not sent yet. */
    public static List<String> getRecords() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    /** A key without the record separators, e.g. "srhkey_a#b" gives "srhkey_ab". */
    public static String cleanKey(String key) {
        return key == null ? "" : key.replaceAll("[#$@&=]", "");
    }

    /** Url-encodes each parameter value of "url?k=v&k2=v2" that is not encoded yet. */
    public static String encodeParams(String url) {
        if (url == null) {
            return null;
        }
        int q = url.indexOf('?');
        if (q < 0) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url.substring(0, q + 1));
        String[] params = url.substring(q + 1).split("&");
        for (int i = 0; i < params.length; i++) {
            String p = params[i];
            int eq = p.indexOf('=');
            if (i > 0) {
                sb.append('&');
            }
            if (eq < 0) {
                sb.append(p);
                continue;
            }
            String value = p.substring(eq + 1);
            sb.append(p, 0, eq + 1).append(value.indexOf('%') >= 0 ? value : encode(value));
        }
        return sb.toString();
    }

    /** Appends one request (url and its parameters) to the file that clean() sends later. */
    public static synchronized void saveToFile(String url, String params) throws IOException {
        if (instance == null) {
            return;
        }
        FileWriter writer = new FileWriter(new File(instance.context.getCacheDir(), PENDING_FILE), true);
        try {
            writer.write(url + "?" + params + "\n");
        } finally {
            writer.close();
        }
    }

    /** Sends what is queued. */
    public static void clean() {
        if (instance != null) {
            instance.send();
        }
    }

    /** Queues a record line given by a page ("type#info" or a full record) and sends at once when asked. */
    public static void clean(String record, boolean sendNow) {
        if (!TextUtils.isEmpty(record)) {
            synchronized (records) {
                records.add(record.startsWith(getTime().substring(0, 4)) ? record : getTime() + "#" + record);
            }
        }
        if (sendNow && instance != null) {
            instance.send();
        }
    }

    /** The app closes: the pending upscreen records join the queue. */
    public static void startCleanup() {
        synchronized (records) {
            for (String action : upScreenActions.values()) {
                records.add(getTime() + "#" + action);
            }
        }
        upScreenActions.clear();
        upScreenCounts.clear();
    }

    /** The app closes: what is still queued is written for the next start. */
    public static void finishCleanup() {
        String data = takeRecords();
        if (!TextUtils.isEmpty(data)) {
            try {
                saveToFile(StatisticUtil.stadigUrl, "datatype=newsapp&session=" + encode(data));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** 1 on the first run of a newly installed or updated version, else 0. */
    public int getUpdateFlag() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String version = String.valueOf(info.versionName);
            String last = prefs.getString("reported_version", null);
            if (!version.equals(last)) {
                prefs.edit().putString("reported_version", version).apply();
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private static String takeRecords() {
        synchronized (records) {
            if (records.isEmpty()) {
                return "";
            }
            String data = TextUtils.join("@", records);
            records.clear();
            return data;
        }
    }

    private void send() {
        final String data = takeRecords();
        final File pending = new File(context.getCacheDir(), PENDING_FILE);
        if (TextUtils.isEmpty(data) && !pending.exists()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(data)) {
                    request(StatisticUtil.stadigUrl + "?datatype=newsapp&session=" + encode(data));
                }
                synchronized (BackgroundCleaner.class) {
                    if (pending.exists()) {
                        try {
                            BufferedReader reader = new BufferedReader(new FileReader(pending));
                            String line;
                            while ((line = reader.readLine()) != null) {
                                if (!TextUtils.isEmpty(line)) {
                                    request(line);
                                }
                            }
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        pending.delete();
                    }
                }
            }
        }, "statistic-send").start();
    }

    /** Sends through the app's HTTP client, so the news.server setting decides where it goes. */
    private static void request(String url) {
        try {
            HttpClientHolder.getInstance().fetch(url, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
