package com.tortemex.news2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.tortemex.news2.util.FontSize;

import unnamed.ModuleListPageUtil;
import unnamed.NetworkUtil;
import unnamed.VideoUtils;

/**
 * Base of the article and audio detail screens: the share switches and font size they read from the
 * settings, and the network and collection checks.
 */
public class FunctionActivity extends com.tortemex.news2.activity.AppBaseActivity {

    protected SharedPreferences preferences;
    protected boolean weiboOpen;
    protected boolean pengyouOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        weiboOpen = preferences.getBoolean("isWeiboOpen", false);
        pengyouOpen = preferences.getBoolean("isPengyouOpen", false);
    }

    public FontSize getFontSize() {
        return VideoUtils.getFontSizeSetting(this);
    }

    public boolean hasNetwork(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    public boolean isCollected(String key) {
        return ModuleListPageUtil.isCollected(key);
    }
}
