package com.tortemex.news2;

public class DeleteCollectionResultBean {

    // ---- generated members
    public String message;

    public int status;
}
