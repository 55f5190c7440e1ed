package com.tortemex.news2.bean;

/**
 * The envelope every JSON response shares: a numeric result code (200 or 0 for success,
 * depending on the endpoint) and the server's message.
 */
public class BaseBean {

    public int code;

    public String msg;
}
