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

    public static Object getTasks() {
        return null;
    }
}
