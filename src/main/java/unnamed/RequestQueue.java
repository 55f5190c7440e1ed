package unnamed;

public class RequestQueue {

    // ---- generated members
    public static void a() {
        
    }

    public static void add(unnamed.ImageRequest arg0) {
        
    }

    public static void addRequest(unnamed.HttpRequest arg0) {
        
    }

    public static void cancel(com.tortemex.news2.activity.TopicDetailModuleActivity arg0) {
        
    }

    public static void cancelAll(Object arg0) {
        
    }

    public static void cancelRequests(androidx.fragment.app.Fragment arg0) {
        
    }

    public static void flushPending() {
        
    }

    public static Object getCache() {
        return null;
    }

    public static Object getObjectCache() {
        return null;
    }

    public static Object getReadRecordStore() {
        return null;
    }

    public static void getSender() {
        
    }

    public static Object getStorage() {
        return null;
    }

    public void start() {
        
    }

    public void stop() {
        
    }
}
