package com.tortemex.news2.channel.entity;

public class Preference {

    // ---- generated members
    private boolean isMulti;

    public boolean getIsMulti() {
        return isMulti;
    }

    private List<Option> option;

    public List<Option> getOption() {
        return option;
    }

    private String question;

    public String getQuestion() {
        return question;
    }

    public void getQuestionId() {
        
    }

    private CharSequence style;

    public CharSequence getStyle() {
        return style;
    }

    private boolean fromSetting;

    public boolean isFromSetting() {
        return fromSetting;
    }

    public static void setFromSetting(boolean arg0) {
        
    }

    public void setStyle(String arg0) {
        this.style = arg0;
    }

    public static class Option {
    }
}
