package unnamed;

public class BeanLoader {

    // ---- generated members
    public static void addTask(unnamed.BeanLoadTask arg0) {
        
    }

    public static void cancelAll(com.tortemex.news2.activity.MySubscriptionNewActivity arg0) {
        
    }

    public static unnamed.BeanLoader create() {
        return null;
    }

    public static void execute(unnamed.BeanLoadTask arg0) {
        
    }

    public static Object getCache() {
        return null;
    }

    public static Object getConfig() {
        return null;
    }

    public static void getDisplayConfig() {
        
    }

    public static unnamed.BeanLoader getInstance() {
        return null;
    }

    public static Object getMixedCacheManager() {
        return null;
    }

    public static void load(Object arg0) {
        
    }

    public static void loadBean(unnamed.ImageRequest arg0) {
        
    }

    public static void startLoading(Object arg0) {
        
    }
}
