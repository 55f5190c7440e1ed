/*
 * Static helpers for a configurable list page. Null-tolerant readers walk the server config for
 * ids, pull-up and pull-down settings, page limits, bottom-bar data and share data. Most readers
 * wrap the whole getter chain in a try block, so a missing link yields a default (null, "" or 1)
 * instead of an exception. Collecting checks the stored state on a worker thread, then adds or
 * removes the collection while the Lottie view's clicks are turned off. Liking toggles a cached
 * vote and either posts it or sends a cancel statistic. Sharing builds and shows a share dialog
 * from the config's share info.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.DeleteCollectionResultBean;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.FlutterItemBean;
import com.tortemex.news2.bean.module_list.BottombarBean;
import com.tortemex.news2.bean.module_list.ChInfoBean;
import com.tortemex.news2.bean.module_list.CustomListDataBean;
import com.tortemex.news2.bean.module_list.CustomListRootBean;
import com.tortemex.news2.bean.module_list.ListConfigBean;
import com.tortemex.news2.bean.module_list.ListPageInfoBean;
import com.tortemex.news2.bean.module_list.ShareInfoBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.comment.new_comment.CommentsBean;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.SyncShareParamBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.view.commentlike.IfengLikeView;

import java.util.ArrayList;

public class ModuleListPageUtil {
    /**
     * Any null link in the chain throws inside the try and is turned into "", so callers get an
     * empty id rather than null when the config is incomplete.
     */
    public static String getStaticId(CustomListRootBean data) {
        String staticId;
        try {
            staticId = data.getServerData().getConfig().getStaticId();
        } catch (Exception e) {
            staticId = "";
            e.printStackTrace();
        }

        return staticId;
    }

    /**
     * Returns null when any link up to the pull-up settings is missing.
     */
    public static ListConfigBean.ListConfigBaseBean.PullUpBean getPullUpBean(CustomListDataBean mServerData) {
        ListConfigBean.ListConfigBaseBean.PullUpBean pullUpBean;
        try {
            pullUpBean = mServerData.getConfig().getBase().getPullup();
        } catch (Exception e) {
            pullUpBean = null;
            e.printStackTrace();
        }
        return pullUpBean;

    }

    public static ListConfigBean.ListConfigBaseBean.PullDownBean getPullDownBean(CustomListDataBean mServerData) {

        ListConfigBean.ListConfigBaseBean.PullDownBean pullDownBean;
        try {
            pullDownBean = mServerData.getConfig().getBase().getPulldown();

            // A pull-down setting without a URL counts as absent, so callers get either one with a
            // non-empty URL or null.
            if (pullDownBean == null || TextUtils.isEmpty(pullDownBean.getUrl())) {
                return null;
            }

        } catch (Exception e) {
            pullDownBean = null;
            e.printStackTrace();
        }
        return pullDownBean;

    }


    /**
     * Maps the configured total: "unlimited" gives -1, a number string such as "5" gives 5, and a
     * missing value or a non-number ends in the catch with 1. ListPullUpLoader starts at page 1
     * for -1 and at page 2 for any positive value.
     */
    public static int getTotalPage(CustomListDataBean mServerData) {
        int totalPage;
        try {
            String totalPageStr = mServerData.getConfig().getBase().getTotalPage();
            if (TextUtils.equals("unlimited", totalPageStr)) {
                //配置了没有最大页数
                totalPage = -1;
            } else {
                //有最大页数
                totalPage = Integer.parseInt(totalPageStr);
            }
        } catch (Exception e) {
            totalPage = 1;
            e.printStackTrace();
        }

        return totalPage;
    }

    /**
     * Returns the bottom-bar config, or null when the config or its page info is missing.
     */
    public static BottombarBean getBottomBar(ListConfigBean config) {

        if (config == null) {
            return null;
        }

        ListPageInfoBean pageInfoBean = config.getPageinfo();
        if (pageInfoBean == null) {
            return null;
        }

        return pageInfoBean.getBottombar();
    }


    /**
     * Returns the input-box placeholder only when it is non-empty. Every missing step, and an
     * empty string, gives null, which updateTools treats as keeping the toolbar's existing tip.
     */
    public static String getCommentPlaceholder(BottombarBean bottombarBean) {
        if (bottombarBean == null) {
            return null;
        }
        BottombarBean.CommentBarConfigBean commentConfig = bottombarBean.getComment();
        if (commentConfig != null) {
            BottombarBean.CommentBarConfigBean.CommentBarInputBean commentInput = commentConfig.getInput();
            if (commentInput != null) {
                String placeholder = commentInput.getPlaceholder();
                if (!TextUtils.isEmpty(placeholder)) {
                    return placeholder;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getCommentPlaceholder, but for the comment icon's placeholder.
     */
    public static String getCommentIconPlaceholder(BottombarBean bottombarBean) {
        if (bottombarBean == null) {
            return null;
        }
        BottombarBean.CommentBarConfigBean commentConfig = bottombarBean.getComment();
        if (commentConfig != null) {
            BottombarBean.CommentBarConfigBean.CommentBarIconBean commentIcon = commentConfig.getIcon();
            if (commentIcon != null) {
                String placeholder = commentIcon.getPlaceholder();
                if (!TextUtils.isEmpty(placeholder)) {
                    return placeholder;
                }
            }
        }
        return null;
    }


    // ***********************收藏***********************************
    public interface CompletionCallback {
        /**
         * Called only after a collection is added successfully, never on removal, failure or a
         * refused login.
         */
        void onComplete();
    }

    /**
     * Both the channel name and the static id must exist, since they become the saved item's title
     * and doc id; otherwise only a toast is shown. The view is made unclickable before the
     * worker-thread check to stop repeated taps while one toggle runs, and each later path shown
     * here turns clicks back on when it finishes or gives up.
     */
    @MainThread
    public static void toggleCollect(final Context context, final LottieAnimationView collectView, final String url,
                                     CustomListRootBean data, CompletionCallback callback) {

        final String chName = ModuleListPageUtil.getChName(data);
        final String docId = ModuleListPageUtil.getStaticId(data);
        if (context == null || collectView == null || data == null || TextUtils.isEmpty(chName) || TextUtils.isEmpty(docId)) {
            ToastUtil.showToast(IfengNewsApp.getInstance().getApplicationContext(), "此功能不可用");
            return;
        }

        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.with(context).showNetworkError();
            return;
        }
        collectView.setClickable(false);

        Lifecycle lifecycle = null;
        if (context instanceof LifecycleOwner) {
            // 获取生命周期
            lifecycle = ((LifecycleOwner) context).getLifecycle();
        }
        // The stored state decides the direction: a collected page is removed, an uncollected one
        // is added.
        WorkThreadHelper.INSTANCE.<Boolean>doInWorkThread((callBack, cacheItemState) ->
                callBack.accept(ModuleListPageUtil.isCollected(docId)), aBoolean -> {
            if (aBoolean) {
                ModuleListPageUtil.cancelCollect(context, collectView, docId);
            } else {
                ModuleListPageUtil.startCollect(context, collectView, docId, url, chName, data, callback);
            }
        }, lifecycle);
    }

    @MainThread
    private static void cancelCollect(@NonNull Context context, @NonNull LottieAnimationView collectView, @NonNull String docId) {
        deleteCollection(context, collectView, docId);
        // The progress is reset to 0 at once, before the removal answers. deleteCollection's
        // callbacks re-enable clicks.
        collectView.setProgress(0);
    }

    @MainThread
    private static void startCollect(@NonNull Context context, @NonNull LottieAnimationView collectView,
                                     @NonNull String docId, @NonNull String url, @NonNull String chName,
                                     @NonNull CustomListRootBean data, final CompletionCallback callback) {
        // When login is refused the flow stops here, and the button is made clickable again
        // because nothing else in this path would do so.
        final boolean isLogin = LoginGuard.requireLogin(context, docId);
        if (!isLogin) {
            collectView.setClickable(true);
            return;
        }

        // The animation starts before the request. On success the progress is pinned to the end
        // frame a second later.
        collectView.playAnimation();

        final FlutterItemBean flutterItem = new FlutterItemBean();
        flutterItem.setDocid(docId);
        String imgurl = ModuleListPageUtil.getShareThumbnail(data);
        flutterItem.setThumbnail(imgurl);
        flutterItem.setTitle(chName);
        flutterItem.setUrl(url);
        flutterItem.setType("customPage");
        // Seconds since the epoch, narrowed to int.
        int timeStamp = (int) (System.currentTimeMillis() / 1000);
        flutterItem.setCtime(timeStamp);
        String uid = UserAccountPrefs.getInstance().getString("uid");
        flutterItem.setGuid(uid);
        // The same static id used as docId is sent again as the comment doc id of the collection.
        String otherIds = ModuleListPageUtil.getStaticId(data);

        submitCollect(context, collectView, flutterItem, otherIds, callback);
    }

    private static void deleteCollection(final Context context, final LottieAnimationView collectView,
                                         String docId) {

        // Returns before any request when an argument is missing, and in that case leaves the
        // view's clickable state as it is.
        if (context == null || collectView == null || TextUtils.isEmpty(docId)) {
            return;
        }

        CollectionManager.getInstance().removeCollect(docId, new CollectionManager.DeleteCallback() {
            @Override
            public void onSuccess(DeleteCollectionResultBean deleteCollectionResultBean) {
                // On success the button goes back to its first frame and accepts taps again; on
                // failure only taps are restored.
                ToastUtil.with(context).showDeleteSuccess();
                collectView.setProgress(0);
                collectView.setClickable(true);
            }

            @Override
            public void onFailure(DeleteCollectionResultBean deleteCollectionResultBean) {
                collectView.setClickable(true);
            }
        });
    }

    private static void submitCollect(final Context context, final LottieAnimationView collectView, FlutterItemBean object, String commentDocId,
                                      CompletionCallback completionCallback) {
        final CompletionCallback finalCallback = completionCallback;
        CollectionManager.getInstance().addCollect(context, object, commentDocId, new CollectionManager.SimpleCallback() {
            @Override
            public void onSuccess() {

                // The final frame and clickability are applied 1000 ms later, after the animation
                // started in startCollect has had a second to run. The success toast shows at
                // once.
                collectView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        collectView.setProgress(1);
                        collectView.setClickable(true);
                    }
                }, 1000);
                ToastUtil.with(context).showCollectSuccess();

                // The completion callback runs only on success and may be null.
                if (finalCallback != null) {
                    finalCallback.onComplete();
                }
            }

            @Override
            public void onFailure() {
                collectView.setClickable(true);
            }
        });
    }


    @WorkerThread
    public static boolean isCollected(String aid) {
        // Returns false for an empty id without touching storage. Otherwise it asks
        // CollectionManager whether the current uid from prefs has this id. Callers run it through
        // WorkThreadHelper, as the annotation requires.
        boolean ret = false;
        if (!TextUtils.isEmpty(aid)) {
            String uid = UserAccountPrefs.getInstance().getString("uid");
            ret = CollectionManager.getInstance().exists(uid, aid);
        }

        return ret;
    }


    // ************************点赞**************************
    public static void toggleLike(IfengLikeView likeView, CustomListRootBean data, String recomToken, String simId, String tag) {
        // The doc id is the page's static id, so an incomplete config gives "" and the action is
        // refused with a toast.
        String docId = getDocId(data);
        if (likeView == null || TextUtils.isEmpty(docId)) {
            ToastUtil.showToast(IfengNewsApp.getInstance().getApplicationContext(), "此功能不可用");
            return;
        }

        // A liked page has its cached vote removed and a cancel-vote statistic sent. An unliked
        // page gets a "ding" vote submitted and then saved.
        if (ModuleListPageUtil.isLiked(data)) {
            VoteUtils.removeDingCache(docId);
            ActionStatistic.newActionStatistic()
                    .addId(ModuleListPageUtil.getStaticId(data))
                    .addType(StatisticUtil.StatisticRecordAction.cacnelvote)
                    .addTag(tag)
                    .addRecomToken(recomToken)
                    .addPty(StatisticUtil.StatisticPageType.article.toString())
                    .addSimId(simId)
                    .start();
            likeView.setLikeButtonImageSource(true);
        } else {
            likeView.setLikeButtonImageSource(false);
            VoteUtils.submitVote(docId, "ding", recomToken,
                    simId, docId, tag
                    , StatisticUtil.StatisticPageType.article.toString()
                    , "doc");
            VoteUtils.saveDing(docId);
        }
    }


    /**
     * A page counts as liked only when the first stored vote state for its static id is exactly
     * "1"; anything else, including null, is not liked.
     */
    public static boolean isLiked(CustomListRootBean data) {
        return TextUtils.equals(VoteUtils.getFirstState(getDocId(data)), "1");
    }


    private static String getDocId(CustomListRootBean data) {
        return getStaticId(data);
    }

    // ***********************分享*************************************************

    public static void shareArticle(Context context, String sourceFrom, String sourceTag, String sourceType, String cmppid, String tag, String slidetag, CustomListRootBean data) {
        // Null data and missing share info both show the unavailable toast, while no network shows
        // the network error instead.
        if (context == null || data == null) {
            ToastUtil.showToast(IfengNewsApp.getInstance().getApplicationContext(), "此功能不可用");
            return;
        }

        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.with(context).showNetworkError();
            return;
        }

        final ShareInfoBean shareInfoBean = ModuleListPageUtil.getShareInfo(data);
        if (shareInfoBean == null) {
            ToastUtil.showToast(IfengNewsApp.getInstance().getApplicationContext(), "此功能不可用");
            return;
        }
        String webUrl = shareInfoBean.getWeburl();

        String title = shareInfoBean.getTitle();
        String desc = shareInfoBean.getDesc();

        // The tag id stays null and isVideo false, so this dialog is always built as a non-video
        // share with no tag id.
        StatisticUtil.TagId pid = null;

        final SyncShareParamBean syncShareParamBean = ShareParamFactory.getInstance().createShareParamForCustomList(data, sourceFrom);
        WeiboShareInfo weiboShareInfo = new WeiboShareInfo(shareInfoBean.getWeiboId(), shareInfoBean.getWeiboType());
        ArrayList<String> list = ModuleListPageUtil.getShareImages(shareInfoBean);
        Channel channel = new Channel(cmppid);
        boolean isVideo = false;
        final ShareDialog2 mShareDialog2 = new ShareDialog2(context, new ShareHandler(context), webUrl, title, desc, list, sourceTag, sourceType, BaseShareUtil.ArticleType.other, pid, channel, tag, slidetag, syncShareParamBean, null, isVideo, null, weiboShareInfo);
        mShareDialog2.setSkipPrompt(true);
        mShareDialog2.show(context);
    }

    /**
     * Returns "" rather than null when the channel info is missing.
     */
    public static String getPageType(CustomListRootBean data) {

        String pageType = "";
        try {
            pageType = data.getServerData().getConfig().getChInfo().getPagetype();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pageType;
    }

    /**
     * Returns null when there is no share info.
     */
    public static String getShareThumbnail(CustomListRootBean data) {
        final ShareInfoBean shareInfoBean = ModuleListPageUtil.getShareInfo(data);
        if (shareInfoBean == null) {
            return null;
        }
        return shareInfoBean.getThumbnail();
    }

    /**
     * Never returns null: the list holds the thumbnail when it is non-empty and is empty
     * otherwise.
     */
    public static ArrayList<String> getShareImages(ShareInfoBean shareInfoBean) {
        ArrayList<String> list = new ArrayList<>();
        if (shareInfoBean != null) {
            String image = shareInfoBean.getThumbnail();
            if (!TextUtils.isEmpty(image)) {
                list.add(image);
            }
            AppLogger.verbose("ModuleListPageUtil", "getShareImage:" + list);
        }
        return list;
    }

    public static ShareInfoBean getShareInfo(CustomListRootBean data) {
        ShareInfoBean shareInfoBean;
        try {
            shareInfoBean = data.getServerData().getConfig().getShareInfo();
        } catch (Exception e) {
            shareInfoBean = null;
            e.printStackTrace();
        }

        return shareInfoBean;

    }

    /**
     * isPageinfo picks the source. True reads the URL from the bottom bar's comment config, false
     * reads it from the comments bean in the server data, and any missing link leaves null.
     */
    public static String getDocUrl(CustomListRootBean data, boolean isPageinfo) {
        String url = null;
        if (isPageinfo) {
            try {
                url = data.getServerData().getConfig().getPageinfo().getBottombar().getComment().getDocUrl();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                CommentsBean commentsBean = data.getServerData().getComments();
                url = commentsBean.getDocUrl();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return url;
    }

    /**
     * Null, not "", when any link is missing, unlike getStaticId.
     */
    public static String getChName(CustomListRootBean data) {

        String chName;
        try {
            chName = data.getServerData().getConfig().getChInfo().getChName();
        } catch (Exception e) {
            chName = null;
            e.printStackTrace();
        }

        return chName;
    }

    /**
     * True only when the channel info's first-play flag is exactly "1"; every missing level gives
     * false.
     */
    public static boolean isFirstPlay(CustomListDataBean serverData) {
        if (serverData == null) {
            return false;
        }
        ListConfigBean config = serverData.getConfig();
        if (config == null) {
            return false;
        }
        ChInfoBean chInfo = config.getChInfo();
        if (chInfo == null) {
            return false;
        }

        return TextUtils.equals(chInfo.getIsfirstplay(), "1");
    }
}
