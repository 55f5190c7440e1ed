/*
 * Renders one comment row in a list and wires its buttons: the author, comment text, an optional
 * image, the time, and at most one quoted parent comment go into a recycled NoteCommentHolder.
 * renderConvertView drives the flow. It reads the bound item into currentComment, then calls
 * renderUserInfo, then renderMainContent (which calls loadCommentImage and renderSecondComment),
 * then bindClickListeners, and last it restores the like state from PraiseCache. Like state lives
 * both in the comment bean and in PraiseCache. updateLikeState writes the cache, and
 * updateLikeCount writes the bean's uptimes string, so the shown count follows taps without a
 * reload.
 */
package com.tortemex.news2.lun_tan.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.comment.CommentImgBean;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.video_module.utils.UserUtils;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import unnamed.ImageLoader;
import unnamed.BaseItemRenderHandler;
import unnamed.ImageViewSizeUtil;
import unnamed.RedDotStore;
import unnamed.ImageRequest;
import unnamed.DensityUtil;
import unnamed.FaceUrlUtil;
import unnamed.ListUtils;
import unnamed.PraiseCache;
import unnamed.ParseUtil;
import unnamed.ImageScaleType;
import unnamed.CommentContentUtil;
import unnamed.DeviceUtil;

/**
 * Binds ItemData<CommentNewItemBean> to a NoteCommentHolder; holder, context, itemDataWrapper,
 * convertView and clickHandler come from BaseItemRenderHandler.
 */
public class NoteCommentRenderHandler
        extends BaseItemRenderHandler<NoteCommentRenderHandler.NoteCommentHolder, ItemData<CommentNewItemBean>> {
    /**
     * The comment from the latest renderConvertView call, replaced on each rebind; the click
     * listeners capture their own comment reference rather than reading this field.
     */
    public CommentNewItemBean currentComment;

    @Override
    public NoteCommentHolder getViewHolderClass(View convertView) {
        return new NoteCommentHolder(convertView);
    }

    @Override
    public int getResourceLayoutId() {
        return R.layout.note_comment_item_view;
    }

    @Override
    public void renderConvertView() {
        // Returns before touching any view when the base class reports bad data; a null payload
        // also returns below, so the recycled views keep their earlier content.
        if(isDataError())return;
        currentComment = itemDataWrapper.getData();
        if (currentComment == null) return;
        // Background alternates on the parity of getCommentStartPos: positions 0, 2, 4 get
        // color_19E6A72C and positions 1, 3 get color_FFF9F3.
        holder.commentRootLayout.setBackgroundColor(
                currentComment.getCommentStartPos() % 2 == 0 ? context.getResources().getColor(R.color.color_19E6A72C) :
                        context.getResources().getColor(R.color.color_FFF9F3)
        );
        renderUserInfo(currentComment);
        renderMainContent(currentComment);
        bindClickListeners(currentComment);

        // The cached state overrides the like flag the bean arrived with, and only the string "1"
        // counts as liked; countChecked false shows the count without changing it.
        String isPraise = PraiseCache.getPraiseState(currentComment.getComment_id());
        currentComment.setLike(isPraise.equals("1"));
        updateLikeState(currentComment, false);
    }

    private void bindClickListeners(CommentNewItemBean comment) {
        // One listener serves all four views and branches on the view id; the like icon and the
        // like count share one branch.
        View.OnClickListener listener = new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.img_like:
                    case R.id.txt_like_num:
                        // Flips the cached state rather than the bean's flag: a cached "1" gives
                        // setLike(false), then updateLikeState removes the cache entry and lowers
                        // the count by one.
                        String isPraise = PraiseCache.getPraiseState(comment.getComment_id());
                        comment.setLike(!isPraise.equals("1"));
                        updateLikeState(comment, true);
                        break;
                    case R.id.txt_comment_reply:
                        if (clickHandler != null) {
                            // The reply text passes the row view and the comment to
                            // onCommentAction; nothing happens when no clickHandler is set.
                            clickHandler.onCommentAction(convertView, comment, true);
                        }
                        break;
                    case R.id.img_more:
                        if (clickHandler != null) {
                            // The more icon calls onCommentReply instead, with both flags false.
                            clickHandler.onCommentReply(convertView, comment, false, false);
                        }
                        break;
                }
            }
        };

        holder.replyButton.setOnClickListener(listener);
        holder.likeIcon.setOnClickListener(listener);
        holder.likeCountText.setOnClickListener(listener);
        holder.moreIcon.setOnClickListener(listener);
    }

    private void renderMainContent(CommentNewItemBean comment) {
        // Emoji in the text are sized to comment_emoji_size_for_16sp; the final true is passed
        // through to ChannelItemRenderUtil unchanged.
        SpannableStringBuilder mainContent = ChannelItemRenderUtil.buildCommentSpannable(context,
                comment,
                context.getResources().getDimensionPixelSize(R.dimen.comment_emoji_size_for_16sp), true);
//      正文文本
        holder.mainCommentText.setText(mainContent);
        // Empty text hides the view, so an image-only comment leaves no blank text line.
        if (TextUtils.isEmpty(mainContent)) {
            holder.mainCommentText.setVisibility(View.GONE);
        } else {
            holder.mainCommentText.setVisibility(View.VISIBLE);
            holder.mainCommentText.setText(mainContent);
        }

        // The plain-text form decides the image's top margin in loadCommentImage.
        loadCommentImage(context, holder.commentImage, comment, mainContent.toString(), false);

//        回复的时间
        holder.mainTimeText.setText(comment.getComment_date());

        renderSecondComment(comment);
    }

    private void renderSecondComment(CommentNewItemBean comment) {
        // Only the first parent in getParent() is shown as a quote, and the container is hidden
        // when ListUtils rejects the list.
        if (ListUtils.isNotEmpty(comment.getParent())) {
            holder.secondCommentContainer.setVisibility(View.VISIBLE);
            CommentNewItemBean secondComment = comment.getParent().get(0);
//          回复人的信息
            holder.replyNameText.setText(secondComment.getUname());
//          回复时间
            holder.replyTimeText.setText(secondComment.getComment_date());
            // Built with the same spannable builder and emoji size as the main text.
            SpannableStringBuilder mainComment = ChannelItemRenderUtil.buildCommentSpannable(context,
                    secondComment,
                    context.getResources().getDimensionPixelSize(R.dimen.comment_emoji_size_for_16sp), true);
            if (TextUtils.isEmpty(mainComment)) {
                holder.secondCommentText.setVisibility(View.GONE);
            } else {
                holder.secondCommentText.setVisibility(View.VISIBLE);
                holder.secondCommentText.setText(mainComment);
            }
            // isSecondComment true selects the quote's margins (20 dp or -9 dp) in
            // loadCommentImage.
            loadCommentImage(context, holder.secondCommentImage, secondComment, mainComment.toString(), true);
        } else {
            holder.secondCommentContainer.setVisibility(View.GONE);
        }
    }

    private void renderUserInfo(CommentNewItemBean comment) {
        loadFaceImage(holder.userHead, comment.getFaceurl(), comment.getUser_id());
        // TextUtils.isEmpty covers both null and "" names, and either one falls back to
        // comment_default_nickname.
        if (TextUtils.isEmpty(comment.getUname())) {
            holder.userNickName.setText(getContext().getString(R.string.comment_default_nickname));
        } else {
            holder.userNickName.setText(comment.getUname());
        }
        // A missing community role sets an empty title, so a recycled row does not keep the
        // previous role.
        holder.communityRoleText.setText(comment.getCommunity_role() != null ?
                comment.getCommunity_role().getTitle() : "");
        holder.floorText.setText(comment.getFloor());
    }

    /**
     * 加载用户头像
     */
    public static void loadFaceImage(GalleryListRecyclingImageView imageView, String faceUrl, String uId) {
        // The URL is normalized by FaceUrlUtil before any check is made on it.
        faceUrl = FaceUrlUtil.format(faceUrl);
        String url = faceUrl;
        if (!TextUtils.isEmpty(url)) {
            // When RedDotStore.isDefaultAvatar accepts the URL, no network load happens, and the
            // local icon that UserUtils.getHeadIconRes picks from the user id is shown, the same
            // as for an empty URL.
            if (RedDotStore.isDefaultAvatar(url)) {
                imageView.setImageResource(UserUtils.getHeadIconRes(uId));
            } else {
                // A network avatar is center-cropped, with comment_default_photo shown both while
                // loading and on failure.
                ImageRequest request = new ImageRequest.Builder(imageView.getContext(), url)
                        .target(imageView).placeholder(R.drawable.comment_default_photo).error(R.drawable.comment_default_photo).
                                scaleType(ImageScaleType.CENTER_CROP).build();
                ImageLoader.load(request);
            }
        } else {
            imageView.setImageResource(UserUtils.getHeadIconRes(uId));
        }
    }

    /**
     * 加载评论配图
     */
    private void loadCommentImage(Context context, GalleryListRecyclingImageView imageView, CommentNewItemBean comment,
                                  String showMainContent, boolean isSecondComment) {
        // An image URL found inside the comment text takes priority over the pics list; it gets a
        // fixed 90 by 90 dp box because its size is unknown.
        String url = CommentContentUtil.extractImageUrl(comment.getComment_contents().trim());
        int width;
        int height;

        if (TextUtils.isEmpty(url)) {
            // 正文中没有解析出图片地址时，才使用配图
            if (ListUtils.isEmpty(comment.getPics())) {
                imageView.setVisibility(View.GONE);
                return;
            }

            // Only the first picture is used; a null entry hides the view.
            CommentImgBean picUrl = comment.getPics().get(0);
            if (picUrl == null) {
                imageView.setVisibility(View.GONE);
                return;
            }

            url = picUrl.getUrl();
            width = picUrl.getWidth();
            height = picUrl.getHeight();

            // Sizing needs a URL and positive dimensions, so a picture missing any of these hides
            // the view.
            if (TextUtils.isEmpty(url) || width <= 0 || height <= 0) {
                imageView.setVisibility(View.GONE);
                return;
            }
        } else {
            width = DensityUtil.dip2px(90f);
            height = DensityUtil.dip2px(90f);
        }

        // The cast requires the image's parent to be a LinearLayout; any other parent would throw
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Margins: with no text above, a quote image gets 20 dp and a main image 15 dp; with text,
        // a quote image gets -9 dp (drawn up into the text) and a main image 6 dp.
        if (TextUtils.isEmpty(showMainContent)) {
            if (isSecondComment) {
                layoutParams.topMargin = DensityUtil.dip2px(20f);
            } else {
                layoutParams.topMargin = DensityUtil.dip2px(15f);
            }
        } else {
            if (isSecondComment) {
                layoutParams.topMargin = DensityUtil.dip2px(-9f);
            } else {
                layoutParams.topMargin = DensityUtil.dip2px(6f);
            }
        }
        imageView.setLayoutParams(layoutParams);
        // Height is passed before width, in that argument order.
        ImageViewSizeUtil.resizeImageView(context, imageView, height, width);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageUrl(url);
    }


    public static class NoteCommentHolder extends BaseChannelViewHolder {
        public GalleryListRecyclingImageView userHead, commentImage, secondCommentImage;
        public TextView userNickName, communityRoleText, floorText, replyNameText,
                replyTimeText, mainTimeText, replyButton, likeCountText;
        public ImageView likeIcon, moreIcon;
        public LinearLayout secondCommentContainer, commentRootLayout;
        public AutoSplitTextView secondCommentText;
        public AutoSplitTextView mainCommentText;

        public NoteCommentHolder(View convertView) {
            super(convertView);
        }

        @Override
        protected void initViews(View itemView) {
            super.initViews(itemView);
            userHead = itemView.findViewById(R.id.user_head);
            userNickName = itemView.findViewById(R.id.user_nick_name);
            // This id is resolved from com.calrebex.news.R, not this module's R.
            communityRoleText = itemView.findViewById(com.calrebex.news.R.id.txt_desc);
            floorText = itemView.findViewById(R.id.txt_num_name);
            secondCommentContainer = itemView.findViewById(R.id.ll_second);
            replyNameText = itemView.findViewById(R.id.txt_replay_name);
            replyTimeText = itemView.findViewById(R.id.txt_replay_time);
            secondCommentText = itemView.findViewById(R.id.txt_second_comment);
            mainCommentText = itemView.findViewById(R.id.txt_comment);
            mainTimeText = itemView.findViewById(R.id.txt_main_time);
            replyButton = itemView.findViewById(R.id.txt_comment_reply);
            likeIcon = itemView.findViewById(R.id.img_like);
            likeCountText = itemView.findViewById(R.id.txt_like_num);
            moreIcon = itemView.findViewById(R.id.img_more);
            commentRootLayout = itemView.findViewById(R.id.comment_main_root);
            commentImage = itemView.findViewById(R.id.comment_image);
            secondCommentImage = itemView.findViewById(R.id.second_comment_img);
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void updateLikeState(CommentNewItemBean comment, boolean countChecked) {
        // Liking saves the whole bean into PraiseCache; unliking removes the entry by id, and only
        // when the id is non-empty.
        if (comment.isLike()) {
            PraiseCache.savePraise(comment);
            holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.note_like_icon));
        } else {
            if (!TextUtils.isEmpty(comment.getComment_id())) {
                PraiseCache.removePraise(comment.getComment_id());
            }
            holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.note_unlike_icon));
        }

        // The count text is refreshed every time, and countChecked decides whether the stored
        // count also changes.
        updateLikeCount(holder.likeCountText, comment.getUptimes(), comment.isLike(), countChecked, comment);
    }

    /**
     * Worked cases: uptimes "5" and a like tap give 6, stored as "6"; an unlike tap on "0" gives
     * -1, stored as "0" and shown as blank text.
     */
    private void updateLikeCount(TextView likeCountView, String uptimesStr, boolean isLike, boolean countChecked, CommentNewItemBean comment) {
        // A value that cannot be parsed counts as 0, the fallback passed here.
        int likeCount = ParseUtil.parseInt(uptimesStr, 0);
        if (countChecked) {
            likeCount = isLike ? likeCount + 1 : likeCount - 1;
            comment.setUptimes(likeCount < 0 ? "0" : likeCount + "");
        }

        // A liked comment never shows less than 1: rendering a liked comment whose uptimes is "0"
        // shows 1 and writes "1" back to the bean.
        if (isLike && likeCount <= 0) {
            likeCount = 1;
            comment.setUptimes(1 + "");
        }

        // Zero or a negative count shows empty text; a positive count is formatted by
        // DeviceUtil.formatCount.
        likeCountView.setText(likeCount > 0 ? DeviceUtil.formatCount(likeCount) : "");
    }
}
