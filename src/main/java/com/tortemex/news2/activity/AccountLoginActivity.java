package com.tortemex.news2.activity;

public class AccountLoginActivity extends com.tortemex.news2.activity.AppBaseActivity {

    // ---- generated members

}
