package com.tortemex.news2.bean;

import java.io.Serializable;

public class VIPBuyHistoryListBean implements Serializable {


    public static class DataBean implements Serializable {


    }

}
