package com.tortemex.news2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.WeMediaUserInfoBean;
import com.tortemex.news2.bean.user_main.UserMainData;
import com.tortemex.news2.fragment.UserMainBaseFragment;

import unnamed.UserAccountPrefs;

/**
 * A user's main page (another reader or the logged-in one): the header of the user the list answers with, and
 * the user's list (UserMainListFragment) under it. Opened with the user's guid under "ifeng.user.main.guid",
 * as the links of type "user" are.
 */
public class UserMainActivity extends AppBaseActivity {

    public static final String EXTRA_GUID = "ifeng.user.main.guid";
    public static final String EXTRA_REF = "ifeng.page.attribute.ref";

    public static void start(Context context, String guid, String ref) {
        if (context == null || TextUtils.isEmpty(guid)) {
            return;
        }
        Intent intent = new Intent(context, UserMainActivity.class);
        intent.putExtra(EXTRA_GUID, guid);
        intent.putExtra(EXTRA_REF, ref);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openUserMain(Context context, String guid, String ref) {
        start(context, guid, ref);
    }

    /** From a list item of a channel: the channel's id is the page's ref when the item has none. */
    public static void openUserMainWithChannel(Context context, String guid, String ref, Channel channel) {
        start(context, guid, TextUtils.isEmpty(ref) && channel != null ? channel.getId() : ref);
    }

    /** From a search result at place rnum (1 first): the ref carries the place. */
    public static void openUserMainWithRnum(Context context, String guid, String ref, int rnum) {
        start(context, guid, ref + "_" + rnum);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_main);
        String guid = getIntent().getStringExtra(EXTRA_GUID);
        // the list's first index is the logged-in user's own page
        int index = TextUtils.equals(guid, UserAccountPrefs.getInstance().getString("uid")) ? 0 : 1;
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.user_main_list, UserMainBaseFragment.newInstance(index, guid, getIntent().getStringExtra(EXTRA_REF)))
                    .commit();
        }
        findViewById(R.id.user_main_back).setOnClickListener(v -> finish());
    }

    /** The header: the user the first page of the list belongs to. */
    public void bindUserMainData(UserMainData data) {
        WeMediaUserInfoBean user = data == null ? null : data.getUserInfo();
        if (user == null) {
            return;
        }
        ((TextView) findViewById(R.id.user_main_name)).setText(user.getNickname());
        ((TextView) findViewById(R.id.user_main_desc)).setText(user.getIntroduction());
        ((TextView) findViewById(R.id.user_main_follow_num)).setText(getString(R.string.user_main_follow_num, user.getFollow_num()));
        ((TextView) findViewById(R.id.user_main_fans_num)).setText(getString(R.string.user_main_fans_num, user.getFans_num()));
    }
}
