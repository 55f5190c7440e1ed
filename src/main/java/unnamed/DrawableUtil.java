package unnamed;

public class DrawableUtil {

    // ---- generated members
    public static android.net.Uri fileToUri(java.io.File arg0) {
        return null;
    }

    public static android.net.Uri fromResource(Object arg0) {
        return null;
    }

    public static android.net.Uri getByFile(Object arg0) {
        return null;
    }

    public static android.net.Uri getDrawable(Object arg0) {
        return null;
    }

    public static android.net.Uri getResourceUri(int arg0) {
        return null;
    }

    public static android.net.Uri loadDrawable(int arg0) {
        return null;
    }
}
