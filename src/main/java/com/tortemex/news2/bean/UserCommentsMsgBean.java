/*
 * Exposes one page of comment-reply items through PageEntity: getPageSum reports total_page and
 * getData returns the item list, both exactly as stored.
 */
package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;
import java.io.Serializable;
import java.util.ArrayList;

/** A page of the replies to the user's comments (user centre, message tab). */
public class UserCommentsMsgBean extends BaseBean implements PageEntity, Serializable {
    /**
     * Set through setPageSum rather than a setter named after the field, so the accessor and field
     * names differ; it reads 0 when unset.
     */
    private int total_page;
    private ArrayList<UserCommentMsgBeanItem> data;

    @Override
    public int getPageSum() {
        return total_page;
    }

    public void setPageSum(int total_page) {
        this.total_page = total_page;
    }

    @Override
    public ArrayList<UserCommentMsgBeanItem> getData() {
        return data;
    }

    public void setData(ArrayList<UserCommentMsgBeanItem> data) {
        this.data = data;
    }
}
