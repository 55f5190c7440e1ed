package com.tortemex.news2.channel.util;
import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.SubscriptionDetailNewActivity;
import com.tortemex.news2.activity.UserMainActivity;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.SummaryBean;
import com.tortemex.news2.bean.TopLabelBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.PhVideoUnit;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.module_list.ItemLineTheme;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.FontUtils;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UserHeadLayout;
import unnamed.ActivityUtil;
import unnamed.ChannelIdUtil;
import unnamed.DividerThemeUtil;
import unnamed.ItemClickParams;
import unnamed.LogUtil;
import unnamed.NumberFormatUtil;
import unnamed.TextSpanUtil;
import unnamed.TextViewStyler;

public class ChannelItemRenderUtil {
    /**
     * MI 2 requires an exact model match, while MI 4 matches any model containing that text.
     */
    public static boolean isMi2 = "MI 2".equals(Build.MODEL);
    public static boolean isMi4 = Build.MODEL.contains("MI 4");
    public static PopupWindow popupWindow = null;

    public static void renderTypeIcon(Context context, Object object, ImageView playIcon) {
        if (playIcon == null || object == null) {
            return;
        }
        int smallIconResId = -1;
        String type = "";
        if (object instanceof ChannelItemBean) {
            ChannelItemBean channelItemBean = (ChannelItemBean) object;
            smallIconResId = channelItemBean.getSmallIconResId(context);
            type = channelItemBean.getType();
        }
        // A -1 resource id means the item has no small icon. Video types then fall back to the
        // play icon.
        if (smallIconResId != -1) {
            playIcon.setVisibility(View.VISIBLE);
            playIcon.setImageResource(smallIconResId);
        } else if ("direct_play".equals(type) || "video".equals(type)) {
            playIcon.setVisibility(View.VISIBLE);
            playIcon.setImageResource(getPlayIconRes(context));
        } else {
            playIcon.setVisibility(View.GONE);
        }
        // Vote, survey and topic2 items always hide the icon, even when a small icon was set
        // above.
        if ("vote".equals(type) || "survey".equals(type) || "topic2".equals(type)) {
            playIcon.setVisibility(View.GONE);
        }
    }

    public static void renderBottomDivider(View bottom_divider_line, ItemData object) {
        if (bottom_divider_line == null) {
            LogUtil.log("renderBottomDivider", "ChannelItemRenderUtil#renderBottomDivider -> bottom_divider_line is null.");
            return;
        }
        Context context = bottom_divider_line.getContext();
        // With no item or no context, the divider is left visible with no theme applied.
        if (object == null || context == null) {
            bottom_divider_line.setVisibility(View.VISIBLE);
            return;
        }
        ItemLineTheme theme = object.getBottomLineTheme();
        String style = theme.getBottomLineStyle();
        // An empty style falls back to "thin". The theme is applied before the style-specific
        // divider settings.
        if(TextUtils.isEmpty(style) ) {
            style = "thin";
        }
        DividerThemeUtil.apply (bottom_divider_line, theme);
        applyDivider(context, style, bottom_divider_line, theme);
    }

    public static void renderSourceText(ChannelItemBean item, TextView source) {
        if (source == null || item == null)
            return;
        String sourceText = "";
        SubscribeBean subscribeBean = item.getSubscribe();
        if (subscribeBean != null) {
            sourceText = subscribeBean.getCatename();
        }
        // The subscribe catename wins, the item source is the fallback, and the view is hidden
        // when both are empty.
        if (TextUtils.isEmpty(sourceText)) sourceText = item.getSource();

        if (TextUtils.isEmpty(sourceText)) {
            source.setVisibility(View.GONE);
        } else {
            source.setVisibility(View.VISIBLE);
            source.setText(sourceText);
        }
    }

    public static void renderNoteSummary(final Context context, final ChannelItemBean item, final String pageName, final Channel channel, LinearLayout user_head_summary_parent, LinearLayout summary, TextView summary_desp, SummaryBean summaryBean) {
        if (user_head_summary_parent == null || summary == null || summary_desp == null || item == null)
            return;
        // A summaryBean passed in overrides the item's own summary.
        final SummaryBean summary_o = summaryBean == null ? item.getSummary() : summaryBean;
        if (summary_o != null) {
            summary.setVisibility(View.VISIBLE);
            user_head_summary_parent.setVisibility(View.VISIBLE);
            StringBuilder summaryStringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(summary_o.getNickName())) {
                // The nickname is joined to the description with a full-width colon, so nickname
                // "A" and desp "B" give "A：B".
                summaryStringBuilder.append(summary_o.getNickName()).append("：");
            }

            // An empty description hides both containers and returns before any click listener is
            // set.
            if(!TextUtils.isEmpty(summary_o.getDesp())){
                setLabelText(context, summary_desp, summaryStringBuilder.append(summary_o.getDesp()).toString(), summary_o.getTag(), summary_o.getTagStyle());
            } else {
                summary.setVisibility(View.GONE);
                user_head_summary_parent.setVisibility(View.GONE);
                return;
            }

            summary.setOnClickListener(v -> {
                String t_designation = StatisticUtil.TagId.t_note.toString();
                ItemClickParams mNoteParams = new ItemClickParams(context, item);
                mNoteParams.setChannel(channel);
                mNoteParams.setView(v);
                mNoteParams.setPageName(pageName);
                mNoteParams.setLink(summary_o.getLink());
                mNoteParams.setTagId(t_designation);
                handleItemClick(mNoteParams);
            });
        } else {
            summary.setVisibility(View.GONE);
            user_head_summary_parent.setVisibility(View.GONE);
        }
    }

    public static void renderSubscribeHeader (final Context context, UserHeadLayout headImage, TextView nameTv, TextView desp, final ChannelItemBean item, final Channel channel, TextView originalName, TextView cateSource, int maxTextLength, boolean isUp) {
        final String logo;
        final String honorImg;
        final String honorImgNight;
        final String name;
        final String describe;
        final String originalNameStr;
        final String cataSource;
        // The item must not be null, because it is read here without a check. A missing subscribe
        // leaves every field null.
        SubscribeBean subscribeBean = item.getSubscribe();
        boolean isClick = true;
        if (subscribeBean != null) {
            logo  = subscribeBean.getLogo();
            honorImg = subscribeBean.getHonorImg();
            honorImgNight = subscribeBean.getHonorImgNight();
            name = subscribeBean.getCatename();
            describe = subscribeBean.getDescription();
            // Jumps are allowed unless the subscribe forbids them. isUp picks the we-media page
            // over subscription detail.
            isClick = !item.getSubscribe().isForbidJump();
            originalNameStr = subscribeBean.getOriginalName();
            cataSource = subscribeBean.getCateSource();
        } else {
            logo  = null;
            honorImg = null;
            honorImgNight = null;
            name = null;
            describe = null;
            originalNameStr = null;
            cataSource = null;
        }
        String subscribeName;
        // An empty catename falls back to the item source, and the same fallback is used in
        // renderSubscribeInfo.
        if (TextUtils.isEmpty(name)) {
            subscribeName = item.getSource();
        } else {
            subscribeName = name;
        }

        if (headImage != null) {
            if (TextUtils.isEmpty(logo)) {
                headImage.setVisibility(View.GONE);
            } else {
                headImage.setVisibility(View.VISIBLE);
                headImage.setHeadImages(logo, honorImg, honorImgNight);
                if (isClick) {
                    headImage.setOnClickListener(v -> {
                        if(isUp) {
                            openWeMediaPage(context, item, channel);
                        } else {
                            openSubscriptionDetail(context,item,channel);
                        }
                    });
                } else {
                    headImage.setOnClickListener(null);
                }
            }
        }

        if(originalName != null) {
            if(!TextUtils.isEmpty(originalNameStr)){
                originalName.setVisibility(View.VISIBLE);
                originalName.setText(originalNameStr);
            } else {
                originalName.setVisibility(View.GONE);
            }
        }
        if(cateSource != null) {
            if(!TextUtils.isEmpty(cataSource)){
                cateSource.setVisibility(View.VISIBLE);
                cateSource.setText(cataSource);
            } else {
                cateSource.setVisibility(View.GONE);
            }
        }

        if (nameTv != null) {
            subscribeName = StringUtil.transTextLimitByMaxLength(subscribeName, maxTextLength);
            nameTv.setText(subscribeName);
            // The name stays clickable unless a head image view exists and jumping is forbidden.
            // With no head image view, the name is always clickable.
            if (headImage != null && !isClick) {
                nameTv.setOnClickListener(null);
            } else {
                nameTv.setOnClickListener(v -> {
                    if(isUp) {
                        openWeMediaPage(context, item, channel);
                    } else {
                        openSubscriptionDetail(context,item,channel);
                    }
                });
            }
        }
        if (desp != null) {
            if (TextUtils.isEmpty(describe)) {
                desp.setVisibility(View.GONE);
            } else {
                desp.setVisibility(View.VISIBLE);
                desp.setText(StringUtil.transTextLimitByMaxLength(describe, maxTextLength));
            }
        }
    }

    public static SpannableStringBuilder buildCommentText(final Context context, final CommentNewItemBean bean, float fontSize) {
        return buildCommentSpannable(context, bean, fontSize, false);
    }

    public static void renderTopLabel(final Context context, final Object object, final String pageName,final Channel channel,
                                      LinearLayout item_top_label_parent, ImageView hotTag, ImageView linkTag, TextView top_label_tv) {
        if (item_top_label_parent == null || hotTag == null || top_label_tv == null
                || object == null || linkTag == null) return;
        if (object instanceof ChannelItemBean) {
            final ChannelItemBean itemBean = (ChannelItemBean) object;
            if (itemBean != null) {
                String type = itemBean.getType();
                // Adverts and top news never show a top label, whatever topLabel holds.
                if ((!TextUtils.isEmpty(type) && "advert".equals(type)) || (itemBean.isTopNews())) {
                    item_top_label_parent.setVisibility(View.GONE);
                    return;
                }
                TopLabelBean topLabelBean = itemBean.getTopLabel();
                if (topLabelBean != null) {
                    // Descriptions shorter than 4 characters are treated as absent and hide the
                    // whole label.
                    if (TextUtils.isEmpty(topLabelBean.getDesp())|| topLabelBean.getDesp().length()<4) {
                        item_top_label_parent.setVisibility(View.GONE);
                        return;
                    }
                    item_top_label_parent.setVisibility(View.VISIBLE);
                    String clientTitleIcon = topLabelBean.getClientTitleIcon();
                    String linkTagUrl = topLabelBean.getLinkIcon();
                    if (TextUtils.isEmpty(clientTitleIcon)) {
                        hotTag.setVisibility(View.GONE);
                    } else {
                        hotTag.setVisibility(View.VISIBLE);
                        setHotLabelImage(hotTag, clientTitleIcon);
                    }
                    if (TextUtils.isEmpty(linkTagUrl)) {
                        linkTag.setVisibility(View.GONE);
                    } else {
                        linkTag.setVisibility(View.VISIBLE);
                        setHotLabelImage(linkTag, linkTagUrl);
                    }
                    String topLabelStr = topLabelBean.getDesp();
                    // Labels longer than 14 characters keep the first 14 and add "...". A
                    // 20-character label shows as 17 characters.
                    if (topLabelStr.length() > 14) {
                        topLabelStr = topLabelStr.substring(0, 14) + "...";
                    }
                    top_label_tv.setText(topLabelStr);
                    // A click listener is attached only when the label link has a non-empty url.
                    if (topLabelBean != null && topLabelBean.getLink() != null && !TextUtils.isEmpty(topLabelBean.getLink().getUrl())) {
                        item_top_label_parent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final TopLabelBean topLabelBeanLocal = topLabelBean;
                                if (topLabelBeanLocal != null) {
                                    // The flag is raised only for the duration of bindItem and
                                    // cleared right after, so the click handling can tell a
                                    // top-label click from a normal item click. Moving the reset
                                    // before the call, or dropping it, changes how later item
                                    // clicks are handled.
                                    itemBean.isClickFromTopLabel = true;
                                    bindItem(context, itemBean, null, channel, v, pageName, null, false, topLabelBeanLocal.getLink());
                                    itemBean.isClickFromTopLabel = false;
                                }
                            }
                        });
                    }
                } else {
                    item_top_label_parent.setVisibility(View.GONE);
                }
            }
        }
    }

    public static void renderSubscribeInfo (final Context context, UserHeadLayout headImage, TextView nameTv, TextView desp, ChannelItemBean item) {
        String logo = null;
        String name = null;
        String describe = null;
        SubscribeBean subscribeBean = item.getSubscribe();
        if (subscribeBean != null) {
            logo  = subscribeBean.getLogo();
            name = subscribeBean.getCatename();
            describe = subscribeBean.getDescription();
        }
        String subscribeName = !TextUtils.isEmpty(name) ? name : item.getSource();
        if (headImage != null) {
            if (TextUtils.isEmpty(logo)) {
                headImage.setVisibility(View.GONE);
            } else {
                headImage.setVisibility(View.VISIBLE);
                headImage.setHeadImages(logo, "", "");
            }
        }

        if (nameTv != null) {
            // Name and description here are limited to a fixed 14. Honor images are passed empty,
            // and no click listeners are set.
            subscribeName = StringUtil.transTextLimitByMaxLength(subscribeName, 14);
            nameTv.setText(subscribeName);
        }
        if (desp != null) {
            if (TextUtils.isEmpty(describe)) {
                desp.setVisibility(View.GONE);
            } else {
                desp.setVisibility(View.VISIBLE);
                desp.setText(StringUtil.transTextLimitByMaxLength(describe, 14));
            }
        }
    }

    public static SpannableStringBuilder buildCommentSpannable(final Context context, final CommentNewItemBean bean, float fontSize, boolean fromTitle) {
        String comment = "";
        // The bean must not be null. Null or empty contents become "", and anything else is
        // trimmed before the suffix is stripped.
        if (!TextUtils.isEmpty(bean.getComment_contents())) {
            comment = bean.getComment_contents().trim();
        }
        SpannableStringBuilder spannableSB;
        // The reply prefix is added only when both the reply uid and the reply name are present
        // and the text is not for a title. Otherwise the result is just the comment content.
        if (!TextUtils.isEmpty(bean.getReply_uid()) && !TextUtils.isEmpty(bean.getReply_uname()) && !fromTitle) {
            spannableSB = new SpannableStringBuilder("回复 ");
            String replyUserName = bean.getReply_uname().trim();
            int start = spannableSB.length();
            // The "回复 " prefix gets its own colour over the range from 0 to its length, which is
            // 3. The name span starts at that same offset.
            spannableSB.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comment_new_nickname_reply)), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Reply names longer than 12 characters are cut to 11 and given "...", so a
            // 15-character name shows as 14 characters. Names of exactly 12 are kept whole.
            if (!TextUtils.isEmpty(replyUserName) && replyUserName.length() > 12) {
                StringBuilder replyUserNameSB = new StringBuilder(replyUserName);
                replyUserName = replyUserNameSB.substring(0, 11);
                replyUserName = replyUserName + "...";
            }
            spannableSB.append(replyUserName);
            int middle = spannableSB.length();
            spannableSB.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comment_new_nick_name)), start, middle, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Only the reply user name, from start to middle, is clickable. It opens that user's
            // page and draws bold with no underline.
            spannableSB.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    UserMainActivity.startUserPage(context, bean.getReply_uid(), bean.getStatisticId());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setFakeBoldText(true);
                    ds.setUnderlineText(false);
                }
            }, start, middle, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            String commentContent = stripTrailingSuffix(comment);
            spannableSB.append(" ").append(commentContent);
        } else {
            String commentContent = stripTrailingSuffix(comment);
            spannableSB = new SpannableStringBuilder(commentContent);
        }

        // The font size is scaled by the user's font scale and then truncated to int. For example,
        // a scale of 1.2 and a size of 15f give 18.
        Spannable spannable = TextSpanUtil.buildSpannable(spannableSB, (int) (FontUtils.getFontScale(context) * fontSize));
        return new SpannableStringBuilder(spannable);
    }

    public static void renderGallerySummary(final Context context, final ChannelItemBean item, final String pageName, final Channel channel,
                                             LinearLayout galleryCommentLayout, RelativeLayout galleryCommentDespParent, TextView galleryCommentDesp,
                                             GalleryListRecyclingImageView galleryImg, SummaryBean summaryBean) {
        if (galleryCommentLayout == null || galleryCommentDespParent == null || galleryCommentDesp == null
                || galleryImg == null || item == null)
            return;
        final SummaryBean summary_o = summaryBean == null ? item.getSummary() : summaryBean;

        if (summary_o != null) {
            StringBuilder summaryStringBuilder = new StringBuilder();
            if (TextUtils.isEmpty(summary_o.getDesp())) {
                galleryCommentLayout.setVisibility(View.GONE);
                galleryCommentDespParent.setVisibility(View.GONE);
                return;
            }
            galleryCommentLayout.setVisibility(View.VISIBLE);
            galleryCommentDespParent.setVisibility(View.VISIBLE);
            // Gallery text has no nickname and always starts with " ：" before the description.
            bindUpComment(context,galleryCommentDesp,summaryStringBuilder.append(" ：").append(summary_o.getDesp()).toString(),galleryImg,summary_o);
            galleryCommentDespParent.setOnClickListener(v -> {
                String t_designation = StatisticUtil.TagId.t_note.toString();
                ItemClickParams mNoteParams = new ItemClickParams(context, item);
                // The gallery flag separates this note click from the one in renderNoteSummary,
                // which otherwise uses the same tag and link.
                mNoteParams.setGallery(true);
                mNoteParams.setChannel(channel);
                mNoteParams.setView(v);
                mNoteParams.setPageName(pageName);
                mNoteParams.setLink(summary_o.getLink());
                mNoteParams.setTagId(t_designation);
                handleItemClick(mNoteParams);
            });
        } else {
            galleryCommentLayout.setVisibility(View.GONE);
            galleryCommentDespParent.setVisibility(View.GONE);
        }
    }


    public static boolean renderSourceLabel(Context context, RelativeLayout user_head_layout, Object object, ImageView ad_img, RelativeLayout item_action_layout, ImageView img_source, TextView sourceTextView) {
        if (object == null || ad_img == null || img_source == null || sourceTextView == null)
            return false;
        String sourceStr = "";
        String logo = null;
        String sponsorLogo = null;
        if (object instanceof ChannelItemBean) {
            ChannelItemBean itemBean = (ChannelItemBean) object;
            PhVideoUnit phVideoUnit;
            // The priority for source text is: the phvideo channel name, used only when the item
            // has no subscribe and no source; then the subscribe catename; then the plain source.
            if ("phvideo".equals(itemBean.getType()) && (phVideoUnit = itemBean.getPhvideo()) != null) {
                if (!TextUtils.isEmpty(phVideoUnit.getChannelName()) && itemBean.getSubscribe() == null && TextUtils.isEmpty(itemBean.getSource())) {
                    sourceStr = phVideoUnit.getChannelName();
                }
            }
            if (TextUtils.isEmpty(sourceStr) && itemBean.getSubscribe() != null) {
                logo = itemBean.getSubscribe().getLogo();
                sourceStr = itemBean.getSubscribe().getCatename();
            }

            if (TextUtils.isEmpty(sourceStr)) sourceStr = itemBean.getSource();
            if (itemBean.getStyle() != null && !TextUtils.isEmpty(itemBean.getStyle().getSponsorlogo()))
                sponsorLogo = itemBean.getStyle().getSponsorlogo();
        }

        if (!TextUtils.isEmpty(sourceStr)) {
            sourceTextView.setVisibility(View.VISIBLE);
            sourceTextView.setText(sourceStr.trim());
            TextViewStyler.applyStyle(sourceTextView);
        } else {
            sourceTextView.setVisibility(View.GONE);
        }

        // A sponsor logo shows the ad image. Every branch hides the action layout, so only a
        // caller's earlier state could leave it visible.
        if (!TextUtils.isEmpty(sponsorLogo)) {
            ActivityUtil.setVisibility(item_action_layout, View.GONE);
            ad_img.setVisibility(View.VISIBLE);
            loadSponsorImage(context, object, ad_img, sponsorLogo);
        } else if (!TextUtils.isEmpty(logo)) {
            ad_img.setVisibility(View.GONE);
            ActivityUtil.setVisibility(item_action_layout, View.GONE);
        } else {
            ad_img.setVisibility(View.GONE);
            ActivityUtil.setVisibility(item_action_layout, View.GONE);
        }

        // A visible user nickname, or a subscription detail page, hides the source text even after
        // it was filled above.
        if(hasUserNickName(user_head_layout)) {
            sourceTextView.setVisibility(View.GONE);
        }

        if(context instanceof SubscriptionDetailNewActivity) {
            ActivityUtil.setVisibility(item_action_layout, View.GONE);
            sourceTextView.setVisibility(View.GONE);
        }

        // Returns true if any of the source text, the action layout or the ad image ended up
        // visible. The caller can use this to decide whether the row is shown.
        return sourceTextView.getVisibility() == View.VISIBLE || (item_action_layout != null
                && item_action_layout.getVisibility() == View.VISIBLE) || ad_img.getVisibility() == View.VISIBLE;
    }

    public static int getItemResId(Context context, String channelStrId) {
        // An empty id, or one that ChannelIdUtil does not match, picks the title colour. A match
        // picks the sub-text colour.
        return getResIdByFlag(context, !TextUtils.isEmpty(channelStrId) && ChannelIdUtil.isMatched(channelStrId));
    }

    public static void bindCommentClick(final Context context, final Object item, final TextView subTitle, final Channel channel, final View doc_layout, final String pageName, final View mItemCommentLayout) {
        // The touch position is recorded on the comment layout before the click listener is set,
        // so the click can report where it was touched.
        AdClickPositionRecorder recorder = new AdClickPositionRecorder();
        recorder.recordTouchXY(mItemCommentLayout);
        mItemCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Extension ext = null;
                if (item != null && item instanceof ChannelItemBean) {
                    ChannelItemBean itemBean = (ChannelItemBean) item;
                    // The comment link is used only when both its type and its url are non-empty.
                    // Otherwise null is passed and bindItem gets no extension.
                    if (itemBean != null && itemBean.getCommentLink() != null
                            && !TextUtils.isEmpty(itemBean.getCommentLink().getType())
                            && !TextUtils.isEmpty(itemBean.getCommentLink().getUrl())) {
                        ext = itemBean.getCommentLink();
                    }
                }
                // The true argument marks this as a comment click, in contrast to the top label
                // click, which passes false.
                bindItem(context, item, subTitle, channel, v, pageName, null, true, ext);
            }
        });
    }

    public static void renderColumnLabel(Context context, Object object, LinearLayout item_column_tag_layout, Channel channel, String pageName) {
        if (item_column_tag_layout == null) return;
        // Objects that are not ChannelItemBean leave the layout untouched, neither shown nor
        // hidden.
        if (object instanceof ChannelItemBean) {
            final ChannelItemBean bean = (ChannelItemBean) object;
            if (context == null || bean.getColumnLabel() == null) {
                item_column_tag_layout.setVisibility(View.GONE);
                return;
            }
            item_column_tag_layout.setVisibility(View.VISIBLE);
            UserHeadLayout item_column_tag_layout_user_head = (UserHeadLayout) item_column_tag_layout.findViewById(R.id.user_head_layout);
            TextView item_column_tag_layout_yc_title = (TextView) item_column_tag_layout.findViewById(R.id.yc_title);
            TextView item_column_tag_layout_yc_des = (TextView) item_column_tag_layout.findViewById(R.id.yc_des);
            item_column_tag_layout_user_head.setHeadUrls(bean.getColumnLabel().getTitleIcon());
            item_column_tag_layout_yc_title.setText(bean.getColumnLabel().getTitle());
            item_column_tag_layout_yc_des.setText(bean.getColumnLabel().getDesp());
            item_column_tag_layout.setOnClickListener(v -> {
                ItemClickParams mUcParams = new ItemClickParams(context, object);
                mUcParams.setArgs(null);
                mUcParams.setChannel(channel);
                mUcParams.setView(item_column_tag_layout);
                mUcParams.setPageName(pageName);
                // The column label link is read when the click happens, not when it is bound.
                mUcParams.setLink(bean.getColumnLabel().getLink());
                handleItemClick(mUcParams);
            });
        }
    }

    public static int getResIdByFlag(Context context, boolean flag) {
        return flag ? getSubTextColor(context) : getTitleColor(context);
    }

    public static void renderCommentCount(TextView commentCountTv, ChannelItemBean bean) {
        int commentSum;
        String commentsAll = bean.getCommentsall();

        // Counts are trimmed before parsing, so " 35 " becomes 35. Unparsable text counts as 0,
        // and 0 or less shows the "评论" text instead of a number.
        if (!TextUtils.isEmpty(commentsAll)) {
            try {
                commentSum = Integer.parseInt(commentsAll.trim());
            } catch (Exception e) {
                e.printStackTrace();
                commentSum = 0;
            }
        } else {
            commentSum = 0;
        }
        String sumStr = commentSum > 0 ? NumberFormatUtil.formatCount(commentSum) : "评论";
        commentCountTv.setText(sumStr);
    }

}
