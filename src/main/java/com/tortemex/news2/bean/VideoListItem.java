package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * One channel of the live video list: its title, statistics id and the member item holding its stream URL and cover image.
 */
public class VideoListItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String statisticId;
    private String title;
    private MemberItem memberItem = new MemberItem();

    public String getStatisticId() {
        return statisticId;
    }

    public void setStatisticId(String statisticId) {
        this.statisticId = statisticId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The channel's id: its statistics id. */
    public String getId() {
        return statisticId;
    }

    /** The title the live list shows for the channel. */
    public String getLivingTitle(android.content.Context context) {
        return title;
    }

    public MemberItem getMemberItem() {
        return memberItem;
    }

    public void setMemberItem(MemberItem memberItem) {
        this.memberItem = memberItem;
    }

    public static class MemberItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private String video;
        private String imgURL;

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getImgURL() {
            return imgURL;
        }

        public void setImgURL(String imgURL) {
            this.imgURL = imgURL;
        }
    }
}
