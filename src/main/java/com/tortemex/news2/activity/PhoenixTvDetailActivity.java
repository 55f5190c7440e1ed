package com.tortemex.news2.activity;

public class PhoenixTvDetailActivity extends com.tortemex.news2.activity.AppBaseActivity {

    // ---- generated members

}
