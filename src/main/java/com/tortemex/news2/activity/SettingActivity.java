package com.tortemex.news2.activity;

import android.os.Bundle;

import com.jaltavia.app.BaseFragmentActivity;

/**
 * The settings screen of the user centre (link type "myset"): it hosts SettingFragment and closes
 * when the fragment says the user left the settings.
 */
public class SettingActivity extends BaseFragmentActivity implements SettingFragment.SettingCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, SettingFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void onSettingsFinished() {
        finish();
    }
}
