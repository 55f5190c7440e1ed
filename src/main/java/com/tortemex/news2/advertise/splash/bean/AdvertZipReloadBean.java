/*
 * Response model for the zip reload request: an error code plus a data block whose newh5zip list
 * holds zip download addresses. SplashService reads only the first address.
 */
package com.tortemex.news2.advertise.splash.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AdvertZipReloadBean implements Serializable {
    private static final long serialVersionUID = 2755076425414385794L;

    private String errCode;
    private ZipReloadBean data;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public ZipReloadBean getData() {
        return data;
    }

    public void setData(ZipReloadBean data) {
        this.data = data;
    }

    public static class ZipReloadBean {
        /**
         * Null or empty when the server sends no addresses; the service then downloads nothing.
         */
        private ArrayList<String> newh5zip;

        public ArrayList<String> getNewh5zip() {
            return newh5zip;
        }

        public void setNewh5zip(ArrayList<String> newh5zip) {
            this.newh5zip = newh5zip;
        }
    }
}
