package com.tortemex.news2.activity;

public class AppBaseActivity extends com.jaltavia.app.BaseFragmentActivity {

    // ---- generated members
    public static void showFirstUseGuide(androidx.fragment.app.FragmentActivity arg0, int arg1, int arg2, String arg3) {
        
    }
}
