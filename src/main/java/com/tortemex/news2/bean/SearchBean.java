package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One word shown in a search word list (a history entry or a hot word).
 */
public class SearchBean implements Serializable {

    private String word;

    public SearchBean(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }

    /** One bean a word, in the same order; null words are skipped. */
    public static List<SearchBean> getSearchBean(List<String> words) {
        List<SearchBean> beans = new ArrayList<>();
        if (words != null) {
            for (String word : words) {
                if (word != null) {
                    beans.add(new SearchBean(word));
                }
            }
        }
        return beans;
    }
}
