package com.tortemex.news2.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A queue of fixed capacity that keeps the newest items: adding to a full queue drops the oldest.
 * Index 0 of {@link #getSpecialNewestItem} is the item added last.
 */
public class IfengRoundQueue<T> {

    private final int capacity;
    private final List<T> items = new ArrayList<>();

    public IfengRoundQueue(int capacity) {
        this.capacity = Math.max(1, capacity);
    }

    public void add(T item) {
        if (items.size() == capacity) {
            items.remove(0);
        }
        items.add(item);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /** How many items the queue holds now (at most its capacity). */
    public int realSize() {
        return items.size();
    }

    /** The index-th newest item: 0 the newest, realSize() - 1 the oldest. */
    public T getSpecialNewestItem(int index) {
        return items.get(items.size() - 1 - index);
    }
}
