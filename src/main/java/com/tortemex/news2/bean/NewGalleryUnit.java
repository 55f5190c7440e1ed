package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

public class NewGalleryUnit implements Serializable {

    private String body;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public static class SlideItemList implements Serializable {

        private List item;

        public List getItem() {
            return item;
        }

        public void setItem(List item) {
            this.item = item;
        }

    }

}
