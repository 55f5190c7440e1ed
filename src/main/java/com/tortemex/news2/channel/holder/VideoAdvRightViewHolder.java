/*
 * Caches the views of a video-list ad row with text on the left and an image on the right, plus
 * channel, thumbnail, source and recommendation-reason parts. initViews fills every public field
 * from the root view by id. Code that binds data reads these fields instead of searching the
 * hierarchy again. The class adds no teardown beyond what it inherits.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

//视频新闻列表项：广告
public class VideoAdvRightViewHolder extends BaseChannelViewHolder {
    public AutoSplitTextView leftText;
    public TextView timeText;
    public TextView commentText;
    public GalleryListRecyclingImageView rightImage;
    public View rightImageWrapper;
    public RelativeLayout leftWrapper;
    public ImageView smallIcon;
    public TextView advLabel;
    public TextView channelName;
    public TextView channelDesc;
    public ImageView thumbnail;
    public ImageView thumbnailBg;
    public ImageView dividerLine;


    public View topDividerLine;
    public View subscribeDivider;
    public RelativeLayout sourceIconLayout;
    public ImageView sourceIcon;
    public TextView sourceText;
    public ImageView namingAdvIcon;
    public RelativeLayout recomReasonLayout;
    public ImageView recomReasonIcon;
    public TextView recomReasonName;

    public VideoAdvRightViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View root) {
        // A cast throws a ClassCastException if the layout puts a different view type behind an
        // id. An id absent from the layout makes findViewById return null, so that field stays
        // null.
        leftText = (AutoSplitTextView) root.findViewById(R.id.channel_left_text);
        timeText = (TextView) root.findViewById(R.id.normal_item_time);
        commentText = (TextView) root.findViewById(R.id.normal_item_comment);
        rightImage = (GalleryListRecyclingImageView) root.findViewById(R.id.channel_right_image);
        rightImageWrapper = root.findViewById(R.id.channel_right_image_wrapper);
        leftWrapper = (RelativeLayout) root.findViewById(R.id.left_wrapper);
        smallIcon = (ImageView) root.findViewById(R.id.normal_item_small_icon);
        advLabel = (TextView) root.findViewById(R.id.adv_label);
        channelName = (TextView) root.findViewById(R.id.channel_name);
        channelDesc = (TextView) root.findViewById(R.id.channel_desc);
        thumbnail = (ImageView) root.findViewById(R.id.thumbnail);
        thumbnailBg = (ImageView) root.findViewById(R.id.thumbnail_bg);
        dividerLine = (ImageView) root.findViewById(R.id.divider_line);

        // topDividerLine and subscribeDivider are typed as plain View, so any view type may back
        // those ids.
        topDividerLine = root.findViewById(R.id.top_divider_line);

        subscribeDivider = root.findViewById(R.id.subscribe_divider);
        // From here some lookups have no cast and rely on the generic findViewById return type
        // inferred from the field. A view of the wrong type still fails at run time, as it would
        // with a cast.
        sourceIconLayout = root.findViewById(R.id.layout_source_icon);
        sourceIcon = (ImageView) root.findViewById(R.id.normal_item_source_icon);
        sourceText = (TextView) root.findViewById(R.id.normal_item_source_text);
        namingAdvIcon = root.findViewById(R.id.img_naming_adv_icon);
        recomReasonLayout = root.findViewById(R.id.layout_recom_reason);
        recomReasonIcon = root.findViewById(R.id.img_recom_reason_icon);
        recomReasonName = root.findViewById(R.id.text_recom_reason_name);
    }

}
