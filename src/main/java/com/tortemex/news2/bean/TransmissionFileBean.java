/*
 * Tracks one upload in plain fields with getters and setters, and callers fill in the result
 * fields themselves, since nothing here uploads or measures.
 */
package com.tortemex.news2.bean;

import java.io.File;
import java.io.Serializable;

/**
 * A file picked for upload and what the upload answered: its address, its size in pixels and its preview address.
 */
public class TransmissionFileBean implements Serializable {

    /**
     * java.io.File is Serializable and keeps its path, so a serialized bean still points at the
     * same local path.
     */
    private File file;
    private String url;
    private String dpurl;
    /**
     * width and height read 0 until they are set.
     */
    private int width;
    private int height;
    /**
     * False until setFinished(true) runs, so a new bean reads as not yet done.
     */
    private boolean finished;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDpurl() {
        return dpurl;
    }

    public void setDpurl(String dpurl) {
        this.dpurl = dpurl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

}
