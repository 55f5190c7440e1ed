package unnamed;

public class CollectionUtils {

    // ---- generated members
    public static boolean isEmpty2(java.util.List arg0) {
        return false;
    }

    public static boolean isNotEmpty(java.util.List arg0) {
        return false;
    }
}
