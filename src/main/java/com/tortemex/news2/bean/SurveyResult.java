/*
 * Wraps one ResultArray that can be read here but has no setter.
 */
package com.tortemex.news2.bean;

public class SurveyResult {

    private com.tortemex.news2.bean.ResultArray resultArray;

    public com.tortemex.news2.bean.ResultArray getResultArray() {
        return resultArray;
    }
}
