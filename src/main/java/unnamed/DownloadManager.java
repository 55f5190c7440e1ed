package unnamed;

public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    /** The downloads added in this run, by their address (and by their file once it has one). */
    private static final java.util.Map<String, com.tortemex.news2.download.DownloadInfo> DOWNLOADS =
            new java.util.concurrent.ConcurrentHashMap<String, com.tortemex.news2.download.DownloadInfo>();

    /** Queues a download: it is known from now on under its address, and its listener is told. */
    public static void addDownload(com.tortemex.news2.download.DownloadInfo info) {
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
