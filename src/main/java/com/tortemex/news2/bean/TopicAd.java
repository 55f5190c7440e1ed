package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The ads of a topic page: banner, focus list, information-flow ad and menu.
 */
public class TopicAd implements Serializable {

    private TopicBanner bBanner;
    private ArrayList<TopicFocus> focus;
    private TopicAdInfoFlow infoFlow;
    private TopicMenu menu;

    public TopicBanner getbBanner() {
        return bBanner;
    }

    public ArrayList<TopicFocus> getFocus() {
        return focus;
    }

    public TopicAdInfoFlow getInfoFlow() {
        return infoFlow;
    }

    public TopicMenu getMenu() {
        return menu;
    }

}
