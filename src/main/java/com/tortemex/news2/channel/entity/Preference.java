package com.tortemex.news2.channel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One question of the user-preference survey (a feed card or the settings page): its style
 * ("genderSelection", "NormalSelection" or "submit"), its options and whether several may be chosen.
 */
public class Preference implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean isMulti;
    private List<Option> option;
    private String question;
    private String questionId;
    private String style;
    private boolean fromSetting;

    public boolean getIsMulti() {
        return isMulti;
    }

    public List<Option> getOption() {
        return option;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public boolean isFromSetting() {
        return fromSetting;
    }

    public void setFromSetting(boolean fromSetting) {
        this.fromSetting = fromSetting;
    }

    /** One answer of a question; selected carries the user's choice. */
    public static class Option implements Serializable, Cloneable {

        private static final long serialVersionUID = 1L;

        private String title;
        private String itemId;
        private boolean selected;

        public String getTitle() {
            return title;
        }

        public String getItemId() {
            return itemId;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public Option clone() throws CloneNotSupportedException {
            return (Option) super.clone();
        }
    }
}
