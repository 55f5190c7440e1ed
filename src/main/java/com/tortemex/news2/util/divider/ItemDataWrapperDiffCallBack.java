/*
 * Feeds DiffUtil from two ItemData lists, read by position: rows pair up only on equal, non-empty
 * item ids, and paired rows are then compared on their data.
 */
package com.tortemex.news2.util.divider;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.tortemex.news2.module_list.data.ItemData;

import java.util.List;

/**
 * Diffs the rows of a module list: a row is the same when its item id is, and unchanged only while
 * it still holds the same data.
 */
public class ItemDataWrapperDiffCallBack extends DiffUtil.Callback {
    private final List<? extends ItemData> oldList;
    private final List<? extends ItemData> newList;

    public ItemDataWrapperDiffCallBack(List<? extends ItemData> oldList, List<? extends ItemData> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty, so diffing against it reports every row of the other list
        // as inserted or removed.
        return null == oldList ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return null == newList ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        ItemData oldItem = oldList.get(oldItemPosition);
        ItemData newItem = newList.get(newItemPosition);
        // A null row, or an old row with an empty id, never matches, so DiffUtil treats it as
        // removed and re-added rather than moved.
        if (null == oldItem || null == newItem || TextUtils.isEmpty(oldItem.getItemId())) {
            return false;
        }
        return TextUtils.equals(oldItem.getItemId(), newItem.getItemId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ItemData oldItem = oldList.get(oldItemPosition);
        ItemData newItem = newList.get(newItemPosition);
        // Data is compared with ==, so for object data only the very same instance counts as
        // unchanged.
        return oldItem != null && newItem != null && oldItem.getData() == newItem.getData();
    }
}
