package unnamed;

public class PopupUtil {

    // ---- generated members
    public static Object showDialogSafely(Object arg0) {
        return null;
    }
}
