package unnamed;

/**
 * Marks the AbsListView$SavedState constructor that its Parcelable creator calls.
 */
public final class StateMarker {

    private StateMarker() {
    }
}
