/*
 * Turns the base share utility's fields into per-platform share requests, and opens the
 * share-screen card activity. Each shareTo method, and doShare, builds a fresh ShareInfo2 from the
 * inherited content, summary, url and image list. It selects the platform key on the ShareManager
 * singleton, hands the request off with a ShareResultListener, and then records a stat tag. For
 * the "tenqz", "tenqq" and "wxchat" keys, a mini-program cover is used when shareInfo exists and
 * isMiniProgramEnabled allows it; the stat tag is then chosen by reading that cover back. The
 * static helpers store configured icons in ShareDialog's static fields, and pack card beans into a
 * Bundle for LinkRouter.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.ConfigurationInfo;
import com.tortemex.news2.bean.ShareScreenCardBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.CommentImgBean;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.NewShareInfoBean;
import com.tortemex.news2.util.StatisticUtil;

import java.util.ArrayList;

/**
 * Share Util
 */

public class ShareDispatcher extends BaseShareUtil {

    /**
     * Leaves every share field at whatever the no-argument base constructor sets, so a share
     * method called on this instance reads those defaults.
     */
    public ShareDispatcher() {
        super();
    }

    /**
     * Passes every argument straight to the base class, which holds the inherited fields the share
     * methods below read, such as context, url, summary, shareInfo and needClose.
     */
    public ShareDispatcher(Context context, String url, String title, String summary,
                           ArrayList<String> imageUrl, String weiboShareUrl, String sourceType,
                           ArticleType articleType, StatisticUtil.TagId tagId, Channel channel, String ref, String shareStatTag,
                           NewShareInfoBean shareInfo, boolean needClose, String extra, WeiboShareInfo weiboShareInfo) {
        super(context, url, title, summary, imageUrl, weiboShareUrl, sourceType, articleType, tagId, channel, ref, shareStatTag, shareInfo, needClose, extra, weiboShareInfo);
    }


    /**
     * 设置分享icon
     */
    public static void applyShareIcons(ConfigurationInfo.Shared shared) {
        // A platform's button is switched on only when both its day and night icons are non-empty.
        // A missing or partial entry leaves that platform's earlier ShareDialog values as
        // they were, so this method never switches a button off. A null argument changes nothing.
        if (shared != null) {

            // The values land in static ShareDialog fields, so they affect every dialog built
            // after this call. In each pair, the day icon goes into the plain icon field and the
            // night icon into the matching Selected field.
            if (shared.getWeixin() != null) {
                if (!TextUtils.isEmpty(shared.getWeixin().getIcon()) && !TextUtils.isEmpty(shared.getWeixin().getIconNight())) {
                    // 微信分享按钮开关
                    ShareDialog.weixinEnabled = true;
                    ShareDialog.weixinIcon = shared.getWeixin().getIcon();
                    ShareDialog.weixinIconSelected = shared.getWeixin().getIconNight();
                }
            }
            if (shared.getPyq() != null) {
                if (!TextUtils.isEmpty(shared.getPyq().getIcon()) && !TextUtils.isEmpty(shared.getPyq().getIconNight())) {
                    // 朋友圈分享按钮开关
                    ShareDialog.pengyouEnabled = true;
                    ShareDialog.pengyouIcon = shared.getPyq().getIcon();
                    ShareDialog.pengyouIconSelected = shared.getPyq().getIconNight();
                }
            }
            if (shared.getMiniprogram() != null) {
                if (!TextUtils.isEmpty(shared.getMiniprogram().getIcon()) && !TextUtils.isEmpty(shared.getMiniprogram().getIconNight())) {
                    /* 微信小程序分享按钮开关 */
                    ShareDialog.qzoneEnabled = true;
                    ShareDialog.qzoneIcon = shared.getMiniprogram().getIcon();
                    ShareDialog.qzoneIconSelected = shared.getMiniprogram().getIconNight();
                }
            }
            if (shared.getWeibo() != null) {
                /* Sina  */

                if (!TextUtils.isEmpty(shared.getWeibo().getIcon()) && !TextUtils.isEmpty(shared.getWeibo().getIconNight())) {
                    ShareDialog.weiboEnabled = true;
                    ShareDialog.weiboIcon = shared.getWeibo().getIcon();
                    ShareDialog.weiboIconSelected = shared.getWeibo().getIconNight();
                }
            }
            if (shared.getQqfriend() != null) {
                /* 腾讯QQ   */

                if (!TextUtils.isEmpty(shared.getQqfriend().getIcon()) && !TextUtils.isEmpty(shared.getQqfriend().getIconNight())) {
                    ShareDialog.qqEnabled = true;
                    ShareDialog.qqIcon = shared.getQqfriend().getIcon();
                    ShareDialog.qqIconSelected = shared.getQqfriend().getIconNight();
                }
            }
            if (shared.getQqzone() != null) {
                /* QQ空间 */

                if (!TextUtils.isEmpty(shared.getQqzone().getIcon()) && !TextUtils.isEmpty(shared.getQqzone().getIconNight())) {
                    ShareDialog.smsEnabled = true;
                    ShareDialog.emailIcon = shared.getQqzone().getIcon();
                    ShareDialog.emailIconSelected = shared.getQqzone().getIconNight();
                }
            }
            if (shared.getQywx() != null) {
                /* 企业微信 */
                if (!TextUtils.isEmpty(shared.getQywx().getIcon()) && !TextUtils.isEmpty(shared.getQywx().getIconNight())) {
                    ShareDialog.emailEnabled = true;
                    ShareDialog.smsIcon = shared.getQywx().getIcon();
                    ShareDialog.smsIconSelected = shared.getQywx().getIconNight();
                }
            }
        }
    }

    /**
     * The request always uses the default cover and attaches shareInfo only when it is present.
     * The title goes into extraText and weiboContentTypeName into statTag;
     * WeiboShareTarget.buildShareUrl uses both to build its info request URL when no Weibo share
     * URL is attached.
     */
    @Override
    public void shareToSina() {
        ShareManager shareManager = ShareManager.getInstance();
        shareManager.setPlatform("sina", (Activity) context);
        ShareInfo2 shareInfo2 = new ShareInfo2();
        shareInfo2.setCoverUrl("default");
        shareInfo2.setTitle(content);
        shareInfo2.setArticleType(articleType);
        shareInfo2.setShareText(summary);
        shareInfo2.setUrl(url);
        shareInfo2.setImageUrls(imageUrls);
        shareInfo2.setExtraText(title);
        shareInfo2.setStatTag(weiboContentTypeName);
        if (shareInfo != null) {
            shareInfo2.setShareInfo(shareInfo);
        }
        // The anonymous subclass overrides nothing. The stat below is recorded right after the
        // hand-off, without waiting for any result.
        shareManager.share(shareInfo2, new ShareResultListener(context, "sina", authorized) {
        });

        recordShareStat("swb");
    }

    /**
     * Always uses the default cover, passes extra as the source name and attaches no shareInfo.
     * The stat tag "smallcx" is the same one doShare uses for its mini-program case.
     */
    public void shareToWxMiniProgram() {
        ShareManager shareManager = ShareManager.getInstance();
        shareManager.setPlatform("wxprogram", (Activity) context);
        ShareInfo2 shareInfo2 = new ShareInfo2();
        shareInfo2.setCoverUrl("default");
        shareInfo2.setTitle(content);
        shareInfo2.setArticleType(articleType);
        shareInfo2.setShareText(summary);
        shareInfo2.setUrl(url);
        shareInfo2.setSourceName(extra);
        shareInfo2.setImageUrls(imageUrls);
        shareManager.share(shareInfo2, new ShareResultListener(context, "wxprogram", authorized) {
        });

        recordShareStat("smallcx");
    }

    @Override
    public void shareToQzone() {

        ShareManager shareManager = ShareManager.getInstance();
        shareManager.setPlatform("tenqz", (Activity) context);
        ShareInfo2 shareInfo2 = new ShareInfo2();
        // Mini-program mode needs both a non-null shareInfo and a true isMiniProgramEnabled for
        // the "tenqz" key and that info's type. Only then is shareInfo attached; otherwise the
        // request goes out as a default share without it.
        if (shareInfo != null && isMiniProgramEnabled("tenqz", shareInfo.getType())) {
            shareInfo2.setCoverUrl("miniprogram");
            shareInfo2.setShareInfo(shareInfo);
        } else {
            shareInfo2.setCoverUrl("default");
        }
        shareInfo2.setTitle(content);
        shareInfo2.setArticleType(articleType);
        shareInfo2.setShareText(summary);
        shareInfo2.setUrl(url);
        shareInfo2.setImageUrls(imageUrls);
        shareManager.share(shareInfo2, new ShareResultListener(context, "tenqz", authorized) {
        });

        // Reading the cover back keeps the tag in step with the mode actually sent: "qqxcx" for
        // the mini-program case, the same tag shareToQq uses.
        if ("miniprogram".equals(shareInfo2.getCoverUrl())) {
            recordShareStat("qqxcx");
        } else {
            recordShareStat("qzone");
        }
    }

    /**
     * Same flow as shareToQzone under the "tenqq" key. Only the platform key and the default-mode
     * stat tag "qq" differ.
     */
    @Override
    public void shareToQq() {
        ShareManager shareManager = ShareManager.getInstance();
        shareManager.setPlatform("tenqq", (Activity) context);
        ShareInfo2 shareInfo2 = new ShareInfo2();
        if (shareInfo != null && isMiniProgramEnabled("tenqq", shareInfo.getType())) {
            shareInfo2.setCoverUrl("miniprogram");
            shareInfo2.setShareInfo(shareInfo);
        } else {
            shareInfo2.setCoverUrl("default");
        }
        shareInfo2.setTitle(content);
        shareInfo2.setArticleType(articleType);
        shareInfo2.setShareText(summary);
        shareInfo2.setUrl(url);
        shareInfo2.setImageUrls(imageUrls);
        shareManager.share(shareInfo2, new ShareResultListener(context, "tenqq", authorized) {
        });
        if ("miniprogram".equals(shareInfo2.getCoverUrl())) {
            recordShareStat("qqxcx");
        } else {
            recordShareStat("qq");
        }
    }

    @Override
    public void shareBySms() {
        super.shareBySms();
    }

    @Override
    public void doShare(boolean isSession) {
        // isSession picks the "wxchat" target when true and "wxcircle" when false. Only the chat
        // branch can switch to mini-program mode.
        if (isSession) {


            ShareManager shareManager = ShareManager.getInstance();
            shareManager.setPlatform("wxchat", (Activity) context);
            ShareInfo2 shareInfo2 = new ShareInfo2();
            if (shareInfo != null && isMiniProgramEnabled("wxchat", shareInfo.getType())) {
                shareInfo2.setCoverUrl("miniprogram");
                shareInfo2.setShareInfo(shareInfo);
            } else {
                shareInfo2.setCoverUrl("default");
            }
            shareInfo2.setTitle(content);
            shareInfo2.setArticleType(articleType);
            shareInfo2.setShareText(summary);
            shareInfo2.setUrl(url);
            shareInfo2.setImageUrls(imageUrls);
            shareManager.share(shareInfo2, new ShareResultListener(context, "wxchat", authorized) {
            });
            // needClose alone is enough for "smallcx", so a default-cover chat share with
            // needClose set counts the same as a mini-program one. For example, needClose false
            // with a default cover gives "wxgf".
            if (needClose || "miniprogram".equals(shareInfo2.getCoverUrl())) {
                recordShareStat("smallcx");
            } else {
                recordShareStat("wxgf");
            }
        } else {

            ShareManager shareManager = ShareManager.getInstance();
            shareManager.setPlatform("wxcircle", (Activity) context);
            ShareInfo2 shareInfo2 = new ShareInfo2();
            shareInfo2.setCoverUrl("default");
            shareInfo2.setTitle(content);
            shareInfo2.setArticleType(articleType);
            shareInfo2.setShareText(summary);
            shareInfo2.setUrl(url);
            shareInfo2.setImageUrls(imageUrls);
            shareManager.share(shareInfo2, new ShareResultListener(context, "wxcircle", authorized) {
            });
            recordShareStat("wxcf");
        }
    }

    /**
     * Builds a card bean from one comment and opens the share screen through LinkRouter. Unlike
     * shareScreenCard, it also puts newShareInfo in the Bundle under a second key. The comment id
     * fills both documentId and wbContentId, and the commenter's uname goes into catename.
     */
    public static void shareComment(@NonNull Context context, String title, @NonNull CommentNewItemBean commentNewItemBean, Channel mChannel, String ref, String shareUrl, NewShareInfoBean newShareInfo) {
        ShareScreenCardBean shareScreenCardBean = new ShareScreenCardBean();
        shareScreenCardBean.documentId = commentNewItemBean.getComment_id();
        shareScreenCardBean.shareTitle = title;
        shareScreenCardBean.catename = commentNewItemBean.getUname();
        String commentStr = commentNewItemBean.getComment_contents();
        // 去掉 GIF 图片表情
        String gifCodeStr = GifManager.findGifCodeInText(commentStr);
        // Everything from the first GIF code onward is dropped, not just the code itself. For text
        // "great X more", where X is the code found, index is 6 and shareDesc becomes "great ".
        if (!TextUtils.isEmpty(gifCodeStr)) {
            int index = commentStr.indexOf(gifCodeStr);
            commentStr = commentStr.substring(0, index);
        }
        shareScreenCardBean.shareDesc = commentStr;
        shareScreenCardBean.currentType = 5;
        shareScreenCardBean.mChannel = mChannel;
        shareScreenCardBean.ref = ref;
        shareScreenCardBean.shareUrl = shareUrl;
        shareScreenCardBean.wbContentId = commentNewItemBean.getComment_id();
        // Only the first picture is used, and only when the list is non-empty and its URL is
        // non-empty. Otherwise the three image fields stay unset on the new bean.
        if (commentNewItemBean.getPics() != null && commentNewItemBean.getPics().size() > 0 && !TextUtils.isEmpty(commentNewItemBean.getPics().get(0).getUrl())) {
            CommentImgBean img = commentNewItemBean.getPics().get(0);
            shareScreenCardBean.shareCommentImageUrl = commentNewItemBean.getPics().get(0).getUrl();
            shareScreenCardBean.shareCommentImageWidth = img.getWidth();
            shareScreenCardBean.shareCommentImageHeight = img.getHeight();
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.tortemex.news2.activity.card_share_info", shareScreenCardBean);
        bundle.putSerializable("com.tortemex.news2.activity.share_param_info", newShareInfo);
        Extension extension = new Extension();
        extension.setType("typeShareScreenNewActivity");
        LinkRouter.openExtensionInChannelWithBundle(context, extension, 0, mChannel, bundle);
    }

    /**
     * Differs from shareScreenCardAlt only in the currentType value. That value is written onto
     * the caller's own bean before launch, so the caller sees the change.
     */
    public static void shareScreenCard(@NonNull Context context, @NonNull ShareScreenCardBean shareScreenCardBean) {
        shareScreenCardBean.currentType = 3;
        launchShareScreen(context, shareScreenCardBean);
    }

    public static void shareScreenCardAlt(@NonNull Context context, @NonNull ShareScreenCardBean shareScreenCardBean) {
        shareScreenCardBean.currentType = 8;
        launchShareScreen(context, shareScreenCardBean);
    }

    /**
     * Opens the share screen in the bean's own channel. It uses the same extension type and card
     * key as shareComment, but adds no share-info entry.
     */
    private static void launchShareScreen(@NonNull Context context, @NonNull ShareScreenCardBean shareScreenCardBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.tortemex.news2.activity.card_share_info", shareScreenCardBean);
        Extension extension = new Extension();
        extension.setType("typeShareScreenNewActivity");
        LinkRouter.openExtensionInChannelWithBundle(context, extension, 0, shareScreenCardBean.mChannel, bundle);
    }

    /**
     * Never returns null. For (null, "b") it returns "b", for ("a", "b") it returns "a", and for
     * ("", null) it returns the empty string.
     */
    public static String firstNonEmpty(String preferred, String fallback) {
        if (!TextUtils.isEmpty(preferred)) {
            return preferred;
        } else {
            return !TextUtils.isEmpty(fallback) ? fallback : "";
        }
    }

}
