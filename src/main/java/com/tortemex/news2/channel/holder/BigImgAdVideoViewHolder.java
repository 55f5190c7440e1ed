/*
 * Big-image ad video row holder: initViews finds the title, inline player, mask, thumbnail, ad
 * label, download area, ad button, recommendation reason and delete views, and unbind releases
 * them after the base release. It does not call super.initViews, so the views it finds itself are
 * the ones this class sets.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.R;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.ProgressButton;

import unnamed.ImageLoader;

public class BigImgAdVideoViewHolder extends BaseChannelVideoViewHolder {

    public AutoSplitTextView channelLeftText;
    public GalleryListRecyclingImageView thumbView;
    public ImageView startImage;
    public TextView resourceDesc;
    public TextView channelLeftMessage;
    public TextView advLabel; // 宣传标签
    public RelativeLayout adDownloadWrapper;
    public TextView adDesc;
    public ProgressButton adButton; // 广告按钮
    public RelativeLayout layoutRecomReason;
    public ImageView imgRecomReasonIcon;
    public TextView textRecomReasonName;
    public View videoMaskLayer; // 视频蒙层
    public View rlContainer;
    public View adLayerMedia;
    public ImageView ivItemDel;

    public BigImgAdVideoViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(@NonNull View root) {
        channelLeftText = root.findViewById(R.id.channel_left_text);
        // playerLayout is inherited and cast to MediaPlayerFrameLayout; it and thumb use ids from
        // com.calrebex.news.R, while the other ids come from com.tortemex.news2.R.
        playerLayout = (MediaPlayerFrameLayout) root.findViewById(com.calrebex.news.R.id.video_target);
        videoMaskLayer = root.findViewById(R.id.video_mask_layer);

        thumbView = root.findViewById(com.calrebex.news.R.id.thumb);
        startImage = root.findViewById(R.id.start);
        resourceDesc = root.findViewById(R.id.resource_desc);
        channelLeftMessage = root.findViewById(R.id.channel_left_message);
        advLabel = root.findViewById(R.id.adv_label);

        adDownloadWrapper = root.findViewById(R.id.ad_download_wrapper);
        adDesc = root.findViewById(R.id.ad_desc);
        adButton = root.findViewById(R.id.ad_btn);
        layoutRecomReason = root.findViewById(R.id.layout_recom_reason);
        imgRecomReasonIcon = root.findViewById(R.id.img_recom_reason_icon);
        textRecomReasonName = root.findViewById(R.id.text_recom_reason_name);
        rlContainer = root.findViewById(R.id.rl_container);
        adLayerMedia = root.findViewById(R.id.ad_layer_media);
        ivItemDel = root.findViewById(R.id.iv_item_del);
    }

    @Override
    public void unbind() {
        super.unbind();

        // Clears the loaded thumbnail so a reused holder does not show the previous ad's image.
        ImageLoader.clearView(thumbView.getContext(), thumbView);
        // Nulling the three player callbacks keeps playback events after recycling from reaching
        // handlers of the previous item.
        playerLayout.setMediaPlayerRenderHandlerCallback(null);
        playerLayout.setOnControllerListener(null);
        playerLayout.setOnStateChangedListener(null);
        videoMaskLayer.setOnClickListener(null);
        // del_click is looked up on each unbind rather than kept in a field; it must exist in the
        // layout, since a null lookup would throw here.
        itemView.findViewById(R.id.del_click).setOnClickListener(null);
        adButton.setOnClickListener(null);
    }
}
