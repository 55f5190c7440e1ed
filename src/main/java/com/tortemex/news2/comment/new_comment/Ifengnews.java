/*
 * Medal data of a commenter, reached through User_role.getIfengnews(): an int medal plus the
 * medalStr and specialEffects strings, each with a plain getter and setter.
 */
package com.tortemex.news2.comment.new_comment;

import java.io.Serializable;

public class Ifengnews implements Serializable {

    private int medal;
    private String medalStr;
    private String specialEffects;

    public int getMedal() {
        return medal;
    }

    public void setMedal(int medal) {
        this.medal = medal;
    }

    public String getMedalStr() {
        return medalStr;
    }

    public void setMedalStr(String medalStr) {
        this.medalStr = medalStr;
    }

    public String getSpecialEffects() {
        return specialEffects;
    }

    public void setSpecialEffects(String specialEffects) {
        this.specialEffects = specialEffects;
    }

}
