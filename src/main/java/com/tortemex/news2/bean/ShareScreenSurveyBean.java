/*
 * Response bean whose data holds one survey picture string for the share screen. ShareScreenData
 * is a static nested class, so it can be created and serialized without an enclosing bean.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class ShareScreenSurveyBean extends BaseBean implements Serializable {

    public static final long serialVersionUID = 2774514469066027320L;
    public ShareScreenData data;

    public ShareScreenData getData() {
        return data;
    }

    public void setData(ShareScreenData data) {
        this.data = data;
    }

    public static class ShareScreenData implements Serializable {

        public static final long serialVersionUID = 2275763183208248614L;

        public String surveyPic;

        public String getSurveyPic() {
            return surveyPic;
        }

        public void setSurveyPic(String surveyPic) {
            this.surveyPic = surveyPic;
        }
    }
}
