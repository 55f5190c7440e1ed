/*
 * List-item attribute that holds the ad beans for a local channel's ad row. LocalChannelAdHandler
 * reads this list and renders nothing when it is null or empty.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.module_list.data.BaseItemAttribute;
import com.tortemex.news2.plutus.core.model.bean.PlutusBean;

import java.io.Serializable;
import java.util.List;

public class LocalChannelAdData extends BaseItemAttribute implements Serializable {
    public static final long serialVersionUID = -1123435494408604950L;

    public List<PlutusBean> plutusBean;

    public List<PlutusBean> getPlutusBean() {
        return plutusBean;
    }

    public void setPlutusBean(List<PlutusBean> plutusBean) {
        this.plutusBean = plutusBean;
    }
}
