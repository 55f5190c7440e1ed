/*
 * Describes one list item's praise count, dislike-reason value, document id and statistics ids,
 * along with a callback the item uses to report praise and dislike changes. It also keeps the
 * previous page's statistics. As a BaseItemAttribute it reports 81 as its default adapter type.
 */
package com.tortemex.news2.bean;

import android.content.Context;

import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.module_list.data.BaseItemAttribute;

import java.io.Serializable;

public class DocSupportBean extends BaseItemAttribute implements Serializable {

    private static final long serialVersionUID = 2903776491656730611L;
    private String praise; // 赞
    private String notShowDislikeReason; // 不喜欢理由
    /**
     * documentId and staticId start as "" rather than null. getStaticId also turns a later null
     * into "", while getDocumentId returns whatever was set.
     */
    private String documentId = ""; // 文档ID
    /**
     * The callback is a serialized field too, so serializing a bean that holds a non-serializable
     * callback object fails.
     */
    private SupportCallBack supportCallBack; // 回调
    private String staticId = "";

    private PageStatisticBean prePageStatisticBean; // 上一页统计数据

    public PageStatisticBean getPrePageStatisticBean() {
        return prePageStatisticBean;
    }

    public void setPrePageStatisticBean(PageStatisticBean prePageStatisticBean) {
        this.prePageStatisticBean = prePageStatisticBean;
    }

    public String getPraise() {
        // Whenever StringUtil.isNumberic rejects the stored text, "0" is returned, so callers get
        // that string in place of the stored value.
        if (!StringUtil.isNumberic(praise)) {
            return "0";
        }
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getNotShowDislikeReason() {
        return notShowDislikeReason;
    }

    public void setNotShowDislikeReason(String notShowDislikeReason) {
        this.notShowDislikeReason = notShowDislikeReason;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public SupportCallBack getSupportCallBack() {
        return supportCallBack;
    }

    public void setSupportCallBack(SupportCallBack supportCallBack) {
        this.supportCallBack = supportCallBack;
    }

    public String getStaticId() {
        return staticId == null ? "" : staticId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    @Override
    public int getDefaultAdapterType() {
        return 81;
    }

    /**
     * Receives state changes from the item: changeSupportStatus gets a Context and an int type,
     * and changeUninterestedStatus gets a boolean isShow.
     */
    public interface SupportCallBack {
        // 改变点赞状态
        void changeSupportStatus(Context mContext, final int type);

        // 改变不喜欢状态
        void changeUninterestedStatus(boolean isShow);
    }
}
