/*
 * Models one entry of the user message list: type and status codes, a document id, message text,
 * an fhtId and a nested DataBean with comment details. Besides the bean accessors, it has a
 * three-argument constructor that builds an entry from a document id, text and fhtId.
 * isValuedLiveMessage accepts an entry only when both the document id and the message are
 * non-empty.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class UserMsgListItem implements Serializable {
    private int type;
    private int status;
    private String docId;
    private String message;
    private String fhtId;
    private DataBean data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFhtId() {
        return fhtId;
    }

    public void setFhtId(String fhtId) {
        this.fhtId = fhtId;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared explicitly because declaring any constructor removes Java's implicit no-argument
     * one.
     */
    public UserMsgListItem() {
    }
    /**
     * Leaves type and status at 0 and data null; only the three given strings are set.
     */
    public UserMsgListItem(String docId, String message, String fhtId) {
    this.docId = docId;
    this.message = message;
    this.fhtId = fhtId;
    }
    /** A live message pushed while the app runs: it names a document and carries text. */
    public boolean isValuedLiveMessage() {
    // Each null test runs before its length() call, so a null value gives false rather than
    // throwing; for example docId "12" with message "" fails on length 0.
    return docId != null && docId.length() > 0 && message != null && message.length() > 0;
    }
    /**
     * Repeats six field names of UserCommentMsgBeanItem, from comment_id through doc_name, but the
     * two types share no code, so a change to one does not reach the other.
     */
    public static class DataBean implements Serializable {
        private String comment_id;
        private String guid;
        private String nickname;
        private String content;
        private String doc_id;
        private String doc_name;

        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public String getGuid() {
            return guid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDoc_id() {
            return doc_id;
        }

        public void setDoc_id(String doc_id) {
            this.doc_id = doc_id;
        }

        public String getDoc_name() {
            return doc_name;
        }

        public void setDoc_name(String doc_name) {
            this.doc_name = doc_name;
        }

    }
}
