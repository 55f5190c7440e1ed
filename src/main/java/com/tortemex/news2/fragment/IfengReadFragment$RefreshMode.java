package com.tortemex.news2.fragment;

/**
 * 刷新模式
 * @see IfengReadFragment
 */
public enum IfengReadFragment$RefreshMode {
    /**
     * PULLUP lasts until a pull-up statistic is sent, then reverts to PULLDOWN.
     */
    PULLUP,
    PULLDOWN,
    NULL;
}
