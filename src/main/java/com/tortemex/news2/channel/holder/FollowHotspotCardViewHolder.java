/*
 * Holds the views of a hotspot card. It combines a single-line tag row, an author header, a card
 * image, an inner list container with a separate expand container, and a view-more row. initViews
 * looks each one up by id. unbind, after the base cleanup, drops the view-more click listener and
 * removes every child of contentContainer, so views added for one item do not carry over to the
 * next.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UserHeadLayout;

public class FollowHotspotCardViewHolder extends BaseChannelViewHolder {
    public LinearLayout rootLayout;//完整的卡片视图
    public LinearLayout contentLayout;

    //单行标签
    public LinearLayout singleLineTagLayout;
    public GalleryListRecyclingImageView singleLineImage;
    public TextView singleLineTagText;

    //headerview
    public GalleryListRecyclingImageView hotspotHeaderImage;
    public UserHeadLayout headerView;
    public TextView wemediaNameText;
    public TextView wemediaTagText;
    public TextView wemediaIntroText;

    //card区域
    public GalleryListRecyclingImageView cardImage;

    //内部列表
    public LinearLayout contentContainer;
    /**
     * Only contentContainer is emptied in unbind; children of expandItemContainer are left as they
     * are there.
     */
    public LinearLayout expandItemContainer;

    //查看更多
    public LinearLayout viewMoreLayout;
    public TextView viewMoreText;

    //取消关注
    public View cancelSubView;
    //删除
    public View deleteView;
    //加关注
    public View addSubView;

    public FollowHotspotCardViewHolder(View view) {
        super(view);
    }

    /**
     * All ids come from the imported com.tortemex.news2.R. deleteView, cancelSubView and addSubView
     * are held as plain View with no cast.
     */
    @Override
    protected void initViews(View view) {
        rootLayout = (LinearLayout) view.findViewById(R.id.follow_hotspot_root_layout);
        contentLayout = (LinearLayout) view.findViewById(R.id.follow_hotspot_linearlayout_layout);
        singleLineTagLayout = (LinearLayout) view.findViewById(R.id.ll_follow_hotspot_single_line_tag);
        singleLineImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_follow_hotspot_single_line_pic);
        singleLineTagText = (TextView) view.findViewById(R.id.tv_follow_hotspot_single_line_tag);
        hotspotHeaderImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_hotspot_headerview);
        headerView = (UserHeadLayout) view.findViewById(R.id.headerview_card_wemedia);
        wemediaNameText = (TextView) view.findViewById(R.id.tv_card_wemedia_name);
        wemediaTagText = (TextView) view.findViewById(R.id.tv_card_wemedia_tag);
        wemediaIntroText = (TextView) view.findViewById(R.id.tv_card_wemedia_intro);
        cardImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_card_img);
        contentContainer = (LinearLayout) view.findViewById(R.id.hotspot_card_linearlayout_content_container);
        expandItemContainer = (LinearLayout) view.findViewById(R.id.hotspot_card_linearlayout_content_expand_item_container);
        viewMoreLayout = (LinearLayout) view.findViewById(R.id.hotspot_view_more);
        viewMoreText = (TextView) view.findViewById(R.id.tv_view_more_n);
        // del_click is held as a plain View here, while the ad cards in this package cast the same
        // id to ImageView.
        deleteView = view.findViewById(R.id.del_click);
        cancelSubView = view.findViewById(R.id.iv_card_wemedia_cancel_sub);
        addSubView = view.findViewById(R.id.tv_card_wemedia_add_sub);
    }

    /**
     * viewMoreLayout and contentContainer are dereferenced without a null check, so both ids must
     * exist in the layout.
     */
    @Override
    public void unbind() {
        super.unbind();
        viewMoreLayout.setOnClickListener(null);
        // removeAllViews detaches every child, so each later bind has to add its inner rows again.
        contentContainer.removeAllViews();
    }
}
