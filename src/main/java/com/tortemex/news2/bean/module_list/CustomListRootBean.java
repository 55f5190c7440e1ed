package com.tortemex.news2.bean.module_list;

import java.io.Serializable;

/** A module list response: the server's code ("5000" is an expired session) and, under "data", the list data. */
public class CustomListRootBean implements Serializable {

    private String code;

    private com.tortemex.news2.bean.module_list.CustomListDataBean serverData;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public com.tortemex.news2.bean.module_list.CustomListDataBean getServerData() {
        return serverData;
    }

    public void setData(com.tortemex.news2.bean.module_list.CustomListDataBean serverData) {
        this.serverData = serverData;
    }
}
