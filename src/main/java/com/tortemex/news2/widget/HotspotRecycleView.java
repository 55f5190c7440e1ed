package com.tortemex.news2.widget;

public class HotspotRecycleView {
}
