/*
 * Exposes DetailActivity to JavaScript in its WebView, and page script can call each
 * @JavascriptInterface method. WebView runs these calls on its own background thread, so most
 * methods hand UI work to runOnUiThread with a small Runnable built from this object and the
 * arguments, while quick queries return values directly. The calls read and change shared activity
 * state such as isOffline, jumpLocked, hotCommentsLoaded, voteSubmitted and subscribeChanged.
 * Several of them require the document unit to be loaded already. Lightbox, jump, survey and slide
 * navigation are skipped while jumpLocked is set.
 */
package com.tortemex.news2.activity;

import com.tortemex.news2.usercenter.activity.AccountLoginActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.SurveyList;
import com.tortemex.news2.bean.SurveyResult;
import com.tortemex.news2.bean.statistics.ActionStatistic$Builder;
import com.tortemex.news2.share.BaseShareUtil$ArticleType;
import com.tortemex.news2.util.StatisticUtil$StatisticPageType;
import com.tortemex.news2.util.StatisticUtil$StatisticRecordAction;
import com.tortemex.news2.util.StatisticUtil$TagId;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.DebugLog;
import unnamed.ImageLoadTask;
import unnamed.LoginState;
import unnamed.NetworkUtil;
import unnamed.PreferenceStore;
import unnamed.RecordUtil;
import unnamed.DeviceInfoUtils;
import unnamed.ShareCallback;
import unnamed.ShareHelper;
import unnamed.agc;
import unnamed.agd;
import unnamed.age;
import unnamed.agf;
import unnamed.agg;
import unnamed.agh;
import unnamed.agi;
import unnamed.agj;
import unnamed.agk;
import unnamed.agl;
import unnamed.agm;
import unnamed.agn;
import unnamed.ago;
import unnamed.agp;
import unnamed.agq;
import unnamed.agr;
import unnamed.ags;
import unnamed.agt;
import unnamed.agw;
import unnamed.agx;
import unnamed.agy;
import unnamed.agz;
import unnamed.aha;
import unnamed.ahd;
import unnamed.ahe;

/**
 * html调用接口
 * 
 */
public class DetailActivity$JsInterface {

    /**
     * Every call goes through this activity reference, which is fixed at construction.
     */
    public final DetailActivity activity;

    /**
     * Package-private, so only classes in this package can create the bridge.
     */
    DetailActivity$JsInterface(DetailActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void resize(final float newHeight) {
        activity.runOnUiThread(new agc(this, newHeight));
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void reload(String type) {
        // When a document unit is already present, the reload is posted to the UI thread.
        // Otherwise the whole detail load starts directly from the calling thread.
        if (DetailActivity.getDocUnit(activity) != null) {
            activity.runOnUiThread(new agn(this));
        } else {
            DetailActivity.loadDetail(activity);
        }
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public boolean isOfflineMode() {
        return activity.isOffline;
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void makeTelephone(String telephone) {
        // Null or empty numbers are ignored. ACTION_DIAL only opens the dialer with the number
        // filled in and places no call.
        if (!TextUtils.isEmpty(telephone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone));
            activity.startActivity(intent);
        }
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void shareDetail(final int layerType) {
        // 获取新闻中返回的id
        String docId = DetailActivity.getDocUnit(activity).getMeta().getDocumentId();
        String shareSafeId = docId;
        // When the channel name equals the iredaar string, the share id becomes "sub_" plus the
        // body's document id, so body id 123 gives sub_123. Otherwise the meta document id is used
        // unchanged.
        if (DetailActivity.getChannel(activity) != null && activity.getString(R.string.iredaar).equals(DetailActivity.getChannel(activity).getChannelName())) {
            shareSafeId = "sub_" + DetailActivity.getDocUnit(activity).getBody().getDocumentId();
        }
        final ShareHelper shareUtil = new ShareHelper(activity, new ShareCallback(activity),
                activity.getShareUrl(), DetailActivity.getShareTitle(activity), activity.getShareContent(), DetailActivity.access$4000(activity, 3),
                shareSafeId, StatisticUtil$StatisticPageType.article, BaseShareUtil$ArticleType.other);
        Intent intent=activity.getIntent();
        String src = intent.getStringExtra("ifeng.page.attribute.src");
        // layerType 1 calls shareWithOption(true), 2 calls shareWithOption(false) and 3 calls the
        // plain share. Any other value builds the helper but shares nothing. Each branch passes
        // tag t13 and the src extra, which is null when the intent lacks it.
        switch (layerType) {
            case 1: {
                shareUtil.shareWithOption(true,new String[]{StatisticUtil$TagId.t13.toString(),src});
                break;
            }
            case 2: {
                shareUtil.shareWithOption(false,new String[]{StatisticUtil$TagId.t13.toString(),src});
                break;
            }
            case 3: {
                shareUtil.share(new String[]{StatisticUtil$TagId.t13.toString(),src});
                break;
            }
            default:
                break;
        }
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void tipSupport() {
        Toast.makeText(activity, "你已经支持过了", Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void hideLoadingMask(final String url) {
        activity.runOnUiThread(new agw(this, url));
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void webLog(String msg) {
        DebugLog.log("Sdebug", "Log from JsInterface: " + msg);
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void showCommentsView(String cmt) {
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public int checkNetWorkState() {
        // Returns 1 when the network is available and 0 when it is not. In the second case the
        // no-network prompt is posted to the UI thread, because this method runs off it.
        if (!NetworkUtil.isNetworkAvailable()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.promptView.showPrompt(R.drawable.no_network_icon, R.string.no_network_title, R.string.view_more_network_setting);
                }
            });
            return 0;
        }
        else
            return 1;
    }

    @JavascriptInterface    // js视频播放
    @SuppressWarnings("unused")
    public void playVideo(String pos_y, String padding_left, String height, String url,
                          String liveUrl, String menuSecondChannel, String videoSource, String videoTitle) {
        int top = 0, left = 0, padding = 0, videoHeight = 0;
        // All three parses share one try, so a failure keeps the earlier values and leaves the
        // rest at 0. Height "240.7" with padding "x" gives videoHeight 240 and padding, top and
        // left 0. On success, left is the screen width minus twice the padding, so 1080 and 20
        // give 1040.
        try {
            videoHeight = (int) Float.parseFloat(height);
            padding = (int) Float.parseFloat(padding_left);
            top = (int) Float.parseFloat(pos_y);
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            left = screenWidth - padding * 2;
        } catch (Exception e) {
        }
        // lurl is liveUrl when that is non-empty, and url otherwise.
        String lurl = "";
        if (!TextUtils.isEmpty(liveUrl)) {
            lurl = liveUrl;
        }
        if (TextUtils.isEmpty(lurl)) {
            lurl = url;
        }

        String playUrl;
        // For the liveStream channel only liveUrl is used, even when it is empty. Other channels
        // use url, switched to lurl when preferLiveStream is on and the device is on Wi-Fi. An
        // empty result shows a message instead of playing.
        if ("liveStream".equals(menuSecondChannel)) {
            playUrl = liveUrl;
        } else {
            playUrl = url;
            if (AppConfig.preferLiveStream && NetworkUtil.isWifi()) {
                playUrl = lurl;
            }
        }

        if (TextUtils.isEmpty(playUrl)) {
            activity.showMessage((Object) "视频暂时不能播放哦");
        } else {
            activity.runOnUiThread(new agx(this, playUrl, videoHeight, padding, top, left));
            // videoPlayTime is stamped right after the post, not when playback actually starts.
            activity.videoPlayTime = System.currentTimeMillis();
        }
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void popupLightbox(String array[], int index) {
        if (!activity.jumpLocked) {
            activity.runOnUiThread(new agy(this, array, index));
        }
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void loadImage(String id, String url, String ratio_wh, String minwidth, boolean filterGif) {
        // The image task is only added to the activity's list here, while loadImageDirectly posts
        // its work to the UI thread at once.
        DetailActivity.getImageTasks(activity).add(new ImageLoadTask(activity, id, url, ratio_wh, minwidth, filterGif));
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void loadImageDirectly(String id, String url, String ratio_wh, String minwidth) {
        activity.runOnUiThread(new agz(this, id, url, minwidth));
    }

    @JavascriptInterface
    public void startDownload() {
        activity.runOnUiThread(new aha(this));
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void getHotComments(final String documentId, String olcount, String cmcount) {
        // 通过js调用获取热点评论
        if (!activity.hotCommentsLoaded) {
            // Nothing happens once hotCommentsLoaded is set. Offline, a Runnable is posted to the
            // main looper with a 1000 ms delay. Online, loadHotComments is called straight from
            // the JavaScript thread.
            if (activity.isOffline) {
                // 离线模式
                Handler handler = new Handler(activity.getMainLooper());
                handler.postDelayed(new ahd(this), 1000);
            } else {
                activity.loadHotComments();
            }
        }
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public int is2g3gloadMode() {
        // The answer goes back to the page script as 1 or 0.
        if(activity.isWeakNetLoadMode()){
            return 1;
        }else{
            return 0;
        }
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void jump(String channelId, String confType, String title, String description) {
        if (!activity.jumpLocked) {
            activity.runOnUiThread(new ahe(this, channelId, confType, title, description));
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void loadAdv01(String p, String v) {
        activity.runOnUiThread(new agd(this, p, v));
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void loadAdv02(String p, String v) {
        activity.runOnUiThread(new age(this, p, v));
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void loadAdv2(String p, String v) {
        activity.runOnUiThread(new agf(this, p, v));
    }


    @JavascriptInterface
    @SuppressWarnings("unused")
    public void isSubscribe(String js) {
        final String fjs = js;
        // 获取订阅状态
        String id = DetailActivity.getDocUnit(activity).getBody().getSubscribe().getCateid();
        // The subscription state is read on the calling thread, and only the result and the script
        // string cross to the UI thread.
        final boolean isSubscribe = LoginState.isSubscribed(id);
        activity.runOnUiThread(new agg(this, fjs, isSubscribe));
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void addSubscribe(String js) {
        final String fjs = js;
        // 用户是否已经登录
        if (PreferenceStore.getInstance(activity.context).isLoggedIn()
                && PreferenceStore.getInstance(activity.context).getValue("uid") != null) {
            // Both the logged-in flag and a stored uid are required. The current state is then
            // flipped: a subscribed id is unsubscribed and recorded as btnunsub, any other id is
            // subscribed and recorded as btnsub, and the new state goes back to the script.
            String id = DetailActivity.getDocUnit(activity).getBody().getSubscribe().getCateid();
            boolean isAddSubscribe = LoginState.isSubscribed(id);
            // 添加或取消订阅
            final boolean isSubscribe;
            // subscribeChanged is set in either direction, before the change is made.
            activity.subscribeChanged = true;
            ActionStatistic$Builder builder = new ActionStatistic$Builder();
            builder.addId(id);
            if (isAddSubscribe) {
                LoginState.unsubscribe(id, true);
                isSubscribe = false;
                builder.addType(StatisticUtil$StatisticRecordAction.btnunsub);
            } else {
                LoginState.subscribe(id, true);
                isSubscribe = true;
                builder.addType(StatisticUtil$StatisticRecordAction.btnsub);
            }
            // 发送统计
            builder.builder().runStatistics();
            activity.runOnUiThread(new agh(this, fjs, isSubscribe));
        } else {
            // 跳转到登录页面
            Intent loginIntent = new Intent(activity.context, AccountLoginActivity.class);
            // Without a login, the login page opens for result with request code 101. It is marked
            // as not coming from the user center and carries this page's ref.
            loginIntent.putExtra("UserCenter", false);
            loginIntent.putExtra("ifeng.page.attribute.ref", DetailActivity.getPageRef(activity));
            activity.overridePendingTransition(R.anim.login_go, R.anim.hold);
            activity.startActivityForResult(loginIntent, 101);
        }
    }

    @JavascriptInterface
    public void gotoSubscribe() {
        activity.runOnUiThread(new agi(this));
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void goToSurvey(String id) {
        if (!activity.jumpLocked) {
            activity.runOnUiThread(new agj(this, id));
        }
    }

    @JavascriptInterface
    public void goToSlide(String id) {
        if (!activity.jumpLocked) {
            activity.runOnUiThread(new agk(this, id));
        }
    }


    @JavascriptInterface
    @SuppressWarnings("unused")
    public void getVoteData(String js) {
        activity.runOnUiThread(new agl(this, js));
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void submitVoteData(String js, String vdid, final String vcid) {
        // Once voteSubmitted is true, further submissions are dropped. Otherwise the voting flag
        // is set on the calling thread before the submit is posted.
        if (activity.voteSubmitted)
            return;
        DetailActivity.setVoting(activity, true);
        activity.runOnUiThread(new agm(this, js, vdid, vcid));
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void submitSurveyData(String js, String queryString, int type) {
        activity.runOnUiThread(new ago(this, js, queryString, type));
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void shareVoteData(final String js) {
        activity.runOnUiThread(new agp(this, js));
    }

    @JavascriptInterface
    public void getSurveyData(final String js) {
        activity.runOnUiThread(new agq(this, js));
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public boolean getSurveyed(String js) {
        // 是否完成问卷
        return RecordUtil.hasRecord(activity.context, js, 1);
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void surveySingleChoice(int topicId, final int resultId, final String choiceId) {
        // 添加单选
        List<SurveyResult> result = ((SurveyList) DetailActivity.getDocUnit(activity).getBody().getSurveylist().get(topicId)).getResult();
        // topicId indexes the survey list and resultId indexes the result list. Either one out of
        // range throws IndexOutOfBoundsException on the JavaScript thread.
        if (result != null) {
            // 清除旧的结果
            ArrayList<String> oldChoice = result.get(resultId).getResultArray().getUserChoice();
            // The choices are cleared first. choiceId is added only when oldChoice, which was
            // fetched before the clear, has size zero at the check.
            result.get(resultId).getResultArray().removeAllChoice();
            if (oldChoice.size() == 0) {
                result.get(resultId).getResultArray().addChoice(choiceId);
            }
        }
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void surveyMultiChoice(int topicId, final int resultId, boolean checked, final String choiceId) {
        // 添加多选
        List<SurveyResult> result = ((SurveyList) DetailActivity.getDocUnit(activity).getBody().getSurveylist().get(topicId)).getResult();
        if (result != null) {
            // checked adds choiceId and unchecked removes it, so the page must send the box's new
            // state.
            if (!checked) {
                SurveyResult surveyResult = result.get(resultId);
                surveyResult.getResultArray().removeChoice(choiceId);
            } else {
                result.get(resultId).getResultArray().addChoice(choiceId);
            }
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void goToSearch(String id) {
        activity.runOnUiThread(new agr(this, id));
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void goToSearchDetail(String id) {
        activity.runOnUiThread(new ags(this, id));
    }

    @JavascriptInterface
    public boolean isIfengVideoAppInstalled() {
        // Reads a static flag on DeviceInfoUtils, and nothing is checked at call time.
        return DeviceInfoUtils.isVideoAppInstalled;
    }

    @JavascriptInterface
    public void jumpIfengVideoApp(final String url) {
        // Empty URLs and a finishing activity are ignored before anything is posted.
        if (TextUtils.isEmpty(url) || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new agt(this, url));
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void surveyAdClick() {
        // Unlike the navigation calls, onSurveyAdClick runs directly on the JavaScript thread
        // without a post.
        activity.onSurveyAdClick();
    }
}
