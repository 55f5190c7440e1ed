package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * One audio play record of the FM history: the played audio's id and its title.
 */
public class AudioRecordItem implements Serializable {

    private String audioId;
    private String title;

    public AudioRecordItem(String audioId, String title) {
        this.audioId = audioId;
        this.title = title;
    }

    public String getAudioId() {
        return audioId;
    }

    public String getTitle() {
        return title;
    }
}
