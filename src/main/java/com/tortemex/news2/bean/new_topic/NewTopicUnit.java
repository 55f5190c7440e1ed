package com.tortemex.news2.bean.new_topic;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One topic as the new topic endpoint returns it: its meta data and its subjects.
 */
public class NewTopicUnit implements Serializable {

    private NewTopicMeta meta;
    private ArrayList<NewTopicSubjects> body;

    public NewTopicMeta getMeta() {
        return meta;
    }

    public ArrayList<NewTopicSubjects> getBody() {
        return body;
    }

}
