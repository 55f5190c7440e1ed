package unnamed;

/**
 * Told by the tab host when its tab is tapped again, left or shown again.
 */
public interface TabActionListener {

    void onRefreshTab();

    void onTabPaused();

    void onTabResumed();
}
