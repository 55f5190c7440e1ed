/*
 * A holder with a message string and an int status, and no behaviour.
 */
package com.tortemex.news2;

public class DeleteCollectionResultBean {

    public String message;

    public int status;
}
