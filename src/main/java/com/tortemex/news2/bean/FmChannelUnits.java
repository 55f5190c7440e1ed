/*
 * Wraps one FmChannelBean so it can serve as a PageEntity: its data is the bean's card list and
 * its page count is fixed.
 */
package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.List;

public class FmChannelUnits implements Serializable, PageEntity {

    private FmChannelBean fmChannelBean;

    public FmChannelBean getFmChannelBean() {
        return fmChannelBean;
    }

    public void setFmChannelBean(FmChannelBean fmChannelBean) {
        this.fmChannelBean = fmChannelBean;
    }

    /** The channel comes as one page. */
    @Override
    public int getPageSum() {
        return 1;
    }

    @Override
    public List<?> getData() {
        // Null, not an empty list, when no bean has been set.
        return fmChannelBean == null ? null : fmChannelBean.getCardList();
    }
}
