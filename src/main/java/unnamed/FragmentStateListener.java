package unnamed;

/** Told when a fragment is shown to or hidden from the user. */
public interface FragmentStateListener {
    void onVisibleChanged(boolean isVisible);
}
