package com.tortemex.news2;

public class DeleteCollectionResultBean {

    // ---- generated members
    public Object message;

    public Object status;
}
