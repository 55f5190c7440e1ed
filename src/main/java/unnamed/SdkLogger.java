/*
 * log forwards a line only when a callback is installed and its isOpen returns true; otherwise the
 * line is dropped.
 */
package unnamed;

/** Where the core library writes its log. */
public class SdkLogger {

    public interface Callback {
        void log(String module, String message);

        boolean isOpen();
    }

    private static volatile Callback callback;

    public static void setCallback(Callback cb) {
        callback = cb;
    }

    public static void log(String module, String message) {
        // Reads the volatile field once, so a concurrent setCallback(null) cannot change it
        // between the check and the call.
        Callback cb = callback;
        if (cb != null && cb.isOpen()) {
            cb.log(module, message);
        }
    }
}
