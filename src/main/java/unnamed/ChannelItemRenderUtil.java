/*
 * Binds the views of news-feed list rows from item beans and sends row taps on to navigation, all
 * through static helpers. Most bind methods check their inputs for null, then set visibility,
 * text, styled spans or image loads, and attach click listeners. Those listeners build a
 * ChannelItemHolder and pass it to dispatchItemClick. That method merges the item's link with
 * statistics fields into a Bundle, opens it through LinkRouter, reports ad clicks and marks the
 * document read, which recolours the title through setClickTag. State is shared through the static
 * popup, dialog-flag and highlight-colour fields here and through AppConfig fields.
 * dispatchItemClick writes AppConfig.returnLabelStaticId and updateReturnLabel reads it, while
 * playAdAnimations records played ad ids in AppConfig.playedDynamicAdIds.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.calrebex.news.R;
import com.tortemex.news2.util.FontUtils;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.Aggregate24HoursActivity;
import com.tortemex.news2.activity.SearchChannelActivity;
import com.tortemex.news2.activity.SubscriptionDetailNewActivity;
import com.tortemex.news2.activity.TVColumnWemediaCenterActivity;
import com.tortemex.news2.activity.UserMainActivity;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.bean.Args;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.ChannelFreshComment;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.DocSize;
import com.tortemex.news2.bean.ShareScreenCardBean;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.SubItemInfo;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.SubscriptionCategoryInfo;
import com.tortemex.news2.bean.SummaryBean;
import com.tortemex.news2.bean.SummaryExt;
import com.tortemex.news2.bean.SurveyList;
import com.tortemex.news2.bean.TopLabelBean;
import com.tortemex.news2.bean.module_list.FooterBean;
import com.tortemex.news2.bean.module_list.ShareInfoBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.AdClickExposure;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.statistics.PushMessageBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.ImageCropInfo;
import com.tortemex.news2.channel.entity.ImageList;
import com.tortemex.news2.channel.entity.LiveExtBean;
import com.tortemex.news2.channel.entity.PhVideoUnit;
import com.tortemex.news2.channel.entity.RecomTag;
import com.tortemex.news2.channel.entity.SeriesTagBean;
import com.tortemex.news2.channel.entity.VideoSeriesBean;
import com.tortemex.news2.channel.holder.BigImgAnimAdvViewHolder;
import com.tortemex.news2.channel.holder.NormalChannelViewHolder;
import com.tortemex.news2.channel.holder.SlideChannelViewHolder;
import com.tortemex.news2.comment.CommentRecyclerAdapter;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.Ifengnews;
import com.tortemex.news2.comment.new_comment.User_role;
import com.tortemex.news2.module_list.ItemLineTheme;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.plutus.core.model.bean.AdIcon;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.search.SearchActivity;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.SyncShareParamBean;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.usercenter.utils.UserSecureParam;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.download.extend.apk.DownloadParam;
import com.tortemex.news2.view.FloatPushView;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.ChannelRecyclerList;
import com.tortemex.news2.widget.CollapsibleTextView;
import com.tortemex.news2.widget.DoubleImgADView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.LikeHeartView;
import com.tortemex.news2.widget.ReadCardTitleTextView;
import com.tortemex.news2.widget.UserHeadLayout;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表Item渲染工具类
 */
public class ChannelItemRenderUtil {

    // 硬编码设备检测（用于标题字号适配）
    public static boolean isMi2 = "MI 2".equals(Build.MODEL);
    /**
     * Checked once at class load by substring, so any model name containing "MI 4" (for example
     * "MI 4LTE") matches, while isMi2 needs the exact model string. bindTitleText reads both flags
     * to pick a device-specific title size.
     */
    public static boolean isMi4 = Build.MODEL.contains("MI 4");

    /**
     * The code shown here never assigns it; dismissPopups reads it and, when it is showing,
     * dismisses it together with secondPopupWindow and clears both references.
     */
    public static PopupWindow popupWindow = null;
    /**
     * Cleared by dismissPopups in the same step as popupWindow, so the two fields are released as
     * a pair.
     */
    public static PopupWindow secondPopupWindow = null;

    // 视频应用下载相关
    public static boolean showDownloadDialog = true;

    /** 高亮颜色值 */
    private static int highlightColor;

    // ========== VIP文字高亮颜色 ==========
    public static int getHighlightColor() {
        // Returns whatever bindVipText last stored: 0 before any vip or free suffix has been
        // bound, and otherwise the colour of the most recent vip or free bind in the process.
        return highlightColor;
    }

    // ========== 顶部标签渲染 ==========

    /**
     * 渲染顶部标签
     *
     * @param context       上下文
     * @param object        数据对象
     * @param taqeName      位置信息
     * @param channel       频道信息
     * @param topLabelLay   顶部标签布局容器
     * @param hotLabel      热标签图标
     * @param topUrlIcon    顶部链接图标
     * @param desp          标签描述文本
     */
    public static void bindTopLabel(Context context, Object object, String taqeName,
                                     Channel channel,
                                     LinearLayout topLabelLay, ImageView hotLabel,
                                     ImageView topUrlIcon, TextView desp) {
        // When any view or the object is null, the method returns without touching visibility, so
        // a recycled row keeps the label state from its previous bind.
        if (topLabelLay == null || hotLabel == null || desp == null || object == null || topUrlIcon == null) {
            return;
        }

        // Objects of other types fall through without any change to the views.
        if (object instanceof ChannelItemBean) {
            ChannelItemBean bean = (ChannelItemBean) object;
            if (bean != null) {
                // 先判断是否属于广告和置顶
                String type = bean.getType();
                if ((!TextUtils.isEmpty(type) && "advert".equals(type)) || bean.isTopNews()) {
                    // 如果属于广告和置顶则隐藏顶部标签
                    topLabelLay.setVisibility(View.GONE);
                    return;
                }

                TopLabelBean topLabel = bean.getTopLabel();
                if (topLabel != null) {
                    // A description shorter than four characters hides the layout: "abc" is
                    // hidden, while "abcd" shows.
                    if (TextUtils.isEmpty(topLabel.getDesp()) || topLabel.getDesp().length() < 4) {
                        topLabelLay.setVisibility(View.GONE);
                        return;
                    }
                    topLabelLay.setVisibility(View.VISIBLE);

                    // Both strings are keys that setHotLabelIcon maps to drawables. An unknown key
                    // hides that image even though it was just made visible here.
                    String ClientTitleIcon = topLabel.getClientTitleIcon();
                    String LinkIcon = topLabel.getLinkIcon();
                    // 角标
                    if (TextUtils.isEmpty(ClientTitleIcon)) {
                        hotLabel.setVisibility(View.GONE);
                    } else {
                        hotLabel.setVisibility(View.VISIBLE);
                        setHotLabelIcon(hotLabel, ClientTitleIcon);
                    }
                    // 链接图标
                    if (TextUtils.isEmpty(LinkIcon)) {
                        topUrlIcon.setVisibility(View.GONE);
                    } else {
                        topUrlIcon.setVisibility(View.VISIBLE);
                        setHotLabelIcon(topUrlIcon, LinkIcon);
                    }

                    String descp = topLabel.getDesp();
                    String bindDescp = descp;
                    // Long descriptions are cut to 14 characters plus an ellipsis. A 20-character
                    // text becomes its first 14 characters followed by "...", 17 characters in
                    // all; exactly 14 characters stay unchanged.
                    if (descp.length() > 14) {
                        // 长度超过14个字，进行截取
                        bindDescp = bindDescp.substring(0, 14) + "...";
                    }
                    desp.setText(bindDescp);

                    // A click target exists only when the label's link has a non-empty url.
                    // Otherwise the listener is removed and the layout made non-clickable, so a
                    // recycled row cannot keep the tap action of an earlier item.
                    if (topLabel != null && topLabel.getLink() != null && !TextUtils.isEmpty(topLabel.getLink().getUrl())) {
                        topLabelLay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (topLabel != null) {
                                    // The flag is set just around the synchronous openItemFull
                                    // call so that dispatchItemClick puts the top label's static
                                    // id in the bundle instead of the item's. It is reset right
                                    // after, so later ordinary taps on the same bean report the
                                    // item's own id.
                                    bean.isClickFromTopLabel = true;
                                    // The label's link is passed as the override link.
                                    // dispatchItemClick then copies the item link's ad click
                                    // recorder onto it before opening.
                                    openItemFull(context, bean, null, channel, view, taqeName, null, false, topLabel.getLink());
                                    bean.isClickFromTopLabel = false;
                                }
                            }
                        });
                    } else {
                        topLabelLay.setOnClickListener(null);
                        topLabelLay.setClickable(false);
                    }
                } else {
                    topLabelLay.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 设置热标签图标
     */
    private static void setHotLabelIcon(ImageView hotLabel, String classTag) {
        // A null view or a blank or whitespace-only key returns without changing visibility or
        // drawable, so the view stays as the caller left it.
        if (hotLabel == null || TextUtils.isEmpty(classTag) || TextUtils.isEmpty(classTag.trim())) {
            return;
        }
        // Keys must match exactly, case included. A match only sets the drawable, because callers
        // set VISIBLE first; the default branch hides the view.
        switch (classTag) {
            case "hotLabel_hot":
                hotLabel.setImageResource(R.drawable.hotlabel_hot);
                break;
            case "hotLabel_like":
                hotLabel.setImageResource(R.drawable.hotlabel_like);
                break;
            case "hotLabel_exclusive":
                hotLabel.setImageResource(R.drawable.hotlabel_exclusive);
                break;
            case "hotLabel_original":
                hotLabel.setImageResource(R.drawable.hotlabel_original);
                break;
            case "hotLabel_theme":
                hotLabel.setImageResource(R.drawable.hotlabel_theme);
                break;
            case "hotLabel_track":
                hotLabel.setImageResource(R.drawable.hotlabel_track);
                break;
            case "hotLabel_root":
                hotLabel.setImageResource(R.drawable.hotlabel_root);
                break;
            case "hotLabel_prime":
                hotLabel.setImageResource(R.drawable.hotlabel_prime);
                break;
            case "hotLabel_arrow":
                hotLabel.setImageResource(R.drawable.hotlabel_arrow);
                break;
            case "hotLabel_video1":
                hotLabel.setImageResource(R.drawable.hotlabel_video1);
                break;
            case "hotLabel_video2":
                hotLabel.setImageResource(R.drawable.hotlabel_video2);
                break;
            case "hotLabel_video3":
                hotLabel.setImageResource(R.drawable.hotlabel_video3);
                break;
            default:
                hotLabel.setVisibility(View.GONE);
                break;
        }
    }

    // ========== Summary渲染 ==========

    /**
     * 渲染Summary摘要（不带summary参数）
     */
    public static void bindSummary(Context context, ChannelItemBean bean, String taqeName,
                                    Channel channel,
                                    LinearLayout desLayout, LinearLayout articleLay,
                                    TextView summary, RelativeLayout summaryUp,
                                    TextView summaryUpText, GalleryListRecyclingImageView headUrl) {
        // Passes a null summary bean, so the overload below falls back to the item's own summary.
        bindSummary(context, bean, taqeName, channel, desLayout, articleLay, summary,
                summaryUp, summaryUpText, headUrl, null);
    }

    /**
     * 渲染Summary摘要
     */
    public static void bindSummary(Context context, ChannelItemBean bean, String taqeName,
                                    Channel channel,
                                    LinearLayout desLayout, LinearLayout articleLay,
                                    TextView summary, RelativeLayout summaryUp,
                                    TextView summaryUpText, GalleryListRecyclingImageView headUrl,
                                    SummaryBean summaryBean) {
        // The three containers are reset to hidden up front, but only when all three are non-null.
        // The branch renderers below then reveal what applies.
        if (desLayout != null && summaryUp != null && articleLay != null) {
            desLayout.setVisibility(View.GONE);
            articleLay.setVisibility(View.GONE);
            summaryUp.setVisibility(View.GONE);
        }
        if (bean != null) {
            String type = bean.getType();
            // Ads and pinned items keep the summary area hidden from the reset above.
            if ((!TextUtils.isEmpty(type) && "advert".equals(type)) || bean.isTopNews()) {
                return;
            }
            SummaryBean summary_entity;
            // An explicit summary bean overrides the one stored on the item, so callers can render
            // a different summary into the same row.
            if (summaryBean == null) {
                summary_entity = bean.getSummary();
            } else {
                summary_entity = summaryBean;
            }
            if (summary_entity != null) {
                // A summary that carries a user role is drawn with an avatar and a rendered name
                // badge; any other summary is drawn as plain text.
                if (summary_entity.getExt() != null && summary_entity.getExt().getUserRole() != null) {
                    // 带用户身份的summary，使用含头像的渲染
                    bindUserRoleSummary(context, bean, taqeName, channel,
                            desLayout, summaryUp,
                            summaryUpText, headUrl, summary_entity);
                } else {
                    // 普通summary
                    bindPlainSummary(context, bean, taqeName, channel,
                            desLayout, articleLay,
                            summary, summary_entity);
                }
            }
        }
    }

    /**
     * 渲染普通summary
     */
    private static void bindPlainSummary(Context context, ChannelItemBean bean, String taqeName,
                                          Channel channel,
                                          LinearLayout desLayout, LinearLayout articleLay,
                                          TextView summary, SummaryBean summaryBean) {
        // Nothing happens unless both layouts, the text view and the bean are all present.
        if (desLayout != null && articleLay != null && summary != null && bean != null) {
            SummaryBean summary_entity;
            if (summaryBean == null) {
                summary_entity = bean.getSummary();
            } else {
                summary_entity = summaryBean;
            }
            if (summary_entity != null) {
                desLayout.setVisibility(View.VISIBLE);
                articleLay.setVisibility(View.VISIBLE);
                // Builds "nickname：description" with a full-width colon. For nickname "A" and
                // description "B" the text is "A：B"; without a nickname it is just "B".
                StringBuilder stringBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(summary_entity.getNickName())) {
                    stringBuilder.append(summary_entity.getNickName());
                    stringBuilder.append("：");
                }
                // An empty description hides both containers even when a nickname exists, because
                // the nickname alone is not shown.
                if (TextUtils.isEmpty(summary_entity.getDesp())) {
                    desLayout.setVisibility(View.GONE);
                    articleLay.setVisibility(View.GONE);
                    return;
                }
                // bindTagSpan puts the summary's tag, if any, in front of the combined text as a
                // styled chip.
                bindTagSpan(context, summary, stringBuilder.append(summary_entity.getDesp()).toString(),
                        summary_entity.getTag(), summary_entity.getTagStyle());
                // The listener captures this summary bean, so the tap opens the summary's own link
                // rather than the item's.
                articleLay.setOnClickListener(view ->
                        openSummaryNote(context, bean, channel, taqeName, summary_entity, view));
            } else {
                desLayout.setVisibility(View.GONE);
                articleLay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 打开说点什么
     */
    private static void openSummaryNote(Context context, ChannelItemBean bean, Channel channel,
                                         String taqeName, SummaryBean summary_entity, View view) {
        // The t_note tag is set on the holder. dispatchItemClick applies the holder tag after the
        // item's statistic tag, so t_note wins in the page statistics.
        String tag = StatisticUtil.TagId.t_note.toString();
        ChannelItemHolder holder = new ChannelItemHolder(context, bean);
        holder.setChannel(channel);
        holder.setClickView(view);
        holder.setPosition(taqeName);
        holder.setLink(summary_entity.getLink());
        holder.setTag(tag);
        dispatchItemClick(holder);
    }

    /**
     * 渲染含评论区用户身份信息的Summary
     */
    private static void bindUserRoleSummary(Context context, ChannelItemBean bean, String taqeName,
                                             Channel channel,
                                             LinearLayout desLayout, RelativeLayout summaryUp,
                                             TextView summaryUpText, GalleryListRecyclingImageView headUrl,
                                             SummaryBean summaryBean) {
        // Needs both layouts, the text view, the avatar view and the bean; otherwise nothing is
        // changed.
        if (desLayout != null && summaryUp != null && summaryUpText != null && headUrl != null && bean != null) {
            SummaryBean summary_entity;
            if (summaryBean == null) {
                summary_entity = bean.getSummary();
            } else {
                summary_entity = summaryBean;
            }
            if (summary_entity != null) {
                StringBuilder stringBuilder = new StringBuilder();
                // An empty description hides the area, and the avatar is not loaded.
                if (TextUtils.isEmpty(summary_entity.getDesp())) {
                    desLayout.setVisibility(View.GONE);
                    summaryUp.setVisibility(View.GONE);
                    return;
                }
                desLayout.setVisibility(View.VISIBLE);
                summaryUp.setVisibility(View.VISIBLE);
                // The text starts with a space before the colon. bindUserRoleText replaces that
                // first character (range 0 to 1) with a bitmap of the nickname and level badge, so
                // the space must stay at index 0.
                bindUserRoleText(context, summaryUpText, stringBuilder.append(" ：")
                        .append(summary_entity.getDesp()).toString(), headUrl, summary_entity);
                // Taps go through openUserRoleNote, which opens the summary link straight at the
                // comments.
                summaryUp.setOnClickListener(view ->
                        openUserRoleNote(context, bean, channel, taqeName, summary_entity, view));
            } else {
                desLayout.setVisibility(View.GONE);
                summaryUp.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 打开含用户身份的说点什么
     */
    private static void openUserRoleNote(Context context, ChannelItemBean bean, Channel channel,
                                          String taqeName, SummaryBean summary_entity, View view) {
        String tag = StatisticUtil.TagId.t_note.toString();
        ChannelItemHolder holder = new ChannelItemHolder(context, bean);
        // The only difference from openSummaryNote is this flag. It makes dispatchItemClick set
        // directToComment on the link and put the from-share-to-comment flag in the bundle.
        holder.setFromShareToComment(true);
        holder.setChannel(channel);
        holder.setClickView(view);
        holder.setPosition(taqeName);
        holder.setLink(summary_entity.getLink());
        holder.setTag(tag);
        dispatchItemClick(holder);
    }

    /**
     * 渲染用户身份文本（带头像、认证标签）
     */
    private static void bindUserRoleText(Context context, TextView summaryUpText, String text,
                                          GalleryListRecyclingImageView headUrl, SummaryBean summaryBean) {
        // Without a user role there is nothing to render, and the text view is left as it was.
        if (summaryBean == null || summaryBean.getExt() == null || summaryBean.getExt().getUserRole() == null) {
            return;
        }

        SummaryExt.UserRole roleBean = summaryBean.getExt().getUserRole();
        String faceImg = roleBean.getFaceImg();
        String name = roleBean.getName();
        String levelName = roleBean.getLevelName();
        String level = roleBean.getLevel();
        // No face url shows the default avatar. A url is loaded with that same drawable as
        // placeholder and error image, so a failed load still shows a head.
        if (TextUtils.isEmpty(faceImg)) {
            headUrl.setImageResource(R.drawable.up_comment_default_avatar);
        } else {
            ImageLoader.load((ImageRequest) new GlideImageOptions.Builder(context, faceImg)
                    .setPlaceholderResId(R.drawable.up_comment_default_avatar)
                    .setErrorResId(R.drawable.up_comment_default_avatar)
                    .setDiskCacheStrategy(ImageOptions.DEFAULT_STRATEGY)
                    .setTarget(headUrl).build3());
        }

        int textColorRes;
        int strokeColorRes;
        // A null or empty level becomes "", because switching on a null String throws
        // NullPointerException. Levels "2" and "3" get their own colour pairs; any other value,
        // such as "1", uses the default pair.
        if (TextUtils.isEmpty(level)) {
            level = "";
        }
        switch (level) {
            case "2":
                textColorRes = R.color.day_516D91_night_7595B9;
                strokeColorRes = R.color.day_80516D91_night_807595B9;
                break;
            case "3":
                textColorRes = R.color.day_108DA7_night_1CA4B3;
                strokeColorRes = R.color.day_80108DA7_night_801CA4B3;
                break;
            default:
                textColorRes = R.color.day_BD974C_night_B3965D;
                strokeColorRes = R.color.day_80BD974C_night_80B3965D;
                break;
        }
        SpannableString spannableString = new SpannableString(text);
        // 通过布局生成Bitmap
        View bitmapView = LayoutInflater.from(context).inflate(R.layout.channel_up_comment_create_bitmap_layout, null, false);
        if (bitmapView != null) {
            TextView userNickName = (TextView) bitmapView.findViewById(R.id.tv_channel_up_comment_nickname);
            TextView levelNameView = (TextView) bitmapView.findViewById(R.id.tv_channel_up_comment_level_name);
            userNickName.setText(name);
            // A blank level name hides the badge view. Otherwise it is trimmed and cut to five
            // characters, so "  abcdefg " shows as "abcde".
            if (levelName != null && !TextUtils.isEmpty(levelName.trim())) {
                levelNameView.setTextColor(context.getResources().getColor(textColorRes));
                // The badge view's background is cast to GradientDrawable, so the layout must give
                // it a shape background. Its stroke is set to 0.5dp in the level's colour.
                GradientDrawable backDrawable = (GradientDrawable) levelNameView.getBackground();
                backDrawable.setStroke(DensityUtil.dpToPx(0.5f), context.getResources().getColor(strokeColorRes));
                levelName = levelName.trim();
                levelName = levelName.length() > 5 ? levelName.substring(0, 5) : levelName;
                levelNameView.setText(levelName);
            } else {
                levelNameView.setVisibility(View.GONE);
            }

            if (bitmapView != null) {
                // The inflated view is measured and drawn into a bitmap within an 800 by 800 pixel
                // bound.
                Bitmap bmp = DeviceUtil.renderViewToBitmap(context, bitmapView, 800, 800);
                if (bmp != null) {
                    Drawable drawable = new BitmapDrawable(bmp);
                    drawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
                    // The image span covers the first character only, the placeholder space, so
                    // the badge image appears just before the colon.
                    spannableString.setSpan(new EmojiImageSpan(drawable), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // If inflation or rendering gives nothing, the text is still set, with a plain leading
        // space in place of the badge.
        summaryUpText.setText(spannableString);
    }

    // ========== 视频系列渲染 ==========

    /**
     * 渲染视频系列标签
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public static void bindVideoSeries(Context context, LinearLayout videoSeriesLay,
                                        LinearLayout labelContent, GalleryListRecyclingImageView labelIcon,
                                        TextView labelText, TextView seriesName,
                                        ChannelItemBean item, String taqeName, Channel channel) {
        if (videoSeriesLay == null || labelContent == null || labelIcon == null || labelText == null
                || seriesName == null || item == null) {
            return;
        }
        VideoSeriesBean videoSeriesBean = item.getVideoSeries();
        // A missing or blank series name hides the whole series row; the tag, icon and click are
        // not bound.
        if (videoSeriesBean == null || videoSeriesBean.getName() == null || TextUtils.isEmpty(videoSeriesBean.getName().trim())) {
            videoSeriesLay.setVisibility(View.GONE);
            return;
        }
        videoSeriesLay.setVisibility(View.VISIBLE);
        String icon;
        // The icon url is chosen by the current theme, so the row must be bound again after a day
        // or night switch to change it.
        if (isNightMode()) {
            icon = videoSeriesBean.getIconNight();
        } else {
            icon = videoSeriesBean.getIcon();
        }
        String tag = videoSeriesBean.getTag();
        // The icon lives inside the tag container, so without a tag neither the tag nor the icon
        // shows.
        if (tag != null && !TextUtils.isEmpty(tag.trim())) {
            labelContent.setVisibility(View.VISIBLE);
            labelText.setText(tag.trim());
            if (!TextUtils.isEmpty(icon)) {
                labelIcon.setVisibility(View.VISIBLE);
                labelIcon.setImageUrl(icon);
            } else {
                labelIcon.setVisibility(View.GONE);
            }
        } else {
            labelContent.setVisibility(View.GONE);
        }
        seriesName.setText(videoSeriesBean.getName());
        // The listener captures this series bean, and openVideoSeries chooses between its link and
        // the item's link.
        videoSeriesLay.setOnClickListener(view ->
                openVideoSeries(context, item, channel, taqeName, videoSeriesBean, view));
    }

    /**
     * 打开视频系列
     */
    private static void openVideoSeries(Context context, ChannelItemBean item, Channel channel,
                                         String taqeName, VideoSeriesBean videoSeriesBean, View view) {
        ChannelItemHolder holder = new ChannelItemHolder(context, item);
        holder.setChannel(channel);
        holder.setClickView(view);
        holder.setPosition(taqeName);
        // The series link is used when it has a non-empty url; otherwise the item's own link is
        // opened. No statistic tag is set on the holder.
        if (videoSeriesBean.getLink() != null && !TextUtils.isEmpty(videoSeriesBean.getLink().getUrl())) {
            holder.setLink(videoSeriesBean.getLink());
        } else {
            holder.setLink(item.getLink());
        }
        dispatchItemClick(holder);
    }

    // ========== 标签Span渲染 ==========

    /**
     * 为文本添加标签
     */
    public static void bindTagSpan(Context context, TextView textView, String text,
                                    String tag, String tagStyle) {
        // Without a tag the text is set plainly, with no span.
        if (TextUtils.isEmpty(tag)) {
            textView.setText(text);
            return;
        }
        // The tag is cut to four characters: "ABCDEF" becomes "ABCD".
        String shortTag = tag.length() > 4 ? tag.substring(0, 4) : tag;
        int textColorInt = R.color.day_FFFFFF_night_CFCFD1;
        int backColorInt = R.color.transparent;
        // An empty style becomes "12", which has no case of its own and so takes the default
        // colours, a translucent red background with red text.
        if (TextUtils.isEmpty(tagStyle)) {
            tagStyle = "12";
        }
        // Styles "7" to "10" change only the text colour and keep a transparent background. Styles
        // "11" and "13" change only the background and keep the default text colour. Styles "14"
        // to "16" set both.
        switch (tagStyle) {
            case "7":
                textColorInt = R.color.day_3091F5_night_2A7FD3;
                break;
            case "8":
                textColorInt = R.color.day_FF884C_night_D77443;
                break;
            case "9":
                textColorInt = R.color.day_4BC259_night_3FA14A;
                break;
            case "10":
                textColorInt = R.color.day_F54343_night_D33939;
                break;
            case "11":
                backColorInt = R.color.day_999999_night_5C5C5C;
                break;
            case "13":
                backColorInt = R.color.day_F54343_night_D33939;
                break;
            case "14":
                backColorInt = R.color.day_263091F5_night_262A7FD3;
                textColorInt = R.color.day_3091F5_night_2A7FD3;
                break;
            case "15":
                textColorInt = R.color.day_FF7900_night_DE6900;
                backColorInt = R.color.day_26FF7900_night_26DE6900;
                break;
            case "16":
                backColorInt = R.color.day_26F54343_night_26D33939;
                textColorInt = R.color.day_F54343_night_D33939;
                break;
            default:
                backColorInt = R.color.day_4DF54343_night_4DD33939;
                textColorInt = R.color.day_F54343_night_D33939;
                break;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(shortTag);
        // Each size is given in dp and converted to pixels for the screen density; for example
        // 10dp at density 3.0 is 30px. The values go to RoundedTagSpan in its constructor order.
        float day = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f,
                context.getResources().getDisplayMetrics());
        float borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f,
                context.getResources().getDisplayMetrics());
        float paddingLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.5f,
                context.getResources().getDisplayMetrics());
        float paddingRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.5f,
                context.getResources().getDisplayMetrics());
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f,
                context.getResources().getDisplayMetrics());
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17f,
                context.getResources().getDisplayMetrics());
        // The span range is computed from the builder's length, which at this point holds only the
        // tag, so it covers 0 to shortTag.length().
        builder.setSpan(new RoundedTagSpan(context, shortTag, context.getResources().getColor(backColorInt),
                        context.getResources().getColor(textColorInt),
                        borderWidth, day, paddingLeft, paddingRight, textSize, height),
                builder.length() - shortTag.length(), builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The body text is appended after the span is set. Because the span is
        // EXCLUSIVE_EXCLUSIVE, it does not grow over the appended text.
        builder.append(text);
        textView.setText(builder);
    }

    // ========== 缩略图渲染 ==========

    /**
     * 渲染通用的缩略图
     */
    public static void bindNormalThumbnail(Object object, Context context, NormalChannelViewHolder holder) {
        // The night tint is applied before anything else, even when the image ends up hidden.
        applyNightTint(context, holder.rightImage);

        String taqeName = "";
        List<ImageCropInfo> images = null;
        boolean attachFile = true;
        String thumbnail = "";
        // A ChannelItemBean gives the type, image list, thumbnail and crop flag. The two
        // subscription types give only a thumbnail and type, leaving images null and attachFile
        // true.
        if (object instanceof ChannelItemBean) {
            taqeName = ((ChannelItemBean) object).getType();
            images = ((ChannelItemBean) object).getImageList();
            thumbnail = ((ChannelItemBean) object).getThumbnail();
            attachFile = ImageCropHelper.isCroppable((ChannelItemBean) object);
        } else if (object instanceof SubscriptionCategoryInfo) {
            // Reads the first body entry, so a subscription category must have a non-empty body
            // here.
            thumbnail = ((SubscriptionCategoryInfo) object).getBody().get(0).getThumb();
            taqeName = ((SubscriptionCategoryInfo) object).getType();
        } else if (object instanceof SubItemInfo) {
            thumbnail = ((SubItemInfo) object).getThumb();
            taqeName = ((SubItemInfo) object).getType();
        }

        if (!TextUtils.isEmpty(thumbnail)) {
            if (holder.rightImageWrapper.getVisibility() != View.VISIBLE) {
                holder.rightImageWrapper.setVisibility(View.VISIBLE);
            }

            // The duration label is shown only for phvideo and awake items that are
            // ChannelItemBean. For other types with those names the label keeps its previous
            // state.
            if ("phvideo".equals(taqeName) || "awake".equals(taqeName)) {
                if (object instanceof ChannelItemBean) {
                    // formatCountText gives "" for a missing, zero or unparseable length, and that
                    // case hides the duration label. These item types must carry a non-null
                    // phvideo unit.
                    String timeLength = formatCountText(((ChannelItemBean) object).getPhvideo().getLength());
                    if (!TextUtils.isEmpty(timeLength)) {
                        holder.videoDuration.setVisibility(View.VISIBLE);
                        holder.videoDuration.setText(timeLength);
                        LayoutUtils.setTagTextSize(holder.videoDuration);
                    } else {
                        holder.videoDuration.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.videoDuration.setVisibility(View.GONE);
            }
            if (holder.rightImage != null) {
                // The pad layout is adjusted before the image load starts, so the load targets a
                // view that already has its final size rules.
                LayoutUtils.adjustPadLayout(holder.newItemLeftWrapper, holder.rightImageWrapper, holder.rightImage);
                ImageCropHelper.setImageWithCrop(holder.rightImage, images, thumbnail, attachFile);
            }
        } else {
            // Without a thumbnail the image wrapper is hidden; the duration label is not touched
            // on this path.
            if (holder.rightImageWrapper.getVisibility() == View.VISIBLE) {
                holder.rightImageWrapper.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 组图数量
     */
    public static void bindSlideCount(Object object, TextView plusPicNum) {
        if (object instanceof ChannelItemBean) {
            // If the type or the style is missing, the count view is left as it was.
            if ((((ChannelItemBean) object).getType() != null) && ((ChannelItemBean) object).getStyle() != null) {
                String slideCount = ((ChannelItemBean) object).getStyle().getSlideCount();
                boolean slide = false;
                // An item counts as a slide when it has the slide flag or its type is exactly
                // "slide".
                if (((ChannelItemBean) object).isHasSlide() || ((ChannelItemBean) object).getType().equals("slide")) {
                    slide = true;
                }
                // The count must be non-empty, digits only and not "0". So "12" shows, while "",
                // "0" and "1a" hide; "00" would still show.
                if (slide && !TextUtils.isEmpty(slideCount) && TextUtils.isDigitsOnly(slideCount) && !TextUtils.equals("0", slideCount)) {
                    plusPicNum.setVisibility(View.VISIBLE);
                    plusPicNum.setText(slideCount);
                    LayoutUtils.setTagTextSize(plusPicNum);
                } else {
                    plusPicNum.setVisibility(View.GONE);
                }
            }
        } else {
            plusPicNum.setVisibility(View.GONE);
        }
    }

    /**
     * 渲染预览视频图标
     */
    public static void bindTypeIcon(Context context, Object object, ImageView videoIcon) {
        if (videoIcon == null || object == null) {
            return;
        }
        // -1 means the item supplied no small icon of its own.
        int smallIconResId = -1;
        String taqeName = "";
        if (object instanceof ChannelItemBean) {
            smallIconResId = ((ChannelItemBean) object).getSmallIconResId(context);
            taqeName = ((ChannelItemBean) object).getType();
        }
        if (smallIconResId != -1) {
            videoIcon.setVisibility(View.VISIBLE);
            videoIcon.setImageResource(smallIconResId);
        } else {
            // Without an item icon, direct_play and video items fall back to the play icon.
            if (("direct_play".equals(taqeName) || "video".equals(taqeName))) {
                videoIcon.setVisibility(View.VISIBLE);
                videoIcon.setImageResource(getLivePlayIcon(context));
            } else {
                videoIcon.setVisibility(View.GONE);
            }
        }
        // This check runs last, so vote, survey and topic2 items hide the icon even when the item
        // supplied one.
        if ("vote".equals(taqeName) || "survey".equals(taqeName) || "topic2".equals(taqeName)) {
            videoIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a slide row in one of three layouts chosen by the style view: "bigimg" shows one large
     * image, "slideimg2" three fixed small thumbnails, and anything else the multi-image strip. A
     * null item hides the thumbnails and the count.
     */
    public static void bindSlideChannel(ChannelItemBean object, Context context, SlideChannelViewHolder holder, Channel channel) {
        if (object == null) {
            ViewUtils.setViewVisibility(holder.thumbnails, View.GONE);
            ViewUtils.setViewVisibility(holder.imageNumText, View.GONE);
            return;
        }
        final ChannelStyle style = object.getStyle();
        String slideImgStyle;

        // Maps the style view to an internal code: "bigimg" to "1", "slideimg2" to "2", and
        // anything else, or no style, to "0".
        if (style != null && "bigimg".equals(object.getStyle().getView())) {
            // 只显示一张大图
            slideImgStyle = "1";
        } else if (style != null && "slideimg2".equals(object.getStyle().getView())) {
            // 只显示三张小图
            slideImgStyle = "2";
        } else {
            // 多图标题列表，默认
            slideImgStyle = "0";
        }

        boolean attachFile = ImageCropHelper.isCroppable(object);

        // Without a style, the title uses the large size and no images are bound.
        if (style != null) {
            // The layout params object is changed through addRule and set back at the end. The "2"
            // branch adds no rule, so alignment from an earlier bind of this recycled view stays
            // in place there.
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) holder.imageNumContainer.getLayoutParams();
            if ("1".equals(slideImgStyle)) {
                rl.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ll_big_thumbnail);
                rl.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ll_big_thumbnail);
                holder.bigThumbnailLayout.setVisibility(View.VISIBLE);
                holder.thumbnails.setVisibility(View.GONE);
                holder.rlContainer.setVisibility(View.GONE);
                applyNightTint(context, holder.bigThumbnail);

                // The big image is loaded only when that view is a GalleryListRecyclingImageView;
                // otherwise it keeps its previous content.
                if (holder.bigThumbnail instanceof GalleryListRecyclingImageView) {
                    bindThumbnail((GalleryListRecyclingImageView) holder.bigThumbnail, object);
                }
            } else if ("2".equals(slideImgStyle)) {
                holder.rlContainer.setVisibility(View.VISIBLE);
                holder.thumbnails.setVisibility(View.GONE);
                holder.bigThumbnailLayout.setVisibility(View.GONE);

                List<GalleryListRecyclingImageView> imageViews = new ArrayList<>();
                imageViews.add(holder.smallThumb1);
                imageViews.add(holder.smallThumb2);
                imageViews.add(holder.smallThumb3);

                // The three fixed views receive the style's image urls, with crop info from the
                // item when cropping applies.
                ImageCropHelper.setImagesWithCrop(imageViews, object.getImageList(), style.getImages(), attachFile);
            } else {
                rl.addRule(RelativeLayout.ALIGN_RIGHT, R.id.topic_thumbnails);
                rl.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.topic_thumbnails);
                // The multi-image layout uses the small title size, while the no-style branch uses
                // the big one.
                holder.leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.channel_list_new_message_title_size_small));
                holder.imageNumText.setVisibility(View.GONE);
                holder.bigThumbnailLayout.setVisibility(View.GONE);
                holder.thumbnails.setVisibility(View.VISIBLE);

                // One channel, matched by its exact name, uses the three fixed small thumbnails
                // instead of the thumbnail strip.
                if (channel != null && TextUtils.equals(channel.getName(), "奥运")) {
                    holder.thumbnails.setVisibility(View.GONE);
                    holder.rlContainer.setVisibility(View.VISIBLE);
                } else {
                    holder.thumbnails.setVisibility(View.VISIBLE);
                    holder.rlContainer.setVisibility(View.GONE);
                }

                List<GalleryListRecyclingImageView> imageViews = new ArrayList<>();
                // At most three views are collected. In the strip layout, children 0 to 2 must be
                // GalleryListRecyclingImageView; the first child that is not one ends the loop, so
                // later images are not bound.
                for (int i = 0; i < 3; i++) {
                    GalleryListRecyclingImageView imageView = null;
                    if (channel != null && TextUtils.equals(channel.getName(), "奥运")) {
                        switch (i) {
                            case 0:
                                imageView = holder.smallThumb1;
                                break;
                            case 1:
                                imageView = holder.smallThumb2;
                                break;
                            case 2:
                                imageView = holder.smallThumb3;
                                break;
                            default:
                                break;
                        }
                    } else {
                        View childAt = holder.thumbnails.getChildAt(i);
                        if (childAt instanceof GalleryListRecyclingImageView) {
                            imageView = (GalleryListRecyclingImageView) childAt;
                        }
                    }
                    // applyNightTint checks for null itself, so it can run before the null check
                    // that ends the loop.
                    applyNightTint(context, imageView);
                    if (imageView == null) {
                        break;
                    }
                    imageViews.add(imageView);
                }

                ImageCropHelper.setImagesWithCrop(imageViews, object.getImageList(), style.getImages(), attachFile);
            }

            holder.imageNumContainer.setLayoutParams(rl);

        } else {
            holder.leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.channel_list_new_message_title_size_big));
            holder.thumbnails.setVisibility(View.GONE);
            holder.imageNumText.setVisibility(View.GONE);
        }
    }

    // ========== 直播标签渲染 ==========

    /**
     * 渲染直播标签
     */
    public static void bindLiveLabel(Context context, Object object, TextView liveLabel) {
        // Rows whose object is not a ChannelItemBean hide the label.
        if (object == null || !(object instanceof ChannelItemBean)) {
            liveLabel.setVisibility(View.GONE);
            return;
        }
        ChannelItemBean bean = (ChannelItemBean) object;
        if (bean != null) {
            // getLiveStatusText returns "" for anything but text_live items, so other item types
            // hide the label.
            String liveDesp = getLiveStatusText(context, bean.getType(), bean.getLiveExt());
            if (!TextUtils.isEmpty(liveDesp)) {
                liveLabel.setVisibility(View.VISIBLE);
                liveLabel.setText(liveDesp);
            } else {
                liveLabel.setVisibility(View.GONE);
            }
        } else {
            liveLabel.setVisibility(View.GONE);
        }
    }

    /**
     * 渲染直播标签（大图布局）
     */
    public static void bindLiveTag(Context context, Object object, TextView liveLabel,
                                    LinearLayout tag_living, ImageView living, TextView news_live_time,
                                    TextView news_living_time, LinearLayout tag_live_attr,
                                    TextView tag_live_attr_text, RelativeLayout videoTag,
                                    RelativeLayout tag_video) {
        // A non-ChannelItemBean object returns without touching any of the views.
        if (object == null || !(object instanceof ChannelItemBean)) {
            return;
        }
        ChannelItemBean bean = (ChannelItemBean) object;
        // Only text_live items that have live data and a "bigimg" style get the big live badge;
        // all others hide the badge, the label and the video tag.
        if (bean == null || !TextUtils.equals(bean.getType(), "text_live") || bean.getLiveExt() == null
                || bean.getStyle() == null || bean.getStyle().getView() == null
                || !bean.getStyle().getView().equals("bigimg")) {
            videoTag.setVisibility(View.GONE);
            liveLabel.setVisibility(View.GONE);
            tag_living.setVisibility(View.GONE);
            return;
        }
        tag_living.setVisibility(View.VISIBLE);
        String liveDesp = getLiveStatusText(context, bean.getType(), bean.getLiveExt());
        news_live_time.setText(liveDesp);
        String liveStatus = bean.getLiveExt().getStatus();
        // An empty status is treated as "3", replay. An unknown non-empty status matches no case
        // and keeps the background and animation visibility from the previous bind.
        if (TextUtils.isEmpty(liveStatus)) {
            liveStatus = "3";
        }
        switch (liveStatus) {
            case "1": // 即将直播
                tag_living.setBackgroundResource(R.drawable.bigimg_living_tag_instant_bg);
                living.setVisibility(View.GONE);
                break;
            case "2": // 直播中
                tag_living.setBackgroundResource(R.drawable.bigimg_living_tag_bg);
                living.setVisibility(View.VISIBLE);
                // The animated badge comes from a theme-specific animated WebP resource, loaded
                // with a size hint of 50.
                int resid = isNightMode() ? R.drawable.living_webp_night : R.drawable.living_webp;
                Uri uri = DrawableUtil.getResourceUri(resid);
                ImageLoader.load(new ExtendedImageRequest.ExtendedBuilder(context, uri)
                        .setTarget(living).setSizeHint(50).build());
                break;
            case "3": // 回放\默认状态
                tag_living.setBackgroundResource(R.drawable.bigimg_living_tag_back_look_bg);
                living.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        liveLabel.setVisibility(View.GONE);
        news_living_time.setVisibility(View.GONE);
        // A non-empty style attribute shows the attribute tag with that text; otherwise its
        // container is hidden.
        String attribute = bean.getStyle().getAttribute();
        if (!TextUtils.isEmpty(attribute)) {
            tag_live_attr.setVisibility(View.VISIBLE);
            tag_live_attr_text.setVisibility(View.VISIBLE);
            tag_live_attr_text.setText(attribute);
        } else {
            tag_live_attr.setVisibility(View.GONE);
        }
        tag_video.setVisibility(View.GONE);
        // The video tag shows when the live data reports a normal video type.
        if (bean.getLiveExt().isNormalVideoType()) { //如果是视频直播
            videoTag.setVisibility(View.VISIBLE);
        } else {
            videoTag.setVisibility(View.GONE);
        }
    }

    /**
     * The animated live mark of a normal row: shown only while the item's live is on (status "2"),
     * in its day or night form, as the big-image live badge shows it.
     */
    public static void bindLivingSubscribeIcon(Context context, ChannelItemBean item, ImageView livingIcon) {
        if (livingIcon == null) {
            return;
        }
        // The mark shows only when the status is exactly "2"; a null item, missing live data or
        // any other status hides it.
        if (item == null || item.getLiveExt() == null || !"2".equals(item.getLiveExt().getStatus())) {
            livingIcon.setVisibility(View.GONE);
            return;
        }
        livingIcon.setVisibility(View.VISIBLE);
        int resid = isNightMode() ? R.drawable.living_webp_night : R.drawable.living_webp;
        ImageLoader.load(new ExtendedImageRequest.ExtendedBuilder(context, DrawableUtil.getResourceUri(resid))
                .setTarget(livingIcon).setSizeHint(50).build());
    }

    /** The ad label of a row, under the name the rows call it by: see {@link #bindAdIcon}. */
    public static void setHotLabelIcon(TextView advText, AdIcon adIcon) {
        bindAdIcon(advText, adIcon);
    }

    /** The ad label over a video from its tag link: the link's icon text, hidden when it has none. */
    public static void setAdLabelIcon(TextView adLabel, String icon) {
        if (adLabel == null) {
            return;
        }
        // The text is set even when the label is hidden, so a null icon clears the old text.
        adLabel.setVisibility(TextUtils.isEmpty(icon) ? View.GONE : View.VISIBLE);
        adLabel.setText(icon);
    }

    /**
     * 渲染广告标签
     */
    public static void bindAdIcon(TextView advText, AdIcon adIcon) {
        if (advText == null) {
            return;
        }
        // The label shows only when showIcon is exactly "1". Text over 8 characters is cut to 8,
        // so a 10-character text shows its first 8.
        if (adIcon != null && "1".equals(adIcon.getShowIcon())) {
            advText.setVisibility(View.VISIBLE);
            String text = adIcon.getText();
            advText.setText(!TextUtils.isEmpty(text) && text.length() > 8 ? text.substring(0, 8) : text);
        } else {
            advText.setVisibility(View.GONE);
        }

        // The caption size rule is applied whether the label is shown or hidden.
        LayoutUtils.setCaptionTextSize(advText);
    }

    /**
     * 双连广告设置两张图片
     */
    public static boolean bindDoubleImages(Context context, Object object, DoubleImgADView doubleImgAD) {
        if (doubleImgAD != null && object != null && object instanceof ChannelItemBean) {
            // A ChannelItemBean here must have a non-null style.
            ArrayList<String> imgs = ((ChannelItemBean) object).getStyle().getImages();
            // Exactly two images are needed. One or three images return false, and the caller then
            // handles the row in another way.
            if (imgs != null && imgs.size() == 2) {
                doubleImgAD.showAd(imgs.get(0), imgs.get(1));
                return true;
            }
        }
        return false;
    }

    /**
     * 获取文字直播的状态
     */
    public static String getLiveStatusText(Context context, String type, LiveExtBean liveExt) {
        // Returns "" when the context or live data is missing or the type is not text_live.
        String tip = "";
        if (context != null && liveExt != null && TextUtils.equals("text_live", type)) {
            String status = liveExt.getStatus();
            String startTime = liveExt.getStartTime();
            long startTimeMillis = liveExt.getStartTimeMillis();
            if ("1".equals(status)) {
                // Status "1" with no start time gives the fixed "starting soon" text; with a start
                // time it gives the formatted time followed by the live suffix. Status "2" gives
                // the live-now text, "3" the replay text, and any other status "".
                tip = TextUtils.isEmpty(startTime) ? "即将直播" : DateUtil.formatLiveTime(context, String.valueOf(startTime), startTimeMillis) + "直播";
            } else if ("2".equals(status)) {
                tip = "直播中";
            } else if ("3".equals(status)) {
                tip = "回放";
            }
        }
        return tip;
    }

    /**
     * 标题前增补标签
     */
    public static void bindRecomTag(Context context, Object object, TextView title) {
        final RecomTag recomTag = buildRecomTag(object);

        // shouldShowTag is false only for pos "1", so a pos-"1" tag with text is drawn inside the
        // title, while any other tag leaves the title plain. Example: pos "1" with text "Hot"
        // gives a pill before the title; pos null gives the title alone.
        if (!shouldShowTag(recomTag) && recomTag != null && !TextUtils.isEmpty(recomTag.getText())) {
            // 有文本时在标题内显示标签
            bindTagWithTitle(context, object, title, recomTag);
            return;
        }

        bindTagWithTitle(context, object, title, (RecomTag) null);
    }

    public static void bindTagWithTitle(final Context context, final Object object, TextView title, final RecomTag recomTag) {
        // The title text is set first, because the span builder below reads it back from the view.
        bindTitleText(context, object, title);

        if (recomTag == null) {
            return;
        }

        final String tagStr = recomTag.getText();
        if (TextUtils.isEmpty(tagStr)) {
            return;
        }

        int bgColor = 0, borderColor = 0, fontColor = 0;

        // Colours come from Color.parseColor, which throws IllegalArgumentException for strings it
        // cannot parse; the night field is used in night mode.
        if (recomTag.hasBg()) {
            bgColor = Color.parseColor(isNightMode() ? recomTag.getBgNightColor() :
                    recomTag.getBgColor());
        }
        if (recomTag.hasBorder()) {
            borderColor = Color.parseColor(isNightMode() ? recomTag.getBorderNightColor() :
                    recomTag.getBorderColor());
        }
        // The font colour falls back to the red theme colour unless both the day and night font
        // colours are given.
        fontColor = ContextCompat.getColor(context, R.color.day_F54343_night_D33939);
        if (!TextUtils.isEmpty(recomTag.getFontColor()) && !TextUtils.isEmpty(recomTag.getFontNightColor())) {
            fontColor = Color.parseColor(isNightMode() ? recomTag.getFontNightColor() : recomTag.getFontColor());
        }

        final CharSequence titleContent = title.getText();
        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append(tagStr);
        final PillTagSpan pillTag = new PillTagSpan(context, borderColor, bgColor, fontColor, 0, true);

        // A single space separates the pill from the title, so the title starts at tagStr.length()
        // + 1.
        builder.append(" ");
        builder.append(titleContent);
        builder.setSpan(pillTag, 0, tagStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (titleContent instanceof Spanned) {
            builder.setSpan(titleContent, tagStr.length() + 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        title.setText(builder);
    }

    /**
     * 评论列表昵称处理
     */
    public static void bindCommentNickname(Context context, CommentNewItemBean object, TextView nickname, int nnhot, boolean flag) {
        // With a null bean, empty name or null view, the view keeps its old text.
        if (object == null || TextUtils.isEmpty(object.getUname()) || nickname == null) {
            return;
        }

        TextUtils.equals(object.getFhtId(), object.getUser_id());

        String nick = new StringBuilder(object.getUname().trim()).toString();
        // 设置颜色
        SpannableStringBuilder style = new SpannableStringBuilder(nick);
        // A colour of 0 means no colour span, so the view's own text colour applies; any other
        // value is used as an ARGB colour over the whole name.
        if (nnhot != 0) {
            style.setSpan(new ForegroundColorSpan(nnhot), 0, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        nickname.setText(style);
    }

    public static int getTitleColor(Context context, boolean isReada) {
        // A true flag returns the accent colour pair; false returns the default title colour.
        if (isReada) {
            return context.getResources().getColor(R.color.day_BD974C_night_B3965D);
        } else {
            return context.getResources().getColor(R.color.day_212223_night_CFCFD1);
        }
    }

    /**
     * 渲染标题
     */
    public static void bindTitleText(Context context, Object object, TextView title) {
        String taqeName = "";
        int titleColor = getDefaultTitleColor(context);
        boolean isSearch = false;

        // The search path applies only when the item carries a query and the view is an
        // AutoSplitTextView.
        if (object instanceof ChannelItemBean) {
            taqeName = ((ChannelItemBean) object).getTitle();
            titleColor = ((ChannelItemBean) object).getTitleColor(context);
            isSearch = !TextUtils.isEmpty(((ChannelItemBean) object).getQuery()) && title instanceof AutoSplitTextView;
        } else if (object instanceof SubscriptionCategoryInfo) {
            // Reads the first body entry, so the subscription body must not be empty.
            taqeName = ((SubscriptionCategoryInfo) object).getBody().get(0).getName();
            titleColor = ((SubscriptionCategoryInfo) object).getTitleColor(context);
        } else if (object instanceof SubItemInfo) {
            taqeName = ((SubItemInfo) object).getName();
            titleColor = ((SubItemInfo) object).getTitleColor(context);
        }

        if (!TextUtils.isEmpty(taqeName)) {
            // Line breaks are removed so the title renders on one logical line: "A\nB\r" becomes
            // "AB".
            taqeName = taqeName.replace("\n", "").replace("\r", "");
        }

        title.setTextColor(titleColor);

        // Search titles are parsed as HTML, and auto-splitting is turned off before the resulting
        // spans are set.
        if (isSearch) {
            ((AutoSplitTextView) title).setIsAutoSplitEnabled(false);
            Spanned text = Html.fromHtml(taqeName);
            title.setText(text);
        } else {
            title.setText(taqeName);
        }

        // Device-specific sizes are set first. LayoutUtils.setTitleTextSize runs afterwards and
        // may replace them.
        if (isMi2) {
            // setTextSize(float) takes scaled pixels (sp).
            title.setTextSize(16.5f);
        }

        if (isMi4) {
            title.setTextSize(16.2f);
        }

        LayoutUtils.setTitleTextSize(title);
    }

    /**
     * 绑定点击事件
     */
    public static void bindClickItem(Context context, Object object, TextView title, Channel channel,
                                      View clickView, String taqeName) {
        // With no override link, dispatchItemClick uses the item's own link.
        openItemFull(context, object, title, channel, clickView, taqeName, null, false, null);
    }

    /**
     * The rows call the binding of their click and the opening of their item by several names;
     * these forms hand on to the list's own click binding and item opening.
     */
    public static void bindTitle(Context context, Object object, TextView title, Channel channel, View clickView, String position) {
        com.tortemex.news2.channel.util.ChannelItemRenderUtil.bindClickListener(context, object, title, channel, clickView, position);
    }

    /**
     * Despite its name, this six-argument form binds the click listener, the same as bindTitle
     * above.
     */
    public static void bindTitleText(Context context, Object object, TextView title, Channel channel, View clickView, String position) {
        com.tortemex.news2.channel.util.ChannelItemRenderUtil.bindClickListener(context, object, title, channel, clickView, position);
    }

    /**
     * Unlike the two-argument reportAdvertExposure below, which reports an exposure, this
     * six-argument form only binds the click listener.
     */
    public static void reportAdvertExposure(Context context, Object object, TextView title, Channel channel, View clickView, String position) {
        com.tortemex.news2.channel.util.ChannelItemRenderUtil.bindClickListener(context, object, title, channel, clickView, position);
    }

    /**
     * The six-argument forms of openItem and dispatchItemClick hand on to bindItem; the
     * five-argument openItem below is the vote entry point.
     */
    public static void openItem(Context context, Object object, TextView title, Channel channel, View clickView, String position) {
        com.tortemex.news2.channel.util.ChannelItemRenderUtil.bindItem(context, object, title, channel, clickView, position);
    }

    public static void dispatchItemClick(Context context, Object object, TextView title, Channel channel, View clickView, String position) {
        com.tortemex.news2.channel.util.ChannelItemRenderUtil.bindItem(context, object, title, channel, clickView, position);
    }

    /**
     * Opens an item for voting. When the item has a vote, its vote link overrides the item link,
     * and the to-vote flag is put in the bundle. No click view is set.
     */
    public static void openItem(Context context, Object object, TextView title, Channel channel, String taqeName) {
        ChannelItemHolder holder = new ChannelItemHolder(context, object);
        holder.setTitleView(title);
        holder.setChannel(channel);
        holder.setPosition(taqeName);
        if (object instanceof ChannelItemBean) {
            SurveyList voteItem = ((ChannelItemBean) object).getVote();
            if (voteItem != null) {
                holder.setLink(voteItem.getVoteLink());
            }
        }
        holder.setToVote(true);
        dispatchItemClick(holder);
    }

    /**
     * Opens the item straight at its comments. isShowInput becomes the need-input flag, which
     * dispatchItemClick also treats as from-share-to-comment and passes on to ask for the input
     * box.
     */
    public static void openItemSelected(Context context,
                                        Object object, TextView title, Channel channel, String taqeName, boolean isShowInput) {
        ChannelItemHolder holder = new ChannelItemHolder(context, object);
        holder.setTitleView(title);
        holder.setChannel(channel);
        holder.setPosition(taqeName);
        holder.setNeedInput(isShowInput);
        if (object instanceof ChannelItemBean) {
            SurveyList voteItem = ((ChannelItemBean) object).getVote();
            if (voteItem != null) {
                holder.setLink(voteItem.getVoteLink());
            }
        }
        holder.setFromShareToComment(true);
        dispatchItemClick(holder);
    }

    /**
     * The general entry point. A null openlinkok means dispatchItemClick falls back to the item's
     * link; the args parameter is not placed in the holder.
     */
    public static void openItemFull(Context context, Object object, TextView title, Channel channel,
                                    View clickView, String taqeName, Args args, boolean fromShareToComment,
                                    Extension openlinkok) {
        ChannelItemHolder holder = new ChannelItemHolder(context, object);
        holder.setTitleView(title);
        holder.setChannel(channel);
        holder.setClickView(clickView);
        holder.setPosition(taqeName);
        holder.setFromShareToComment(fromShareToComment);
        holder.setLink(openlinkok);
        dispatchItemClick(holder);
    }

    /**
     * The central path for a tap. It reads the holder, merges item fields into the link's page
     * statistics and a Bundle, opens the link, reports ad clicks, sets the clicked flag and marks
     * the document read. Non-ChannelItemBean items go straight to setClickTag with a null id.
     */
    public static void dispatchItemClick(ChannelItemHolder holder) {
        if (holder == null) {
            return;
        }

        // A throttled tap is dropped before any statistics, navigation or read marking.
        if (ClickThrottle.isThrottled()) {
            return;
        }

        Context context = holder.getContext();
        Object object = holder.getItem();
        TextView title = holder.getTitleView();
        Channel channel = holder.getChannel();
        holder.getClickView();
        String taqeName = holder.getPosition();
        boolean fromShareToComment = holder.isFromShareToComment();
        boolean isNeedInput = holder.isNeedInput();
        // Asking for the input box implies opening at the comments, so the input flag forces
        // fromShareToComment.
        if (isNeedInput) {
            fromShareToComment = true;
        }
        Extension openlinkok = holder.getLink();
        Bundle bundle = new Bundle();
        String id;
        if (object instanceof ChannelItemBean) {
            ChannelItemBean bean = (ChannelItemBean) object;
            // Items that carry return labels store their static id globally, so updateReturnLabel
            // can add the return-label footer to this item in the list later.
            if (bean.getReturnLabel() != null && !bean.getReturnLabel().isEmpty() && bean.getReturnLabel().size() > 0) {
                AppConfig.returnLabelStaticId = bean.getStaticId();
            }
            if (openlinkok != null) {
                Extension link = bean.getLink();
                if (link != null) {
                    // An override link receives the item link's ad click recorder, so ad click
                    // urls reported later are filled with the touch position recorded on the item.
                    openlinkok.setAdClickPositionRecorder(link.getAdClickPositionRecorder());
                }
            } else {
                openlinkok = bean.getLink();
            }
            // With no link at all, the tap does nothing: no statistics, no read mark.
            if (openlinkok == null) {
                return;
            }

            // The link's own statistic bean is changed in place by the setters below, so these
            // values travel with the link to the opened page.
            PageStatisticBean pageStatistic = openlinkok.getPageStatisticBean();

            // Download-type links (code 532) and ad-type links (code 533) are handled and reported
            // here and return early. They open no page, mark nothing read and leave the clicked
            // flag unset.
            if (handleDownloadClick(context, openlinkok, bean)) return;

            if (handleAdClick(channel, openlinkok, bean)) return;

            bundle.putBoolean("extra.com.ifeng.extra_url_isad", bean.isAd());
            bundle.putBoolean("extra.com.ifeng.news2.to_vote", holder.isToVote());

            // mapRemcommend turns "remcommend" into "ai" and passes any other value through.
            pageStatistic.setReftype(mapRemcommend(bean.getReftype()));

            pageStatistic.setRecomToken(bean.getRecomToken());

            // The link's own rnum wins; otherwise the item's statistic position; otherwise the
            // position the row passed in.
            pageStatistic.setRnum(resolveRnum(taqeName, openlinkok, bean));

            pageStatistic.setPayload(bean.getPayload());

            pageStatistic.setShowtype(InfoFlowManager.getPicShowType(bean));

            final String optype = openlinkok.getType();
            // Video-like link types get the item's video unit, title and thumbnail copied onto the
            // link, so the player page has them on opening.
            boolean phVideoFlag = "phvideo".equals(optype) || "videoPage".equals(optype) || "videoimmersion".equals(optype);
            if (phVideoFlag) {
                openlinkok.setPhVideo(bean.getPhvideo());
                openlinkok.setTitle(bean.getTitle());
                openlinkok.setThumbnail(bean.getThumbnail());
            }
            // 沉浸feed流，传递shareinfo用于分享
            if ((TextUtils.equals("videoimmersion", optype) || TextUtils.equals("videoimmersionbigimg", optype))
                    && bean.getShareInfo() != null) {
                openlinkok.setShareInfo(bean.getShareInfo());
            }
            openlinkok.setmCommentURL(bean.getCommentsUrl());
            // 从顶部标签点击时传顶部标签的static_id
            if (bean.getTopLabel() != null && bean.isClickFromTopLabel) {
                bundle.putSerializable("extra.com.ifeng.news2.video.static_id", bean.getTopLabel().getStaticId());
            } else {
                bundle.putSerializable("extra.com.ifeng.news2.video.static_id", bean.getStaticId());
            }
            // For a videoSeries link, the link's static id replaces the one chosen just above.
            if (TextUtils.equals("videoSeries", optype)) {
                bundle.putSerializable("extra.com.ifeng.news2.video.static_id", openlinkok.getStaticId());
            }

            SubscribeBean subscribe = bean.getSubscribe();
            if (subscribe != null) {
                String src = subscribe.getCateid();
                // The subscription category id is URL-encoded when non-empty.
                pageStatistic.setSrc(!TextUtils.isEmpty(src) ? UrlEncoder.encodeSafe(src) : src);
            }

            // Web items whose deep-link url starts with the scheme prefix checked here also report
            // a separate click action statistic.
            boolean isYouKuVideo = ("web".equals(bean.getType()) && openlinkok.getDplUrl() != null
                    && openlinkok.getDplUrl().startsWith("youku:"))
                    ? true : false;
            if (isYouKuVideo) {
                // 上报优酷外链点击事件
                ActionStatistic.newActionStatistic()
                        .addType(StatisticUtil.StatisticRecordAction.yk_click)
                        .builder()
                        .runStatistics();
            }

            // 埋点自定义tag
            if (!TextUtils.isEmpty(bean.getStatisticTag())) {
                pageStatistic.setTag(bean.getStatisticTag());
            }
            // For videoshortimg links, rnum, tag and reftype are set again, with the tag set even
            // when empty, and the link records this item as the playing video.
            if (TextUtils.equals(openlinkok.getType(), "videoshortimg")) {
                pageStatistic.setRnum(resolveRnum(taqeName, openlinkok, bean));
                pageStatistic.setTag(bean.getStatisticTag());
                pageStatistic.setReftype(mapRemcommend(bean.getReftype()));
                openlinkok.replacePlayingVideoItem(bean);
            }

            pageStatistic.setSimid(bean.getSimId());

            // In a search channel, the search word statistic is the channel's name.
            if (ChannelFragmentFactory.isSearchChannel(channel)) {
                pageStatistic.setSw(channel.getName());
            }

            // 直播类型特殊处理
            if ("live".equals(bean.getStyleType()) && "web".equals(openlinkok.getType())) {
                bundle.putBoolean("is_show_toolbar", false);
                bundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
            }
            // For wemedia items, a non-empty jump title replaces the title passed to the opened
            // page.
            String title_toActivityString = "wemedia".equals(bean.getType()) && !TextUtils.isEmpty(bean.getJumptitle()) ? bean.getJumptitle() : bean.getTitle();
            bundle.putString("title", title_toActivityString);
            String page_from = "wemedia".equals(bean.getType()) && bean.getSubscribe() != null ? bean.getSubscribe().getRedirectTab() : "";
            bundle.putString("ifeng.we.media.page_from", page_from);
            bundle.putString("extra.com.ifeng.news2.thumbnail", bean.getThumbnail());

            // 自媒体或电视中心，先传cid
            if ("wemedia".equals(bean.getType()) || "phtvmedia".equals(bean.getType())) {
                bundle.putString("ifeng.we.media.cid", openlinkok.getUrl());
                bundle.putString("ifeng.we.media.name", title_toActivityString);
            }
            // 电视中心传递cid
            if (TextUtils.equals("phtvmedia", openlinkok.getType())) {
                bundle.putString("ifeng.we.media.cid", openlinkok.getUrl());
            }
            // The page ref depends on the hosting activity (see resolvePageRef); an empty ref
            // leaves the link's existing ref.
            String ref = resolvePageRef(context, channel, bean);
            if (!TextUtils.isEmpty(ref)) {
                pageStatistic.setRef(ref);
            }
            bundle.putBoolean("extra.com.ifeng.news2.from_share_to_comment", fromShareToComment);
            bundle.putBoolean("extra.com.ifeng.news2.to_comment_and_write", isNeedInput);
            if (fromShareToComment) {
                openlinkok.setDirectToComment(true);
            }
            // The holder tag is applied last among the tag setters, so it overrides the item's
            // statistic tag.
            String holderTag = holder.getTag();
            if (!TextUtils.isEmpty(holderTag)) {
                pageStatistic.setTag(holderTag);
            }

            bundle.putString("WEB_TYPE_STATISTIC_ID", bean.getStaticId());

            if ("commentManagerDetail".equals(optype)) {
                openlinkok.setTitle(bean.getTitle());
            }

            if ("audioplay".equals(optype)) {
                bundle.putSerializable("audio_bean", bean);
            }

            if ("audiocate".equals(openlinkok.getOrigin())) {
                bundle.putString("extra.com.ifeng.news2.from.page", "audiocate");
            }

            // The page is opened before the ad click report and the read marking below.
            LinkRouter.openExtensionInChannelWithBundle(context, openlinkok, 1, channel, bundle);
            String documentId = bean.getDocumentId();

            // 用户偏好类型不标记已读
            id = !TextUtils.equals("userPreference", bean.getType()) &&
                    !TextUtils.equals("userPreferenceSex", bean.getType()) ? documentId : null;

            String channelStatistic = channel != null ? channel.getId() : "";
            // For ads, a carousel ad's material replaces the ad id and position reported.
            if (bean.isAd()) {
                String adId = bean.getAdId();
                String position = bean.getPid();
                AdMaterial material = bean.getCarouselAdvContent();
                if (material != null) {
                    adId = material.getAdId();
                    position = material.getPid();
                }
                reportAdClick(bean.getAsync_click(), openlinkok, adId, position,
                        InfoFlowManager.getPicShowType(bean), channelStatistic);
            }

            bean.setHasClick(true);
        } else {
            id = null;
        }
        // A null id leaves the read state alone, because bindReadState ignores empty ids.
        setClickTag(title, id);
    }

    /**
     * Chooses the statistics ref from the hosting activity, first match winning: search pages,
     * subscription detail, 24-hour aggregate and TV media centre each have their own rule;
     * otherwise the channel id or "".
     */
    private static String resolvePageRef(Context context, Channel channel, ChannelItemBean bean) {
        if (!TextUtils.isEmpty(bean.getPageRef())) {
            bean.getPageRef();
        }
        String ref;
        if (context instanceof SearchChannelActivity) {
            ref = StatisticUtil.SpecialPageId.srhkey.toString();
        } else if (context instanceof SearchActivity) {
            if (channel != null) {
                ref = channel.getId();
            } else {
                ref = StatisticUtil.SpecialPageId.srh.toString();
            }
        } else if (context instanceof SubscriptionDetailNewActivity) {
            if (channel != null) {
                ref = channel.getId();
            } else {
                ref = StatisticUtil.StatisticPageType.sub.toString();
            }
        } else if (context instanceof Aggregate24HoursActivity) {
            // The aggregate page supplies its own channel id whatever channel was passed.
            ref = ((Aggregate24HoursActivity) context).getAggregateChannelId();
        } else if (context instanceof TVColumnWemediaCenterActivity) {
            if (bean != null && bean.getSubscribe() != null) {
                ref = bean.getSubscribe().getCateid();
            } else {
                ref = StatisticUtil.StatisticPageType.phtvmedia.toString();
            }
        } else if (channel != null) {
            ref = channel.getId();
        } else {
            ref = "";
        }
        // The chosen ref is logged before it is returned.
        AppLogger.info("Logger======", "PAGE_ATTRIBUTE_REF = " + ref);
        return ref;
    }

    /**
     * Example: link rnum "5" gives "5"; empty link rnum with statistic position "3" gives "3";
     * both empty give the row's position value.
     */
    private static String resolveRnum(String taqeName, Extension openlinkok, ChannelItemBean bean) {
        String rnum = openlinkok.getPageStatisticBean().getRnum();
        if (TextUtils.isEmpty(rnum)) {
            if (!TextUtils.isEmpty(bean.getStatisticPosition())) {
                taqeName = bean.getStatisticPosition();
            }
        } else {
            taqeName = rnum;
        }
        return taqeName;
    }

    private static boolean handleAdClick(Channel channel, Extension openlinkok, ChannelItemBean bean) {
        // LinkRouter maps the link type to code 533 for this ad case. The click is reported with
        // the carousel material's ids when present, and true tells dispatchItemClick to stop.
        if (533 == LinkRouter.getLinkTypeCode(openlinkok.getType())) {
            String adId = bean.getAdId();
            String position = bean.getPid();
            AdMaterial material = bean.getCarouselAdvContent();
            if (material != null) {
                adId = material.getAdId();
                position = material.getPid();
            }
            reportAdClick(bean.getAsync_click(), openlinkok, adId, position,
                    InfoFlowManager.getPicShowType(bean), channel != null ? channel.getId() : "");
            return true;
        }
        return false;
    }

    private static boolean handleDownloadClick(Context context, Extension openlinkok, ChannelItemBean bean) {
        // Code 532 records a statistic with the item id, then hands the link's url and Android
        // download url to openVideoApp, which opens or offers to download the app.
        if (532 == LinkRouter.getLinkTypeCode(openlinkok.getType())) {
            new ActionStatistic.Builder()
                    .addType(StatisticUtil.StatisticRecordAction.hikevapp)
                    .addId(bean.getId())
                    .builder().runStatistics();
            openVideoApp(context, openlinkok.getUrl(), openlinkok.getAndroid_downloadurl());
            return true;
        }
        return false;
    }

    public static StatisticUtil.StatisticPageType getPageTypeForAdapter(@NonNull ChannelItemBean itemBean) {
        // Adapter type 6 maps to wb_article, 57 and 144 to clip_video, and anything else to
        // pgplay.
        int type = itemBean.getAdapterType();
        if (type == 6) {
            return StatisticUtil.StatisticPageType.wb_article;
        } else if (type == 57 || type == 144) {
            return StatisticUtil.StatisticPageType.clip_video;
        } else {
            return StatisticUtil.StatisticPageType.pgplay;
        }
    }
    // ========== 时间和评论渲染 ==========

    /**
     * 渲染时间文本，单独抽取出来
     */
    public static void bindTimeText(ChannelItemBean object, TextView tvTime) {
        // A view that is GONE is skipped, so it keeps whatever text it had.
        if (object == null || tvTime == null || tvTime.getVisibility() == View.GONE) {
            return;
        }
        String timeLabelStr = getTimeText(object);
        // Two trailing spaces keep the time apart from the label that follows it.
        tvTime.setText(!TextUtils.isEmpty(timeLabelStr) ? (timeLabelStr + "  ") : "");
    }

    /**
     * 渲染时间和评论
     */
    public static void bindTimeAndComment(Context context, Object object, TextView updateTime,
                                          TextView commensAll) {
        bindTimeAndCommentStyled(context, object, updateTime, commensAll, false);
    }

    public static void bindTimeAndCommentStyled(Context context, Object object, TextView updateTime,
                                                TextView commensAll, boolean goneIfCommest) {
        String timeLabelStr = getTimeText(object);
        String commentsLabel = getCommentsLabel(object, commensAll);
        // A non-empty time gets two trailing spaces, the same as in bindTimeText.
        timeLabelStr = !TextUtils.isEmpty(timeLabelStr) ? (timeLabelStr + "  ") : "";
        int grayColor = ContextCompat.getColor(context, R.color.day_9E9E9E_night_626266);
        // isAdvert starts true but is read only in the non-empty-time branch, where it is first
        // reset and then set again for advert items.
        boolean isAdvert = true;
        if (updateTime != null) {
            if (!TextUtils.isEmpty(timeLabelStr)) {
                isAdvert = false;
                if (object instanceof ChannelItemBean) {
                    String type = ((ChannelItemBean) object).getType();
                    if (!TextUtils.isEmpty(type) && "advert".equals(type)) {
                        isAdvert = true;
                    }
                }
                // Advert items hide the time even when one exists.
                if (isAdvert) {
                    updateTime.setVisibility(View.GONE);
                } else {
                    updateTime.setVisibility(View.VISIBLE);
                    updateTime.setTextColor(grayColor);
                    updateTime.setText(timeLabelStr);
                    LayoutUtils.setMetaTextSize(updateTime);
                }
            } else {
                updateTime.setVisibility(View.GONE);
            }
        }
        // The comment count is bound even when updateTime is null, so commensAll must not be null,
        // since bindCommentCount uses it directly.
        boolean hasComments = bindCommentCount(commensAll, commentsLabel);
        // When goneIfCommest is set, a visible comment count hides the time so the two do not
        // appear together.
        if (hasComments && goneIfCommest && updateTime != null) {
            updateTime.setVisibility(View.GONE);
        }
    }

    /**
     * 获取信息流的时间
     */
    public static String getTimeText(Object object) {
        String timeLabelStr = "";
        if (object instanceof ChannelItemBean) {
            // Algorithm news without an ad show type use their precomputed time string, falling
            // back to the formatted update time when it is empty.
            if (((ChannelItemBean) object).isArithmeticNews() && TextUtils.isEmpty(((ChannelItemBean) object).getAdvShowType())) {
                timeLabelStr = ((ChannelItemBean) object).getArithmeticNewsTimeStr();
                if (TextUtils.isEmpty(timeLabelStr)) {
                    timeLabelStr = NewsTimeFormat.formatUpdateTime((ChannelItemBean) object);
                }
            } else {
                timeLabelStr = NewsTimeFormat.formatUpdateTime((ChannelItemBean) object);
            }
        } else if (object instanceof SubscriptionCategoryInfo) {
            // Subscription categories read their first body entry, so the body must not be empty.
            timeLabelStr = DateUtil.formatCreateTime(((SubscriptionCategoryInfo) object).getBody().get(0).getCreatetime());
        } else if (object instanceof SubItemInfo) {
            timeLabelStr = DateUtil.formatCreateTime(((SubItemInfo) object).getCreatetime());
        }
        return timeLabelStr;
    }

    /**
     * 获取评论数量
     */
    public static String getCommentsLabel(Object object, TextView commensAll) {
        String commentsLabel = "";
        if (object instanceof ChannelItemBean) {
            ChannelItemBean bean = (ChannelItemBean) object;
            // A tip replaces the comment count and, as a side effect, clears the compound
            // drawables of commensAll so no comment icon sits next to the tip.
            if (!TextUtils.isEmpty(bean.getTip())) {
                commentsLabel = bean.getTip();
                if (commensAll != null) {
                    commensAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            } else {
                commentsLabel = bean.getShowCommentsall();
            }
        } else if (object instanceof SubscriptionCategoryInfo) {
            commentsLabel = ((SubscriptionCategoryInfo) object).getBody().get(0).getCommentsall();
        } else if (object instanceof SubItemInfo) {
            commentsLabel = ((SubItemInfo) object).getCommentsall();
        }
        return commentsLabel;
    }

    /**
     * 渲染评论数
     */
    @SuppressLint("SetTextI18n")
    public static boolean bindCommentCount(TextView tvComment, String commcommentLabel) {
        // Empty and "0" hide the view. "12" becomes formatCountString("12") followed by the
        // comment suffix, and true is returned.
        if (!TextUtils.isEmpty(commcommentLabel) && !"0".equals(commcommentLabel)) {
            tvComment.setVisibility(View.VISIBLE);
            tvComment.setText(DeviceUtil.formatCountString(commcommentLabel) + "评");
            LayoutUtils.setMetaTextSize(tvComment);
            return true;
        } else {
            tvComment.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * 渲染关注数
     */
    @SuppressLint("SetTextI18n")
    public static boolean bindFollowCount(TextView tvfollow, String afollowLabel) {
        // The same rule as bindCommentCount, with the follow suffix: empty or "0" hides the view
        // and returns false.
        if (!TextUtils.isEmpty(afollowLabel) && !"0".equals(afollowLabel)) {
            tvfollow.setVisibility(View.VISIBLE);
            tvfollow.setText(DeviceUtil.formatCountString(afollowLabel) + "关注");
            LayoutUtils.setMetaTextSize(tvfollow);
            return true;
        } else {
            tvfollow.setVisibility(View.GONE);
            return false;
        }
    }

    // ========== 点击事件绑定 ==========

    /** 设置广告点击坐标等信息 **/
    public static void bindClickWithRecorder(Context context, Object object, TextView title,
                                             Channel channel, View clickView, String taqeName, View view) {
        //设置广告点击坐标等信息
        new AdClickPositionRecorder().recordTouchXY(view);
        Extension openlinkok = null;
        if (object instanceof ChannelItemBean) {
            ChannelItemBean item = (ChannelItemBean) object;
            // The item's link is passed on only when it has both a type and a url; otherwise null
            // goes on and dispatchItemClick reads the item's link again.
            if (item != null && item.getLink() != null && !TextUtils.isEmpty(item.getLink().getType()) && !TextUtils.isEmpty(item.getLink().getUrl())) {
                openlinkok = item.getLink();
            }
        }
        openItemFull(context, object, title, channel, clickView, taqeName, null, false, openlinkok);
    }

    /** 解析外链 **/
    public static void bindClickLink(Context context, Object object, TextView title, Channel channel,
                                     View clickView, String taqeName) {
        // Takes the same route as bindClickWithRecorder without recording the touch position
        // first.
        Extension openlinkok = null;
        if (object instanceof ChannelItemBean) {
            ChannelItemBean item = (ChannelItemBean) object;
            if (item != null && item.getLink() != null && !TextUtils.isEmpty(item.getLink().getType()) && !TextUtils.isEmpty(item.getLink().getUrl())) {
                openlinkok = item.getLink();
            }
        }
        openItemFull(context, object, title, channel, clickView, taqeName, null, false, openlinkok);
    }
    /** 设置评论点击事件 **/
    public static void bindCommentClick(final Context context,
                                        final Object item, final TextView titleText, final Channel channel, final View clickView, final String sourceId, final View view) {
        //设置广告点击坐标等信息
        new AdClickPositionRecorder().recordTouchXY(view);
        // A tap uses the comment link when it has a type and a url and passes true for
        // fromShareToComment, so the opened page starts at the comments.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Extension commentLink = null;
                if (item != null && item instanceof ChannelItemBean) {
                    ChannelItemBean itemBean = (ChannelItemBean) item;
                    if (itemBean != null && itemBean.getCommentLink() != null && !TextUtils.isEmpty(itemBean.getCommentLink().getType()) && !TextUtils.isEmpty(itemBean.getCommentLink().getUrl())) {
                        commentLink = itemBean.getCommentLink();
                    }
                }
                ChannelItemRenderUtil.openItemFull(context, item, titleText, channel, v, sourceId, null, true, commentLink);
            }
        });
    }

    // ========== 置顶标签渲染 ==========

    public static RecomTag buildRecomTag(Object object) {
        // A pinned item with the show-top-tag flag gets a new red "pinned" tag with no pos,
        // background or border. Otherwise the style's own tag is returned, and null when there is
        // no style.
        RecomTag recomTag = null;
        if (object instanceof ChannelItemBean) {
            ChannelItemBean bean = (ChannelItemBean) object;
            if (bean.isTopNews() && bean.isShowTopTag()) {
                recomTag = new RecomTag();
                recomTag.setText("置顶");
                recomTag.setFontColor("#F54343");
                recomTag.setFontNightColor("#D33939");
                return recomTag;
            }
            if (bean.getStyle() != null) {
                recomTag = bean.getStyle().getRecomTag();
                return recomTag;
            }
        }
        return recomTag;
    }

    /**
     * null gives false; a null pos gives true; pos "1" gives false and any other pos true. The
     * pinned tag from buildRecomTag therefore gives true.
     */
    public static boolean shouldShowTag(RecomTag recomTag) {
        if (recomTag != null) {
            if (recomTag.getPos() != null) {
                return !recomTag.getPos().equals("1");
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 标题后增补标签
     */
    public static void bindRecomTagView(RecomTag r, RelativeLayout layout, ImageView image, TextView recomText) {
        // A null tag or one with empty text hides the layout, the icon and the text.
        if (r != null) { // 标签逻辑
            String tagStr = r.getText();
            if (TextUtils.isEmpty(tagStr)) {
                hideTagViews(layout, image, recomText);
                return;
            }

            ViewUtils.setViewVisibility(layout, View.VISIBLE);
            ViewUtils.setViewVisibility(recomText, View.VISIBLE);

            recomText.setText(tagStr);
            // The font colour changes only when both day and night colours are given; otherwise
            // the text keeps the colour from the previous bind.
            if (!TextUtils.isEmpty(r.getFontColor()) && !TextUtils.isEmpty(r.getFontNightColor())) {
                recomText.setTextColor(Color.parseColor(isNightMode() ? r.getFontNightColor() : r.getFontColor()));
            }

            // Bordered tags use 10sp with the tag text size rule. Others use 11sp with the meta
            // size rule, and LayoutUtils may then change either.
            if (r.hasBorder()) {
                recomText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                LayoutUtils.setTagTextSize(recomText);
            } else {
                recomText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                LayoutUtils.setMetaTextSize(recomText);
            }

            // With neither border nor background, the background is removed and padding cleared,
            // so the tag reads as plain text.
            if (!r.hasBorder() && !r.hasBg()) {
                recomText.setBackgroundDrawable(null);
                recomText.setPadding(0, 0, 0, 0);
            } else {
                // A new 2dp-radius shape is built on each bind, so shape changes do not leak to
                // other views.
                float cornerRadius = DensityUtil.dpToPx(2.0f);
                GradientDrawable tagbg = new GradientDrawable();
                if (r.hasBg()) {
                    tagbg.setColor(Color.parseColor(isNightMode() ? r.getBgNightColor() : r.getBgColor()));
                } else {
                    tagbg.setColor(Color.TRANSPARENT);
                }
                if (r.hasBorder()) {
                    // The border stroke is 1 pixel, not 1dp.
                    tagbg.setStroke(1, Color.parseColor(isNightMode() ? r.getBorderNightColor() : r.getBorderColor()));
                } else {
                    tagbg.setStroke(0, Color.TRANSPARENT);
                }
                tagbg.setCornerRadius(cornerRadius);
                // Background and border tags get 4dp of horizontal padding.
                recomText.setPadding(DensityUtil.dpToPx(4.0f), 0, DensityUtil.dpToPx(4.0f), 0);
                recomText.setBackgroundDrawable(tagbg);
            }

            if (image != null) {
                if (r.hasIcon()) {
                    image.setVisibility(View.VISIBLE);
                    // The icon is loaded at a forced 14 by 14 dp size, choosing the night or day
                    // url by theme.
                    int horiz = DensityUtil.dpToPx(14.0f);
                    int verti = DensityUtil.dpToPx(14.0f);
                    // 网络请求
                    ImageLoader.load((ImageRequest) new GlideImageOptions.Builder(image.getContext(), isNightMode() ? r.getIconNight() : r.getIcon())
                            .setOverrideSize(horiz, verti)
                            .setTarget(image).build3());
                } else {
                    image.setVisibility(View.GONE);
                }
            }
        } else {
            hideTagViews(layout, image, recomText);
        }
    }

    private static void hideTagViews(RelativeLayout layout, ImageView image, TextView recomText) {
        ViewUtils.setViewVisibility(layout, View.GONE);
        ViewUtils.setViewVisibility(image, View.GONE);
        ViewUtils.setViewVisibility(recomText, View.GONE);
    }

    public static void bindStyleTag(Context c, ChannelStyle channelstyle, @Nullable LinearLayout recomLayout,
                                    GalleryListRecyclingImageView icon, TextView recomText) {
        // A missing context or style hides the tag layout; a null layout is allowed, since
        // ViewUtils handles it.
        if (c == null || channelstyle == null) {
            ViewUtils.setViewVisibility(recomLayout, View.GONE);
            return;
        }
        // 标签逻辑
        RecomTag r = channelstyle.getRecomTag();
        if (r != null) {
            String tagStr = r.getText();
            String normalIcon = r.getIcon();
            String nightIcon = r.getIconNight();
            // A text tag wins over an icon tag. An icon tag shows only when both its day and night
            // urls are http or https urls.
            if (!TextUtils.isEmpty(r.getText())) {
                ViewUtils.setViewVisibility(recomLayout, View.VISIBLE);
                icon.setVisibility(View.GONE);
                recomText.setVisibility(View.VISIBLE);
                int bgColor = 0, borderColor = 0, fontColor = 0;
                if (r.hasBg()) {
                    bgColor = Color.parseColor(isNightMode() ? r.getBgNightColor() : r.getBgColor());
                }
                if (r.hasBorder()) {
                    borderColor = Color.parseColor(isNightMode() ? r.getBorderNightColor() : r.getBorderColor());
                }
                fontColor = ContextCompat.getColor(c, R.color.day_F54343_night_D33939);
                if (!TextUtils.isEmpty(r.getFontColor()) && !TextUtils.isEmpty(r.getFontNightColor())) {
                    fontColor = Color.parseColor(isNightMode() ? r.getFontNightColor() : r.getFontColor());
                }
                // mutate() gives this view its own drawable state, so changing the colour and
                // stroke does not change other views that share the same background resource.
                GradientDrawable tagbg = (GradientDrawable) recomText.getBackground().mutate();
                // A colour of 0 leaves a transparent background when the tag defines none.
                tagbg.setColor(bgColor);
                if (r.hasBorder()) {
                    tagbg.setStroke(1, borderColor);
                }
                recomText.setBackground(tagbg);
                recomText.setTextColor(fontColor);
                recomText.setText(tagStr);
            } else if (URLUtil.isNetworkUrl(normalIcon) && URLUtil.isNetworkUrl(nightIcon)) {
                ViewUtils.setViewVisibility(recomLayout, View.VISIBLE);
                recomText.setVisibility(View.GONE);
                icon.setVisibility(View.VISIBLE);
                // 网络请求
                icon.setImageUrl(isNightMode() ? nightIcon : normalIcon);
            } else {// 都为空时，不显示
                ViewUtils.setViewVisibility(recomLayout, View.GONE);
            }
        } else {
            ViewUtils.setViewVisibility(recomLayout, View.GONE);
        }
    }

    /**
     * 是否显示昵称
     */
    public static boolean hasNickName(ViewGroup header) {
        // True when the header is visible and its nickname view is visible with non-empty text.
        boolean isShow = false;
        if (header != null && header.getVisibility() == View.VISIBLE) {
            TextView user_nick_name = (TextView) header.findViewById(R.id.user_nick_name);
            if (user_nick_name != null && user_nick_name.getVisibility() == View.VISIBLE && EmptyUtils.isNotEmpty(user_nick_name.getText())) {
                isShow = true;
            }
        }
        return isShow;
    }

    /**
     * Fills the source text and the sponsor logo, then hides parts that repeat what the page shows
     * already. Returns true when the source, the header or the logo ends up visible.
     */
    public static boolean bindSourceLabel(Context context, RelativeLayout header, Object object, ImageView itemTag,
                                          RelativeLayout mHeader, ImageView subLogo, TextView source) {
        if (object == null || itemTag == null || subLogo == null || source == null) {
            return false;
        }
        boolean isChange = false;
        String subscribeTitle = null, sponsorlogo = null, mediaLogo = null;

        if (object instanceof ChannelItemBean) {
            ChannelItemBean item = (ChannelItemBean) object;
            PhVideoUnit phube;
            // A phvideo's channel name is used only when the item has neither a subscription nor a
            // source.
            if ("phvideo".equals(item.getType()) && (phube = item.getPhvideo()) != null && !TextUtils.isEmpty(phube.getChannelName()) && item.getSubscribe() == null && TextUtils.isEmpty(item.getSource())) {
                subscribeTitle = phube.getChannelName();
            }
            // Next in line is the subscription's name, which also supplies the media logo.
            if (TextUtils.isEmpty(subscribeTitle) && item.getSubscribe() != null) {
                mediaLogo = item.getSubscribe().getLogo();
                subscribeTitle = item.getSubscribe().getCatename();
            }
            // The plain source is the last fallback.
            if (TextUtils.isEmpty(subscribeTitle)) {
                subscribeTitle = item.getSource();
            }

            // 根据风格描述来判断是否显示sponsor
            if (item.getStyle() != null && !TextUtils.isEmpty(item.getStyle().getSponsorlogo())) {
                sponsorlogo = item.getStyle().getSponsorlogo();
            }
        }

        if (!TextUtils.isEmpty(subscribeTitle)) {
            source.setVisibility(View.VISIBLE);
            source.setText(subscribeTitle.trim());
            LayoutUtils.setSubTextSize(source);
        } else {
            source.setVisibility(View.GONE);
        }
        // A sponsor logo shows the logo view, hides the header and sizes the logo after it loads.
        if (!TextUtils.isEmpty(sponsorlogo)) {
            ViewUtils.setViewVisibility(mHeader, View.GONE);
            subLogo.setVisibility(View.VISIBLE);
            loadSponsorLogo(context, object, subLogo, sponsorlogo);

        } else if (!TextUtils.isEmpty(mediaLogo)) {
            subLogo.setVisibility(View.GONE);
            ViewUtils.setViewVisibility(mHeader, View.GONE);
        } else {
            subLogo.setVisibility(View.GONE);
            ViewUtils.setViewVisibility(mHeader, View.GONE);
        }

        // A nickname already shown in the header hides the source so the name is not repeated.
        if (hasNickName(header)) {
            source.setVisibility(View.GONE);
        }

        // On the subscription detail page the header and source are hidden, since the page itself
        // is that source.
        if (context instanceof SubscriptionDetailNewActivity) {
            ViewUtils.setViewVisibility(mHeader, View.GONE);
            source.setVisibility(View.GONE);
        }

        if (source.getVisibility() == View.VISIBLE || (mHeader != null && mHeader.getVisibility() == View.VISIBLE) || subLogo.getVisibility() == View.VISIBLE) {
            isChange = true;
        }
        return isChange;
    }

    private static void loadSponsorLogo(Context context, final Object object, final ImageView subLogo, String sponsorlogo) {
        ImageLoader.load((ImageRequest) new GlideImageOptions.Builder(context, sponsorlogo)
                .setTarget(subLogo).setThumbnail(new ImageLoadListener<Drawable>() {

                    @Override
                    public boolean onResourceReady(Drawable imageEntity, Object model, ImageTarget2<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        float sm;
                        if (object instanceof ChannelItemBean && ((ChannelItemBean) object).getStyle() != null) {
                            // The width is the view's height times a ratio: the style's sponsor
                            // size when it parses to non-zero, otherwise the image's own width
                            // over height. For a 40px height, size "2.5" gives 100px; an image of
                            // 300 by 100 with no size gives 120px.
                            sm = parseFloatSafe(((ChannelItemBean) object).getStyle().getSponsorSize());
                        } else {
                            sm = 0;
                        }
                        if (sm == 0) {
                            sm = 1.0f * imageEntity.getIntrinsicWidth() / imageEntity.getIntrinsicHeight();
                        }
                        ViewGroup.LayoutParams layoutParams = subLogo.getLayoutParams();
                        layoutParams.width = (int) (layoutParams.height * sm);
                        subLogo.setLayoutParams(layoutParams);
                        // Returning false lets the loader go on and set the drawable on the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, ImageTarget2<Drawable> target, boolean b) {
                        return false;
                    }
                }).build3());
    }

    /**
     * "1080" by "720" gives 1.5. A null size, an unparseable side or a zero side gives 0.
     */
    public static float getDocAspectRatio(DocSize docSize) {
        if (docSize == null) {
            return 0f;
        }
        float width = parseFloatSafe(docSize.getWidth());
        float height = parseFloatSafe(docSize.getHeight());
        if (width == 0f || height == 0f) {
            return 0f;
        }
        return width / height;
    }

    /**
     * A null string throws NullPointerException inside parseFloat, and that is caught like bad
     * input, so both give 0.
     */
    public static float parseFloatSafe(String s) {
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0f;
        }
    }

    public static void applyBottomDivider(View bottom_divider_line, ItemData item) {
        if (null == bottom_divider_line) {
            AppLogger.error("renderBottomDivider", "ChannelItemRenderUtil#renderBottomDivider -> bottom_divider_line is null.");
            return;
        }
        Context context = bottom_divider_line.getContext();
        // Without an item or context, the divider is simply shown with its current style.
        if (item == null || context == null) {
            bottom_divider_line.setVisibility(View.VISIBLE);
            return;
        }

        // The item's line theme must not be null here.
        ItemLineTheme lineTheme = item.getBottomLineTheme();
        String bottomLineStyle = lineTheme.getBottomLineStyle();
        // 默认是细线
        if (TextUtils.isEmpty(bottomLineStyle)) {
            bottomLineStyle = "thin";
        }

        // The theme's colours are applied first, then the style decides height, margins and
        // visibility.
        ThemeUtil2.applyLineTheme(bottom_divider_line, lineTheme);

        applyDividerStyle(context, bottomLineStyle, bottom_divider_line, lineTheme);
    }

    public static void applyDividerStyle(Context context, String bottomLineStyle, View view) {
        // Builds a line theme from the style string alone, so thin lines take the default margins.
        applyDividerStyle(context, bottomLineStyle, view, new ItemLineTheme(bottomLineStyle));
    }

    /**
     * 区分三种线样式
     */
    public static void applyDividerStyle(Context context, String bottomLineStyle, View bottom_divider_line, ItemLineTheme lineTheme) {
        if (context == null || TextUtils.isEmpty(bottomLineStyle) || bottom_divider_line == null) {
            return;
        }
        // "none" resets the height to the thin value before hiding, so a later switch back to
        // visible starts from the standard height.
        if (TextUtils.equals(bottomLineStyle, "none")) {
            ViewGroup.LayoutParams params = bottom_divider_line.getLayoutParams();
            params.height = (int) context.getResources().getDimension(R.dimen.divider_line_height);
            bottom_divider_line.setLayoutParams(params);
            bottom_divider_line.setVisibility(View.GONE);
        } else if (TextUtils.equals(bottomLineStyle, "bold")) {
            // "bold" lines use the bold height at full width with zero side margins.
            ViewGroup.LayoutParams params = bottom_divider_line.getLayoutParams();
            params.height = (int) context.getResources().getDimension(R.dimen.divider_line_height_bold);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).leftMargin = 0;
                ((ViewGroup.MarginLayoutParams) params).rightMargin = 0;
            }
            bottom_divider_line.setLayoutParams(params);
            bottom_divider_line.setVisibility(View.VISIBLE);
        } else {
            // Any other style, including "thin", uses the thin height at full width with the
            // theme's margins.
            ViewGroup.LayoutParams params = bottom_divider_line.getLayoutParams();
            params = applyDividerMargins(context, params, lineTheme);
            params.height = (int) context.getResources().getDimension(R.dimen.divider_line_height);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            bottom_divider_line.setLayoutParams(params);
            bottom_divider_line.setVisibility(View.VISIBLE);
        }
    }

    private static ViewGroup.LayoutParams applyDividerMargins(@NonNull Context context, ViewGroup.LayoutParams layoutParams, ItemLineTheme lineTheme) {
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            int thinLineLeftMargin = -1;
            int thinLineRightMargin = -1;
            if (lineTheme != null) {
                thinLineLeftMargin = lineTheme.getThinLineLeftMargin();
                thinLineRightMargin = lineTheme.getThinLineRightMargin();
            }
            // A negative value means unset and falls back to the row padding dimension; 0 is kept
            // as a zero margin.
            if (thinLineLeftMargin < 0) {
                thinLineLeftMargin = (int) context.getResources().getDimension(R.dimen.channle_list_new_item_padding_left_right);
            }
            if (thinLineRightMargin < 0) {
                thinLineRightMargin = (int) context.getResources().getDimension(R.dimen.channle_list_new_item_padding_left_right);
            }
            ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = thinLineLeftMargin;
            ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = thinLineRightMargin;
        }
        return layoutParams;
    }

    /**
     * 加载缩略图
     */
    public static void bindThumbnail(GalleryListRecyclingImageView thumbnail, ChannelItemBean item) {
        bindThumbnailWithHide(thumbnail, item, false);
    }

    /**
     * 加载网络图，返回是否应该隐藏图片
     */
    public static boolean bindThumbnailWithHide(GalleryListRecyclingImageView view, ChannelItemBean item, boolean hideIfNoImage) {
        // The return value says whether the view is hidden. A null view counts as hidden, and a
        // missing image returns false unless hideIfNoImage is set.
        if (view == null) {
            return true;
        }
        applyNightTint(view.getContext(), view);
        if (!ImageCropHelper.hasThumbnail(item)) {
            if (hideIfNoImage) {
                ViewUtils.setViewVisibility(view, View.GONE);
                return true;
            }
            return false;
        }
        ViewUtils.setViewVisibility(view, View.VISIBLE);
        ImageCropHelper.setImageWithCrop(view, item.getImageList(), item.getThumbnail(), ImageCropHelper.isCroppable(item));
        return false;
    }

    public static void loadThumbnailRequest(ImageRequest request, ChannelItemBean item) {
        if (request == null) {
            return;
        }
        String thumbnail = null;
        List<ImageCropInfo> images = null;
        if (item != null) {
            thumbnail = item.getThumbnail();
            images = item.getImageList();
        }
        // A null item passes a null thumbnail and null images, leaving the final choice to
        // loadThumbnailRequestWith.
        loadThumbnailRequestWith(request, thumbnail, images, ImageCropHelper.isCroppable(item));
    }

    public static void loadThumbnailRequestWith(ImageRequest request, String thumbnail,
                                                List<ImageCropInfo> images, boolean attachFile) {
        if (request == null) {
            return;
        }
        Context ctx = request.getContext();
        ImageView view = request.getImageView();
        if (ctx != null && view != null) {
            applyNightTint(ctx, view);
        }
        // Order of choice: crop info from the first image when cropping applies and images exist,
        // then the thumbnail url, then the request unchanged.
        if (attachFile && EmptyUtils.isNotEmpty(images)) {
            ImageLoader.load(request.getBuilder().setCropInfo(images.get(0)).build());
        } else if (!TextUtils.isEmpty(thumbnail)) {
            ImageLoader.load(request.getBuilder().setModel(thumbnail).build());
        } else {
            ImageLoader.load(request);
        }
    }

    public static void bindAppSource(Context context, Object object, TextView appSource,
                                     Channel channel) {
        if (object == null || !(object instanceof ChannelItemBean)) {
            // Non-item objects clear the text, so a recycled row shows no stale app source.
            appSource.setText("");
        } else {
            ChannelItemBean item = (ChannelItemBean) object;
            appSource.setText(item.getAppSource());
        }
    }

    public static void bindDownloadButton(final Context c, Object object, View download) {
        String url, showType;
        ArrayList<String> async_click, downloadCompletedurl, async_download;
        Extension link;

        if (object != null && object instanceof ChannelItemBean) {
            final ChannelItemBean item = (ChannelItemBean) object;
            async_click = item.getAsync_click();
            downloadCompletedurl = item.getDownloadCompletedurl();
            async_download = item.getAsync_download();
            item.isNeedMoreAd();
            showType = item.getAdvShowType();
            item.getTitle();
            if (!TextUtils.isEmpty(null)
                    && c.getResources().getString(R.string.change_adv_download).equals(null)) {
                url = item.getLink().getUrl();
            } else {
                url = item.getAppDownloadUrl();
            }
            link = item.getLink();
        } else {
            url = "";
            showType = "";
            async_click = null;
            link = null;
            async_download = null;
            downloadCompletedurl = null;
        }
        // An empty url hides the button. A tap reports the ad click urls, then starts the app
        // download with the network alert on.
        if (!TextUtils.isEmpty(url)) {
            download.setVisibility(View.VISIBLE);
            final String revisedUrl = url;
            final ArrayList<String> revisedClickurls = async_click;
            final Extension revisedExtension = link;
            final ArrayList<String> revisedDownloadurls = async_download;
            final ArrayList<String> revisedcompleteUrl = downloadCompletedurl;
            final String showTypeFinal = showType;
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(revisedUrl)) {
                        return;
                    }
                    // The click is reported before the download starts, so it is counted even if
                    // the download does not begin.
                    reportAdClick(revisedClickurls, revisedExtension);
                    DownloadParam param = new DownloadParam(revisedUrl, revisedExtension);
                    param.setNeedNetAlert(true);
                    param.setAsync_download(revisedDownloadurls);
                    param.setDownLoadCompleteUrl(revisedcompleteUrl);
                    param.setShowType(showTypeFinal);
                    AppDownloadManager.getInstance().downloadApp(c, param);
                }
            });
        } else {
            download.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(null)
                && c.getResources().getString(R.string.change_adv_download).equals(null)) {
            download.setVisibility(View.VISIBLE);
        }
    }

    public static void bindDislikeButton(BaseChannelItem.ActionCallback actionCallback, View root, ItemData data,
                                         Context context, int position, Channel channel) {
        if (root == null) {
            return;
        }
        // The item's delete icon is the anchor and the delete click area closes the menu; a null
        // root does nothing.
        DislikeController.newBuilder(context)
                .setCallback(actionCallback)
                .setTriggerView(root)
                .setAnchorView(root.findViewById(R.id.iv_item_del))
                .setCloseView(root.findViewById(R.id.del_click))
                .setPosition(position)
                .setChannel(channel)
                .setItemData(data)
                .show();
    }

    public static void dismissPopups() {
        // The static field is read into a local first, and after dismissal both references are
        // cleared so the windows can be released.
        PopupWindow window = popupWindow;
        if (window != null && window.isShowing()) {
            popupWindow.dismiss();
            secondPopupWindow.dismiss();
            popupWindow = null;
            secondPopupWindow = null;
        }
    }

    public static void animateCollapse(final View view, Animation.AnimationListener animationListener, View dividerLine) {
        if (view == null) {
            return;
        }
        // The starting height is the measured height, so the view must have been measured before
        // this call.
        final int initialHeight = view.getMeasuredHeight();
        Animation hideTagsAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // The height shrinks linearly with the interpolated time: from 300px it is 150 at
                // 0.5 and 0 at 1.
                layoutParams.height = initialHeight - (int) (initialHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        if (animationListener != null) {
            hideTagsAnimation.setAnimationListener(animationListener);
        }

        if (dividerLine != null) {
            if (dividerLine.getVisibility() == View.VISIBLE) {
                // The divider becomes INVISIBLE rather than GONE, so it keeps its space while the
                // row collapses.
                dividerLine.setVisibility(View.INVISIBLE);
            }
        }
        hideTagsAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // The collapse runs for 350ms with ease-in-ease-out timing, and the listener, if given,
        // receives start and end callbacks.
        hideTagsAnimation.setDuration(350L);
        view.startAnimation(hideTagsAnimation);
    }

    // ========== 工具方法 ==========

    public static boolean isNightMode() {
        return ThemeUtil.isNightMode();
    }

    public static void applyNightTint(ImageView imageView) {
        if (imageView != null) {
            // This overload passes a null context to the tint helper.
            ImageTintUtil.applyTint(null, imageView, isNightMode());
        }
    }

    public static void applyNightTint(Context context, ImageView imageView) {
        if (imageView != null) {
            ImageTintUtil.applyTint(context, imageView, isNightMode());
        }
    }

    public static void setUpdateTime(Context context, Object object, TextView updateTime) {
        if (updateTime != null && object != null && object instanceof ChannelItemBean) {
            // Shows the raw update time string without formatting.
            updateTime.setText(((ChannelItemBean) object).getUpdateTime());
        }
    }

    public static void hideImageForItem(Context context, Object object, ImageView thumbnail) {
        if (object != null && object instanceof ChannelItemBean) {
            // Hides the image for item beans; nothing here shows it again.
            thumbnail.setVisibility(View.GONE);
        }
    }

    public static void bindCatename(ChannelItemBean item, TextView catename) {
        if (catename == null || item == null) {
            return;
        }
        SubscribeBean subscribe = item.getSubscribe();
        String catenameStr = "";
        if (subscribe != null) {
            // The subscription's name wins; the item's source is the fallback, and both empty hide
            // the view.
            catenameStr = subscribe.getCatename();
        }
        if (TextUtils.isEmpty(catenameStr)) {
            catenameStr = item.getSource();
        }
        if (TextUtils.isEmpty(catenameStr)) {
            catename.setVisibility(View.GONE);
        } else {
            catename.setVisibility(View.VISIBLE);
            catename.setText(catenameStr);
        }
    }

    public static void openVideoAd(Context context, ChannelItemBean item, String url, VideoInfo video,
                                    Channel channel) {
        Extension extension = null;
        if (item != null) {
            extension = item.getLink();
        }

        AdClickPositionRecorder recorder = null;
        if (extension != null) {
            recorder = extension.getAdClickPositionRecorder();
        }

        // The ad click recorder of the item's link is passed on so click urls can be filled with
        // the touch position; a null channel reports an empty channel id.
        ChannelItemRenderUtil.openAdUrl(context, recorder, url, video, channel != null ? channel.getId() : "");
    }

    public static void openAdUrl(Context context, AdClickPositionRecorder recorder, String url, VideoInfo video,
                                  String channelId) {
        Extension oleExtension = new Extension();
        if (recorder != null) {
            // The new extension is filled from the recorder before the url is set.
            recorder.parseAdExtension(oleExtension);
        }
        // A page opens only for a non-empty url, flagged as an ad in the bundle.
        if (!TextUtils.isEmpty(url)) {
            oleExtension.setType("web");
            oleExtension.setUrl(url);

            if (video != null) {
                oleExtension.setPagemonitor_open(video.getPageMonitorOpen());
                oleExtension.setPagemonitor_close(video.getPageMonitorClose());
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra.com.ifeng.extra_url_isad", true);
            LinkRouter.openExtensionWithBundle(context, oleExtension, bundle);
        }

        // The ad click is reported whenever video info exists, even when no page was opened.
        if (video != null) {
            if (channelId == null) {
                channelId = "";
            }
            reportAdClick(video.getAsync_click(), oleExtension,
                    video.getId(), video.getPid(), video.getShowType(), channelId);
        }
    }

    public static void reportAdClick(ArrayList<String> clickurls, Extension extensionUrl) {
        // The short form reports with no document, position, show type or channel id.
        reportAdClick(clickurls, extensionUrl, null, null, null, null);
    }

    public static void reportAdClick(ArrayList<String> clickurls, Extension extensionUrl, String docId,
                                     String positionId, String showType, String channelStatisticId) {
        // 广告点击汇总上报
        AdClickExposure.newAdClickExposure()
                //  docId  广告id
                .addDocID(docId)
                //  position  广告位id
                .addPosition(positionId)
                // showType 广告类型
                .addShowType(showType)
                // 频道id
                .addChannelStatistic(channelStatisticId)
                .start();
        // With an extension, each click url is filled from its ad click recorder; without one, the
        // urls are reported as given.
        ArrayList<String> processedClickUrls = extensionUrl != null
                ? parseAdUrls(clickurls, extensionUrl.getAdClickPositionRecorder())
                : clickurls;
        reportClickUrls(processedClickUrls, docId, positionId);
    }

    /**
     * 处理点击上报
     */
    public static void reportClickUrls(ArrayList<String> clickurls, String docId, String positionId) {
        // An empty or null list reports nothing.
        if (EmptyUtils.isNotEmpty(clickurls)) {
            // 点击上报
            AdExposureReporter.reportAdClick(docId, positionId, clickurls);
        }
    }

    /**
     * 解析广告url，填入点击坐标等信息
     */
    public static ArrayList<String> parseAdUrls(ArrayList<String> clickurls, AdClickPositionRecorder adClickPositionRecorder) {
        // Returns a new list in the same order, leaving the input list unchanged; with no recorder
        // or no urls, the input list itself is returned.
        if (adClickPositionRecorder != null && !EmptyUtils.isEmpty(clickurls)) {
            ArrayList<String> newClickurls = new ArrayList<String>();
            for (int i = 0; i < clickurls.size(); i++) {
                newClickurls.add(adClickPositionRecorder.parseAdUrl(clickurls.get(i)));
            }
            return newClickurls;
        }
        return clickurls;
    }

    public static void openDplUrl(Context context, String url, String dplUrl) {
        // Needs at least one of the two urls; the web url travels in the bundle and the deep-link
        // url on the extension.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(dplUrl)) {
            return;
        }

        Extension mExtension = new Extension();
        mExtension.setType("web");
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        mExtension.setDplUrl(dplUrl);
        LinkRouter.openExtensionInChannelWithBundle(context, mExtension, 1, null, bundle);
    }

    public static void bindClickHandler(final Context c, final Object o, final TextView textView,
                                         final Channel channel, View view, final String s) {
        // The tapped view, not the view passed in, becomes the click view for statistics.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindClickItem(c, o, textView, channel, v, s);
            }
        });
    }

    // ========== 已读状态处理 ==========

    public static void setClickTag(TextView title, String docId) {
        if (title == null) return;
        // The secondary text colour serves as the read colour.
        int defaultTextColor = getSecondaryTextColor(title.getContext());
        bindReadState(title, docId, defaultTextColor);
    }

    /**
     * 标记已读，并延迟设置已读颜色
     */
    public static void bindReadState(final TextView textView, final String id, final int defaultColor) {
        // Ids already read are skipped. Otherwise the id is marked read at once and the title
        // turns to the read colour 100ms later through the view's message queue.
        if (!TextUtils.isEmpty(id) && !ReadTimingBridge.isRead(id)) {
            ReadTimingBridge.markReaded(id);
            if (textView != null) {
                textView.postDelayed(() -> setTextColorSafe(textView, defaultColor), 100L);
            }
        }
    }

    private static void setTextColorSafe(TextView textView, int color) {
        textView.setTextColor(color);
    }

    public static int getReadTitleColor(Context context, String id) {
        // An empty id counts as unread.
        boolean isReaded = !TextUtils.isEmpty(id) && ReadTimingBridge.isRead(id);
        return getTitleColorFor(context, isReaded);
    }

    public static int getTitleColorFor(Context context, boolean isReaded) {
        if (isReaded) {
            return getSecondaryTextColor(context);
        }
        return getDefaultTitleColor(context);
    }

    /**
     * 主标题颜色
     */
    public static int getDefaultTitleColor(Context context) {
        return ContextCompat.getColor(context, R.color.day_212223_night_CFCFD1);
    }

    /**
     * 次标题颜色
     */
    public static int getSecondaryTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.day_72777B_night_939399);
    }

    public static String mapRemcommend(String showType) {
        // Only the exact value "remcommend" becomes "ai"; null and other values pass through
        // unchanged.
        return TextUtils.equals(showType, "remcommend") ? "ai" : showType;
    }

    // ========== 视频App处理 ==========

    public static void openVideoApp(Context context, String link, String url) {
        // Needs a live Activity for the dialog and for startActivity, and a non-empty link.
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        if (TextUtils.isEmpty(link) || activity.isFinishing()) {
            return;
        }
        // The installed flag is refreshed before it is read.
        DeviceInfoUtils.checkVideoAppInstalled();
        if (DeviceInfoUtils.isVideoAppInstalled) {
            // 已安装直接打开
            Uri uri = Uri.parse(link);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } else if (showDownloadDialog) {
            DialogHelper.createConfirmDialog(activity,
                    IfengNewsApp.getInstance().getString(R.string.ifeng_video_app_load_dialog_title),
                    IfengNewsApp.getInstance().getString(R.string.ifeng_video_app_load_dialog_title),
                    "是", "否",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 只提示一次
                            showDownloadDialog = false;
                            // Confirming clears the static flag, so for the rest of the process
                            // later taps show the downloading toast instead of the dialog.
                            downloadVideoApp(activity, url);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // no op
                        }
                    });
        } else {
            // Once the dialog has been confirmed, further taps only show the downloading toast.
            ToastUtil.showToast(activity, "正在下载");
        }
    }

    /**
     * 下载视频的App
     */
    private static void downloadVideoApp(Activity activity, String url) {
        // The download statistic is recorded only when there is a url and an activity.
        if (TextUtils.isEmpty(url) || activity == null) {
            return;
        }
        // 统计点击下载
        new ActionStatistic.Builder()
                .addType(StatisticUtil.StatisticRecordAction.download)
                .builder()
                .runStatistics();
        DownloadParam param = new DownloadParam(url);
        param.setAppName(activity.getString(R.string.ifeng_video_app));
        AppDownloadManager.getInstance().downloadApp(activity, param);
    }

    // ========== 用户Header/关注相关 ==========

    public static void bindUserHeader(Context context, Object o, RelativeLayout regionHead, Channel channel, String taqeName) {
        if (regionHead == null) {
            return;
        }
        if (o instanceof ChannelItemBean) {
            ChannelItemBean item = (ChannelItemBean) o;
            // The header shows only for items whose subscription asks to show its logo; other
            // objects leave the header as it was.
            if (context != null && item.getSubscribe() != null && item.getSubscribe().showLogo()) {
                UserHeadLayout userHeadLayout = (UserHeadLayout) regionHead.findViewById(R.id.user_head_layout);
                TextView userNickNameTitlebar = (TextView) regionHead.findViewById(R.id.user_nick_name);
                TextView intro = (TextView) regionHead.findViewById(R.id.introduction);
                TextView headerUserFollow = (TextView) regionHead.findViewById(R.id.header_user_follow);
                // The header is hidden when its layout lacks the head, nickname or follow views;
                // the intro view may be missing.
                if (userHeadLayout == null || userNickNameTitlebar == null || headerUserFollow == null) {
                    regionHead.setVisibility(View.GONE);
                    return;
                }
                regionHead.setVisibility(View.VISIBLE);
                bindFollowButton(context, item, headerUserFollow, channel, taqeName);
                // Name and description are cut to 14 characters with no title or description
                // labels, and head taps open the subscription detail.
                bindUserHead(context, userHeadLayout, userNickNameTitlebar, intro, item, channel, null, null, 14, false);
            } else {
                regionHead.setVisibility(View.GONE);
            }
        }
    }

    public static void bindColumnLabel(final Context context, final Object object, final LinearLayout columnLabel,
                                        final Channel channel, final String taqeName) {
        if (columnLabel == null) {
            return;
        }

        if (object instanceof ChannelItemBean) {
            ChannelItemBean item = (ChannelItemBean) object;
            if (context != null && item.getColumnLabel() != null) {
                columnLabel.setVisibility(View.VISIBLE);
                // The column layout must contain the head, title and description views, because
                // their results are used without null checks.
                final UserHeadLayout userHeadLayout = (UserHeadLayout) columnLabel.findViewById(R.id.user_head_layout);
                final TextView ycTitle = (TextView) columnLabel.findViewById(R.id.yc_title);
                final TextView ycDes = (TextView) columnLabel.findViewById(R.id.yc_des);
                userHeadLayout.setHeadUrls(item.getColumnLabel().getTitleIcon());
                ycTitle.setText(item.getColumnLabel().getTitle());
                ycDes.setText(item.getColumnLabel().getDesp());
                columnLabel.setOnClickListener(view ->
                        openColumnLabel(context, object, channel, columnLabel, taqeName, item, view));
            } else {
                columnLabel.setVisibility(View.GONE);
            }
        }
    }

    private static void openColumnLabel(Context context, Object object, Channel channel,
                                         LinearLayout columnLabel, String from, ChannelItemBean item, View view) {
        ChannelItemHolder holder = new ChannelItemHolder(context, object);
        holder.setTitleView(null);
        holder.setChannel(channel);
        // The column layout itself, not the tapped view, is the click view, and the column label's
        // link is opened.
        holder.setClickView(columnLabel);
        holder.setPosition(from);
        holder.setLink(item.getColumnLabel().getLink());
        dispatchItemClick(holder);
    }

    @NonNull
    public static String toRowColumnKey(int position) {
        // Position 5 gives "2_1" and 4 gives "2_0". A negative position keeps Java's signed
        // remainder, so -1 gives "0_-1".
        int column = position % 2;
        return position / 2 + "_" + column;
    }

    /** The commenter's medal text from the user role; hidden when the role names none. */
    public static void bindUserTag(TextView tagView, CommentNewItemBean object) {
        if (tagView == null) {
            return;
        }
        User_role userRole = object == null ? null : object.getUser_role();
        Ifengnews ifengnews = userRole == null ? null : userRole.getIfengnews();
        if (ifengnews == null || TextUtils.isEmpty(ifengnews.getMedalStr())) {
            tagView.setVisibility(View.GONE);
            return;
        }
        tagView.setText(ifengnews.getMedalStr());
        tagView.setVisibility(View.VISIBLE);
    }

    public static void bindSpecialEffects(ImageView specileffects,
                                           CommentNewItemBean object) {
        if (object == null || specileffects == null) {
            return;
        }
        User_role userRole = object.getUser_role();
        // The image is hidden first, so missing role data leaves it hidden.
        specileffects.setVisibility(View.GONE);
        if (userRole == null) {
            return;
        }
        Ifengnews ifengnews = userRole.getIfengnews();
        if (ifengnews == null) {
            return;
        }
        String s = ifengnews.getSpecialEffects();
        // Value "1" and value "2" pick the two effect drawables; anything else hides the image.
        if (TextUtils.equals("1", s)) {
            specileffects.setVisibility(View.VISIBLE);
            specileffects.setImageResource(R.drawable.special_effects_one);
        } else if (TextUtils.equals("2", s)) {
            specileffects.setVisibility(View.VISIBLE);
            specileffects.setImageResource(R.drawable.special_effects_two);
        } else {
            specileffects.setVisibility(View.GONE);
        }
    }

    public static void reportAdvertExposure(Object object, Channel channel) {
        if (object == null) {
            return;
        }
        String type = null;
        String id = null;
        String pid = null;
        ArrayList<String> pvurls = null;
        ChannelItemBean item = null;
        if (object instanceof ChannelItemBean) {
            item = (ChannelItemBean) object;
            type = item.getType();
            id = item.getAdId();
            pid = item.getPid();
            pvurls = item.getPvurls();
        }
        // Exposure is reported only for items whose type equals the advert abbreviation, with the
        // item's ad id, position and exposure urls.
        if (StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(type)) {
            AdExposureReporter.reportExposure(id, pid, pvurls, channel, InfoFlowManager.getPicShowType(item));
        }
    }

    public static boolean bindSurveyContainer(final Object o, TextView title, final Channel channel, final String s,
                                               LinearLayout container, int topMarginDp, int bottomMarginDp) {
        if (container == null) {
            return false;
        }
        final Context context = container.getContext();
        // Non-item objects and items without a vote clear the container and hide it, returning
        // false.
        if (!(o instanceof ChannelItemBean)) {
            ViewUtils.removeAllChildren(container);
            container.setVisibility(View.GONE);
            return false;
        }

        final ChannelItemBean item = (ChannelItemBean) o;
        if (item.getVote() == null || context == null) {
            ViewUtils.removeAllChildren(container);
            container.setVisibility(View.GONE);
            return false;
        }

        // The survey flag comes from the view style; otherwise the vote is shown as a plain vote.
        boolean isSurvey = TextUtils.equals(item.getViewFromStyle(), "survey");

        // A new vote container is built on each bind, so its state comes from the item's vote data
        // alone.
        SurveyVoteContainer voteContainer = new SurveyVoteContainer(context, 0);
        voteContainer.bind(item.getVote(), isSurvey);

        View view = voteContainer.getView();
        if (view == null) {
            ViewUtils.removeAllChildren(container);
            container.setVisibility(View.GONE);
            return false;
        }

        // A tap on the container opens the item for voting, with the vote link when present.
        voteContainer.setOnContainerClickListener(() -> openSurveyItem(context, o, title, channel, s));

        voteContainer.setCommentListener(new SurveyCommentGuide.CommentGuideListener() {
            @Override
            public void setCommentInputVisible(boolean show) {
                // A request to show the input opens the item at its comments with the input box
                // flag.
                openItemSelected(context, o, title, channel, s, show);
            }

            @Override
            public void onCommentWritten(NormalCommentWriteFragment.CommentWriteListener commentWriteListener) {
                // If the comment writer cannot be opened inline, the item is opened at its
                // comments with the input box instead.
                boolean openCommentResult = openCommentWriter(context, (ChannelItemBean) o, channel,
                        commentWriteListener);
                if (!openCommentResult) {
                    AppLogger.verbose("Survey", "评论框调起失败");
                    setCommentInputVisible(true);
                }
            }
        });

        // The margins are given in dp and applied as top and bottom padding.
        view.setPadding(0, DensityUtil.dpToPx(topMarginDp), 0, DensityUtil.dpToPx(bottomMarginDp));
        // The children are replaced unless the container's single child is already this view.
        if (container.getChildCount() > 1 || container.getChildAt(0) != view) {
            ViewUtils.removeAllChildren(container);
            container.addView(view);
        }
        container.setVisibility(View.VISIBLE);
        return true;
    }

    private static void openSurveyItem(Context context, Object object, TextView title, Channel channel,
                                        String taqeName) {
        openItem(context, object, title, channel, taqeName);
    }

    public static boolean bindVoteContainer(final Object object, TextView title, final Channel channel,
                                            final String taqeName, LinearLayout container, int topMarginDp, int bottomMarginDp) {
        if (container == null) {
            return false;
        }

        final Context context = container.getContext();
        if (!(object instanceof ChannelItemBean)) {
            ViewUtils.removeAllChildren(container);
            container.setVisibility(View.GONE);
            return false;
        }

        final ChannelItemBean item = (ChannelItemBean) object;
        if (item.getVote() == null || context == null) {
            ViewUtils.removeAllChildren(container);
            container.setVisibility(View.GONE);
            return false;
        }

        VoteContainer voteContainer = new VoteContainer(context, 0);
        voteContainer.setSubscribe((DocBody.Subscribe) null);
        SurveyList surveyList = item.getVote();
        // The item's join count is copied into its vote list, changing that list on the bean.
        surveyList.setJoinCount(item.getJoinCount());
        voteContainer.showSurvey(surveyList, true);

        View view = voteContainer.getContainerView();
        if (view == null) {
            ViewUtils.removeAllChildren(container);
            container.setVisibility(View.GONE);
            return false;
        }

        voteContainer.setListener(() -> openVoteItem(context, object, title, channel, taqeName));

        view.setPadding(0, DensityUtil.dpToPx(topMarginDp), 0, DensityUtil.dpToPx(bottomMarginDp));
        if (container.getChildCount() > 1 || container.getChildAt(0) != view) {
            ViewUtils.removeAllChildren(container);
            container.addView(view);
        }
        container.setVisibility(View.VISIBLE);
        return true;
    }

    private static void openVoteItem(Context context, Object object, TextView title,
                                      Channel channel, String taqeName) {
        openItem(context, object, title, channel, taqeName);
    }

    private static boolean openCommentWriter(Context context, ChannelItemBean item,
                                               Channel channel, NormalCommentWriteFragment.CommentWriteListener commentWriteListener) {
        // The inline writer needs a channel and a FragmentActivity host; otherwise false makes the
        // caller fall back.
        if (item == null || channel == null) {
            return false;
        }

        boolean isActivity = context instanceof FragmentActivity;
        if (!isActivity) {
            return false;
        }

        NormalCommentWriteFragment writeFragment = new NormalCommentWriteFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("comment_param_bean", buildCommentParam(item, channel));

        PageStatisticBean statistic_from_channel = new PageStatisticBean();
        // The statistics ref for the written comment is the channel id.
        statistic_from_channel.setRef(channel.getId());

        bundle.putSerializable("action.com.ifeng.new2.page.statistic.bean", statistic_from_channel);

        writeFragment.setArguments(bundle);
        writeFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "comment");

        writeFragment.setCommentListener(commentWriteListener);
        return true;
    }

    private static CommentParamBean buildCommentParam(ChannelItemBean item, Channel channel) {
        // The same channel id fills both the channel id and the comment verify field.
        String id = channel != null ? channel.getId() : "";

        String src = null;
        SubscribeBean subscribe = item.getSubscribe();
        if (subscribe != null) {
            src = subscribe.getCateid();
        }

        Extension link = item.getLink();
        return CommentParamBean.newCommentParamBean()
                .articleType(link != null ? link.getType() : null)
                .articleId(item.getDocumentId())
                .articleUrl(link != null ? link.getUrl() : null)
                .addShareUrl(item.getShareUrl())
                .addNewShareInfoBean(item.getShareInfo())
                .title(item.getTitle())
                .commentURL(item.getCommentsUrl())
                .channelId(id)
                .commentVerify(id)
                .staID(item.getStaticId())
                .recomToken(item.getRecomToken())
                .simID(item.getSimId())
                .src(src)
                .addRefType(item.getReftype())
                .addPageType(link != null ? InfoFlowManager.getPageTypeName(link.getType()) : null)
                .addPageRef(item.getPageRef())
                .addRefShowType(InfoFlowManager.getPicShowType(item))
                .addDocThumbnail(item.getThumbnail())
                .build();
    }

    public static void bindUserHead(final Context context, UserHeadLayout userHeadLayout, TextView userNickNameTitlebar,
                                    TextView contentTextView, final ChannelItemBean item, final Channel channel,
                                    TextView yc_title, TextView yc_des, int limit, final boolean isFromCommonRecyclerAdapter) {
        // Head taps stay enabled unless the subscription forbids jumping.
        boolean isTouttiao = true;
        String keywordListStr = null;
        String logoUrl = null, honorUrl = null, honorNightUrl = null, nickName = null, content = null, shortIntro = null;
        SubscribeBean subscribe = item.getSubscribe();
        if (subscribe != null) {
            logoUrl = subscribe.getLogo();
            honorUrl = subscribe.getHonorImg();
            honorNightUrl = subscribe.getHonorImgNight();
            nickName = subscribe.getCatename();
            content = subscribe.getDescription();
            isTouttiao = !item.getSubscribe().isForbidJump();
            keywordListStr = subscribe.getOriginalName();
            shortIntro = subscribe.getCateSource();
        }

        // The item's source is the fallback display name.
        if (TextUtils.isEmpty(nickName)) {
            nickName = item.getSource();
        }

        final boolean finalIsSearch = isFromCommonRecyclerAdapter;
        final ChannelItemBean finalItem = item;
        final Channel finalChannel = channel;

        if (userHeadLayout != null) {
            if (!TextUtils.isEmpty(logoUrl)) {
                userHeadLayout.setVisibility(View.VISIBLE);
                userHeadLayout.setUrls(logoUrl, honorUrl, honorNightUrl);
                // When jumping is forbidden, the head listener is removed so a recycled view
                // cannot keep an old tap.
                if (isTouttiao) {
                    userHeadLayout.setOnClickListener(view -> {
                        onUserHeadClick(finalIsSearch, context, finalItem, finalChannel, view);
                    });
                } else {
                    userHeadLayout.setOnClickListener(null);
                }
            } else {
                userHeadLayout.setVisibility(View.GONE);
            }
        }

        if (yc_title != null) {
            if (!TextUtils.isEmpty(keywordListStr)) {
                yc_title.setVisibility(View.VISIBLE);
                yc_title.setText(keywordListStr);
            } else {
                yc_title.setVisibility(View.GONE);
            }
        }
        if (yc_des != null) {
            if (!TextUtils.isEmpty(shortIntro)) {
                yc_des.setVisibility(View.VISIBLE);
                yc_des.setText(shortIntro);
            } else {
                yc_des.setVisibility(View.GONE);
            }
        }

        if (userNickNameTitlebar != null) {
            userNickNameTitlebar.setText(StringUtil.transTextLimitByMaxLength(nickName, limit));
            // The nickname tap is removed only when a head layout exists and jumping is forbidden;
            // without a head layout, the nickname stays clickable.
            if (userHeadLayout != null && !isTouttiao) {
                userNickNameTitlebar.setOnClickListener(null);
            } else {
                userNickNameTitlebar.setOnClickListener(view -> {
                    openUserHead(finalIsSearch, context, finalItem, finalChannel, view);
                });
            }
        }

        if (contentTextView != null) {
            if (TextUtils.isEmpty(content)) {
                contentTextView.setVisibility(View.GONE);
            } else {
                contentTextView.setVisibility(View.VISIBLE);
                contentTextView.setText(StringUtil.transTextLimitByMaxLength(content, limit));
            }
        }
    }

    private static void onUserHeadClick(boolean isFromCommonRecyclerAdapter, Context context,
                                         ChannelItemBean item, Channel channel, View view) {
        // The adapter flag sends head taps to the media page instead of the subscription detail
        // page.
        if (isFromCommonRecyclerAdapter) {
            openWeMedia(context, item, channel);
        } else {
            openSubscriptionDetail(context, item, channel);
        }
    }

    private static void openUserHead(boolean isFromCommonRecyclerAdapter, Context context,
                                      ChannelItemBean item, Channel channel, View v) {
        if (isFromCommonRecyclerAdapter) {
            openWeMedia(context, item, channel);
        } else {
            openSubscriptionDetail(context, item, channel);
        }
    }

    public static void bindUserHeadSimple(Context context, UserHeadLayout userHeadLayout,
                                           TextView userNickNameTitlebar, TextView contentTextView, ChannelItemBean item) {
        String url = null;
        String nickName = null;
        String content = null;
        SubscribeBean subscribe = item.getSubscribe();
        if (subscribe != null) {
            url = subscribe.getLogo();
            nickName = subscribe.getCatename();
            content = subscribe.getDescription();
        }

        if (TextUtils.isEmpty(nickName)) {
            nickName = item.getSource();
        }

        if (userHeadLayout != null) {
            if (!TextUtils.isEmpty(url)) {
                userHeadLayout.setVisibility(View.VISIBLE);
                userHeadLayout.setUrls(url, "", "");
            } else {
                userHeadLayout.setVisibility(View.GONE);
            }
        }
        if (userNickNameTitlebar != null) {
            // The name and description are cut at a fixed 14, and no click listeners are attached.
            userNickNameTitlebar.setText(StringUtil.transTextLimitByMaxLength(nickName, 14));
        }
        if (contentTextView != null) {
            if (TextUtils.isEmpty(content)) {
                contentTextView.setVisibility(View.GONE);
            } else {
                contentTextView.setVisibility(View.VISIBLE);
                contentTextView.setText(StringUtil.transTextLimitByMaxLength(content, 14));
            }
        }
    }

    /**
     * The time view is hidden when there is no formatted time.
     */
    public static void bindTimeOnly(TextView updateTime, ChannelItemBean item) {
        String timeStr = NewsTimeFormat.formatUpdateTime(item);
        if (updateTime != null) {
            if (TextUtils.isEmpty(timeStr)) {
                updateTime.setVisibility(View.GONE);
            } else {
                updateTime.setVisibility(View.VISIBLE);
                updateTime.setText(timeStr);
            }
        }
    }

    public static boolean isSubscribeEmpty(ChannelItemBean item) {
        if (item == null) {
            return true;
        }

        boolean isEmpty = true;

        String timeStr = NewsTimeFormat.formatUpdateTime(item);
        String content = null;
        String keywordListStr = null;
        SubscribeBean subscribe = item.getSubscribe();
        if (subscribe != null) {
            content = subscribe.getDescription();
            keywordListStr = subscribe.getOriginalName();
        }

        // The subscription area counts as empty only when the time, description and original name
        // are all empty.
        if (!TextUtils.isEmpty(timeStr) || !TextUtils.isEmpty(content) || !TextUtils.isEmpty(keywordListStr)) {
            isEmpty = false;
        }

        return isEmpty;
    }

    private static void openSubscriptionDetail(Context context, ChannelItemBean item,
                                                Channel channel) {
        // A subscription id is required; without a channel the ref is the "other" page type.
        if (item == null || item.getSubscribe() == null || TextUtils.isEmpty(item.getSubscribe().getCateid())) {
            return;
        }

        String cateid = item.getSubscribe().getCateid();
        String cateType = item.getSubscribe().getType();
        String catename = item.getSubscribe().getCatename();
        String description = item.getSubscribe().getDescription();
        String redirectTab = item.getSubscribe().getRedirectTab();
        SubscriptionDetailNewActivity.start4(context, cateType, cateid, catename, description,
                channel != null ? channel.getId() : StatisticUtil.StatisticPageType.other.toString(), redirectTab);
    }

    private static void openWeMedia(Context context, ChannelItemBean bean, Channel channel) {
        if (bean == null) {
            return;
        }
        SubscribeBean sub = bean.getSubscribe();
        if (sub == null) {
            return;
        }
        String cateid = sub.getCateid();
        String catename = sub.getCatename();
        String description = sub.getDescription();
        String redirectTab = sub.getRedirectTab();
        // 获取当前页面的ref
        String ref = channel != null ? channel.getId() : StatisticUtil.StatisticPageType.other.toString();
        Extension extension;
        String type;
        // The subscription's own link is reused and changed in place: its type and ref are
        // overwritten below.
        if (sub.getLink() != null) {
            extension = sub.getLink();
            type = extension.getType();
        } else {
            type = sub.getType();
            extension = new Extension();
        }
        // An empty type defaults to "weMedia".
        if (TextUtils.isEmpty(type)) {
            type = "weMedia";
        }
        extension.setType(type);
        extension.getPageStatisticBean().setRef(ref);

        Bundle bundle = new Bundle();
        bundle.putString("ifeng.we.media.type", type);
        bundle.putString("ifeng.we.media.cid", cateid);
        bundle.putString("ifeng.we.media.name", TextUtils.isEmpty(catename) ? "" : catename);
        bundle.putString("ifeng.we.media.desc", TextUtils.isEmpty(description) ? "" : description);
        bundle.putString("ifeng.we.media.page_from", redirectTab);
        LinkRouter.openExtensionInChannelWithBundle(context, extension, 1, null, bundle);
    }

    public static void bindCommentCountText(TextView tv_comment, ChannelItemBean item) {
        String commentLabel = item.getCommentsall();
        int commentCount = 0;
        if (!TextUtils.isEmpty(commentLabel)) {
            try {
                // The label is trimmed before parsing, so " 7 " gives 7. An unparseable label
                // gives 0, which shows the plain comment text.
                commentCount = Integer.parseInt(commentLabel.trim());
            } catch (Exception e) {
                e.printStackTrace();
                commentCount = 0;
            }
        }
        String text = commentCount > 0 ? DeviceUtil.formatCount(commentCount) : "评论";
        tv_comment.setText(text);
    }

    public static void bindShareCount(ChannelItemBean object, TextView shareCount) {
        int countVote = object.getShareCount();
        // A share count of zero or less shows the plain forward text.
        String temp = countVote > 0 ? DeviceUtil.formatCount(countVote) : "转发";
        shareCount.setText(temp);
    }

    public static void bindFollowButton(final Context c, final ChannelItemBean item, final TextView view,
                                         final Channel channel, final String taqeName) {
        if (item == null) {
            view.setVisibility(View.GONE);
            return;
        }

        final SubscribeBean bean = item.getSubscribe();
        if (bean != null) {
            boolean visible = true;
            // A forbid-follow flag of "1" hides the button.
            if (bean.getForbidFollow() != null && TextUtils.equals(bean.getForbidFollow(), "1")) {
                visible = false;
            }
            if (!visible) {
                view.setVisibility(View.GONE);
                return;
            } else {
                view.setVisibility(View.VISIBLE);
            }
            final String id = bean.getCateid();
            String type = bean.getType();
            final String followId = bean.getFollowId();
            // The follow state comes from the subscription manager by follow id, not from the
            // bean, and is written back to the item below.
            boolean followed = SubscribeManager.isFollowed(followId);
            // Once followed, a tap opens the item with the button as the click view instead of
            // following again.
            final View.OnClickListener onFollowed = clicked -> onFollowClick(c, item, channel, view, taqeName, clicked);
            SubscribeManager.SubscribeCallback subscribeCallback = new SubscribeManager.SubscribeCallback() {

                // On success the button switches to the followed state and local broadcast
                // UPDATE_FOLLOWNUM tells listeners to refresh follow counts.
                @Override
                public void onSuccess() {
                    item.setHasSubscription(true);
                    view.setText(c.getResources().getString(R.string.string_followed));
                    view.setTextColor(c.getResources().getColor(R.color.day_9E9E9E_night_626266));
                    view.setOnClickListener(onFollowed);
                    ActionStatistic.newActionStatistic()
                            .addId(id)
                            .addPty(StatisticUtil.StatisticPageType.ch.toString())
                            .addType(StatisticUtil.StatisticRecordAction.btnsub)
                            .start();
                    Intent updateNumIntent = new Intent("android.intent.action.UPDATE_FOLLOWNUM");
                    LocalBroadcastManager.getInstance(c).sendBroadcast(updateNumIntent);
                }

                @Override
                public void onFailure() {

                }

            };
            item.setHasSubscription(followed);
            if (followed) {
                view.setText(c.getResources().getString(R.string.string_followed));
                view.setTextColor(c.getResources().getColor(R.color.day_9E9E9E_night_626266));
                view.setOnClickListener(onFollowed);
            } else {
                view.setText(c.getResources().getString(R.string.string_follow));
                view.setTextColor(c.getResources().getColor(R.color.day_F54343_night_D33939));
                view.setOnClickListener(v -> doFollow(c, followId, type, item, subscribeCallback, v));
            }
        } else {
            view.setVisibility(View.GONE);
        }

    }

    private static void onFollowClick(Context c, ChannelItemBean item, Channel channel,
                                       TextView view, String taqeName, View clicked) {
        bindClickItem(c, item, null, channel, view, taqeName);
    }

    private static void doFollow(Context c, String followId, String type, ChannelItemBean item,
                                  SubscribeManager.SubscribeCallback subscribeCallback, View view) {
        // The subscribe parameters carry the item's static id for statistics and the callback that
        // updates the button.
        SubParamsBean paramsBean = new SubParamsBean();
        paramsBean.setContext(c);
        paramsBean.setFollowId(followId);
        paramsBean.setType(type);
        paramsBean.setStatisticId(item.getStaticId());
        paramsBean.setCallback(subscribeCallback);
        SubscribeManager.subscribeWithToast(paramsBean);
    }

    public static String formatCountText(String mCount) {
        if (!TextUtils.isEmpty(mCount)) {
            int temp = 0;
            try {
                // An unparseable value leaves 0, and zero or negative values give "": "125" is
                // formatted as a duration, while "0", "-3" and "x" give "".
                temp = Integer.parseInt(mCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (temp > 0) {
                return ActivityUtil.formatDuration(temp);
            }
        }
        return "";
    }

    public static void bindLikeState(LikeHeartView view, ChannelItemBean item, Channel mChannel) {
        if (view == null || item == null) {
            return;
        }
        String isDing = VoteUtils.getFirstState(item.getDocumentId());
        // A stored first state of "1" means liked, and that state is written back to the item
        // before the view is bound.
        boolean like = "1".equals(isDing);
        item.setIsLike(like);
        bindLikeView(view, item, mChannel);
    }

    public static void bindLikeView(LikeHeartView view, Object object, Channel mChannel) {
        view.setmLikeCallBack(new LikeHeartClickListener(object, mChannel, view));
        boolean like = false;
        if (object instanceof ChannelItemBean) {
            like = ((ChannelItemBean) object).IsLike();
        } else if (object instanceof ChannelFreshComment) {
            like = ((ChannelFreshComment) object).isLike();
        }
        LikeHeartClickListener.updateLikeCount(view, object, like);
        view.setChecked(like);
        // The view is not clickable; touches go to the like view's touch manager, and false is
        // returned when there is none, so the touch is not consumed.
        view.setClickable(false);
        view.setOnTouchListener((touchedView, event) -> {
            if (view.getLikeView() != null) {
                LikeTouchManager manager = view.getLikeView().getClickOrComboOrLongPressManager();
                if (manager != null) {
                    return manager.handleTouch(event, touchedView);
                }
            }
            return false;
        });
    }

    public static void shareItem(Context c, ChannelItemBean item, Channel channel) {
        if (item == null || c == null) {
            return;
        }
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.setThumbnail(item.getThumbnail());
        shareInfoBean.setStaticId(item.getStaticId());
        shareInfoBean.setRecomToken(item.getRecomToken());
        shareInfoBean.setSimId(item.getSimId());
        shareInfoBean.setDocumentId(item.getDocumentId());
        shareInfoBean.setNewShareInfoBean(item.getShareInfo());
        // The share title wins over the item title.
        if (!TextUtils.isEmpty(item.getShareTitle())) {
            shareInfoBean.setTitle(item.getShareTitle());
        } else {
            shareInfoBean.setTitle(item.getTitle());
        }
        if (item.getSubscribe() != null) {
            shareInfoBean.setSrc(item.getSubscribe().getCateid());
        }
        Extension link = item.getLink();
        if (link != null) {
            shareInfoBean.setWeburl(link.getWeburl());
        }
        shareInfoBean.setNewShareInfoBean(item.getShareInfo());
        openShareDialog(c, shareInfoBean, ShareParamFactory.getInstance().createShareParam(item), channel);
    }

    public static void openShareDialog(Context c, ShareInfoBean shareInfo, SyncShareParamBean shareParam,
                                        Channel channel) {
        if (shareInfo == null || c == null) {
            return;
        }
        // The image list holds just the thumbnail, which may be null.
        ArrayList<String> image = new ArrayList<>();
        image.add(shareInfo.getThumbnail());
        ShareDialog2 shareDialog = new ShareDialog2(c,
                new ShareHandler(c), shareInfo.getWeburl(), shareInfo.getTitle(), null,
                image, shareInfo.getStaticId(), StatisticUtil.StatisticPageType.wb_article, BaseShareUtil.ArticleType.other,
                null, channel, shareInfo.getRecomToken(), shareInfo.getSimId(),
                shareParam, shareInfo.getNewShareInfoBean(), false, null, shareInfo.getDocumentId(), WeiboContentType.doc);
        // The subscription id, when set, is passed as the dialog's default url.
        shareDialog.setDefaultUrl(shareInfo.getSrc());
        shareDialog.show(c);
    }

    @NonNull
    public static List<BaseChannelItem2> getCommentItems(CommentRecyclerAdapter adapter) {
        List<BaseChannelItem2> objects = null;
        if (adapter != null) {
            objects = adapter.getItems();
        }
        // Never returns null: a missing adapter or list gives an empty list.
        if (objects == null) {
            objects = new ArrayList<>();
        }
        return objects;
    }

    public static void bindImageLabel(Context context, TextView textView, ImageList image) {
        String text = "";
        // An animated image wins over a big image, and neither leaves the label hidden.
        if ("1".equals(image.getIsDynamic())) {
            text = context.getString(R.string.image_lable_gif);
        } else if ("1".equals(image.getIsBig())) {
            text = context.getString(R.string.image_lable_big);
        }
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public static void playAdAnimations(Context context, final ChannelRecyclerList listView) {
        if (listView == null) return;
        AppLogger.verbose("playAdAnim", "listcount=" + listView.getChildCount());
        for (int i = 0; i < listView.getChildCount(); i++) {
            final View view = listView.getChildAt(i);
            if (view == null) continue;
            // Rows not laid out yet, with zero height, are skipped.
            if (view.getHeight() <= 0) continue;
            RecyclerView.ViewHolder holder = listView.getChildViewHolder(view);
            if (holder instanceof BigImgAnimAdvViewHolder) {
                BigImgAnimAdvViewHolder adholder = (BigImgAnimAdvViewHolder) holder;
                final ChannelItemBean advItem = adholder.getAdvItem();
                final int scrolly = 0;
                // The scroll offset is fixed at 0, so inUp means more than half the row is above
                // the list top: top -120 with height 200 gives 120 greater than 100. inDown
                // measures the overhang below the list bottom the same way.
                final boolean inUp = scrolly - view.getTop() > view.getHeight() / 2;
                final boolean inDown = (view.getBottom() - listView.getMeasuredHeight()) > (view.getHeight() / 2);
                AppLogger.verbose("playAdAnim", inUp + "/" + inDown + "/" + advItem.getTitle());
                // Only bigimg_dynamic ads that are mostly on screen and not yet played in this
                // process start their animation.
                if (!inUp && !inDown && advItem.getViewFromStyle().equals("bigimg_dynamic") && !AppConfig.playedDynamicAdIds.contains(advItem.getAdId())) {
                    AppLogger.verbose("playAdAnim", "adid=" + advItem.getAdId());
                    if (adholder.playAnim != null && adholder.animImg != null) {
                        // 记录已播放, 不重放
                        AppConfig.playedDynamicAdIds.add(advItem.getAdId());
                        ImageLoader.load(new ExtendedImageRequest.ExtendedBuilder(context, Uri.parse(advItem.getThumbnailDynamic()))
                                .setTarget(adholder.animImg).setSizeHint(1)
                                .setTransform(new ImageLoadCallback2() {
                                    @Override
                                    public void onAnimationFrame(AdEntity entity, int repeat_count) {
                                    }

                                    @Override
                                    public void onAnimationStop() {
                                        // 播放结束隐藏
                                        adholder.animImg.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAnimationStart2() {
                                        // 播放动画开始
                                        adholder.animImg.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onLoadFailed() {
                                    }

                                    @Override
                                    public void onEmpty() {
                                    }
                                }).build());
                    }
                }
            }
        }
    }

    /**
     * 设置导航页可否滑动
     */
    public static void setSwipeEnabled(boolean enabled, Context context) {
        // Unwraps theme wrappers to find the activity; other hosts are ignored.
        Activity activity = ActivityUtil.asActivityFromThemeWrapper(context);

        if (activity != null && activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setSwipeEnabled(enabled);
        }
    }

    public static void updateReturnLabel(ChannelRecyclerAdapter mAdapter) {
        List<ChannelItemBean> dataList = mAdapter.getItems();
        if (dataList != null && !dataList.isEmpty()) {
            // For the item matching the stored static id, one return-label footer is added unless
            // it already has one. For every other item, the last return-label footer found is
            // removed, one per call.
            itemLoop:
            for (ChannelItemBean item :
                    dataList) {
                if (!TextUtils.isEmpty(AppConfig.returnLabelStaticId) && TextUtils.equals(AppConfig.returnLabelStaticId, item.getStaticId())) {
                    FooterBean footerBean = new FooterBean();
                    footerBean.setType("returnLabel");
                    footerBean.setReturnLabel(item.getReturnLabel());
                    if (item.getItemFooters() == null) {
                        List<FooterBean> footers = new ArrayList<>();
                        footers.add(footerBean);
                        item.setItemFooters(footers);
                    } else {
                        List<FooterBean> itemFooters = item.getItemFooters();
                        if (itemFooters != null) {
                            if (itemFooters.size() > 0) {
                                // Finding an existing return-label footer skips to the next item,
                                // so the label is never added twice.
                                for (int i = itemFooters.size() - 1; i >= 0; i--) {
                                    FooterBean existingFooter = itemFooters.get(i);
                                    if (existingFooter != null && !TextUtils.isEmpty(existingFooter.getType()) && "returnLabel".equals(existingFooter.getType())) {
                                        continue itemLoop;
                                    }
                                }
                            }
                            itemFooters.add(footerBean);
                            item.setItemFooters(itemFooters);
                        }
                    }
                } else {
                    List<FooterBean> itemFooters = item.getItemFooters();
                    if (itemFooters != null && itemFooters.size() > 0) {
                        for (int i = itemFooters.size() - 1; i >= 0; i--) {
                            FooterBean footerBean = itemFooters.get(i);
                            if (footerBean != null && !TextUtils.isEmpty(footerBean.getType()) && "returnLabel".equals(footerBean.getType())) {
                                // Only the last matching footer is removed before the loop breaks.
                                itemFooters.remove(footerBean);
                                break;
                            }
                        }
                        item.setItemFooters(itemFooters);
                    }
                }
            }
        }
    }

    public static void showPushHint(Context context, String id) {
        // The hint is shown only while push is not allowed.
        if (context == null || PushUtils.isPushAllowed()) {
            return;
        }
        //show push hint
        if (null == AppConfig.pushMessageBean || null == AppConfig.pushMessageBean.getComment()) {
            return;
        }
        String hintTitle = AppConfig.pushMessageBean.getComment().getTitle();
        if (TextUtils.isEmpty(hintTitle)) {
            return;
        }
        List<Integer> remi_inte = AppConfig.pushMessageBean.getComment().getRemiInte();
        if (remi_inte == null || remi_inte.isEmpty()) {
            return;
        }
        // The first interval value is used; 0 turns the hint off.
        int mRemiInte = remi_inte.get(0).intValue();
        if (mRemiInte == 0) {
            return;
        }
        long mPushCommentFloatCloseTime = AppSettings.getPushCommentFloatCloseTime();
        // Elapsed time since the last close is divided by the reminder unit: 7,200,000 ms with a
        // unit of 3,600,000 gives 2. The hint shows when that exceeds the interval, or when no
        // close time was ever stored.
        float interval = (System.currentTimeMillis() - mPushCommentFloatCloseTime) / AppConfig.remindIntervalUnit;
        if (mPushCommentFloatCloseTime == 0L || interval > mRemiInte) {
            // The time is updated before showing, so the next check counts from now.
            AppSettings.setPushCommentFloatCloseTime(System.currentTimeMillis());
            UserGrowthToast.showFloatPush(context, hintTitle, true, id);
        }
    }

    public static void showFloatPushView(View contentView) {
        // Shown at most once per process, after privacy consent, while push is not allowed and a
        // message exists that is not turned off.
        if (contentView == null || AppConfig.floatPushShown) {
            return;
        }
        if (!PrivacyDialogUtil.isPrivacyAgreed()) {
            return;
        }
        boolean isPushAllow = PushUtils.isPushAllowed();
        if (isPushAllow) {
            return;
        }
        if (AppConfig.pushMessageBean == null || AppConfig.floatPushDisabled) {
            return;
        }
        PushMessageBean.SyRemiBean syRemi = AppConfig.pushMessageBean.getSyRemi();
        if (syRemi == null || syRemi.getRemiInte() == null || syRemi.getRemiInte().isEmpty() ||
                TextUtils.isEmpty(syRemi.getTitle())) {
            return;
        }
        // The first interval value is compared with the elapsed units; a stored close time of 0
        // makes the elapsed time very large, so it passes.
        int mRemiInte = syRemi.getRemiInte().get(0);

        if ((System.currentTimeMillis() - AppSettings.getPushFloatCloseTime()) / AppConfig.remindIntervalUnit > mRemiInte) {
            AppSettings.setPushFloatCloseTime(System.currentTimeMillis());
            // The view stub is inflated on first use, or the already inflated view is found.
            FloatPushView viewStub = (FloatPushView) ViewUtils.findOrInflateView(contentView, R.id.float_push_view_stub, R.id.float_push_view);
            viewStub.setContent(syRemi.getTitle(), "sy");
            viewStub.show();
            AppConfig.floatPushShown = true;
        }
    }

    public static void openSubscribeOrVideo(Context context, Object object,
                                             Channel channel, String taqeName) {
        // Item beans open the subscription's link in the given channel; video info opens the media
        // link without a channel. Both set the ref to the channel id, or else the position value,
        // and tag t77.
        if (object instanceof ChannelItemBean) {
            SubscribeBean sub = ((ChannelItemBean) object).getSubscribe();
            if (sub == null || sub.getLink() == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("ifeng.we.media.cid", sub.getCateid());
            bundle.putString("ifeng.we.media.type", sub.getType());
            bundle.putString("ifeng.we.media.name", sub.getCatename());
            bundle.putString("ifeng.we.media.desc", sub.getDescription());
            bundle.putString("ifeng.we.media.page_from", sub.getRedirectTab());
            bundle.putString("ifeng.we.media.video_source", sub.getMiniVideoSource());
            Extension link = sub.getLink();
            PageStatisticBean pageStatistic = link.getPageStatisticBean();
            pageStatistic.setRef(channel != null ? channel.getId() : taqeName);
            pageStatistic.setTag(StatisticUtil.TagId.t77.toString());
            LinkRouter.openExtensionInChannelWithBundle(context, link, 1, channel, bundle);
        } else if (object instanceof VideoInfo) {
            VideoInfo item = (VideoInfo) object;
            if (item.getWemediaLink() == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("ifeng.we.media.cid", item.getWemediaId());
            bundle.putString("ifeng.we.media.type", item.getWemediaType());
            bundle.putString("ifeng.we.media.name", TextUtils.isEmpty(item.getWemediaName()) ? "" : item.getWemediaName());
            bundle.putString("ifeng.we.media.desc", !TextUtils.isEmpty(item.getWemediaDesc()) ? item.getWemediaDesc() : "");
            bundle.putString("ifeng.we.media.page_from", item.getWemediaRedirectTab());
            Extension link = item.getWemediaLink();
            PageStatisticBean pageStatistic = link.getPageStatisticBean();
            pageStatistic.setRef(channel != null ? channel.getId() : taqeName);
            pageStatistic.setTag(StatisticUtil.TagId.t77.toString());
            LinkRouter.openExtensionInChannelWithBundle(context, link, 1, null, bundle);
        }
    }

    public static SpannableStringBuilder buildCommentText(final Context context, final CommentNewItemBean item, float fontSize) {
        String manualContent = "";
        if (!TextUtils.isEmpty(item.getComment_contents())) {
            manualContent = item.getComment_contents().trim();
        }
        SpannableStringBuilder sb = null;
        // A reply needs both the replied user id and name; otherwise the text is just the trimmed
        // comment.
        if (!TextUtils.isEmpty(item.getReply_uid()) && !TextUtils.isEmpty(item.getReply_uname())) {
            sb = new SpannableStringBuilder("回复 ");
            String nickName = item.getReply_uname().trim();
            int start = sb.length();
            sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comment_new_nickname_reply)),
                    0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int maxnicklength = 12;
            // Names over 12 characters keep 11 plus "...": a 15-character name becomes 14
            // characters.
            nickName = !TextUtils.isEmpty(nickName) && nickName.length() > maxnicklength ? nickName.substring(0, maxnicklength - 1) + "..." : nickName;
            sb.append(nickName);
            int end = sb.length();
            sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comment_new_nick_name)),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The replied name is bold, without underline, and clickable to open that user's page;
            // the text view must have a movement method for the click to fire.
            sb.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setFakeBoldText(true);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View v) {
                    // 点击跳转到个人主页
                    UserMainActivity.openUserMain(context, item.getReply_uid(), item.getStatisticId());
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            manualContent = trimCommentSuffix(manualContent);
            sb.append(" ").append(manualContent);
        } else {
            manualContent = trimCommentSuffix(manualContent);
            sb = new SpannableStringBuilder(manualContent);
        }
        double fontScale = FontUtils.getFontScale(context);
        double size = fontSize;
        // The emoji size is the font scale times the given size, truncated: 1.15 times 16 is 18.4,
        // giving 18.
        Spannable spannable = EmojiSpanParser.replaceEmojiTags(sb, (int) (fontScale * size));
        return new SpannableStringBuilder(spannable);
    }

    /** A comment's text as a row shows it: trimmed, without the gif code its image stands for; "" for none. */
    public static String formatContent(String content) {
        return TextUtils.isEmpty(content) ? "" : trimCommentSuffix(content.trim());
    }

    /**
     * 去掉文本末尾的gif表情码
     */
    public static String trimCommentSuffix(String manualContent) {
        // When a gif code is found, that many characters are cut from the end, on the premise that
        // the code sits at the end: "hello" plus a 5-character code keeps "hello", and text equal
        // to the code gives "".
        String code = GifManager.findGifCodeInText(manualContent);
        int length = manualContent.length();
        if (!TextUtils.isEmpty(code) && length >= code.length()) {
            int index = length - code.length();
            if (index > 0) {
                manualContent = manualContent.substring(0, index);
            } else {
                manualContent = "";
            }
        }
        return manualContent;
    }

    /**
     * 设置点击的padding 以增大clickable area
     */
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        if (null == view || null == view.getParent()) {
            return;
        }
        ((View) view.getParent()).post(() -> applyTouchDelegate(view, top, bottom, left, right));
    }

    private static void applyTouchDelegate(View view, int top, int bottom, int left, int right) {
        Rect bounds = new Rect();
        // The view is enabled so the delegate can forward touches to it.
        view.setEnabled(true);
        view.getHitRect(bounds);
        bounds.top -= top;
        bounds.bottom += bottom;
        bounds.left -= left;
        bounds.right += right;
        TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
        // The parent holds one touch delegate, so a later call on a sibling replaces this one.
        if (view.getParent() instanceof View) {
            ((View) view.getParent()).setTouchDelegate(touchDelegate);
        }
    }

    public static void expandTouchAreaAll(final View view, final int touchSide) {
        if (null == view) {
            return;
        }
        final View parentView = (View) view.getParent();
        if (null == parentView) {
            return;
        }
        // The same delay as expandTouchArea, growing every side by the same amount; 30px on a 40
        // by 40 view gives a 100 by 100 area.
        parentView.post(() -> applyTouchDelegateParent(view, touchSide, parentView));
    }

    private static void applyTouchDelegateParent(View view, int touchSide, View parentView) {
        Rect bounds = new Rect();
        view.getHitRect(bounds);
        bounds.left -= touchSide;
        bounds.top -= touchSide;
        bounds.right += touchSide;
        bounds.bottom += touchSide;

        parentView.setTouchDelegate(new TouchDelegate(bounds, view));
    }

    public static void showVideoSettingTip(final Context context, final Handler handler, final VideoInfo item, final TextView tip) {
        int displayCount = AppSettings.getInt3(context, "video_setting_tip_count", 0);
        int sumCount = AppSettings.getInt3(context, "video_setting_tip_sum_count", 0);
        AppLogger.verbose("showConfig_sum", sumCount + "/" + AppConfig.videoSettingTipMaxCount);
        // The tip shows while the total count stays below the configured maximum and the video
        // utility allows it for this display count.
        if (sumCount < AppConfig.videoSettingTipMaxCount && VideoUtils.shouldShowTimedAd(context, item.getVideoType(), displayCount)) {
            tip.setVisibility(View.VISIBLE);
            String tip_text = context.getString(R.string.video_setting_tip);
            SpannableString ss = new SpannableString(tip_text);
            // The last three characters of the string resource are coloured blue, so the resource
            // must have at least three.
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.day_3091F5_night_2A7FD3)), tip_text.length() - 3, tip_text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tip.setText(ss);
            tip.setOnClickListener(view -> {
                onVideoSettingTipClick(tip, context, view);
            });

            // Both counters go up on each show, and the tip hides after the configured duration.
            AppSettings.putInt(context, "video_setting_tip_count", ++displayCount);
            AppSettings.putInt(context, "video_setting_tip_sum_count", ++sumCount);

            if (tip.getVisibility() == View.VISIBLE) {
                handler.postDelayed(() -> {
                    hideView(tip);
                }, AppConfig.videoSettingTipDuration);
            }
        } else {
            tip.setVisibility(View.GONE);
        }
    }

    private static void onVideoSettingTipClick(TextView tip, Context context, View view) {
        tip.setVisibility(View.GONE);
        Extension item = new Extension();
        item.setType("videoSetting");
        LinkRouter.openExtensionInChannel(context, item, 1, null);
    }

    private static void hideView(TextView tip) {
        tip.setVisibility(View.GONE);
    }

    public static void bindUpdateBadge(View updateBadge, ChannelItemBean item) {
        if (item == null) {
            ViewUtils.setViewVisibility(updateBadge, View.GONE);
            return;
        }
        ChannelStyle style = item.getStyle();
        // The badge shows when the style's update flag is "1".
        if (style != null && TextUtils.equals("1", style.getHasUpdate())) {
            ViewUtils.setViewVisibility(updateBadge, View.VISIBLE);
        } else {
            ViewUtils.setViewVisibility(updateBadge, View.GONE);
        }
    }

    public static void clearUpdateBadge(View updateBadge, ChannelItemBean item) {
        ViewUtils.setViewVisibility(updateBadge, View.GONE);
        if (item == null) {
            return;
        }
        ChannelStyle style = item.getStyle();
        if (style != null) {
            // The flag is cleared on the style so a later bind keeps the badge hidden.
            style.setHasUpdate(null);
        }
    }

    public static void bindDislikeButtonSimple(Context context, BaseChannelItem.ActionCallback actionCallback,
                                                View root, int position, Channel channel, ItemData data) {
        bindDislikeButtonWithId(context, actionCallback, root, position, channel, data, R.id.del_click);
    }

    public static void bindDislikeButtonWithId(Context context, BaseChannelItem.ActionCallback actionCallback,
                                                View root, int position, Channel channel, ItemData data,
                                                final int delId) {
        // Nothing happens without a channel; the same id serves as anchor and close view, and its
        // touch area grows by 30px on each side.
        if (channel == null) {
            return;
        }
        DislikeController.newBuilder(context)
                .setCallback(actionCallback)
                .setTriggerView(root)
                .setAnchorView(root.findViewById(delId))
                .setCloseView(root.findViewById(delId))
                .setPosition(position)
                .setChannel(channel)
                .setItemData(data)
                .show();
        View view = root.findViewById(delId);
        ChannelItemRenderUtil.expandTouchAreaAll(view, 30);
    }

    public static void bindFooterCounts(ChannelItemBean item, LinearLayout commentsParent,
                                         TextView timeTxt, TextView showCommentsTxt) {
        bindTimeOnly(timeTxt, item);
        bindShowCommentsall(item, showCommentsTxt);
        if (commentsParent != null) {
            // Both text views must be non-null when a parent is given; the parent hides when both
            // are hidden.
            boolean isShow = timeTxt.getVisibility() != View.GONE || showCommentsTxt.getVisibility() != View.GONE;
            commentsParent.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    private static void bindShowCommentsall(ChannelItemBean item, TextView showCommentsall) {
        if (showCommentsall == null) {
            return;
        }
        String text = item.getShowCommentsall();
        if (!TextUtils.isEmpty(text)) {
            showCommentsall.setVisibility(View.VISIBLE);
            // The raw text is shown with the comment suffix, without the count formatting or the
            // "0" check of bindCommentCount.
            showCommentsall.setText(text + "评");
        } else {
            showCommentsall.setVisibility(View.GONE);
        }
    }

    public static void bindTitle(final Context context, final ChannelItemBean item, final TextView mTvTitle) {
        String title = item.getTitle();
        final int titleColor = item.getTitleColor(context);
        // Line breaks are removed, as in bindTitleText, but no size rule or HTML parsing is
        // applied.
        final String titleFormate = !TextUtils.isEmpty(title) ? title.replace("\n", "").replace("\r", "") : title;
        mTvTitle.setTextColor(titleColor);
        mTvTitle.setText(titleFormate);
    }

    public static void bindVideoTitle(final Context context, final VideoInfo mVideo, final TextView mTvTitle) {
        String title = mVideo.getTitle();
        // The colour follows the read state of the video id.
        final int titleColor = getReadTitleColor(context, mVideo.getId());
        final String titleFormate = !TextUtils.isEmpty(title) ? title.replace("\n", "").replace("\r", "") : title;
        mTvTitle.setTextColor(titleColor);
        mTvTitle.setText(titleFormate);
    }

    public static void loadSurveyQuestions(String questions) {
        // The callbacks do nothing, so the request is sent without handling its reply.
        BeanLoadListener<String> replyListener = new BeanLoadListener<String>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, String> task) {
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, String> task) {
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, String> task) {
            }
        };
        BeanLoadTask<?, ?, ?> task = new BeanLoadTask<String, Void, String>(
                UrlBuilder.buildUrl(AppConfig.surveyQuestionsUrl),
                replyListener, String.class,
                ResponseParsers.createEchoTextParser(),
                257, false);
        Map<String, String> secureParam = new HashMap<String, String>();
        secureParam.put("deviceid", DeviceUtil.getDeviceId(IfengNewsApp.getInstance()));
        secureParam.put("guid", UserAccountPrefs.getInstance().getString("uid"));
        secureParam.put("questions", questions);
        Map<String, String> params;
        // If encryption fails, params stay null and the request is still sent.
        try {
            params = UserSecureParam.encryptParams(secureParam);
        } catch (Exception e) {
            e.printStackTrace();
            params = null;
        }
        task.setParams(params);
        IfengNewsApp.getBeanLoader().load(task);
    }

    public static SpannableStringBuilder buildEmojiText(Context context, CharSequence text, int fontSize, boolean useFlutterScale) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        double fontScale = FontUtils.getFontScale(context);
        double sizePx = getEmojiSizePx(context, fontSize);
        // With the scale flag, the size is the font scale times the dimension: 1.3 times 42px is
        // 54.6, giving 54. Without it, the dimension is used as is.
        Spannable spannable = EmojiSpanParser.replaceEmojiTags(spannableStringBuilder, useFlutterScale ? (int) (fontScale * sizePx) : getEmojiSizePx(context, fontSize));
        return new SpannableStringBuilder(spannable);
    }

    private static int getEmojiSizePx(Context context, int dp) {
        // 15, 16 and 17 have their own dimensions; any other value uses the 14 size.
        switch (dp) {
            case 15:
                return context.getResources().getDimensionPixelSize(R.dimen.comment_emoji_size_for_15dp);
            case 16:
                return context.getResources().getDimensionPixelSize(R.dimen.comment_emoji_size_for_16sp);
            case 17:
                return context.getResources().getDimensionPixelSize(R.dimen.comment_emoji_size_for_17dp);
            default:
                return context.getResources().getDimensionPixelSize(R.dimen.comment_emoji_size_for_14sp);
        }
    }

    public static void bindCollapsibleText(Context c, String text, String prefix, CollapsibleTextView textView,
                                      int fontSize, boolean useFlutterScale) {
        if (TextUtils.isEmpty(text) || c == null || textView == null) {
            return;
        }
        StringBuilder manualContent = new StringBuilder(TextUtils.isEmpty(prefix) ? "" : prefix);
        // With a gif code, the code is cut off and the rest follows the prefix; if nothing
        // remains, the prefix alone is shown, or the view hides when that is empty too.
        boolean hasGif = !TextUtils.isEmpty(GifManager.findGifCodeInText(text));
        if (hasGif) {
            String trimmedContent = trimCommentSuffix(text);
            if (!TextUtils.isEmpty(trimmedContent)) {
                manualContent.append(trimmedContent);
                SpannableStringBuilder builder = buildEmojiText(c, manualContent, fontSize, useFlutterScale);
                textView.setText(builder);
            } else {
                SpannableStringBuilder builder = buildEmojiText(c, manualContent, fontSize, useFlutterScale);
                if (TextUtils.isEmpty(builder)) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(builder);
                }
            }
        } else {
            manualContent.append(text);
            SpannableStringBuilder builder = buildEmojiText(c, manualContent, fontSize, useFlutterScale);
            if (TextUtils.isEmpty(builder)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(builder);
            }
        }
    }

    public static void bindParentLink(Context context, LinearLayout detail, GalleryListRecyclingImageView imageView,
                                       TextView title, String linkName, String linkPic, Extension link) {
        bindParentLinkWithCheck(context, detail, imageView, title, linkName, linkPic, link, false, null);
    }

    public static void bindParentLinkWithCheck(final Context c, final LinearLayout linkRoot, GalleryListRecyclingImageView icon, TextView title,
                                               String linkName, String linkPic, final Extension detail, boolean hasParent, CheckBox greenCheckBox) {
        // An empty link name keeps the title's old text.
        if (!TextUtils.isEmpty(linkName) && title != null) {
            title.setText(linkName);
        }
        if (icon != null) {
            if (TextUtils.isEmpty(linkPic)) {
                icon.setImageResource(R.drawable.comment_parent_link_no_pic);
            } else {
                icon.setImageUrl(linkPic);
            }
        }
        if (detail == null || linkRoot == null) {
            return;
        }
        final boolean finalHasParent = hasParent;
        final CheckBox finalCheckBox = greenCheckBox;
        linkRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a parent and a check box, a tap toggles the check box instead of opening
                // the link; otherwise taps are throttled and open the link.
                if (finalHasParent && finalCheckBox != null) {
                    finalCheckBox.setChecked(!finalCheckBox.isChecked());
                } else {
                    if (ClickThrottle.isThrottled()) return;
                    LinkRouter.openExtensionWithBundle(c, detail, (Bundle) null);
                }
            }
        });
    }

    public static void bindCommentPhoto(Context context, String uid, GalleryListRecyclingImageView photo) {
        if (photo == null) {
            return;
        }
        // An empty value shows the default photo; otherwise it is loaded with the default as
        // placeholder and error image.
        if (TextUtils.isEmpty(uid)) {
            photo.setImageResource(R.drawable.comment_default_photo);
        } else {
            ImageLoader.load((ImageRequest) new GlideImageOptions.Builder(context, uid)
                    .setPlaceholderResId(R.drawable.comment_default_photo)
                    .setErrorResId(R.drawable.comment_default_photo)
                    .setDiskCacheStrategy(ImageOptions.DEFAULT_STRATEGY)
                    .setTarget(photo).build3());
        }
    }

    public static boolean isFeedAdapterType(ChannelItemBean item) {
        boolean result = false;
        if (item == null) {
            return result;
        }
        int type = item.getAdapterType();
        // Adapter types 14, 15, 30, 115 and 116 count as feed types.
        if (type == 14 ||
                type == 115 ||
                type == 15 ||
                type == 116 ||
                type == 30) {

            result = true;
        }
        return result;
    }

    public static void bindSeriesTag(Context context, GalleryListRecyclingImageView imageIcon, TextView textLabel,
                                     RelativeLayout container, SeriesTagBean seriesTagBean, int position) {
        // The default maximum size is 20dp high by 48dp wide.
        bindSeriesTagWithSize(context, imageIcon, textLabel, container, seriesTagBean,
                DeviceInfoUtils.dpToPx(context, 20.0f),
                DeviceInfoUtils.dpToPx(context, 48.0f), position);
    }

    public static void bindSeriesTagWithSize(Context context, final GalleryListRecyclingImageView imageIcon,
                                             TextView textLabel, RelativeLayout container, SeriesTagBean seriesTagBean,
                                             final int maxHeight, final int maxWidth, final int position) {
        if (seriesTagBean != null) {
            container.setVisibility(View.VISIBLE);
            imageIcon.setVisibility(View.VISIBLE);
            textLabel.setVisibility(View.VISIBLE);
            textLabel.setText(seriesTagBean.getText());

            int pixelSize = DeviceInfoUtils.dpToPx(context, 4.0f);
            int leftRadius = 0;
            int rightRadius = 0;
            int topRadius = 0;
            int bottomRadius = 0;
            // Position 0 rounds the top; 2 rounds right and bottom; 3 rounds right; any other
            // position rounds left and top, each by 4dp.
            switch (position) {
                case 0:
                    topRadius = pixelSize;
                    break;
                case 2:
                    rightRadius = pixelSize;
                    bottomRadius = pixelSize;
                    break;
                case 3:
                    rightRadius = pixelSize;
                    break;
                default:
                    leftRadius = pixelSize;
                    topRadius = pixelSize;
                    break;
            }
            imageIcon.setRadii(leftRadius, rightRadius, topRadius, bottomRadius);

            // The image is loaded only when both sizes are given; otherwise the view keeps its
            // previous bitmap.
            if (!TextUtils.isEmpty(seriesTagBean.getHeight()) && !TextUtils.isEmpty(seriesTagBean.getWidth())) {
                // Unparseable sizes fall back to the maximum height and width.
                final int originHeight = IntParser.parseInt(seriesTagBean.getHeight(), maxHeight);
                final int originWidth = IntParser.parseInt(seriesTagBean.getWidth(), maxWidth);
                ImageLoader.loadBitmap(context, seriesTagBean.getImg(),
                        0, 0, Integer.MIN_VALUE, Integer.MIN_VALUE,
                        new ImageLoader.BitmapCallback() {
                            @Override
                            public void onLoaded(Bitmap resource) {
                                if (resource == null || resource.getWidth() == 0) {
                                    return;
                                }

                                // 按原图宽高比计算宽度
                                float aspectRatio = (float) originWidth / originHeight;
                                int calculatedWidth = (int) (maxHeight * aspectRatio);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageIcon.getLayoutParams();
                                layoutParams.width = calculatedWidth;
                                imageIcon.setLayoutParams(layoutParams);
                                imageIcon.setImageBitmap(resource);

                            }
                        }

                );
            }

        } else {
            container.setVisibility(View.GONE);
            imageIcon.setVisibility(View.GONE);
            textLabel.setVisibility(View.GONE);
        }
    }

    public static void bindSlideCountIcon(Context context, ChannelItemBean item, TextView content) {
        if (item == null || context == null || content == null) {
            return;
        }

        String type = item.getType();
        ChannelStyle style = item.getStyle();

        // Video types show the duration with the video icon; others show the slide count with the
        // image icon, under the same rule as bindSlideCount.
        if (TextUtils.equals("phvideo", type) || TextUtils.equals("awake", type)) {
            String timeLength = formatCountText(item.getPhvideo().getLength());
            if (TextUtils.isEmpty(timeLength)) {
                content.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
                content.setText(timeLength);
                content.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.video_tag), null, null, null);
            }
        } else if (style != null) {
            String slideCount = style.getSlideCount();
            boolean slide = item.isHasSlide();
            if (!slide) {
                slide = TextUtils.equals(type, "slide");
            }
            if (slide && !TextUtils.isEmpty(slideCount) && TextUtils.isDigitsOnly(slideCount) && !TextUtils.equals("0", slideCount)) {
                content.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.img_tag), null, null, null);
                content.setText(slideCount);
                content.setVisibility(View.VISIBLE);
            } else {
                content.setVisibility(View.GONE);
            }
        }
    }

    public static boolean bindThumbnailSimple(ChannelItemBean item, Context context, GalleryListRecyclingImageView thumbnail) {
        if (thumbnail == null) {
            return true;
        }
        // Returns whether a thumbnail url exists; a null view returns true.
        String headUrl = item != null ? item.getThumbnail() : "";
        boolean hasHead = !TextUtils.isEmpty(headUrl);
        if (hasHead) {
            applyNightTint(context, thumbnail);
            thumbnail.setPlaceholderResId(R.drawable.no_img_default);
            thumbnail.setImageUrl(headUrl);
        } else {
            thumbnail.setImageResource(R.drawable.no_img_default);
        }
        return hasHead;
    }

    public static void toggleLike(Context context, final ChannelItemBean item, ImageView likeIcon, final ImageView shareIcon) {

        UserAccountPrefs accountPrefs = UserAccountPrefs.getInstance();
        // Logged-out users get the login dialog, opened with request code 1000, and nothing is
        // voted.
        if (!accountPrefs.isLoggedIn()) {
            Extension extension = new Extension();
            extension.setType("login_dialog");
            extension.getPageStatisticBean().setRef("");
            LinkRouter.openExtensionInChannelForResult(context, extension, 1, null, 1000);
        } else if (VoteUtils.isChannelItemLiked(item)) {
            // Unliking clears the cached like for both the favourite id and the document id,
            // reports the cancel and plays the cancel animation.
            VoteUtils.removeDingCache(item.getFavoid());
            VoteUtils.removeDingCache(item.getDocumentId());
            VoteUtils.reportCai(item.getFavoid());
            ImageLoader.load(new ExtendedImageRequest.ExtendedBuilder(context, DrawableUtil.getResourceUri(R.drawable.card_news_cancel_like))
                    .setTarget(likeIcon).setSizeHint(1).build());
            // 点击取消点赞
            ActionStatistic.newActionStatistic()
                    .addId(item.getStaticId())
                    .addPty(StatisticUtil.StatisticPageType.cardlist.toString())
                    .addType(StatisticUtil.StatisticRecordAction.dislikecard.toString())
                    .start();
        } else {
            // Liking needs a non-null link for its type; the like is saved under both ids.
            VoteUtils.doVoteWithSource(item.getDocumentId(), item.getFavoid(), "ding",
                    item.getRecomToken(), item.getSimId(), item.getStaticId(), "", StatisticUtil.StatisticPageType.cardlist.toString(),
                    item.getLink().getType(), false);

            VoteUtils.saveDing(item.getFavoid());
            VoteUtils.saveDing(item.getDocumentId());
            VoteUtils.reportDing(item.getFavoid());

            ImageLoader.load(new ExtendedImageRequest.ExtendedBuilder(context, DrawableUtil.getResourceUri(R.drawable.cardnews_like))
                    .setTarget(likeIcon)
                    .setTransform(new ImageLoadCallback2() {
                        @Override
                        public void onAnimationStart2() {
                            // The share icon appears the first time the like animation starts and
                            // the item remembers that, so it is not shown again.
                            if (!item.getHasShowShareView()) {
                                shareIcon.setVisibility(View.VISIBLE);
                                item.setHasShowShareView(true);
                                shareIcon.setClickable(true);
                                ImageLoader.load(new ExtendedImageRequest.ExtendedBuilder(context, DrawableUtil.getResourceUri(R.drawable.card_share))
                                        .setTarget(shareIcon).setSizeHint(1).build());
                            }
                        }

                        @Override
                        public void onAnimationStop() {
                        }

                        @Override
                        public void onAnimationFrame(AdEntity entity, int repeat_count) {
                        }

                        @Override
                        public void onLoadFailed() {
                        }

                        @Override
                        public void onEmpty() {
                        }
                    })
                    .setSizeHint(1)
                    .build());
            ActionStatistic.newActionStatistic()
                    .addId(item.getStaticId())
                    .addPty(StatisticUtil.StatisticPageType.cardlist.toString())
                    .addType(StatisticUtil.StatisticRecordAction.likecard.toString())
                    .start();
        }
    }

    public static void toggleLikeIcon(ChannelItemBean item, ImageView likeIcon) {
        // No login check is made here, and static icons stand in for animations; statistics use
        // the like-list page type while the vote uses the card-list type.
        if (VoteUtils.isChannelItemLiked(item)) {
            VoteUtils.removeDingCache(item.getFavoid());
            VoteUtils.removeDingCache(item.getDocumentId());
            VoteUtils.reportCai(item.getFavoid());
            likeIcon.setImageResource(R.drawable.icon_card_list_like);
            // 点击取消点赞
            ActionStatistic.newActionStatistic()
                    .addId(item.getStaticId())
                    .addPty(StatisticUtil.StatisticPageType.likelist.toString())
                    .addType(StatisticUtil.StatisticRecordAction.dislikecard.toString())
                    .start();
        } else {
            VoteUtils.doVoteWithSource(item.getDocumentId(), item.getFavoid(), "ding",
                    item.getRecomToken(), item.getSimId(), item.getStaticId(), "", StatisticUtil.StatisticPageType.cardlist.toString(),
                    item.getLink().getType(), false);

            VoteUtils.saveDing(item.getFavoid());
            VoteUtils.saveDing(item.getDocumentId());
            VoteUtils.reportDing(item.getFavoid());

            likeIcon.setImageResource(R.drawable.icon_card_list_liked);
            ActionStatistic.newActionStatistic()
                    .addId(item.getStaticId())
                    .addPty(StatisticUtil.StatisticPageType.likelist.toString())
                    .addType(StatisticUtil.StatisticRecordAction.likecard.toString())
                    .start();
        }
    }

    public static void setWidthHeight(Context context, View view) {
        int screenWidth = DeviceInfoUtils.getScreenWidth(context);
        // The height is 1.5 times the screen width less 20dp: 1080px with 60px gives 1530px. The
        // row's params must be RecyclerView.LayoutParams.
        int itemHeight = (int) ((screenWidth - DensityUtil.dpToPx(20.0f)) * 1.5f);

        RecyclerView.LayoutParams mLayoutParam = (RecyclerView.LayoutParams) view.getLayoutParams();
        mLayoutParam.width = screenWidth;
        mLayoutParam.height = itemHeight;
        view.setLayoutParams(mLayoutParam);
    }

    public static void bindCardMargin(Context context, ImageView like) {
        double screenWidth = DeviceInfoUtils.getScreenWidth(context) - DensityUtil.dpToPx(30.0f);
        RelativeLayout.LayoutParams mLayoutParam = (RelativeLayout.LayoutParams) like.getLayoutParams();
        // The bottom margin is 20 percent of the screen width less 30dp, minus 20dp: at density 3,
        // 1080 gives 198 minus 60, which is 138px.
        mLayoutParam.bottomMargin = (int) (screenWidth * 0.2) - DeviceInfoUtils.dpToPx(context, 20.0f);
        mLayoutParam.rightMargin = DeviceInfoUtils.dpToPx(context, 10.0f);

        like.setLayoutParams(mLayoutParam);
    }

    public static void bindShareButton(final ImageView shareView, Context context, final ChannelItemBean item, final Channel channel, final BaseChannelItem channelItem, final int position) {
        if (item == null) {
            return;
        }
        // The share button shows only after the item has shown its share view; the listener is set
        // either way and checks again.
        if (item.getHasShowShareView()) {
            shareView.setImageResource(R.drawable.card_share_img);
            shareView.setClickable(true);
            shareView.setVisibility(View.VISIBLE);
        } else {
            shareView.setImageResource(R.color.transparent);
            shareView.setClickable(false);
            shareView.setVisibility(View.GONE);
        }
        shareView.setOnClickListener(view -> {
            onShareClick(item, context, channel, channelItem, position, view);
        });
    }

    private static void onShareClick(final ChannelItemBean item, final Context context,
                                     final Channel channel, final BaseChannelItem channelItem,
                                     final int position, View view) {
        if (item.getStyle() == null || item.getLink() == null) {
            return;
        }
        if (!item.getHasShowShareView()) {
            return;
        }
        openCardShare(context, item, channel, channelItem, position, StatisticUtil.StatisticRecordAction.cardshare);
    }

    public static void bindCardTools(LinearLayout tools, final Context context, final ChannelItemBean item, final Channel channel, final BaseChannelItem channelItem, final int position) {
        // Tools show only for items with both a style and a link.
        if (item == null || item.getStyle() == null || item.getLink() == null) {
            return;
        }
        tools.setVisibility(View.VISIBLE);
        tools.setOnClickListener(view -> {
            onCardToolsClick(context, item, channel, channelItem, position, view);
        });
    }

    private static void onCardToolsClick(final Context context, final ChannelItemBean item,
                                          final Channel channel, final BaseChannelItem channelItem,
                                          final int position, View view) {
        openCardShare(context, item, channel, channelItem, position, StatisticUtil.StatisticRecordAction.cardtools);
    }

    private static void openCardShare(final Context context, final ChannelItemBean item,
                                      final Channel channel, final BaseChannelItem channelItem,
                                      final int position, StatisticUtil.StatisticRecordAction action) {
        final String cardStyle = item.getStyle().getView();
        String pty = (item.getLink() != null ? item.getLink().getType() : "");
        // The action is recorded before the dialog is built.
        recordCardAction(item, pty, action);

        ArrayList<String> image = new ArrayList<>();
        image.add(item.getThumbnail());
        ShareDialog2 shareDialog = new ShareDialog2(context,
                new ShareHandler(context), item.getLink().getWeburl(), item.getTitle(), null, image,
                item.getStaticId(), getCardPageType(cardStyle), getCardArticleType(cardStyle), StatisticUtil.TagId.t86,
                channel, item.getRecomToken(), item.getSimId(),
                ShareParamFactory.getInstance().createShareParam(item),
                item.getShareInfo(), false, null, item.getLink().getVid(),
                getCardContentType(item.getStyle().getView()), item.getStaticId(), pty);

        // Image and video cards tapped on the share button go straight to the screen-share page;
        // the dialog is built but not shown.
        if (TextUtils.equals("cardimg", cardStyle)) {
            if (action == StatisticUtil.StatisticRecordAction.cardshare) {
                shareScreenCard(context, item, channel, true);
                return;
            }
            shareDialog.setCompactLayout(true);
            shareDialog.setCopyLinkVisible(false);
            shareDialog.setFontSettingVisible(false);
            shareDialog.setSmsVisible(false);
            shareDialog.setScreenShareVisible(true);
            shareDialog.setScreenShareListener(() -> {
                openCardImgShare(context, item, channel);
            });
        } else if (TextUtils.equals("cardvideoimg", cardStyle)) {
            if (action == StatisticUtil.StatisticRecordAction.cardshare) {
                shareScreenCard(context, item, channel, false);
                return;
            }
            shareDialog.setCompactLayout(true);
            shareDialog.setCopyLinkVisible(false);
            shareDialog.setFontSettingVisible(false);
            shareDialog.setSmsVisible(false);
            shareDialog.setScreenShareVisible(true);
            shareDialog.setScreenShareListener(() -> {
                openCardVideoShare(context, item, channel);
            });
        } else {
            // Other cards get the full dialog with copy link and no screen share.
            shareDialog.setCopyLinkVisible(true);
            shareDialog.setCompactLayout(false);
            shareDialog.setScreenShareVisible(false);
        }
        shareDialog.setNightModeVisible(false);

        // The dialog's dislike entry records the dislike and tells the row callback to remove the
        // card.
        shareDialog.setDislikeVisible(true, view -> {
            onDislikeClick(item, channelItem, channel, position, view);
        });
        shareDialog.show(context);
    }

    private static void openCardImgShare(Context context, ChannelItemBean item, Channel channel) {
        shareScreenCard(context, item, channel, true);
    }

    private static void openCardVideoShare(Context context, ChannelItemBean item, Channel channel) {
        shareScreenCard(context, item, channel, false);
    }

    private static void onDislikeClick(ChannelItemBean item, BaseChannelItem channelItem, Channel channel, int position, View view) {
        StatisticUtil.recordDislike(item, "0_不感兴趣");
        channelItem.getCallback(channel).actionCallback(R.id.share_news_card_unlike, position, channelItem.getData().getData());
    }

    private static StatisticUtil.StatisticPageType getCardPageType(String cardType) {
        // Maps card styles to page types; unknown styles give null.
        return TextUtils.equals("cardimg", cardType) ? StatisticUtil.StatisticPageType.article
                : TextUtils.equals("cardvideoimg", cardType) ? StatisticUtil.StatisticPageType.video
                : TextUtils.equals("cardvideoshortimg", cardType) ? StatisticUtil.StatisticPageType.sv
                : TextUtils.equals("carddocsurvey", cardType) ? StatisticUtil.StatisticPageType.survey
                : null;
    }

    private static BaseShareUtil.ArticleType getCardArticleType(String cardStyle) {
        return TextUtils.equals("cardimg", cardStyle) ? BaseShareUtil.ArticleType.other
                : TextUtils.equals("cardvideoimg", cardStyle) ? BaseShareUtil.ArticleType.video
                : TextUtils.equals("cardvideoshortimg", cardStyle) ? BaseShareUtil.ArticleType.video
                : TextUtils.equals("carddocsurvey", cardStyle) ? BaseShareUtil.ArticleType.other
                : null;
    }

    private static WeiboContentType getCardContentType(String cardStyle) {
        return TextUtils.equals("cardimg", cardStyle) ? WeiboContentType.doc
                : TextUtils.equals("cardvideoimg", cardStyle) ? WeiboContentType.phvideo
                : TextUtils.equals("cardvideoshortimg", cardStyle) ? WeiboContentType.sv
                : TextUtils.equals("carddocsurvey", cardStyle) ? WeiboContentType.doc
                : null;
    }

    private static void recordCardAction(ChannelItemBean item, String pty, StatisticUtil.StatisticRecordAction cardshare) {
        new ActionStatistic.Builder()
                .addId(item.getStaticId())
                .addType(cardshare)
                .addRecomToken(item.getRecomToken())
                .addSimId(item.getSimId())
                .addPty(pty)
                .builder()
                .runStatistics();
    }

    private static void shareScreenCard(Context context, ChannelItemBean item, Channel mChannel, boolean isPhotograph) {
        ShareScreenCardBean bean = new ShareScreenCardBean();
        // The share info's web url wins over the item's share url.
        bean.shareUrl = item.getShareInfo() != null ? item.getShareInfo().getWeburl() : item.getShareUrl();
        bean.shareTitle = !TextUtils.isEmpty(item.getShareTitle()) ? item.getShareTitle() : item.getTitle();
        bean.shareDesc = item.getIntro();
        bean.documentId = item.getStaticId();
        bean.shareImageUrl = item.getThumbnail();
        // 12 marks an image card and 13 a video card.
        bean.currentType = isPhotograph ? 12 : 13;
        bean.isWeMedia = isWeMediaBean(item);
        bean.mChannel = mChannel;
        bean.wbContentId = item.getDocumentId();
        SubscribeBean sub = item.getSubscribe();
        if (sub != null) {
            bean.logo = sub.getLogo();
            bean.honorImg = sub.getHonorImg();
            bean.honorNightImg = sub.getHonorImgNight();
            bean.catename = sub.getCatename();
            bean.src = sub.getCateid();
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.tortemex.news2.activity.card_share_info", bean);
        bundle.putSerializable("com.tortemex.news2.activity.sync_share_param_info",
                ShareParamFactory.getInstance().createShareParam(item));
        bundle.putSerializable("com.tortemex.news2.activity.share_param_info", item.getShareInfo());

        Extension extension = new Extension();
        extension.setType("typeShareScreenNewActivity");
        LinkRouter.openExtensionInChannelWithBundle(context, extension, 0, mChannel, bundle);
    }

    private static boolean isWeMediaBean(ChannelItemBean item) {
        if (item == null || item.getSubscribe() == null) {
            return false;
        }
        String type = item.getSubscribe().getType();
        // zmt, weMedia and vampire count as media accounts.
        return (TextUtils.equals("zmt", type)
                || TextUtils.equals("weMedia", type)
                || TextUtils.equals("vampire", type));
    }

    public static void bindCardTitle(Context context, final ChannelItemBean item,
                                     ReadCardTitleTextView cardTitle, Channel channel, String from) {
        final List<ChannelItemBean> themeLabels = item.getThemeLabels();
        List<String> themeLabelTitles = new ArrayList<>();
        final List<Integer> themeLabelIndexes = new ArrayList<>();
        if (themeLabels != null) {
            // Only labels with a title are shown, and their original indexes are kept: labels [A,
            // "", C] give titles [A, C] and indexes [0, 2].
            for (int i = 0; i < themeLabels.size(); i++) {
                String themeLabelTitle = themeLabels.get(i).getTitle();
                if (!TextUtils.isEmpty(themeLabelTitle)) {
                    themeLabelTitles.add(themeLabelTitle);
                    themeLabelIndexes.add(i);
                }
            }
        }

        boolean hasThemeLabel = !themeLabelTitles.isEmpty();
        // Video cards show the labels without the title.
        if ("cardvideoimg".equals(item.getStyle().getView())) {
            cardTitle.setTitle("", themeLabelTitles, hasThemeLabel);
        } else {
            cardTitle.setTitle(item.getTitle(), themeLabelTitles, hasThemeLabel);
        }
        // A tapped position is mapped back to the original index, so tap 1 opens C; out-of-range
        // positions pass through unchanged.
        cardTitle.setThemeLabelClickListener(position -> {
            onThemeLabelClick(item, context, cardTitle, channel, from,
                    position >= 0 && position < themeLabelIndexes.size() ? themeLabelIndexes.get(position) : position);
        });
    }

    /**
     * The theme labels that have a title, in order. Tapped label positions count only these, as
     * the titles shown do.
     */
    public static List<ChannelItemBean> getTitledThemeLabels(List<ChannelItemBean> themeLabels) {
        List<ChannelItemBean> titled = new ArrayList<>();
        if (themeLabels != null) {
            for (ChannelItemBean label : themeLabels) {
                if (!TextUtils.isEmpty(label.getTitle())) {
                    titled.add(label);
                }
            }
        }
        return titled;
    }

    private static void onThemeLabelClick(ChannelItemBean item, Context context,
                                          ReadCardTitleTextView cardTitle, Channel channel,
                                          String from, int position) {
        List<ChannelItemBean> themeLabels = item.getThemeLabels();
        if (themeLabels == null || themeLabels.isEmpty()) {
            return;
        }
        // Positions past the end are ignored.
        if (position >= themeLabels.size()) {
            return;
        }
        ChannelItemBean themeLabel = themeLabels.get(position);
        // The item's reftype, subscription and style are copied onto the label before opening,
        // changing the label bean.
        themeLabel.setReftype(item.getReftype());
        themeLabel.setSubscribe(item.getSubscribe());
        themeLabel.setStyle(item.getStyle());
        bindClickLink(context, themeLabel, cardTitle, channel, cardTitle, from);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public static void bindVipIcon(Context context, TextView textView, String title, String vipType) {
        if (context == null || textView == null) {
            return;
        }
        if (TextUtils.isEmpty(vipType)) {// 不是vip or free类型无图标
            textView.setText(title);
        } else {
            // vip free 类型 有相关图标 ===》 拼接
            SpannableString spannableString = new SpannableString(" " + title);
            int width = (int) context.getResources().getDimension(R.dimen.dimen_30dp);
            int height = (int) context.getResources().getDimension(R.dimen.dimen_16dp);
            Drawable vipDrawable = null;
            if ("vip".equalsIgnoreCase(vipType)) {
                vipDrawable = context.getResources().getDrawable(R.drawable.icon_vip_no_shadow);
            } else if ("free".equalsIgnoreCase(vipType)) {
                vipDrawable = context.getResources().getDrawable(R.drawable.icon_free_no_shadow);
            }
            if (vipDrawable != null) {
                vipDrawable.setBounds(0, 0, width, height);
                OffsetImageSpan drawableTagSpan = new OffsetImageSpan(vipDrawable, 0, 10);
                spannableString.setSpan(drawableTagSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableString);
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public static void bindVipText(Context context, TextView textView, String title,
                                   String vipType, String suffix) {
        if (context == null || textView == null) {
            return;
        }

        if (TextUtils.isEmpty(suffix) || TextUtils.isEmpty(vipType)) {
            textView.setText(title);
        } else {
            // vip free 类型后缀使用高亮颜色
            if ("vip".equalsIgnoreCase(vipType)) {
                // The color is stored in a shared static field and copied into the span when it
                // is bound. Other vip types keep the previous color.
                highlightColor = context.getResources().getColor(R.color.color_AA8F59);
            } else if ("free".equalsIgnoreCase(vipType)) {
                highlightColor = context.getResources().getColor(R.color.color_D33939);
            }
            // The colour is copied into a final local so this span keeps it even if a later bind
            // changes the shared field.
            final int suffixColor = getHighlightColor();
            SpannableString spannableString = new SpannableString(title + suffix);
            // The span covers the suffix: title "Plan" with suffix "+1" spans 4 to 6. The
            // underline span is used to colour the text, not to underline it.
            spannableString.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(suffixColor);
                    ds.setUnderlineText(false);
                }
            }, title.length(), title.length() + suffix.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(spannableString);
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public static void bindVipShadowIcon(Context context, View headTag, ImageView headTagIcon, String vipType) {
        if (context == null || headTagIcon == null) {
            return;
        }
        // The literal "null" counts as no type; headTag must not be null.
        if (TextUtils.isEmpty(vipType) || "null".equals(vipType)) {// 不是vip or free类型无图标
            headTag.setVisibility(View.GONE);
        } else { // vip free 类型 有相关图标 ===>
            headTag.setVisibility(View.VISIBLE);
            Drawable vipDrawable = null;
            if ("vip".equalsIgnoreCase(vipType)) {
                vipDrawable = context.getResources().getDrawable(R.drawable.icon_vip_shadow);
            } else if ("free".equalsIgnoreCase(vipType)) {
                vipDrawable = context.getResources().getDrawable(R.drawable.icon_free_shadow);
            }
            headTagIcon.setImageDrawable(vipDrawable);
        }
    }

    public static int getTalkRankIcon(int ranking) {
        int talkRankIcon = -1;
        // Ranks start at 0: 0 gives talk_rank1 and 29 gives talk_rank30; anything else gives -1.
        switch (ranking) {
            case 0:
                talkRankIcon = R.drawable.talk_rank1;
                break;
            case 1:
                talkRankIcon = R.drawable.talk_rank2;
                break;
            case 2:
                talkRankIcon = R.drawable.talk_rank3;
                break;
            case 3:
                talkRankIcon = R.drawable.talk_rank4;
                break;
            case 4:
                talkRankIcon = R.drawable.talk_rank5;
                break;
            case 5:
                talkRankIcon = R.drawable.talk_rank6;
                break;
            case 6:
                talkRankIcon = R.drawable.talk_rank7;
                break;
            case 7:
                talkRankIcon = R.drawable.talk_rank8;
                break;
            case 8:
                talkRankIcon = R.drawable.talk_rank9;
                break;
            case 9:
                talkRankIcon = R.drawable.talk_rank10;
                break;
            case 10:
                talkRankIcon = R.drawable.talk_rank11;
                break;
            case 11:
                talkRankIcon = R.drawable.talk_rank12;
                break;
            case 12:
                talkRankIcon = R.drawable.talk_rank13;
                break;
            case 13:
                talkRankIcon = R.drawable.talk_rank14;
                break;
            case 14:
                talkRankIcon = R.drawable.talk_rank15;
                break;
            case 15:
                talkRankIcon = R.drawable.talk_rank16;
                break;
            case 16:
                talkRankIcon = R.drawable.talk_rank17;
                break;
            case 17:
                talkRankIcon = R.drawable.talk_rank18;
                break;
            case 18:
                talkRankIcon = R.drawable.talk_rank19;
                break;
            case 19:
                talkRankIcon = R.drawable.talk_rank20;
                break;
            case 20:
                talkRankIcon = R.drawable.talk_rank21;
                break;
            case 21:
                talkRankIcon = R.drawable.talk_rank22;
                break;
            case 22:
                talkRankIcon = R.drawable.talk_rank23;
                break;
            case 23:
                talkRankIcon = R.drawable.talk_rank24;
                break;
            case 24:
                talkRankIcon = R.drawable.talk_rank25;
                break;
            case 25:
                talkRankIcon = R.drawable.talk_rank26;
                break;
            case 26:
                talkRankIcon = R.drawable.talk_rank27;
                break;
            case 27:
                talkRankIcon = R.drawable.talk_rank28;
                break;
            case 28:
                talkRankIcon = R.drawable.talk_rank29;
                break;
            case 29:
                talkRankIcon = R.drawable.talk_rank30;
                break;
            default:
                break;
        }
        return talkRankIcon;
    }

    public static int getLivePlayIcon(Context context) {
        return R.drawable.channel_list_new_play;
    }

    public static int getAudioTagIcon(Context context) {
        return R.drawable.tag_list_audio;
    }

    /** A user's avatar in a list row: the default head when there is no url. */
    public static void loadAvatar(Context context, String url, GalleryListRecyclingImageView view) {
        // The tint is applied before loading, matching the other image binders.
        ImageTintUtil.applyTint(view);
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.comment_default_photo);
        } else {
            view.setImageUrl(url);
        }
    }
}
