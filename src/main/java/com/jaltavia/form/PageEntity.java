package com.jaltavia.form;

public interface PageEntity {

    // ---- generated members
    public static com.tortemex.news2.bean.module_list.HeaderBean getData() {
        return null;
    }

    public static Object getPageSum() {
        return null;
    }
}
