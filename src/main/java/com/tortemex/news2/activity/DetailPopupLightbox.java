package com.tortemex.news2.activity;

public class DetailPopupLightbox extends com.tortemex.news2.activity.AppBaseActivity {

    // ---- generated members
    public static Object downloadImage() {
        return null;
    }
}
