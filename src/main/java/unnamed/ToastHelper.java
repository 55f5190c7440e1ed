package unnamed;

public class ToastHelper {

    // ---- generated members
    public static Object from(Object arg0) {
        return null;
    }

    public void show(String arg0) {
        
    }

    public static void show(android.app.Activity arg0, String arg1) {
        
    }

    public static Object with(androidx.fragment.app.FragmentActivity arg0) {
        return null;
    }
}
