/*
 * Saves and restores a list view's scroll position, selection, filter text, check state and an
 * id-to-int map through a Parcel. The parcel constructor reads fields in the same order that
 * writeToParcel writes them. The map is flattened as a count followed by key/value pairs. The
 * public marker constructor and CREATOR are how instances get rebuilt from a parcel.
 */
package android.widget.code;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.collection.LongSparseArray;
import android.util.SparseBooleanArray;
import android.view.View;

import unnamed.StateMarker;
import unnamed.SavedStateCreator;

public class AbsListView$SavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<AbsListView$SavedState> CREATOR = new SavedStateCreator();

    long selectedId;
    long firstId;
    int viewTop;
    int position;
    int height;
    String filter;
    boolean offlineMode;
    int webViewHeight;

    SparseBooleanArray checkState;
    LongSparseArray<Integer> idToValue;

    /**
     * The marker argument is ignored; this only exposes the private parcel-reading constructor.
     */
    public AbsListView$SavedState(Parcel in, StateMarker marker) {
        this(in);
    }

    AbsListView$SavedState(Parcelable superState) {
        super(superState);
    }

    private AbsListView$SavedState(Parcel in) {
        super(in);

        // The reads must match writeToParcel field for field. A field added on one side only
        // shifts every later value and misreads the rest.
        selectedId = in.readLong();
        firstId = in.readLong();
        viewTop = in.readInt();
        position = in.readInt();
        height = in.readInt();
        filter = in.readString();
        // The boolean travels as a byte, so any nonzero byte reads back as true.
        offlineMode = in.readByte() != 0;
        webViewHeight = in.readInt();
        checkState = in.readSparseBooleanArray();
        int count = in.readInt();
        // A count of zero leaves idToValue null, so a map that was empty when written comes back
        // as null rather than empty.
        if (count > 0) {
            idToValue = new LongSparseArray<Integer>();
            for(int i = 0; i < count; i++) {
                long key = in.readLong();
                int value = in.readInt();
                idToValue.put(key, value);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        out.writeLong(selectedId);
        out.writeLong(firstId);
        out.writeInt(viewTop);
        out.writeInt(position);
        out.writeInt(height);
        out.writeString(filter);
        out.writeByte((byte) (offlineMode ? 1 : 0));
        out.writeInt(webViewHeight);
        out.writeSparseBooleanArray(checkState);
        // A null map is written as count 0, so the reader skips the pair loop instead of reading
        // entries that are not there.
        int count = 0;
        if (idToValue != null) {
            count = idToValue.size();
        }
        out.writeInt(count);
        // Each entry is a long key followed by an int value, in the map's index order. This is the
        // same layout the constructor's loop reads back.
        for(int i = 0; i < count; i++) {
            out.writeLong(idToValue.keyAt(i));
            out.writeInt(idToValue.valueAt(i));
        }
    }

    @Override
    public String toString() {
        // offlineMode, webViewHeight and idToValue are left out of this text.
        return "AbsListView.SavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " selectedId=" + selectedId
                + " firstId=" + firstId
                + " viewTop=" + viewTop
                + " position=" + position
                + " height=" + height
                + " filter=" + filter
                + " checkState=" + checkState + "}";
    }
}
