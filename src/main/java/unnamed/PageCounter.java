package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The page each list action ("default", "down", "up") asks for next; every action starts at 1.
 */
public class PageCounter {

    private final Map<String, Integer> pages = new HashMap<>();

    public synchronized int getPage(String action) {
        Integer page = pages.get(action);
        return page == null ? 1 : page;
    }

    /** After a successful load: the action's next request asks for the following page. */
    public synchronized void increment(String action) {
        pages.put(action, getPage(action) + 1);
    }

    /** Every action back to page 1. */
    public synchronized void reset() {
        pages.clear();
    }
}
