/*
 * Holds the head data of a sport live page as plain mutable state: each field is filled through
 * its setter and read back unchanged through its getter, and nothing is checked or derived. Every
 * text field is null and every flag false until set. The nested Extra is reached only through
 * getExtra, and since it is Serializable too, serializing a head also writes its video data.
 */
package com.tortemex.news2.sport_live_new.entity;

import java.io.Serializable;

/**
 * The head of a sport live page: match title and tag, both sides' names, logos and scores, times, vote and online counts, chat room and the video live extra.
 */
public class SportLiveNewTitleBean implements Serializable {

    /**
     * Java serialization compares this id when reading a stored head back; keeping it at 1 lets a
     * head written before a field was added still load, with the new field coming back null or
     * false.
     */
    private static final long serialVersionUID = 1L;
    private String title;
    private String tag;
    private String matchType;
    private String leftName;
    private String rightName;
    private String leftLogo;
    private String rightLogo;
    /**
     * Scores are kept as text, not numbers, so a caller doing arithmetic must parse them and
     * handle null or non-numeric values.
     */
    private String leftScore;
    private String rightScore;
    private String startTime;
    private String endTime;
    private String setCount;
    private boolean isOneTitle;
    private boolean showVote;
    private boolean showScore;
    private String count;
    private String left;
    private String right;
    private String chatRoomId;
    /**
     * Null unless set, so callers must check it before reading the video address or cover.
     */
    private Extra extra;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMatchType() {
        return matchType;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public String getLeftName() {
        return leftName;
    }

    public void setLeftName(String leftName) {
        this.leftName = leftName;
    }

    public String getRightName() {
        return rightName;
    }

    public void setRightName(String rightName) {
        this.rightName = rightName;
    }

    public String getLeftLogo() {
        return leftLogo;
    }

    public void setLeftLogo(String leftLogo) {
        this.leftLogo = leftLogo;
    }

    public String getRightLogo() {
        return rightLogo;
    }

    public void setRightLogo(String rightLogo) {
        this.rightLogo = rightLogo;
    }

    public String getLeftScore() {
        return leftScore;
    }

    public void setLeftScore(String leftScore) {
        this.leftScore = leftScore;
    }

    public String getRightScore() {
        return rightScore;
    }

    public void setRightScore(String rightScore) {
        this.rightScore = rightScore;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSetCount() {
        return setCount;
    }

    public void setSetCount(String setCount) {
        this.setCount = setCount;
    }

    /**
     * The accessors are getIsOneTitle and setIsOneTitle, not isOneTitle, unlike those of showVote
     * and showScore; anything that finds properties by accessor name sees this flag under these
     * names.
     */
    public boolean getIsOneTitle() {
        return isOneTitle;
    }

    public void setIsOneTitle(boolean isOneTitle) {
        this.isOneTitle = isOneTitle;
    }

    public boolean isShowVote() {
        return showVote;
    }

    public void setShowVote(boolean showVote) {
        this.showVote = showVote;
    }

    public boolean isShowScore() {
        return showScore;
    }

    public void setShowScore(boolean showScore) {
        this.showScore = showScore;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    /** The live video of the match: its stream address and cover picture. */
    public static class Extra implements Serializable {

        /**
         * Extra carries its own version id, since each Serializable class is checked separately
         * when a head and its Extra are read back.
         */
        private static final long serialVersionUID = 1L;
        private String videoLive;
        private String vpic;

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
    }
}
