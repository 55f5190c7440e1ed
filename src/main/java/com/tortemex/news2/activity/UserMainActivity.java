package com.tortemex.news2.activity;

public class UserMainActivity extends com.tortemex.news2.activity.AppBaseActivity {

    // ---- generated members
    public static void openUserMain(android.content.Context arg0, String arg1, String arg2) {
        
    }

    public static void openUserMainWithChannel(android.content.Context arg0, Object arg1, String arg2, com.tortemex.news2.bean.Channel arg3) {
        
    }

    public static void openUserMainWithRnum(android.content.Context arg0, String arg1, String arg2, int arg3) {
        
    }
}
