package unnamed;

import android.text.TextUtils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe emptiness checks for lists, maps, arrays and text.
 */
public class ListUtils {

    public static final Companion Companion = new Companion();

    public static <T> boolean isEmpty(Collection<T> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static <T> boolean isNotEmpty(Collection<T> c) {
        return !isEmpty(c);
    }

    public static boolean isNotEmpty(Map<?, ?> m) {
        return !isEmpty(m);
    }

    /** A bean (not a list) is "not empty" when it is there. */
    public static boolean isNotEmpty(Object o) {
        return o != null;
    }

    public static boolean isNotEmpty(Object[] a) {
        return !isEmpty(a);
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !TextUtils.isEmpty(s);
    }

    public static boolean hasText(String s) {
        return s != null && !s.trim().isEmpty();
    }

    /** True when the text holds something. */
    public static boolean isValid(CharSequence s) {
        return !TextUtils.isEmpty(s);
    }

    /** True when the index is a position of the list. */
    public static boolean isValid(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    /** The same checks for Kotlin callers that go through the companion. */
    public static final class Companion {
        public boolean isEmpty(Collection<?> c) {
            return ListUtils.isEmpty(c);
        }

        public boolean isNotEmpty(Collection<?> c) {
            return ListUtils.isNotEmpty(c);
        }
    }
}
