package com.tortemex.news2;

public class FunctionActivity extends com.tortemex.news2.activity.AppBaseActivity {

    // ---- generated members

}
