/*
 * Shares a ready-made bitmap to each platform through the ShareManager singleton. Each platform
 * method selects a platform by id, fills a fresh ShareInfo2, hands it to ShareManager.share with a
 * ShareResultListener for the same id, and then records a stat key. Sina, QQ and both WeChat
 * variants send the bitmap as the thumbnail, with fixed cover and thumb strings. QZone and the
 * mini program send the inherited text, URL and image-URL fields instead. The context must be an
 * Activity, because every platform method casts it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.tortemex.news2.share.BaseShareUtil;

import java.util.ArrayList;

public class BitmapShareUtil extends BaseShareUtil {

    Bitmap bitmap;
    public BitmapShareUtil(Context context, Bitmap bitmap, String summary, String tip
            , ArrayList<String> imageUrls) {
        // Only context, tip, summary and imageUrls reach the base constructor; the remaining eight
        // arguments are null.
        super(context, tip, summary, null, imageUrls, null, null, null, null, null, null, null);
        this.bitmap = bitmap;
    }

    @Override
    public void shareToSina() {
        ShareManager shareManager = ShareManager.getInstance();
        // setPlatform must run before share, because share does nothing while no platform is set.
        // The cast throws ClassCastException when context is not an Activity.
        shareManager.setPlatform("sina", (Activity) context);
        ShareInfo2 share = new ShareInfo2();
        share.setCoverUrl("image");
        share.setThumbnail(bitmap);
        share.setThumbUrl("shot");
        // The thumb URL is a fixed non-empty string. ShareManager.share therefore passes this
        // content to the platform instead of stopping after callback.onStart.
        shareManager.share(share, new ShareResultListener(context, "sina"));
        recordShareStat("swb");
    }


    @Override
    public void shareToQzone() {
        ShareManager shareManager = ShareManager.getInstance();
        shareManager.setPlatform("tenqz", (Activity) context);
        ShareInfo2 share = new ShareInfo2();
        share.setCoverUrl("default");
        share.setTitle(content);
        share.setShareText(summary);
        share.setUrl(url);
        share.setImageUrls(imageUrls);
        shareManager.share(share, new ShareResultListener(context, "tenqz") {
        });
        recordShareStat("qzone");
    }


    @Override
    public void shareToQq() {
        ShareManager shareManager = ShareManager.getInstance();
        shareManager.setPlatform("tenqq", (Activity) context);
        ShareInfo2 share = new ShareInfo2();
        share.setCoverUrl("image");
        share.setThumbnail(bitmap);
        share.setThumbUrl("shot");
        shareManager.share(share, new ShareResultListener(context, "tenqq"));
        recordShareStat("qq");
    }

    @Override
    public void shareBySms() {
        super.shareBySms();
    }

    /**
     * isWeixinFriend picks the wxchat target with stat key wxgf, or the wxcircle target with stat
     * key wxcf; both send the same bitmap content.
     */
    @Override
    public void doShare(boolean isWeixinFriend) throws Exception {
        if (isWeixinFriend) {
            ShareManager shareManager = ShareManager.getInstance();
            shareManager.setPlatform("wxchat", (Activity) context);
            ShareInfo2 share = new ShareInfo2();
            share.setCoverUrl("image");
            share.setThumbnail(bitmap);
            share.setThumbUrl("shot");
            shareManager.share(share, new ShareResultListener(context, "wxchat"));
            recordShareStat("wxgf");
        } else {
            ShareManager shareManager = ShareManager.getInstance();
            shareManager.setPlatform("wxcircle", (Activity) context);
            ShareInfo2 share = new ShareInfo2();
            share.setCoverUrl("image");
            share.setThumbnail(bitmap);
            share.setThumbUrl("shot");
            shareManager.share(share, new ShareResultListener(context, "wxcircle"));
            recordShareStat("wxcf");
        }
    }

    /**
     * Unlike the bitmap paths, this sends the inherited article type, text, URL and image URLs,
     * uses extra as the source name, and passes authorized to the listener.
     */
    public void shareToWxMiniProgram() {
        ShareManager shareManager = ShareManager.getInstance();
        shareManager.setPlatform("wxprogram", (Activity) context);
        ShareInfo2 share = new ShareInfo2();
        share.setCoverUrl("default");
        share.setArticleType(articleType);
        share.setTitle(content);
        share.setShareText(summary);
        share.setUrl(url);
        share.setImageUrls(imageUrls);
        share.setSourceName(extra);
        shareManager.share(share, new ShareResultListener(context, "wxprogram", authorized) {
        });
        recordShareStat("smallcx");
    }


}
