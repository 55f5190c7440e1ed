package unnamed;

/**
 * Told that the data a list shows changed, so that it redraws.
 */
public interface DataChangeListener {
    void onDataChanged(boolean changed);
}
