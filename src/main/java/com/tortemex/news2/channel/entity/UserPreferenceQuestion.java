package com.tortemex.news2.channel.entity;

import java.io.Serializable;

/**
 * One answer of the user-preference survey: question id, chosen item id, and whether the question
 * takes several answers.
 */
public class UserPreferenceQuestion implements Serializable {

    private static final long serialVersionUID = 1L;

    private String questionId;
    private String itemId;
    private boolean type;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }
}
