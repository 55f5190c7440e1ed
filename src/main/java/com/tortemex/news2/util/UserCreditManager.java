package com.tortemex.news2.util;

public class UserCreditManager {

    // ---- generated members
    public static int CreditType;

    public static void addCredit(Object arg0, int arg1, String arg2) {
        
    }

    public static void addCredits(com.tortemex.news2.IfengNewsApp arg0, int arg1, String arg2) {
        
    }

    public static void init(com.tortemex.news2.activity.UserHomePageActivity arg0) {
        
    }

    public static void reportCredit(com.tortemex.news2.activity.IfengTabMainActivity arg0, int arg1, String arg2) {
        
    }

    public static void reportVideoCredit(com.tortemex.news2.activity.TopicDetailModuleActivity arg0, com.tortemex.news2.bean.video.VideoInfo arg1, int arg2, long arg3) {
        
    }
}
