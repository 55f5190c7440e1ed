/*
 * Holds one survey question: its text, id, choose type, required flag, options and total vote
 * count, plus the user's current selections. Each selection is kept as the string that
 * SurveySubmitHelper.buildUrlParam builds from the question id and an option. These strings sit in
 * an insertion-ordered set, so duplicates collapse and the order of picks is kept.
 * getResultHighestSurveyItem scans the options for the one with the largest num.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import unnamed.SurveySubmitHelper;

public class ResultArray implements Serializable {
    private static final long serialVersionUID = 4835217103571110290L;

    /**
     * Values that choosetype is expected to hold: one choice or several.
     */
    public static final String CHOOSE_TYPE_SINGLE = "single";
    public static final String CHOOSE_TYPE_MULTIPLE = "multiple";

    private String question;
    private String choosetype;
    private String ismust;
    private String questionid;
    private ArrayList<SurveyItem> option;
    /**
     * The total vote count is stored as a String, not a number.
     */
    private String votecount;//总的投票数

    /**
     * Defaults to true until setChoice changes it.
     */
    private boolean isChoice = true;
    /**
     * 用户的选择情况
     */
    private LinkedHashSet<String> userChoice = new LinkedHashSet<>();

    public ArrayList<SurveyItem> getOption() {
        return option;
    }

    public void setOption(ArrayList<SurveyItem> option) {
        this.option = option;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public String getChoosetype() {
        return choosetype;
    }

    public void setChoosetype(String choosetype) {
        this.choosetype = choosetype;
    }

    public String getIsmust() {
        return ismust;
    }

    public void setIsmust(String ismust) {
        this.ismust = ismust;
    }

    /**
     * The stored entry depends on questionid, so set the id before adding choices; adding the same
     * option twice keeps one entry.
     */
    public void addChoice(String option) {
        userChoice.add(SurveySubmitHelper.buildUrlParam(getQuestionid(), option));
    }

    /**
     * Only removes an entry if the question id and option build the same string that addChoice
     * stored.
     */
    public void removeChoice(String option) {
        userChoice.remove(SurveySubmitHelper.buildUrlParam(getQuestionid(), option));
    }

    public void removeAllChoice() {
        userChoice.clear();
    }

    public LinkedHashSet<String> getUserChoice() {
        return userChoice;
    }

    public void setUserChoice(LinkedHashSet<String> userChoice) {
        this.userChoice = userChoice;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    /**
     * 获取结果最高的选项
     */
    public SurveyItem getResultHighestSurveyItem() {
        // Returns null when there are no options.
        if (option == null || option.size() == 0) {
            return null;
        }

        // The -1 sentinel lets any option with num ≥ 0 replace it. Because the comparison is
        // strict, ties keep the earliest option: nums [3, 5, 5] return the first 5.
        SurveyItem highestItem = new SurveyItem();
        highestItem.setNum(-1);
        for (SurveyItem item : option) {
            if (item.getNum() > highestItem.getNum()) {
                highestItem = item;
            }
        }
        return highestItem;
    }

    public String getVotecount() {
        return votecount;
    }

    public void setVotecount(String votecount) {
        this.votecount = votecount;
    }
}
