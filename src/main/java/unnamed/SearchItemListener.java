package unnamed;

/**
 * Told when the user taps a row of the old search result.
 */
public interface SearchItemListener {

    void onSearchItemClick(SearchItem item);
}
