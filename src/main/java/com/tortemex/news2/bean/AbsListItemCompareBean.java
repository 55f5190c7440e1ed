package com.tortemex.news2.bean;

/** The divider state recorded for one list item: its id and whether its top and bottom lines were hidden. */
public class AbsListItemCompareBean {

    private final String itemId;
    private final boolean hideTopLine;
    private final boolean hideBottomLine;

    public AbsListItemCompareBean(String itemId, boolean hideTopLine, boolean hideBottomLine) {
        this.itemId = itemId;
        this.hideTopLine = hideTopLine;
        this.hideBottomLine = hideBottomLine;
    }

    public String getItemId() {
        return itemId;
    }

    public boolean isHideTopLine() {
        return hideTopLine;
    }

    public boolean isHideBottomLine() {
        return hideBottomLine;
    }
}
