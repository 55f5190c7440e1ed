package com.tortemex.news2.bean.new_topic;

import java.io.Serializable;

/**
 * Answer of the new topic endpoint: code 0 on success, with the topic unit.
 */
public class NewTopicResult implements Serializable {

    private int code;
    private String msg;
    private NewTopicUnit topicUnit;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public NewTopicUnit getTopicUnit() {
        return topicUnit;
    }

}
