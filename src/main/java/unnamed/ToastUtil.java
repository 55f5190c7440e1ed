package unnamed;

public class ToastUtil {

    // ---- generated members
    public static Object create(Object arg0) {
        return null;
    }

    public static Object from(Object arg0) {
        return null;
    }

    public static unnamed.ToastUtil getInstance(Object arg0) {
        return null;
    }

    public static void getToast(com.tortemex.news2.activity.TVColumnWemediaCenterActivity arg0) {
        
    }

    public static unnamed.ToastUtil make(Object arg0) {
        return null;
    }

    public static void show(com.tortemex.news2.activity.QualityReadingActivity arg0) {
        
    }

    public static void showCopySuccessToast() {
        
    }

    public static void showDislikeToast() {
        
    }

    public static void showError(String arg0) {
        
    }

    public void showFailure() {
        
    }

    public static void showMessage(String arg0) {
        
    }

    public static void showNetworkError() {
        
    }

    public static void showNoNetwork() {
        
    }

    public static void showNoNetworkToast() {
        
    }

    public static void showToast(android.content.Context arg0, String arg1) {
        
    }

    public static Object with(Object arg0) {
        return null;
    }
}
