package com.tortemex.news2.advertise;

public class MallDetailActivity {
}
