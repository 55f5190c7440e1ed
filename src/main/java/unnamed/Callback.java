package unnamed;

/**
 * Told by a header adapter that its items changed (HeaderAdapter.notifyCallback).
 */
public interface Callback {
    void onCallback();
}
