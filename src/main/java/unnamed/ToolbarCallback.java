package unnamed;

/**
 * A page fragment that brings its own collapsing toolbar; the list page's activity keeps the one it
 * shows.
 */
public interface ToolbarCallback {
}
