/*
 * Keeps a survey's head data in plain fields with a getter and setter each, and nothing here
 * checks or converts the values.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The head of a survey: its id, statistic id, title, expiry and the ids of its questions.
 */
public class SurveyInfo implements Serializable {

    /**
     * Fixed at 1 so that serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String staticId;
    private String title;
    /**
     * The expiry is kept as raw text and nothing here parses it.
     */
    private String expire;
    /**
     * Null until setQuestionids runs, and the setter stores the list as passed, so later changes
     * the caller makes to that list show through getQuestionids.
     */
    private ArrayList<String> questionids;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStaticId() {
        return staticId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public ArrayList<String> getQuestionids() {
        return questionids;
    }

    public void setQuestionids(ArrayList<String> questionids) {
        this.questionids = questionids;
    }
}
