package com.tortemex.news2.view.cardview;

public class Duration {
}
