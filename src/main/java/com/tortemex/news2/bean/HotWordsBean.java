package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The hot search words the hot words endpoint answers.
 */
public class HotWordsBean implements Serializable {

    private ArrayList<String> data;

    public ArrayList<String> getData() {
        return data;
    }
}
