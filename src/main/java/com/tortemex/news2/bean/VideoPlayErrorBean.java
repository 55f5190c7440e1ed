/*
 * Extends CrashReportBean with the context of a failed video playback: a linked action string, the
 * name of the activity class involved, and two report objects describing the video and the player.
 * All four fields are set and read through plain accessors with no validation. The class declares
 * Serializable itself and pins its serialVersionUID, so instances can be written and restored as
 * long as that constant stays the same.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.bean.report.CrashReportBean;
import com.tortemex.news2.bean.report.VideoInfoForReport;
import com.tortemex.news2.bean.report.VideoPlayerInfoForReport;

import java.io.Serializable;

public class VideoPlayErrorBean extends CrashReportBean implements Serializable {

    private static final long serialVersionUID = -7038694876018031921L;

    private String actionLinked;

    private String activityClassName;

    /**
     * The two report objects are stored by reference. The getters return the same instances, so
     * edits to them change this bean.
     */
    private VideoInfoForReport videoInfo;

    private VideoPlayerInfoForReport videoPlayerInfo;

    public String getActionLinked() {
        return actionLinked;
    }

    public void setActionLinked(String actionLinked) {
        this.actionLinked = actionLinked;
    }

    public String getActivityClassName() {
        return activityClassName;
    }

    public void setActivityClassName(String activityClassName) {
        this.activityClassName = activityClassName;
    }

    public VideoInfoForReport getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfoForReport videoInfo) {
        this.videoInfo = videoInfo;
    }

    public VideoPlayerInfoForReport getVideoPlayerInfo() {
        return videoPlayerInfo;
    }

    public void setVideoPlayerInfo(VideoPlayerInfoForReport videoPlayerInfo) {
        this.videoPlayerInfo = videoPlayerInfo;
    }
}
