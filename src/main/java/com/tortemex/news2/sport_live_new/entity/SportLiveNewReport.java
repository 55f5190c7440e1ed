/*
 * Holds a match report, with its id, match type and related news list, and picks a drawable for
 * the match type.
 */
package com.tortemex.news2.sport_live_new.entity;

import com.tortemex.news2.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *  赛报实体类
 */
public class SportLiveNewReport implements Serializable {

    private static final long serialVersionUID = 3082129563982068796L;

    private String id;
    private String matchType;
    private ArrayList<RelativeNew> relateNews;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMatchType() {
        return matchType;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public ArrayList<RelativeNew> getRelateNews() {
        return relateNews;
    }

    public void setRelateNews(ArrayList<RelativeNew> relateNews) {
        this.relateNews = relateNews;
    }

    /**
     * Starts from the basketball drawable and replaces it only when matchType equals "tennis", so
     * every other value, including "basketball" and "football", returns the basketball icon.
     * matchType must be non-null, since equals is called on it.
     */
    public int getIcon() {
        int icon = R.drawable.sport_live_new_report_basketball_icon;
        if (matchType.equals("basketball")) {
        }
        if (matchType.equals("football")) {
        }
        if (matchType.equals("tennis")) {
            icon = R.drawable.sport_live_new_report_tennis_icon;
        }
        return icon;
    }
}
