/*
 * Serializable holder for five message sections and a list of close reasons, each read and written
 * through plain accessors. SyWinBean carries window title, content and button text plus a remiInte
 * list of integers. SyRemiBean, CommentBean, FansBean and NoticeBean share the same
 * title-plus-remiInte shape. All nested types are static and Serializable, as Java serialization
 * requires for the outer object's non-transient fields. Any list assigned must itself be
 * serializable, such as an ArrayList, or writing fails with NotSerializableException.
 */
package com.tortemex.news2.bean.statistics;

import java.io.Serializable;
import java.util.List;

public class PushMessageBean implements Serializable{

    /**
     * Kept fixed so stored or transferred instances stay compatible when fields change.
     */
    private static final long serialVersionUID = 5263609891417458962L;

    private SyWinBean syWin;

    private SyRemiBean syRemi;

    private CommentBean comment;

    private FansBean fans;

    private NoticeBean notice;

    /**
     * Any section field or this list may be null; nothing here supplies defaults.
     */
    private List<String> closeReason;

    public SyWinBean getSyWin() {
        return syWin;
    }

    public void setSyWin(SyWinBean syWin) {
        this.syWin = syWin;
    }

    public SyRemiBean getSyRemi() {
        return syRemi;
    }

    public void setSyRemi(SyRemiBean syRemi) {
        this.syRemi = syRemi;
    }

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public FansBean getFans() {
        return fans;
    }

    public void setFans(FansBean fans) {
        this.fans = fans;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    public void setNotice(NoticeBean notice) {
        this.notice = notice;
    }

    public List<String> getCloseReason() {
        return closeReason;
    }

    /**
     * Stores the given list reference itself, so later changes by the caller show through this
     * bean.
     */
    public void setCloseReason(List<String> closeReason) {
        this.closeReason = closeReason;
    }

    /**
     * Window section: title, content and button text plus remiInte; it is the only section with
     * more than one text field.
     */
    public static class SyWinBean implements Serializable{
        /**
         * Each nested class declares its own id, independent of the outer class's id.
         */
        private static final long serialVersionUID = -3508287929110884425L;

        private String winTitle;
        private String winContent;
        private String winButton;
        private List<Integer> remiInte;


        public String getWinTitle() {
            return winTitle;
        }

        public void setWinTitle(String winTitle) {
            this.winTitle = winTitle;
        }

        public String getWinContent() {
            return winContent;
        }

        public void setWinContent(String winContent) {
            this.winContent = winContent;
        }

        public String getWinButton() {
            return winButton;
        }

        public void setWinButton(String winButton) {
            this.winButton = winButton;
        }

        public List<Integer> getRemiInte() {
            return remiInte;
        }

        public void setRemiInte(List<Integer> remiInte) {
            this.remiInte = remiInte;
        }
    }

    /**
     * Same title-plus-remiInte shape as CommentBean, FansBean and NoticeBean; each keeps its own
     * serialVersionUID, so they are distinct classes for serialization.
     */
    public static class SyRemiBean implements Serializable{
        private static final long serialVersionUID = -833691548517285235L;

        private String title;
        private List<Integer> remiInte;


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<Integer> getRemiInte() {
            return remiInte;
        }

        public void setRemiInte(List<Integer> remiInte) {
            this.remiInte = remiInte;
        }
    }

    /**
     * Comment section, structurally identical to SyRemiBean.
     */
    public static class CommentBean implements Serializable{
        private static final long serialVersionUID = -1848869884372411626L;

        private String title;
        private List<Integer> remiInte;


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<Integer> getRemiInte() {
            return remiInte;
        }

        public void setRemiInte(List<Integer> remiInte) {
            this.remiInte = remiInte;
        }
    }

    /**
     * Fans section with the same two fields.
     */
    public static class FansBean implements Serializable{
        private static final long serialVersionUID = 5038506336288341400L;

        private String title;
        private List<Integer> remiInte;


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<Integer> getRemiInte() {
            return remiInte;
        }

        public void setRemiInte(List<Integer> remiInte) {
            this.remiInte = remiInte;
        }
    }

    /**
     * Notice section with the same two fields.
     */
    public static class NoticeBean implements Serializable{
        private static final long serialVersionUID = -4436771465411980373L;

        private String title;
        private List<Integer> remiInte;


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<Integer> getRemiInte() {
            return remiInte;
        }

        public void setRemiInte(List<Integer> remiInte) {
            this.remiInte = remiInte;
        }
    }
}
