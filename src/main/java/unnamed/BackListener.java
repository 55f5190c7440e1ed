package unnamed;

/** Told when the user centre pager is flung back (swiped to leave the page). */
public interface BackListener {
    void onBack();
}
