package com.tortemex.news2.util;

public class CommentsManager {

    // ---- generated members
    public Object getSkey(String arg0, String arg1) {
        return null;
    }
}
