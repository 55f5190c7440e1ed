package unnamed;

/**
 * One output of LogBackend (logcat, a file, ...): it says which messages it takes and prints them.
 */
public interface LogPrinter {

    void print(int level, String tag, String message);

    boolean isLoggable(int level, String tag);
}
