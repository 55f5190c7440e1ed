package unnamed;

public class ToastUtil2 {

    // ---- generated members
    public static void show(Object arg0, Object arg1) {
        
    }

    public void showMessage(String arg0) {
        
    }

    public static void showText(android.content.Context arg0, String arg1) {
        
    }

    public static void showToast(Object arg0, String arg1) {
        
    }
}
