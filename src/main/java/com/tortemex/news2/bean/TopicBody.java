package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The body of a topic page: head, content settings, ads and subjects (modules).
 */
public class TopicBody implements Serializable {

    private TopicHead head;
    private TopicContent content;
    private TopicAd ad;
    private ArrayList<TopicSubject> subjects;

    public TopicHead getHead() {
        return head;
    }

    public TopicContent getContent() {
        return content;
    }

    public TopicAd getAd() {
        return ad;
    }

    public ArrayList<TopicSubject> getSubjects() {
        return subjects;
    }

}
