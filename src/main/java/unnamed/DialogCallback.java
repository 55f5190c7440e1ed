/*
 * DialogQueue's notifications when a dialog fails to show, shows, or is dismissed.
 */
package unnamed;

public interface DialogCallback {
    void onShowFailed();
    void onShown();
    void onDismissed();
}
