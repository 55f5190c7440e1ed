package com.tortemex.news2.widget.videofloat.easyfloat.enums;

/**
 * Where a dragged float window settles: anywhere (DEFAULT), kept to a side while dragged, or
 * moved to the nearest side when released (RESULT_*).
 */
public enum SidePattern {
    DEFAULT, LEFT, RIGHT, TOP, BOTTOM,
    AUTO_HORIZONTAL, AUTO_VERTICAL, AUTO_SIDE,
    RESULT_LEFT, RESULT_RIGHT, RESULT_TOP, RESULT_BOTTOM,
    RESULT_HORIZONTAL, RESULT_VERTICAL, RESULT_SIDE
}
