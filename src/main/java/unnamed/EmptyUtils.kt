/*
 * Decides whether any value counts as empty: null, an empty string, a zero-length array of any
 * component type, or an empty collection, map, AndroidX array map or Android/AndroidX sparse
 * container. Any other object is treated as non-empty.
 */
package unnamed

import android.os.Build
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.util.SparseIntArray
import androidx.collection.LongSparseArray
import androidx.collection.SimpleArrayMap
import java.lang.reflect.Array

class EmptyUtils {
    companion object {
        @JvmStatic
        fun isEmpty(obj: Any?): Boolean {
            if (obj == null) return true
            if (obj is String && obj.toString().isEmpty()) return true
            // Array.getLength works for primitive and object arrays alike, so int[] and String[]
            // both go through this one check.
            if (obj.javaClass.isArray && Array.getLength(obj) == 0) return true
            if (obj is Collection<*> && obj.isEmpty()) return true
            if (obj is Map<*, *> && obj.isEmpty()) return true
            if (obj is SimpleArrayMap<*, *> && obj.isEmpty()) return true
            if (obj is SparseArray<*> && obj.size() == 0) return true
            if (obj is SparseBooleanArray && obj.size() == 0) return true
            if (obj is SparseIntArray && obj.size() == 0) return true
            if (obj is LongSparseArray<*> && obj.size() == 0) return true
            // The platform LongSparseArray exists only from Jelly Bean on, so the SDK check comes
            // first. A type not matched above ends here with false.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && obj is android.util.LongSparseArray<*> && obj.size() == 0
        }

        @JvmStatic
        fun isNotEmpty(obj: Any?): Boolean = !isEmpty(obj)
    }
}
