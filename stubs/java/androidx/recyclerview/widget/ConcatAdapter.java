/*
 * Unlike AndroidX's ConcatAdapter, which passes on each child's range changes shifted by that
 * child's offset, every child change here becomes notifyDataSetChanged, so the whole list rebinds.
 */
package androidx.recyclerview.widget;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for androidx.recyclerview's ConcatAdapter (recyclerview 1.2, newer than the 1.1.0 AAR
 * this build uses): shows the rows of several adapters one after another. Each adapter's view types
 * are kept apart by its index; any change in one of them refreshes the whole list.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ConcatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPES_PER_ADAPTER = 1 << 16;
    private final List<RecyclerView.Adapter> adapters;

    public ConcatAdapter(@NonNull RecyclerView.Adapter<? extends RecyclerView.ViewHolder>... adapters) {
        this.adapters = new ArrayList<>(Arrays.asList(adapters));
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };
        for (RecyclerView.Adapter adapter : this.adapters) {
            adapter.registerAdapterDataObserver(observer);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (RecyclerView.Adapter adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < adapters.size(); i++) {
            RecyclerView.Adapter adapter = adapters.get(i);
            if (position < adapter.getItemCount()) {
                // Where the library maps view types through a registry, this stub encodes them
                // directly: adapter 2 with child type 3 gives 2 * 65536 + 3 = 131075.
                return i * TYPES_PER_ADAPTER + adapter.getItemViewType(position);
            }
            position -= adapter.getItemCount();
        }
        throw new IndexOutOfBoundsException();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.Adapter adapter = adapters.get(Math.floorDiv(viewType, TYPES_PER_ADAPTER));
        return adapter.onCreateViewHolder(parent, Math.floorMod(viewType, TYPES_PER_ADAPTER));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        for (RecyclerView.Adapter adapter : adapters) {
            if (position < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, position);
                return;
            }
            position -= adapter.getItemCount();
        }
    }
}
