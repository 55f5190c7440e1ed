/*
 * Listener told the new width and height when a dimension changes.
 */
package unnamed;

public interface DimensionChangeListener {
    void onDimensionChanged(int width, int height);
}
