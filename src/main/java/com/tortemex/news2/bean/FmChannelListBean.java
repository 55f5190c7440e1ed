package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FmChannelListBean implements Serializable {

    private int code;
    private ArrayList<FmChannelDataListBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ArrayList<FmChannelDataListBean> getData() {
        return data;
    }

    public void setData(ArrayList<FmChannelDataListBean> data) {
        this.data = data;
    }

}
