/*
 * Shares content built around a bitmap through the ShareManager singleton, using text fields
 * inherited from BaseShareUtil. Each share method casts the context to Activity to set a platform
 * code, fills a ShareInfo2, passes it to share() with a ShareResultListener for the same code,
 * then records a share statistic. The context must therefore be an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.tortemex.news2.share.BaseShareUtil;

public class ImageShareUtil extends BaseShareUtil {
    /**
     * Used as the thumbnail in the Sina, QQ and both doShare shares; the mini program share does
     * not use it.
     */
    Bitmap bitmap;


    public ImageShareUtil(@NonNull Context context, @NonNull Bitmap bitmap, @NonNull ShareInfo3 shareInfo) {
        super(context, shareInfo);
        this.bitmap = bitmap;
        // summary and url are taken from shareInfo once, at construction.
        summary = shareInfo.getTag();
        url = shareInfo.getUrl();
    }

    @Override
    public void shareToSina() {
        //share to sina weibo
        ShareManager shareManager = ShareManager.getInstance();
        // The platform must be set before share(). The same code goes to ShareResultListener,
        // whose onFinish uses it to pick the matching install toast.
        shareManager.setPlatform("sina", (Activity) context);

        ShareInfo2 params = new ShareInfo2();
        params.setCoverUrl("image");

        params.setTitle(content);
        params.setShareText(summary);
        params.setUrl(url);


        params.setThumbnail(bitmap);
        // thumbUrl carries articleTypeName here, not an image URL.
        params.setThumbUrl(articleTypeName);
        params.setExtraText(title);
        params.setStatTag(weiboContentTypeName);
        // Of the share methods in this class, only Sina attaches shareInfo, and only when it is
        // present.
        if (shareInfo != null) {
            params.setShareInfo(shareInfo);
        }
        shareManager.share(params, new ShareResultListener(context,"sina",authorized));
        // The statistic is recorded as soon as share() returns, whatever the result turns out to
        // be.
        recordShareStat("swb");
    }

    @Override
    public void shareToQq() {
        ShareManager shareManager = ShareManager.getInstance();
        shareManager.setPlatform("tenqq", (Activity) context);

        ShareInfo2 params = new ShareInfo2();
        params.setCoverUrl("image");
        params.setTitle(content);
        params.setShareText(summary);
        params.setUrl(url);
        params.setThumbnail(bitmap);
        params.setThumbUrl(articleTypeName);
        shareManager.share(params, new ShareResultListener(context,"tenqq",authorized));
        recordShareStat("qq");
    }

    @Override
    public void shareBySms() {
        super.shareBySms();
    }

    @Override
    public void doShare(boolean sw) throws Exception {
        // true shares to "wxchat" and false to "wxcircle"; only the "wxcircle" path also sets a
        // source name from extra.
        if (sw) {// 和好友
            ShareManager shareManager = ShareManager.getInstance();
            shareManager.setPlatform("wxchat", (Activity) context);

            ShareInfo2 params = new ShareInfo2();
            params.setCoverUrl("image");

            params.setTitle(content);
            params.setShareText(summary);
            params.setUrl(url);
            params.setThumbnail(bitmap);
            params.setThumbUrl(articleTypeName);

            shareManager.share(params, new ShareResultListener(context,"wxchat",authorized));
            recordShareStat("wxgf");
        } else {// 朋友圈
            ShareManager shareManager = ShareManager.getInstance();
            shareManager.setPlatform("wxcircle", (Activity) context);

            ShareInfo2 params = new ShareInfo2();
            params.setCoverUrl("image");

            params.setTitle(content);
            params.setShareText(summary);
            params.setUrl(url);
            params.setThumbnail(bitmap);
            params.setThumbUrl(articleTypeName);

            params.setSourceName(extra);
            shareManager.share(params, new ShareResultListener(context,"wxcircle",authorized));
            recordShareStat("wxcf");
        }
    }

    /**
     * Unlike the other methods, this one sends a "default" cover, the article type and the image
     * URL list instead of the bitmap.
     */
    public void shareToWxMiniProgram() {
        ShareManager shareManager = ShareManager.getInstance();
        shareManager.setPlatform("wxprogram", (Activity) context);
        ShareInfo2 params = new ShareInfo2();
        params.setCoverUrl("default");
        params.setArticleType(articleType);
        params.setTitle(content);
        params.setShareText(summary);
        params.setUrl(url);
        params.setImageUrls(imageUrls);
        params.setSourceName(extra);
        // The empty anonymous subclass behaves the same as a plain ShareResultListener.
        shareManager.share(params, new ShareResultListener(context, "wxprogram", authorized) {
        });
        recordShareStat("smallcx");
    }

    @Override
    public void shareToQzone() {
    }
}
