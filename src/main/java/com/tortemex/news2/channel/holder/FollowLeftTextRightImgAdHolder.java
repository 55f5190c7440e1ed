/*
 * Holds the views of an ad card laid out with ConstraintLayout. Left text and a right image are
 * positioned by three vertical guidelines and two barriers, together with ad label, source,
 * download, feedback and delete views and a bottom spacer. initViews first runs the base lookup,
 * then finds these views. unbind, after the base cleanup, clears the right image through
 * ImageLoader.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import unnamed.ImageLoader;

/**
 * 左文右图布局
 */

public class FollowLeftTextRightImgAdHolder extends BaseChannelViewHolder {
    public ConstraintLayout contentLayout;
    /**
     * Holding Guideline references lets a caller shift the column edges with setGuidelineBegin,
     * setGuidelineEnd or setGuidelinePercent. Each Barrier instead follows the edges of the views
     * it references.
     */
    public Guideline leftStartGuideline;
    public Guideline rightGuideline;
    public Guideline imageLeftGuideline;
    public AutoSplitTextView leftTextView;
    public GalleryListRecyclingImageView rightImageView;
    public Barrier topBarrier;
    public Barrier bottomBarrier;
    public TextView advLabel;
    public TextView sourceText;
    public TextView instantDownloadText;
    public ImageView deleteButton;
    public ImageView feedbackImage;
    public Space bottomSpace;


    /**
     * Only passes the item view to the base; the fields are set in initViews.
     */
    public FollowLeftTextRightImgAdHolder(View itemView) {
        super(itemView);
    }


    /**
     * Unlike the other holders in this package, this one calls super.initViews first, so anything
     * the base assigns there is in place before the constraint-layout views are looked up.
     * tv_source alone resolves from com.calrebex.news.R.
     */
    @Override
    protected void initViews(View view) {
        // Because the base lookup runs first, any field it also assigns is overwritten by the
        // lookups below.
        super.initViews(view);
        contentLayout = (ConstraintLayout) view.findViewById(R.id.constraintlayout_card_follow_left_text_right_img);
        leftStartGuideline = (Guideline) view.findViewById(R.id.left_start_guide_line_ver);
        rightGuideline = (Guideline) view.findViewById(R.id.right_guide_line_ver);
        imageLeftGuideline = (Guideline) view.findViewById(R.id.img_left_guide_line_ver);
        leftTextView = (AutoSplitTextView) view.findViewById(R.id.normal_left_text_view);
        rightImageView = (GalleryListRecyclingImageView) view.findViewById(R.id.normal_right_img_view);
        topBarrier = (Barrier) view.findViewById(R.id.barrier1);
        bottomBarrier = (Barrier) view.findViewById(R.id.bottom_barrier);
        sourceText = (TextView) view.findViewById(com.calrebex.news.R.id.tv_source);
        advLabel = (TextView) view.findViewById(R.id.adv_label);
        instantDownloadText = (TextView) view.findViewById(R.id.tv_instant_download);
        feedbackImage = (ImageView)view.findViewById(R.id.img_feedback_left_of_image);
        deleteButton = (ImageView) view.findViewById(R.id.del_click);
        bottomSpace = (Space) view.findViewById(R.id.bottom_space);
    }

    /**
     * Clears only rightImageView, after the base cleanup. Its context is read without a null
     * check, so normal_right_img_view must exist in the layout.
     */
    @Override
    public void unbind() {
        super.unbind();
        ImageLoader.clearView(rightImageView.getContext(), rightImageView);
    }
}
