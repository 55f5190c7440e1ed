/*
 * Read-only holder of one province entry: id, name, letter, type, two int flags and a valid flag.
 * No member assigns the fields, so each stays null, 0 or false unless set from outside the class.
 */
package com.tortemex.news2.bean;

public class IfengProvince {

    private String id;

    public String getId() {
        return id;
    }

    private int isFocusAlgor;

    public int getIsFocusAlgor() {
        return isFocusAlgor;
    }

    private int isUpDown;

    public int getIsUpDown() {
        return isUpDown;
    }

    private String letter;

    public String getLetter() {
        return letter;
    }

    private String name;

    public String getName() {
        return name;
    }

    private String type;

    public String getType() {
        return type;
    }

    private boolean valid;

    public boolean isValid() {
        return valid;
    }
}
