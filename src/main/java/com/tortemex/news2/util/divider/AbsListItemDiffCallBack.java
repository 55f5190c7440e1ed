/*
 * Lets DiffUtil diff a snapshot of compare beans against a fresh list of channel items, so the old
 * and new lists hold different types. Items match when the old bean's item id equals the new
 * item's tag. Matched items count as unchanged when the old hide-top-line flag equals the new
 * selected flag and the old hide-bottom-line flag equals the new expanded flag.
 */
package com.tortemex.news2.util.divider;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.tortemex.news2.bean.AbsListItemCompareBean;

import java.util.List;

import unnamed.BaseChannelItem2;

public class AbsListItemDiffCallBack extends DiffUtil.Callback {
    private List<AbsListItemCompareBean> oldList;
    private List<BaseChannelItem2> newList;

    public AbsListItemDiffCallBack(List<AbsListItemCompareBean> oldList, List<BaseChannelItem2> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        // A null list is reported as size zero, so DiffUtil sees an empty side and makes no item
        // calls for it.
        return null == oldList ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return null == newList ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        if (null == oldList || null == newList) {
            return false;
        }
        AbsListItemCompareBean oldBean = oldList.get(oldItemPosition);
        BaseChannelItem2 newBean = newList.get(newItemPosition);
        if (null == oldBean || null == newBean) {
            return false;
        }
        String oldBeanTag = oldBean.getItemId();
        String newBeanTag = newBean.getTag();
        // TextUtils.equals counts two null strings as equal, so an old bean without an id matches
        // a new item without a tag.
        return TextUtils.equals(oldBeanTag, newBeanTag);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        if (null == oldList || null == newList) {
            return false;
        }
        AbsListItemCompareBean oldBean = oldList.get(oldItemPosition);
        BaseChannelItem2 newBean = newList.get(newItemPosition);
        if (null == oldBean || null == newBean) {
            return false;
        }
        // 首先判断TopLine是否相同
        boolean isSelectTopLine = oldBean.isHideTopLine() == newBean.isSelected();
        // 然后判断BottomLine是否相同
        boolean isSelectBottomLine = oldBean.isHideBottomLine() == newBean.isExpanded();
        // Example: old hides its top line and new is selected (true == true), and old shows its
        // bottom line and new is collapsed (false == false), so the result is true and the row is
        // not rebound.
        return isSelectTopLine && isSelectBottomLine;
    }
}
