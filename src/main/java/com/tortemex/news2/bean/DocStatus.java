/*
 * Holds a document's online flag and update time, and compares that time with another.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.Date;

import unnamed.ServerDateParser;

public class DocStatus implements Serializable{

    private String online;


    private String updatetime="";

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }


    public boolean isUpdate(String aTime){
        Date uDate = ServerDateParser.parse(updatetime);
        Date aDate = ServerDateParser.parse(aTime);

        // True only when both parse results are non-null and the stored update time is strictly
        // later. Equal times, or a null from either parse, give false.
        return uDate!=null && aDate!=null && uDate.compareTo(aDate)>0;
    }
}
