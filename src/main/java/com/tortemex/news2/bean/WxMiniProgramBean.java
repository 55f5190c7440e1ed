package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * A page's request to open a WeChat mini program: its user name (the app's own when empty), the
 * path inside it and the program type (release, test, preview).
 */
public class WxMiniProgramBean implements Serializable {

    private String userName;
    private String path;
    private int type;

    public String getUserName() {
        return userName;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }
}
