package com.tortemex.news2.bean.module_list;

public class CustomListRootBean {

    // ---- generated members
    private com.tortemex.news2.bean.module_list.CustomListDataBean serverData;

    public com.tortemex.news2.bean.module_list.CustomListDataBean getServerData() {
        return serverData;
    }

    private com.tortemex.news2.bean.module_list.CustomListDataBean data;

    public void setData(com.tortemex.news2.bean.module_list.CustomListDataBean arg0) {
        this.data = arg0;
    }
}
