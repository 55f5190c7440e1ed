/*
 * Wraps a SlideItemList body, which in turn wraps the slide list. Both levels have plain getters
 * and setters.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** The gallery channel's answer: its body holds the slides. */
public class NewGalleryUnit implements Serializable {

    private SlideItemList body;

    public SlideItemList getBody() {
        return body;
    }

    public void setBody(SlideItemList body) {
        this.body = body;
    }

    public static class SlideItemList implements Serializable {

        /**
         * item may be null or empty; getItem returns the list itself, so callers must check it.
         */
        private ArrayList<SlideItem> item;

        public ArrayList<SlideItem> getItem() {
            return item;
        }

        public void setItem(ArrayList<SlideItem> item) {
            this.item = item;
        }

    }

}
