/*
 * A feed row that shows a title, a comment count and a thumbnail; the title and thumbnail setters
 * ignore empty input, so the view keeps what it showed before.
 */
package com.tortemex.core.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * 普通信息流图文显示模块
 */
public class NormalItemView extends BaseItemView {

    private TextView titleView;
    private TextView commentNumView;
    private GalleryListRecyclingImageView thumbView;

    //设置item的缩略图,判断是否设置了url,如果没有则不加载图片
    public void setThumbUrl(String imgUrl){
        if(!TextUtils.isEmpty(imgUrl)) {
            thumbView.setImageUrl(imgUrl);
        }
    }

    //设置item的title,判断是否设置了内容,如果没有则不设置
    public void setTitle(String title){
        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    //设置item的评论数字
    public void setCommentNum(int commentNum){
        // A count of 12 shows "12人评论"; a count of 0 hides the label entirely.
        if(commentNum != 0){
            commentNumView.setVisibility(View.VISIBLE);
            commentNumView.setText(commentNum+"人评论");
        }else{
            commentNumView.setVisibility(View.GONE);
        }
    }
}
