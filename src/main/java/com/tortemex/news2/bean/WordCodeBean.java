/*
 * Response bean whose data holds one word code string. CodeWordData is an inner, non-static class,
 * so each instance is created through an enclosing WordCodeBean.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class WordCodeBean extends BaseBean {

    public static final long serialVersionUID = 317473032494792556L;

    public CodeWordData data;

    public CodeWordData getData() {
        return data;
    }

    public void setData(CodeWordData data) {
        this.data = data;
    }

    public class CodeWordData implements Serializable {

        public static final long serialVersionUID = -7267602850536827965L;

        public String wordCode;

        public String getWordCode() {
            return wordCode;
        }

        public void setWordCode(String wordCode) {
            this.wordCode = wordCode;
        }

    }
}
