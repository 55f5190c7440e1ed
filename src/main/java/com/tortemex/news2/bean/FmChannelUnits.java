package com.tortemex.news2.bean;

import java.io.Serializable;

public class FmChannelUnits implements Serializable {

    private FmChannelBean fmChannelBean;

    public FmChannelBean getFmChannelBean() {
        return fmChannelBean;
    }

    public void setFmChannelBean(FmChannelBean fmChannelBean) {
        this.fmChannelBean = fmChannelBean;
    }

}
