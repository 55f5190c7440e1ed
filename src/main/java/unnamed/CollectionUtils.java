package unnamed;

import java.util.Collection;

/**
 * Null-safe emptiness checks for collections and texts.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return c != null && !c.isEmpty();
    }

    public static boolean isNotEmpty(CharSequence s) {
        return s != null && s.length() > 0;
    }

    /** Any other object counts as empty only when it is null. */
    public static boolean isNotEmpty(Object o) {
        return o != null;
    }
}
