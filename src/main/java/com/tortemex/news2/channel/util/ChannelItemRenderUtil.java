/*
 * Binds channel feed data, mostly ChannelItemBean but also subscription, comment, video and
 * summary beans, onto Android views such as titles, tags, counts, thumbnails, dividers, vote
 * blocks and subscription headers. Click helpers like bindItem pack their inputs into
 * ItemClickParams for handleItemClick. handleItemClick fills the Extension's PageStatisticBean and
 * a Bundle, and lets handleHikevAppClick or handleAdClick take over. Otherwise it opens the target
 * through LinkRouter, records ad clicks and marks the document read. Ad reporting runs through
 * recordAdClick, parseAdUrls and reportAdExposure. Public static fields here and AppConfig values
 * such as returnLabelStaticId and the played dynamic-ad ids are process-wide state shared by these
 * calls.
 */
package com.tortemex.news2.channel.util;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.tortemex.news2.Config;
import com.tortemex.news2.R;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.bean.Args;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.DocSize;
import com.tortemex.news2.bean.SubItemInfo;
import com.tortemex.news2.bean.SubscriptionCategoryInfo;
import com.tortemex.news2.bean.module_list.ShareInfoBean;
import com.tortemex.news2.bean.statistics.PushMessageBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.Ifengnews;
import com.tortemex.news2.comment.new_comment.User_role;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.SyncShareParamBean;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.view.FloatPushView;
import com.tortemex.news2.widget.UserHeadLayout;
import java.util.ArrayList;
import java.util.List;
import unnamed.AppConfig;
import unnamed.DeviceInfoUtils;
import unnamed.ViewUtils;
import unnamed.LinkRouter;
import unnamed.ModuleDataUtils;
import unnamed.AppDownloadManager;
import unnamed.NewsTimeFormat;
import unnamed.DateUtil;
import unnamed.ItemClickParams;
import unnamed.DislikeController;
import unnamed.ChannelCardBase;
import unnamed.ActivityUtil;
import unnamed.AppStateUtil;
import unnamed.UserGrowthToast;
import unnamed.ListUtils;
import unnamed.PrefUtil;
import unnamed.ReadTimingBridge;
import unnamed.DrawableUtil;
import unnamed.ShareParamFactory;
import unnamed.ShareDialog2;
import unnamed.ShareHandler;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.widget.LinearLayout;
import androidx.fragment.app.FragmentActivity;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.SurveyList;
import com.tortemex.news2.bean.statistics.ActionBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.LiveExtBean;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.commons.statistic.BackendStatistic;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.widget.AutoSplitTextView;
import unnamed.ClickThrottle;
import unnamed.SurveyVoteContainer;
import unnamed.DensityUtil;
import unnamed.LogUtil;
import unnamed.SurveyCommentGuide;
import unnamed.InfoFlowManager;
import unnamed.DeviceUtil;
import unnamed.LayoutUtils;
import unnamed.UrlEncoder;
import unnamed.ChannelFragmentFactory;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.TypedValue;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.tortemex.news2.activity.Aggregate24HoursActivity;
import com.tortemex.news2.activity.SearchChannelActivity;
import com.tortemex.news2.activity.SubscriptionDetailNewActivity;
import com.tortemex.news2.activity.TVColumnWemediaCenterActivity;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.entity.RecomTag;
import com.tortemex.news2.channel.entity.SeriesTagBean;
import com.tortemex.news2.channel.holder.BigImgAnimAdvViewHolder;
import com.tortemex.news2.channel.holder.SlideChannelViewHolder;
import com.tortemex.news2.plutus.core.model.bean.AdIcon;
import com.tortemex.news2.search.SearchActivity;
import com.tortemex.news2.util.FontUtils;
import com.tortemex.news2.widget.ChannelRecyclerList;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import unnamed.ImageLoadCallback2;
import unnamed.AuthorSpan;
import unnamed.ImageCropHelper;
import unnamed.ExtendedImageRequest;
import unnamed.AdEntity;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.IntParser;
import unnamed.DialogHelper;
import unnamed.EmojiSpanParser;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import com.tortemex.news2.activity.UserMainActivity;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.SummaryBean;
import com.tortemex.news2.bean.TopLabelBean;
import com.tortemex.news2.channel.entity.PhVideoUnit;
import com.tortemex.news2.module_list.ItemLineTheme;
import unnamed.ThemeUtil2;
import unnamed.GifManager;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import androidx.core.content.ContextCompat;
import com.tortemex.news2.bean.statistics.AdClickBean;
import com.tortemex.news2.bean.statistics.AdClickExposure;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.util.download.extend.apk.DownloadParam;
import com.tortemex.news2.widget.DoubleImgADView;
import unnamed.VideoUtils;
import unnamed.AdExposureReporter;
import unnamed.ApkDownloadManager;
import unnamed.ContextUtil;
import unnamed.RoundedTagSpan;
import unnamed.VoteContainer;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.webkit.URLUtil;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.SummaryExt;
import com.tortemex.news2.channel.entity.VideoSeriesBean;
import com.jaltavia.app.BaseFragmentActivity;
import unnamed.PillTagSpan;
import unnamed.SubscribeManager;
import unnamed.VerticalCenterImageSpan;
import unnamed.ImageScaleType;
import unnamed.ToastUtil;
import android.text.style.UnderlineSpan;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import com.tortemex.news2.bean.ShareScreenCardBean;
import com.tortemex.news2.bean.module_list.FooterBean;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.channel.entity.ImageCropInfo;
import com.tortemex.news2.usercenter.utils.UserSecureParam;
import com.tortemex.news2.widget.CollapsibleTextView;
import java.util.HashMap;
import java.util.Map;
import org.jetbrains.annotations.NotNull;
import unnamed.AppSettings;
import unnamed.UrlBuilder;
import unnamed.OffsetImageSpan;
import unnamed.ChannelItemConverter;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.UserAccountPrefs;
import unnamed.ResponseParsers;
import android.graphics.Rect;
import android.text.InputFilter;
import android.view.TouchDelegate;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.tortemex.news2.bean.ChannelFreshComment;
import com.tortemex.news2.channel.entity.ImageList;
import com.tortemex.news2.channel.holder.NormalChannelViewHolder;
import com.tortemex.news2.comment.CommentRecyclerAdapter;
import com.tortemex.news2.widget.LikeHeartView;
import unnamed.CommentItem;
import unnamed.LikeTouchManager;
import unnamed.ColorValidator;
import unnamed.DownloadManager;
import unnamed.ImageTintUtil;
import unnamed.LikeHeartClickListener;
import unnamed.LikeRecordUtil;


/**
 * 列表数据展示工具类。
 */
public class ChannelItemRenderUtil {

    public static final int CODE_NONE = -1;
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    /**
     * VIP_TAG and FREE_TAG repeat the texts of TAG_VIP and TAG_FREE further down. The VIP/Free
     * drawing helpers compare tags against those later constants with equalsIgnoreCase, so "VIP"
     * and "vip" both match.
     */
    public static final String VIP_TAG = "vip";
    public static final String FREE_TAG = "free";
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_11_ALT = 11;
    public static final int CODE_14 = 14;
    public static final int CODE_219 = 219;

    //记录 Mi 2/MI 4 手机的标记
    public static boolean isMi2 = "MI 2".equals(Build.MODEL);
    /**
     * Both device flags are read once, when the class is loaded. isMi2 above needs an exact match
     * of Build.MODEL, while this flag matches any model string that contains the text.
     * setTitleText checks both before LayoutUtils applies its own size.
     */
    public static boolean isMi4 = Build.MODEL.contains("MI 4");
    /**
     * Process-wide popup handle. dismissPopups dismisses it, together with attachedPopupWindow,
     * when it is showing, and then nulls both fields.
     */
    public static PopupWindow popupWindow = null;
    public static PopupWindow secondPopupWindow = null;
    public static int stateValue;
    /**
     * Starts true. openAppOrDownload clears it when the user confirms the download dialog. After
     * that, later calls show a downloading toast instead of the dialog for the rest of the
     * process.
     */
    public static boolean isEnabled = true;

    /**
     * Maps a comment font size to an emoji size dimension. Sizes 11, 15, 16 and 17 have their own
     * dimensions; 14 and every other value, e.g. 12 or 20, use the 14sp dimension.
     * buildScaledSpannable multiplies this result by the font scale when asked to.
     */
    public static int getCommentEmojiSize(Context context, int fontSize) {
        switch (fontSize) {
            case 11:
                return context.getResources().getDimensionPixelSize(R.dimen.comment_emoji_size_for_11dp);
            case 15:
                return context.getResources().getDimensionPixelSize(R.dimen.comment_emoji_size_for_15dp);
            case 16:
                return context.getResources().getDimensionPixelSize(R.dimen.comment_emoji_size_for_16sp);
            case 17:
                return context.getResources().getDimensionPixelSize(R.dimen.comment_emoji_size_for_17dp);
            case 14:
            default:
                return context.getResources().getDimensionPixelSize(R.dimen.comment_emoji_size_for_14sp);
        }
    }

    /**
     * Resolves the sub-text colour from the view's context and hands it to applyReadedTextColor. A
     * null view returns before any read mark is stored.
     */
    public static void setReadedTextColor(TextView textView, String staticId) {
        if (textView == null) {
            return;
        }
        int color = getSubTextColor(textView.getContext());
        applyReadedTextColor(textView, staticId, color);
    }

    /**
     * 绑定订阅源的头
     */
    public static void bindSubscribeHead(Context context, Object bean, RelativeLayout headerView, Channel
            mCurrentChannel, String mChId) {
        // Shows a subscription header above the item. Beans that are not ChannelItemBean return
        // with the header's visibility untouched. A missing context or subscription, or showLogo()
        // being false, hides the header.
        if (headerView == null) {
            return;
        }
        if (!(bean instanceof ChannelItemBean)) {
            return;
        }
        ChannelItemBean channelItemBean = (ChannelItemBean) bean;
        if (context == null || channelItemBean.getSubscribe() == null
                || !channelItemBean.getSubscribe().showLogo()) {
            headerView.setVisibility(View.GONE);
            return;
        }
        UserHeadLayout icon = (UserHeadLayout) headerView.findViewById(R.id.user_head_layout);
        TextView title = (TextView) headerView.findViewById(R.id.user_nick_name);
        TextView des = (TextView) headerView.findViewById(R.id.introduction);
        TextView followView = (TextView) headerView.findViewById(R.id.header_user_follow);

        // The description view may be absent, since renderSubscribeHeader checks it for null. The
        // icon, name and follow button are required, and the header is hidden without them.
        if (icon == null || title == null || followView == null) {
            headerView.setVisibility(View.GONE);
            return;
        }
        headerView.setVisibility(View.VISIBLE);
        // The follow button is bound before the header. renderSubscribeHeader then runs with no
        // original-name or source views, a 14-character limit and isUp false, so taps on the
        // avatar or name open the subscription detail page.
        bindFollowButton(context, channelItemBean, followView, mCurrentChannel, mChId);
        renderSubscribeHeader(context, icon, title, des, channelItemBean, mCurrentChannel, null, null, 14, false);
    }

    /**
     * Maps a label key to a bundled drawable. A null or blank key returns without touching
     * visibility, and an unknown key hides the view. Matching uses the untrimmed key, so "
     * hotLabel_hot" goes to the default branch. renderTopLabel makes the view visible before
     * calling this.
     */
    public static void showHotLabelImage(ImageView view, String hotLabel) {
        if (view == null || TextUtils.isEmpty(hotLabel) || TextUtils.isEmpty(hotLabel.trim())) {
            return;
        }
        switch (hotLabel) {
            case "hotLabel_hot":
                view.setImageResource(R.drawable.hotlabel_hot);
                break;
            case "hotLabel_like":
                view.setImageResource(R.drawable.hotlabel_like);
                break;
            case "hotLabel_exclusive":
                view.setImageResource(R.drawable.hotlabel_exclusive);
                break;
            case "hotLabel_original":
                view.setImageResource(R.drawable.hotlabel_original);
                break;
            case "hotLabel_theme":
                view.setImageResource(R.drawable.hotlabel_theme);
                break;
            case "hotLabel_track":
                view.setImageResource(R.drawable.hotlabel_track);
                break;
            case "hotLabel_root":
                view.setImageResource(R.drawable.hotlabel_root);
                break;
            case "hotLabel_prime":
                view.setImageResource(R.drawable.hotlabel_prime);
                break;
            case "hotLabel_arrow":
                view.setImageResource(R.drawable.hotlabel_arrow);
                break;
            case "hotLabel_video1":
                view.setImageResource(R.drawable.hotlabel_video1);
                break;
            case "hotLabel_video2":
                view.setImageResource(R.drawable.hotlabel_video2);
                break;
            case "hotLabel_video3":
                view.setImageResource(R.drawable.hotlabel_video3);
                break;
            default:
                view.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Picks the comment body text size dimension. Sizes 15, 16 and 17 have their own dimensions;
     * 14 and any other value, e.g. 13, fall back to comment_content_size_second.
     */
    public static int getCommentContentSize(Context context, int fontSize) {
        int contentSize;
        switch (fontSize) {
            case 15:
                contentSize = context.getResources().getDimensionPixelSize(R.dimen.comment_edittext_content_size);
                break;
            case 17:
                contentSize = context.getResources().getDimensionPixelSize(R.dimen.comment_content_17_size);
                break;
            case 16:
                contentSize = context.getResources().getDimensionPixelSize(R.dimen.comment_content_size);
                break;
            case 14:
            default:
                contentSize = context.getResources().getDimensionPixelSize(R.dimen.comment_content_size_second);
                break;
        }
        return contentSize;

    }

    /**
     * Marks staticId read and recolours the view once. An empty id, or one already read, returns
     * without touching the colour, so a title that was already read keeps whatever colour it was
     * bound with. A null view still gets the id marked read.
     */
    public static void applyReadedTextColor(TextView textView, String staticId, final int color) {
        if (TextUtils.isEmpty(staticId) || ReadTimingBridge.isRead(staticId)) {
            return;
        }
        ReadTimingBridge.markReaded(staticId);
        if (textView != null) {
            // The colour change runs 100 ms later on the view's message queue. The read mark was
            // stored just before, so it is already in place when the colour changes.
            textView.postDelayed(() -> textView.setTextColor(color), 100);
        }
    }

    /**
     * Wires the dislike/delete popup for a list row. The row is the trigger, iv_item_del is the
     * anchor and del_click is the close view. A row without those ids passes null views on to
     * DislikeController.
     */
    public static void bindDeleteButton(ChannelCardBase.ChannelCardListener callback, View convertView,
                                        ItemData itemData, Context context, int pos, Channel channel) {
        if (convertView == null) {
            return;
        }
        View delBtn = convertView.findViewById(R.id.iv_item_del);
        View delListener = convertView.findViewById(R.id.del_click);
        DislikeController.newBuilder(context)
                .setCallback(callback)
                .setTriggerView(convertView)
                .setAnchorView(delBtn)
                .setCloseView(delListener)
                .setPosition(pos)
                .setChannel(channel)
                .setItemData(itemData)
                .show();
    }

    /**
     * Shows a comment reminder float at most once per interval. Each precondition must hold or the
     * method returns silently: a context, a state that is not restricted, a push bean with a
     * comment, a title and a non-empty interval list.
     */
    public static void showRemindPush(Context context, String tag) {
        if (context == null || AppStateUtil.isRestricted()) {
            return;
        }
        PushMessageBean pushMessage = AppConfig.pushMessageBean;
        if (pushMessage == null || pushMessage.getComment() == null) {
            return;
        }

        String title = pushMessage.getComment().getTitle();
        if (TextUtils.isEmpty(title)) {
            return;
        }
        List<Integer> remiInte = pushMessage.getComment().getRemiInte();
        if (remiInte == null || remiInte.isEmpty()) {
            return;
        }
        // Only the first interval in the list is used, and a first interval of 0 turns the
        // reminder off.
        int interval = remiInte.get(0);
        if (interval == 0) {
            return;
        }
        long lastTime = PrefUtil.getLastPushTime();
        // The elapsed milliseconds are scaled down by AppConfig.remindIntervalUnit before being compared
        // with the interval. For example, with a divisor of 1000 and a first interval of 3600, a
        // gap of 7,200,000 ms gives 7200, which is above 3600, so the reminder fires. A stored
        // time of 0 means it has never fired, so it fires at once.
        float diff = (System.currentTimeMillis() - lastTime) / AppConfig.remindIntervalUnit;
        if (lastTime == 0 || diff > interval) {
            // The time is stored before the float is shown, so the next call measures its gap from
            // this moment.
            PrefUtil.setLastPushTime(System.currentTimeMillis());
            UserGrowthToast.showFloatPush(context, title, true, tag);
        }
    }

    /**
     * Returns the text for the source slot. For a ChannelItemBean, a non-empty tip wins and clears
     * tvSrc's compound drawables; otherwise the display comment count text is returned.
     * Subscription beans return their comment total, and other objects give an empty string.
     */
    public static String getSourceText(Object obj, TextView tvSrc) {
        String sourceText = "";
        if (obj instanceof ChannelItemBean) {
            ChannelItemBean item = (ChannelItemBean) obj;
            // 优先显示tip字段
            if (!TextUtils.isEmpty(item.getTip())) {
                sourceText = item.getTip();
                if (tvSrc != null) {
                    tvSrc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            } else {
                sourceText = item.getShowCommentsall();
            }
        } else if (obj instanceof SubscriptionCategoryInfo) {
            // Only the first body entry is read, so the body must hold at least one element.
            SubItemInfo info = ((SubscriptionCategoryInfo) obj).getBody().get(0);
            sourceText = info.getCommentsall();
        } else if (obj instanceof SubItemInfo) {
            SubItemInfo info = (SubItemInfo) obj;
            sourceText = info.getCommentsall();
        }
        return sourceText;
    }

    /**
     * Returns the input list itself when there is no recorder or the list is null or empty.
     * Otherwise it returns a new list of the same length and order, with each URL passed through
     * recorder.parseAdUrl.
     */
    public static ArrayList<String> parseAdUrls(ArrayList<String> urls, AdClickPositionRecorder recorder) {
        if (recorder == null || ListUtils.isEmpty(urls)) {
            return urls;
        }
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            String url = recorder.parseAdUrl(urls.get(i));
            list.add(url);
        }
        return list;
    }

    /**
     * Hides the view for ChannelItemBean data only; other data leaves it as it is. The view must
     * be non-null when the data is a ChannelItemBean.
     */
    public static void hideImageForItem(Context context, Object obj, ImageView view) {
        if (obj == null || !(obj instanceof ChannelItemBean)) {
            return;
        }
        view.setVisibility(View.GONE);
    }

    /**
     * Opens the share dialog for an article. The thumbnail list holds one entry, which may be
     * null. The dialog's default URL is shareInfo.getSrc(), which shareItem fills with the
     * subscription category id. A null context or share info does nothing.
     */
    public static void doShare(Context context, ShareInfoBean shareInfo, SyncShareParamBean clipboardShareInfo, Channel channel) {
        if (shareInfo != null && context != null) {
            ArrayList<String> shareThumbList = new ArrayList<>();
            shareThumbList.add(shareInfo.getThumbnail());
            ShareHandler entrySharePlatform = new ShareHandler(context);
            ShareDialog2 mLoader = new ShareDialog2(context, entrySharePlatform, shareInfo.getWeburl(), shareInfo.getTitle(),
                    null, shareThumbList, shareInfo.getStaticId(), StatisticUtil.StatisticPageType
                    .wb_article, BaseShareUtil.ArticleType.other, null, channel, shareInfo.getRecomToken(),
                    shareInfo.getSimId(), clipboardShareInfo, shareInfo.getNewShareInfoBean(),
                    false, null, shareInfo.getDocumentId(), WeiboContentType.doc);
            mLoader.setDefaultUrl(shareInfo.getSrc());
            mLoader.show(context);
        }
    }

    /**
     * Builds the time label. Items where isArithmeticNews() is true and the ad show type is empty
     * prefer their own time string, falling back to formatUpdateTime when it is empty. Other
     * ChannelItemBeans use formatUpdateTime. Subscription data shows a relative time from
     * createtime, and other objects give "".
     */
    public static String getLabelText(Object obj) {
        String labelText = "";
        if (obj instanceof ChannelItemBean) {
            ChannelItemBean item = (ChannelItemBean) obj;
            if (item.isArithmeticNews() && TextUtils.isEmpty(item.getAdvShowType())) {
                labelText = item.getArithmeticNewsTimeStr();
                if (TextUtils.isEmpty(labelText)) {
                    labelText = NewsTimeFormat.formatUpdateTime(item);
                }
            } else {
                labelText = NewsTimeFormat.formatUpdateTime(item);
            }
        } else if (obj instanceof SubscriptionCategoryInfo) {
            SubItemInfo info = ((SubscriptionCategoryInfo) obj).getBody().get(0);
            labelText = NewsTimeFormat.formatRelativeTime(info.getCreatetime());
        } else if (obj instanceof SubItemInfo) {
            SubItemInfo info = (SubItemInfo) obj;
            labelText = NewsTimeFormat.formatRelativeTime(info.getCreatetime());
        }
        return labelText;
    }

    /**
     * Short form of bindItem with no args, hasData false and no extension override, so the item's
     * own link is the target.
     */
    public static void bindItem(Context context, Object bean, TextView topView, Channel channel, View title,
                                String tag) {
        bindItem(context, bean, topView, channel, title, tag, null, false, null);
    }

    /**
     * The icon is hidden first. specialEffects "1" and "2" show their own drawables. Any other
     * value, or a missing role, leaves the icon hidden.
     */
    public static void setSpecialEffectIcon(ImageView specialEffectImg, CommentNewItemBean
            item) {
        if (item == null || specialEffectImg == null) {
            return;
        }
        User_role userRole = item.getUser_role();
        specialEffectImg.setVisibility(View.GONE);
        if (userRole != null) {
            Ifengnews iFenghusanhu = userRole.getIfengnews();
            if (iFenghusanhu != null) {
                String specialEffects = iFenghusanhu.getSpecialEffects();
                if (TextUtils.equals("1", specialEffects)) {
                    specialEffectImg.setVisibility(View.VISIBLE);
                    specialEffectImg.setImageResource(R.drawable.special_effects_one);
                } else if (TextUtils.equals("2", specialEffects)) {
                    specialEffectImg.setVisibility(View.VISIBLE);
                    specialEffectImg.setImageResource(R.drawable.special_effects_two);
                } else {
                    specialEffectImg.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 分享列表条目
     */
    public static void shareItem(Context context, ChannelItemBean mItemEntity, Channel mCurrentChannel) {
        // Builds a ShareInfoBean from the item: the share title is preferred over the title, the
        // subscription category id becomes src, and the item link's web URL becomes weburl. A null
        // item or context returns before anything is built.
        if (mItemEntity == null || context == null) {
            return;
        }
        String title;
        ShareInfoBean shareInfo = new ShareInfoBean();
        shareInfo.setThumbnail(mItemEntity.getThumbnail());
        shareInfo.setStaticId(mItemEntity.getStaticId());
        shareInfo.setRecomToken(mItemEntity.getRecomToken());
        shareInfo.setSimId(mItemEntity.getSimId());
        shareInfo.setDocumentId(mItemEntity.getDocumentId());

        //添加返回给我们客户端的分享内容
        shareInfo.setNewShareInfoBean(mItemEntity.getShareInfo());

        String itemShareTitle = mItemEntity.getShareTitle();
        if (!TextUtils.isEmpty(itemShareTitle)) {
            title = itemShareTitle;
        } else {
            title = mItemEntity.getTitle();
        }
        shareInfo.setTitle(title);

        if (mItemEntity.getSubscribe() != null) {
            shareInfo.setSrc(mItemEntity.getSubscribe().getCateid());
        }

        Extension eCommerceBean = mItemEntity.getLink();
        if (eCommerceBean != null) {
            shareInfo.setWeburl(eCommerceBean.getWeburl());
        }
        shareInfo.setNewShareInfoBean(mItemEntity.getShareInfo());

        // The sync share parameters come from ShareParamFactory and reach doShare as its clipboard
        // share info.
        doShare(context, shareInfo, ShareParamFactory.getInstance().createShareParamForChannelItem(mItemEntity), mCurrentChannel);
    }

    /**
     * Packs the click inputs into ItemClickParams and runs handleItemClick. hasData becomes the
     * params flag, and eCommerceBean becomes the extension that overrides the item's own link when
     * it is non-null.
     */
    public static void bindItem(Context context, Object bean, TextView topView, Channel channel, View title,
                                String tag, Args args, boolean hasData, Extension eCommerceBean) {
        ItemClickParams params = new ItemClickParams(context, bean);
        params.setTextView(topView);
        params.setChannel(channel);
        params.setSecondView(title);
        params.setTag(tag);
        params.setFlag(hasData);
        params.setExtension(eCommerceBean);
        handleItemClick(params);
    }

    /**
     * Shows the live status text for ChannelItemBean items, using the item type as the style type.
     * Only text_live items with a live ext therefore get a text, and anything else hides the view.
     * The view must be non-null.
     */
    public static void bindLiveExtText(Context context, Object obj, TextView tvLiveExt) {
        if (obj == null || !(obj instanceof ChannelItemBean)) {
            tvLiveExt.setVisibility(View.GONE);
            return;
        }
        ChannelItemBean itemTagBean = (ChannelItemBean) obj;
        if (itemTagBean != null) {
            String liveExtText = getLiveStatusText(context, itemTagBean.getType(), itemTagBean.getLiveExt());
            if (!TextUtils.isEmpty(liveExtText)) {
                tvLiveExt.setVisibility(View.VISIBLE);
                tvLiveExt.setText(liveExtText);
            } else {
                tvLiveExt.setVisibility(View.GONE);
            }
        } else {
            tvLiveExt.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the home float push once per process. Each guard returns silently: already shown,
     * screen off, restricted state, no push bean, float push disabled, no reminder bean, no
     * intervals, or no title.
     */
    public static void showFloatPush(View parent) {
        if (parent == null || AppConfig.floatPushShown) {
            return;
        }
        if (!DeviceUtil.isScreenOn()) {
            return;
        }
        if (AppStateUtil.isRestricted()) {
            return;
        }
        PushMessageBean pushMessage = AppConfig.pushMessageBean;
        if (pushMessage == null || AppConfig.floatPushDisabled) {
            return;
        }
        PushMessageBean.SyRemiBean syRemi = pushMessage.getSyRemi();
        if (syRemi == null) {
            return;
        }
        List<Integer> remiInte = syRemi.getRemiInte();
        if (remiInte == null || remiInte.isEmpty()) {
            return;
        }
        String title = syRemi.getTitle();
        if (TextUtils.isEmpty(title)) {
            return;
        }
        int interval = remiInte.get(0);
        // Unlike showRemindPush, this path has no zero check. A stored time of 0 makes the gap the
        // full current time in milliseconds, so the first call passes for any ordinary interval. A
        // first interval of 0 shows the float whenever any time has passed.
        float diff = (System.currentTimeMillis() - PrefUtil.getLastFloatPushTime()) / AppConfig.remindIntervalUnit;
        if (diff > interval) {
            PrefUtil.setLastFloatPushTime(System.currentTimeMillis());
            // The float view is inflated from its stub on first use; later calls find the already
            // inflated view by its id.
            FloatPushView floatPushView = (FloatPushView) ViewUtils.findOrInflateView(parent, R.id
                            .float_push_view_stub,
                    R.id.float_push_view);
            floatPushView.setContent(title, "sy");
            floatPushView.show();

            // Setting this flag makes the guard at the top return early, so the float view shows
            // at most once until something clears AppConfig.floatPushShown.
            AppConfig.floatPushShown = true;
        }
    }

    /**
     * Returns width over height of a document image, e.g. "720" and "405" give about 1.78. A null
     * size, unparsable text or a zero side gives 0, which callers can treat as an unknown ratio.
     */
    public static float getAspectRatio(DocSize docSize) {
        if (docSize == null) {
            return 0f;
        }
        float W = parseFloatSafe(docSize.getWidth());
        float H = parseFloatSafe(docSize.getHeight());
        if (W == 0 || H == 0) {
            return 0;
        } else {
            return W / H;
        }
    }

    /**
     * Central click path. It returns early for null params, throttled taps, or a ChannelItemBean
     * without any extension. Otherwise it resolves the target Extension, enriches its
     * PageStatisticBean and a Bundle, navigates, records ad clicks and finally marks the title
     * read. Data that is not a ChannelItemBean skips the whole block and reaches
     * setReadedTextColor with a null id, which does nothing.
     */
    public static void handleItemClick(ItemClickParams params) {
        if (params == null) {
            return;
        }
        // A tap rejected by ClickThrottle returns before anything else, so no statistics,
        // navigation or read mark happen for it.
        if (ClickThrottle.isThrottled()) {// 过滤多次点击
            return;
        }
        Context context = params.getContext();
        Object itemData = params.getItemData();
        TextView tvTitle = params.getTitleView();
        Channel channel = params.getChannel();
        params.isShowFreeFlowDialog();
        String position = params.getPosition();
        boolean isCmmentsShareToComment = params.isShareToComment();
        boolean isToCommentAndWrite = params.isToCommentAndWrite();
        if (isToCommentAndWrite) {
            // to comment and write是share to comment的超集
            isCmmentsShareToComment = true;
        }
        // This id stays null unless a ChannelItemBean reaches navigation, and with a null id
        // setReadedTextColor at the end stores no read mark.
        String itemDataDocId = null;
        Bundle bundle = new Bundle();
        Extension itemExt = params.getExtension();
        if (itemData instanceof ChannelItemBean) {
            ChannelItemBean bean = ((ChannelItemBean) itemData);
            // A non-empty return-label list stores this item's static id in
            // AppConfig.returnLabelStaticId. addReturnLabelToItems and updateReturnLabelFooters
            // later compare item static ids against it to attach the return-label footer.
            if (null != bean.getReturnLabel() && !bean.getReturnLabel().isEmpty() && bean.getReturnLabel().size() > 0) {
                AppConfig.returnLabelStaticId = bean.getStaticId();
            }
            // An extension passed in by the caller, such as a top label, vote, comment, summary or
            // column link, wins over the item's own link. Only the item link's ad click position
            // recorder is carried over, so later ad URL parsing uses the item's recorder.
            if (itemExt != null) {
                // 将条目自身链接的广告点击位置带到传入的跳转信息上
                Extension beanExt = bean.getLink();
                if (beanExt != null) {
                    itemExt.setAdClickPositionRecorder(beanExt.getAdClickPositionRecorder());
                }
            } else {
                itemExt = bean.getLink();
            }

            // With neither a passed extension nor an item link there is nowhere to go, so the
            // method returns before statistics, navigation or the read mark.
            if (itemExt == null) {
                return;
            }
            // This PageStatisticBean belongs to itemExt, so every value written into it below is
            // carried by the same Extension object that is handed to LinkRouter.
            PageStatisticBean statisticBean = itemExt.getPageStatisticBean();

            // Both special link types end the click here. They send their own records and return
            // true, so no Bundle, navigation, hasClick flag or read mark follows.
            if (handleHikevAppClick(context, itemExt, bean)) {
                return;
            }
            if (handleAdClick(channel, itemExt, bean)) {
                return;
            }
            // Bundle keys are the strings the opened pages read. Renaming one here breaks the
            // hand-off without an error, because Bundle lookups of a missing key fall back to
            // defaults.
            bundle.putBoolean("extra.com.ifeng.extra_url_isad", bean.isAd());

            bundle.putBoolean("extra.com.ifeng.news2.to_vote", params.isToVote());

            // toStatisticChannelId turns the reftype "remcommend" into "ai"; other values pass
            // unchanged.
            statisticBean.setReftype(toStatisticChannelId(bean.getReftype()));
            statisticBean.setRecomToken(bean.getRecomToken());
            // Position precedence is the extension's own rnum, then the item's statistic position,
            // then the caller's position string. For example, an empty rnum and an item position
            // of "5" give "5" even when the caller passed "2".
            statisticBean.setRnum(resolveStatisticPosition(position, itemExt, bean));
            statisticBean.setPayload(bean.getPayload());
            statisticBean.setShowtype(InfoFlowManager.getPicShowType(bean));

            boolean isVideo = false;// 点击的是视频条目时, 赋值视频播放所需要的参数
            String type = itemExt.getType();
            // These three types are treated as video targets and receive the video link, title and
            // thumbnail. videoimmersionbigimg is not in this list, so it gets the share info below
            // but not the video fields.
            if ("phvideo".equals(type)
                    || "videoPage".equals(type)
                    || "videoimmersion".equals(type)) {
                isVideo = true;
            }
            if (isVideo) {
                // 设置videolink用于拉取视频时使用
                itemExt.setPhVideo(bean.getPhvideo());
                // videoplay页面所需要的其它参数
                itemExt.setTitle(bean.getTitle());
                itemExt.setThumbnail(bean.getThumbnail());
            }

            // Immersion types copy the item's share info into the extension only when the item has
            // one.
            if ((TextUtils.equals("videoimmersion", type)
                    || TextUtils.equals("videoimmersionbigimg", type)
            ) && bean.getShareInfo() != null) {
                itemExt.setShareInfo(bean.getShareInfo());
            }
            // The comment URL is copied on every click, even when it is null, overwriting whatever
            // the extension held.
            itemExt.setmCommentURL(bean.getCommentsUrl());
            // isClickFromTopLabel is true only around the bindItem call in renderTopLabel's
            // listener, so a top label tap sends the top label's static id while other taps send
            // the item's. A videoSeries target then overrides both with the extension's id.
            if (bean.getTopLabel() != null && bean.isClickFromTopLabel) {
                bundle.putSerializable("extra.com.ifeng.news2.video.static_id", bean.getTopLabel().getStaticId());
            } else {
                bundle.putSerializable("extra.com.ifeng.news2.video.static_id", bean.getStaticId());
            }
            if (TextUtils.equals("videoSeries", type)) {
                bundle.putSerializable("extra.com.ifeng.news2.video.static_id", itemExt.getStaticId());
            }

            // The statistics source is the subscription category id, URL-encoded when it is
            // non-empty. Without a subscription, src keeps its previous value.
            SubscribeBean subscribe = bean.getSubscribe();
            if (subscribe != null) {
                String cateid = subscribe.getCateid();
                if (!TextUtils.isEmpty(cateid)) {
                    cateid = UrlEncoder.encodeSafe(cateid);
                }
                statisticBean.setSrc(cateid);
            }

            // A web item whose deep link begins with that scheme prefix sends one click action
            // through ActionStatistic and a second through BackendStatistic before navigation.
            if ("web".equals(bean.getType()) &&
                    itemExt.getDplUrl() != null && itemExt
                    .getDplUrl().startsWith("youku:")) {
                ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.yk_click).builder()
                        .runStatistics();
                //生成新的框架日志
                ActionBean actionBean = new ActionBean();
                actionBean.setType(StatisticUtil.StatisticRecordAction.yk_click.toString());
                BackendStatistic.record(BackendStatistic.StatisticType.ACTION, actionBean);
            }
            // Tag order matters here. The item's statistic tag is written first, the short-video
            // branch may rewrite it, and a non-empty ClmsTag from params wins last.
            if (!TextUtils.isEmpty(bean.getStatisticTag())) {
                statisticBean.setTag(bean.getStatisticTag());
            }
            // Short video items reset the tag to the bean's statistic tag even when it is empty,
            // undoing the non-empty check above.
            if (TextUtils.equals(itemExt.getType(), "videoshortimg")) {
                statisticBean.setRnum(resolveStatisticPosition(position, itemExt, bean));
                statisticBean.setTag(bean.getStatisticTag());
                statisticBean.setReftype(toStatisticChannelId(bean.getReftype()));
                itemExt.replacePlayingVideoItem(bean);
            }
            statisticBean.setSimid(bean.getSimId());
            //当前栏目名
            if (ChannelFragmentFactory.isSearchChannel(channel)) {
                // Search channels also record the channel name in sw.
                statisticBean.setSw(channel.getName());
            }
            //直播条目跳转的是web类型
            if ("live".equals(bean.getStyleType()) && "web".equals(itemExt.getType())) {
                // Live items that open a web page hide the toolbar and force the ad flag back to
                // false, overriding the value put at the start.
                bundle.putBoolean("is_show_toolbar", false);
                bundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
            }
            // wemedia items open with their jump title when they have one, and the same title is
            // used for the we-media name below.
            String title = bean.getTitle();
            if ("wemedia".equals(bean.getType()) && !TextUtils.isEmpty(bean.getJumptitle())) {
                title = bean.getJumptitle();
            }
            bundle.putString("title", title);
            // page_from is put on every click that reaches this point. It is an empty string
            // unless a wemedia item has a subscription redirect tab.
            String pageFrom = "";
            if ("wemedia".equals(bean.getType()) && bean.getSubscribe() != null) {
                pageFrom = bean.getSubscribe().getRedirectTab();
            }
            bundle.putString("ifeng.we.media.page_from", pageFrom);
            bundle.putString("extra.com.ifeng.news2.thumbnail", bean.getThumbnail());
            // The cid for we-media pages is the extension URL. phtvmedia extensions get it too,
            // even when the item type differs.
            if ("wemedia".equals(bean.getType()) || "phtvmedia".equals(bean.getType())) {
                bundle.putString("ifeng.we.media.cid", itemExt.getUrl());
                bundle.putString("ifeng.we.media.name", title);
            }
            if (TextUtils.equals("phtvmedia", itemExt.getType())) {
                bundle.putString("ifeng.we.media.cid", itemExt.getUrl());
            }
            // The referer depends on the hosting Activity class, as worked out in buildClickUrl.
            // An empty result leaves the existing ref untouched.
            String refer = buildClickUrl(context, channel, bean);
            // 设置跳转referer
            if (!TextUtils.isEmpty(refer)) {
                statisticBean.setRef(refer);
            }
            // Both comment flags are written on every click. When share-to-comment applies, which
            // write-to-comment implies, the extension is told to jump straight to comments.
            bundle.putBoolean("extra.com.ifeng.news2.from_share_to_comment", isCmmentsShareToComment);
            bundle.putBoolean("extra.com.ifeng.news2.to_comment_and_write", isToCommentAndWrite);
            if (isCmmentsShareToComment) {
                itemExt.setDirectToComment(true);
            }

            String tag = params.getClmsTag();
            if (!TextUtils.isEmpty(tag)) {
                statisticBean.setTag(tag);
            }

            // WEB_TYPE_STATISTIC_ID carries the item's static id, unlike the static_id key above,
            // which may hold a top label or series id.
            bundle.putString("WEB_TYPE_STATISTIC_ID", bean.getStaticId());

            if ("commentManagerDetail".equals(type)) {
                itemExt.setTitle(bean.getTitle());
            }

            // audioplay targets receive the whole bean in the Bundle as a Serializable.
            if ("audioplay".equals(type)) {
                bundle.putSerializable("audio_bean", bean);
            }

            if ("audiocate".equals(itemExt.getOrigin())) {
                bundle.putString("extra.com.ifeng.news2.from.page", "audiocate");
            }

            // Navigation happens here. The ad click record, the hasClick flag and the read mark
            // all run after LinkRouter returns.
            LinkRouter.openExtensionInChannelWithBundle(context, itemExt, 1, channel, bundle);

            // 用户偏好类条目不设置已读
            itemDataDocId = bean.getDocumentId();
            if (TextUtils.equals("userPreference", bean.getType())
                    || TextUtils.equals("userPreferenceSex", bean.getType())) {
                itemDataDocId = null;
            }
            String channelId = channel != null ? channel.getId() : "";
            // Ad clicks are reported under the channel id, or an empty string when no channel was
            // given. Carousel ads swap in their material's ad id and pid.
            if (bean.isAd()) {
                String adId = bean.getAdId();
                String pid = bean.getPid();

                AdMaterial carouselAdvContent = bean.getCarouselAdvContent();
                if (carouselAdvContent != null) {
                    adId = carouselAdvContent.getAdId();
                    pid = carouselAdvContent.getPid();
                }
                recordAdClick(bean.getAsync_click(), itemExt, adId, pid, InfoFlowManager.getPicShowType(bean), channelId);
            }
            // hasClick is set on the bean itself after navigation and ad recording, so later binds
            // of the same object see it.
            bean.setHasClick(true);
        }
        // For ChannelItemBean clicks this marks the document id read once. Later clicks on the
        // same id do not recolour, because applyReadedTextColor returns for ids already read.
        setReadedTextColor(tvTitle, itemDataDocId);
    }

    /**
     * Sets the title text and colour. ChannelItemBean titles use the bean's own colour. A bean
     * with a non-empty query, shown in an AutoSplitTextView, is parsed as HTML with auto split
     * turned off. Subscription data uses the first body name or the item name. Line breaks are
     * removed first, e.g. "A\nB" becomes "AB".
     */
    public static void setTitleText(Context context, Object data, TextView tvTitle) {
        String title = "";
        int titleColor = getTitleColor(context);
        boolean textMonitorEnable = false;
        if (data instanceof ChannelItemBean) {
            ChannelItemBean channelItemBean = (ChannelItemBean) data;
            title = channelItemBean.getTitle();
            titleColor = channelItemBean.getTitleColor(context);
            textMonitorEnable = !TextUtils.isEmpty(channelItemBean.getQuery())
                    && tvTitle instanceof AutoSplitTextView;

        } else if (data instanceof SubscriptionCategoryInfo) {
            SubscriptionCategoryInfo info = (SubscriptionCategoryInfo) data;
            title = info.getBody().get(0).getName();
            titleColor = info.getTitleColor(context);
        } else if (data instanceof SubItemInfo) {
            SubItemInfo info = (SubItemInfo) data;
            title = info.getName();
            titleColor = info.getTitleColor(context);
        }

        if (!TextUtils.isEmpty(title)) {
            title = title.replace("\n", "").replace("\r", "");
        }

        // tvTitle must be non-null. For data of other types the colour stays at the default title
        // colour.
        tvTitle.setTextColor(titleColor);
        if (textMonitorEnable) {
            ((AutoSplitTextView) tvTitle).setIsAutoSplitEnabled(false);
            tvTitle.setText(Html.fromHtml(title));
        } else {
            tvTitle.setText(title);
        }
        // The Mi 2 size is applied on an exact model match and the Mi 4 size on any model
        // containing "MI 4"; LayoutUtils.setTitleTextSize runs last.
        if (isMi2) {
            // 小米2
            tvTitle.setTextSize(16.5f);
        }
        if (isMi4) {
            // 小米4
            tvTitle.setTextSize(16.2f);
        }
        LayoutUtils.setTitleTextSize(tvTitle);
    }

    /**
     * Opens the comment composer over a FragmentActivity. Without an item, a channel or a
     * FragmentActivity context it returns false, so callers such as bindVoteView can fall back. It
     * returns true once the fragment has been shown.
     */
    public static boolean showCommentWriteFragment(Context context, ChannelItemBean itemBean, Channel channel, NormalCommentWriteFragment.CommentWriteListener listener) {
        if (itemBean == null || channel == null) {
            return false;
        }
        if (!(context instanceof FragmentActivity)) {
            return false;
        }
        NormalCommentWriteFragment fragment = new NormalCommentWriteFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("comment_param_bean", buildCommentParams(itemBean, channel));

        PageStatisticBean pageStatisticBean = new PageStatisticBean();
        // The page statistic ref passed to the composer is the channel id.
        pageStatisticBean.setRef(channel.getId());
        bundle.putSerializable("action.com.ifeng.new2.page.statistic.bean", pageStatisticBean);

        fragment.setArguments(bundle);
        fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "comment");
        fragment.setCommentListener(listener);
        return true;
    }

    /**
     * Parses a float and returns 0 for text that is not a number, e.g. "1.5" gives 1.5 and "abc"
     * gives 0.
     */
    public static float parseFloatSafe(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * 根据广告数据，打开广告相应跳转链接，并记录广告点击
     *
     * @param context     上下文
     * @param recorder    点击位置记录
     * @param url         跳转url
     * @param videoAd     广告数据
     * @param channelName 栏目id
     */
    public static void openAdLink(Context context, AdClickPositionRecorder recorder, String url, VideoInfo videoAd, String channelName) {
        // The recorder first fills the new extension with click position data. A web page is
        // opened only for a non-empty URL, but the ad click is recorded whenever videoAd is
        // present, even without a URL.
        Extension ext = new Extension();
        if (recorder != null) {
            recorder.parseAdExtension(ext);
        }
        if (!TextUtils.isEmpty(url)) {
            ext.setType("web");
            ext.setUrl(url);
            if (videoAd != null) {
                ext.setPagemonitor_open(videoAd.getPageMonitorOpen());
                ext.setPagemonitor_close(videoAd.getPageMonitorClose());
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra.com.ifeng.extra_url_isad", true);
            LinkRouter.openExtensionWithBundle(context, ext, bundle);
        }
        if (null != videoAd) {
            // A null channel name is reported as an empty string.
            if (channelName == null) {
                channelName = "";
            }
            recordAdClick(videoAd.getAsync_click(), ext,
                    videoAd.getId(), videoAd.getPid(),
                    videoAd.getShowType(),
                    channelName);
        }
    }

    /**
     * Each tap runs the short bindItem, with the tapped view as the second view and pos as the
     * tag.
     */
    public static void bindClickListener(Context context, Object data, TextView titleView, Channel channel, View clickView, String pos) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindItem(context, data, titleView, channel, v, pos);
            }
        });
    }

    /**
     * Opens a we-media page from a ChannelItemBean's subscription or from a VideoInfo's we-media
     * fields; other objects and missing links do nothing. The ref is the channel id, or defaultRef
     * without a channel, and the tag is t77. The VideoInfo branch passes no channel to LinkRouter
     * and replaces an empty name or description with "".
     */
    public static void openWeMediaPage(Context context, Object obj, Channel channel, String defaultRef) {
        if (obj instanceof ChannelItemBean) {
            SubscribeBean subibe = ((ChannelItemBean) obj).getSubscribe();
            if (subibe == null || subibe.getLink() == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("ifeng.we.media.cid", subibe.getCateid());
            bundle.putString("ifeng.we.media.type", subibe.getType());
            bundle.putString("ifeng.we.media.name", subibe.getCatename());
            bundle.putString("ifeng.we.media.desc", subibe.getDescription());
            bundle.putString("ifeng.we.media.page_from", subibe.getRedirectTab());
            bundle.putString("ifeng.we.media.video_source", subibe.getMiniVideoSource());
            Extension ext = subibe.getLink();
            // The statistic bean belongs to the subscription's own link, so the ref and tag stay
            // written on that shared object after this call.
            PageStatisticBean pageStatisticBean = ext.getPageStatisticBean();
            String ref = channel != null ? channel.getId() : defaultRef;
            pageStatisticBean.setRef(ref);
            pageStatisticBean.setTag(StatisticUtil.TagId.t77.toString());
            LinkRouter.openExtensionInChannelWithBundle(context, ext, 1, channel, bundle);
        } else if (obj instanceof VideoInfo) {
            VideoInfo videoInfo = (VideoInfo) obj;
            if (videoInfo.getWemediaLink() == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("ifeng.we.media.cid", videoInfo.getWemediaId());
            bundle.putString("ifeng.we.media.type", videoInfo.getWemediaType());
            bundle.putString("ifeng.we.media.name", TextUtils.isEmpty(videoInfo.getWemediaName()) ? "" : videoInfo.getWemediaName());
            bundle.putString("ifeng.we.media.desc", TextUtils.isEmpty(videoInfo.getWemediaDesc()) ? "" : videoInfo.getWemediaDesc());
            bundle.putString("ifeng.we.media.page_from", videoInfo.getWemediaRedirectTab());
            Extension ext = videoInfo.getWemediaLink();
            PageStatisticBean pageStatisticBean = ext.getPageStatisticBean();
            String ref = channel != null ? channel.getId() : defaultRef;
            pageStatisticBean.setRef(ref);
            pageStatisticBean.setTag(StatisticUtil.TagId.t77.toString());
            LinkRouter.openExtensionInChannelWithBundle(context, ext, 1, null, bundle);
        }
    }

    /**
     * True for subscriptions whose type is one of three we-media type strings. A null bean or a
     * null subscription gives false.
     */
    public static boolean isWeMediaSubscribe(ChannelItemBean channelItemBean) {
        if (channelItemBean != null && channelItemBean.getSubscribe() != null) {
            String type = channelItemBean.getSubscribe().getType();
            return TextUtils.equals("zmt", type)
                    || TextUtils.equals("weMedia", type)
                    || TextUtils.equals("vampire", type);
        }
        return false;
    }

    /**
     * Uses the item link's click position recorder when there is one. The ad channel is the
     * channel id, or empty without a channel.
     */
    public static void openAdLinkForBean(Context context, ChannelItemBean channelItemBean, String url, VideoInfo videoAd, Channel channel) {
        AdClickPositionRecorder recorder = null;
        if (channelItemBean != null) {
            Extension link = channelItemBean.getLink();
            if (link != null) {
                recorder = link.getAdClickPositionRecorder();
            }
        }
        openAdLink(context, recorder, url, videoAd, channel != null ? channel.getId() : "");
    }

    /**
     * Renders the item's survey into voteContainer and returns true when a vote view is attached.
     * Every other path empties and hides the container and returns false. A null container returns
     * false before anything else.
     */
    public static boolean bindVoteView(Object data, TextView titleView, Channel channel, String pos, LinearLayout voteContainer, int marginTopDP, int marginBottomDP) {
        Context context;
        if (voteContainer != null) {
            context = voteContainer.getContext();
        } else {
            return false;
        }

        boolean showVoteResult = false;

        if (data instanceof ChannelItemBean) {
            ChannelItemBean bean = (ChannelItemBean) data;
            SurveyList voteInfo = bean.getVote();
            if (voteInfo != null && context != null) {
                // Submit information is shown only when the item came from the survey style.
                boolean showSubmitInfo = TextUtils.equals(bean.getViewFromStyle(), "survey");
                SurveyVoteContainer vote = new SurveyVoteContainer(context, 0);
                vote.bind(voteInfo, showSubmitInfo);
                // 投票视图为空时，清空并隐藏容器
                View voteView = vote.getView();
                if (voteView == null) {
                    ViewUtils.removeAllChildren(voteContainer);
                    voteContainer.setVisibility(View.GONE);
                    return showVoteResult;
                }

                // Taps on the survey container go through handleSurveyClick, which opens the vote
                // link as an item click.
                vote.setOnContainerClickListener(() -> handleSurveyClick(context, data, titleView, channel, pos));
                // vote 点击事件设置
                vote.setCommentListener(new SurveyCommentGuide.CommentGuideListener() {
                    @Override
                    public void setCommentInputVisible(boolean showFreeFlowDialog) {
                        // The boolean reaches handleSurveyCommentClick as its last argument, where
                        // it becomes the to-comment-and-write flag.
                        handleSurveyCommentClick(context, data,
                                titleView, channel, pos, showFreeFlowDialog);
                    }

                    @Override
                    public void onCommentWritten(NormalCommentWriteFragment.CommentWriteListener listener) {
                        // The cast holds because this listener is built inside the ChannelItemBean
                        // branch. When the composer cannot open, the fallback opens the article at
                        // its comments with the write flag set.
                        if (!showCommentWriteFragment(context, (ChannelItemBean) data, channel, listener)) {
                            // 如果NormalCommentWriteFragment失败，依旧走以前逻辑
                            LogUtil.debug("Survey", "评论框调起失败");
                            setCommentInputVisible(true);
                        }
                    }
                });

                // The given margins are applied as top and bottom padding on the vote view, after
                // conversion from dp.
                voteView.setPadding(0, DensityUtil.dp2px(marginTopDP), 0, DensityUtil
                        .dp2px(marginBottomDP));
                if (voteContainer.getChildCount() > 1 || voteContainer.getChildAt(0) != voteView) {
                    ViewUtils.removeAllChildren(voteContainer);
                    // 如果当前无子view，或者有多余子view，再进行addview，否则不进行无意义的操作，
                    // 使recyclerview 滑动时候，不会有多次刷新
                    voteContainer.addView(voteView);
                }
                voteContainer.setVisibility(View.VISIBLE);
                showVoteResult = true;
                return showVoteResult;
            }
        }

        ViewUtils.removeAllChildren(voteContainer);
        voteContainer.setVisibility(View.GONE);
        return showVoteResult;
    }

    /**
     * Maps a live ext to status text, for the text_live style only. Status "1" gives an upcoming
     * text, prefixed by DateUtil's start time when one exists. "2" gives a live-now text and "3" a
     * replay text. Any other status, a null context or a null ext gives "".
     */
    public static String getLiveStatusText(Context context, String styleType, LiveExtBean mLiveExtBean) {
        String status = "";
        if (context == null || mLiveExtBean == null) {
            return status;
        }

        if (TextUtils.equals("text_live", styleType)) {
            String liveStatus = mLiveExtBean.getStatus();
            String startTime = mLiveExtBean.getStartTime();
            long startTimeMillis = mLiveExtBean.getStartTimeMillis();
            if ("1".equals(liveStatus)) {
                status = TextUtils.isEmpty(startTime) ? "即将直播" : DateUtil.formatLiveTime(context, String.valueOf(startTime), startTimeMillis) + "直播";
            } else if ("2".equals(liveStatus)) {
                status = "直播中";
            } else if ("3".equals(liveStatus)) {
                status = "回放";
            }
        }

        return status;
    }

    /**
     * Opens the survey as an item click. The vote link, when present, overrides the item link, and
     * the free flow dialog flag is set on the params.
     */
    public static void handleSurveyClick(final Context context, final Object data, TextView tvSub, Channel channel, String position) {

        ItemClickParams params = new ItemClickParams(context, data);
        params.setTitleView(tvSub);
        params.setChannel(channel);
        params.setPosition(position);
        if (data instanceof ChannelItemBean && ((ChannelItemBean) data).getVote() != null) {
            params.setExtension(((ChannelItemBean) data).getVote().getVoteLink());
        }
        params.setShowFreeFlowDialog(true);
        handleItemClick(params);
    }

    /**
     * Shows the formatted like count with its suffix and the meta text size. A null, empty or
     * exactly "0" count hides the view. Returns whether the view is visible.
     */
    @SuppressLint("SetTextI18n")
    public static boolean setLikeCount(TextView likeCount, String bigpv) {
        boolean visible;
        if (!TextUtils.isEmpty(bigpv) && !"0".equals(bigpv)) {
            likeCount.setVisibility(View.VISIBLE);
            likeCount.setText(DeviceUtil.formatCountString(bigpv) + "赞");
            LayoutUtils.setMetaTextSize(likeCount);
            visible = true;
        } else {
            likeCount.setVisibility(View.GONE);
            visible = false;
        }
        return visible;
    }

    /**
     * Like handleSurveyClick, but it opens toward comments: shareToComment is set, and
     * bizCmmtHotWord becomes the to-comment-and-write flag.
     */
    public static void handleSurveyCommentClick(
            final Context context, final Object data, TextView tvSub, Channel channel,
            final String position, boolean bizCmmtHotWord) {

        ItemClickParams params = new ItemClickParams(context, data);
        params.setTitleView(tvSub);
        params.setChannel(channel);
        params.setPosition(position);
        params.setToCommentAndWrite(bizCmmtHotWord);
        if (data instanceof ChannelItemBean && ((ChannelItemBean) data).getVote() != null) {
            params.setExtension(((ChannelItemBean) data).getVote().getVoteLink());
        }
        params.setShareToComment(true);
        handleItemClick(params);
    }


    /**
     * 设置tag样式
     *
     * @param recomTag  tag bean
     * @param tagLayout 父布局
     * @param tagIcon   图标
     * @param tag       文字
     */
    public static void bindRecomTag(RecomTag recomTag, RelativeLayout tagLayout, ImageView tagIcon, TextView tag) {
        // Styles a recommendation tag. With text, colours pick the night or day variant by
        // AppSettings.isNightMode(), and the font colour changes only when both variants are
        // given. Bordered tags use 10sp and others 11sp before LayoutUtils applies its size. A
        // null tag or empty text hides all three views.
        if (recomTag != null) {
            String text = recomTag.getText();
            if (TextUtils.isEmpty(text)) {
                hideViews(tagLayout, tagIcon, tag);
            } else {
                ActivityUtil.setVisibility(tagLayout, View.VISIBLE);
                ActivityUtil.setVisibility(tag, View.VISIBLE);
                tag.setText(text);
                if (!TextUtils.isEmpty(recomTag.getFontColor()) && !TextUtils.isEmpty(recomTag.getFontNightColor())) {
                    tag.setTextColor(Color.parseColor(AppSettings.isNightMode() ? recomTag.getFontNightColor() : recomTag.getFontColor()));
                }
                if (recomTag.hasBorder()) {
                    tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    LayoutUtils.setTagTextSize(tag);
                } else {
                    tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    LayoutUtils.setMetaTextSize(tag);
                }
                // A border or background gets a GradientDrawable with a 2dp radius and 4dp side
                // padding, and the stroke is 1 pixel. Without either, the background and padding
                // are cleared so a reused view does not keep an earlier style.
                if (recomTag.hasBorder() || recomTag.hasBg()) {
                    int radius = DensityUtil.dpToPx(2);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    if (recomTag.hasBg()) {
                        gradientDrawable.setColor(Color.parseColor(AppSettings.isNightMode() ? recomTag.getBgNightColor() : recomTag
                                .getBgColor()));
                    } else {
                        gradientDrawable.setColor(Color.TRANSPARENT);
                    }
                    if (recomTag.hasBorder()) {
                        gradientDrawable.setStroke(1, Color.parseColor(AppSettings.isNightMode() ? recomTag.getBorderNightColor() :
                                recomTag.getBorderColor()));
                    } else {
                        gradientDrawable.setStroke(0, Color.TRANSPARENT);
                    }
                    gradientDrawable.setCornerRadius(radius);
                    tag.setPadding(DensityUtil.dpToPx(4), 0, DensityUtil.dpToPx(4), 0);
                    tag.setBackgroundDrawable(gradientDrawable);
                } else {
                    tag.setBackgroundDrawable(null);
                    tag.setPadding(0, 0, 0, 0);
                }
                // The icon is optional. With hasIcon() it loads at 14dp square, using the night
                // icon in night mode.
                if (tagIcon != null) {
                    if (recomTag.hasIcon()) {
                        tagIcon.setVisibility(View.VISIBLE);
                        ImageLoader.load(new ImageRequest.Builder(tagIcon.getContext(), AppSettings.isNightMode() ? recomTag.getIconNight() : recomTag.getIcon())
                                .setWidth(DensityUtil.dpToPx(14)).setHeight(DensityUtil.dpToPx(14))
                                .setImageView(tagIcon)
                                .build());
                    } else {
                        tagIcon.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            hideViews(tagLayout, tagIcon, tag);
        }
    }

    /**
     * 构建pageref属性
     */
    public static String buildClickUrl(Context mContext, Channel channel, ChannelItemBean news) {
        // Returns the page ref for statistics, chosen by the hosting Activity class. The search
        // channel screen uses srhkey. Search and subscription detail use the channel id, or their
        // page constant without a channel. The 24-hour aggregate uses its own channel id. The TV
        // column center uses the subscription category id or phtvmedia. Anything else uses the
        // channel id or "".
        String result = "";
        if (!TextUtils.isEmpty(news.getPageRef())) {
            news.getPageRef();
        }
        if (mContext instanceof SearchChannelActivity) {
            result = StatisticUtil.SpecialPageId.srhkey.toString();
        } else if (mContext instanceof SearchActivity) {
            if (channel != null) {
                result = channel.getId();
            } else {
                result = StatisticUtil.SpecialPageId.srh.toString();
            }
        } else if (mContext instanceof SubscriptionDetailNewActivity) {
            if (channel != null) {
                result = channel.getId();
            } else {
                result = StatisticUtil.StatisticPageType.sub.toString();
            }
        } else if (mContext instanceof Aggregate24HoursActivity) {
            result = ((Aggregate24HoursActivity) mContext).getAggregateChannelId();
        } else if (mContext instanceof TVColumnWemediaCenterActivity) {
            if (news != null && news.getSubscribe() != null) {
                result = news.getSubscribe().getCateid();
            } else {
                result = StatisticUtil.StatisticPageType.phtvmedia.toString();
            }
        } else {
            if (channel != null) {
                result = channel.getId();
            }
        }

        LogUtil.debug("Logger======", "PAGE_ATTRIBUTE_REF = " + result);
        return result;
    }

    /**
     * 播放广告动画
     *
     * @param context
     * @param listView
     */
    public static void playAdAnim(final Context context, ChannelRecyclerList listView) {
        // Starts the dynamic animation of on-screen bigimg_dynamic ads whose ad id has not yet
        // played in this process.
        if (listView == null) return;
        LogUtil.info("playAdAnim", "listcount=" + listView.getChildCount());
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (child != null && child.getHeight() > 0 && child != null) {
                RecyclerView.ViewHolder viewHolder = listView.getChildViewHolder(child);
                if (viewHolder instanceof BigImgAnimAdvViewHolder) {
                    final BigImgAnimAdvViewHolder animAdvViewHolder = (BigImgAnimAdvViewHolder) viewHolder;
                    final ChannelItemBean item = animAdvViewHolder.getAdvItem();
                    // This flag is true when more than half of the row is above the list top; e.g.
                    // height 400 and top -250 give 250 > 200. The next flag checks the same for
                    // the part below the list's measured height.
                    boolean isLastVisible = 0 - child.getTop() > (child.getHeight() / 2);
                    boolean isFirstVisible = child.getBottom() - listView.getMeasuredHeight() > child.getHeight() / 2;
                    LogUtil.info("playAdAnim", isLastVisible + "/" + isFirstVisible + "/" + item.getTitle());
                    // 仅播放屏幕上bigimg_dynamic的广告
                    if (!isLastVisible && !isFirstVisible && item.getViewFromStyle().equals("bigimg_dynamic")) {
                        // AppConfig.playedDynamicAdIds is shared static state, and it decides whether an
                        // ad has already played.
                        if (!AppConfig.playedDynamicAdIds.contains(item.getAdId())) {
                            LogUtil.info("playAdAnim", "adid=" + item.getAdId());
                            if (animAdvViewHolder.playAnim != null && animAdvViewHolder.animImg != null) {
                                // 记录已播放过动画的条目id
                                AppConfig.playedDynamicAdIds.add(item.getAdId());
                                // The ad id was recorded just above, before this load starts, so
                                // later passes skip this ad even if the load fails. The animation
                                // image view is hidden while the animation runs and shown again
                                // when it stops.
                                ImageLoader.load(new ExtendedImageRequest.ExtendedBuilder(context, Uri.parse(item.getThumbnailDynamic()))
                                        .setTarget(animAdvViewHolder.animImg)
                                        .setSizeHint(1)
                                        .setTransform(new ImageLoadCallback2() {
                                            @Override
                                            public void onAnimationStart2() {
                                                animAdvViewHolder.animImg.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onAnimationStop() {
                                                animAdvViewHolder.animImg.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onAnimationFrame(AdEntity info, int index) {
                                            }

                                            @Override
                                            public void onLoadFailed() {

                                            }

                                            @Override
                                            public void onEmpty() {

                                            }
                                        })
                                        .build());
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * 显示最近更新view
     *
     * @param container 容器
     * @param item      item数据
     */
    public static void showHasUpdateTag(View container, ChannelItemBean item) {
        // Shows the container only when the item's style has hasUpdate equal to "1". hideUpdateTag
        // clears that value.
        if (item == null) {
            ActivityUtil.setVisibility(container, View.GONE);
            return;
        }

        ChannelStyle style = item.getStyle();
        if (style != null && TextUtils.equals("1", style.getHasUpdate())) {
            ActivityUtil.setVisibility(container, View.VISIBLE);
        } else {
            ActivityUtil.setVisibility(container, View.GONE);
        }
    }

    /**
     * Two positions per group; e.g. 0 gives "0_0", 5 gives "2_1" and 6 gives "3_0". Because Java
     * division truncates toward zero, -1 gives "0_-1".
     */
    @NonNull
    public static String getPositionKey(int position) {
        // 两个一组：组号_组内序号
        return (position / 2) + "_" + position % 2;
    }

    /**
     * 设置描述数据
     *
     * @param item            新闻
     * @param descriptionView 描述view
     */
    public static void setBeanDescription(ChannelItemBean item, TextView descriptionView) {
        // Shows the time label followed by two spaces, or clears the text when there is no label.
        // A view that is GONE is left untouched.
        if (item == null || descriptionView == null || descriptionView.getVisibility() == View.GONE)
            return;

        String text = getLabelText(item);
        if (!TextUtils.isEmpty(text)) {
            text += "  ";
        } else {
            text = "";
        }
        descriptionView.setText(text);
    }

    /**
     * 绑定特殊标签视图
     *
     * @param specialTag View/Bean
     */
    public static void bindSeriesTag(Context context, GalleryListRecyclingImageView ivSpecialTag, TextView specialLabel, RelativeLayout rlSpecialTag, SeriesTagBean specialTag, int avatarSize) {
        // Uses a 20dp by 48dp maximum tag box. avatarSize is passed on as bindSeriesTagView's
        // position, which chooses the rounded corners.
        final int hdpiMaxHeight = DeviceInfoUtils.dpToPx(context, 20);
        final int hdpiMaxWidth = DeviceInfoUtils.dpToPx(context, 48);
        bindSeriesTagView(context, ivSpecialTag, specialLabel, rlSpecialTag, specialTag, hdpiMaxHeight, hdpiMaxWidth, avatarSize);
    }

    /**
     * Top news flagged to show its tag gets a new tag with fixed red day and night colours. Other
     * items return their style's tag, which may be null. Data that is not a ChannelItemBean gives
     * null.
     */
    public static RecomTag getTopOrRecomTag(Object o) {
        if (o instanceof ChannelItemBean) {
            ChannelItemBean bean = (ChannelItemBean) o;
            if (bean.isTopNews() && bean.isShowTopTag()) {
                RecomTag recomTag = new RecomTag();
                recomTag.setText("置顶");
                recomTag.setFontColor("#F54343");
                recomTag.setFontNightColor("#D33939");
                return recomTag;
            } else if (bean.getStyle() != null) {
                return bean.getStyle().getRecomTag();
            }
        }
        return null;
    }

    /**
     * 属性标签
     */
    public static void bindAttributeTag(Context context, Object o, TextView tvAttributeTag) {
        // The tag is hidden first, and only ChannelItemBeans with typeShowType 1 can show it. The
        // style attribute is preferred and the icon text is the fallback. An icon whose showIcon
        // is "0" suppresses the tag.
        if (tvAttributeTag == null || o == null) {
            return;
        }
        tvAttributeTag.setVisibility(View.GONE);
        if (o instanceof ChannelItemBean) {
            ChannelItemBean bean = (ChannelItemBean) o;
            if (bean.getTypeShowType() == 1) {
                String attribute = "";
                //属性标签文案
                if (bean.getStyle() != null) {
                    attribute = bean.getStyle().getAttribute();
                }
                if (TextUtils.isEmpty(attribute) && bean.getIcon() != null) {
                    attribute = bean.getIcon().getText();
                }
                //是否显示属性标签
                boolean isVisibility = true;
                if (bean.getIcon() != null) {
                    String isShowIcon = bean.getIcon().getShowIcon();
                    if (isShowIcon != null && "0".equals(isShowIcon)) {
                        isVisibility = false;
                    }

                }


                if (isVisibility && !TextUtils.isEmpty(attribute)) {
                    tvAttributeTag.setText(attribute);
                    tvAttributeTag.setVisibility(View.VISIBLE);
                } else {
                    tvAttributeTag.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Shows the series tag and loads its image. position picks which radii get 4dp: 0 gives the
     * right, 2 the top and bottom, 3 the top, and any other value the left and right. These are
     * passed to setRadii in left, top, right, bottom order.
     */
    public static void bindSeriesTagView(Context context, GalleryListRecyclingImageView ivSpecialTag, TextView specialLabel,
                                         RelativeLayout rlSpecialTag, SeriesTagBean specialTag, final int maxHeight, final int maxWidth, int position) {
        if (specialTag != null) {
            rlSpecialTag.setVisibility(View.VISIBLE);
            ivSpecialTag.setVisibility(View.VISIBLE);
            specialLabel.setVisibility(View.VISIBLE);
            specialLabel.setText(specialTag.getText());

            int padding = DeviceInfoUtils.dpToPx(context, 4);

            int left = 0, top = 0, right = 0, bottom = 0;
            switch (position) {
                case 0:
                    right = padding;
                    break;
                case 2:
                    top = padding;
                    bottom = padding;
                    break;
                case 3:
                    top = padding;
                    break;
                default:
                    left = padding;
                    right = padding;
                    break;
            }
            ivSpecialTag.setRadii(left, top, right, bottom);
            // The image is loaded only when both size strings are present. Unparsable values fall
            // back to the maximum height and width.
            if (!TextUtils.isEmpty(specialTag.getHeight()) && !TextUtils.isEmpty(specialTag.getWidth())) {
                final int heightValue = IntParser.parseInt(specialTag.getHeight(), maxHeight);
                final int widthValue = IntParser.parseInt(specialTag.getWidth(), maxWidth);

                ImageLoader.loadBitmap(context, specialTag.getImg(), 0, 0, Integer.MIN_VALUE, Integer.MIN_VALUE, new ImageLoader.BitmapCallback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        if (bitmap != null && bitmap.getWidth() != 0) {
                            // Width follows the tag's aspect ratio at the maximum height; e.g.
                            // maxHeight 60 px with width "96" and height "40" gives 144 px. The
                            // view's layout params must be RelativeLayout params.
                            int computedWidth = (int) (maxHeight * ((float) widthValue / heightValue));
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivSpecialTag.getLayoutParams();
                            lp.width = computedWidth;
                            ivSpecialTag.setLayoutParams(lp);
                            ivSpecialTag.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        } else {
            // A null tag hides the container, the image and the label.
            rlSpecialTag.setVisibility(View.GONE);
            ivSpecialTag.setVisibility(View.GONE);
            specialLabel.setVisibility(View.GONE);
        }
    }

    /**
     * 获取统计的子频道id
     *
     * @param channelId channelid
     * @return 子频道id
     */
    public static String toStatisticChannelId(String channelId) {
        // "remcommend" is reported as "ai"; every other value, including null, is returned
        // unchanged.
        if (TextUtils.equals(channelId, "remcommend")) {
            return "ai";
        }
        return channelId;
    }

    /**
     * 判断广告角标信息
     *
     * @param tvLabel 标签文字
     * @param adIcon  AdIcon 广告标签
     */
    public static void bindAdIcon(TextView tvLabel, AdIcon adIcon) {
        // Shows the ad corner label only when showIcon is "1". Labels over 8 characters are cut to
        // their first 8, so a 10-character label keeps 8. The caption text size is applied in both
        // cases.
        if (tvLabel == null) {
            return;
        }
        if (adIcon == null || !"1".equals(adIcon.getShowIcon())) {
            tvLabel.setVisibility(View.GONE);
        } else {
            tvLabel.setVisibility(View.VISIBLE);
            String label = adIcon.getText();
            if (!TextUtils.isEmpty(label) && label.length() > 8) {
                label = label.substring(0, 8);
            }
            tvLabel.setText(label);
        }

        LayoutUtils.setCaptionTextSize(tvLabel);
    }

    /**
     * A positive share count is formatted by DeviceUtil; 0 or less shows the fixed forward text.
     * item and countText must be non-null.
     */
    public static void bindShareCount(ChannelItemBean item, final TextView countText) {
        // 显示转发数
        int count = item.getShareCount();
        String numText;
        if (count > 0) {
            numText = DeviceUtil.formatCount(count);
        } else {
            numText = "转发";
        }

        countText.setText(numText);
    }

    /**
     * Removes a GIF code from the end of text by length. When GifManager finds a code, that many
     * characters are cut from the end, e.g. "hello[g]" with the code "[g]" gives "hello". A code
     * as long as the text yields "". text must be non-null.
     */
    public static String stripTrailingSuffix(String text) {
        String suffix = GifManager.findGifCodeInText(text);
        int length = text.length();
        if (!TextUtils.isEmpty(suffix) && length >= suffix.length()) {
            int newLength = length - suffix.length();
            if (newLength > 0) {
                text = text.substring(0, newLength);
            } else {
                text = "";
            }
        }
        return text;
    }

    /**
     * Sets the app source text for ChannelItemBean items and clears it for other data. The view
     * must be non-null.
     */
    public static void bindAppSource(Context context, Object item, TextView textView, Channel channel) {
        String appSource = "";
        if (item != null && item instanceof ChannelItemBean) {
            appSource = ((ChannelItemBean) item).getAppSource();
        }
        textView.setText(appSource);
    }

    /**
     * Lays out a slide item in one of three forms chosen from its style view: bigimg (type 1),
     * slideimg2 (type 2) or the three-thumbnail row (type 0). A null item hides the thumbnails and
     * the count. A null style hides them and uses the larger left text size.
     */
    public static void bindSlideImages(ChannelItemBean item, Context context, SlideChannelViewHolder holder, Channel channel) {
        if (item == null) {
            ActivityUtil.setVisibility(holder.thumbnails, View.GONE);
            ActivityUtil.setVisibility(holder.imageNumText, View.GONE);
            return;
        }

        ChannelStyle style = item.getStyle();
        int type = style != null && "bigimg".equals(item.getStyle().getView()) ? 1 : (style != null && "slideimg2".equals(item.getStyle().getView()) ? 2 : 0);
        boolean slideStyle = ImageCropHelper.isCroppable(item);
        if (style != null) {
            RelativeLayout.LayoutParams paramsLL = ((RelativeLayout.LayoutParams) holder.imageNumContainer.getLayoutParams());
            // bigimg aligns the image count to the big thumbnail's right and bottom edges and
            // loads the single gallery image.
            if (type == 1) {
                // 如果是bigimg，则右对齐到 图片右侧
                paramsLL.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ll_big_thumbnail);
                paramsLL.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ll_big_thumbnail);
                holder.bigThumbnailLayout.setVisibility(View.VISIBLE);
                holder.thumbnails.setVisibility(View.GONE);
                holder.rlContainer.setVisibility(View.GONE);
                applyImageOptions(context, holder.bigThumbnail);

                if (holder.bigThumbnail instanceof GalleryListRecyclingImageView) {
                    bindGalleryImage((GalleryListRecyclingImageView) holder.bigThumbnail, item);
                }
            } else if (type == 2) {
                // slideimg2 fills the three small thumbnails through ImageCropHelper, cropping
                // them when the item is croppable.
                holder.rlContainer.setVisibility(View.VISIBLE);
                holder.thumbnails.setVisibility(View.GONE);
                holder.bigThumbnailLayout.setVisibility(View.GONE);
                List<GalleryListRecyclingImageView> imageViews = new ArrayList<>();
                imageViews.add(holder.smallThumb1);
                imageViews.add(holder.smallThumb2);
                imageViews.add(holder.smallThumb3);
                ImageCropHelper.setImagesWithCrop(imageViews, item.getImageList(), style.getImages(), slideStyle);
            } else {
                paramsLL.addRule(RelativeLayout.ALIGN_RIGHT, R.id.topic_thumbnails);
                paramsLL.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.topic_thumbnails);
                holder.leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen
                        .channel_list_new_message_title_size_small));
                holder.imageNumText.setVisibility(View.GONE);
                holder.bigThumbnailLayout.setVisibility(View.GONE);
                holder.thumbnails.setVisibility(View.VISIBLE);

                // A channel whose name equals that literal uses the three small thumbnails instead
                // of the thumbnail row.
                if (channel != null && TextUtils.equals(channel.getName(), "奥运")) {
                    holder.thumbnails.setVisibility(View.GONE);
                    holder.rlContainer.setVisibility(View.VISIBLE);
                } else {
                    holder.thumbnails.setVisibility(View.VISIBLE);
                    holder.rlContainer.setVisibility(View.GONE);
                }

                List<GalleryListRecyclingImageView> widgets = new ArrayList<>();
                GalleryListRecyclingImageView view;
                // Collects up to three image views. The loop stops at the first missing one, so a
                // row with two image children gets two images.
                for (int i = 0; i < 3; i++) {
                    view = null;
                    if (channel != null && TextUtils.equals(channel.getName(), "奥运")) {
                        switch (i) {
                            case 0:
                                view = holder.smallThumb1;
                                break;
                            case 1:
                                view = holder.smallThumb2;
                                break;
                            case 2:
                                view = holder.smallThumb3;
                                break;
                        }
                    } else {
                        View childView = holder.thumbnails.getChildAt(i);
                        if (childView instanceof GalleryListRecyclingImageView) {
                            view = (GalleryListRecyclingImageView) childView;
                        }

                    }

                    applyImageOptions(context, view);
                    if (view == null) break;
                    widgets.add(view);
                }
                ImageCropHelper.setImagesWithCrop(widgets, item.getImageList(), style.getImages(), slideStyle);
            }
            // The edited params are set back on the view so the new alignment rules take effect.
            holder.imageNumContainer.setLayoutParams(paramsLL);
        } else {
            holder.leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen
                    .channel_list_new_message_title_size_big));
            holder.thumbnails.setVisibility(View.GONE);
            holder.imageNumText.setVisibility(View.GONE);
        }
    }

    /**
     * 解析Position
     *
     * @param position   客户端统计position
     * @param extension  Extension
     * @param news       ChannelItemBean
     * @return 位置
     */
    public static String resolveStatisticPosition(String position, Extension extension, ChannelItemBean news) {
        // Precedence is the extension's rnum, then the item's statistic position, then position as
        // passed; e.g. an empty rnum, item "7" and passed "3" give "7". The extension must be
        // non-null.
        String statisticPosition = extension.getPageStatisticBean().getRnum();
        if (!TextUtils.isEmpty(statisticPosition)) {
            position = statisticPosition;
        } else {
            if (!TextUtils.isEmpty(news.getStatisticPosition())) {
                position = news.getStatisticPosition();
            }
        }
        return position;
    }

    /**
     * Appends the comment author badge string, with an AuthorSpan over its full length. A null
     * context or builder does nothing.
     */
    public static void appendAuthorSpan(Context context, SpannableStringBuilder builder, boolean isNightMode) {
        if (context == null || builder == null)
            return;

        String text = context.getResources().getString(R.string.comment_author);
        SpannableString s = new SpannableString(text);
        s.setSpan(new AuthorSpan(context, R.color.bottom_menu_selected_color, context.getResources().getString(R.string
                .comment_author), isNightMode), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(s);
    }

    /**
     * 角标显示组图数量
     *
     * @param item 新闻
     */
    public static void bindSlideCount(Object item, TextView slideCountView) {
        // Shows the slide count for slide items or items flagged hasSlide, when the count is
        // digits only and not exactly "0". ChannelItemBeans with a null type or style leave the
        // view unchanged. Other data hides it.
        if (item instanceof ChannelItemBean) {
            ChannelItemBean news = (ChannelItemBean) item;
            if (news.getType() != null && news.getStyle() != null) {
                String count = news.getStyle().getSlideCount();
                boolean hasSlide = news.isHasSlide() || news.getType().equals("slide");
                boolean hasCount = hasSlide && !TextUtils.isEmpty(count) && TextUtils.isDigitsOnly(count) && !TextUtils.equals("0", count);
                if (!hasCount) {
                    slideCountView.setVisibility(View.GONE);
                } else {
                    slideCountView.setVisibility(View.VISIBLE);
                    slideCountView.setText(count);
                    LayoutUtils.setTagTextSize(slideCountView);
                }
            }
        } else {
            slideCountView.setVisibility(View.GONE);
        }

    }

    /**
     * 文字表情大小适配逻辑
     *
     * @param origin       原文字
     * @param originBase   base原大小
     * @param isNoteIFeng  是否按字体缩放
     */
    public static SpannableStringBuilder buildScaledSpannable(Context context, CharSequence origin, int originBase, boolean isNoteIFeng) {
        // Replaces emoji tags with images sized from getCommentEmojiSize(originBase). With the
        // boolean flag set, the size is multiplied by the system font scale, e.g. 40 px at scale
        // 1.5 gives 60. Without it the base size is used.
        SpannableStringBuilder spannable = new SpannableStringBuilder(origin);
        double result = FontUtils.getFontScale(context) * getCommentEmojiSize(context, originBase);
        Spannable scaleSpannable;
        if (isNoteIFeng) {
            scaleSpannable = EmojiSpanParser.replaceEmojiTags(spannable, (int) result);
        } else {
            scaleSpannable = EmojiSpanParser.replaceEmojiTags(spannable, getCommentEmojiSize(context, originBase));
        }

        return new SpannableStringBuilder(scaleSpannable);
    }


    public static void bindLiveTag(Context context, Object item, TextView tvLiveTag, LinearLayout llLiveTag, ImageView ivLivingTag, TextView tvLivingStatus, TextView tvBottomRightTag, LinearLayout llBottomRightTag, TextView tvBottomRightText, RelativeLayout rlLiveTag, RelativeLayout rlVideoTag) {
        // Shows the bigimg live tag. Only text_live items with a live ext and a bigimg style view
        // get it. Other ChannelItemBeans hide the live views, and data that is not a
        // ChannelItemBean leaves every view unchanged.
        if (item == null || !(item instanceof ChannelItemBean)) {
            return;
        }

        ChannelItemBean news = (ChannelItemBean) item;
        // 直播标签(bigimg)
        if (news == null || !TextUtils.equals(news.getType(), "text_live") || news.getLiveExt() == null || news.getStyle() == null || news.getStyle().getView() == null || !news.getStyle().getView().equals("bigimg")) {
            rlLiveTag.setVisibility(View.GONE);
            tvLiveTag.setVisibility(View.GONE);
            llLiveTag.setVisibility(View.GONE);
        } else {
            llLiveTag.setVisibility(View.VISIBLE);
            tvLivingStatus.setText(getLiveStatusText(context, news.getType(), news.getLiveExt()));
            String status = news.getLiveExt().getStatus();
            // An empty status is drawn as "3". The status text above still comes from the raw
            // value, so it is empty in that case.
            if (TextUtils.isEmpty(status)) {
                status = "3";
            }
            switch (status) {
                case "1":
                    llLiveTag.setBackgroundResource(R.drawable.bigimg_living_tag_instant_bg);
                    ivLivingTag.setVisibility(View.GONE);
                    break;
                case "2":
                    llLiveTag.setBackgroundResource(R.drawable.bigimg_living_tag_bg);
                    ivLivingTag.setVisibility(View.VISIBLE);
                    // Only the live-now status shows the animated icon, which uses the night
                    // resource in night mode.
                    int resId = R.drawable.living_webp;
                    if (AppSettings.isNightMode()) {
                        resId = R.drawable.living_webp_night;
                    }
                    ImageLoader.load(new ExtendedImageRequest.ExtendedBuilder(context, DrawableUtil.getResourceUri(resId))
                            .setTarget(ivLivingTag)
                            .setSizeHint(50)
                            .build());
                    break;
                case "3":
                    llLiveTag.setBackgroundResource(R.drawable.bigimg_living_tag_back_look_bg);
                    ivLivingTag.setVisibility(View.GONE);
                    break;
            }
            tvLiveTag.setVisibility(View.GONE);
            tvBottomRightTag.setVisibility(View.GONE);

            // The style attribute fills the bottom-right tag; without an attribute that tag is
            // hidden.
            String attribute = news.getStyle().getAttribute();
            if (!TextUtils.isEmpty(attribute)) {
                llBottomRightTag.setVisibility(View.VISIBLE);
                tvBottomRightText.setVisibility(View.VISIBLE);
                tvBottomRightText.setText(attribute);
            } else {
                llBottomRightTag.setVisibility(View.GONE);
            }
            rlVideoTag.setVisibility(View.GONE);

            // 普通视频类型的直播才显示
            if (news.getLiveExt().isNormalVideoType()) {
                rlLiveTag.setVisibility(View.VISIBLE);
            } else {
                rlLiveTag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks the type icon. A small icon supplied by the bean wins, then the play icon for
     * direct_play and video types; otherwise the icon is hidden. vote, survey and topic2 items are
     * hidden last, which overrides a small icon.
     */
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
        if (smallIconResId != -1) {
            playIcon.setVisibility(View.VISIBLE);
            playIcon.setImageResource(smallIconResId);
        } else if ("direct_play".equals(type) || "video".equals(type)) {
            playIcon.setVisibility(View.VISIBLE);
            playIcon.setImageResource(getPlayIcon(context));
        } else {
            playIcon.setVisibility(View.GONE);
        }
        if ("vote".equals(type) || "survey".equals(type) || "topic2".equals(type)) {
            playIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Styles the bottom divider from the item's line theme. A null item or context shows the
     * divider with whatever style it already had. An empty style is treated as "thin", which
     * applyDivider handles in its default branch.
     */
    public static void renderBottomDivider(View bottom_divider_line, ItemData object) {
        if (bottom_divider_line == null) {
            LogUtil.log("renderBottomDivider", "ChannelItemRenderUtil#renderBottomDivider -> bottom_divider_line is null.");
            return;
        }
        Context context = bottom_divider_line.getContext();
        if (object == null || context == null) {
            bottom_divider_line.setVisibility(View.VISIBLE);
            return;
        }
        ItemLineTheme theme = object.getBottomLineTheme();
        String style = theme.getBottomLineStyle();
        if(TextUtils.isEmpty(style) ) {
            style = "thin";
        }
        ThemeUtil2.applyLineTheme(bottom_divider_line, theme);
        applyDivider(context, style, bottom_divider_line, theme);
    }

    /**
     * The source text prefers the subscription category name and falls back to the item source. An
     * empty result hides the view.
     */
    public static void renderSourceText(ChannelItemBean item, TextView source) {
        if (source == null || item == null)
            return;
        String sourceText = "";
        SubscribeBean subscribeBean = item.getSubscribe();
        if (subscribeBean != null) {
            sourceText = subscribeBean.getCatename();
        }
        if (TextUtils.isEmpty(sourceText)) sourceText = item.getSource();

        if (TextUtils.isEmpty(sourceText)) {
            source.setVisibility(View.GONE);
        } else {
            source.setVisibility(View.VISIBLE);
            source.setText(sourceText);
        }
    }

    /**
     * Shows a note summary, where an explicit summaryBean wins over the item's own. The text is
     * the nickname plus a full-width colon, then the description, with an optional label drawn by
     * setLabelText.
     */
    public static void renderNoteSummary(final Context context, final ChannelItemBean item, final String pageName, final Channel channel, LinearLayout user_head_summary_parent, LinearLayout summary, TextView summary_desp, SummaryBean summaryBean) {
        if (user_head_summary_parent == null || summary == null || summary_desp == null || item == null)
            return;
        final SummaryBean summary_o = summaryBean == null ? item.getSummary() : summaryBean;
        if (summary_o != null) {
            summary.setVisibility(View.VISIBLE);
            user_head_summary_parent.setVisibility(View.VISIBLE);
            StringBuilder summaryStringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(summary_o.getNickName())) {
                summaryStringBuilder.append(summary_o.getNickName()).append("：");
            }

            // Without a description, both containers are hidden and the method returns before the
            // click listener is set.
            if(!TextUtils.isEmpty(summary_o.getDesp())){
                setLabelText(context, summary_desp, summaryStringBuilder.append(summary_o.getDesp()).toString(), summary_o.getTag(), summary_o.getTagStyle());
            } else {
                summary.setVisibility(View.GONE);
                user_head_summary_parent.setVisibility(View.GONE);
                return;
            }

            // Tapping the summary opens its link as an item click tagged t_note.
            summary.setOnClickListener(v -> {
                String t_designation = StatisticUtil.TagId.t_note.toString();
                ItemClickParams mNoteParams = new ItemClickParams(context, item);
                mNoteParams.setChannel(channel);
                mNoteParams.setView(v);
                mNoteParams.setPageName(pageName);
                mNoteParams.setExtension(summary_o.getLink());
                mNoteParams.setTagId(t_designation);
                handleItemClick(mNoteParams);
            });
        } else {
            summary.setVisibility(View.GONE);
            user_head_summary_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a subscription header. Data missing from the subscription leaves the related view
     * hidden, and the name falls back to the item source. isUp chooses the we-media page over the
     * subscription detail page for taps.
     */
    public static void renderSubscribeHeader (final Context context, UserHeadLayout headImage, TextView nameTv, TextView desp, final ChannelItemBean item, final Channel channel, TextView originalName, TextView cateSource, int maxTextLength, boolean isUp) {
        final String logo;
        final String honorImg;
        final String honorImgNight;
        final String name;
        final String describe;
        final String originalNameStr;
        final String cataSource;
        SubscribeBean subscribeBean = item.getSubscribe();
        boolean isClick = true;
        if (subscribeBean != null) {
            logo  = subscribeBean.getLogo();
            honorImg = subscribeBean.getHonorImg();
            honorImgNight = subscribeBean.getHonorImgNight();
            name = subscribeBean.getCatename();
            describe = subscribeBean.getDescription();
            // isClick is false when the subscription forbids jumping. It stays true when there is
            // no subscription.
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
                headImage.setUrls(logo, honorImg, honorImgNight);
                if (isClick) {
                    // The three-argument call resolves to openWeMediaPage(Context,
                    // ChannelItemBean, Channel), not to the overload that takes an Object.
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
            // The name is limited by maxTextLength through StringUtil.transTextLimitByMaxLength;
            // the description below uses the same limit.
            subscribeName = StringUtil.transTextLimitByMaxLength(subscribeName, maxTextLength);
            nameTv.setText(subscribeName);
            // The name's listener is cleared only when a head image view was given and jumping is
            // forbidden. In the other cases, tapping the name opens the page.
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

    /**
     * Builds comment text with the reply prefix included, since fromTitle is false.
     */
    public static SpannableStringBuilder buildCommentText(final Context context, final CommentNewItemBean bean, float fontSize) {
        return buildCommentSpannable(context, bean, fontSize, false);
    }

    /**
     * Shows the top label row. Adverts and top news hide it, and so does a description shorter
     * than 4 characters. A description longer than 14 characters is cut to 14 plus "...", so a
     * 20-character text shows 17 characters.
     */
    public static void renderTopLabel(final Context context, final Object object, final String pageName,final Channel channel,
                                      LinearLayout item_top_label_parent, ImageView hotTag, ImageView linkTag, TextView top_label_tv) {
        if (item_top_label_parent == null || hotTag == null || top_label_tv == null
                || object == null || linkTag == null) return;
        if (object instanceof ChannelItemBean) {
            final ChannelItemBean itemBean = (ChannelItemBean) object;
            if (itemBean != null) {
                String type = itemBean.getType();
                if ((!TextUtils.isEmpty(type) && "advert".equals(type)) || (itemBean.isTopNews())) {
                    item_top_label_parent.setVisibility(View.GONE);
                    return;
                }
                TopLabelBean topLabelBean = itemBean.getTopLabel();
                if (topLabelBean != null) {
                    if (TextUtils.isEmpty(topLabelBean.getDesp())|| topLabelBean.getDesp().length()<4) {
                        item_top_label_parent.setVisibility(View.GONE);
                        return;
                    }
                    item_top_label_parent.setVisibility(View.VISIBLE);
                    // Both icon keys go through showHotLabelImage, which maps known keys to
                    // bundled drawables and hides the view for unknown ones.
                    String clientTitleIcon = topLabelBean.getClientTitleIcon();
                    String linkTagUrl = topLabelBean.getLinkIcon();
                    if (TextUtils.isEmpty(clientTitleIcon)) {
                        hotTag.setVisibility(View.GONE);
                    } else {
                        hotTag.setVisibility(View.VISIBLE);
                        showHotLabelImage(hotTag, clientTitleIcon);
                    }
                    if (TextUtils.isEmpty(linkTagUrl)) {
                        linkTag.setVisibility(View.GONE);
                    } else {
                        linkTag.setVisibility(View.VISIBLE);
                        showHotLabelImage(linkTag, linkTagUrl);
                    }
                    String topLabelStr = topLabelBean.getDesp();
                    if (topLabelStr.length() > 14) {
                        topLabelStr = topLabelStr.substring(0, 14) + "...";
                    }
                    top_label_tv.setText(topLabelStr);
                    // The click listener is set only when the top label link has a URL.
                    if (topLabelBean != null && topLabelBean.getLink() != null && !TextUtils.isEmpty(topLabelBean.getLink().getUrl())) {
                        item_top_label_parent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final TopLabelBean topLabelBeanLocal = topLabelBean;
                                if (topLabelBeanLocal != null) {
                                    // The flag makes handleItemClick send the top label's static
                                    // id. handleItemClick runs synchronously inside bindItem, and
                                    // the flag is reset right after. No title view is passed, so
                                    // nothing is marked read.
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

    /**
     * Compact subscription info with a fixed 14-character limit for the name and description and
     * no honour images. The item must be non-null.
     */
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
                headImage.setUrls(logo, "", "");
            }
        }

        if (nameTv != null) {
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

    /**
     * Builds a comment with emoji images. When the comment replies to someone and fromTitle is
     * false, it starts with a reply prefix and the replied user's name in bold, clickable and
     * without underline.
     */
    public static SpannableStringBuilder buildCommentSpannable(final Context context, final CommentNewItemBean bean, float fontSize, boolean fromTitle) {
        String comment = "";
        if (!TextUtils.isEmpty(bean.getComment_contents())) {
            comment = bean.getComment_contents().trim();
        }
        SpannableStringBuilder spannableSB;
        if (!TextUtils.isEmpty(bean.getReply_uid()) && !TextUtils.isEmpty(bean.getReply_uname()) && !fromTitle) {
            spannableSB = new SpannableStringBuilder("回复 ");
            String replyUserName = bean.getReply_uname().trim();
            int start = spannableSB.length();
            spannableSB.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comment_new_nickname_reply)), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Names over 12 characters keep 11 plus "...", so a 15-character name becomes 14
            // characters.
            if (!TextUtils.isEmpty(replyUserName) && replyUserName.length() > 12) {
                StringBuilder replyUserNameSB = new StringBuilder(replyUserName);
                replyUserName = replyUserNameSB.substring(0, 11);
                replyUserName = replyUserName + "...";
            }
            spannableSB.append(replyUserName);
            int middle = spannableSB.length();
            spannableSB.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comment_new_nick_name)), start, middle, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableSB.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Tapping the name opens that user's page. ClickableSpan taps only register
                    // when the TextView has a movement method such as LinkMovementMethod.
                    UserMainActivity.openUserMain(context, bean.getReply_uid(), bean.getStatisticId());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setFakeBoldText(true);
                    ds.setUnderlineText(false);
                }
            }, start, middle, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Any trailing GIF code is cut from the body by stripTrailingSuffix before emoji
            // replacement.
            String commentContent = stripTrailingSuffix(comment);
            spannableSB.append(" ").append(commentContent);
        } else {
            String commentContent = stripTrailingSuffix(comment);
            spannableSB = new SpannableStringBuilder(commentContent);
        }

        // The emoji size is the system font scale times fontSize, truncated to an int; e.g. 1.1 ×
        // 16 gives 17.
        Spannable spannable = EmojiSpanParser.replaceEmojiTags(spannableSB, (int) (FontUtils.getFontScale(context) * fontSize));
        return new SpannableStringBuilder(spannable);
    }

    /**
     * Shows a gallery-style summary with the author's avatar and name badge, where an explicit
     * summaryBean wins over the item's own. An empty description hides both containers and
     * returns.
     */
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
            // The text starts with a space and a full-width colon. bindUpComment places its
            // name-badge image over the first character, the leading space, so the badge appears
            // before the colon.
            bindUpComment(context,galleryCommentDesp,summaryStringBuilder.append(" ：").append(summary_o.getDesp()).toString(),galleryImg,summary_o);
            galleryCommentDespParent.setOnClickListener(v -> {
                String t_designation = StatisticUtil.TagId.t_note.toString();
                ItemClickParams mNoteParams = new ItemClickParams(context, item);
                // Same as the note summary click, but flagged as a gallery click.
                mNoteParams.setGallery(true);
                mNoteParams.setChannel(channel);
                mNoteParams.setView(v);
                mNoteParams.setPageName(pageName);
                mNoteParams.setExtension(summary_o.getLink());
                mNoteParams.setTagId(t_designation);
                handleItemClick(mNoteParams);
            });
        } else {
            galleryCommentLayout.setVisibility(View.GONE);
            galleryCommentDespParent.setVisibility(View.GONE);
        }
    }


    /**
     * Fills the source slot and the sponsor logo, and returns whether anything in that slot is
     * visible. Source order is a phvideo channel name when the item has neither a subscription nor
     * a source, then the subscription category name, then the item source.
     */
    public static boolean renderSourceLabel(Context context, RelativeLayout user_head_layout, Object object, ImageView ad_img, RelativeLayout item_action_layout, ImageView img_source, TextView sourceTextView) {
        if (object == null || ad_img == null || img_source == null || sourceTextView == null)
            return false;
        String sourceStr = "";
        String logo = null;
        String sponsorLogo = null;
        if (object instanceof ChannelItemBean) {
            ChannelItemBean itemBean = (ChannelItemBean) object;
            PhVideoUnit phVideoUnit;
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
            LayoutUtils.setSubTextSize(sourceTextView);
        } else {
            sourceTextView.setVisibility(View.GONE);
        }

        // A sponsor logo shows the ad image and hides the action layout. Without one, both stay
        // hidden.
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

        // A visible nickname in the user header hides the source text. The subscription detail
        // screen hides both the source and the action layout.
        if(hasUserNickName(user_head_layout)) {
            sourceTextView.setVisibility(View.GONE);
        }

        if(context instanceof SubscriptionDetailNewActivity) {
            ActivityUtil.setVisibility(item_action_layout, View.GONE);
            sourceTextView.setVisibility(View.GONE);
        }

        return sourceTextView.getVisibility() == View.VISIBLE || (item_action_layout != null
                && item_action_layout.getVisibility() == View.VISIBLE) || ad_img.getVisibility() == View.VISIBLE;
    }

    public static int getItemResId(Context context, String channelStrId) {
        // An empty id, or one not read yet, picks the title colour. A match
        // picks the sub-text colour.
        return getResIdByFlag(context, !TextUtils.isEmpty(channelStrId) && ReadTimingBridge.isRead(channelStrId));
    }

    /**
     * Sets a click listener that opens the item's comment link when it has both a type and a URL,
     * and the item's own link otherwise, with hasData true.
     */
    public static void bindCommentClick(final Context context, final Object item, final TextView subTitle, final Channel channel, final View doc_layout, final String pageName, final View mItemCommentLayout) {
        AdClickPositionRecorder recorder = new AdClickPositionRecorder();
        recorder.recordTouchXY(mItemCommentLayout);
        mItemCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Extension ext = null;
                if (item != null && item instanceof ChannelItemBean) {
                    ChannelItemBean itemBean = (ChannelItemBean) item;
                    if (itemBean != null && itemBean.getCommentLink() != null
                            && !TextUtils.isEmpty(itemBean.getCommentLink().getType())
                            && !TextUtils.isEmpty(itemBean.getCommentLink().getUrl())) {
                        ext = itemBean.getCommentLink();
                    }
                }
                bindItem(context, item, subTitle, channel, v, pageName, null, true, ext);
            }
        });
    }

    /**
     * Shows the column label row with the icon, title and description from the bean's column
     * label. A null context or label hides the row, and data that is not a ChannelItemBean leaves
     * it untouched. The row must contain the user_head_layout, yc_title and yc_des views.
     */
    public static void renderColumnLabel(Context context, Object object, LinearLayout item_column_tag_layout, Channel channel, String pageName) {
        if (item_column_tag_layout == null) return;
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
            // Taps open the column label link through handleItemClick.
            item_column_tag_layout.setOnClickListener(v -> {
                ItemClickParams mUcParams = new ItemClickParams(context, object);
                mUcParams.setArgs(null);
                mUcParams.setChannel(channel);
                mUcParams.setView(item_column_tag_layout);
                mUcParams.setPageName(pageName);
                mUcParams.setExtension(bean.getColumnLabel().getLink());
                handleItemClick(mUcParams);
            });
        }
    }

    /**
     * true picks the sub-text colour used for read items; false picks the title colour.
     */
    public static int getResIdByFlag(Context context, boolean flag) {
        return flag ? getSubTextColor(context) : getTitleColor(context);
    }

    /**
     * Parses the comment total after trimming, e.g. " 12 " gives 12. Empty or unparsable text
     * counts as 0 and shows the fixed comment text instead of a number.
     */
    public static void renderCommentCount(TextView commentCountTv, ChannelItemBean bean) {
        int commentSum;
        String commentsAll = bean.getCommentsall();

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
        String sumStr = commentSum > 0 ? DeviceUtil.formatCount(commentSum) : "评论";
        commentCountTv.setText(sumStr);
    }

    public static int currentIndex;

    /**
     * Draws a label of up to 4 characters as a RoundedTagSpan before strPrefix; an empty label
     * sets strPrefix alone. The style code picks two colour resources, handed to the span in
     * background, text order. An empty style becomes "12", which has no case and uses the default
     * pair, while "13" keeps the starting pair.
     */
    public static void setLabelText(Context context, TextView textView, String strPrefix, String strLabel, String typeStyle) {
        if (TextUtils.isEmpty(strLabel)) {
            textView.setText(strPrefix);
            return;
        }
        // e.g. a 6-character label keeps its first 4 characters.
        if (strLabel.length() > 4) {
            strLabel = strLabel.substring(0, 4);
        }
        int strBgColor = R.color.day_FFFFFF_night_CFCFD1;
        int strTextColor = R.color.day_F54343_night_D33939;
        if (TextUtils.isEmpty(typeStyle)) {
            typeStyle = "12";
        }
        switch (typeStyle) {
            case "7":
                strBgColor = R.color.day_3091F5_night_2A7FD3;
                strTextColor = R.color.transparent;
                break;
            case "8":
                strBgColor = R.color.day_FF884C_night_D77443;
                strTextColor = R.color.transparent;
                break;
            case "9":
                strBgColor = R.color.day_4BC259_night_3FA14A;
                strTextColor = R.color.transparent;
                break;
            case "10":
                strBgColor = R.color.day_F54343_night_D33939;
                strTextColor = R.color.transparent;
                break;
            case "11":
                strTextColor = R.color.day_999999_night_5C5C5C;
                break;
            case "13":
                break;
            case "14":
                strBgColor = R.color.day_3091F5_night_2A7FD3;
                strTextColor = R.color.day_263091F5_night_262A7FD3;
                break;
            case "15":
                strBgColor = R.color.day_FF7900_night_DE6900;
                strTextColor = R.color.day_26FF7900_night_26DE6900;
                break;
            case "16":
                strBgColor = R.color.day_F54343_night_D33939;
                strTextColor = R.color.day_26F54343_night_26D33939;
                break;
            default:
                strBgColor = R.color.day_F54343_night_D33939;
                strTextColor = R.color.day_4DF54343_night_4DD33939;
                break;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(strLabel);
        // These sizes are in dp, converted with the display density: 10 for text, 2 for the
        // radius, 4.5 for the side padding, 17 for the height and 6 for the right margin.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        float padding_l = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.5f, context.getResources().getDisplayMetrics());
        float padding_r = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.5f, context.getResources().getDisplayMetrics());
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17f, context.getResources().getDisplayMetrics());
        float marginRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, context.getResources().getDisplayMetrics());
        RoundedTagSpan span = new RoundedTagSpan(context, strLabel, context.getResources().getColor(strBgColor), context.getResources().getColor(strTextColor),
                radius, textSize, padding_l, padding_r, height, marginRight);
        // The span covers the label at the start, and strPrefix is appended after it without a
        // span.
        spannableStringBuilder.setSpan(span, spannableStringBuilder.length() - strLabel.length(), spannableStringBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(strPrefix);
        textView.setText(spannableStringBuilder);
    }

    public static int getTitleColor(Context mContext) {
        return ContextCompat.getColor(mContext, R.color.day_212223_night_CFCFD1);
    }

    public static int getSubTextColor(Context mContext) {
        return ContextCompat.getColor(mContext, R.color.day_72777B_night_939399);
    }

    /**
     * Shows the count with the comment suffix; see bindCountText for the rules.
     */
    public static boolean bindCommentCount(TextView countView, String count) {
        return bindCountText(countView, count, "评");
    }

    /**
     * Shows the count, formatted by DeviceUtil, plus the suffix; an empty count or exactly "0"
     * hides the view. It returns whether the view is shown, which setInfoTextWithHide uses to
     * decide whether to hide the time label.
     */
    @SuppressLint("SetTextI18n")
    public static boolean bindCountText(TextView countView, String count, String suffix) {
        if (TextUtils.isEmpty(count) || "0".equals(count)) {
            countView.setVisibility(View.GONE);
            return false;
        }
        countView.setVisibility(View.VISIBLE);
        countView.setText(DeviceUtil.formatCountString(count) + suffix);
        LayoutUtils.setMetaTextSize(countView);
        return true;
    }

    /**
     * Calls renderItem without an explicit summary, so the item's own summary is used.
     */
    public static void renderItemWithoutSummary(Context context, ChannelItemBean channelItemBean, String requestUrl, Channel channel,
                                                LinearLayout authorLayout, LinearLayout noteContainer, TextView noteContent,
                                                RelativeLayout galleryContainer, TextView galleryNum, GalleryListRecyclingImageView image) {
        renderItem(context, channelItemBean, requestUrl, channel, authorLayout, noteContainer, noteContent, galleryContainer, galleryNum, image, null);
    }

    /**
     * Renders the summary area under an item. The three containers are hidden first, but only when
     * all three are non-null. Adverts, top news and items without a summary stop there.
     */
    public static void renderItem(Context context, ChannelItemBean channelItemBean, String requestUrl, Channel channel,
                                  LinearLayout authorLayout, LinearLayout noteContainer, TextView noteContent,
                                  RelativeLayout galleryContainer, TextView galleryNum, GalleryListRecyclingImageView image, SummaryBean summaryBean) {
        if (authorLayout != null && galleryContainer != null && noteContainer != null) {
            authorLayout.setVisibility(View.GONE);
            noteContainer.setVisibility(View.GONE);
            galleryContainer.setVisibility(View.GONE);
        }

        if (channelItemBean == null) return;

        String type = channelItemBean.getType();

        if (!TextUtils.isEmpty(type) && "advert".equals(type)) return;

        if (channelItemBean.isTopNews()) return;

        SummaryBean summary;
        if (summaryBean == null) {
            summary = channelItemBean.getSummary();
        } else {
            summary = summaryBean;
        }

        if (null == summary) {
            return;
        }

        // A summary with a user role in its ext uses the gallery layout, and others use the note
        // layout. authorLayout serves as the outer container in both.
        if (summary.getExt() != null && summary.getExt().getUserRole() != null) {
            renderGallerySummary(context, channelItemBean, requestUrl, channel, authorLayout, galleryContainer, galleryNum, image, summary);
        } else {
            renderNoteSummary(context, channelItemBean, requestUrl, channel, authorLayout, noteContainer, noteContent, summary);
        }
    }

    /**
     * 格式化数字
     *
     * @param duration - 字符串
     */
    public static String formatCount(String duration) {
        // Formats a duration given in seconds, e.g. "125" goes to VideoUtils.formatDuration(125).
        // Empty, unparsable or non-positive input gives "".
        String formatStr = "";
        if (!TextUtils.isEmpty(duration)) {
            int seconds = 0;
            try {
                seconds = Integer.parseInt(duration);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (seconds > 0) {
                formatStr = VideoUtils.formatDuration(seconds);
            }
        }
        return formatStr;
    }

    /**
     * Link card without selection mode.
     */
    public static void bindLinkView(Context context, LinearLayout link,
                                    GalleryListRecyclingImageView image, TextView titleView, String text, String iconUrl, Extension linkExtension) {
        bindLinkClick(context, link, image, titleView, text, iconUrl, linkExtension, false, null);
    }

    /**
     * Shows a two-image ad and returns true when the style has exactly two images; otherwise it
     * returns false. A ChannelItemBean passed here must have a style.
     */
    public static boolean bindDoubleImage(Context context, Object object, DoubleImgADView viewById) {
        if (viewById == null || object == null) return false;
        if (!(object instanceof ChannelItemBean)) return false;
        ChannelItemBean item = (ChannelItemBean) object;
        ArrayList<String> images = item.getStyle().getImages();
        if (images != null && images.size() == 2) {
            viewById.showAd(images.get(0), images.get(1));
            return true;
        }
        return false;
    }

    /**
     * Opens url as a web page, with no deep link.
     */
    public static void openLink(Activity activity, String url) {
        openWebPage(activity, url, null);
    }

    public static void hideViews(RelativeLayout container, ImageView icon, TextView textView) {
        ActivityUtil.setVisibility(container, View.GONE);
        ActivityUtil.setVisibility(icon, View.GONE);
        ActivityUtil.setVisibility(textView, View.GONE);
    }

    /**
     * Fills a link card and sets its click. An empty iconUrl shows the no-picture drawable. In
     * check mode with a checkbox, a tap only toggles the box. Check mode without a checkbox falls
     * through to opening the link. Throttled taps are ignored.
     */
    public static void bindLinkClick(Context context, LinearLayout link, GalleryListRecyclingImageView image, TextView titleView,
                                     String text, String iconUrl, Extension linkExtension, boolean checkMode, CheckBox checkBox) {
        if (!TextUtils.isEmpty(text) && titleView != null) {
            titleView.setText(text);
        }
        if (image != null) {
            if (TextUtils.isEmpty(iconUrl)) {
                image.setImageResource(R.drawable.comment_parent_link_no_pic);
            } else {
                image.setImageUrl(iconUrl);
            }
        }
        // No listener is set unless both an extension and a link view are given.
        if (linkExtension != null && link != null) {
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选择模式下点击只切换勾选状态
                    if (checkMode) {
                        CheckBox box = checkBox;
                        if (box != null) {
                            box.setChecked(!box.isChecked());
                            return;
                        }
                    }
                    if (ClickThrottle.isThrottled()) {
                        return;
                    }
                    LinkRouter.open(context, linkExtension, 0, null);
                }
            });
        }
    }

    /**
     * Like bindVoteView, but built with VoteContainer, with the item's join count copied into the
     * vote. It returns true when the survey view is attached. The other paths, when a container is
     * given, empty and hide it.
     */
    public static boolean bindVoteContainer(Object object, TextView titleView, Channel channel, String requestUrl,
                                       LinearLayout voteContainer, int paddingTop, int paddingBottom) {
        if (voteContainer != null) {
            Context context = voteContainer.getContext();
            if (object instanceof ChannelItemBean) {
                ChannelItemBean item = (ChannelItemBean) object;
                if (item.getVote() != null && context != null) {
                    VoteContainer surveyHelper = new VoteContainer(context, 0);
                    surveyHelper.setSubscribe(null);
                    SurveyList vote = item.getVote();
                    vote.setJoinCount(item.getJoinCount());
                    surveyHelper.showSurvey(vote, true);
                    View surveyView = surveyHelper.getContainerView();
                    if (surveyView == null) {
                        ViewUtils.removeAllChildren(voteContainer);
                        voteContainer.setVisibility(View.GONE);
                        return false;
                    }
                    // Survey taps run the short bindItem, with requestUrl as the tag and no click
                    // view.
                    surveyHelper.setListener(() -> bindItem(context, object, titleView, channel, null, requestUrl));
                    surveyView.setPadding(0, DensityUtil.dp2px(paddingTop), 0, DensityUtil.dp2px(paddingBottom));
                    //容器中已是该视图时不重复添加
                    if (voteContainer.getChildCount() > 1 || voteContainer.getChildAt(0) != surveyView) {
                        ViewUtils.removeAllChildren(voteContainer);
                        voteContainer.addView(surveyView);
                    }
                    voteContainer.setVisibility(View.VISIBLE);
                    return true;
                }
            }
            ViewUtils.removeAllChildren(voteContainer);
            voteContainer.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Alias for showCommentWriteFragment; it returns whether the composer opened.
     */
    public static boolean openCommentDialog(Context context, ChannelItemBean item, Channel channel,
                                            NormalCommentWriteFragment.CommentWriteListener callback) {
        return showCommentWriteFragment(context, item, channel, callback);
    }

    /**
     * Hides the update marker and clears the style's hasUpdate value on the bean, so later calls
     * to showHasUpdateTag for this item hide it too.
     */
    public static void hideUpdateTag(View updateView, ChannelItemBean item) {
        ActivityUtil.setVisibility(updateView, View.GONE);
        if (item == null) {
            return;
        }
        ChannelStyle style = item.getStyle();
        if (style != null) {
            style.setHasUpdate(null);
        }
    }

    /**
     * Shows a download button for ChannelItemBean ads that have a download URL, and hides it when
     * there is none.
     */
    public static void bindDownloadButton(Context context, Object object, View downloadView) {
        Extension link;
        ArrayList<String> asyncClick;
        ArrayList<String> downloadCompletedUrl;
        ArrayList<String> asyncDownload;
        String advShowType;
        String downloadUrl;
        if (object != null && object instanceof ChannelItemBean) {
            ChannelItemBean item = (ChannelItemBean) object;
            asyncClick = item.getAsync_click();
            downloadCompletedUrl = item.getDownloadCompletedurl();
            asyncDownload = item.getAsync_download();
            item.isNeedMoreAd();
            advShowType = item.getAdvShowType();
            item.getTitle();
            downloadUrl = !TextUtils.isEmpty(null)
                    && context.getResources().getString(R.string.change_adv_download).equals(null)
                    ? item.getLink().getUrl() : item.getAppDownloadUrl();
            link = item.getLink();
        } else {
            downloadUrl = "";
            advShowType = "";
            asyncClick = null;
            link = null;
            asyncDownload = null;
            downloadCompletedUrl = null;
        }
        if (!TextUtils.isEmpty(downloadUrl)) {
            downloadView.setVisibility(View.VISIBLE);
            String finalUrl = downloadUrl;
            ArrayList<String> finalClickUrls = asyncClick;
            Extension finalLink = link;
            ArrayList<String> finalDownloadUrls = asyncDownload;
            ArrayList<String> finalCompleteUrls = downloadCompletedUrl;
            String finalShowType = advShowType;
            downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(finalUrl)) {
                        return;
                    }
                    // A tap records the ad click URLs with the item link's recorder. It then
                    // starts the app download with a network alert and the ad's download and
                    // completion tracking URLs.
                    ChannelItemRenderUtil.recordAdClick(finalClickUrls, finalLink);
                    DownloadParam param = new DownloadParam(finalUrl);
                    param.setNeedNetAlert(true);
                    param.setAsync_download(finalDownloadUrls);
                    param.setDownLoadCompleteUrl(finalCompleteUrls);
                    param.setShowType(finalShowType);
                    AppDownloadManager.getInstance().downloadApp(context, param);
                }
            });
        } else {
            downloadView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(null)
                && context.getResources().getString(R.string.change_adv_download).equals(null)) {
            downloadView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the item at once; no listener is set. The item link is passed as the override
     * extension only when it has both a type and a URL. convertView is the second view and
     * requestUrl the tag.
     */
    public static void bindClickWithTouch(Context context, Object object, TextView titleView, Channel channel, View convertView, String requestUrl, View view) {
        AdClickPositionRecorder recorder = new AdClickPositionRecorder();
        recorder.recordTouchXY(view);

        Extension extension = null;
        if (object instanceof ChannelItemBean) {
            ChannelItemBean item = (ChannelItemBean) object;
            if (item != null && item.getLink() != null && !TextUtils.isEmpty(item.getLink().getType()) && !TextUtils.isEmpty(item.getLink().getUrl()))
                extension = item.getLink();
        }

        bindItem(context, object, titleView, channel, convertView, requestUrl, null, false, extension);
    }

    /**
     * Returns the shared currentIndex field.
     */
    public static int getIndex() {
        return currentIndex;
    }

    /**
     * Reads the night mode setting (AppSettings), not the isEnabled field of this class.
     */
    public static boolean isFeatureEnabled() {
        return AppSettings.isNightMode();
    }

    /**
     * Dislike popup wired to the del_click view inside schemeMask.
     */
    public static void bindDeleteClick(Context context, ChannelCardBase.ChannelCardListener holder, View schemeMask, int position, Channel channel, ItemData data) {
        bindCommentAction(context, holder, schemeMask, position, channel, data, R.id.del_click);
    }

    /**
     * Shows the item intro, or hides the view when the intro is empty. The item must be non-null.
     */
    public static void bindSubtitle(TextView subText, ChannelItemBean item) {
        String intro = item.getIntro();
        if (subText != null) {
            if (TextUtils.isEmpty(intro)) {
                subText.setVisibility(View.GONE);
            } else {
                subText.setVisibility(View.VISIBLE);
                subText.setText(intro);
            }
        }
    }

    /**
     * Records an ad click in three ways: an AdClickExposure event on every call, a backend ADCLICK
     * record only when docId is non-empty, and the click URLs, rewritten by the link's recorder
     * when there is a link, when that list is non-empty. For example, a null docId with two click
     * URLs sends the event and the two URLs but no backend record.
     */
    public static void recordAdClick(ArrayList<String> clickList,
                                     Extension linkExtension,
                                     String docId,
                                     String location,
                                     String showType,
                                     String channelStatistic) {
        AdClickExposure.newAdClickExposure().addDocID(docId)
                .addPosition(location)
                .addShowType(showType)
                .addChannelStatistic(channelStatistic).start();
        if (!TextUtils.isEmpty(docId)) {
            AdClickBean adClickBean = new AdClickBean();
            adClickBean.setCh(channelStatistic);
            adClickBean.setId(docId);
            adClickBean.setLoc(location);
            adClickBean.setShowtype(showType);
            BackendStatistic.sendStatistic(BackendStatistic.StatisticType.ADCLICK, adClickBean);
        }
        ArrayList<String> urls = clickList;
        if (linkExtension != null) urls = parseAdUrls(clickList, linkExtension.getAdClickPositionRecorder());
        reportAdExposure(urls, docId, location);
    }

    /**
     * True when the item is null, or when it has no intro, no subscription description and no
     * subscription original name.
     */
    public static boolean isEmptyAuthorInfo(ChannelItemBean channelItemBean) {
        if (channelItemBean == null) return true;

        //简介
        String intro = channelItemBean.getIntro();
        //订阅号描述
        String desc = null;
        //订阅号名称
        String name = null;
        SubscribeBean subscribe = channelItemBean.getSubscribe();
        if (subscribe != null) {
            desc = subscribe.getDescription();
            name = subscribe.getOriginalName();
        }

        return TextUtils.isEmpty(intro) && TextUtils.isEmpty(desc) && TextUtils.isEmpty(name);
    }

    /**
     * Nothing happens without a channel. Otherwise the view with viewId is both the anchor and the
     * close view, and its touch area grows by 30 px on each side.
     */
    public static void bindCommentAction(Context context, ChannelCardBase.ChannelCardListener holder, View schemeMask, int position, Channel channel, ItemData data, int viewId) {
        if (channel == null) return;
        DislikeController.newBuilder(context).setCallback(holder).setTriggerView(schemeMask).setCloseView(schemeMask.findViewById(viewId))
                .setAnchorView(schemeMask.findViewById(viewId)).setPosition(position)
                .setChannel(channel).setItemData(data).show();
        expandTouchAreaUniform(schemeMask.findViewById(viewId), 30);
    }

    /**
     * Sets the raw update time string for ChannelItemBean items; other data leaves the view as it
     * is.
     */
    public static void bindUpdateTime(Context context, Object object, TextView updateView) {
        if (updateView != null && object != null) {
            if (object instanceof ChannelItemBean) {
                ChannelItemBean item = (ChannelItemBean) object;
                updateView.setText(item.getUpdateTime());
            }
        }

    }

    /**
     * Reporting is skipped when the list is null or empty.
     */
    public static void reportAdExposure(ArrayList<String> exposeList, String docId, String location) {
        if (ListUtils.isNotEmpty(exposeList)) {
            AdExposureReporter.reportSimpleExposure(docId, location, exposeList);
        }
    }

    /**
     * A null tag gives false, and a tag without pos gives true. Otherwise the result is true
     * unless pos is exactly "1".
     */
    public static boolean isTagPosNotOne(RecomTag recomTag) {
        if (recomTag != null) {
            if (recomTag.getPos() != null) {
                return !"1".equals(recomTag.getPos());
            }
            return true;
        }

        return false;
    }

    /**
     * Shows the display comment count with the comment suffix, or hides the view. The item must be
     * non-null.
     */
    public static void bindCommentsAll(ChannelItemBean item, TextView commentCount) {
        if (commentCount == null) {
            return;
        }
        String count = item.getShowCommentsall();
        if (!TextUtils.isEmpty(count)) {
            commentCount.setVisibility(View.VISIBLE);
            commentCount.setText(count + "评");
        } else {
            commentCount.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the title and prefixes the top or recommendation tag only when its pos is exactly "1"
     * and it has text. Otherwise the title is set alone, because bindRecomTag sets the title
     * before it checks the tag.
     */
    public static void bindTopRecomTag(Context context, Object object, TextView titleView) {
        RecomTag topRecom = getTopOrRecomTag(object);
        if (!isTagPosNotOne(topRecom) && topRecom != null && !TextUtils.isEmpty(topRecom.getText())) {
            bindRecomTag(context, object, titleView, topRecom);
        } else {
            bindRecomTag(context, object, titleView, null);
        }
    }

    /**
     * Wraps a channel list unit as a single hotspot2 item, with the unit's items as its relation.
     * A null unit or an empty item list gives null. An empty aggregate title uses the hot_focus
     * string. The unit's chConfig must be non-null.
     */
    public static ChannelItemBean buildHotspotBean(@NonNull Context context, ChannelListUnit unit) {
        Context ctx = ContextUtil.getContext(context);
        ChannelItemBean hotspotBean = null;
        if (unit != null && unit.getItem() != null && !unit.getItem().isEmpty()) {
            hotspotBean = new ChannelItemBean();
            hotspotBean.setType("hotspot2");

            String titleStr = unit.getAggregateTitle();
            hotspotBean.setTitle(TextUtils.isEmpty(titleStr) ? ctx.getString(R.string.hot_focus) : titleStr);
            hotspotBean.setTitleIcon(unit.getTitleIcon());
            hotspotBean.setId(unit.getId());
            hotspotBean.setStaticId(unit.getChConfig().chid);
            hotspotBean.setLink(unit.getLink());
            hotspotBean.setRelation(unit.getItem());

            ChannelStyle channelStyle = new ChannelStyle();
            channelStyle.setView("hotspot2");
            hotspotBean.setStyle(channelStyle);
        }

        return hotspotBean;
    }

    /**
     * 判断是否有用户昵称
     */
    public static boolean hasUserNickName(ViewGroup openPushComment) {
        // True only when the header is visible and contains a visible user_nick_name view with
        // non-empty text.
        if (openPushComment == null || openPushComment.getVisibility() != View.VISIBLE) return false;
        TextView tvName = openPushComment.findViewById(R.id.user_nick_name);
        if (tvName == null || tvName.getVisibility() != View.VISIBLE) return false;
        return ListUtils.isNotEmpty(tvName.getText());
    }
    public static final int VALUE_10 = 10;
    public static final int VALUE_14 = 14;
    public static final int ITEM_219 = 219;
    public static final int VALUE_4 = 4;
    public static final int VALUE_0 = 0;
    /**
     * Passed as the int argument of LinkRouter.open in the ChannelItemBean overload of
     * openWeMediaPage.
     */
    public static final int PAGE_1 = 1;
    public static final int VALUE_9 = 9;

    /**
     * Binds the follow button from SubscribeManager's follow state for the subscription's
     * followId, and stores that state on the item. When followed, it shows the followed text and
     * opens the item on tap. When not followed, it shows the follow text and subscribes on tap.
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
            boolean followed = SubscribeManager.isFollowed(followId);
            View.OnClickListener followedListener =
                    v -> bindItem(context, item, null, channel, followView, pageRef);
            SubscribeManager.SubscribeCallback callback = new SubscribeManager.SubscribeCallback() {
                @Override
                public void onSuccess() {
                    // On success the button switches to the followed look and the open-item click,
                    // two follow action records are sent, and a local UPDATE_FOLLOWNUM broadcast
                    // goes out. A failure leaves the button unchanged.
                    item.setHasSubscription(true);
                    followView.setText(context.getResources().getString(R.string.string_followed));
                    followView.setTextColor(context.getResources().getColor(R.color.day_9E9E9E_night_626266));
                    followView.setOnClickListener(followedListener);
                    ActionStatistic.newActionStatistic().addId(cid).addPty(StatisticUtil.StatisticPageType.ch.toString())
                            .addType(StatisticUtil.StatisticRecordAction.btnsub).start();
                    ActionBean actionBean = new ActionBean();
                    actionBean.setType(StatisticUtil.StatisticRecordAction.btnsub.toString());
                    actionBean.setId(cid);
                    actionBean.setPty(StatisticUtil.StatisticPageType.ch.toString());
                    BackendStatistic.sendStatistic(BackendStatistic.StatisticType.ACTION, actionBean);
                    Intent intent = new Intent("android.intent.action.UPDATE_FOLLOWNUM");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

                @Override
                public void onFail() {
                }
            };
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
                    SubscribeManager.subscribe(params);
                });
            }
        } else {
            followView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a web extension when either url or dpl is non-empty. url travels in the bundle under
     * "URL", and dpl goes on the extension.
     */
    public static void openWebPage(Context context, String url, String dpl) {
        if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(dpl)) {
            Extension data = new Extension();
            data.setType("web");
            Bundle bundle = new Bundle();
            bundle.putString("URL", url);
            data.setDplUrl(dpl);
            LinkRouter.open(context, data, 1, null, bundle);

        }
    }

    /**
     * Turns the swipe gesture of a BaseFragmentActivity on or off; other contexts are ignored.
     */
    public static void applyFragmentFlag(boolean flag, Context context) {
        Activity activity = VideoUtils.asActivity(context);
        if (activity != null) {
            if (activity instanceof BaseFragmentActivity) {
                BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) activity;
                baseFragmentActivity.setSwipeEnabled(flag);
            }

        }
    }

    /**
     * Collects comment composer parameters from the item. The channel id fills both channelId and
     * commentVerify, or "" without a channel. The page type comes from the link type when there is
     * a link. The item must be non-null.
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
                .addPageType(link != null ? InfoFlowManager.getPageTypeName(link.getType()) : null)
                .addPageRef(item.getPageRef())
                .addRefShowType(InfoFlowManager.getPicShowType(item))
                .addDocThumbnail(item.getThumbnail()))
                .build();
    }

    /**
     * Opens schema when the video app is installed; otherwise it asks whether to download the app
     * from url. It requires an Activity that is not finishing and a non-empty schema.
     */
    public static void openAppOrDownload(Context context, String schema, String url) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (!TextUtils.isEmpty(schema) && !activity.isFinishing()) {
            DeviceInfoUtils.checkVideoAppInstalled();
            if (DeviceInfoUtils.isVideoAppInstalled) {
                Uri uri = Uri.parse(schema);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            } else {
                // Once the user confirms, isEnabled stays false for the process, so later calls
                // only show a downloading toast.
                if (isEnabled) {
                    DialogHelper.createConfirmDialog(activity,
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

    /**
     * Opens the subscription detail page when the item has a subscription with a category id. The
     * channel id, or the other page type without a channel, is the ref.
     */
    public static void openSubscriptionDetail(Context context, ChannelItemBean item, Channel channel) {

        if (item != null
                && item.getSubscribe() != null
                && !TextUtils.isEmpty(item.getSubscribe().getCateid())) {
            final String cid = item.getSubscribe().getCateid();
            final String type = item.getSubscribe().getType();
            final String name = item.getSubscribe().getCatename();
            final String desc = item.getSubscribe().getDescription();
            final String redirectTab = item.getSubscribe().getRedirectTab();
            String channelId = channel != null ? channel.getId() : StatisticUtil.StatisticPageType.other.toString();
            SubscriptionDetailNewActivity.start4(context, type, cid, name, desc, channelId, redirectTab);
        }
    }

    /**
     * Sets the title, then prefixes tagText and a space, drawing the tag as a PillTagSpan. The
     * background and border default to 0 (transparent) unless the tag has them, and the font
     * colour defaults to the red resource. A null tag or empty tag text leaves the title alone.
     */
    public static void bindRecomTag(Context context, Object item, TextView title, RecomTag recomTag) {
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
        if (recomTag.hasBg()) {
            bgColor = Color.parseColor(AppSettings.isNightMode() ? recomTag.getBgNightColor() : recomTag.getBgColor());
        }
        if (recomTag.hasBorder()) {
            borderColor = Color.parseColor(AppSettings.isNightMode() ? recomTag.getBorderNightColor() : recomTag.getBorderColor());
        }

        if (!TextUtils.isEmpty(recomTag.getFontColor()) && !TextUtils.isEmpty(recomTag.getFontNightColor())) {
            fontColor = Color.parseColor(AppSettings.isNightMode() ? recomTag.getFontNightColor() : recomTag.getFontColor());
        }

        // The title is read after setTitleText has run. For example, tag "Hot" and title "News"
        // give "Hot News", with the pill span over characters 0 to 3.
        CharSequence originalTitle = title.getText();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(tagText);
        PillTagSpan tagSpan = new PillTagSpan(context, borderColor, bgColor, fontColor, 0, true);
        ssb.append(" ");
        ssb.append(originalTitle);
        ssb.setSpan(tagSpan, 0, tagText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (originalTitle instanceof Spanned) {
            ssb.setSpan(originalTitle, tagText.length() + 1, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        title.setText(ssb);
    }

    /**
     * Short form with no ids, position, show type or channel, so the backend click record is
     * skipped.
     */
    public static void recordAdClick(ArrayList<String> urls, Extension link) {
        recordAdClick(urls, link, null, null, null, null);
    }

    /**
     * The outer layout is shown when either the subtitle or the comment count is visible. Both
     * views must be non-null.
     */
    public static void bindSubscribeViews(ChannelItemBean item, LinearLayout periphery, TextView subTitle, TextView allComments) {
        bindSubtitle(subTitle, item);
        bindCommentsAll(item, allComments);
        if (periphery != null) {
            periphery.setVisibility(subTitle.getVisibility() != View.GONE
                    || allComments.getVisibility() != View.GONE ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the style's recommendation tag as text when it has text. Otherwise it shows an icon
     * when both the day and night icon URLs are network URLs, and otherwise it hides the
     * container.
     */
    public static void bindRecomTagStyle(Context context, ChannelStyle channelStyle, @Nullable LinearLayout recomTagContainer,
                                         GalleryListRecyclingImageView recomTagIcon, TextView recomTagText) {
        if (context != null && channelStyle != null) {
            RecomTag recomTag = channelStyle.getRecomTag();
            if (recomTag != null) {
                String recomTagTextContent = recomTag.getText();
                String recomTagIconUrl = recomTag.getIcon();
                String recomTagIconnightUrl = recomTag.getIconNight();
                if (!TextUtils.isEmpty(recomTag.getText())) {
                    ActivityUtil.setVisibility(recomTagContainer, View.VISIBLE);
                    recomTagIcon.setVisibility(View.GONE);
                    recomTagText.setVisibility(View.VISIBLE);

                    int bgColor = 0;
                    int borderColor = 0;
                    int fontColor = ContextCompat.getColor(context, R.color.day_F54343_night_D33939);
                    if (recomTag.hasBg()) {
                        bgColor = Color.parseColor(AppSettings.isNightMode() ? recomTag.getBgNightColor() : recomTag.getBgColor());
                    }
                    if (recomTag.hasBorder()) {
                        borderColor = Color.parseColor(AppSettings.isNightMode() ? recomTag.getBorderNightColor() : recomTag.getBorderColor());
                    }
                    if (!TextUtils.isEmpty(recomTag.getFontColor()) && !TextUtils.isEmpty(recomTag.getFontNightColor())) {
                        fontColor = Color.parseColor(AppSettings.isNightMode() ? recomTag.getFontNightColor() : recomTag.getFontColor());
                    }
                    // The text view's background must be a GradientDrawable. mutate() gives it its
                    // own state, so recolouring does not change other views that share that
                    // drawable. The 1 px stroke is set only for bordered tags.
                    GradientDrawable gradientDrawable = (GradientDrawable) recomTagText.getBackground().mutate();
                    gradientDrawable.setColor(bgColor);
                    if (recomTag.hasBorder()) {
                        gradientDrawable.setStroke(1, borderColor);
                    }
                    recomTagText.setBackground(gradientDrawable);
                    recomTagText.setTextColor(fontColor);
                    recomTagText.setText(recomTagTextContent);
                } else if (URLUtil.isNetworkUrl(recomTagIconUrl) && URLUtil.isNetworkUrl(recomTagIconnightUrl)) {
                    ActivityUtil.setVisibility(recomTagContainer, View.VISIBLE);
                    recomTagText.setVisibility(View.GONE);
                    recomTagIcon.setVisibility(View.VISIBLE);
                    recomTagIcon.setImageUrl(AppSettings.isNightMode() ? recomTagIconnightUrl : recomTagIconUrl);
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

    /**
     * A forum post's title with the name of its group before it, the name in the given colour
     * (#RRGGBB; the title colour when none or unreadable). No group shows the title alone.
     */
    public static void setColoredText(Context context, TextView titleView, String title, String groupName, String color) {
        if (titleView == null) {
            return;
        }
        String text = title == null ? "" : title;
        if (TextUtils.isEmpty(groupName)) {
            titleView.setText(text);
            return;
        }
        int groupColor = titleView.getCurrentTextColor();
        try {
            if (!TextUtils.isEmpty(color)) {
                groupColor = android.graphics.Color.parseColor(color);
            }
        } catch (IllegalArgumentException e) {
            // an unreadable colour keeps the title's
        }
        // For example, group "Tech" and title "News" show "Tech News", with the first 4 characters
        // in the group colour.
        android.text.SpannableStringBuilder sb = new android.text.SpannableStringBuilder(groupName).append(" ").append(text);
        sb.setSpan(new android.text.style.ForegroundColorSpan(groupColor), 0, groupName.length(),
                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(sb);
    }

    /**
     * Sets the title with the item's own colour and line breaks removed. It does not check the
     * read state.
     */
    public static void bindTitle(Context context, ChannelItemBean item, TextView titleView) {
        String title = item.getTitle();
        int titleColor = item.getTitleColor(context);
        String text = !TextUtils.isEmpty(title) ? title.replace("\n", "").replace("\r", "") : title;
        titleView.setTextColor(titleColor);
        titleView.setText(text);
    }

    /**
     * Shows the video series row when every view and the item are present and the series name is
     * not blank. The tag row needs a non-blank tag, and its icon uses the night URL when
     * isFeatureEnabled() is true.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public static void bindVideoSeries(Context context, LinearLayout seriesLayout, LinearLayout tagLayout,
                                       GalleryListRecyclingImageView tagIcon, TextView tagText, TextView seriesName,
                                       ChannelItemBean item, String pageRef, Channel channel) {
        if (seriesLayout != null && tagLayout != null && tagIcon != null && tagText != null && seriesName != null
                && item != null) {
            VideoSeriesBean videoSeries = item.getVideoSeries();
            if (videoSeries != null && videoSeries.getName() != null && !TextUtils.isEmpty(videoSeries.getName().trim())) {
                seriesLayout.setVisibility(View.VISIBLE);
                String iconUrl;
                if (isFeatureEnabled()) {
                    iconUrl = videoSeries.getIconNight();
                } else {
                    iconUrl = videoSeries.getIcon();
                }
                String tag = videoSeries.getTag();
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
                // Taps open through handleItemClick, with pageRef and the tapped view.
                seriesLayout.setOnClickListener(v -> {
                    ItemClickParams clickParams = new ItemClickParams(context, item);
                    clickParams.setChannel(channel);
                    clickParams.setClickView(v);
                    clickParams.setPageRef(pageRef);
                    // Prefer the series link, fall back to the item's own link
                    if (videoSeries.getLink() != null && !TextUtils.isEmpty(videoSeries.getLink().getUrl())) {
                        clickParams.setExtension(videoSeries.getLink());
                    } else {
                        clickParams.setExtension(item.getLink());
                    }
                    handleItemClick(clickParams);
                });
            } else {
                seriesLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the subscription's we-media page. The type comes from the subscription link, else from
     * the subscription type, else it is "weMedia". The channel id, or the other page type without
     * a channel, becomes the ref.
     */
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
            if (item.getSubscribe().getLink() != null) {
                link = item.getSubscribe().getLink();
                type = link.getType();
            } else {
                type = item.getSubscribe().getType();
                link = new Extension();
            }
            if (TextUtils.isEmpty(type)) {
                type = "weMedia";
            }
            // When the subscription has a link, these setters change that link object on the bean
            // itself, so its type and ref stay changed after this call.
            link.setType(type);
            link.getPageStatisticBean().setRef(channelId);


            Bundle bundle = new Bundle();
            bundle.putString("ifeng.we.media.type", type);
            bundle.putString("ifeng.we.media.cid", cid);
            bundle.putString("ifeng.we.media.name", TextUtils.isEmpty(name) ? "" : name);
            bundle.putString("ifeng.we.media.desc", TextUtils.isEmpty(description) ? "" : description);
            bundle.putString("ifeng.we.media.page_from", redirectTab);

            LinkRouter.open(context, link, PAGE_1, null, bundle);
        }
    }

    /**
     * Sets a video title, with a colour from the read state of the video id and line breaks
     * removed. info and titleView must be non-null.
     */
    public static void bindVideoTitle(Context context, VideoInfo info, TextView titleView) {
        String title = info.getTitle();
        int titleColor = getItemResId(context, info.getId());
        String text = !TextUtils.isEmpty(title) ? title.replace("\n", "").replace("\r", "") : title;
        titleView.setTextColor(titleColor);
        titleView.setText(text);
    }

    /**
     * Renders the author's nickname and level badge into a bitmap and sets it as an image span
     * over the first character of titleText, loading the avatar into people. Nothing changes when
     * there is no user role.
     */
    public static void bindUpComment(Context context, TextView title, String titleText, GalleryListRecyclingImageView people, SummaryBean bean) {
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
            // Levels "2" and "3" have their own colour pairs; any other value, including none,
            // uses the default pair.
            role = TextUtils.isEmpty(roleType) ? "" : roleType;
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

            View view = LayoutInflater.from(context).inflate(R.layout.channel_up_comment_create_bitmap_layout, null, false);
            if (view != null) {
                TextView names = (TextView) view.findViewById(R.id.tv_channel_up_comment_nickname);
                TextView levelName = (TextView) view.findViewById(R.id.tv_channel_up_comment_level_name);
                names.setText(nickName);
                if (fansLabel != null && !TextUtils.isEmpty(fansLabel.trim())) {

                    levelName.setTextColor(context.getResources().getColor(fontColorRes));
                    // The level view's background must be a GradientDrawable, and its stroke is
                    // set to 0.5dp. Level names over 5 characters keep their first 5.
                    GradientDrawable myGrad = (GradientDrawable) levelName.getBackground();
                    myGrad.setStroke(DensityUtil.dip2px(0.5f), context.getResources().getColor(borderColorRes));
                    String levelRole = fansLabel.trim();
                    levelName.setText(levelRole.length() > 5 ? levelRole.substring(0,5) : levelRole);

                } else {
                    levelName.setVisibility(View.GONE);
                }

                if (view != null) {
                    // Render the nickname and level badge into an image placed at the start of the text
                    Bitmap bitmap = DeviceUtil.renderViewToBitmap(context, view, 800, 800);
                    if (bitmap != null) {
                        Drawable draw = new BitmapDrawable(bitmap);
                        draw.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        // The span covers index 0 to 1, so titleText must be non-empty; the bitmap
                        // is drawn in place of that first character.
                        ss.setSpan(new VerticalCenterImageSpan(draw), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }

            }
            title.setText(ss);
        }
    }

    /**
     * Shows the formatted follower count with its suffix, or hides the view for an empty count or
     * "0". It returns whether the view is shown.
     */
    @SuppressLint("SetTextI18n")
    public static boolean bindFollowCount(TextView followerShow, String followCount) {
        if (TextUtils.isEmpty(followCount) || "0".equals(followCount)) {
            followerShow.setVisibility(View.GONE);
            return false;
        } else {
            followerShow.setVisibility(View.VISIBLE);
            followerShow.setText(DeviceUtil.formatCountString(followCount) + "关注");
            LayoutUtils.setMetaTextSize(followerShow);
        }
        return true;
    }

    /**
     * Shows the video settings tip for AppConfig.videoSettingTipDuration. A tap on the tip opens
     * the settings page.
     */
    public static void showVideoSettingTip(Context context, Handler handler, VideoInfo item, TextView tip) {
        // "count" is passed to shouldShowVideoTip to decide whether to show the tip. "sum" is a
        // total compared with AppConfig.videoSettingTipMaxCount; once it reaches that limit the tip never shows
        // again. Both counters go up each time the tip is shown here.
        int count = PrefUtil.getInt(context, "video_setting_tip_count", 0);
        int sum = PrefUtil.getInt(context, "video_setting_tip_sum_count", 0);
        LogUtil.d("showConfig_sum", sum + "/" + AppConfig.videoSettingTipMaxCount);
        if (sum >= AppConfig.videoSettingTipMaxCount || !VideoUtils.shouldShowTimedAd(context, item.getVideoType(), count)) {
            tip.setVisibility(View.GONE);
            return;
        }
        tip.setVisibility(View.VISIBLE);
        String tips = context.getString(R.string.video_setting_tip);
        SpannableString info = new SpannableString(tips);
        // The last three characters are coloured as a link, so a 20-character tip gets the span
        // over 17 to 20. The string must be at least 3 characters long.
        info.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.day_3091F5_night_2A7FD3)), tips.length() - 3, tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tip.setText(info);
        // A tap hides the tip and opens the videoSetting page.
        tip.setOnClickListener(v -> {
            tip.setVisibility(View.GONE);
            Extension extension = new Extension();
            extension.setType("videoSetting");
            LinkRouter.open(context, extension, 1, null);
        });
        PrefUtil.putInt(context, "video_setting_tip_count", ++count);
        PrefUtil.putInt(context, "video_setting_tip_sum_count", ++sum);
        if (tip.getVisibility() == View.VISIBLE) {
            handler.postDelayed(() -> tip.setVisibility(View.GONE), AppConfig.videoSettingTipDuration);
        }
    }
    public static final int TYPE_ELEVEN = 11;
    public static final int TYPE_TEN = 10;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final String TAG_VIP = "vip";
    public static final String TAG_FREE = "free";
    public static final int STYLE_SIX = 6;
    public static final int STYLE_SEVEN = 7;
    public static final int STYLE_NINE = 9;
    public static final int STYLE_ELEVEN = 11;
    /**
     * Written by setTextWithUnderlineTag with the colour chosen for vip or free. A tag that is
     * neither keeps the colour left by the previous call.
     */
    public static int index;

    /**
     * 判断 item 的 adapterType 是否属于 14、115、15、116、30 中的一种
     */
    public static boolean isSpecialAdapterType(ChannelItemBean bean) {
        if (bean == null) {
            return false;
        }
        int adapterType = bean.getAdapterType();
        return adapterType == 14 || adapterType == 115 || adapterType == 15 || adapterType == 116 || adapterType == 30;
    }

    /**
     * 处理带折叠能力的文本渲染
     */
    public static void setCollapsibleText(Context context, String richTitle, String originalTitle, CollapsibleTextView titleView, int linkColor, boolean shouldRemoveLeadingSpace) {
        // Shows richTitle after originalTitle as one spannable with emoji images. A trailing GIF
        // code is cut off first. If nothing remains, only originalTitle is shown, and the view is
        // hidden when that is empty too. linkColor is passed on as the emoji size base, and
        // shouldRemoveLeadingSpace as the font-scale switch.
        if (TextUtils.isEmpty(richTitle) || context == null || titleView == null) {
            return;
        }
        StringBuilder builtText = new StringBuilder(TextUtils.isEmpty(originalTitle) ? "" : originalTitle);
        if (!TextUtils.isEmpty(GifManager.findGifCodeInText(richTitle))) {
            String suffixUrl = stripTrailingSuffix(richTitle);
            if (!TextUtils.isEmpty(suffixUrl)) {
                // This branch sets the text without changing visibility.
                SpannableStringBuilder spannable = buildScaledSpannable(context, builtText.append(suffixUrl), linkColor, shouldRemoveLeadingSpace);
                titleView.setText(spannable);
            } else {
                SpannableStringBuilder spannable = buildScaledSpannable(context, builtText, linkColor, shouldRemoveLeadingSpace);
                if (TextUtils.isEmpty(spannable)) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(spannable);
                }
            }
        } else {
            SpannableStringBuilder spannable = buildScaledSpannable(context, builtText.append(richTitle), linkColor, shouldRemoveLeadingSpace);
            if (TextUtils.isEmpty(spannable)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(spannable);
            }
        }
    }

    /**
     * 根据 VIP/Free 标识显示带阴影的角标图标，无标识时隐藏容器
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public static void setVipFreeIcon(Context context, View container, ImageView target, String tag) {
        // Shows the shadowed VIP or free icon, and the container must be non-null. An empty tag or
        // the text "null" hides the container. An unknown tag shows the container with no
        // drawable.
        if (context == null || target == null) {
            return;
        }
        if (TextUtils.isEmpty(tag) || "null".equals(tag)) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        Drawable iconDrawable = null;
        if (TAG_VIP.equalsIgnoreCase(tag)) {
            iconDrawable = context.getResources().getDrawable(R.drawable.icon_vip_shadow);
        } else if (TAG_FREE.equalsIgnoreCase(tag)) {
            iconDrawable = context.getResources().getDrawable(R.drawable.icon_free_shadow);
        }
        target.setImageDrawable(iconDrawable);
    }

    /**
     * 在文本前插入 VIP/Free 图标
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public static void setTextWithVipIcon(Context context, TextView target, String text, String tag) {
        // Prefixes text with a space and draws the VIP or free icon over that space, at 30dp by
        // 16dp with an offset of 10 passed to OffsetImageSpan. An empty tag sets the text alone,
        // and an unknown tag leaves a plain space.
        if (context == null || target == null) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            target.setText(text);
            return;
        }
        int space = 1;
        String paddedText = "" + " " + text;
        SpannableString spannable = new SpannableString(paddedText);
        int iconWidth = (int) context.getResources().getDimension(R.dimen.dimen_30dp);
        int iconHeight = (int) context.getResources().getDimension(R.dimen.dimen_16dp);
        Drawable icon = null;

        if (TAG_VIP.equalsIgnoreCase(tag)) {
            icon = context.getResources().getDrawable(R.drawable.icon_vip_no_shadow);
        } else if (TAG_FREE.equalsIgnoreCase(tag)) {
            icon = context.getResources().getDrawable(R.drawable.icon_free_no_shadow);
        }
        int leftOffset = 10;
        if (icon != null) {
            icon.setBounds(0, 0, iconWidth, iconHeight);
            spannable.setSpan(
                    new OffsetImageSpan(icon, 0, leftOffset),
                    0,
                    space,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        target.setText(spannable);
    }

    /**
     * 为视频标题添加VIP/Free标识的tag文本
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public static void setTextWithUnderlineTag(Context context, TextView target, String baseText, String tag, String underlineText) {
        // Appends underlineText to baseText and colours it for vip or free tags; if either is
        // empty, baseText is shown alone. For example, "Movie" + "VIP" puts the span over
        // characters 5 to 8.
        if (context == null || target == null) {
            return;
        }
        if (TextUtils.isEmpty(underlineText) || TextUtils.isEmpty(tag)) {
            target.setText(baseText);
            return;
        }
        if (TAG_VIP.equalsIgnoreCase(tag)) {
            index = context.getResources().getColor(R.color.color_AA8F59);
        }
        else if (TAG_FREE.equalsIgnoreCase(tag)) {
            index = context.getResources().getColor(R.color.color_D33939);
        }

        final int spanColor = index;
        String fullTitle = baseText + underlineText;
        SpannableString spannable = new SpannableString(fullTitle);
        // The color is fixed when the span is made, so each title keeps its own tag color.
        // setUnderlineText(false) means this span only recolors the tag text and draws no
        // underline.
        UnderlineSpan underlineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(spanColor);
                ds.setUnderlineText(false);
            }
        };
        // The span is inclusive at both ends, so text inserted at either edge of the tag takes its
        // colour too.
        spannable.setSpan(
                underlineSpan,
                baseText.length(),
                baseText.length() + underlineText.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
        target.setText(spannable);
    }

    /**
     * 视频类显示时长标签，图集类显示图片数量标签
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public static void bindTagView(Context context, ChannelItemBean bean, TextView targetView) {
        // Video types (phvideo, awake) show the duration with the video icon and need a phvideo
        // unit. Other items with a style show the slide count with the image icon, under the same
        // rules as bindSlideCount. Without a style the view is left as it is.
        if (bean == null || context == null || targetView == null) {
            return;
        }
        String type = bean.getType();
        ChannelStyle style = bean.getStyle();
        if (TextUtils.equals("phvideo", type) || TextUtils.equals("awake", type)) {
            String timeStr = formatCount(bean.getPhvideo().getLength());
            if (TextUtils.isEmpty(timeStr)) {
                targetView.setVisibility(View.GONE);
            } else {
                targetView.setVisibility(View.VISIBLE);
                targetView.setText(timeStr);
                Drawable videoTag = context.getResources().getDrawable(R.drawable.video_tag);
                targetView.setCompoundDrawablesWithIntrinsicBounds(videoTag, null, null, null);
            }
        } else if (style != null) {
            String slideCount = style.getSlideCount();
            boolean showTag = bean.isHasSlide() || TextUtils.equals(type, "slide");
            if (showTag && !TextUtils.isEmpty(slideCount) && TextUtils.isDigitsOnly(slideCount) && !TextUtils.equals("0", slideCount)) {
                Drawable imageTag = context.getResources().getDrawable(R.drawable.img_tag);
                targetView.setCompoundDrawablesWithIntrinsicBounds(imageTag, null, null, null);
                targetView.setText(slideCount);
                targetView.setVisibility(View.VISIBLE);
            } else {
                targetView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 广告项的曝光统计（pv）上报
     */
    public static void reportAdvertPv(Object object, Channel channel) {
        // Reports an ad impression for ChannelItemBeans whose type equals the advert abbreviation.
        // Anything else, including other classes, reports nothing.
        if (object == null) {
            return;
        }
        String type = null;
        String adId = null;
        String pid = null;
        ArrayList<String> pvItems = null;
        ChannelItemBean bean = null;
        if (object instanceof ChannelItemBean) {
            bean = (ChannelItemBean) object;
            type = bean.getType();
            adId = bean.getAdId();
            pid = bean.getPid();
            pvItems = bean.getPvurls();
        }
        if (StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(type)) {
            AdExposureReporter.reportExposure(adId, pid, pvItems, channel, InfoFlowManager.getPicShowType(bean));
        }
    }

    /**
     * 为需要显示返回标签的条目添加"返回标签"，并从其余条目中移除
     */
    public static void addReturnLabelToItems(List<ItemData> itemDataList) {
        // Syncs the return-label footer on a list. The item whose static id equals
        // AppConfig.returnLabelStaticId gets one, and other items have a returnLabel footer
        // removed.
        if (ListUtils.isEmpty(itemDataList)) {
            return;
        }
        for (ItemData itemData : itemDataList) {
            if (itemData == null) {
                continue;
            }
            ChannelItemBean item = ModuleDataUtils.toChannelItemBean(itemData);
            if (item == null) {
                continue;
            }
            // An empty stored id matches nothing, so every item goes to the removal branch.
            boolean shouldShowReturnLabel = !TextUtils.isEmpty(AppConfig.returnLabelStaticId)
                    && TextUtils.equals(AppConfig.returnLabelStaticId, item.getStaticId());

            if (shouldShowReturnLabel) {
                FooterBean footerBean = new FooterBean();
                footerBean.setType("returnLabel");
                footerBean.setReturnLabel(item.getReturnLabel());

                if (itemData.getItemFooters() == null) {
                    List<FooterBean> newFooters = new ArrayList<>();
                    newFooters.add(footerBean);
                    itemData.setItemFooters(newFooters);
                } else {
                    List itemFooters = itemData.getItemFooters();
                    if (itemFooters == null) {
                        continue;
                    }
                    // 已经存在 returnLabel 类型的 footer bean 时结束处理
                    for (int i = itemFooters.size() - 1; i >= 0; i--) {
                        FooterBean bean = (FooterBean) itemFooters.get(i);
                        if (bean != null && !TextUtils.isEmpty(bean.getType()) && "returnLabel".equals(bean.getType())) {
                            // Finding an existing returnLabel footer returns from the whole
                            // method, so items after this one are not visited in this pass.
                            return;
                        }
                    }
                    itemFooters.add(footerBean);
                    itemData.setItemFooters(itemFooters);
                }
            } else {
                // 如果不需要显示 returnLabel，则从 footer 列表中移除
                List itemFooters = itemData.getItemFooters();
                if (itemFooters == null || itemFooters.size() <= 0) {
                    continue;
                }
                // Only the first returnLabel footer found from the end is removed per item.
                for (int i = itemFooters.size() - 1; i >= 0; i--) {
                    FooterBean bean = (FooterBean) itemFooters.get(i);
                    if (bean != null && !TextUtils.isEmpty(bean.getType()) && "returnLabel".equals(bean.getType())) {
                        itemFooters.remove(bean);
                        break;
                    }
                }
                itemData.setItemFooters(itemFooters);
            }
        }
    }

    /**
     * 更新频道适配器中需要显示返回标签的条目
     */
    public static void updateReturnLabelFooters(ChannelRecyclerAdapter channelAdapter) {
        // Same footer sync as addReturnLabelToItems, applied to the adapter's ChannelItemBeans.
        // channelAdapter must be non-null.
        List<ChannelItemBean> items = channelAdapter.getItems();
        if (items == null || items.isEmpty()) {
            return;
        }
        for (ChannelItemBean item : items) {
            boolean shouldShowReturnLabel = !TextUtils.isEmpty(AppConfig.returnLabelStaticId)
                    && TextUtils.equals(AppConfig.returnLabelStaticId, item.getStaticId());

            if (shouldShowReturnLabel) {
                FooterBean footerBean = new FooterBean();
                footerBean.setType("returnLabel");
                footerBean.setReturnLabel(item.getReturnLabel());

                if (item.getItemFooters() == null) {
                    List<FooterBean> newFooters = new ArrayList<>();
                    newFooters.add(footerBean);
                    item.setItemFooters(newFooters);
                } else {
                    List<FooterBean> itemFooters = item.getItemFooters();
                    if (itemFooters == null) {
                        continue;
                    }
                    // 已经存在 returnLabel 类型的 footer bean 时结束处理
                    for (int i = itemFooters.size() - 1; i >= 0; i--) {
                        FooterBean bean = itemFooters.get(i);
                        if (bean != null && !TextUtils.isEmpty(bean.getType()) && "returnLabel".equals(bean.getType())) {
                            return;
                        }
                    }
                    itemFooters.add(footerBean);
                    item.setItemFooters(itemFooters);
                }
            } else {
                // 如果不需要显示 returnLabel，则从 footer 列表中移除
                List<FooterBean> itemFooters = item.getItemFooters();
                if (itemFooters == null || itemFooters.size() <= 0) {
                    continue;
                }
                for (int i = itemFooters.size() - 1; i >= 0; i--) {
                    FooterBean bean = itemFooters.get(i);
                    if (bean != null && !TextUtils.isEmpty(bean.getType()) && "returnLabel".equals(bean.getType())) {
                        itemFooters.remove(bean);
                        break;
                    }
                }
                item.setItemFooters(itemFooters);
            }
        }
    }
    /**
     * Dismissed and cleared together with popupWindow in dismissPopups.
     */
    public static PopupWindow attachedPopupWindow = null;

    /**
     * Acts only when popupWindow is showing; both windows are then dismissed and both fields
     * nulled.
     */
    public static void dismissPopups() {
        PopupWindow window = popupWindow;
        if (window != null && window.isShowing()) {
            popupWindow.dismiss();
            attachedPopupWindow.dismiss();
            popupWindow = null;
            attachedPopupWindow = null;
        }
    }

    /**
     * 检查是否需要处理hikevapp类型的点击事件
     * @param context 上下文
     * @param extension 扩展参数
     * @param item 频道项数据
     * @return 是否已处理该点击事件（如果是hikevapp类型，处理完成后返回true）
     */
    public static boolean handleHikevAppClick(Context context, Extension extension, ChannelItemBean item) {
        // LinkRouter maps the extension type to a code. For code 532 this sends two action records
        // with the item id, then opens the app by the extension URL or downloads it from the
        // extension's download URL, and returns true.
        boolean isHikevAppType = 532 == LinkRouter.getLinkTypeCode(extension.getType());
        if (isHikevAppType) {
            new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.hikevapp).addId(item.getId())
                    .builder().runStatistics();
            ActionBean actionBean = new ActionBean();
            actionBean.setType(StatisticUtil.StatisticRecordAction.hikevapp.toString());
            actionBean.setId(item.getId());
            BackendStatistic.send(BackendStatistic.StatisticType.ACTION, actionBean);
            openAppOrDownload(context, extension.getUrl(), extension.getAndroid_downloadurl());
            return true;
        }
        return false;
    }

    /**
     * 检查是否需要处理广告点击事件
     * @param channel 频道信息
     * @param extension 扩展参数
     * @param item 频道项数据
     * @return 是否已处理该点击事件（如果是广告类型，处理完成后返回true）
     */
    public static boolean handleAdClick(Channel channel, Extension extension, ChannelItemBean item) {
        // For link type code 533 the click is only recorded as an ad click, with carousel material
        // ids taking precedence, and true is returned; no page opens.
        boolean isAdType = 533 == LinkRouter.getLinkTypeCode(extension.getType());
        if (isAdType) {
            String adId = item.getAdId();
            String pid = item.getPid();
            // 轮播广告优先使用其物料中的广告 id 和 pid
            AdMaterial adMaterial = item.getCarouselAdvContent();
            if (adMaterial != null) {
                adId = adMaterial.getAdId();
                pid = adMaterial.getPid();
            }
            ChannelItemRenderUtil.recordAdClick(item.getAsync_click(), extension, adId, pid, InfoFlowManager.getPicShowType(item), channel != null ? channel.getId() : "");
            return true;
        }
        return false;
    }

    /**
     * Animates contentView from its measured height down to 0 over 350 ms with an
     * accelerate-decelerate curve. A visible actionIcon becomes INVISIBLE, so it keeps its space.
     * The view keeps its visibility when the animation ends.
     */
    public static void collapseWithAnimation(final View contentView, Animation.AnimationListener animationListener, View actionIcon) {
        if (contentView == null) {
            return;
        }
        // 折叠前要获取原始高度
        final int height = contentView.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                ViewGroup.LayoutParams params = contentView.getLayoutParams();
                // Height at each frame; e.g. 300 px at interpolated time 0.5 gives 150, and at 1.0
                // gives 0.
                params.height = height - (int) (height * interpolatedTime);
                contentView.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        if (animationListener != null) {
            animation.setAnimationListener(animationListener);
        }

        if (actionIcon != null && actionIcon.getVisibility() == View.VISIBLE) {
            actionIcon.setVisibility(View.INVISIBLE);
        }

        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(350);
        contentView.startAnimation(animation);
    }

    /**
     * 加载图片：需要裁剪且有裁剪信息时按裁剪信息加载，否则按图片地址加载。
     *
     * @param loader        图片加载请求
     * @param thumbnail     图片地址
     * @param imageCropList 图片裁剪信息
     * @param useCrop       是否使用裁剪信息
     */
    public static void loadImageForCrop(ImageRequest loader, String thumbnail, List<ImageCropInfo> imageCropList, boolean useCrop) {
        // Load priority is the first crop entry when cropping is requested, else the thumbnail
        // URL, else the request unchanged. The image view is tinted first when the request has
        // both a context and a view.
        if (loader == null) {
            return;
        }
        Context activityContext = loader.getContext();
        ImageView imageView = loader.getImageView();
        if (activityContext != null && imageView != null) {
            applyImageOptions(activityContext, imageView);
        }
        if (useCrop && ListUtils.isNotEmpty(imageCropList)) {
            ImageLoader.load(loader.getBuilder().setCropInfo(imageCropList.get(0)).build());
        }
        else if (!TextUtils.isEmpty(thumbnail)) {
            ImageLoader.load(loader.getBuilder().setModel(thumbnail).build());
        }
        else {
            ImageLoader.load(loader);
        }
    }

    /**
     * 根据图片加载请求加载频道 item 的图片
     *
     * @param request 图片加载请求
     */
    public static void loadBeanImage(ImageRequest request, ChannelItemBean channelItemBean) {
        // Loads the item's thumbnail or crop info into the request, cropping when ImageCropHelper
        // says the item is croppable.
        if (request == null) {
            return;
        }
        String thumbnail = null;
        List<ImageCropInfo> imageCropInfoList = null;
        if (channelItemBean != null) {
            thumbnail = channelItemBean.getThumbnail();
            imageCropInfoList = channelItemBean.getImageList();
        }
        loadImageForCrop(request, thumbnail, imageCropInfoList, ImageCropHelper.isCroppable(channelItemBean));
    }

    /**
     * Applies the night or day tint through ImageTintUtil, keyed on isFeatureEnabled().
     */
    public static void applyImageOptions(Context context, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        ImageTintUtil.applyTint(context, imageView, isFeatureEnabled());
    }

    /**
     * 加载缩略图，没有缩略图时显示默认图，返回是否有缩略图
     */
    public static boolean loadThumbnail(ChannelItemBean bean, Context context, GalleryListRecyclingImageView target) {
        // Loads the thumbnail with the default picture as placeholder, or shows that picture when
        // there is no thumbnail. It returns whether a thumbnail existed, and true for a null
        // target.
        if (target == null) {
            return true;
        }
        String thumbnail;
        if (bean != null) {
            thumbnail = bean.getThumbnail();
        } else {
            thumbnail = "";
        }
        boolean hasThumbnail = !TextUtils.isEmpty(thumbnail);
        if (hasThumbnail) {
            applyImageOptions(context, target);
            target.setPlaceholderResId(R.drawable.no_img_default);
            target.setImageUrl(thumbnail);
        } else {
            target.setImageResource(R.drawable.no_img_default);
        }
        return hasThumbnail;
    }

    /**
     * 加载图片并设置默认占位图
     */
    public static void loadImageWithPlaceholder(GalleryListRecyclingImageView target, String imageUrl, int placeholderRes) {
        // Shows the placeholder for an empty URL, then resets the tint and loads imageUrl into the
        // view.
        if (target == null) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            target.setImageResource(placeholderRes);
        }
        clearImage(target);
        target.setImageUrl(imageUrl);
    }

    /**
     * A placeholder of -1 makes loadImageOrDefault fall back to the default comment photo.
     */
    public static void loadDefaultImage(Context context, String imageUrl, final GalleryListRecyclingImageView target) {
        loadImageOrDefault(context, imageUrl, target, -1);
    }

    /**
     * Gallery image without forcing, so a missing thumbnail leaves the view as it was.
     */
    public static void bindGalleryImage(GalleryListRecyclingImageView galleryThumb, ChannelItemBean channelBean) {
        bindGalleryImages(galleryThumb, channelBean, false);
    }

    /**
     * Returns true only when the view is null or when forceUseCrop hides it for a missing
     * thumbnail. With a thumbnail the view is shown and loaded, and false is returned.
     */
    public static boolean bindGalleryImages(GalleryListRecyclingImageView galleryThumb, ChannelItemBean channelBean, boolean forceUseCrop) {
        if (galleryThumb == null) {
            return true;
        }
        Context context = galleryThumb.getContext();
        applyImageOptions(context, galleryThumb);
        if (!ImageCropHelper.hasThumbnail(channelBean)) {
            if (!forceUseCrop) {
                return false;
            }
            ViewUtils.setViewVisibility(galleryThumb, View.GONE);
            return true;
        }
        ViewUtils.setViewVisibility(galleryThumb, View.VISIBLE);
        ImageCropHelper.setImageWithCrop(galleryThumb, channelBean.getImageList(), channelBean.getThumbnail(), ImageCropHelper.isCroppable(channelBean));
        return false;
    }

    /**
     * 提交调查问卷
     */
    public static void submitQuestions(String questions) {
        // Posts the survey answers with the device id and user id, signed by UserSecureParam; the
        // callbacks ignore the result.
        BeanLoadListener<String> loadCallback = new BeanLoadListener<String>() {
            @Override
            public void postExecut(BeanLoadTask<?, ?, String> request) {
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, String> request) {
            }

            @Override
            public void loadComplete(BeanLoadTask<?, ?, String> request) {
            }
        };
        BeanLoadTask<?, ?, ?> dataRequest = new BeanLoadTask<String, Void, String>(
                UrlBuilder.buildUrl(AppConfig.surveyQuestionsUrl),
                loadCallback, String.class, ResponseParsers.createEchoTextParser(),
                257, false);
        Map<String, String> para = new HashMap<>();
        para.put("deviceid", DeviceUtil.getDeviceId(IfengNewsApp.getInstance()));
        para.put("guid", UserAccountPrefs.getInstance().getString("uid"));
        para.put("questions", questions);
        Map<String, String> signParamsMap = null;
        // 安全验证
        try {
            // If signing throws, the request goes out with null params.
            signParamsMap = UserSecureParam.encryptParams(para);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dataRequest.setParams(signParamsMap);
        IfengNewsApp.getBeanLoader().load(dataRequest);
    }

    /**
     * generate statistic begin data, and send it
     * @param entity the ChannelItemBean object
     */
    public static void sendActionStatistic(ChannelItemBean entity, String pty, StatisticUtil.StatisticRecordAction action) {
        // Sends the same action twice, once through ActionStatistic and once through
        // BackendStatistic, both with the static id, recom token, sim id and pty.
        new ActionStatistic.Builder().addId(entity.getStaticId()).addType(action).
                addRecomToken(entity.getRecomToken()).
                addSimId(entity.getSimId()).addPty(pty).builder().runStatistics();

        ActionBean actionBean = new ActionBean();
        actionBean.setType(action.toString());
        actionBean.setId(entity.getStaticId());
        actionBean.setRecomToken(entity.getRecomToken());
        actionBean.setSimid(entity.getSimId());
        actionBean.setPty(pty);
        BackendStatistic.send(BackendStatistic.StatisticType.ACTION, actionBean);
    }

    /**
     * 根据 channelBean 的 adapterType 获取对应的页面类型
     */
    public static StatisticUtil.StatisticPageType getPageType(@NonNull ChannelItemBean channelBean) {
        // Adapter type 6 gives wb_article, 57 and 144 give clip_video, and anything else gives
        // pgplay.
        int adapterType = channelBean.getAdapterType();
        StatisticUtil.StatisticPageType pageType = StatisticUtil.StatisticPageType.pgplay;
        if (adapterType == 6) {
            pageType = StatisticUtil.StatisticPageType.wb_article;
        } else if (adapterType == 57) {
            pageType = StatisticUtil.StatisticPageType.clip_video;
        } else if(adapterType == 144){
            pageType = StatisticUtil.StatisticPageType.clip_video;
        }
        return pageType;
    }

    /**
     * Opens the share-card screen with a card bean built from the item. The share info web URL
     * wins over the plain share URL, the share title wins over the title, and the subscription
     * logo and name are added when present.
     */
    public static void openShareScreen(Context mContext, ChannelItemBean channelItemBean, Channel mChannel, boolean isWeMedia) {
        ShareScreenCardBean shareScreenCardBean = new ShareScreenCardBean();
        shareScreenCardBean.shareUrl = (channelItemBean.getShareInfo() != null ?
                channelItemBean.getShareInfo().getWeburl() : channelItemBean.getShareUrl());
        shareScreenCardBean.shareTitle = (!TextUtils.isEmpty(channelItemBean.getShareTitle()) ? channelItemBean.getShareTitle() : channelItemBean.getTitle());
        shareScreenCardBean.shareDesc = channelItemBean.getIntro();
        shareScreenCardBean.documentId = channelItemBean.getStaticId();
        shareScreenCardBean.shareImageUrl = channelItemBean.getThumbnail();
        shareScreenCardBean.isWeMedia = isWeMediaSubscribe(channelItemBean);
        shareScreenCardBean.mChannel = mChannel;
        shareScreenCardBean.wbContentId = channelItemBean.getDocumentId();
        SubscribeBean subscribe = channelItemBean.getSubscribe();
        if (subscribe != null) {
            shareScreenCardBean.logo = subscribe.getLogo();
            shareScreenCardBean.honorImg = subscribe.getHonorImg();
            shareScreenCardBean.honorNightImg = subscribe.getHonorImgNight();
            shareScreenCardBean.catename = subscribe.getCatename();
            shareScreenCardBean.src = subscribe.getCateid();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.tortemex.news2.activity.card_share_info", shareScreenCardBean);
        bundle.putSerializable("com.tortemex.news2.activity.sync_share_param_info", ShareParamFactory.getInstance().createShareParamForChannelItem(channelItemBean));
        bundle.putSerializable("com.tortemex.news2.activity.share_param_info", channelItemBean.getShareInfo());
        Extension extension = new Extension();
        extension.setType("typeShareScreenNewActivity");
        LinkRouter.open(mContext, extension, 0, mChannel, bundle);
    }
    public static final String VIP = "vip";
    public static int cachedValue;
    public static boolean enabled = true;

    /**
     * Shows a type label. typeShowType 1 uses a grey rounded style. 0 uses a red style with 3dp
     * sides and -1dp top and bottom padding. Other values keep the view's previous background and
     * colour. An empty type name keeps the label hidden.
     */
    public static void setTypeLabel(Context context, Object data, TextView typeLabel) {
        if (typeLabel == null) {
            return;
        }
        if (data == null) {
            return;
        }
        if (null == data) {
            return;
        }
        typeLabel.setVisibility(View.GONE);
        // Default padding is 2dp on the sides and 0 vertically. For example, dpToPx(-1) at density
        // 2 gives (int)(-1.5), which is -1.
        int padLeft = dpToPx(context, 2), padRight = padLeft, padTop = dpToPx(context, 0), padBtm = padTop;
        String typeName = "";
        if (data instanceof ChannelItemBean) {
            if (context == null) {
                return;
            }
            ChannelItemBean entity = (ChannelItemBean) data;
            if (entity.getTypeShowType() == 1) {
                typeLabel.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.adv_round_corner_normal));
                typeLabel.setTextColor(ContextCompat.getColor(context,
                        R.color.day_999999_night_5C5C5C));
            } else if (entity.getTypeShowType() == 0) {
                typeLabel.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.channel_left_living_bg));
                typeLabel.setTextColor(ContextCompat.getColor(context,
                        R.color.day_F54343_night_D33939));
                padLeft = padRight = dpToPx(context, 3);
                padTop = dpToPx(context, -1);
                padBtm = padTop;
            }
            typeName = entity.getTypeName();
        }
        if (!TextUtils.isEmpty(typeName)) {
            typeLabel.setVisibility(View.VISIBLE);
            typeLabel.setText(typeName);
        }
        typeLabel.setPadding(padLeft, padTop, padRight, padBtm);
        LayoutUtils.setTagTextSize(typeLabel);
    }

    /**
     * 加载图片资源
     * @param context Context
     * @param imageView ImageView
     * @param resid 图片资源Id
     */
    public static void loadRoundedImage(Context context, ImageView imageView, int resid) {
        // Applies ImageTintUtil's mask colour for resid, keyed on the night setting. A null view
        // does nothing.
        if (imageView != null) {
            ImageTintUtil.applyMaskColor(context, imageView, resid, isFeatureEnabled());
        }
    }

    /**
     * 通用方法 加载网络图片 url为空时显示placeholderResId
     */
    public static void loadImageOrDefault(Context context, String url,
                                          GalleryListRecyclingImageView imageView,
                                          int placeholderResId) {
        // A placeholder of 0 or less falls back to the default comment photo, which then serves as
        // both the placeholder and the error image.
        if(imageView == null) {
            return;
        }
        int resId = placeholderResId > 0 ? placeholderResId : R.drawable.comment_default_photo;
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(resId);
        } else {
            ImageLoader.load(new ImageRequest.Builder(context,url)
                    .placeholder(resId)
                    .error(resId)
                    .scaleType(ImageScaleType.DEFAULT)
                    .into(imageView).build());
        }
    }

    /**
     * Loads the right-hand thumbnail for a normal row, with a duration tag for phvideo and awake
     * items. No thumbnail hides the image wrapper. Visibility is only set when it differs from the
     * current value.
     */
    public static void bindThumbnail(Object data, Context context, NormalChannelViewHolder holder) {
        applyImageOptions(context, holder.rightImage);
        String type = "";
        String thumbnailUrl = "";
        List<ImageCropInfo> imageList = null;
        boolean is16To9 = true;
        if (data instanceof ChannelItemBean) {
            ChannelItemBean itemBean = (ChannelItemBean) data;
            type = itemBean.getType();
            thumbnailUrl = itemBean.getThumbnail();
            imageList = itemBean.getImageList();
            is16To9 = ImageCropHelper.isCroppable(itemBean);
        } else if (data instanceof SubscriptionCategoryInfo) {
            SubscriptionCategoryInfo subscriptionCategoryInfo = (SubscriptionCategoryInfo) data;
            // Subscription data reads the first body entry, which must exist.
            thumbnailUrl = subscriptionCategoryInfo.getBody().get(0).getThumb();
            type = subscriptionCategoryInfo.getType();
        } else if (data instanceof SubItemInfo) {
            SubItemInfo item = (SubItemInfo) data;
            thumbnailUrl = item.getThumb();
            type = item.getType();
        }
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            if (holder.rightImageWrapper.getVisibility() != View.VISIBLE) {
                holder.rightImageWrapper.setVisibility(View.VISIBLE);
            }
            //视频时长角标
            if ("phvideo".equals(type) || "awake".equals(type)) {
                if (data instanceof ChannelItemBean) {
                    ChannelItemBean entity = (ChannelItemBean) data;
                    // The duration needs the phvideo unit, which must be non-null for these types.
                    String videotime = formatCount(entity.getPhvideo().getLength());
                    if (!TextUtils.isEmpty(videotime)) {
                        holder.videoDuration.setVisibility(View.VISIBLE);
                        holder.videoDuration.setText(videotime);
                        LayoutUtils.setTagTextSize(holder.videoDuration);
                    } else {
                        holder.videoDuration.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.videoDuration.setVisibility(View.GONE);
            }
            if (null != holder.rightImage) {
                // The pad layout is adjusted before the image is set.
                LayoutUtils.adjustPadLayout(holder.newItemLeftWrapper, holder.rightImageWrapper, holder.rightImage);
                ImageCropHelper.setImageWithCrop(holder.rightImage, imageList, thumbnailUrl, is16To9);
            }
        } else {
            if (holder.rightImageWrapper.getVisibility() == View.VISIBLE) {
                holder.rightImageWrapper.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Re-applies the tint without a context, keyed on the night setting.
     */
    public static void clearImage(ImageView imageView) {
        if (imageView != null) {
            ImageTintUtil.applyTint(null, imageView, isFeatureEnabled());
        }
    }

    /**
     * Sends two download action records and downloads the APK under the video app name. An empty
     * URL or a null activity does nothing.
     */
    public static void startDownload(Activity activity, String apkUrl) {
        if (TextUtils.isEmpty(apkUrl) || activity == null) {
            return;
        }
        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.download).builder().runStatistics();
        ActionBean actionBean = new ActionBean();
        actionBean.setType(StatisticUtil.StatisticRecordAction.download.toString());
        BackendStatistic.send(BackendStatistic.StatisticType.ACTION, actionBean);
        DownloadParam mDownloadParam = new DownloadParam(apkUrl);
        mDownloadParam.setAppName(activity.getString(R.string.ifeng_video_app));
        AppDownloadManager.getInstance().downloadApp(activity, mDownloadParam);
    }

    /**
     * Sets the time label and comment count without hiding the time label.
     */
    public static void setInfoText(Context context, Object data, TextView midText, TextView rightText) {
        setInfoTextWithHide(context, data, midText, rightText, false);
    }

    /**
     * Dynamic images get the gif label before big images are checked. If neither flag is "1", the
     * view is hidden.
     */
    public static void setImageLabel(Context context, TextView textView, ImageList imageList) {
        String tag = "";
        if ("1".equals(imageList.getIsDynamic())) {
            tag = context.getString(R.string.image_lable_gif);
        } else if ("1".equals(imageList.getIsBig())) {
            tag = context.getString(R.string.image_lable_big);
        }
        textView.setText(tag);
        textView.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);
    }

    /**
     * Rounds dp to pixels by adding 0.5 before the cast; e.g. 3dp at density 2.75 gives 8.25 + 0.5
     * = 8.75, cast to 8.
     */
    public static int dpToPx(@NonNull Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Sets the time label, with two trailing spaces, and the comment count. Adverts hide the time
     * label, and with hideWhenRightShow a visible comment count hides it too. rightText must be
     * non-null.
     */
    public static void setInfoTextWithHide(Context context, Object data, TextView midText, TextView rightText, boolean hideWhenRightShow) {
        final String midString = getLabelText(data);
        // getSourceText also clears rightText's compound drawables when the item has a tip.
        final String rightString = getSourceText(data, rightText);
        String newsTag = TextUtils.isEmpty(midString) ? "" : midString + "  ";
        boolean midAdv = false;
        int textColor = ContextCompat.getColor(context, R.color.day_9E9E9E_night_626266);
        if (midText != null) {
            if (!TextUtils.isEmpty(newsTag)) {
                if (data instanceof ChannelItemBean) {
                    String type = ((ChannelItemBean) data).getType();
                    midAdv = !TextUtils.isEmpty(type) && "advert".equals(type);
                }
                if (!midAdv) {
                    midText.setVisibility(View.VISIBLE);
                    midText.setTextColor(textColor);
                    midText.setText(newsTag);
                    LayoutUtils.setMetaTextSize(midText);
                } else {
                    midText.setVisibility(View.GONE);
                }
            } else {
                midText.setVisibility(View.GONE);
            }
        }
        boolean hide = bindCommentCount(rightText, rightString);
        if (hide && hideWhenRightShow && midText != null) {
            midText.setVisibility(View.GONE);
        }
    }
    /**
     * Sets the thin-line side margins from the theme. A negative value, or no theme, uses the item
     * side padding dimension. Params that are not margin params are returned unchanged.
     */
    public static ViewGroup.LayoutParams applyLineMargins(@NonNull Context context, ViewGroup.LayoutParams lp, ItemLineTheme themeMode) {
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            int lMargin = -1;
            int rMargin = -1;
            if (themeMode != null) {
                lMargin = themeMode.getThinLineLeftMargin();
                rMargin = themeMode.getThinLineRightMargin();
            }
            if (lMargin < 0) {
                lMargin = (int) context.getResources().getDimension(R.dimen.channle_list_new_item_padding_left_right);
            }
            if (rMargin < 0) {
                rMargin = (int) context.getResources().getDimension(R.dimen.channle_list_new_item_padding_left_right);
            }
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = lMargin;
            ((ViewGroup.MarginLayoutParams) lp).rightMargin = rMargin;
        }
        return lp;
    }

    /**
     * 手动扩大View的点击区域。
     *
     * @param view TextView 需要扩大点击范围的View
     * @param top    int 上边区域
     * @param bottom int 下面区域
     * @param left   int 左边区域
     * @param right  int 右边区域
     */
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        // Grows the view's hit rect by the given amounts on the parent after layout. A parent
        // holds one TouchDelegate, so a later call for another child of the same parent replaces
        // this one.
        if (view == null) {
            return;
        }
        View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(() -> {
            Rect hitRect = new Rect();
            view.setEnabled(true); // 需要设置为enable为true才会触发touch事件
            view.getHitRect(hitRect);
            hitRect.top -= top; // 上边区域
            hitRect.bottom += bottom; // 下面区域
            hitRect.left -= left; // 左边区域
            hitRect.right += right; // 右边区域
            TouchDelegate touchDelegate = new TouchDelegate(hitRect, view);
            if (view.getParent() instanceof View) {
                ((View) view.getParent()).setTouchDelegate(touchDelegate);
            }
        });
    }

    /**
     * Restores the like state from LikeRecordUtil by document id, where "1" means liked, onto the
     * item, then wires the view.
     */
    public static void bindLikeState(LikeHeartView likeButton, ChannelItemBean entity, Channel channel){
        if(likeButton == null || entity == null) {
            return;
        }
        String isLike = LikeRecordUtil.getLikeState(entity.getDocumentId());
        entity.setIsLike("1".equals(isLike));
        setupLikeView(likeButton, entity, channel);
    }
    /**
     * Sets the trimmed user name, coloured with nameColor unless it is 0. An empty name or a null
     * view leaves the view untouched.
     */
    public static void setUserName(Context context, CommentNewItemBean entity,
                                   TextView userNameView, int nameColor, boolean isHotComment) {
        // 缺省名字或空的评论
        if (entity == null || TextUtils.isEmpty(entity.getUname()) || userNameView == null) {
            return;
        }
        boolean isMineObject = TextUtils.equals(entity.getFhtId(), entity.getUser_id());
        String userName = entity.getUname().trim();
        SpannableStringBuilder sb = new SpannableStringBuilder(userName);
        // 用户名的颜色
        if (nameColor != 0) {
            ForegroundColorSpan nameColorSpan = new ForegroundColorSpan(nameColor);
            sb.setSpan(nameColorSpan, 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        userNameView.setText(sb);
    }

    /**
     * 手动扩大View的点击区域，上下左右等长
     *
     * @param textView 需要扩大点击范围的 TextView
     * @param space    int
     */
    public static void expandTouchAreaUniform(final View textView, final int space) {
        // Same as expandTouchArea with one space on all four sides, but it does not enable the
        // view.
        if (textView == null) {
            return;
        }
        final View parent = (View) textView.getParent();
        if (parent == null) {
            return;
        }
        parent.post(() -> {
            Rect hitRect = new Rect();
            textView.getHitRect(hitRect);
            hitRect.left -= space; // 扩大点击范围
            hitRect.top -= space; // 扩大点击范围
            hitRect.right += space; // 扩大点击范围
            hitRect.bottom += space; // 扩大点击范围
            parent.setTouchDelegate(new TouchDelegate(hitRect, textView));
        });

    }

    /**
     * Wires the like view. The callback handles like actions, the initial state comes from the
     * item or fresh comment, and touches go to the like view's touch manager. With no manager the
     * touch returns false, so the event passes on.
     */
    public static void setupLikeView(LikeHeartView view,  Object data, Channel channel) {
        view.setmLikeCallBack(new LikeHeartClickListener(data, channel, view));
        boolean isLiked = false;
        if (data instanceof ChannelItemBean) {
            isLiked = ((ChannelItemBean) data).IsLike();
        }else if(data instanceof ChannelFreshComment){
            isLiked = ((ChannelFreshComment) data).isLike();
        }
        LikeHeartClickListener.updateLikeCount(view, data, isLiked);
        view.setChecked(isLiked);
        view.setClickable(false);
        view.setOnTouchListener((v, event) -> {
            if (view.getLikeView() != null) {
                LikeTouchManager manager = view.getLikeView().getClickOrComboOrLongPressManager();
                if (manager != null) {
                    return manager.handleTouch(event, v);
                } else {
                    return false;
                }
            }
            return false;
        });
    }

    /**
     * Styled text with no second colour, so the default colour applies when colorHexCode is not
     * valid.
     */
    @SuppressLint("SetTextI18n")
    public static void setStyledTextSimple(Context context, TextView textView, String content, String leftContent, String colorHexCode) {
        setStyledText(context, textView, content, leftContent, colorHexCode, "");
    }

    /**
     * Never returns null: a missing adapter or a null data list gives a new empty list.
     */
    @NonNull
    public static List<CommentItem> getCommentItems(CommentRecyclerAdapter adapter) {
        List<CommentItem> list = null;
        if (adapter != null) {
            list = adapter.getDataList();
        }
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * 拼接左侧文字与内容，左侧文字单独着色；
     * 提供颜色码时整体使用该颜色，否则使用第二个颜色码或默认颜色
     *
     * @param context
     * @param textView
     * @param content
     * @param leftContent
     * @param colorHexCode
     * @param secondColorHexCode
     */
    @SuppressLint("SetTextI18n")
    public static void setStyledText(Context context, TextView textView, String content, String leftContent, String colorHexCode, String secondColorHexCode) {
        // A valid colorHexCode colours the whole text and skips the prefix span. Otherwise the
        // prefix gets its fixed colour span, and the text takes secondColorHexCode or the default
        // colour.
        if (context == null || textView == null) {
            return;
        }
        if (ColorValidator.Companion.isValidColor(colorHexCode)) {
            // API提供了颜色码，使用提供的
            textView.setTextColor(Color.parseColor(colorHexCode));
            if (!TextUtils.isEmpty(leftContent)) {
                textView.setText(leftContent + content);
            } else {
                textView.setText(content);
            }
            return;
        } else {
            if (!TextUtils.isEmpty(leftContent)) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(leftContent + content);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_B3965D)), 0, leftContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableStringBuilder);
            } else {
                textView.setText(content);
            }
            if (ColorValidator.Companion.isValidColor(secondColorHexCode)) {
                textView.setTextColor(Color.parseColor(secondColorHexCode));
            } else {
                //走默认颜色
                textView.setTextColor(context.getResources().getColor(R.color.color_212223));
            }

        }
    }

    /**
     * highlight picks the gold colour pair; otherwise the title colour pair is used.
     */
    public static int getTextColorForMode(Context context, boolean highlight) {
        return context.getResources().getColor(highlight ? R.color.day_BD974C_night_B3965D :
                R.color.day_212223_night_CFCFD1);
    }

    /**
     * Loads the sponsor logo and sizes its width from the view's height. The ratio is the style's
     * sponsorSize, or the image's own width over height when that is 0; e.g. a height of 60 px
     * with ratio 2.5 gives a width of 150 px.
     */
    public static void loadSponsorImage(@NonNull final Context context, @Nullable Object data, @NonNull final ImageView imageView, @NonNull String url) {
        ImageLoader.loadWithListener(new ImageRequest.Builder(context,url).into(imageView).build(), new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                float ratio = 0f;
                if (data != null && data instanceof ChannelItemBean && ((ChannelItemBean) data).getStyle() != null) {
                    ratio = parseFloatSafe(((ChannelItemBean) data).getStyle().getSponsorSize());
                }
                // sponsorSize未给出比例时, 取图片本身的宽高比
                if (0f == ratio) {
                    ratio = 1.f * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                }
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = (int) (layoutParams.height * ratio);
                imageView.setLayoutParams(layoutParams);
                // Returning false lets Glide still deliver the drawable to the view.
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        });
    }

    //设置隔离区样式
    public static void applyDividerTheme(Context context, String theme, View dividerView) {
        // Builds a line theme from the style string and applies it.
        applyDivider(context, theme, dividerView, new ItemLineTheme(theme));
    }

    //隔离区样式适配
    public static void applyDivider(Context context, String theme, View dividerView,
                                     ItemLineTheme themeMode) {
        // "none" hides the divider at normal height. "bold" shows it at bold height, full width
        // and with no side margins. Any other style is thin, with the theme's margins. A null
        // context or view, or an empty theme, does nothing.
        if (context == null || TextUtils.isEmpty(theme) || dividerView == null) {
            return;
        }
        //无任何样式
        if (TextUtils.equals(theme, "none")) {
            ViewGroup.LayoutParams layoutParams = dividerView.getLayoutParams();
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.divider_line_height);
            dividerView.setLayoutParams(layoutParams);
            dividerView.setVisibility(View.GONE);
            //粗体
        } else if (TextUtils.equals(theme, "bold")) {
            ViewGroup.LayoutParams layoutParams = dividerView.getLayoutParams();
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.divider_line_height_bold);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = 0;
                ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = 0;
            }
            dividerView.setLayoutParams(layoutParams);
            dividerView.setVisibility(View.VISIBLE);
            //细体
        } else {
            ViewGroup.LayoutParams layoutParams = dividerView.getLayoutParams();
            // 增加左右边距处理
            layoutParams = applyLineMargins(context, layoutParams, themeMode);
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.divider_line_height);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dividerView.setLayoutParams(layoutParams);
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setFilters replaces every existing input filter on the view with this single length filter.
     */
    public static void setMaxLength(TextView textView, int maxLength) {
        if (textView == null) {
            return;
        }
        textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    // 排行序号对应的图标，超出范围返回 -1
    public static int getTalkRankIcon(int rank) {
        // Rank is 0-based, so 0 gives talk_rank1 and 29 gives talk_rank30.
        int resId;
        switch (rank) {
            case 0:
                resId = R.drawable.talk_rank1;
                break;
            case 1:
                resId = R.drawable.talk_rank2;
                break;
            case 2:
                resId = R.drawable.talk_rank3;
                break;
            case 3:
                resId = R.drawable.talk_rank4;
                break;
            case 4:
                resId = R.drawable.talk_rank5;
                break;
            case 5:
                resId = R.drawable.talk_rank6;
                break;
            case 6:
                resId = R.drawable.talk_rank7;
                break;
            case 7:
                resId = R.drawable.talk_rank8;
                break;
            case 8:
                resId = R.drawable.talk_rank9;
                break;
            case 9:
                resId = R.drawable.talk_rank10;
                break;
            case 10:
                resId = R.drawable.talk_rank11;
                break;
            case 11:
                resId = R.drawable.talk_rank12;
                break;
            case 12:
                resId = R.drawable.talk_rank13;
                break;
            case 13:
                resId = R.drawable.talk_rank14;
                break;
            case 14:
                resId = R.drawable.talk_rank15;
                break;
            case 15:
                resId = R.drawable.talk_rank16;
                break;
            case 16:
                resId = R.drawable.talk_rank17;
                break;
            case 17:
                resId = R.drawable.talk_rank18;
                break;
            case 18:
                resId = R.drawable.talk_rank19;
                break;
            case 19:
                resId = R.drawable.talk_rank20;
                break;
            case 20:
                resId = R.drawable.talk_rank21;
                break;
            case 21:
                resId = R.drawable.talk_rank22;
                break;
            case 22:
                resId = R.drawable.talk_rank23;
                break;
            case 23:
                resId = R.drawable.talk_rank24;
                break;
            case 24:
                resId = R.drawable.talk_rank25;
                break;
            case 25:
                resId = R.drawable.talk_rank26;
                break;
            case 26:
                resId = R.drawable.talk_rank27;
                break;
            case 27:
                resId = R.drawable.talk_rank28;
                break;
            case 28:
                resId = R.drawable.talk_rank29;
                break;
            case 29:
                resId = R.drawable.talk_rank30;
                break;
            default:
                resId = -1;
                break;
        }
        return resId;
    }

    /**
     * first wins over second: (true, true) gives 6, (false, true) gives 9 and (false, false) gives
     * 11.
     */
    public static int getLimit(boolean first, boolean second) {
        if (first) {
            return 6;
        }
        if (second) {
            return 9;
        }
        return 11;
    }

    public static int getAudioTagIcon(Context context) {
        return R.drawable.tag_list_audio;
    }

    /**
     * Play icon that renderTypeIcon uses for direct_play and video items.
     */
    public static int getPlayIcon(Context context) {
        return R.drawable.channel_list_new_play;
    }

    /** The rows on screen are bound again (read marks, labels), as when the channel shows again. */
    public static void refreshVisibleItems(Activity activity, RecyclerView list) {
        // Rebinds the visible range; e.g. first 3 and last 7 notify 5 items starting at 3. A
        // position of -1, when nothing is visible, skips the call. Only lists with a
        // LinearLayoutManager are handled.
        if (ActivityUtil.isFinished(activity) || list == null || list.getAdapter() == null
                || !(list.getLayoutManager() instanceof androidx.recyclerview.widget.LinearLayoutManager)) {
            return;
        }
        androidx.recyclerview.widget.LinearLayoutManager manager = (androidx.recyclerview.widget.LinearLayoutManager) list.getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        if (first >= 0 && last >= first) {
            list.getAdapter().notifyItemRangeChanged(first, last - first + 1);
        }
    }
}
