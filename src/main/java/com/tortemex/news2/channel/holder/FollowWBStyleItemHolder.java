/*
 * Holds the views of a microblog-style followed post (header, title, single image, GIF, nine-block
 * grid, like/comment/share tools) and ties an optional ViewStateListener to whether the card's
 * activity is in front. reportExposureStart calls onLoad and registers lifecycleCallbacks with the
 * Application; these forward onShow when the card's own activity resumes and onHide when it
 * pauses. reportExposureEnd calls onError and unregisters them. unbind clears images and click
 * listeners, unregisters the callbacks once more and drops the listener, so a recycled holder
 * reports nothing for its old item.
 */
package com.tortemex.news2.channel.holder;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.LikeHeartView;
import com.tortemex.news2.widget.UserHeadLayout;
import com.tortemex.news2.widget.WBCommitTitleTextView;

import unnamed.ImageLoader;
import unnamed.ViewStateListener;

public class FollowWBStyleItemHolder extends BaseChannelViewHolder {

    /**
     * This listener is optional, since every use checks for null; setLifecycleHelper sets it and
     * unbind resets it to null.
     */
    private ViewStateListener lifecycleHelper;
    public UserHeadLayout headerView;
    public TextView wemediaName;
    public TextView timeText;
    public TextView wemediaIntro;
    public WBCommitTitleTextView titleText;
    public RelativeLayout freshNewsWrapper;
    public LinearLayout toolsLayout;
    public GalleryListRecyclingImageView singleImage;
    public GalleryListRecyclingImageView gifImage;
    public GalleryListRecyclingImageView nineBlockGifImage;
    public RelativeLayout singleImageLayout;
    public LikeHeartView praiseTrampleView;
    public View commentButton;
    public View shareButton;
    public TextView commentCountText;
    public TextView shareCountText;
    public TextView imageLabelText;
    public TextView wemediaTag;
    public TextView dafenghaoTagText;
    public GridLayout nineBlockLayout;
    public View cancelSubscribeButton;
    public View deleteButton;
    public View addSubscribeButton;
    public View bottomSpace;

    /**
     * The callbacks are kept in one field so the same instance is registered and unregistered; a
     * new anonymous object each time could never be removed. Only the resumed and paused hooks do
     * anything.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Callbacks arrive for every activity in the app, so an identity comparison with the
            // item view's context limits forwarding to the activity that hosts this card. If that
            // context is a wrapper rather than the activity itself, the comparison fails and
            // nothing is forwarded.
            if (itemView.getContext() == activity) {
                //返回
                if (lifecycleHelper != null) {
                    lifecycleHelper.onShow();
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // The same identity check as on resume, so pauses of other activities are ignored.
            if (itemView.getContext() == activity) {
                //某一个item元素所在的activity切换到后台
                if (lifecycleHelper != null) {
                    lifecycleHelper.onHide();
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * The callbacks read the field at event time, so a listener set after exposure has started
     * still receives later show and hide events.
     */
    public void setLifecycleHelper(ViewStateListener lifecycleHelper) {
        this.lifecycleHelper = lifecycleHelper;

    }

    public FollowWBStyleItemHolder(View view) {
        super(view);
    }

    @Override
    protected void initViews(View rootView) {
        headerView = (UserHeadLayout) rootView.findViewById(R.id.headerview_card_wemedia);
        wemediaName = (TextView) rootView.findViewById(R.id.tv_card_wemedia_name);
        timeText = (TextView) rootView.findViewById(R.id.time);
        wemediaIntro = (TextView) rootView.findViewById(R.id.tv_card_wemedia_intro);
        titleText = (WBCommitTitleTextView) rootView.findViewById(R.id.fresh_news_title);
        singleImage = (GalleryListRecyclingImageView) rootView.findViewById(R.id.single_img);
        gifImage = (GalleryListRecyclingImageView) rootView.findViewById(R.id.gif_img);
        singleImageLayout = (RelativeLayout) rootView.findViewById(R.id.single_img_layout);
        freshNewsWrapper = (RelativeLayout) rootView.findViewById(R.id.fresh_news_wrapper);
        toolsLayout = (LinearLayout) rootView.findViewById(R.id.layout_tools);
        praiseTrampleView = (LikeHeartView) rootView.findViewById(R.id.tools_layout_praise_trample);
        commentButton = rootView.findViewById(R.id.tools_layout_comment);
        shareButton = rootView.findViewById(R.id.tools_layout_share);
        commentCountText = (TextView) rootView.findViewById(R.id.tools_txt_comment_count);
        shareCountText = (TextView) rootView.findViewById(R.id.tools_txt_share_count);
        imageLabelText = (TextView) rootView.findViewById(R.id.txt_image_lable);
        wemediaTag = (TextView) rootView.findViewById(R.id.tv_card_wemedia_tag);
        dafenghaoTagText = (TextView) rootView.findViewById(R.id.tv_we_media_dafenghao_tag);
        nineBlockLayout = (GridLayout) rootView.findViewById(R.id.gl_nine_block);

        deleteButton = rootView.findViewById(R.id.del_click);
        cancelSubscribeButton = rootView.findViewById(R.id.iv_card_wemedia_cancel_sub);
        addSubscribeButton = rootView.findViewById(R.id.tv_card_wemedia_add_sub);
        bottomSpace = rootView.findViewById(R.id.bottom_space);
        nineBlockGifImage = (GalleryListRecyclingImageView) rootView.findViewById(R.id.gl_nine_block_gif);
    }

    @Override
    public void reportExposureStart() {
       super.reportExposureStart();
        // onLoad fires before registration, so the listener sees the load before any onShow or
        // onHide.
        if (lifecycleHelper != null) {
            lifecycleHelper.onLoad();
        }
        // Registering on the Application makes the callbacks hear every activity, which is why
        // each hook filters by context.
        Application app = (Application) itemView.getContext().getApplicationContext();
        if (app != null) {
            app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    @Override
    public void reportExposureEnd() {
        super.reportExposureEnd();
        if (lifecycleHelper != null) {
            // The end of exposure reaches the listener as onError, and the callbacks are then
            // removed so a card off screen no longer forwards show and hide.
            lifecycleHelper.onError();
        }

        Application app = (Application) itemView.getContext().getApplicationContext();
        if (app != null) {
            app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    @Override
    public void unbind() {
        // This requires singleImage to be non-null, while the grid and each of its cells are
        // null-checked because they may be absent.
        ImageLoader.clearView(singleImage.getContext(), singleImage);
        if (nineBlockLayout != null) {
            // Each nine-block cell has its image cleared and its click listener removed, so a
            // recycled grid cannot show or open the previous post's pictures.
            for (int i = 0;i < nineBlockLayout.getChildCount();i++) {
                View child = nineBlockLayout.getChildAt(i);
                if (child != null) {
                    ImageLoader.clearView(child.getContext(), child);
                    child.setOnClickListener(null);
                }
            }
        }
        //清除监听器
        itemView.setOnClickListener(null);
        // Unlike the video holders, this one runs the base unbind after its own cleanup.
        super.unbind();
        // Unregistering again, this time through the app instance, covers an unbind that arrives
        // without reportExposureEnd.
        IfengNewsApp.getInstance().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        // Dropping the listener after unregistering means any late callback finds null and does
        // nothing.
        lifecycleHelper = null;
    }

}
