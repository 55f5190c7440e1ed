package unnamed;

public class IoUtils {

    // ---- generated members
    public static void clearAppDownloadDir() {
        
    }

    public static void closeQuietly(okhttp3.Response arg0) {
        
    }

    public static void copyFile(String arg0, String arg1) {
        
    }

    public static void copyToClipboard(com.tortemex.news2.IfengNewsApp arg0, String arg1) {
        
    }

    public static void deleteFile(java.io.File arg0) {
        
    }

    public static Object getAppDownloadDir() {
        return null;
    }
}
