/*
 * Holds the summary shown for an item: a description, a nickname, a statistic id, a tag with its
 * style, an Extension link and a SummaryExt that carries a UserRole.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import com.tortemex.news2.channel.entity.Extension;

public class SummaryBean implements Serializable {

    /**
     * desp, nickName and staticId are typed CharSequence, so they may hold a String or styled
     * text, and callers that need a String call toString.
     */
    private CharSequence desp;
    /**
     * Null until setExt runs, so reading the role takes getExt().getUserRole(), and either step
     * may return null.
     */
    private SummaryExt ext;
    private Extension link;
    private CharSequence nickName;
    private CharSequence staticId;
    private String tag;
    private String tagStyle;

    public CharSequence getDesp() {
        return desp;
    }

    public void setDesp(CharSequence desp) {
        this.desp = desp;
    }

    public SummaryExt getExt() {
        return ext;
    }

    public void setExt(SummaryExt ext) {
        this.ext = ext;
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }

    public CharSequence getNickName() {
        return nickName;
    }

    public void setNickName(CharSequence nickName) {
        this.nickName = nickName;
    }

    public CharSequence getStaticId() {
        return staticId;
    }

    public void setStaticId(CharSequence staticId) {
        this.staticId = staticId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTagStyle() {
        return tagStyle;
    }

    public void setTagStyle(String tagStyle) {
        this.tagStyle = tagStyle;
    }

}
