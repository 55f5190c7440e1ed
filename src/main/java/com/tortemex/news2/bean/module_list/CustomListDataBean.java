/*
 * Top-level payload of a module list page: a config block, the main chlist module, extra lists,
 * comments, ad info, and top, focus and secondnav modules, each nullable and held as delivered.
 */
package com.tortemex.news2.bean.module_list;

import com.tortemex.news2.comment.new_comment.CommentsBean;

import java.io.Serializable;
import java.util.List;

public class CustomListDataBean implements Serializable {

    private static final long serialVersionUID = -4098630624788918395L;
    private ListConfigBean config;

    /**
     * The names chlist, lists and comments match the BLOCK_NAME constants in
     * ListConfigBean.PullUpBean.
     */
    private ModuleListBean chlist;

    /**
     * May be null or empty; no default list is created here.
     */
    private List<ModuleListBean> lists;

    private CommentsBean comments;

    /**
     * No setter is defined for this field, so it can only be filled by code that writes the field
     * itself.
     */
    private AdInfoBean adinfo;

    private ModuleListBean top;

    private FocusBean focus;

    private ModuleListBean secondnav;

    public ListConfigBean getConfig() {
        return config;
    }

    public void setConfig(ListConfigBean config) {
        this.config = config;
    }

    public List<ModuleListBean> getLists() {
        return lists;
    }

    public void setLists(List<ModuleListBean> lists) {
        this.lists = lists;
    }

    public ModuleListBean getChlist() {
        return chlist;
    }

    public void setChlist(ModuleListBean chlist) {
        this.chlist = chlist;
    }

    public CommentsBean getComments() {
        return comments;
    }

    public void setComments(CommentsBean comments) {
        this.comments = comments;
    }
    public AdInfoBean getAdinfo() {
        return adinfo;
    }

    public ModuleListBean getTop() {
        return top;
    }

    public void setTop(ModuleListBean top) {
        this.top = top;
    }

    public FocusBean getFocus() {
        return focus;
    }

    public void setFocus(FocusBean focus) {
        this.focus = focus;
    }

    public ModuleListBean getSecondnav() {
        return secondnav;
    }

    public void setSecondnav(ModuleListBean secondnav) {
        this.secondnav = secondnav;
    }
}
