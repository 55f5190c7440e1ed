package unnamed;

/**
 * Null checks on what a caller hands in (a context, a channel, a connection): the value comes
 * back unchanged, and a null one fails at once with NullPointerException.
 */
public class ContextInitializer {

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
