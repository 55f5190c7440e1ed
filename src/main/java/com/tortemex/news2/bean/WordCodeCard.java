package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

/** The card a recognised word code opens: its title and where it leads. */
public class WordCodeCard implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;

    public Extension link;

    public String getTitle() {
        return title;
    }

    public Extension getLink() {
        return link;
    }
}
