package unnamed;

/** Told whether a scrolled page sits at its top, so an outer pager knows when it may take a drag. */
public interface ScrollTopListener {
    void onScrollTop();

    void onScrollNotTop();
}
