package com.tortemex.news2.fragment;

/** The editor's channel that TopLefActivity opens (type "editor"): the channel's list, as the short-news channel shows its own. */
public class WriterFragment extends BeautyChannelFragment {
}
