package unnamed;

public class KeyboardUtil {

    // ---- generated members
    public static void setKeyboardVisible(android.content.Context arg0, android.widget.TextView arg1, boolean arg2) {
        
    }

    public static void setSoftInputVisible(android.content.Context arg0, android.widget.TextView arg1, boolean arg2) {
        
    }
}
