/*
 * Caches the views of one fan row, looked up once in initViews, so binding code can fill them
 * through the public fields without repeated lookups.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.UserHeadLayout;

public class IfengFansHolder extends BaseChannelViewHolder {

    /**
     * 头像
     */
    public UserHeadLayout headView;
    /**
     * 姓名
     */
    public TextView nameView;
    /**
     * 描述
     */
    public TextView descView;
    /**
     * 选择框
     */
    public ImageView checkBoxView;
    /**
     * 自媒体标签
     */
    public TextView daFenghaoTagView;
    /**
     * vip
     */
    public ImageView vipImageView;

    public IfengFansHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews(View view) {
        // Does not call super.initViews. Every id comes from this package's R except the VIP
        // badge, which is looked up through a different R class, so the layout must define both.
        headView = (UserHeadLayout) view.findViewById(R.id.fans_head);
        nameView = (TextView) view.findViewById(R.id.fans_name);
        descView = (TextView) view.findViewById(R.id.fans_desc);
        checkBoxView = (ImageView) view.findViewById(R.id.check_box_content);
        daFenghaoTagView = (TextView) view.findViewById(R.id.tv_we_media_dafenghao_tag);
        vipImageView = (ImageView) view.findViewById(com.calrebex.news.R.id.user_vip_img);
    }

}
