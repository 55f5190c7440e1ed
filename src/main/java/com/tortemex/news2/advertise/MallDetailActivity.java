package com.tortemex.news2.advertise;

/**
 * The coin mall: a web page opened from the red-envelope coin dialog and by link code 406. It is
 * shown the way AdDetailActivity shows any page, from the "URL" and "web_top_title" extras.
 */
public class MallDetailActivity extends AdDetailActivity {
}
