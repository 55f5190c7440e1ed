/*
 * Carries extra settings for a photo-text live room: video id and cover, guide text and link,
 * other live links, guest names and permissions, additional hosts, a synced room id, a pinned
 * message id and a danmu flag. It is a plain serializable holder, and its only logic is that
 * getO_hosts never returns null.
 */
package com.tortemex.news2.photo_text_live.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotoTextVideoExtra implements Serializable  {
    private static final long serialVersionUID = -2636899787373630761L;
    /**
     * Most string fields default to an empty string, but guest_post_voice, guest_post_pics,
     * top_lchats_id, auto_sync_lroom_id and spread_link_type have no default and stay null unless
     * set.
     */
    private String guests_name = "";// 嘉宾名称
    private String videoid = "";//视频id
    private String videoLive = "";//直播地址
    private String vpic = "";//视频封面
    private String lcat_spread_txt = "";// 图文视频的引导
    private String lcat_spread_url = "";// 图文视频的引导
    private String other_live_url = "";//其它直播
    /**
     * Held as a single string; this class does not split it into separate ids.
     */
    private String white_id_list = "";// 用于指定显示引导的图片文ID

    private String label_pic = "";//视频角标
    /**
     * Kept as raw strings; this class does not turn them into booleans.
     */
    private String guest_post_voice;// 嘉宾是否可以发语音圈子
    private String guest_post_pics;// 嘉宾是否可以发图片圈子

    private String custom_type = "";//自定义样式
    private String top_lchats_id;
    /**
     * May be null when never set; getO_hosts hides that from callers.
     */
    private ArrayList<OhostsBean> o_hosts;
    private String auto_sync_lroom_id;//自动编播lchatId
    /**
     * An int rather than a boolean, defaulting to 0 when never set.
     */
    private int hasDanmu; //是否有弹幕
    private String spread_link_type;//推广位类型

    private String extra_index_banner_url = ""; // 图文直播间焦点图跳转的地址

    public String getExtra_index_banner_url() {
        return extra_index_banner_url;
    }

    public ArrayList<OhostsBean> getO_hosts() {
        // A null field yields a new empty list on each call, and that list is not stored, so items
        // added to it are lost; call setO_hosts to keep a list.
        return o_hosts == null? new ArrayList<OhostsBean>():o_hosts;
    }

    public void setO_hosts(ArrayList<OhostsBean> o_hosts) {
        this.o_hosts = o_hosts;
    }

    public void setExtra_index_banner_url(String extra_index_banner_url) {
        this.extra_index_banner_url = extra_index_banner_url;
    }

    public String getCustom_type() {
        return custom_type;
    }

    public void setCustom_type(String custom_type) {
        this.custom_type = custom_type;
    }


    public String getSpread_link_type() {
        return spread_link_type;
    }


    public String getAuto_sync_lroom_id() {
        return auto_sync_lroom_id;
    }

    public void setAuto_sync_lroom_id(String auto_sync_lroom_id) {
        this.auto_sync_lroom_id = auto_sync_lroom_id;
    }

    public String getTop_lchats_id() {
        return top_lchats_id;
    }

    public void setTop_lchats_id(String top_lchats_id) {
        this.top_lchats_id = top_lchats_id;
    }

    public void setSpread_link_type(String spread_link_type) {
        this.spread_link_type = spread_link_type;
    }


    public String getGuests_name() {
        return guests_name;
    }

    public void setGuests_name(String guests_name) {
        this.guests_name = guests_name;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getVideoLive() {
        return videoLive;
    }

    public void setVideoLive(String videoLive) {
        this.videoLive = videoLive;
    }

    public String getVpic() {
        return vpic;
    }

    public void setVpic(String vpic) {
        this.vpic = vpic;
    }

    public String getLcat_spread_txt() {
        return lcat_spread_txt;
    }

    public void setLcat_spread_txt(String lcat_spread_txt) {
        this.lcat_spread_txt = lcat_spread_txt;
    }

    public String getLcat_spread_url() {
        return lcat_spread_url;
    }

    public void setLcat_spread_url(String lcat_spread_url) {
        this.lcat_spread_url = lcat_spread_url;
    }

    public String getOther_live_url() {
        return other_live_url;
    }

    public void setOther_live_url(String other_live_url) {
        this.other_live_url = other_live_url;
    }

    public String getWhite_id_list() {
        return white_id_list;
    }

    public void setWhite_id_list(String white_id_list) {
        this.white_id_list = white_id_list;
    }

    public String getLabel_pic() {
        return label_pic;
    }

    public void setLabel_pic(String label_pic) {
        this.label_pic = label_pic;
    }

    public String getGuest_post_voice() {
        return guest_post_voice;
    }

    public void setGuest_post_voice(String guest_post_voice) {
        this.guest_post_voice = guest_post_voice;
    }

    public String getGuest_post_pics() {
        return guest_post_pics;
    }

    public void setGuest_post_pics(String guest_post_pics) {
        this.guest_post_pics = guest_post_pics;
    }

    public int getHasDanmu() {
        return hasDanmu;
    }

    public void setHasDanmu(int hasDanmu) {
        this.hasDanmu = hasDanmu;
    }
}
