/*
 * Holder for an animated big-image ad row that extends the base holder directly: initViews finds
 * the title, thumbnail, description, ad label, message wrapper and play-animation views, and
 * advItem keeps a separate ad item next to the base channel item.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.R;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import unnamed.ImageLoader;

public class BigImgAnimAdvViewHolder extends BaseChannelViewHolder {

    public AutoSplitTextView channelLeftText; // 标题
    public GalleryListRecyclingImageView thumbView;// 大图

    public TextView advLabel; // 宣传标签
    public RelativeLayout channelListMsgWrapper;
    public TextView resourceDesc; // 描述
    public TextView playAnim;
    public ImageView animImg;

    /**
     * Set only through setAdvItem; base unbind clears channelItem but leaves this reference as it
     * is.
     */
    private ChannelItemBean advItem;// 广告对象

    public BigImgAnimAdvViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(@NonNull View root) {
        channelLeftText = root.findViewById(R.id.channel_left_text);
        thumbView = root.findViewById(com.calrebex.news.R.id.thumb);
        resourceDesc = root.findViewById(R.id.resource_desc);
        advLabel = root.findViewById(R.id.adv_label);
        channelListMsgWrapper = root.findViewById(R.id.channel_list_msg_wrapper);
        playAnim = root.findViewById(R.id.play_anim);
        animImg = root.findViewById(R.id.animImg);
    }

    public void setAdvItem(ChannelItemBean advItem) {
        this.advItem = advItem;
    }

    public ChannelItemBean getAdvItem() {
        return advItem;
    }

    @Override
    public void unbind() {
        super.unbind();

        // Clears the thumbnail image and the del_click listener after the base release; del_click
        // is looked up each time, not cached.
        ImageLoader.clearView(thumbView.getContext(), thumbView);
        itemView.findViewById(R.id.del_click).setOnClickListener(null);
    }
}
