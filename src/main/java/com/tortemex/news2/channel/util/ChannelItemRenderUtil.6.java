package com.tortemex.news2.channel.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.SubscriptionDetailNewActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.SummaryBean;
import com.tortemex.news2.bean.SummaryExt;
import com.tortemex.news2.bean.statistics.ActionBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.RecomTag;
import com.tortemex.news2.channel.entity.VideoSeriesBean;
import com.tortemex.news2.commons.statistic.BackendStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.ArrayList;

import unnamed.TagSpan;
import unnamed.ImageLoader;
import unnamed.AppDialogUtil;
import unnamed.ImageRequest;
import unnamed.NightModeUtil;
import unnamed.DensityUtil;
import unnamed.AppStateUtil;
import unnamed.LogUtil;
import unnamed.PrefUtil;
import unnamed.SubscribeUtil;
import unnamed.DrawableSpan;
import unnamed.PageRefUtil;
import unnamed.ImageScaleType;
import unnamed.NumberFormatUtil;
import unnamed.ChannelJumpUtil;
import unnamed.ToastUtil;
import unnamed.ItemClickParams;
import unnamed.ActivityUtil;
import unnamed.TextViewStyler;
import unnamed.ActivityUtil2;

/**
 * Rendering and navigation helpers for channel list items.
 */
public class ChannelItemRenderUtil {
    public static final int VALUE_10 = 10;
    public static final int VALUE_14 = 14;
    public static final int ITEM_219 = 219;
    public static final int VALUE_4 = 4;
    public static final int VALUE_0 = 0;
    public static final int PAGE_1 = 1;
    public static final int VALUE_9 = 9;
    /**
     * This is evaluated once, when the class loads.
     */
    public static boolean isMi2 = "MI 2".equals(Build.MODEL);
    public static PopupWindow popupWindow = null;
    // Whether the download confirmation dialog may still be shown
    public static boolean isEnabled = true;

    /**
     * A missing item or subscription, or forbidFollow equal to "1", hides the button completely.
     */
    public static void bindFollowButton(Context context, ChannelItemBean item, TextView followView, Channel channel,
                                        String pageRef) {
        if (item == null) {
            followView.setVisibility(View.GONE);
            return;
        }
        SubscribeBean subscribe = item.getSubscribe();
        if (subscribe != null) {
            // "1" means following is forbidden for this source
            if (subscribe.getForbidFollow() != null && TextUtils.equals(subscribe.getForbidFollow(), "1")) {
                followView.setVisibility(View.GONE);
                return;
            }
            followView.setVisibility(View.VISIBLE);
            String cid = subscribe.getCateid();
            String type = subscribe.getType();
            String followId = subscribe.getFollowId();
            boolean followed = SubscribeUtil.isFollowed(followId);
            // This listener is built before the callback so that a successful subscribe can switch
            // the button to the "followed" state. The button keeps the same click behaviour as an
            // item that was already followed.
            View.OnClickListener followedListener =
                    v -> handleFollowedClick(context, item, null, channel, followView, pageRef);
            SubscribeUtil.SubscribeCallback callback = new SubscribeUtil.SubscribeCallback() {
                @Override
                public void onSuccess() {
                    item.setHasSubscription(true);
                    followView.setText(context.getResources().getString(R.string.string_followed));
                    followView.setTextColor(context.getResources().getColor(R.color.day_9E9E9E_night_626266));
                    followView.setOnClickListener(followedListener);
                    // Statistics are keyed by the category id (cid), while the subscribe request
                    // itself uses followId.
                    ActionStatistic.newActionStatistic().addId(cid).addPty(StatisticUtil.StatisticPageType.ch.toString())
                            .addType(StatisticUtil.StatisticRecordAction.btnsub).start();
                    ActionBean actionBean = new ActionBean();
                    actionBean.setType(StatisticUtil.StatisticRecordAction.btnsub.toString());
                    actionBean.setId(cid);
                    actionBean.setPty(StatisticUtil.StatisticPageType.ch.toString());
                    BackendStatistic.sendStatistic(BackendStatistic.StatisticType.ACTION, actionBean);
                    // This local broadcast lets other screens refresh their follower count after a
                    // successful follow.
                    Intent intent = new Intent("android.intent.action.UPDATE_FOLLOWNUM");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

                @Override
                public void onFail() {
                }
            };
            // The item's flag is refreshed from the current follow state on every bind, which
            // overrides any value the item carried.
            item.setHasSubscription(followed);
            if (followed) {
                followView.setText(context.getResources().getString(R.string.string_followed));
                followView.setTextColor(context.getResources().getColor(R.color.day_9E9E9E_night_626266));
                followView.setOnClickListener(followedListener);
            } else {
                followView.setText(context.getResources().getString(R.string.string_follow));
                followView.setTextColor(context.getResources().getColor(R.color.day_F54343_night_D33939));
                followView.setOnClickListener(v -> {
                    SubParamsBean params = new SubParamsBean();
                    params.setContext(context);
                    params.setFollowId(followId);
                    params.setType(type);
                    params.setStatisticId(item.getStaticId());
                    params.setCallback(callback);
                    SubscribeUtil.subscribe(params);
                });
            }
        } else {
            followView.setVisibility(View.GONE);
        }
    }

    public static void openWebPage(Context context, String url, String dpl) {
        // The jump proceeds when either the URL or the deep link is present, so "URL" may be
        // passed as null or empty.
        if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(dpl)) {
            Extension data = new Extension();
            data.setType("web");
            Bundle bundle = new Bundle();
            bundle.putString("URL", url);
            data.setDplUrl(dpl);
            ChannelJumpUtil.jump(context, data, 1, null, bundle);

        }
    }

    /**
     * This does nothing unless the context resolves to a BaseFragmentActivity.
     */
    public static void applyFragmentFlag(boolean flag, Context context) {
        Activity activity = ActivityUtil2.getActivity(context);
        if (activity != null) {
            if (activity instanceof BaseFragmentActivity) {
                BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) activity;
                baseFragmentActivity.setFragmentFlag(flag);
            }

        }
    }

    /**
     * The item must not be null. A missing channel gives an empty channel id, and that same id is
     * used as the comment verify value.
     */
    public static CommentParamBean buildCommentParams(ChannelItemBean item, Channel channel) {
        String cid = "";
        if (channel != null) {
            cid = channel.getId();
        }

        SubscribeBean subscribeBean = item.getSubscribe();
        String src = null;
        if (subscribeBean != null) {
            src = subscribeBean.getCateid();
        }

        Extension link = item.getLink();
        String linkType = null;
        String linkUrl = null;
        if (link != null) {
            linkType = link.getType();
            linkUrl = link.getUrl();
        }
        String documentId =item.getDocumentId();

        return (CommentParamBean.newCommentParamBean()
                .articleType(linkType)
                .articleId(documentId)
                .articleUrl(linkUrl)
                .addShareUrl(item.getShareUrl())
                .addNewShareInfoBean(item.getShareInfo())
                .title(item.getTitle())
                .commentURL(item.getCommentsUrl())
                .channelId(cid)
                .commentVerify(cid)
                .staID(item.getStaticId())
                .recomToken(item.getRecomToken())
                .simID(item.getSimId())
                .src(src)
                .addRefType(item.getReftype())
                .addPageType(link != null ? PageRefUtil.getPageType(link.getType()) : null)
                .addPageRef(item.getPageRef())
                .addRefShowType(PageRefUtil.getRefShowType(item))
                .addDocThumbnail(item.getThumbnail()))
                .build();
    }

    public static void openAppOrDownload(Context context, String schema, String url) {
        // Non-Activity contexts are ignored because a dialog needs an Activity window.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (!TextUtils.isEmpty(schema) && !activity.isFinishing()) {
            // The installed state is refreshed before it is read, so the check reflects the app
            // being installed or removed since the last call.
            AppStateUtil.refreshState();
            if (AppStateUtil.isAppInstalled) {
                Uri uri = Uri.parse(schema);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            } else {
                // Once the user confirms a download, this static flag stays false for the rest of
                // the process, and later calls only show the "downloading" toast. Nothing in this
                // class sets it back to true. Choosing "否" leaves it true, so the dialog appears
                // again next time.
                if (isEnabled) {
                    AppDialogUtil.showConfirmDialog(activity,
                            IfengNewsApp.getInstance().getString(R.string.ifeng_video_app_load_dialog_title),
                            IfengNewsApp.getInstance().getString(R.string.ifeng_video_app_load_dialog_title),
                            "是", "否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isEnabled = false;
                                    startDownload(activity, url);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }
                    );

                } else {
                    ToastUtil.show(activity, "正在下载");
                }

            }
        }
    }

    public static void openSubscriptionDetail(Context context, ChannelItemBean item, Channel channel) {

        // Nothing opens unless the item has a subscription with a non-empty category id.
        if (item != null
                && item.getSubscribe() != null
                && !TextUtils.isEmpty(item.getSubscribe().getCateid())) {
            final String cid = item.getSubscribe().getCateid();
            final String type = item.getSubscribe().getType();
            final String name = item.getSubscribe().getCatename();
            final String desc = item.getSubscribe().getDescription();
            final String redirectTab = item.getSubscribe().getRedirectTab();
            // Without a channel, the statistics ref falls back to the "other" page type.
            String channelId = channel != null ? channel.getId() : StatisticUtil.StatisticPageType.other.toString();
            SubscriptionDetailNewActivity.startActivity(context, type, cid, name, desc, channelId, redirectTab);
        }
    }

    public static void bindRecomTag(Context context, Object item, TextView title, RecomTag recomTag) {
        // The title is set before any check, so it is refreshed even when no tag is drawn. The tag
        // is then built in front of this freshly set text.
        setTitleText(context, item, title);
        if (recomTag == null) {
            return;
        }

        String tagText = recomTag.getText();
        if (TextUtils.isEmpty(tagText)) {
            return;
        }

        int bgColor = 0;
        int borderColor = 0;
        int fontColor = ContextCompat.getColor(context, R.color.day_F54343_night_D33939);
        // Color.parseColor throws IllegalArgumentException on an unparsable string. A colour left
        // at 0 is fully transparent.
        if (recomTag.hasBg()) {
            bgColor = Color.parseColor(NightModeUtil.isNightMode() ? recomTag.getBgNightColor() : recomTag.getBgColor());
        }
        if (recomTag.hasBorder()) {
            borderColor = Color.parseColor(NightModeUtil.isNightMode() ? recomTag.getBorderNightColor() : recomTag.getBorderColor());
        }

        // The font colour overrides the default only when both the day and the night value are
        // present. This means one theme never falls back to the default while the other uses a
        // server colour.
        if (!TextUtils.isEmpty(recomTag.getFontColor()) && !TextUtils.isEmpty(recomTag.getFontNightColor())) {
            fontColor = Color.parseColor(NightModeUtil.isNightMode() ? recomTag.getFontNightColor() : recomTag.getFontColor());
        }

        CharSequence originalTitle = title.getText();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(tagText);
        TagSpan tagSpan = new TagSpan(context, borderColor, bgColor, fontColor, 0, true);
        ssb.append(" ");
        ssb.append(originalTitle);
        ssb.setSpan(tagSpan, 0, tagText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (originalTitle instanceof Spanned) {
            // The tag text and one space come before the original title, so the title part starts
            // at tagText.length() + 1. With tag "Hot" the title starts at index 4.
            ssb.setSpan(originalTitle, tagText.length() + 1, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        title.setText(ssb);
    }

    public static void recordAdClick(ArrayList<String> urls, Extension link) {
        recordAdClick(urls, link, null, null, null, null);
    }

    /**
     * The children are bound first because the container's visibility is derived from theirs. It
     * is shown if at least one of them is not GONE. Both children must not be null.
     */
    public static void bindSubscribeViews(ChannelItemBean item, LinearLayout periphery, TextView subTitle, TextView allComments) {
        bindSubtitle(subTitle, item);
        bindCommentsAll(item, allComments);
        if (periphery != null) {
            periphery.setVisibility(subTitle.getVisibility() != View.GONE
                    || allComments.getVisibility() != View.GONE ? View.VISIBLE : View.GONE);
        }
    }

    public static void bindRecomTagStyle(Context context, ChannelStyle channelStyle, @Nullable LinearLayout recomTagContainer,
                                         GalleryListRecyclingImageView recomTagIcon, TextView recomTagText) {
        if (context != null && channelStyle != null) {
            RecomTag recomTag = channelStyle.getRecomTag();
            if (recomTag != null) {
                String recomTagTextContent = recomTag.getText();
                String recomTagIconUrl = recomTag.getIcon();
                String recomTagIconnightUrl = recomTag.getIconNight();
                // Text takes priority over the icon. The icon is used only when both the day and
                // the night URL are network URLs; otherwise the whole container is hidden.
                if (!TextUtils.isEmpty(recomTag.getText())) {
                    ActivityUtil.setVisibility(recomTagContainer, View.VISIBLE);
                    recomTagIcon.setVisibility(View.GONE);
                    recomTagText.setVisibility(View.VISIBLE);

                    int bgColor = 0;
                    int borderColor = 0;
                    int fontColor = ContextCompat.getColor(context, R.color.day_F54343_night_D33939);
                    if (recomTag.hasBg()) {
                        bgColor = Color.parseColor(NightModeUtil.isNightMode() ? recomTag.getBgNightColor() : recomTag.getBgColor());
                    }
                    if (recomTag.hasBorder()) {
                        borderColor = Color.parseColor(NightModeUtil.isNightMode() ? recomTag.getBorderNightColor() : recomTag.getBorderColor());
                    }
                    if (!TextUtils.isEmpty(recomTag.getFontColor()) && !TextUtils.isEmpty(recomTag.getFontNightColor())) {
                        fontColor = Color.parseColor(NightModeUtil.isNightMode() ? recomTag.getFontNightColor() : recomTag.getFontColor());
                    }
                    // The text view's background must be a GradientDrawable, or this cast throws
                    // ClassCastException. The drawable is changed in place and then set back on
                    // the view.
                    GradientDrawable gradientDrawable = (GradientDrawable) recomTagText.getBackground();
                    gradientDrawable.setColor(bgColor);
                    if (recomTag.hasBorder()) {
                        // The stroke width is 1 pixel, not a density-scaled value.
                        gradientDrawable.setStroke(1, borderColor);
                    }
                    recomTagText.setBackground(gradientDrawable);
                    recomTagText.setTextColor(fontColor);
                    recomTagText.setText(recomTagTextContent);
                } else if (URLUtil.isNetworkUrl(recomTagIconUrl) && URLUtil.isNetworkUrl(recomTagIconnightUrl)) {
                    ActivityUtil.setVisibility(recomTagContainer, View.VISIBLE);
                    recomTagText.setVisibility(View.GONE);
                    recomTagIcon.setVisibility(View.VISIBLE);
                    recomTagIcon.setImageUrl(NightModeUtil.isNightMode() ? recomTagIconnightUrl : recomTagIconUrl);
                } else {
                    ActivityUtil.setVisibility(recomTagContainer, View.GONE);
                }
            } else {
                ActivityUtil.setVisibility(recomTagContainer, View.GONE);
            }
        } else {
            ActivityUtil.setVisibility(recomTagContainer, View.GONE);
        }
    }

    public static void bindTitle(Context context, ChannelItemBean item, TextView titleView) {
        String title = item.getTitle();
        int titleColor = item.getTitleColor(context);
        // Line breaks are removed so the title renders as one run of text. A null or empty title
        // is passed through unchanged.
        String text = !TextUtils.isEmpty(title) ? title.replace("\n", "").replace("\r", "") : title;
        titleView.setTextColor(titleColor);
        titleView.setText(text);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public static void bindVideoSeries(Context context, LinearLayout seriesLayout, LinearLayout tagLayout,
                                       GalleryListRecyclingImageView tagIcon, TextView tagText, TextView seriesName,
                                       ChannelItemBean item, String pageRef, Channel channel) {
        // If any view or the item is null, nothing is changed, not even the visibility of
        // seriesLayout.
        if (seriesLayout != null && tagLayout != null && tagIcon != null && tagText != null && seriesName != null
                && item != null) {
            VideoSeriesBean videoSeries = item.getVideoSeries();
            // The name must be non-blank after trimming, but it is displayed untrimmed.
            if (videoSeries != null && videoSeries.getName() != null && !TextUtils.isEmpty(videoSeries.getName().trim())) {
                seriesLayout.setVisibility(View.VISIBLE);
                String iconUrl;
                if (isNightTheme()) {
                    iconUrl = videoSeries.getIconNight();
                } else {
                    iconUrl = videoSeries.getIcon();
                }
                String tag = videoSeries.getTag();
                // The icon is shown only together with a tag. Without a tag, the whole tag row is
                // hidden.
                if (tag != null && !TextUtils.isEmpty(tag.trim())) {
                    tagLayout.setVisibility(View.VISIBLE);
                    tagText.setText(tag.trim());
                    if (!TextUtils.isEmpty(iconUrl)) {
                        tagIcon.setVisibility(View.VISIBLE);
                        tagIcon.setImageUrl(iconUrl);
                    } else {
                        tagIcon.setVisibility(View.GONE);
                    }
                } else {
                    tagLayout.setVisibility(View.GONE);
                }
                seriesName.setText(videoSeries.getName());
                seriesLayout.setOnClickListener(v -> {
                    ItemClickParams clickParams = new ItemClickParams(context, item);
                    clickParams.setChannel(channel);
                    clickParams.setClickView(v);
                    clickParams.setPageRef(pageRef);
                    // Prefer the series link, fall back to the item's own link
                    if (videoSeries.getLink() != null && !TextUtils.isEmpty(videoSeries.getLink().getUrl())) {
                        clickParams.setLink(videoSeries.getLink());
                    } else {
                        clickParams.setLink(item.getLink());
                    }
                    handleItemClick(clickParams);
                });
            } else {
                seriesLayout.setVisibility(View.GONE);
            }
        }
    }

    public static void openWeMediaPage(Context context, ChannelItemBean item, Channel channel){
        if (item != null && item.getSubscribe() != null ){
            SubscribeBean subscribe = item.getSubscribe();
            String cid = subscribe.getCateid();
            String name = subscribe.getCatename();
            String description = subscribe.getDescription();
            String redirectTab = subscribe.getRedirectTab();
            String channelId = channel != null ? channel.getId() : StatisticUtil.StatisticPageType.other.toString();
            String type;
            Extension link;
            // When the subscription carries its own link, that Extension object is changed in
            // place: its type and page ref are overwritten. Its type also takes precedence over
            // the subscription's type.
            if (item.getSubscribe().getLink() != null) {
                link = item.getSubscribe().getLink();
                type = link.getType();
            } else {
                type = item.getSubscribe().getType();
                link = new Extension();
            }
            // This applies to both branches, so an empty type from either the link or the
            // subscription becomes "weMedia".
            if (TextUtils.isEmpty(type)) {
                type = "weMedia";
            }
            link.setType(type);
            link.getPageStatisticBean().setRef(channelId);


            Bundle bundle = new Bundle();
            bundle.putString("ifeng.we.media.type", type);
            bundle.putString("ifeng.we.media.cid", cid);
            bundle.putString("ifeng.we.media.name", TextUtils.isEmpty(name) ? "" : name);
            bundle.putString("ifeng.we.media.desc", TextUtils.isEmpty(description) ? "" : description);
            bundle.putString("ifeng.we.media.page_from", redirectTab);

            ChannelJumpUtil.jump(context, link, PAGE_1, null, bundle);
        }
    }

    public static void bindVideoTitle(Context context, VideoInfo info, TextView titleView) {
        String title = info.getTitle();
        int titleColor = getTitleColor(context, info.getId());
        String text = !TextUtils.isEmpty(title) ? title.replace("\n", "").replace("\r", "") : title;
        titleView.setTextColor(titleColor);
        titleView.setText(text);
    }

    public static void bindUpComment(Context context, TextView title, String titleText, GalleryListRecyclingImageView people, SummaryBean bean) {
        // When there is no user role, the title view is left untouched, not cleared.
        if (bean != null && bean.getExt() != null && bean.getExt().getUserRole() != null) {

            SummaryExt.UserRole userRole =  bean.getExt().getUserRole();
            String faceImgUrl = userRole.getFaceImg();
            String nickName = userRole.getName();
            String fansLabel = userRole.getLevelName();
            String roleType = userRole.getLevel();

            if (TextUtils.isEmpty(faceImgUrl)) {
                people.setImageResource(R.drawable.up_comment_default_avatar);
            } else {
                ImageRequest.Builder requestBuilder;
                requestBuilder = new ImageRequest.Builder(context, faceImgUrl);
                ImageRequest imageRequest = requestBuilder
                        .placeholder(R.drawable.up_comment_default_avatar)
                        .error(R.drawable.up_comment_default_avatar)
                        .scaleType(ImageScaleType.CENTER_CROP)
                        .into(people)
                        .build();
                ImageLoader.load(imageRequest);
            }
            String role;
            int borderColorRes;
            int fontColorRes;
            role = TextUtils.isEmpty(roleType) ? "" : roleType;
            // Levels "2" and "3" have their own colours. Any other value, including an empty or
            // null level, uses the default colours.
            switch (role) {
                case "2":
                    borderColorRes = R.color.day_80516D91_night_807595B9;
                    fontColorRes = R.color.day_516D91_night_7595B9;
                    break;
                case "3":
                    borderColorRes = R.color.day_80108DA7_night_801CA4B3;
                    fontColorRes = R.color.day_108DA7_night_1CA4B3;
                    break;
                default:
                    borderColorRes = R.color.day_80BD974C_night_80B3965D;
                    fontColorRes = R.color.day_BD974C_night_B3965D;
                    break;
            }

            SpannableString ss = new SpannableString(titleText);

            // The nickname and level badge are laid out in a detached view and drawn to a bitmap.
            // If the bitmap is null, the title is shown without the image.
            View view = LayoutInflater.from(context).inflate(R.layout.channel_up_comment_create_bitmap_layout, null, false);
            if (view != null) {
                TextView names = (TextView) view.findViewById(R.id.tv_channel_up_comment_nickname);
                TextView levelName = (TextView) view.findViewById(R.id.tv_channel_up_comment_level_name);
                names.setText(nickName);
                if (fansLabel != null && !TextUtils.isEmpty(fansLabel.trim())) {

                    levelName.setTextColor(context.getResources().getColor(fontColorRes));
                    GradientDrawable myGrad = (GradientDrawable) levelName.getBackground();
                    myGrad.setStroke(DensityUtil.dip2px(0.5f), context.getResources().getColor(borderColorRes));
                    String levelRole = fansLabel.trim();
                    // The level label is capped at five characters, so "abcdefg" shows as "abcde".
                    levelName.setText(levelRole.length() > 5 ? levelRole.substring(0,5) : levelRole);

                } else {
                    levelName.setVisibility(View.GONE);
                }

                if (view != null) {
                    // Render the nickname and level badge into an image placed at the start of the text
                    Bitmap bitmap = NumberFormatUtil.viewToBitmap(context, view, 800, 800);
                    if (bitmap != null) {
                        Drawable draw = new BitmapDrawable(bitmap);
                        draw.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        // The image replaces the first character of titleText, so callers must
                        // reserve that character for it. An empty titleText makes this span range
                        // invalid and setSpan throws.
                        ss.setSpan(new DrawableSpan(draw), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }

            }
            title.setText(ss);
        }
    }

    @SuppressLint("SetTextI18n")
    public static boolean bindFollowCount(TextView followerShow, String followCount) {
        // Only an empty value or exactly "0" hides the view; a string such as "00" is still shown.
        // The return value tells whether the count is visible.
        if (TextUtils.isEmpty(followCount) || "0".equals(followCount)) {
            followerShow.setVisibility(View.GONE);
            return false;
        } else {
            followerShow.setVisibility(View.VISIBLE);
            followerShow.setText(NumberFormatUtil.formatCount(followCount) + "关注");
            TextViewStyler.applyStyle(followerShow);
        }
        return true;
    }

    public static void showVideoSettingTip(Context context, Handler handler, VideoInfo item, TextView tip) {
        // "count" is passed to shouldShowVideoTip to decide whether to show the tip. "sum" is a
        // total compared with Config.unreadCount; once it reaches that limit the tip never shows
        // again. Both counters go up each time the tip is shown here.
        int count = PrefUtil.getInt(context, "video_setting_tip_count", 0);
        int sum = PrefUtil.getInt(context, "video_setting_tip_sum_count", 0);
        LogUtil.d("showConfig_sum", sum + "/" + Config.unreadCount);
        if (sum >= Config.unreadCount || !ActivityUtil2.shouldShowVideoTip(context, item.getVideoType(), count)) {
            tip.setVisibility(View.GONE);
            return;
        }
        tip.setVisibility(View.VISIBLE);
        String tips = context.getString(R.string.video_setting_tip);
        SpannableString info = new SpannableString(tips);
        // Only the last three characters of the tip string are coloured, so the string resource
        // must be at least three characters long.
        info.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.day_3091F5_night_2A7FD3)), tips.length() - 3, tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tip.setText(info);
        tip.setOnClickListener(v -> {
            tip.setVisibility(View.GONE);
            Extension extension = new Extension();
            extension.setType("videoSetting");
            ChannelJumpUtil.jumpSimple(context, extension, 1, null);
        });
        // Both counters are written before the tip is clicked or hidden, so every display counts,
        // including ones the user never notices.
        PrefUtil.putInt(context, "video_setting_tip_count", ++count);
        PrefUtil.putInt(context, "video_setting_tip_sum_count", ++sum);
        if (tip.getVisibility() == View.VISIBLE) {
            handler.postDelayed(() -> tip.setVisibility(View.GONE), Config.AUTO_HIDE_MENU_TIME);
        }
    }
}
