package com.tortemex.news2.bean;

public class SurveyResult {

    // ---- generated members
    public static com.tortemex.news2.bean.ResultArray getResultArray() {
        return null;
    }
}
