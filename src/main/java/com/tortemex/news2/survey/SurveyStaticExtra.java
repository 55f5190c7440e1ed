package com.tortemex.news2.survey;

import java.io.Serializable;

/**
 * Statistics extras of a survey or vote in an article: the recommendation token and the sim id of the page it sits in.
 */
public class SurveyStaticExtra implements Serializable {

    private String recomToken;
    private String simid;

    public String getRecomToken() {
        return recomToken;
    }

    public void setRecomToken(String recomToken) {
        this.recomToken = recomToken;
    }

    public String getSimid() {
        return simid;
    }

    public void setSimid(String simid) {
        this.simid = simid;
    }

}
