package com.tortemex.news2.theatre.bean;

import com.tortemex.news2.bean.BaseBean;

import java.io.Serializable;

/**
 * The state of a room's live stream: data.type "2" when the stream has stopped, else it is playing.
 */
public class TheatreStreamStatusBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private StreamStatus data;

    public StreamStatus getData() {
        return data;
    }

    public void setData(StreamStatus data) {
        this.data = data;
    }

    public static class StreamStatus implements Serializable {
        private static final long serialVersionUID = 1L;
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
