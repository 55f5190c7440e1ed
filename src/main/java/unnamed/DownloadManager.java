package unnamed;

public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    /** The downloads added in this run, by their address (and by their file once it has one). */
    private static final java.util.Map<String, com.tortemex.news2.download.DownloadInfo> DOWNLOADS =
            new java.util.concurrent.ConcurrentHashMap<String, com.tortemex.news2.download.DownloadInfo>();

    /**
     * Queues a download: it is known from now on under its address, and its listener is told; it is
     * then fetched into the app's files (a path on the news server is asked of it), known under its
     * file too once it is complete, and its listener is told again.
     */
    public static void addDownload(final com.tortemex.news2.download.DownloadInfo info) {
        if (info == null || info.getUrl() == null) {
            return;
        }
        DOWNLOADS.put(info.getUrl(), info);
        if (info.getFilePath() != null) {
            DOWNLOADS.put(info.getFilePath(), info);
        }
        if (info.getListener() != null) {
            info.getListener().onChange(info);
        }
        info.setStatus(com.tortemex.news2.download.DownloadTask.Status.STATE_DOWNLOADING.ordinal());
        new Thread(() -> {
            String url = info.getUrl().startsWith("/") ? AppConfig.SERVER + info.getUrl() : info.getUrl();
            java.io.File file = new java.io.File(com.tortemex.news2.IfengNewsApp.getInstance().getFilesDir(),
                    "downloads/" + Integer.toHexString(info.getUrl().hashCode()));
            int status = com.tortemex.news2.download.DownloadTask.Status.STATE_COMPLETED.ordinal();
            try {
                file.getParentFile().mkdirs();
                java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                int code = connection.getResponseCode();
                if (code >= 400) {
                    java.io.InputStream error = connection.getErrorStream();
                    if (error != null) {
                        error.close();
                    }
                    connection.disconnect();
                    throw new java.io.IOException("HTTP " + code);
                }
                try (java.io.InputStream in = connection.getInputStream();
                     java.io.OutputStream out = new java.io.FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                }
            } catch (Exception e) {
                file.delete();
                status = com.tortemex.news2.download.DownloadTask.Status.STATE_EXCEPTION.ordinal();
            }
            final int result = status;
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                info.setStatus(result);
                if (info.isCompleted()) {
                    info.setFilePath(file.getAbsolutePath());
                    DOWNLOADS.put(file.getAbsolutePath(), info);
                }
                if (info.getListener() != null) {
                    info.getListener().onChange(info);
                }
            });
        }).start();
    }

    /** Told the downloads that loadDownloads found. */
    public interface LoadCallback {
        void onLoaded(java.util.List<com.tortemex.news2.download.DownloadInfo> downloads);
    }

    /**
     * The downloads of this media type ("audio", "video") added in this run, once each, in a list
     * the callback may change.
     */
    public void loadDownloads(String mediaType, boolean includeDeleted, boolean onlyCompleted, LoadCallback callback) {
        java.util.List<com.tortemex.news2.download.DownloadInfo> found = new java.util.ArrayList<>();
        for (com.tortemex.news2.download.DownloadInfo info : new java.util.LinkedHashSet<>(DOWNLOADS.values())) {
            if (mediaType.equals(info.getMediaType()) && (includeDeleted || !info.isDeleted())
                    && (!onlyCompleted || info.isCompleted())) {
                found.add(info);
            }
        }
        callback.onLoaded(found);
    }

    /** The download queued under this address or file path, null when there is none. */
    public static com.tortemex.news2.download.DownloadInfo getDownloadInfo(String urlOrPath) {
        return urlOrPath == null ? null : DOWNLOADS.get(urlOrPath);
    }

    public static unnamed.DownloadManager getInstance() {
        return INSTANCE;
    }

    public static java.util.List<com.tortemex.android.games.task.ThreadTask> getTasks() {
        return com.tortemex.android.games.task.ThreadTask.getTasks();
    }

    private android.content.Context context;

    public DownloadManager() {
    }

    /** The game centre's downloads, stored through the app's context. */
    public DownloadManager(android.content.Context context) {
        this.context = context;
    }

    public int updateRecord(com.tortemex.android.games.bean.DownloadRecord record) {
        return new DownloadDao(context).update(record);
    }
}
