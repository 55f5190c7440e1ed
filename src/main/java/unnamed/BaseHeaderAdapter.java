/*
 * Keeps one Callback for its HeaderAdapter subclasses. notifyCallback forwards to it only when one
 * is set, and clearCallback drops it whatever argument is passed.
 */
package unnamed;

public abstract class BaseHeaderAdapter implements HeaderAdapter {
    private Callback callback;

    @Override
    public void notifyCallback() {
        if (callback != null) {
            callback.onCallback();
        }
    }


    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void clearCallback(Callback callback) {
        this.callback = null;
    }
}
