package unnamed;

/**
 * A page of a tabbed parent told when the parent is hidden or shown again, so that it stops what
 * plays on it.
 */
public interface VisibilityAwareFragment {

    void onTabHidden(boolean hidden);
}
