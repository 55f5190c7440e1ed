/*
 * Holds the outcome of a subscribe request: an integer code plus a DataBean that splits the
 * requested ids into a list that failed and a list that succeeded.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

public class SubscribeResultBean implements Serializable {

    /**
     * Reads 0 when setCode was never called.
     */
    private int code;
    private SubscribeResultBean.DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public SubscribeResultBean.DataBean getData() {
        return data;
    }

    public void setData(SubscribeResultBean.DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Both lists stay null until their setters run, so callers should check before iterating.
         */
        private List<String> fail;
        private List<String> success;

        public List<String> getFail() {
            return fail;
        }

        public void setFail(List<String> fail) {
            this.fail = fail;
        }

        public List<String> getSuccess() {
            return success;
        }

        public void setSuccess(List<String> success) {
            this.success = success;
        }

    }

}
