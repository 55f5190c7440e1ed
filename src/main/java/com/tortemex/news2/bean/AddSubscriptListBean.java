package com.tortemex.news2.bean;

import java.io.Serializable;

public class AddSubscriptListBean implements Serializable {


    public static class DataEntity implements Serializable {


    }

}
