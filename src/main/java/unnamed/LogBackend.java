/*
 * Static log fan-out: each level method takes this thread's pending tag and passes through log(),
 * which adds any stack trace and hands the text to every added printer that accepts that level and
 * tag.
 */
package unnamed;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The log behind FileLogger: a message goes, under the tag set last, to every printer added that
 * takes its level and tag. error() formats its message with the arguments and appends the stack trace.
 */
public class LogBackend {

    private static final String DEFAULT_TAG = "LogBackend";
    private static final List<LogPrinter> printers = new CopyOnWriteArrayList<>();
    /**
     * The tag lasts one call per thread: setTag("a"), then info(x), then warn(y) logs x under "a"
     * and y under DEFAULT_TAG.
     */
    private static final ThreadLocal<String> tag = new ThreadLocal<>();

    public static void addPrinter(LogPrinter printer) {
        if (printer != null) {
            printers.add(printer);
        }
    }

    public static void setTag(String newTag) {
        tag.set(newTag);
    }

    public static void info(Object message) {
        log(Log.INFO, currentTag(), String.valueOf(message), null);
    }

    public static void debug(String message) {
        log(Log.DEBUG, currentTag(), message, null);
    }

    public static void warn(String message) {
        log(Log.WARN, currentTag(), message, null);
    }

    public static void error(Throwable tr, String message, Object... args) {
        String text = message;
        // Only with arguments does String.format run, so error(e, "100%") keeps its literal
        // percent sign instead of failing to format.
        if (message != null && args != null && args.length > 0) {
            text = String.format(message, args);
        }
        log(Log.ERROR, currentTag(), text, tr);
    }

    public static void logRemote(String message) {
        log(Log.INFO, currentTag(), message, null);
    }

    public static void log(int level, String logTag, String message, Throwable tr) {
        String text = message == null ? "" : message;
        if (tr != null) {
            text = text + "\n" + Log.getStackTraceString(tr);
        }
        String t = logTag == null ? DEFAULT_TAG : logTag;
        // The copy-on-write list lets addPrinter run during this loop without disturbing it; a
        // printer added mid-loop is not seen here.
        for (LogPrinter printer : printers) {
            if (printer.isLoggable(level, t)) {
                printer.print(level, t, text);
            }
        }
    }

    private static String currentTag() {
        String t = tag.get();
        // Removing after reading is what makes a tag last for one call, and it leaves no tag
        // behind on a reused thread.
        tag.remove();
        return t == null ? DEFAULT_TAG : t;
    }
}
