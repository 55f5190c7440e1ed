package com.tortemex.news2.activity;

import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.SlideItem;

import java.util.List;

/**
 * A picture set: the slides of the article handed as "slideData", opened at "currentPosition";
 * without an article the pictures of "imgUrls". Shown as the picture viewer shows pictures.
 */
public class SlideActivity extends DetailPopupLightbox {

    @Override
    protected String[] readImageUrls() {
        Object data = getIntent().getSerializableExtra("slideData");
        if (data instanceof DocUnit && ((DocUnit) data).getBody() != null && ((DocUnit) data).getBody().getSlides() != null) {
            List<SlideItem> slides = ((DocUnit) data).getBody().getSlides();
            String[] urls = new String[slides.size()];
            for (int i = 0; i < urls.length; i++) {
                urls[i] = slides.get(i).getImage();
            }
            return urls;
        }
        return super.readImageUrls();
    }

    @Override
    protected int readPosition() {
        return getIntent().getIntExtra("currentPosition", super.readPosition());
    }
}
