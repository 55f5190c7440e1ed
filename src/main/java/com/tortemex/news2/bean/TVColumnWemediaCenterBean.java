/*
 * Holds a response with an integer code and a ColumnCenterData, which in turn holds one
 * WeMediaUserInfoBean under the userinfo field.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.bean.WeMediaUserInfoBean;
import java.io.Serializable;

public class TVColumnWemediaCenterBean implements Serializable {
    private int code;
    /**
     * Null until setColumnCenterData runs, so getting the user info means checking both levels for
     * null.
     */
    private ColumnCenterData columnCenterData;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ColumnCenterData getColumnCenterData() {
        return columnCenterData;
    }

    public void setColumnCenterData(ColumnCenterData columnCenterData) {
        this.columnCenterData = columnCenterData;
    }

    public static class ColumnCenterData implements Serializable {
        private WeMediaUserInfoBean userinfo;

        public WeMediaUserInfoBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(WeMediaUserInfoBean userinfo) {
            this.userinfo = userinfo;
        }

    }
}
