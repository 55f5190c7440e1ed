package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An audio album's detail: its programme info, purchase state, the page of audios (resourceList) and
 * the page count, plus the album id, big image and the audio playing now.
 */
public class AudioData implements Serializable {
    private static final long serialVersionUID = 1L;
    AudioProgramInfo programInfo;
    FMPurchaseInfo purchaseInfo;
    ArrayList<AudioRsource> resourceList;
    String totalPage;
    /** How many programs the album has on all its pages. */
    String resourceListCount;
    private String id;
    private String isPlayingAudioId;
    private String image_big;

    public AudioProgramInfo getProgramInfo() {
        return programInfo;
    }

    public void setProgramInfo(AudioProgramInfo programInfo) {
        this.programInfo = programInfo;
    }

    public ArrayList<AudioRsource> getResourcelist() {
        return resourceList;
    }

    public void setResourcelist(ArrayList<AudioRsource> resourceList) {
        this.resourceList = resourceList;
    }

    public String getResourceListCount() {
        return resourceListCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsPlayingAudioId() {
        return isPlayingAudioId;
    }

    public void setIsPlayingAudioId(String isPlayingAudioId) {
        this.isPlayingAudioId = isPlayingAudioId;
    }

    public String getImage_big() {
        return image_big;
    }

    public void setImage_big(String image_big) {
        this.image_big = image_big;
    }
}
