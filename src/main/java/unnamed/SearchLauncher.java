package unnamed;

/**
 * Opens the search page under the name some callers use: it is {@link SearchTextUtil}.
 */
public class SearchLauncher extends SearchTextUtil {
}
