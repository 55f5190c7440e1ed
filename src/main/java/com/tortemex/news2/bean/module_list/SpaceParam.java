package com.tortemex.news2.bean.module_list;

import java.io.Serializable;

import unnamed.ItemAdapterTypeProvider;

/** A blank row of a module list, this many pixels high; shown by the space row type (85). */
public class SpaceParam implements Serializable, ItemAdapterTypeProvider {

    public int spaceHeight;

    public SpaceParam(int spaceHeight) {
        this.spaceHeight = spaceHeight;
    }

    @Override
    public int getItemAdapterType() {
        return 85;
    }
}
