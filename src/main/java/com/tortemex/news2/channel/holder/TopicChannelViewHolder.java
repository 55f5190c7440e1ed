/*
 * Holds the widgets of a large topic card. It keeps the outer bigTopicItem container, its top
 * message area, a single-line picture with tag, a title, a top ad image, a more link with arrow,
 * four edge lines and two drive lines, a delete wrap, a spacer, a list root with user head and
 * name, and a checkbox area. initViews looks each one up once from the row view. unbind removes
 * the delete icon's listener and every child of bigTopicItem, so a later bind starts from an empty
 * container.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UserHeadLayout;

public class TopicChannelViewHolder extends BaseChannelViewHolder {

    /**
     * 大图文的大容器布局
     */
    public LinearLayout bigTopicItem;
    /**
     * 大图文顶部数据的大容器
     */
    public LinearLayout bigTopicTopMsg;
    /**
     * 单行大图的大容器
     */
    public RelativeLayout singleLineContainer;
    /**
     * 单行大图标签的容器
     */
    public LinearLayout singleLineTagLayout;
    /**
     * 单行大图的标签
     */
    public TextView singleLineTagText;
    /**
     * 单行大图的制定图片
     */
    public GalleryListRecyclingImageView singleLinePicture;
    /**
     * 大图文的标题显示
     */
    public TextView bigTopicTitle;
    public GalleryListRecyclingImageView bigTopicTopAd;
    /**
     * bigTopicMore is a plain View, so any widget type may carry the id big_topic_more; its text
     * and arrow are kept in separate fields.
     */
    public View bigTopicMore;
    public TextView bigTopicMoreText;
    public ImageView bigTopicMoreArrow;
    // 上、左、下、右、虚线
    public LinearLayout topLine;
    public LinearLayout bottomLine;
    public LinearLayout leftLine;
    public LinearLayout rightLine;
    public ImageView topDriveLine;
    public ImageView bottomDriveLine;
    /**
     * 删除入口
     */
    public LinearLayout deleteWrap;
    public ImageView deleteIcon;
    public ImageView spaceLine;
    public Space spaceItem;
    /**
     * These come from ids such as ll_search_zmt_list_root and are null when the inflated layout
     * lacks them.
     */
    public LinearLayout zmtListRoot;
    public UserHeadLayout userHeadLayout;
    public TextView zmtName;
    /**
     * 选中框
     */
    public RelativeLayout checkBoxContent;
    public ImageView channelCheckbox;

    public TopicChannelViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews(View convertView) {
        bigTopicItem = (LinearLayout) convertView.findViewById(R.id.big_topic_item);
        bigTopicTopMsg = (LinearLayout) convertView.findViewById(R.id.big_topic_top_msg);
        singleLineContainer = (RelativeLayout) convertView.findViewById(R.id.ll_big_topic_single_line_container);
        singleLineTagLayout = (LinearLayout) convertView.findViewById(R.id.ll_big_topic_single_line_tag);
        singleLineTagText = (TextView) convertView.findViewById(R.id.tv_big_topic_single_line_tag);
        singleLinePicture = (GalleryListRecyclingImageView) convertView.findViewById(R.id.iv_big_topic_single_line_pic);
        bigTopicTitle = (TextView) convertView.findViewById(R.id.big_topic_title);
        bigTopicTopAd = (GalleryListRecyclingImageView) convertView.findViewById(R.id.big_topic_top_ad);
        bigTopicMore = convertView.findViewById(R.id.big_topic_more);
        bigTopicMoreText = (TextView) convertView.findViewById(R.id.big_topic_more_text);
        bigTopicMoreArrow = (ImageView) convertView.findViewById(R.id.iv_big_topic_more_arrow);
        spaceLine = (ImageView) convertView.findViewById(R.id.space_line);
        topLine = (LinearLayout) convertView.findViewById(R.id.big_topic_top_line);
        bottomLine = (LinearLayout) convertView.findViewById(R.id.big_topic_bottom_line);
        topDriveLine = (ImageView) convertView.findViewById(R.id.big_topic_top_drive_line);
        leftLine = (LinearLayout) convertView.findViewById(R.id.big_topic_left_line);
        rightLine = (LinearLayout) convertView.findViewById(R.id.big_topic_right_line);
        bottomDriveLine = (ImageView) convertView.findViewById(R.id.big_topic_bottom_drive_line);
        deleteWrap = (LinearLayout) convertView.findViewById(R.id.normal_item_delete_wrap);
        deleteIcon = (ImageView) convertView.findViewById(R.id.iv_item_del);
        spaceItem = convertView.findViewById(R.id.space_item);
        zmtListRoot = convertView.findViewById(R.id.ll_search_zmt_list_root);
        userHeadLayout = convertView.findViewById(R.id.user_head_layout);
        zmtName = convertView.findViewById(R.id.zmt_name);
        checkBoxContent = convertView.findViewById(R.id.check_box_content);
        channelCheckbox = convertView.findViewById(R.id.channel_checkbox);
    }

    /**
     * The base unbind runs first. deleteIcon and bigTopicItem are used directly, so every layout
     * this holder inflates must contain iv_item_del and big_topic_item.
     */
    @Override
    public void unbind() {
        super.unbind();
        deleteIcon.setOnClickListener(null);
        // removeAllViews drops every child, including any the layout itself placed in
        // big_topic_item, so a later bind must rebuild the whole container.
        bigTopicItem.removeAllViews();
    }
}
