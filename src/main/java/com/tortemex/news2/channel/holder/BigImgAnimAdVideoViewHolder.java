/*
 * Holder for an animated big-image ad video row: initViews finds the title, inline player, mask,
 * thumbnail, ad label, recommendation reason, container and delete views, and unbind detaches
 * player and click listeners after the base release.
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

public class BigImgAnimAdVideoViewHolder extends BaseChannelVideoViewHolder {

    public AutoSplitTextView channelLeftText;
    public GalleryListRecyclingImageView thumbView;
    public TextView resourceDesc;
    public TextView channelLeftMessage;
    public TextView advLabel; // 宣传标签
    public RelativeLayout layoutRecomReason;
    public ImageView imgRecomReasonIcon;
    public TextView textRecomReasonName;
    public View videoMaskLayer; // 视频蒙层
    public View rlContainer;
    public ImageView ivItemDel;

    public BigImgAnimAdVideoViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(@NonNull View root) {
        channelLeftText = root.findViewById(R.id.channel_left_text);
        // playerLayout is inherited and must be a MediaPlayerFrameLayout for the cast to hold;
        // video_target and thumb resolve through com.calrebex.news.R.
        playerLayout = (MediaPlayerFrameLayout) root.findViewById(com.calrebex.news.R.id.video_target);
        videoMaskLayer = root.findViewById(R.id.video_mask_layer);

        thumbView = root.findViewById(com.calrebex.news.R.id.thumb);
        resourceDesc = root.findViewById(R.id.resource_desc);
        channelLeftMessage = root.findViewById(R.id.channel_left_message);
        advLabel = root.findViewById(R.id.adv_label);
        layoutRecomReason = root.findViewById(R.id.layout_recom_reason);
        imgRecomReasonIcon = root.findViewById(R.id.img_recom_reason_icon);
        textRecomReasonName = root.findViewById(R.id.text_recom_reason_name);
        rlContainer = root.findViewById(R.id.rl_container);
        ivItemDel = root.findViewById(R.id.iv_item_del);
    }

    @Override
    public void unbind() {
        super.unbind();

        // The thumbnail's image is left in place on unbind; only the three player callbacks are
        // nulled, so playback events after recycling skip the old item's handlers.
        playerLayout.setMediaPlayerRenderHandlerCallback(null);
        playerLayout.setOnControllerListener(null);
        playerLayout.setOnStateChangedListener(null);
        videoMaskLayer.setOnClickListener(null);
        // del_click is fetched fresh from itemView; a layout without it would make this call
        // throw.
        itemView.findViewById(R.id.del_click).setOnClickListener(null);
    }
}
