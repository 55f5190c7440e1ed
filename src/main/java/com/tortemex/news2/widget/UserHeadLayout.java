/*
 * Shows a user's avatar loaded from a URL, with an optional small badge image pinned to the
 * avatar's bottom right corner. setUrls checks the avatar URL first. A non-network URL hides the
 * whole layout, and a later valid URL restores it only if that check hid it; the avatar and badge
 * are then loaded. setUrlsAndRefresh loads both without the check or any visibility change. The
 * badge uses the primary URL, tinted, in night mode when badges are enabled, and the fallback URL
 * otherwise. Style attributes set the badge size, whether badges are enabled and the default
 * avatar drawable.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.tortemex.news2.R;

import unnamed.ChannelItemRenderUtil;
import unnamed.GlideImageOptions;
import unnamed.ImageLoader;
import unnamed.ImageOptions;
import unnamed.ThemeUtil;
import unnamed.ViewUtils;

/**
 * 头像
 *
 */
public class UserHeadLayout extends RelativeLayout {
    private GalleryListRecyclingImageView headImage;
    private String headUrl;
    /**
     * honorUrl is used only when shouldShowHonor is true; fallbackHonorUrl is used otherwise.
     */
    private String honorUrl,fallbackHonorUrl;
    /**
     * Badge edge length in pixels; only readStyleAttrs sets it.
     */
    private float honorSize = 0;
    private boolean honorEnabled = true;
    /**
     * Resource used as both placeholder and error avatar; 0 means the built-in default photo is
     * used.
     */
    private int defaultHeadRes;
    /**
     * Set when checkAndLoadHead hid this layout for a bad URL, so that only this hiding is ever
     * undone.
     */
    private boolean hiddenForUrl;

    public UserHeadLayout(Context context) {
        super(context);
        initViews(context);
    }

    public UserHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttrs(context, attrs);
        initViews(context);
    }

    public UserHeadLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleAttrs(context, attrs);
        initViews(context);
    }

    private void readStyleAttrs(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserHeadLayout);
        // Attributes are read by index: 0 is the badge size (defaulting to the 14dp dimen), 2 is
        // badge enabled (default true), and 1 is the default avatar resource (default 0).
        honorSize = typedArray.getDimension(0, getResources().getDimension(R.dimen.honor_logo_14dp));
        honorEnabled = typedArray.getBoolean(2, true);
        defaultHeadRes = typedArray.getResourceId(1, 0);
        typedArray.recycle();
    }

    private void initViews(Context context) {
        // In the layout editor nothing is inflated and headImage stays null, which is why the
        // public head-image methods check for null.
        if(!isInEditMode()) {
            inflate(context, R.layout.user_head_layout, this);
        }
        headImage = findViewById(R.id.user_head_img);
    }

    public void setHeadUrls(String headUrl){
        // Null badge URLs make loadHonorImage do nothing, so only the avatar loads.
        this.setUrls(headUrl, null, null);
    }

    public void setUrls(String headUrl, String fallbackHonor, String honor){
        this.headUrl = headUrl;
        this.fallbackHonorUrl = fallbackHonor;
        this.honorUrl = honor;
        // Any exception during loading is printed and not rethrown to the caller.
        try{
            checkAndLoadHead();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setUrlsAndRefresh(@Nullable String headUrl, String fallbackHonor, String honor){
        this.headUrl = headUrl;
        this.fallbackHonorUrl = fallbackHonor;
        this.honorUrl = honor;
        try{
            loadHead();
            loadHonorImage();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void checkAndLoadHead(){
        // URLUtil.isNetworkUrl accepts only http and https URLs, so null, empty strings and local
        // paths all hide the layout.
        if(!URLUtil.isNetworkUrl(headUrl)) {
            hiddenForUrl = true;
            setVisibility(GONE);
            invalidate();
        } else {
            // Only a layout that an earlier invalid URL hid is shown again; otherwise the caller's
            // visibility stays (the title bars keep the head GONE until they show the title).
            if (hiddenForUrl) {
                hiddenForUrl = false;
                setVisibility(VISIBLE);
            }
            loadHead();
            loadHonorImage();
        }
    }

    private void loadHonorImage(){
        String honor = null;
        if(shouldShowHonor()){
            honor = honorUrl;
        } else {
            honor = fallbackHonorUrl;
        }
        // When the chosen URL is empty, the badge view is not touched, so any earlier badge stays
        // as it was.
        if(!TextUtils.isEmpty(honor)){
            // ViewUtils supplies the badge view from these two ids, so it exists only once a badge
            // has been shown.
            GalleryListRecyclingImageView honorImg = (GalleryListRecyclingImageView) ViewUtils.findOrInflateView(this, R.id.user_honor_img_vs, R.id.user_honor_img);
            if(honorImg !=null){
                setHonorParams(honorImg);
                honorImg.setImageUrl(honor);
                // Only the night-mode badge is tinted; the fallback badge is shown as loaded.
                if(shouldShowHonor()){
                    ChannelItemRenderUtil.applyNightTint(getContext(), honorImg);
                }
            }
        }
    }

    private boolean shouldShowHonor(){
        // True only in night mode with badges enabled; it decides which badge URL is used and
        // whether tints are applied.
        return honorEnabled && ThemeUtil.isNightMode() ;
    }

    private void loadHead(){
        if(shouldShowHonor()){
            ChannelItemRenderUtil.applyNightTint(getContext(), headImage);
        }
        shouldShowHonor();
        // Falls back to the built-in photo when no default avatar was given in the style.
        int headDefaultRes = R.drawable.comment_default_photo;
        if(defaultHeadRes != 0){
            headDefaultRes = defaultHeadRes;
        }

        // The same resource serves as the placeholder while loading and as the error image on
        // failure.
        ImageLoader.load(new GlideImageOptions.Builder(getContext(),headUrl).setPlaceholderRes(headDefaultRes).setErrorRes(headDefaultRes).setDiskCacheStrategy(ImageOptions.DEFAULT).setTarget(headImage).build3());

    }


    private void setHonorParams(GalleryListRecyclingImageView honorImage){
        // Truncated to whole pixels; the badge is a square of that size.
        int sizePx = (int) honorSize;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(sizePx, sizePx);
        // Aligning to the avatar's bottom and right edges places the badge over the avatar's lower
        // right corner.
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.user_head_img);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.user_head_img);
        honorImage.setLayoutParams(layoutParams);
    }

    public void setHeadImgBoundDrawable(int drawableId){
        if(headImage!=null) {
            headImage.setOverlayResId(drawableId);
        }
    }

    public void showHeadImage() {
        if (headImage != null) {
            headImage.setVisibility(VISIBLE);
            // Shows defaultHeadRes directly, with no URL load.
            headImage.setImageResource(defaultHeadRes);
        }
    }
}
