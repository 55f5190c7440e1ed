/*
 * Lets a RecyclerView show header views above the adapter's items, footer views below them, and an
 * empty view in its place while the adapter has no items. setAdapter wraps the given adapter in
 * HeaderFooterAdapter, which offsets positions by the header count, relays the inner adapter's
 * changes and gives each header and footer its own view type; getAdapter hands back the inner
 * adapter. Header and footer views live in two lists shared with the wrapper, so adding or
 * removing one notifies the wrapper when one is set.
 */
package com.jaltavia.view.recyclerview;

public class UniversalRecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public UniversalRecyclerView(android.content.Context context) {
        super(context);
    }

    public UniversalRecyclerView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public UniversalRecyclerView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeader(android.view.View view) {
        addHeaderView(view);
    }

    /**
     * Header types count up from Integer.MIN_VALUE and footer types start at MIN_VALUE / 2, both
     * negative ranges, so an inner adapter's own types must lie outside them or its rows would be
     * taken for headers or footers.
     */
    private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE;
    private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE / 2;

    private final java.util.List<android.view.View> headerViews = new java.util.ArrayList<>();
    private final java.util.List<android.view.View> footerViews = new java.util.ArrayList<>();
    private HeaderFooterAdapter wrapper;
    /**
     * Keyed by identity: each header view gets its type the first time getItemViewType reaches it
     * and keeps it until removed, so a type maps back to that one view.
     */
    private final java.util.Map<android.view.View, Integer> headerTypes = new java.util.IdentityHashMap<>();
    private int nextHeaderType = HEADER_TYPE_BASE;

    /** The view shows above the adapter's items; it scrolls with them. */
    public void addHeaderView(android.view.View view) {
        headerViews.add(view);
        if (wrapper != null) {
            // The new header takes the last header position, just before the adapter's items.
            wrapper.notifyItemInserted(headerViews.size() - 1);
        }
    }

    public void removeHeaderView(android.view.View view) {
        int index = headerViews.indexOf(view);
        if (index >= 0) {
            headerViews.remove(index);
            // Its type goes too, so headerForType no longer returns a removed view.
            headerTypes.remove(view);
            if (wrapper != null) {
                wrapper.notifyItemRemoved(index);
            }
        }
    }

    public boolean containsHeaderView(android.view.View view) {
        return headerViews.contains(view);
    }

    public java.util.List<android.view.View> getHeaderViews() {
        return headerViews;
    }

    /** The view shows below the adapter's items; it scrolls with them. */
    public void addFooterView(android.view.View view) {
        footerViews.add(view);
        if (wrapper != null) {
            // The notify comes after the add, so getItemCount() - 1 is the new footer's position
            // at the end of the list.
            wrapper.notifyItemInserted(wrapper.getItemCount() - 1);
        }
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    /** The adapter that was set, without the header and footer rows. */
    @Override
    public Adapter getAdapter() {
        // Callers see the adapter they set; the wrapper stays internal.
        return wrapper == null ? null : wrapper.inner;
    }

    public int getItemCount() {
        return getAdapter() == null ? 0 : getAdapter().getItemCount();
    }

    private android.view.View emptyView;

    /**
     * Registered on the inner adapter so that the empty view follows inserts, removals and full
     * changes.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    /** As ListView's: the view shows, and the list hides, while the adapter holds no items. */
    public void setEmptyView(android.view.View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(emptyObserver);
            // Unhooks both observers from the previous inner adapter, so that adapter no longer
            // drives this list once it is replaced.
            old.unregisterAdapterDataObserver(wrapper.observer);
        }
        // A new wrapper for each adapter; its constructor registers the wrapper's own observer on
        // that adapter.
        wrapper = adapter == null ? null : new HeaderFooterAdapter(adapter);
        super.setAdapter(wrapper);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        // The list itself hides while empty, so its header and footer rows hide with it.
        setVisibility(empty ? GONE : VISIBLE);
    }

    /** Shows the header views, then the wrapped adapter's items, then the footer views. */
    private class HeaderFooterAdapter extends Adapter<ViewHolder> {
        final Adapter<ViewHolder> inner;
        final AdapterDataObserver observer;

        @SuppressWarnings("unchecked")
        HeaderFooterAdapter(Adapter adapter) {
            inner = adapter;
            observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Each range is shifted by the header count before being announced; example:
                    // with 2 headers, a change at inner position 0 is list position 2.
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is announced as a full change instead of being mapped to shifted
                    // positions.
                    notifyDataSetChanged();
                }
            };
            inner.registerAdapterDataObserver(observer);
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Example: with 2 headers, 5 items and 1 footer, position 1 gets the second header's
            // type, position 4 the inner type of item 2, and position 7 gets FOOTER_TYPE_BASE + 0,
            // the first footer.
            int innerCount = inner.getItemCount();
            if (position < headerViews.size()) {
                android.view.View header = headerViews.get(position);
                Integer type = headerTypes.get(header);
                if (type == null) {
                    type = nextHeaderType++;
                    headerTypes.put(header, type);
                }
                return type;
            }
            if (position >= headerViews.size() + innerCount) {
                return FOOTER_TYPE_BASE + position - headerViews.size() - innerCount;
            }
            return inner.getItemViewType(position - headerViews.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
            // Header types are checked first, then the footer range (the type minus
            // FOOTER_TYPE_BASE is the footer's index); any other type belongs to the inner
            // adapter.
            android.view.View view = headerForType(viewType);
            if (view == null && viewType >= FOOTER_TYPE_BASE && viewType < FOOTER_TYPE_BASE + footerViews.size()) {
                view = footerViews.get(viewType - FOOTER_TYPE_BASE);
            } else if (view == null) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            // A view can have only one parent, so a header or footer still attached through an
            // earlier holder is detached before it is wrapped again.
            if (view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            // ViewHolder is abstract, hence the empty subclass.
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int innerPosition = position - headerViews.size();
            // Header and footer rows are left as they are; only inner rows are bound, at their
            // inner position.
            if (innerPosition >= 0 && innerPosition < inner.getItemCount()) {
                inner.onBindViewHolder(holder, innerPosition);
            }
        }

        /** RecyclerView binds through this overload: the inner adapter gets it as it would unwrapped. */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, java.util.List<Object> payloads) {
            int innerPosition = position - headerViews.size();
            if (innerPosition >= 0 && innerPosition < inner.getItemCount()) {
                inner.onBindViewHolder(holder, innerPosition, payloads);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            // The inner adapter did not create the header and footer holders, so its lifecycle
            // callbacks never see them.
            if (!isOwnRow(holder)) {
                inner.onViewRecycled(holder);
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!isOwnRow(holder)) {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!isOwnRow(holder)) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(androidx.recyclerview.widget.RecyclerView recyclerView) {
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(androidx.recyclerview.widget.RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
        }

        private android.view.View headerForType(int viewType) {
            for (java.util.Map.Entry<android.view.View, Integer> e : headerTypes.entrySet()) {
                // The Integer is unboxed against the int, so values are compared, not boxes.
                if (e.getValue() == viewType) {
                    return e.getKey();
                }
            }
            return null;
        }

        private boolean isOwnRow(ViewHolder holder) {
            return headerViews.contains(holder.itemView) || footerViews.contains(holder.itemView);
        }
    }
}
