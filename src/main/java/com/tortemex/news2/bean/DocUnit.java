package com.tortemex.news2.bean;

public class DocUnit {

    // ---- generated members
    public static com.tortemex.news2.bean.DocBody getBody() {
        return null;
    }

    public void getCommentAll() {
        
    }

    private CharSequence disclaimer;

    public CharSequence getDisclaimer() {
        return disclaimer;
    }

    private String documentIdfromMeta;

    public String getDocumentIdfromMeta() {
        return documentIdfromMeta;
    }

    public void getEventLink() {
        
    }

    public static Object getMeta() {
        return null;
    }

    private Object eventLink;

    public void setEventLink(Object arg0) {
        this.eventLink = arg0;
    }
}
