package unnamed;

public class ListUtils {

    // ---- generated members
    public static boolean hasText(String arg0) {
        return false;
    }

    public static boolean isEmpty(java.util.List arg0) {
        return false;
    }

    public static Object isNotEmpty(Object arg0) {
        return null;
    }
}
