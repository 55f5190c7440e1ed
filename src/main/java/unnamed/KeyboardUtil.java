package unnamed;

/** Shows (focusing the field) or hides the soft keyboard for a text field, as SoftKeyUtil does. */
public class KeyboardUtil {

    public static void setKeyboardVisible(android.content.Context context, android.widget.TextView view, boolean visible) {
        SoftKeyUtil.toggleSoftInput(context, view, visible);
    }

    public static void setSoftInputVisible(android.content.Context context, android.widget.TextView view, boolean visible) {
        SoftKeyUtil.toggleSoftInput(context, view, visible);
    }
}
