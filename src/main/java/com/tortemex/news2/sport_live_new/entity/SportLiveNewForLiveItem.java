/*
 * Holds one entry of the sport live feed, filled through setters: its text, times, section,
 * picture, scores and liver details, plus optional attachments such as a chat message, an event, a
 * match report, a link and a vote. Most members only store and return values. A few derive them:
 * getScale turns the picture size into an aspect ratio, getUpdateTime formats the raw update time,
 * and getPlayUrl and getNumber expose audiourl and id to the interfaces the class implements. The
 * int state is kept for callers, who read and change it only through getState and setState.
 */
package com.tortemex.news2.sport_live_new.entity;

import android.text.TextUtils;

import java.io.Serializable;

import unnamed.AudioPlayer;
import unnamed.TimeUtils;

public class SportLiveNewForLiveItem implements AudioPlayer.AudioInfo, UpdatableEntity, Serializable {

    private static final long serialVersionUID = -7958207325103710005L;
    private String id;
    private String content;
    private String time;
    private String updatetime;
    private String style;
    private String type;
    private String section;
    private String sectionstr;
    private String picurl;
    private Picsize picsize;
    private String status;

    private String[] set;// 比分


    private String leftscore;
    private String rightscore;
    private String livername;
    private String liverimg;
    private String leftscore3;
    private String rightscore3;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    private String chatid;
    private SportLiveNewForChatItem chatinfo;
    private String eventid;
    private SportLiveEvent event;
    private String audiourl;
    private String audio_duration;
    /**
     * Starts at 0, the value of IDEL, and nothing in this class changes it except setState;
     * PLAYING is 1 and PREPARE is 2.
     */
    private int state = 0;
    private final static int IDEL = 0;
    private final static int PLAYING = 1;
    private final static int PREPARE = 2;

    /**
     * Gives the audio player audiourl as the address to play; it stays null when no audio URL was
     * set.
     */
    @Override
    public String getPlayUrl() {
        return audiourl;
    }

    /**
     * Returns audio_duration unchanged as a string; no conversion to a number happens here, so
     * callers must parse it themselves.
     */
    public String getAudioDurationSecs() {
        return audio_duration;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }


    public String[] getSet() {
        return set;
    }

    public void setSet(String[] set) {
        this.set = set;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getPicurl() {
        return picurl;
    }

    String videourl;

    public String getVideoUrl() {
        return videourl;
    }

    String videopic;

    public String getVideoThumbnailUrl() {
        return videopic;
    }


    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getChatid() {
        return chatid;
    }

    public void setChatid(String chatid) {
        this.chatid = chatid;
    }

    public SportLiveNewForChatItem getChatinfo() {
        return chatinfo;
    }

    public void setChatinfo(SportLiveNewForChatItem chatinfo) {
        this.chatinfo = chatinfo;
    }

    public String getEventid() {
        return eventid;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    public SportLiveEvent getEvent() {
        return event;
    }

    public void setEvent(SportLiveEvent event) {
        this.event = event;
    }

    public String getLeftscore() {
        return leftscore;
    }

    public void setLeftscore(String leftscore) {
        this.leftscore = leftscore;
    }

    public String getRightscore() {
        return rightscore;
    }

    public void setRightscore(String rightscore) {
        this.rightscore = rightscore;
    }

    public String getLivername() {
        return livername;
    }

    public void setLivername(String livername) {
        this.livername = livername;
    }

    public String getLiverimg() {
        return liverimg;
    }

    public void setLiverimg(String liverimg) {
        this.liverimg = liverimg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getSectionstr() {
        return sectionstr;
    }

    public void setSectionstr(String sectionstr) {
        this.sectionstr = sectionstr;
    }

    public String getLeftscore3() {
        return leftscore3;
    }

    public void setLeftscore3(String leftscore3) {
        this.leftscore3 = leftscore3;
    }

    public String getRightscore3() {
        return rightscore3;
    }

    public void setRightscore3(String rightscore3) {
        this.rightscore3 = rightscore3;
    }

    /**
     * Returns the picture's height divided by its width, or -1 when there is no picture URL, no
     * picsize, or a height or width equal to "0", which also keeps the division from dividing by
     * zero. Casting the width to float keeps the fraction: height "300" and width "400" give 300 /
     * 400f = 0.75, where integer division would give 0.
     */
    public float getScale() {
        if (TextUtils.isEmpty(getPicurl()) || picsize == null || "0".equals(picsize.getHeight()) || "0".equals(picsize.getWidth())) {
            return -1F;
        }
        return Integer.valueOf(picsize.getHeight()) / (float) Integer.valueOf(picsize.getWidth());
    }


    /**
     * Uses id as the item's number for the interface it overrides, so two items with equal ids
     * report the same number.
     */
    @Override
    public String getNumber() {
        return getId();
    }



    /**
     * Unlike getUpdatetime, which returns the raw string, this returns null for a null or empty
     * updatetime and otherwise the result of TimeUtils.formatTimestamp on it.
     */
    public String getUpdateTime() {
        return TextUtils.isEmpty(updatetime) ? null : TimeUtils.formatTimestamp(updatetime);
    }

    private SportLiveNewReport sportLiveNewReport;

    public SportLiveNewReport getSportLiveNewReport() {
        return sportLiveNewReport;
    }

    public void setSportLiveNewReport(SportLiveNewReport sportLiveNewReport) {
        this.sportLiveNewReport = sportLiveNewReport;
    }

    private SportLiveLink link;

    public SportLiveLink getLink() {
        return link;
    }

    public void setLink(SportLiveLink link) {
        this.link = link;
    }

    private VoteBean vote;

    public VoteBean getVote() {
        return vote;
    }

    public void setVote(VoteBean vote) {
        this.vote = vote;
    }
}
