/*
 * Wraps one piece of row data with the module header, the footers, the bottom line theme, the ids
 * and the flags a module list needs to place and draw it. Its adapter type and line view type come
 * from the wrapped data when that data can supply them. Otherwise they fall back to the values
 * kept in BaseItemAttribute.
 */
package com.tortemex.news2.module_list.data;

import android.text.TextUtils;

import com.tortemex.news2.bean.module_list.FooterBean;
import com.tortemex.news2.bean.module_list.HeaderBean;
import com.tortemex.news2.module_list.ItemLineTheme;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemAdapterTypeProvider;

/**
 * One row of a module list: the row's data with the module header and footers that belong to it,
 * its place in the module and the line drawn below it. A row whose own adapter type is not set
 * shows with the type of its data.
 */
public class ItemData<T> extends BaseItemAttribute {
    private static final long serialVersionUID = 1L;

    private T data;
    private HeaderBean itemHeaderData;
    private List<FooterBean> itemFooters;
    private ItemLineTheme bottomLineTheme;
    private String itemId;
    private long moduleId;
    private String statisticPosition;
    /**
     * Starts true, so a row counts unless a caller clears it.
     */
    private boolean countInStaticRNum = true;
    private boolean isModuleHeader;
    private boolean isModuleFooter;

    public ItemData() {
    }

    public ItemData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    protected int getDefaultAdapterType() {
        // The check against this stops a row whose data is the row itself from asking itself.
        // Otherwise a provider's own type wins, and the stored adapterType is the fallback.
        if (data != this && data instanceof ItemAdapterTypeProvider) {
            return ((ItemAdapterTypeProvider) data).getItemAdapterType();
        }
        return adapterType;
    }

    @Override
    public String getLineViewType() {
        // A line view type set on this row wins. Only when it is empty does the wrapped data's
        // value get used. The data != this check keeps a self-holding row from calling this method
        // again without end.
        if (TextUtils.isEmpty(lineViewType) && data != this && data instanceof BaseItemAttribute) {
            return ((BaseItemAttribute) data).getLineViewType();
        }
        return super.getLineViewType();
    }

    public HeaderBean getItemHeaderData() {
        return itemHeaderData;
    }

    public void setItemHeaderData(HeaderBean itemHeaderData) {
        this.itemHeaderData = itemHeaderData;
    }

    public List<FooterBean> getItemFooters() {
        return itemFooters;
    }

    public void setItemFooters(List<FooterBean> itemFooters) {
        this.itemFooters = itemFooters;
    }

    /**
     * Always stores a new list. A null footer gives an empty list rather than null, so readers of
     * getItemFooters get a list after this call.
     */
    public void setItemFooters(FooterBean footer) {
        List<FooterBean> footers = new ArrayList<>();
        if (footer != null) {
            footers.add(footer);
        }
        this.itemFooters = footers;
    }

    public ItemLineTheme getBottomLineTheme() {
        return bottomLineTheme;
    }

    public void setBottomLineTheme(ItemLineTheme bottomLineTheme) {
        this.bottomLineTheme = bottomLineTheme;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public long getModuleId() {
        return moduleId;
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    public String getStatisticPosition() {
        return statisticPosition;
    }

    public void setStatisticPosition(String statisticPosition) {
        this.statisticPosition = statisticPosition;
    }

    public boolean isCountInStaticRNum() {
        return countInStaticRNum;
    }

    public void setCountInStaticRNum(boolean countInStaticRNum) {
        this.countInStaticRNum = countInStaticRNum;
    }

    public boolean isModuleHeader() {
        return isModuleHeader;
    }

    public void setIsModuleHeader(boolean isModuleHeader) {
        this.isModuleHeader = isModuleHeader;
    }

    public boolean isModuleFooter() {
        return isModuleFooter;
    }

    public void setIsModuleFooter(boolean isModuleFooter) {
        this.isModuleFooter = isModuleFooter;
    }
}
