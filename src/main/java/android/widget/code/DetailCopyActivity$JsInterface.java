package android.widget.code;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tortemex.news2.R;
import com.tortemex.news2.usercenter.activity.AccountLoginActivity;
import com.tortemex.news2.bean.statistics.ActionStatistic$Builder;
import com.tortemex.news2.share.BaseShareUtil$ArticleType;
import com.tortemex.news2.util.StatisticUtil$StatisticPageType;
import com.tortemex.news2.util.StatisticUtil$StatisticRecordAction;
import com.tortemex.news2.util.StatisticUtil$TagId;

import unnamed.ShareHelper;
import unnamed.ShareListener;
import unnamed.DeviceInfoUtils;
import unnamed.LoginState;
import unnamed.PreferenceStore;
import unnamed.NetworkUtil;
import unnamed.DebugLog;
import unnamed.ResizeTask;
import unnamed.Adv01Task;
import unnamed.Adv02Task;
import unnamed.Adv2Task;
import unnamed.SubscribeCheckTask;
import unnamed.AddSubscribeTask;
import unnamed.GotoSubscribeTask;
import unnamed.GoToSurveyTask;
import unnamed.GoToSlideTask;
import unnamed.GetVoteDataTask;
import unnamed.SubmitVoteTask;
import unnamed.ReloadTask;
import unnamed.ShareVoteTask;
import unnamed.GetSurveyDataTask;
import unnamed.GoToSearchTask;
import unnamed.GoToSearchDetailTask;
import unnamed.JumpIfengVideoTask;
import unnamed.HideLoadingTask;
import unnamed.PlayVideoTask;
import unnamed.PopupLightboxTask;
import unnamed.LoadImageDirectTask;
import unnamed.StartDownloadTask;
import unnamed.HotCommentsTask;
import unnamed.JumpTask;
import unnamed.LoadImageTask;
import unnamed.AppConfig;

public class DetailCopyActivity$JsInterface {
        public final DetailCopyActivity activity;

        DetailCopyActivity$JsInterface(DetailCopyActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void resize(float pHeight) {
            activity.runOnUiThread(new ResizeTask(this, pHeight));
        }

        @JavascriptInterface
        public void reload(String jsonString) {
            if (DetailCopyActivity.getDocUnit(activity) != null) {
                activity.runOnUiThread(new ReloadTask(this));
            } else {
                DetailCopyActivity.requestDocument(activity);
            }
        }

        /**
         * 是否是离线页面
         *
         * @return
         */
        @JavascriptInterface
        public boolean isOfflineMode() {
            return activity.offlineMode;
        }

        @JavascriptInterface
        public void makeTelephone(String phoneNum) {
            if (!TextUtils.isEmpty(phoneNum)) {
                Intent telIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                activity.startActivity(telIntent);
            }
        }

        /**
         * 分享文章
         */
        @JavascriptInterface
        public void shareDetail(int type) {
            String documentId = DetailCopyActivity.getDocUnit(activity).getMeta().getDocumentId();
            String docId = DetailCopyActivity.getChannel(activity) != null
                    && activity.getString(2131165888).equals(DetailCopyActivity.getChannel(activity).getChannelName())
                    ? "sub_" + DetailCopyActivity.getDocUnit(activity).getBody().getDocumentId() : documentId;
            ShareListener listener = new ShareListener(activity);
            ShareHelper helper = new ShareHelper(activity, listener, activity.getShareTitle(), activity.getShareUrl(),
                    activity.getShareImage(), DetailCopyActivity.getShareSource(activity, 3), docId,
                    StatisticUtil$StatisticPageType.article, BaseShareUtil$ArticleType.other);

            String ref = activity.getIntent().getStringExtra("ifeng.page.attribute.src");
            switch (type) {
                case 1:
                    helper.share(true, new String[]{StatisticUtil$TagId.t13.toString(), ref});
                    break;
                case 2:
                    helper.share(false, new String[]{StatisticUtil$TagId.t13.toString(), ref});
                    break;
                case 3:
                    helper.shareDefault(new String[]{StatisticUtil$TagId.t13.toString(), ref});
                    break;
                default:
                    break;
            }
        }

        @JavascriptInterface
        public void tipSupport() {
            Toast.makeText(activity, "你已经支持过了", Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void hideLoadingMask(final String type) {
            activity.runOnUiThread(new HideLoadingTask(this, type));
        }

        @JavascriptInterface
        public void webLog(String msg) {
            DebugLog.log("Sdebug", "Log from JsInterface: " + msg);
        }

        @JavascriptInterface
        public void showCommentsView(String feedbackId) {
        }

        /**
         * 检测网络状态.
         *
         * @return 1是可用，0是不可用
         */
        @JavascriptInterface
        public int checkNetWorkState() {
            if (!NetworkUtil.isNetworkAvailable()) {
                activity.netErrorView.showError(R.drawable.cic_default_noconnect, R.string.check_net_work_settings_, R.string.check_the_network_Settings_);
                return 0;
            }
            return 1;
        }

        /**
         * 播放视频
         */
        @JavascriptInterface
        public void playVideo(String pActionType, String pVersion, String pTitle, String pLiveUrl,
                              String pVideoCate, String pSimId, String pTextId, String pUrl
        ) {
            int viewHeight = 0;
            int worldLeft = 0;
            int worldTop = 0;
            int viewWidth = 0;

            try {
                viewHeight = (int) Float.parseFloat(pTitle);
                worldLeft = (int) Float.parseFloat(pVersion);
                worldTop = (int) Float.parseFloat(pActionType);
                viewWidth = activity.getResources().getDisplayMetrics().widthPixels - worldLeft * 2;
            } catch (Exception e) {

            }

            String preferredUrl = TextUtils.isEmpty(pVideoCate) ? pLiveUrl : pVideoCate;
            String playUrl;

            if (!"liveStream".equals(pSimId)) {
                playUrl = !AppConfig.hdVideoEnabled || !NetworkUtil.isWifi() ? pLiveUrl : preferredUrl;
            } else {
                playUrl = pVideoCate;
            }

            if (TextUtils.isEmpty(playUrl)) {
                activity.showMessage((Object) "视频暂时不能播放哦");
            } else {
                activity.runOnUiThread(new PlayVideoTask(this, playUrl,
                        viewHeight, worldLeft, worldTop, viewWidth));
                activity.startTime = System.currentTimeMillis();
            }
        }

        @JavascriptInterface
        public void popupLightbox(final String[] images, final int index) {
            if (activity.launchingOther) {
                return;
            }

            activity.runOnUiThread(new PopupLightboxTask(this, images, index));
        }

        @JavascriptInterface
        public void loadImage(final String imageHolderId, String imageUrl, String imageType, String customWidth, boolean autoLoad) {
            DetailCopyActivity.getPendingTasks(activity).add(new LoadImageTask(activity, imageHolderId, imageUrl,
                    imageType, customWidth, autoLoad));
        }

        @JavascriptInterface
        public void loadImageDirectly(final String imageHolderId, String imageUrl, String imageType,String bigImg) {
            activity.runOnUiThread(new LoadImageDirectTask(this, imageHolderId, imageUrl, bigImg));
        }

        /**
         * 开启下载.
         */
        @JavascriptInterface
        public void startDownload() {
            activity.runOnUiThread(new StartDownloadTask(this));
        }

        @JavascriptInterface
        public void getHotComments(String token, String url, String item) {
            if (!activity.hasLoadedComments) {
                if (activity.offlineMode) {
                    new Handler(activity.getMainLooper()).postDelayed(new HotCommentsTask(this), 1000L);
                } else {
                    activity.loadCommentsDelayed();
                }
            }
        }

        @JavascriptInterface
        public int is2g3gloadMode() {
            return activity.isSlowNetwork() ? 1 : 0;
        }

        /**
         * 跳转链接.
         */
        @JavascriptInterface
        public void jump(final String linkType, final String linkHref, final String timeRight, final String transition) {
            if (activity.launchingOther) {
                return;
            }

            activity.runOnUiThread(new JumpTask(this, linkType, linkHref, timeRight, transition));
        }

        @JavascriptInterface
        public void loadAdv01(final String contentMobileUrl, String alt) {
            activity.runOnUiThread(new Adv01Task(this, contentMobileUrl, alt));
        }

        @JavascriptInterface
        public void loadAdv02(final String contentMobileUrl, String alt) {
            activity.runOnUiThread(new Adv02Task(this, contentMobileUrl, alt));
        }

        @JavascriptInterface
        public void loadAdv2(final String contentMobileUrl, String alt) {
            activity.runOnUiThread(new Adv2Task(this, contentMobileUrl, alt));
        }

        @JavascriptInterface
        public void isSubscribe(final String callback) {
            String subId = DetailCopyActivity.getDocUnit(activity).getBody().getSubscribe().getCateid();
            final boolean subscibe = LoginState.isSubscribed(subId);

            activity.runOnUiThread(new SubscribeCheckTask(this, callback, subscibe));
        }

        @JavascriptInterface
        public void addSubscribe(final String callback) {
            if (PreferenceStore.getInstance(activity.context).isLoggedIn()
                    && PreferenceStore.getInstance(activity.context).get("uid") != null) {

                String subId = DetailCopyActivity.getDocUnit(activity).getBody().getSubscribe().getCateid();//是否订阅过
                final boolean subscibe = LoginState.isSubscribed(subId);

                boolean addSubscribe;

                activity.subscribeActive = true;

                ActionStatistic$Builder actionBuilder = new ActionStatistic$Builder();
                actionBuilder.addId(subId);

                if (subscibe) {//已订阅再次点击，删除订阅
                    LoginState.removeSubscribe(subId, true);
                    addSubscribe = false;

                    actionBuilder.addType(StatisticUtil$StatisticRecordAction.btnunsub);

                } else {
                    LoginState.addSubscribe(subId, true);//未订阅,订阅
                    addSubscribe = true;

                    actionBuilder.addType(StatisticUtil$StatisticRecordAction.btnsub);
                }

                actionBuilder.builder().runStatistics();

                activity.runOnUiThread(new AddSubscribeTask(this, callback, addSubscribe));
            } else {//尚未登陆
                Intent intent = new Intent(activity.context, AccountLoginActivity.class);
                intent.putExtra("UserCenter", false);
                intent.putExtra("ifeng.page.attribute.ref", DetailCopyActivity.getDocIdField(activity));//传统计参数
                activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_match);
                activity.startActivityForResult(intent, 101);
            }
        }

        @JavascriptInterface
        public void gotoSubscribe() {
            activity.runOnUiThread(new GotoSubscribeTask(this));
        }

        @JavascriptInterface
        public void goToSurvey(final String questionId) {
            if (activity.launchingOther) {
                return;
            }

            activity.runOnUiThread(new GoToSurveyTask(this, questionId));
        }

        @JavascriptInterface
        public void goToSlide(final String slideUrl) {
            if (activity.launchingOther) {
                return;
            }

            activity.runOnUiThread(new GoToSlideTask(this, slideUrl));
        }

        @JavascriptInterface
        public void getVoteData(final String st) {
            activity.runOnUiThread(new GetVoteDataTask(this, st));
        }

        @JavascriptInterface
        public void submitVoteData(final String f, final String i, final String s) {
            if (activity.panelOpen) {
                return;
            }

            DetailCopyActivity.setPanelOpen(activity, true);

            activity.runOnUiThread(new SubmitVoteTask(this, f, i, s));
        }

        @JavascriptInterface
        public void shareVoteData(final String voteId) {
            activity.runOnUiThread(new ShareVoteTask(this, voteId));
        }

        @JavascriptInterface
        public void getSurveyData(final String questionId) {
            activity.runOnUiThread(new GetSurveyDataTask(this, questionId));
        }

        @JavascriptInterface
        public void goToSearch(final String keyword) {
            activity.runOnUiThread(new GoToSearchTask(this, keyword));
        }

        @JavascriptInterface
        public void goToSearchDetail(final String searchUrl) {
            activity.runOnUiThread(new GoToSearchDetailTask(this, searchUrl));
        }

        @JavascriptInterface
        public boolean isIfengVideoAppInstalled() {
            return DeviceInfoUtils.isVideoAppInstalled;
        }

        @JavascriptInterface
        public void jumpIfengVideoApp(final String param) {
            if (TextUtils.isEmpty(param) || activity.isFinishing()) {
                return;
            }

            activity.runOnUiThread(new JumpIfengVideoTask(this, param));
        }

        @JavascriptInterface
        public void surveyAdClick() {
            activity.handleSurveyAdClick();
        }
    }
