/*
 * Builds a bottom-anchored share sheet on top of ShareDialog. Each constructor forwards its
 * arguments to the parent, resets the entry flags and optional listeners, keeps the tracking ids,
 * and writes a SyncShareParamBean into the ShareParamFactory instance (null for the constructors
 * that take none). Callers switch entries on with the setters; createDialog reads those flags once
 * while it builds the views. Share taps then go to OnShareSelectedListener as a numeric code, and
 * other taps go to per-feature listeners that are read at click time. A top ad request and a
 * possible share-config request update the views later through callbacks, and recordStatistic
 * sends action events keyed by statId, recomToken, simId and pty.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.plutus.core.model.bean.PlutusBean;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.NewShareInfoBean;
import com.tortemex.news2.share.SyncShareParamBean;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.list_ads.ChannelListAdsUtils;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.ShareItem;
import com.calrebex.news.R;
import com.sina.weibo.sdk.WbSdk;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog2 extends ShareDialog {
    /**
     * Called with the SMS item after an SMS share tap, and only when non-null; no shown setter
     * assigns it, so it stays null unless code elsewhere in the class sets it.
     */
    private View.OnClickListener itemListener;
    /**
     * Becomes true once the top ad image is ready. From then on hideTopAd does nothing, so a later
     * empty or failed callback cannot hide an ad that is already on screen.
     */
    private boolean adLoaded;
    private NegativeItemListener negativeListener;
    /**
     * The visibility flags here are read only inside createDialog. Changing one after the dialog
     * is built does not update the views already shown.
     */
    private boolean screenShareVisible;
    private boolean reportVisible;
    private boolean collectVisible;
    private boolean cacheVisible;
    /**
     * Only picks the collected or default drawable for the collect item. Tapping collect does not
     * flip it; it changes only through setCollectInfo.
     */
    private boolean collected;

    private boolean fontSettingVisible;
    private boolean praiseVisible;
    private boolean copyLinkVisible;
    /**
     * Label for the praise item. It stays null until setCustomText receives non-empty text, and
     * empty text leaves the previous value in place.
     */
    private String customText;
    private boolean smsVisible;
    private boolean h5RefreshVisible;
    /**
     * Set by every constructor except the Bitmap one, where it stays null. The dark-theme icon
     * checks in createDialog and startAdDownload in the ad click read this field, not the context
     * argument.
     */
    private Context context;
    private View.OnClickListener dislikeListener;
    /**
     * Set by setFontSettingListener and fired by the font setting item through onPrimaryClick.
     */
    private View.OnClickListener shareClickListener;
    /**
     * Set by setNightModeListener and fired by the night mode item through onSecondaryClick.
     */
    private View.OnClickListener secondaryClickListener;
    /**
     * Set by setPraiseListener and fired with the praise item through onPraiseClick.
     */
    private View.OnClickListener weworkListener;
    /**
     * Its id goes into the ad exposure and show reports; when it is null those reports get an
     * empty string.
     */
    private Channel channel;
    /**
     * Passed to the parent constructor and also added to every event built by recordStatistic.
     */
    private String recomToken, simId;
    /**
     * Read only through shareToWeibo(), which decides whether the uninterested item appears.
     */
    private boolean uninterestedVisible;
    private View.OnClickListener videoSettingListener;
    private View.OnClickListener speedListener;
    /**
     * pty is set only by the constructor ending in statId and pty. statId is set by that one and
     * by the hotCard one. Otherwise both reach the statistics builder as null.
     */
    private String pty, statId;

    /**
     * When true, a screen-share tap is recorded as sharehotcard instead of sharescreen.
     */
    private boolean hotCard;

    /**
     * The callback interfaces below are fired from the click handlers. Negative, collect, cache,
     * refresh and screen share fire after dialog.dismiss(); report fires before it.
     */
    public interface NegativeItemListener {
        void onNegativeItemClick();
    }

    public interface ReportListener {
        void onReportClick();
    }

    public interface CollectListener {
        void onCollect();
    }

    public interface CacheListener {
        void onCache();
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface ScreenShareListener {
        void screenShareClick();
    }

    /**
     * All of these start as null. Every handler null-checks its listener, so a tap with no
     * listener only dismisses the dialog.
     */
    private ReportListener reportListener;
    private CollectListener collectListener;
    private RefreshListener refreshListener;
    private CacheListener cacheListener;
    private ScreenShareListener screenShareListener;

    /**
     * Built from a thumbnail bitmap. It leaves context, channel, recomToken, simId, statId and pty
     * null and clears the factory's share param.
     */
    public ShareDialog2(Context context, Bitmap thumbData, String url, String title) {
        super(context, thumbData, url, title);
        this.itemListener = null;
        this.adLoaded = false;
        this.screenShareVisible = false;
        this.reportVisible = false;
        this.collectVisible = false;
        this.cacheVisible = false;
        this.collected = false;
        this.fontSettingVisible = false;
        this.praiseVisible = false;
        this.copyLinkVisible = true;
        this.smsVisible = false;
        this.h5RefreshVisible = false;
        this.reportListener = null;
        this.collectListener = null;
        this.refreshListener = null;
        this.cacheListener = null;
        this.shareClickListener = null;
        this.secondaryClickListener = null;
        this.weworkListener = null;
        this.videoSettingListener = null;
        this.speedListener = null;
        this.dislikeListener = null;
        // Writes null so that a SyncShareParamBean stored by an earlier dialog is not picked up by
        // this one.
        ShareParamFactory.getInstance().setShareParam((SyncShareParamBean) null);
    }

    /**
     * The page type enum is turned into its string, or null when pageType is null. Every parameter
     * after articleType reaches the parent as null or false.
     */
    public ShareDialog2(Context context, ShareHandler handler, String url, String title, String title2, ArrayList<String> arrayList, String channelName, StatisticUtil.StatisticPageType pageType, BaseShareUtil.ArticleType articleType) {
        super(context, handler, url, title, title2, arrayList, channelName, pageType == null ? null : pageType.toString(), articleType, null, null, null, null, null, false, null, null);
        this.itemListener = null;
        this.adLoaded = false;
        this.screenShareVisible = false;
        this.reportVisible = false;
        this.collectVisible = false;
        this.cacheVisible = false;
        this.collected = false;
        this.fontSettingVisible = false;
        this.praiseVisible = false;
        this.copyLinkVisible = true;
        this.smsVisible = false;
        this.h5RefreshVisible = false;
        this.reportListener = null;
        this.collectListener = null;
        this.refreshListener = null;
        this.cacheListener = null;
        this.shareClickListener = null;
        this.secondaryClickListener = null;
        this.weworkListener = null;
        this.videoSettingListener = null;
        this.speedListener = null;
        this.dislikeListener = null;
        this.context = context;
        ShareParamFactory.getInstance().setShareParam((SyncShareParamBean) null);
    }

    /**
     * Same as the previous constructor, but also forwards tagId and channel and keeps channel for
     * ad reporting.
     */
    public ShareDialog2(Context context, ShareHandler handler, String url, String title, String title2, ArrayList<String> arrayList, String channelName, StatisticUtil.StatisticPageType pageType, BaseShareUtil.ArticleType articleType, StatisticUtil.TagId tagId, Channel channel) {
        super(context, handler, url, title, title2, arrayList, channelName, pageType == null ? null : pageType.toString(), articleType, tagId, channel, null, null, null, false, null, null);
        this.itemListener = null;
        this.adLoaded = false;
        this.screenShareVisible = false;
        this.reportVisible = false;
        this.collectVisible = false;
        this.cacheVisible = false;
        this.collected = false;
        this.fontSettingVisible = false;
        this.praiseVisible = false;
        this.copyLinkVisible = true;
        this.smsVisible = false;
        this.h5RefreshVisible = false;
        this.reportListener = null;
        this.collectListener = null;
        this.refreshListener = null;
        this.cacheListener = null;
        this.shareClickListener = null;
        this.secondaryClickListener = null;
        this.weworkListener = null;
        this.videoSettingListener = null;
        this.speedListener = null;
        this.dislikeListener = null;
        this.context = context;
        this.channel = channel;
        ShareParamFactory.getInstance().setShareParam((SyncShareParamBean) null);
    }

    /**
     * Adds recomToken, simId and a SyncShareParamBean. All three are kept here and used by
     * recordStatistic and the factory.
     */
    public ShareDialog2(Context context, ShareHandler handler, String url, String title, String title2, ArrayList<String> arrayList, String channelName, StatisticUtil.StatisticPageType pageType, BaseShareUtil.ArticleType articleType, StatisticUtil.TagId tagId, Channel channel, String recomToken, String simId, SyncShareParamBean syncShareParam) {
        super(context, handler, url, title, title2, arrayList, channelName, pageType == null ? null : pageType.toString(), articleType, tagId, channel, recomToken, simId, null, false, null, null);
        this.itemListener = null;
        this.adLoaded = false;
        this.screenShareVisible = false;
        this.reportVisible = false;
        this.collectVisible = false;
        this.cacheVisible = false;
        this.collected = false;
        this.fontSettingVisible = false;
        this.praiseVisible = false;
        this.copyLinkVisible = true;
        this.smsVisible = false;
        this.h5RefreshVisible = false;
        this.reportListener = null;
        this.collectListener = null;
        this.refreshListener = null;
        this.cacheListener = null;
        this.shareClickListener = null;
        this.secondaryClickListener = null;
        this.weworkListener = null;
        this.videoSettingListener = null;
        this.speedListener = null;
        this.dislikeListener = null;
        this.context = context;
        this.recomToken = recomToken;
        this.simId = simId;
        this.channel = channel;
        // Stores the caller's bean as given, so passing null clears the factory just as the
        // shorter constructors do.
        ShareParamFactory.getInstance().setShareParam(syncShareParam);
    }

    /**
     * Adds shareInfo, the flag and the extra string for the parent. The parent's weibo info
     * argument stays null.
     */
    public ShareDialog2(Context context, ShareHandler handler, String url, String title, String title2, ArrayList<String> arrayList, String channelName, StatisticUtil.StatisticPageType pageType, BaseShareUtil.ArticleType articleType, StatisticUtil.TagId tagId, Channel channel, String recomToken, String simId, SyncShareParamBean syncShareParam, NewShareInfoBean shareInfo, boolean flag, String extra) {
        super(context, handler, url, title, title2, arrayList, channelName, pageType == null ? null : pageType.toString(), articleType, tagId, channel, recomToken, simId, shareInfo, flag, extra, null);
        this.itemListener = null;
        this.adLoaded = false;
        this.screenShareVisible = false;
        this.reportVisible = false;
        this.collectVisible = false;
        this.cacheVisible = false;
        this.collected = false;
        this.fontSettingVisible = false;
        this.praiseVisible = false;
        this.copyLinkVisible = true;
        this.smsVisible = false;
        this.h5RefreshVisible = false;
        this.reportListener = null;
        this.collectListener = null;
        this.refreshListener = null;
        this.cacheListener = null;
        this.shareClickListener = null;
        this.secondaryClickListener = null;
        this.weworkListener = null;
        this.videoSettingListener = null;
        this.speedListener = null;
        this.dislikeListener = null;
        this.context = context;
        this.recomToken = recomToken;
        this.simId = simId;
        this.channel = channel;
        ShareParamFactory.getInstance().setShareParam(syncShareParam);
    }

    public ShareDialog2(Context context, ShareHandler handler, String url, String title, String title2, ArrayList<String> arrayList, String channelName, StatisticUtil.StatisticPageType pageType, BaseShareUtil.ArticleType articleType, StatisticUtil.TagId tagId, Channel channel, String recomToken, String simId, SyncShareParamBean syncShareParam, NewShareInfoBean shareInfo, boolean flag, String extra, String weiboText, WeiboContentType weiboContentType) {
        // Wraps weiboText and weiboContentType in a new WeiboShareInfo for the parent, even when
        // both are null.
        super(context, handler, url, title, title2, arrayList, channelName, pageType == null ? null : pageType.toString(), articleType, tagId, channel, recomToken, simId, shareInfo, flag, extra, new WeiboShareInfo(weiboText, weiboContentType));
        this.itemListener = null;
        this.adLoaded = false;
        this.screenShareVisible = false;
        this.reportVisible = false;
        this.collectVisible = false;
        this.cacheVisible = false;
        this.collected = false;
        this.fontSettingVisible = false;
        this.praiseVisible = false;
        this.copyLinkVisible = true;
        this.smsVisible = false;
        this.h5RefreshVisible = false;
        this.reportListener = null;
        this.collectListener = null;
        this.refreshListener = null;
        this.cacheListener = null;
        this.shareClickListener = null;
        this.secondaryClickListener = null;
        this.weworkListener = null;
        this.videoSettingListener = null;
        this.speedListener = null;
        this.dislikeListener = null;
        this.context = context;
        this.recomToken = recomToken;
        this.simId = simId;
        this.channel = channel;
        ShareParamFactory.getInstance().setShareParam(syncShareParam);
    }

    /**
     * Same as the previous constructor, but also keeps statId and pty for recordStatistic. This is
     * the only constructor that sets pty.
     */
    public ShareDialog2(Context context, ShareHandler handler, String url, String title, String title2, ArrayList<String> arrayList, String channelName, StatisticUtil.StatisticPageType pageType, BaseShareUtil.ArticleType articleType, StatisticUtil.TagId tagId, Channel channel, String recomToken, String simId, SyncShareParamBean syncShareParam, NewShareInfoBean shareInfo, boolean flag, String extra, String weiboText, WeiboContentType weiboContentType, String statId, String pty) {
        super(context, handler, url, title, title2, arrayList, channelName, pageType == null ? null : pageType.toString(), articleType, tagId, channel, recomToken, simId, shareInfo, flag, extra, new WeiboShareInfo(weiboText, weiboContentType));
        this.itemListener = null;
        this.adLoaded = false;
        this.screenShareVisible = false;
        this.reportVisible = false;
        this.collectVisible = false;
        this.cacheVisible = false;
        this.collected = false;
        this.fontSettingVisible = false;
        this.praiseVisible = false;
        this.copyLinkVisible = true;
        this.smsVisible = false;
        this.h5RefreshVisible = false;
        this.reportListener = null;
        this.collectListener = null;
        this.refreshListener = null;
        this.cacheListener = null;
        this.shareClickListener = null;
        this.secondaryClickListener = null;
        this.weworkListener = null;
        this.videoSettingListener = null;
        this.speedListener = null;
        this.dislikeListener = null;
        this.context = context;
        this.recomToken = recomToken;
        this.simId = simId;
        this.channel = channel;
        this.statId = statId;
        this.pty = pty;
        ShareParamFactory.getInstance().setShareParam(syncShareParam);
    }

    /**
     * Takes the page type as a string and the WeiboShareInfo ready-made, and passes both to the
     * parent without any conversion.
     */
    public ShareDialog2(Context context, ShareHandler handler, String url, String title, String title2, ArrayList<String> arrayList, String channelName, String pageType, BaseShareUtil.ArticleType articleType, StatisticUtil.TagId tagId, Channel channel, String recomToken, String simId, SyncShareParamBean syncShareParam, NewShareInfoBean shareInfo, boolean flag, String extra, WeiboShareInfo weiboShareInfo) {
        super(context, handler, url, title, title2, arrayList, channelName, pageType, articleType, tagId, channel, recomToken, simId, shareInfo, flag, extra, weiboShareInfo);
        this.itemListener = null;
        this.adLoaded = false;
        this.screenShareVisible = false;
        this.reportVisible = false;
        this.collectVisible = false;
        this.cacheVisible = false;
        this.collected = false;
        this.fontSettingVisible = false;
        this.praiseVisible = false;
        this.copyLinkVisible = true;
        this.smsVisible = false;
        this.h5RefreshVisible = false;
        this.reportListener = null;
        this.collectListener = null;
        this.refreshListener = null;
        this.cacheListener = null;
        this.shareClickListener = null;
        this.secondaryClickListener = null;
        this.weworkListener = null;
        this.videoSettingListener = null;
        this.speedListener = null;
        this.dislikeListener = null;
        this.context = context;
        this.recomToken = recomToken;
        this.simId = simId;
        this.channel = channel;
        ShareParamFactory.getInstance().setShareParam(syncShareParam);
    }

    /**
     * Adds statId and hotCard on top of the previous constructor. pty is left null here.
     */
    public ShareDialog2(Context context, ShareHandler handler, String url, String title, String title2, ArrayList<String> arrayList, String channelName, String pageType, BaseShareUtil.ArticleType articleType, StatisticUtil.TagId tagId, Channel channel, String recomToken, String simId, SyncShareParamBean syncShareParam, NewShareInfoBean shareInfo, boolean flag, String extra, WeiboShareInfo weiboShareInfo, String statId, boolean hotCard) {
        super(context, handler, url, title, title2, arrayList, channelName, pageType, articleType, tagId, channel, recomToken, simId, shareInfo, flag, extra, weiboShareInfo);
        this.itemListener = null;
        this.adLoaded = false;
        this.screenShareVisible = false;
        this.reportVisible = false;
        this.collectVisible = false;
        this.cacheVisible = false;
        this.collected = false;
        this.fontSettingVisible = false;
        this.praiseVisible = false;
        this.copyLinkVisible = true;
        this.smsVisible = false;
        this.h5RefreshVisible = false;
        this.reportListener = null;
        this.collectListener = null;
        this.refreshListener = null;
        this.cacheListener = null;
        this.shareClickListener = null;
        this.secondaryClickListener = null;
        this.weworkListener = null;
        this.videoSettingListener = null;
        this.speedListener = null;
        this.dislikeListener = null;
        this.context = context;
        this.recomToken = recomToken;
        this.simId = simId;
        this.channel = channel;
        this.statId = statId;
        this.hotCard = hotCard;
        ShareParamFactory.getInstance().setShareParam(syncShareParam);
    }

    /**
     * Returns uninterestedVisible unchanged. createDialog uses the result only to show or hide the
     * uninterested item.
     */
    private boolean shareToWeibo() {
        return this.uninterestedVisible;
    }

    public void setUninterestedEnabled(boolean enabled) {
        this.uninterestedVisible = enabled;
    }

    public void setScreenShareVisible(boolean visible) {
        this.screenShareVisible = visible;
    }

    /**
     * When true, createDialog lets the share container wrap its content and hides the first
     * horizontal share row. When false, it fixes the container at 266 dp and shows that row.
     */
    private boolean compactLayout = false;

    public void setCompactLayout(boolean compact) {
        this.compactLayout = compact;
    }

    /**
     * Inflates detail_share into the dialog window and configures every entry from the current
     * flags. Share items call shareListener with a code and then dismiss; the other items call
     * their own listeners. When getWindow() returns null, the dialog comes back with no content
     * and no listeners. The top ad load and the share config request both start here and finish
     * asynchronously, after this method returns.
     */
    @Override
    public Dialog createDialog(final Context context, DialogInterface.OnCancelListener cancelListener, final ShareDialog.OnShareSelectedListener shareListener) {
        final Dialog dialog = new Dialog(context, R.style.shareDialogTheme);
        // Tapping outside the window cancels through cancelListener. A tap on the root layout's
        // own area dismisses, but that is a dismiss, not a cancel.
        dialog.setCanceledOnTouchOutside(true);
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }

        Window window = dialog.getWindow();
        if (window != null) {
            // Zero padding, full width, wrap height and bottom gravity together make the window
            // sit flush along the bottom edge as a sheet.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setContentView(R.layout.detail_share);
            window.setGravity(Gravity.BOTTOM);
            RelativeLayout rootLayout = (RelativeLayout) window.findViewById(R.id.detail_share_root);
            ShareItem weixinItem = (ShareItem) window.findViewById(R.id.weixin_share);
            // Each parent flag adds a top-right badge, using the selected variant when the theme
            // is dark. As written, qzoneEnabled badges the weixinprogram item, smsEnabled badges
            // the tenqz item with the email icons, and emailEnabled badges both wework items with
            // the sms icons.
            if (weixinEnabled) {
                weixinItem.setShareRightTopIcon(ThemeUtil.isDarkTheme(this.context) ? weixinIconSelected : weixinIcon);
            }

            ShareItem pengyouItem = (ShareItem) window.findViewById(R.id.pengyou_share);
            if (pengyouEnabled) {
                pengyouItem.setShareRightTopIcon(ThemeUtil.isDarkTheme(this.context) ? pengyouIconSelected : pengyouIcon);
            }

            ShareItem miniProgramItem = (ShareItem) window.findViewById(R.id.weixinprogram_share);
            if (qzoneEnabled) {
                miniProgramItem.setShareRightTopIcon(ThemeUtil.isDarkTheme(this.context) ? qzoneIconSelected : qzoneIcon);
            }

            ShareItem weiboItem = (ShareItem) window.findViewById(R.id.weibo_share);
            if (weiboEnabled) {
                weiboItem.setShareRightTopIcon(ThemeUtil.isDarkTheme(this.context) ? weiboIconSelected : weiboIcon);
            }

            ShareItem qqItem = (ShareItem) window.findViewById(R.id.tenqq_share);
            if (qqEnabled) {
                qqItem.setShareRightTopIcon(ThemeUtil.isDarkTheme(this.context) ? qqIconSelected : qqIcon);
            }

            ShareItem qzoneItem = (ShareItem) window.findViewById(R.id.tenqz_share);
            if (smsEnabled) {
                qzoneItem.setShareRightTopIcon(ThemeUtil.isDarkTheme(this.context) ? emailIconSelected : emailIcon);
            }

            ShareItem weworkItem = (ShareItem) window.findViewById(R.id.wework_share);
            ShareItem weworkWhitelistItem = (ShareItem) window.findViewById(R.id.wework_share_whitelist);
            if (emailEnabled) {
                weworkItem.setShareRightTopIcon(ThemeUtil.isDarkTheme(this.context) ? smsIconSelected : smsIcon);
                weworkWhitelistItem.setShareRightTopIcon(ThemeUtil.isDarkTheme(this.context) ? smsIconSelected : smsIcon);
            }

            final ShareItem reportItem = (ShareItem) window.findViewById(R.id.share_report);
            final ShareItem uninterestedItem = (ShareItem) window.findViewById(R.id.txt_uninterested);
            final ShareItem copyLinkItem = (ShareItem) window.findViewById(R.id.copy_link_share);
            final ShareItem screenShareItem = (ShareItem) window.findViewById(R.id.screen_share);
            final ShareItem smsItem = (ShareItem) window.findViewById(R.id.sms_share);
            final ShareItem collectItem = (ShareItem) window.findViewById(R.id.share_collect);
            ShareItem cacheItem = (ShareItem) window.findViewById(R.id.share_cache);
            ShareItem nightModeItem = (ShareItem) window.findViewById(R.id.night_mode);
            ShareItem fontSettingItem = (ShareItem) window.findViewById(R.id.font_setting);
            ShareItem h5RefreshItem = (ShareItem) window.findViewById(R.id.share_h5_refresh);
            ShareItem videoSettingItem = (ShareItem) window.findViewById(R.id.share_video_setting);
            ShareItem unlikeItem = (ShareItem) window.findViewById(R.id.share_news_card_unlike);
            ShareItem praiseItem = (ShareItem) window.findViewById(R.id.praise);
            TextView cancelView = (TextView) window.findViewById(R.id.dlg_cancel);
            GalleryListRecyclingImageView topAdImage = (GalleryListRecyclingImageView) window.findViewById(R.id.top_ad_img);
            final ShareItem speedSettingItem = (ShareItem) window.findViewById(R.id.share_video_speed_setting);
            // The uninterested item is shown and wired only when shareToWeibo() is true; otherwise
            // it is hidden and gets no listener.
            if (!this.shareToWeibo()) {
                uninterestedItem.setVisibility(View.GONE);
            } else {
                uninterestedItem.setVisibility(View.VISIBLE);
                uninterestedItem.setOnClickListener(view -> this.onNegativeClick(dialog, view));
            }

            // Starts the network request for the top ad. The image view's visibility is settled
            // later by the load callbacks.
            loadTopAd(topAdImage, dialog);
            // The Weibo item is enabled, and its image alpha is set, from whether the Weibo SDK
            // reports the app as installed. The click listener below is still attached either way.
            weiboItem.setEnabled(WbSdk.isWbInstall(context));
            weiboItem.setImgAlpha(WbSdk.isWbInstall(context));
            LinearLayout container = window.findViewById(R.id.share_container);
            HorizontalScrollView scrollView = window.findViewById(R.id.first_line_share);
            if (compactLayout) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                container.setLayoutParams(layoutParams);
                scrollView.setVisibility(View.GONE);
            } else {
                // 266 dp is converted to pixels for the current screen density, so the non-compact
                // sheet has a fixed height.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(266.0F));
                container.setLayoutParams(layoutParams);
                scrollView.setVisibility(View.VISIBLE);
            }
            // Clicks on the root layout's own area, outside its clickable children, dismiss the
            // dialog.
            rootLayout.setOnClickListener(view -> dismissDialog(dialog, view));
            if (this.screenShareVisible) {
                screenShareItem.setVisibility(View.VISIBLE);
            } else {
                screenShareItem.setVisibility(View.GONE);
            }

            if (this.collectVisible) {
                collectItem.setVisibility(View.VISIBLE);
                collectItem.setImg(this.collected ? R.drawable.share_collect_collected : R.drawable.share_collect_default);
            } else {
                collectItem.setVisibility(View.GONE);
            }

            // The report item is only ever made visible here, never hidden, so when reportVisible
            // is false it keeps the visibility set in the layout. It is also the only item that is
            // null-checked.
            if (this.reportVisible && reportItem != null) {
                reportItem.setVisibility(View.VISIBLE);
            }

            // Share codes passed to onShareSelected: weibo 0, weixin 1, pengyou 2, tenqz 3, tenqq
            // 4, sms 5, copy link 7, weixinprogram 8, and both wework items 9. A listener
            // therefore cannot tell the two wework items apart.
            screenShareItem.setOnClickListener(view -> this.onScreenShareClick(dialog, view));
            weiboItem.setOnClickListener(view -> this.onWeiboClick(shareListener, dialog, view));
            qzoneItem.setOnClickListener(view -> this.onQzoneClick(shareListener, dialog, view));
            weworkWhitelistItem.setOnClickListener(view -> this.onWeworkWhitelistClick(shareListener, dialog, view));
            weworkItem.setOnClickListener(view -> this.onWeworkClick(shareListener, dialog, view));
            qqItem.setOnClickListener(view -> this.onQqClick(shareListener, dialog, view));
            if (weixinItem != null) {
                weixinItem.setOnClickListener(view -> this.onWeixinClick(shareListener, dialog, view));
            }

            if (pengyouItem != null) {
                pengyouItem.setOnClickListener(view -> this.onMomentsClick(shareListener, dialog, view));
            }

            miniProgramItem.setOnClickListener(view -> this.onMiniProgramClick(shareListener, dialog, view));
            // copyLinkVisible starts as true in every constructor, so copy link shows unless
            // setCopyLinkVisible(false) is called first.
            if (this.copyLinkVisible) {
                copyLinkItem.setVisibility(View.VISIBLE);
                copyLinkItem.setOnClickListener(view -> this.onCopyLinkClick(shareListener, dialog, view));
            } else {
                copyLinkItem.setVisibility(View.GONE);
            }

            if (reportItem != null) {
                reportItem.setOnClickListener(view -> this.onReportItemClick(dialog, view));
            }

            if (this.smsVisible) {
                smsItem.setVisibility(View.VISIBLE);
                smsItem.setOnClickListener(view -> this.onSmsClick(shareListener, dialog, smsItem, view));
            } else {
                smsItem.setVisibility(View.GONE);
            }

            if (this.h5RefreshVisible) {
                h5RefreshItem.setVisibility(View.VISIBLE);
                h5RefreshItem.setOnClickListener(view -> this.onH5RefreshClick(dialog, view));
            } else {
                h5RefreshItem.setVisibility(View.GONE);
            }

            // The collect and cache listeners are attached even when those items are hidden. A
            // hidden item receives no taps, so this has no visible effect.
            collectItem.setOnClickListener(view -> this.onCollectClick(dialog, view));
            if (this.cacheVisible) {
                cacheItem.setVisibility(View.VISIBLE);
                // cacheIcon comes from setCacheInfo and is 0 when the cache type was neither "vip"
                // nor "free".
                cacheItem.setShareRightTopIcon(this.cacheIcon);
            } else {
                cacheItem.setVisibility(View.GONE);
            }

            cacheItem.setOnClickListener(view -> this.onCacheClick(dialog, view));
            cancelView.setOnClickListener(view -> onCancelClick(dialog, view));
            // The label names the mode the user would switch to: the day mode text while ThemeUtil
            // reports night mode, and the night mode text otherwise.
            if (this.nightModeVisible) {
                if (ThemeUtil.isNightMode()) {
                    nightModeItem.setText(context.getResources().getString(R.string.day_mode_setting));
                } else {
                    nightModeItem.setText(context.getResources().getString(R.string.night_mode_setting));
                }

                nightModeItem.setVisibility(View.VISIBLE);
                nightModeItem.setOnClickListener(view -> this.onSecondaryClick(dialog, view));
            } else {
                nightModeItem.setVisibility(View.GONE);
            }

            if (this.fontSettingVisible) {
                fontSettingItem.setVisibility(View.VISIBLE);
                fontSettingItem.setOnClickListener(view -> this.onPrimaryClick(dialog, view));
            } else {
                fontSettingItem.setVisibility(View.GONE);
            }

            if (this.praiseVisible) {
                praiseItem.setVisibility(View.VISIBLE);
                // customText is null unless setCustomText received non-empty text.
                praiseItem.setText(this.customText);
                praiseItem.setOnClickListener(view -> this.onPraiseClick(dialog, praiseItem, view));
            } else {
                praiseItem.setVisibility(View.GONE);
            }

            if (this.videoSettingVisible) {
                videoSettingItem.setVisibility(View.VISIBLE);
                videoSettingItem.setOnClickListener(view -> this.onVideoSettingClick(dialog, view));
            } else {
                videoSettingItem.setVisibility(View.GONE);
            }

            if (this.newsCardUnlikeVisible) {
                unlikeItem.setVisibility(View.VISIBLE);
                unlikeItem.setOnClickListener(view -> this.onDislikeClick(dialog, view));
            } else {
                unlikeItem.setVisibility(View.GONE);
            }

            // speedSettingVisible can only become true through setSpeedSettingVisible when
            // VideoUtils.isMarshmallowOrLater() is true.
            if (this.speedSettingVisible) {
                speedSettingItem.setVisibility(View.VISIBLE);
                speedSettingItem.setOnClickListener(view -> this.onSpeedClick(view));
            } else {
                speedSettingItem.setVisibility(View.GONE);
            }

            // Runs last so that the wework item choice reflects the share config. It may run a
            // second time when a config request completes.
            setupAdLayout(weworkItem, weworkWhitelistItem, dialog);
        }
        return dialog;
    }

    /**
     * Dismisses first and only then notifies the negative listener.
     */
    private void onNegativeClick(Dialog dialog, View view) {
        dialog.dismiss();
        if (this.negativeListener != null) {
            this.negativeListener.onNegativeItemClick();
        }

    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Dismisses, notifies the screen share listener, then records sharehotcard or sharescreen
     * depending on hotCard.
     */
    private void onScreenShareClick(Dialog dialog, View view) {
        dialog.dismiss();
        if (this.screenShareListener != null) {
            this.screenShareListener.screenShareClick();
        }

        recordStatistic(this.hotCard ? StatisticUtil.StatisticRecordAction.sharehotcard : StatisticUtil.StatisticRecordAction.sharescreen);
    }

    /**
     * The share handlers call shareListener without a null check, so createDialog needs a non-null
     * listener before any share item is tapped. Each one reports its code before dismissing.
     */
    private static void onWeiboClick(ShareDialog.OnShareSelectedListener listener, Dialog dialog, View view) {
        listener.onShareSelected(0);
        dialog.dismiss();
    }

    private static void onQzoneClick(ShareDialog.OnShareSelectedListener listener, Dialog dialog, View view) {
        listener.onShareSelected(3);
        dialog.dismiss();
    }

    /**
     * Sends the same code 9 as onWeworkClick. updateAdVisibility keeps at most one of the two
     * wework items visible.
     */
    private static void onWeworkWhitelistClick(ShareDialog.OnShareSelectedListener listener, Dialog dialog, View view) {
        listener.onShareSelected(9);
        dialog.dismiss();
    }

    private static void onWeworkClick(ShareDialog.OnShareSelectedListener listener, Dialog dialog, View view) {
        listener.onShareSelected(9);
        dialog.dismiss();
    }

    private static void onQqClick(ShareDialog.OnShareSelectedListener listener, Dialog dialog, View view) {
        listener.onShareSelected(4);
        dialog.dismiss();
    }

    private static void onWeixinClick(ShareDialog.OnShareSelectedListener listener, Dialog dialog, View view) {
        listener.onShareSelected(1);
        dialog.dismiss();
    }

    private static void onMomentsClick(ShareDialog.OnShareSelectedListener listener, Dialog dialog, View view) {
        listener.onShareSelected(2);
        dialog.dismiss();
    }

    private static void onMiniProgramClick(ShareDialog.OnShareSelectedListener listener, Dialog dialog, View view) {
        listener.onShareSelected(8);
        dialog.dismiss();
    }

    /**
     * Records the cpurl statistic before sending code 7, so the event is sent even if the listener
     * throws.
     */
    private void onCopyLinkClick(ShareDialog.OnShareSelectedListener listener, Dialog dialog, View view) {
        recordStatistic(StatisticUtil.StatisticRecordAction.cpurl);
        listener.onShareSelected(7);
        dialog.dismiss();
    }

    /**
     * Unlike the other handlers, this one notifies the report listener while the dialog is still
     * showing and dismisses afterwards.
     */
    private void onReportItemClick(Dialog dialog, View view) {
        if (this.reportListener != null) {
            this.reportListener.onReportClick();
        }

        dialog.dismiss();
    }

    /**
     * Sends code 5 and dismisses, then passes the SMS item itself to itemListener when one is set.
     */
    private void onSmsClick(ShareDialog.OnShareSelectedListener listener, Dialog dialog, ShareItem item, View view) {
        listener.onShareSelected(5);
        dialog.dismiss();
        if (this.itemListener != null) {
            this.itemListener.onClick(item);
        }

    }

    /**
     * Records refresh, dismisses, then triggers the refresh listener if one is set.
     */
    private void onH5RefreshClick(Dialog dialog, View view) {
        recordStatistic(StatisticUtil.StatisticRecordAction.refresh);
        dialog.dismiss();
        if (this.refreshListener != null) {
            this.refreshListener.onRefresh();
        }

    }

    /**
     * Dismisses and notifies the listener only. The collected flag and the icon are left
     * unchanged.
     */
    private void onCollectClick(Dialog dialog, View view) {
        dialog.dismiss();
        if (this.collectListener != null) {
            this.collectListener.onCollect();
        }

    }

    private void onCacheClick(Dialog dialog, View view) {
        dialog.dismiss();
        if (this.cacheListener != null) {
            this.cacheListener.onCache();
        }

    }

    private static void onCancelClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Reached from the night mode item. It dismisses and then passes the tapped view to
     * secondaryClickListener.
     */
    private void onSecondaryClick(Dialog dialog, View view) {
        dialog.dismiss();
        if (this.secondaryClickListener != null) {
            this.secondaryClickListener.onClick(view);
        }

    }

    /**
     * Reached from the font setting item. It dismisses and then passes the tapped view to
     * shareClickListener.
     */
    private void onPrimaryClick(Dialog dialog, View view) {
        dialog.dismiss();
        if (this.shareClickListener != null) {
            this.shareClickListener.onClick(view);
        }

    }

    /**
     * Reached from the praise item. It forwards the item to weworkListener, which
     * setPraiseListener assigns.
     */
    private void onPraiseClick(Dialog dialog, ShareItem item, View view) {
        dialog.dismiss();
        if (this.weworkListener != null) {
            this.weworkListener.onClick(item);
        }

    }

    private void onVideoSettingClick(Dialog dialog, View view) {
        dialog.dismiss();
        if (this.videoSettingListener != null) {
            this.videoSettingListener.onClick(view);
        }

    }

    /**
     * The only item handler that does not dismiss, so the sheet stays open after a speed tap. It
     * records speed first and then calls the listener.
     */
    private void onSpeedClick(View view) {
        recordStatistic(StatisticUtil.StatisticRecordAction.speed);
        if (this.speedListener != null) {
            this.speedListener.onClick(view);
        }

    }

    /**
     * Dismisses, records dislikecard, then calls the dislike listener.
     */
    private void onDislikeClick(Dialog dialog, View view) {
        dialog.dismiss();
        recordStatistic(StatisticUtil.StatisticRecordAction.dislikecard);
        if (this.dislikeListener != null) {
            this.dislikeListener.onClick(view);
        }

    }

    /**
     * Applies the wework item visibility right away from the current config state. If the share
     * config has not been requested yet, it also starts a request whose completion reapplies the
     * visibility.
     */
    private void setupAdLayout(final ShareItem weworkItem, final ShareItem weworkWhitelistItem, final Dialog dialog) {
        this.updateAdVisibility(weworkItem, weworkWhitelistItem);
        if (!ShareConfigManager.Companion.isConfigRequested()) {
            // Re-apply the visibility once the share config has been fetched
            ShareConfigManager configManager = new ShareConfigManager();
            // The callback can arrive after the sheet is gone. refreshLayoutIfShowing checks that
            // first, so views of a closed dialog are left untouched.
            configManager.setListener(() -> refreshLayoutIfShowing(dialog, weworkItem, weworkWhitelistItem));
            configManager.requestShareConfig();
        }

    }

    private void refreshLayoutIfShowing(Dialog dialog, ShareItem weworkItem, ShareItem weworkWhitelistItem) {
        if (dialog != null && dialog.isShowing()) {
            this.updateAdVisibility(weworkItem, weworkWhitelistItem);
        }

    }

    /**
     * Exactly one branch runs. If isNewsExt() is true, both wework items are hidden. Else, if
     * isInCompany() is true, only the whitelist item shows. Otherwise only the normal wework item
     * shows. For example, with isNewsExt false and isInCompany true, weworkView becomes GONE and
     * weworkWhitelistView becomes VISIBLE.
     */
    private void updateAdVisibility(View weworkView, View weworkWhitelistView) {
        if (IfengNewsApp.getInstance().isNewsExt()) {
            ViewUtils.setViewVisibility(weworkView, View.GONE);
            ViewUtils.setViewVisibility(weworkWhitelistView, View.GONE);
        } else if (ShareConfigManager.Companion.isInCompany()) {
            ViewUtils.setViewVisibility(weworkView, View.GONE);
            ViewUtils.setViewVisibility(weworkWhitelistView, View.VISIBLE);
        } else {
            ViewUtils.setViewVisibility(weworkView, View.VISIBLE);
            ViewUtils.setViewVisibility(weworkWhitelistView, View.GONE);
        }

    }

    /**
     * Builds one ActionStatistic for the given action and sends it. Ids the chosen constructor did
     * not set go to the builder as null.
     */
    private void recordStatistic(StatisticUtil.StatisticRecordAction action) {
        (new ActionStatistic.Builder())
                .addId(this.statId)
                .addType(action)
                .addRecomToken(this.recomToken)
                .addSimId(this.simId)
                .addPty(this.pty)
                .builder()
                .runStatistics();
    }

    public void setFontSettingListener(View.OnClickListener listener) {
        this.shareClickListener = listener;
    }

    public void setNightModeListener(View.OnClickListener listener) {
        this.secondaryClickListener = listener;
    }

    /**
     * Stores the listener in weworkListener, which only the praise item's handler calls.
     */
    public void setPraiseListener(View.OnClickListener listener) {
        this.weworkListener = listener;
    }

    public void setScreenShareListener(ScreenShareListener listener) {
        this.screenShareListener = listener;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either value leaves the current
     * customText unchanged.
     */
    public void setCustomText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.customText = text;
        }

    }

    public void setNegativeListener(NegativeItemListener listener) {
        this.negativeListener = listener;
    }

    /**
     * Requests the top ad slot through the app's bean loader and drives the image view from the
     * result. A non-empty list leads to its first bean, then that bean's first material, then the
     * material's image URL, which is loaded into the view. A missing bean, material or URL, a
     * failed request, or a failed image load each call hideTopAd instead.
     */
    private void loadTopAd(final GalleryListRecyclingImageView adImageView, final Dialog dialog) {
        String requestUrl = ChannelListAdsUtils.buildAdRequestUrl(new String[]{"10017713"});
        BeanLoadListener loadListener = new BeanLoadListener<List<PlutusBean>>() {
            @Override
            public void postExecut(BeanLoadTask<?, ?, List<PlutusBean>> task) {
            }

            @Override
            public void loadComplete(BeanLoadTask<?, ?, List<PlutusBean>> task) {
                // Checks both the task and its result, so a null task or an empty list hides the
                // ad rather than reaching list.get(0).
                if (!EmptyUtils.isEmpty(task) && !EmptyUtils.isEmpty(task.getResult())) {
                    this.handleAdList(task.getResult());
                } else {
                    ShareDialog2.this.hideTopAd(adImageView);
                }
            }

            private void handleAdList(List<PlutusBean> list) {
                // Only the first bean is used, and only its first material below; any further
                // entries are ignored.
                PlutusBean plutusBean = list.get(0);
                if (plutusBean != null && plutusBean.getAdMaterials() != null && !plutusBean.getAdMaterials().isEmpty()) {
                    final AdMaterial adMaterial = plutusBean.getAdMaterials().get(0);
                    if (adMaterial != null && !TextUtils.isEmpty(adMaterial.getImageURL())) {
                        // The view is made visible before the image finishes loading. If the load
                        // fails, onLoadFailed hides it again through hideTopAd.
                        adImageView.setVisibility(View.VISIBLE);
                        adImageView.loadImageWithCallback(adMaterial.getImageURL(), new ImageLoadListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, ImageTarget2<Drawable> target, boolean isFirstResource) {
                                ShareDialog2.this.hideTopAd(adImageView);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object model, ImageTarget2<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // adLoaded is set before showAd runs, so any later hideTopAd call
                                // becomes a no-op and the visible ad stays.
                                ShareDialog2.this.adLoaded = true;
                                this.showAd();
                                return false;
                            }

                            // Wires the click, then records show and exposure for the ad id. The
                            // exposure report also carries the pid, the material's pv URL and the
                            // channel id, or "" when channel is null.
                            private void showAd() {
                                adImageView.setVisibility(View.VISIBLE);
                                // A new recorder is bound to the ad view's touches. The click
                                // handler later passes the click URL through this same recorder's
                                // parseAdUrl.
                                final AdClickPositionRecorder recorder = new AdClickPositionRecorder();
                                recorder.recordTouchXY(adImageView);
                                adImageView.setOnClickListener(view -> this.onAdClick(adMaterial, dialog, recorder, view));
                                String adId = adMaterial.getAdId();
                                String pid = adMaterial.getPid();
                                AdManager.getInstance().recordShowed(adId);
                                AdManager.getInstance().recordExposure(adId);
                                AdExposureReporter.reportExposureWithShowType(adId, pid, adMaterial.getAdAction().getPvurl(), ShareDialog2.this.channel != null ? ShareDialog2.this.channel.getId() : "");
                            }

                            // Reports the async click with empty strings in place of an empty ad
                            // id or pid, then converts the material to a ChannelItemBean. If the
                            // bean exists and startAdDownload returns true, it only dismisses. In
                            // every other case it opens AdDetailActivity with the parsed click URL
                            // and then dismisses. For example, a null bean skips the download
                            // attempt and opens the detail page.
                            private void onAdClick(AdMaterial material, Dialog adDialog, AdClickPositionRecorder recorder, View view) {
                                ChannelItemRenderUtil.reportAdClick(material.getAdAction().getAsync_click(), (Extension) null,
                                        TextUtils.isEmpty(material.getAdId()) ? "" : material.getAdId(),
                                        TextUtils.isEmpty(material.getPid()) ? "" : material.getPid(), (String) null, (String) null);

                                ChannelItemBean channelItemBean = AdConverter.toChannelItem(material);
                                if (channelItemBean != null) {
                                    // The download attempt uses the dialog's stored context, while
                                    // the detail Intent is built from the clicked view's context.
                                    if (!(new AdDownloadManager()).startAdDownload(ShareDialog2.this.context, channelItemBean.getLink())) {
                                        Intent intent = new Intent(view.getContext(), AdDetailActivity.class);
                                        intent.putExtra("URL", recorder.parseAdUrl(material.getAdAction().getUrl()));
                                        view.getContext().startActivity(intent);
                                        adDialog.dismiss();
                                        return;
                                    }
                                    adDialog.dismiss();
                                } else {
                                    Intent intent = new Intent(view.getContext(), AdDetailActivity.class);
                                    intent.putExtra("URL", recorder.parseAdUrl(material.getAdAction().getUrl()));
                                    view.getContext().startActivity(intent);
                                    adDialog.dismiss();
                                }
                            }

                        });
                    } else {
                        ShareDialog2.this.hideTopAd(adImageView);
                    }
                } else {
                    ShareDialog2.this.hideTopAd(adImageView);
                }
            }

            // A failed request hides the ad slot the same way an empty result does.
            @Override
            public void loadFail(BeanLoadTask<?, ?, List<PlutusBean>> task) {
                ShareDialog2.this.hideTopAd(adImageView);
            }
        };
        // The raw List.class type plus the Plutus parser turn the response into the PlutusBean
        // list that loadComplete receives.
        BeanLoadTask<?, ?, List<PlutusBean>> loadTask = new BeanLoadTask(requestUrl, loadListener, List.class, ResponseParsers.createPlutusBeanListParser(), 259);
        IfengNewsApp.getBeanLoader().startLoading(loadTask);
    }

    /**
     * Does nothing once an ad image has loaded. Otherwise it hides the view, records the slot as
     * shown by its pid, and reports an ad show with the channel id, or "" when channel is null.
     */
    private void hideTopAd(View view) {
        if (!this.adLoaded) {
            view.setVisibility(View.GONE);
            AdManager.getInstance().recordShowedByPid("10017713");
            AdExposureReporter.reportAdShow("10017713", this.context, this.channel != null ? this.channel.getId() : "");
        }

    }


    public void setNightModeVisible(boolean visible) {
        this.nightModeVisible = visible;
    }

    public void setFontSettingVisible(boolean visible) {
        this.fontSettingVisible = visible;
    }

    public void setPraiseVisible(boolean visible) {
        this.praiseVisible = visible;
    }

    public void setCopyLinkVisible(boolean visible) {
        this.copyLinkVisible = visible;
    }

    /**
     * Read by createDialog to decide whether the day/night item appears.
     */
    private boolean nightModeVisible = false;
    /**
     * Drawable resource used for the cache item's badge; 0 until setCacheInfo picks one.
     */
    private int cacheIcon = 0;

    /**
     * Always makes the cache item visible and stores the listener. "vip" selects the vip drawable
     * and "free" the free drawable; null or any other string gives 0, because the literal's equals
     * call is safe with null.
     */
    public void setCacheInfo(CacheListener listener, String cacheType) {
        this.cacheVisible = true;
        this.cacheListener = listener;
        this.cacheIcon = "vip".equals(cacheType) ? R.drawable.cache_video_vip : ("free".equals(cacheType) ? R.drawable.cache_video_free : 0);
    }

    /** Shows the collect entry, in its collected state or not; a tap on it tells the listener. */
    public void setCollectInfo(boolean collected, CollectListener listener) {
        // The collected value is read only when the dialog is built, and only to choose the icon.
        this.collectVisible = true;
        this.collected = collected;
        this.collectListener = listener;
    }

    public void setSmsVisible(boolean visible) {
        this.smsVisible = visible;
    }

    /**
     * A null listener is ignored, so the report item cannot be switched off again once a listener
     * has been set.
     */
    public void setReportListener(ReportListener listener) {
        if (listener != null) {
            this.reportVisible = true;
            this.reportListener = listener;
        }
    }

    /**
     * Visibility and listener are stored separately, so the item can be shown with a null listener
     * and then only dismisses when tapped.
     */
    public void setH5RefreshListener(boolean visible, RefreshListener listener) {
        this.refreshListener = listener;
        this.h5RefreshVisible = visible;
    }

    public void setVideoSettingVisible(boolean visible, View.OnClickListener listener) {
        this.videoSettingVisible = visible;
        this.videoSettingListener = listener;
    }

    /**
     * When VideoUtils.isMarshmallowOrLater() is false, both the flag and the listener keep their
     * earlier values, which leaves the speed item hidden by default.
     */
    public void setSpeedSettingVisible(boolean visible, View.OnClickListener listener) {
        if (VideoUtils.isMarshmallowOrLater()) {
            this.speedSettingVisible = visible;
            this.speedListener = listener;
        }
    }

    public void setDislikeVisible(boolean visible, View.OnClickListener listener) {
        this.newsCardUnlikeVisible = visible;
        this.dislikeListener = listener;
    }

    /**
     * Read by createDialog for the video setting, speed setting and news card unlike items.
     */
    private boolean videoSettingVisible = false;
    private boolean speedSettingVisible = false;
    private boolean newsCardUnlikeVisible = false;

    /** Opens the share sheet (see showShareDialog), under the name web pages' bridge calls. */
    public void show(Context context) {
        showShareDialog(context);
    }
}
