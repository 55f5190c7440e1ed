package unnamed;

public class DownloadManager {

    // ---- generated members
    public static void addDownload(com.tortemex.news2.download.DownloadInfo arg0) {
        
    }

    public static com.tortemex.news2.download.DownloadInfo getDownloadInfo(String arg0) {
        return null;
    }

    public static unnamed.DownloadManager getInstance() {
        return null;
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
