package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A list of news to listen to: its data holds the audio entries, each a document id and title.
 */
public class ListenNewsList implements Serializable {
    private static final long serialVersionUID = 1L;

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The entries of the data, null when there is no data. */
    public List<DataBean.AudioListBean> getAudioList() {
        return data == null ? null : data.getAudioList();
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private List<AudioListBean> audioList;

        public List<AudioListBean> getAudioList() {
            return audioList;
        }

        public void setAudioList(List<AudioListBean> audioList) {
            this.audioList = audioList;
        }

        public static class AudioListBean implements Serializable {
            private static final long serialVersionUID = 1L;

            private String documentId;
            private String title;

            public String getDocumentId() {
                return documentId;
            }

            public void setDocumentId(String documentId) {
                this.documentId = documentId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
