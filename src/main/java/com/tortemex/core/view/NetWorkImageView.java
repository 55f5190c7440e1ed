/*
 * Loads a remote image into an ImageView through ImageRequest and ImageLoader, and keeps the last
 * request so it can be cancelled when the view leaves the window. setImageUrl builds a default
 * request, and setRequest stores the request and listener before calling loadImage. When the
 * view's tag is an ImageTag, loadImage skips a reload for the same URL if a drawable is already
 * shown; otherwise it clears the view and cancels queued requests for the tag's URL before
 * starting the load.
 */
package com.tortemex.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.tortemex.core.IfengEngine;
import com.tortemex.core.qad.loader.Request;

import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.ImageTag;
import unnamed.RequestDispatcher;

/**
 * 包装了ImageLoader的网络请示ImageView
 */
public class NetWorkImageView extends ImageView {

    private ImageRequest request = null;
    private RequestListener<Drawable> imageListener;

    public NetWorkImageView(Context context) {
        this(context, null);
    }

    public NetWorkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetWorkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 使用默认配置的ImageLoader加载图片
     */
    public void setImageUrl(String url) {
        setRequest(new ImageRequest(url, this, Bitmap.class, 258, getContext()), new ImageLoader.DefaultImageListener(null),
                url);
    }

    /**
     * 所有加载图片的操作都通过setRequest处理
     */
    public void setRequest(ImageRequest request, RequestListener<Drawable> imageListener, String url) {
        this.request = request;
        this.imageListener = imageListener;
        loadImage();
    }

    @Override
    public void onDetachedFromWindow() {
        // Only the most recent request is cancelled; earlier ones were replaced in the field.
        if (request != null) {
            IfengEngine.getInstance().getRequestQueue().cancel(request);
        }
        super.onDetachedFromWindow();
    }

    protected void loadImage() {
        Object viewTag = this.getTag();
        // Without an ImageTag, the load goes ahead with no duplicate check and no cancelling.
        if (viewTag != null && viewTag instanceof ImageTag) {
            final ImageTag tag = (ImageTag) viewTag;
            // 如果URL没改变，直接返回
            if (request != null && request.getUrl() != null) {
                // Both the matching URL and an existing drawable are needed to skip, so a cleared
                // view reloads even for the same URL.
                if (request.getUrl().toString().equals(tag.getUrl()) && this.getDrawable() != null) {
                    return;
                }
                // 如果与当前URL不符，取消请求
                ImageLoader.clearView(getContext(), this);
                IfengEngine.getInstance().getRequestQueue().cancelAll(new RequestDispatcher.RequestMatcher() {

                    @Override
                    public boolean matches(Request<?> request) {
                        // Any exception during the comparison, such as a null tag URL, counts as
                        // no match.
                        try {
                            if (tag.getUrl().equals(request.getUrl())) {
                                return true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                });
            }
        }
        // 通过ImageLoader加载图片
        ImageLoader.loadWithListener(request, imageListener);
    }
}
