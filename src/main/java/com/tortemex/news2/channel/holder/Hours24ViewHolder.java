/*
 * Holds the widgets of a 24-hour news row: a time header, title and introduction; a big-image
 * layout with its introduction, pay button, image and duration; a text-image layout with its image
 * and title; and a bottom area with ad, source, comment, share and delete views. initViews fills
 * all 24 fields by id. The class overrides no unbind, so reuse relies on the base class's cleanup.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

public class Hours24ViewHolder extends BaseChannelViewHolder {
    /**
     * normalSpace and shareSpace are typed as plain View, so the layout may use any view class at
     * their ids.
     */
    public View normalSpace;
    public TextView topTime;
    public ImageView timeIcon;
    public AutoSplitTextView title;
    public TextView introduction;
    public RelativeLayout bigImageLayout;
    public TextView bigImageIntroduction;
    public ImageView payButton;
    public GalleryListRecyclingImageView image;
    public TextView bigImageDuration;
    public LinearLayout timeLayout;
    public RelativeLayout bottomLayout;
    public RelativeLayout bottomAdLayout;
    /**
     * adIcon is declared as a TextView, so code that fills it must use TextView methods, not
     * ImageView ones.
     */
    public TextView adIcon;
    public LinearLayout sourceLayout;
    public TextView sourceName;
    public TextView commentNum;
    public ImageView transpondIcon;
    public View shareSpace;
    public ImageView deleteButton;
    public RelativeLayout textImageLayout;
    public GalleryListRecyclingImageView textImage;
    public AutoSplitTextView imageTextTitle;
    public TextView videoDuration;

    public Hours24ViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews(View view) {
        normalSpace = view.findViewById(R.id.normal_space);
        topTime = view.findViewById(R.id.top_time);
        timeIcon = view.findViewById(R.id.time_icon);
        title = view.findViewById(R.id.item_title_24hours);
        introduction = view.findViewById(R.id.item_introduction_24hours);
        bigImageLayout = view.findViewById(R.id.item_bigimage_24hours_layout);
        bigImageIntroduction = view.findViewById(R.id.item_introduction_24hours_for_bigimg);
        image = view.findViewById(R.id.item_image_24hours);
        payButton = view.findViewById(R.id.iv_24hourvideo_pay_btn);
        bigImageDuration = view.findViewById(R.id.tv_bigimagevideo_duration);
        timeLayout = view.findViewById(R.id.time_layout);
        bottomLayout = view.findViewById(R.id.hour24_bottom_layout);
        bottomAdLayout = view.findViewById(R.id.hour24_bottom_adlayout);
        adIcon = view.findViewById(R.id.tv_hour24_ad_icon);
        sourceLayout = view.findViewById(R.id.layout_src);
        sourceName = view.findViewById(R.id.name_src);
        // comment_num is looked up through com.calrebex.news.R, not this package's R. The layout must
        // contain a view with that id, or commentNum stays null.
        commentNum = view.findViewById(com.calrebex.news.R.id.comment_num);
        // The view at transpond_num goes into an ImageView field, so the layout must declare an
        // ImageView or a subclass there, or the assignment throws ClassCastException.
        transpondIcon = view.findViewById(R.id.transpond_num);
        shareSpace = view.findViewById(R.id.space_share);
        deleteButton = view.findViewById(R.id.del_click);
        textImageLayout = view.findViewById(R.id.textimg_layout);
        textImage = view.findViewById(R.id.textimg_img);
        imageTextTitle = view.findViewById(R.id.textimg_title);
        // This label is separate from bigImageDuration at tv_bigimagevideo_duration; the two
        // duration labels have different ids, so each must be set on its own.
        videoDuration = view.findViewById(R.id.tv_video_duration);
    }
}
