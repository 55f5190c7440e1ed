/*
 * Wraps the follow list: data holds a Data object whose LocalFollowBean list has a getter but no
 * setter, so nothing in this class can fill it.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;

public class SubQueryUnit implements Serializable {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /** The user's follows as the server holds them. */
    public static class Data implements Serializable {
        private List<LocalFollowBean> list;

        public List<LocalFollowBean> getList() {
            return list;
        }
    }
}
