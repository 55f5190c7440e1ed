/*
 * Holds the data for one share and gives each target platform an entry point. Subclasses implement
 * doShare and the Weibo, mini-program, QQ and Qzone methods. This base class sends SMS and
 * enterprise WeChat shares itself. The constructors fill the protected fields either from a
 * ShareInfo3 or from an explicit parameter list, and the longest constructor chains to the
 * twelve-argument one. After a share is sent, recordShareStat turns those fields into a statistics
 * string and then asks ShareParamFactory to report ShareManager's current share info to the
 * server. isMiniProgramEnabled combines AppConfig's channel list and switches with the chosen
 * share item.
 */
package com.tortemex.news2.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.util.StatisticUtil;

import java.net.URLEncoder;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.AppContextHolder;
import unnamed.DeviceUtils;
import unnamed.EmptyUtils;
import unnamed.ShareContentBuilder;
import unnamed.ShareInfo2;
import unnamed.ShareInfo3;
import unnamed.ShareManager;
import unnamed.ShareParamFactory;
import unnamed.ShareResultListener;
import unnamed.WeiboShareInfo;

/**
 * 分享数据的基类
 *
 */
public abstract class BaseShareUtil {
    protected Context context;
    protected String content;
    public String url;
    public String summary;
    /**
     * Read by shareToWework and by the "wxchat" check in isMiniProgramEnabled, where an empty or
     * null list turns the WeChat mini-program off.
     */
    protected ArrayList<String> imageUrls;
    protected String articleId = null;
    protected String articleTypeName = null;
    /**
     * Stays null when built from ShareInfo3, so shareBySms then never takes its vote branch.
     */
    protected ArticleType articleType = null;
    public String tagId;
    protected String channelUrl;
    protected String channelId;
    protected String rToken;
    protected String simId;
    public String source;
    protected String title;
    protected String extra;
    protected boolean needClose;
    protected NewShareInfoBean shareInfo;
    protected String weiboContentTypeName;
    /**
     * Passed to the ShareResultListener created in shareToWework.
     */
    public boolean authorized;
    /**
     * Last fallback for the "$ch=" entry in recordShareStat, after channelId and the channel's
     * special channel.
     */
    protected String channelIdFromChannel;
    private Channel channel;

    public BaseShareUtil() {
    }

    /**
     * Copies the ShareInfo3 accessors into fields as they stand; url, summary, imageUrls,
     * articleType and channel are left unset on this path.
     */
    public BaseShareUtil(Context context, @NonNull ShareInfo3 shareInfo) {
        this.context = context;
        AppContextHolder.init(context);
        this.tagId = shareInfo.getSummary();
        this.articleId = shareInfo.getContent();
        this.articleTypeName = shareInfo.getTitle();
        this.content = shareInfo.getTitle();
        this.channelUrl = shareInfo.getLink();
        this.channelId = shareInfo.getQqUrl();
        this.rToken = shareInfo.getWxUrl();
        this.simId = shareInfo.getWeiboUrl();
        this.source = shareInfo.getThumbnail();
        this.title = shareInfo.getMediaInfo();
        this.shareInfo = shareInfo.getNewShareInfo();
        // weiboContentTypeName stays null when no content type is given.
        WeiboContentType contentType = shareInfo.getWeiboContentType();
        if(contentType != null){
            weiboContentTypeName = contentType.toString();
        }
    }

    public BaseShareUtil(Context context, String url, String summary, String content, ArrayList<String> imageUrls, String id, String serverType, ArticleType type, StatisticUtil.TagId tag, Channel channel, String rToken, String simId) {
        this.context = context;
        this.content = content;
        this.url = url;
        this.summary = summary;
        this.imageUrls = imageUrls;
        // A null tag leaves tagId null, and recordShareStat then omits "$tag=".
        if(tag!=null){
            this.tagId = tag.toString();
        }
        // An explicit id wins; otherwise the id is extracted from the url, and for web articles it
        // is URL-encoded as UTF-8, e.g. "a b" becomes "a+b"; if encoding throws, the id becomes an
        // empty string.
        if (!TextUtils.isEmpty(id)) {
            this.articleId = id;
        } else {
            this.articleId = DeviceUtils.extractLiveId(this.url);
            if (ArticleType.web.equals(type)) {
                try {
                    this.articleId = URLEncoder.encode(this.articleId, "UTF-8");
                } catch (Exception e) {
                    this.articleId = "";
                }
            }
        }

        AppContextHolder.init(context);
        this.articleTypeName = serverType;
        this.articleType = type;
        // Without a channel, both channel fields stay null and recordShareStat can only use
        // channelId for "$ch=".
        if (channel != null) {
            this.channel = channel;
            this.channelIdFromChannel = channel.getId();
        }
        this.rToken = rToken;
        this.simId = simId;
    }

    /**
     * Runs the twelve-argument constructor first, then adds the share bean, close flag, extra and
     * Weibo data. When a Weibo content type is missing, the image url string from weiboShareInfo
     * is stored in weiboContentTypeName instead.
     */
    public BaseShareUtil(Context context, String url, String summary, String content, ArrayList<String> imageUrls, String id, String serverType, ArticleType type, StatisticUtil.TagId tag, Channel channel, String rToken, String simId,NewShareInfoBean shareInfo, boolean needClose, String extra, WeiboShareInfo weiboShareInfo) {
        this(context,url,summary,content,imageUrls,id,serverType,type,tag,channel,rToken,simId);
        this.shareInfo = shareInfo;
        this.needClose = needClose;
        this.extra = extra;
        if(weiboShareInfo != null){
            this.title = weiboShareInfo.getText();
            WeiboContentType contentType = weiboShareInfo.getContentType();
            if(contentType != null){
                weiboContentTypeName = contentType.toString();
            }else{
                weiboContentTypeName = weiboShareInfo.getImageUrl();
            }
        }
    }

    /**
     * 执行分享
     */
    public abstract void doShare(boolean isAppInForeground) throws Exception;

    /**
     * Both WeChat entry points differ only in the flag given to doShare (true here, false for
     * Moments); any exception is printed and swallowed.
     */
    public void shareToWechat() {
        try {
            doShare(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareToWechatMoments() {
        try {
            doShare(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void shareToSina();

    public abstract void shareToWxMiniProgram();

    public abstract void shareToQq();

    public abstract void shareToQzone();

    /**
     * 分享到短信
     */
    public void shareBySms() {
        // Chooses the SMS text: vote articles join summary and content; otherwise summary is used,
        // falling back to content when summary is empty, e.g. summary "" gives content.
        String content = ArticleType.vote.equals(articleType) ? this.summary + this.content : TextUtils.isEmpty(summary) ? this.content : summary;
        // Appends a space, the url passed through ShareContentBuilder.appendShareParams, and the
        // share_sms_from string resource.
        content += " " + new ShareContentBuilder().appendShareParams(url) + AppContextHolder.getString(R.string.share_sms_from);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
        intent.putExtra("sms_body", content);
        intent.setType("vnd.android-dir/mms-sms");
        // The statistic is recorded only if startActivity returns normally; if no app handles the
        // intent, the exception is printed and nothing is counted.
        try {
            context.startActivity(intent);
            recordShareStat("sms");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到企业微信
     */
    public void shareToWework() {
        ShareManager shareManager = ShareManager.getInstance();
        // The context must be an Activity here, or the cast throws ClassCastException.
        shareManager.setPlatform("wework", (Activity) context);
        ShareInfo2 shareInfo = new ShareInfo2();
        shareInfo.setCoverUrl("default");
        shareInfo.setArticleType(articleType);
        shareInfo.setTitle(content);
        shareInfo.setShareText(summary);
        shareInfo.setUrl(url);
        shareInfo.setImageUrls(imageUrls);
        // Uses an anonymous ShareResultListener with no overrides, tagged "wework" and given the
        // authorized flag.
        shareManager.share(shareInfo, new ShareResultListener(context, "wework",authorized) {
        });
        // Recorded right after the share call, without waiting for the listener's result.
        recordShareStat("qywx");
    }

    /**
     * 记录分享次数
     */
    protected void recordShareStat(String action) {
        // Builds "$"-separated key=value pairs. id, type and share are always written; the rest
        // only when non-empty. E.g. id "123", type "doc", action "sms", channelId "c1" and nothing
        // else set gives "id=123$type=doc$share=sms$ch=c1$tomypg=yes".
        StringBuilder targetPotion = new StringBuilder();
        targetPotion.append("id=").append(articleId).append("$type=").append(articleTypeName)
                .append("$share=").append(action);
        if (!TextUtils.isEmpty(tagId)) {
            targetPotion.append("$tag=").append(tagId);
        }
        if (!TextUtils.isEmpty(this.source)) {
            targetPotion.append("$src=").append(this.source);
        }
        // At most one "$ch=" is written, in this precedence: channelId, then the channel's special
        // channel, then channelIdFromChannel.
        if (!TextUtils.isEmpty(channelId)) {
            targetPotion.append("$ch=").append(channelId);
        } else if (channel != null && !TextUtils.isEmpty(channel.getFromSpecialCh())) {
            targetPotion.append("$ch=").append(channel.getFromSpecialCh());
        } else if (!TextUtils.isEmpty(channelIdFromChannel)) {
            targetPotion.append("$ch=").append(channelIdFromChannel);
        }
        if (!TextUtils.isEmpty(rToken)) {
            targetPotion.append("$rToken=").append(rToken);
        }
        if (!TextUtils.isEmpty(simId)) {
            targetPotion.append("$simid=").append(simId);
        }
        targetPotion.append("$tomypg=yes");
        StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.ts, targetPotion.toString());
        ShareManager shareManager = ShareManager.getInstance();
        // Reports ShareManager's current share info, not this object's fields, with null as the
        // third argument.
        ShareParamFactory.getInstance().shareViaServer(context, shareManager.getShareInfo(), null);
    }

    /**
     * 检查频道是否支持小程序分享
     */
    protected boolean isMiniProgramEnabled(String shareItem, String channelId) {
        // Missing config from either AppConfig source disables mini-programs for every item.
        if (AppConfig.miniProgramChannelIds == null || AppConfig.miniProgramSwitch == null) {
            return false;
        }
        //检查频道是否在支持小程序的配置中
        if (!AppConfig.miniProgramChannelIds.contains(channelId)) {
            return false;
        }
        // Only "tenqq", "tenqz" and "wxchat" can return true, each through its own switch;
        // "wxchat" also needs at least one image url, and any other item returns false.
        if ("tenqq".equals(shareItem)) {
            return AppConfig.miniProgramSwitch.isQqMiniProgramSwitchOpeen();
        } else if ("tenqz".equals(shareItem)) {
            return AppConfig.miniProgramSwitch.isQqZoneMiniProgramSwitchOpeen();
        } else if ("wxchat".equals(shareItem) && EmptyUtils.isNotEmpty(imageUrls)) {
            return AppConfig.miniProgramSwitch.isWeChatMiniProgramSwitchOpeen();
        }
        return false;
    }

    /**
     * Compared with equals in the constructor (web) and in shareBySms (vote).
     */
    public enum ArticleType {
        topic, video, videoSeries, vote, pic_live_article, sport_live_article, pic_live_comment, sport_live_comment, splash, comment, web, phtv, other, theme
    }
}
