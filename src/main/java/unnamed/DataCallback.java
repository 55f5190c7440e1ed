package unnamed;

/** Takes the data a manager hands to the screens registered with it; each dispatches by type. */
public interface DataCallback {
    void onDataReceived(Object data);
}
