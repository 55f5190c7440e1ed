/*
 * Receives one plain-text log line per call from LogDispatcher.
 */
package unnamed;

public interface LogListener {
    void log(String msg);
}
