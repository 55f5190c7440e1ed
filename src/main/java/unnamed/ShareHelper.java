package unnamed;

import android.app.Activity;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.share.NewShareInfoBean;
import com.tortemex.news2.share.SyncShareParamBean;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.util.StatisticUtil;

import java.util.ArrayList;

/**
 * The share sheet under the name some callers use: it is {@link ShareDialog2}, with the calls
 * those callers make.
 */
public class ShareHelper extends ShareDialog2 {

    public ShareHelper(Activity activity, ShareHandler handler, String url, String title, String summary,
                       ArrayList<String> imageUrls, String documentId, StatisticUtil.StatisticPageType pageType,
                       BaseShareUtil.ArticleType articleType) {
        super(activity, handler, url, title, summary, imageUrls, documentId, pageType, articleType);
    }

    public ShareHelper(Activity activity, ShareHandler handler, String url, String title, String summary,
                       ArrayList<String> imageUrls, String documentId, String pageType,
                       BaseShareUtil.ArticleType articleType, StatisticUtil.TagId tagId, Channel channel,
                       String recomToken, String simId, SyncShareParamBean syncShareParam,
                       NewShareInfoBean shareInfo, boolean flag, String extra, WeiboShareInfo weiboShareInfo) {
        super(activity, handler, url, title, summary, imageUrls, documentId, pageType, articleType, tagId, channel,
                recomToken, simId, syncShareParam, shareInfo, flag, extra, weiboShareInfo);
    }

    /** Opens the share sheet over activity. */
    public void share(Activity activity) {
        showShareDialog(activity);
    }

    /** Shares straight away in the given mode (see {@link ShareDialog#shareWithMode}). */
    public void share(boolean shareMode, String[] tags) {
        shareWithMode(shareMode, tags);
    }

    /** Shares straight away the default way (see {@link ShareDialog#share}). */
    public void shareDefault(String[] tags) {
        share(tags);
    }
}
