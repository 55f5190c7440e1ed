package com.tortemex.news2.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.SlideItem;

import java.util.List;

import unnamed.DocPreloader;

/**
 * A picture set: the slides of the article handed as "slideData", opened at "currentPosition";
 * without an article the pictures of "imgUrls". Shown as the picture viewer shows pictures.
 * Opened from a slide link (a feed's slide row) with neither, it loads the article at the link's
 * address ("extra.com.ifeng.news2.url", as the router hands a slide link) and shows its slides.
 */
public class SlideActivity extends DetailPopupLightbox {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String docUrl = getIntent().getStringExtra("extra.com.ifeng.news2.url");
        if (imageUrls.length == 0 && !TextUtils.isEmpty(docUrl)) {
            new DocPreloader(docUrl, "slide").preload(docUrl, false, new DocPreloader.PreloadCallback() {
                @Override
                public void onLoaded(@NonNull DocUnit doc, boolean fromCache, boolean fresh, String url) {
                    String[] urls = slideImages(doc);
                    if (urls != null && !isFinishing()) {
                        imageUrls = urls;
                        pager.getAdapter().notifyDataSetChanged();
                        pager.setCurrentItem(readPosition());
                    }
                }

                @Override
                public void onFail() {
                }
            });
        }
    }

    @Override
    protected String[] readImageUrls() {
        String[] urls = slideImages(getIntent().getSerializableExtra("slideData"));
        return urls != null ? urls : super.readImageUrls();
    }

    /** The pictures of the article's slides, or null when it has none. */
    private static String[] slideImages(Object data) {
        if (data instanceof DocUnit && ((DocUnit) data).getBody() != null && ((DocUnit) data).getBody().getSlides() != null) {
            List<SlideItem> slides = ((DocUnit) data).getBody().getSlides();
            String[] urls = new String[slides.size()];
            for (int i = 0; i < urls.length; i++) {
                urls[i] = slides.get(i).getImage();
            }
            return urls;
        }
        return null;
    }

    @Override
    protected int readPosition() {
        return getIntent().getIntExtra("currentPosition", super.readPosition());
    }
}
