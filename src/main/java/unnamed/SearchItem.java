package unnamed;

import java.io.Serializable;

/**
 * A row of a search result list that can be picked (an article or an account); the result screens
 * decide by its kind what opening it does.
 */
public class SearchItem implements Serializable {
}
