/*
 * Holds one code string, readable here but with no setter.
 */
package com.tortemex.news2.bean;

public class TokenCheckBean {

    private String code;

    public String getCode() {
        return code;
    }
}
