package unnamed;

/** Told that the data behind a list changed. */
public interface OnDataChangedListener {
    void onDataChanged();
}
