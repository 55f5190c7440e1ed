/*
 * Holds two static counters, cacheAddCount and cacheCount, shared app-wide.
 */
package com.tortemex.news2.fragment;

public class VideoChannelFragment extends com.jaltavia.app.BaseFragment {

    public static int cacheAddCount;

    public static int cacheCount;
}
