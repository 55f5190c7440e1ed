package com.tortemex.news2.push;

import com.tortemex.news2.activity.BasePushFakeActivity;

/**
 * What a clicked vivo push notification opens (its intent carries the article's extras): hands the
 * push on to the app's click handling and closes.
 */
public class VivoPushFakeActivity extends BasePushFakeActivity {

    @Override
    protected int getPushResource() {
        return 6;
    }

    @Override
    protected String getLogTag() {
        return "VivoPushFakeActivity";
    }
}
