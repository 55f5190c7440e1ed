package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * The head of a topic page: its title and the title used when sharing.
 */
public class TopicHead implements Serializable {

    private String title;
    private String shareTitle;

    public String getTitle() {
        return title;
    }

    public String getShareTitle() {
        return shareTitle;
    }

}
