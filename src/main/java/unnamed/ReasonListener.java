/*
 * Callback through which the value of the chosen feedback reason is passed to whatever hosts the
 * reason list.
 */
package unnamed;

public interface ReasonListener {
    void onReasonSelected(String value);
}
