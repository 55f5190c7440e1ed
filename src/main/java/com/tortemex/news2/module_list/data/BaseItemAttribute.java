/*
 * Stores a serializable list item's adapter type and line view style, resolving unset values
 * through a subclass default type and a style mapped from that type.
 */
package com.tortemex.news2.module_list.data;

import android.text.TextUtils;

import java.io.Serializable;

import unnamed.ItemAdapterTypeProvider;
import unnamed.LineStyleMapper;

public abstract class BaseItemAttribute implements ItemAdapterTypeProvider, Serializable {
    private static final long serialVersionUID = 4699419985450737852L;
    protected int adapterType;
    protected String lineViewType;

    public void setLineViewType(String viewType) {
        lineViewType = viewType;
    }

    public void setItemAdapterType(int type) {
        adapterType = type;
    }

    @Override
    public final int getItemAdapterType() {
        // Zero counts as unset; unless a subclass overrides the default, this still returns 0.
        return adapterType == 0 ? getDefaultAdapterType() : adapterType;
    }

    public String getLineViewType() {
        // A null or empty style falls back to the mapped style.
        if (!TextUtils.isEmpty(lineViewType)) {
            return lineViewType;
        }
        return LineStyleMapper.getStyleForAdapterType(getItemAdapterType());
    }

    protected int getDefaultAdapterType() {
        return adapterType;
    }
}
