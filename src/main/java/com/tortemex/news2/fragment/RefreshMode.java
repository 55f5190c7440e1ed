/*
 * Gesture modes that decide which refresh statistics the channel list records.
 */
package com.tortemex.news2.fragment;

public enum RefreshMode{
    /**
     * 上拉刷新
     */
    PULLUP,
    /**
     * 下拉刷新
     */
    PULLDOWN,
    /**
     * 无效刷新
     */
    NULL;
}
