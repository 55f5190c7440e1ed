package com.tortemex.news2.widget.videofloat.easyfloat.enums;

/**
 * When a float window shows: only over the current activity, while the app is in the foreground,
 * only in the background, or always.
 */
public enum ShowPattern {
    CURRENT_ACTIVITY, FOREGROUND, BACKGROUND, ALL_TIME
}
