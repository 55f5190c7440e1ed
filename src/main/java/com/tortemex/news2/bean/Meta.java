package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * Meta data of an article: its document id, type ("doc", "survey", ...), the address that replaces it when it was taken down (recoveryurl), and its o flag.
 */
public class Meta implements Serializable {

    private String documentId;
    private String type;
    private String recoveryurl;
    private String o;

    public String getDocumentId() {
        return documentId;
    }

    public String getType() {
        return type;
    }

    public String getRecoveryurl() {
        return recoveryurl;
    }

    public String getO() {
        return o;
    }

}
