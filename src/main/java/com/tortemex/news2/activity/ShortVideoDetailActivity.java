package com.tortemex.news2.activity;

public class ShortVideoDetailActivity extends com.tortemex.news2.activity.AppBaseActivity {

    // ---- generated members

}
