/*
 * Parcelable creator that rebuilds the list's saved state from a parcel, passing null as the
 * second constructor argument, and sizes arrays of it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.code.AbsListView$SavedState;

/**
 * Reads an AbsListView$SavedState back from its parcel.
 */
public class SavedStateCreator implements Parcelable.Creator<AbsListView$SavedState> {

    @Override
    public AbsListView$SavedState createFromParcel(Parcel in) {
        return new AbsListView$SavedState(in, null);
    }

    @Override
    public AbsListView$SavedState[] newArray(int size) {
        return new AbsListView$SavedState[size];
    }
}
