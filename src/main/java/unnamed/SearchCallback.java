package unnamed;

/**
 * Told when the user picks a row of a search result (an article or an account).
 */
public interface SearchCallback {

    void onItemSelected(SearchItem item);
}
