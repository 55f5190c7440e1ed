/*
 * Shows one news article and its comments. The article is loaded from the network, or from the
 * bean loader's cache when the screen is opened offline. It is rendered in a web view, either as a
 * bundled local page that talks back through JsInterface or as a remote recovery page. A comment
 * list sits beneath it and supports posting, replying, supporting, copying and sharing, plus
 * favorites, sharing, surveys, votes and ad requests. The usual order is onCreate, then
 * parseIntent, then initActivity (findViews, readIntentData, loadDocument). bindDocument then
 * fills the views, and the page's getHotComments call starts the comment load, whose results come
 * back through loadComplete or loadFail. Listeners and tasks built with this activity read and
 * write its private state through the static accessors, and a few static fields are shared by
 * every instance.
 */
package android.widget.code;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.news2.FunctionActivity;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.AppBaseActivity;
import com.tortemex.news2.activity.DetailPopupLightbox;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.activity.SearchNewsActivity;
import com.tortemex.news2.activity.ShareScreenActivity;
import com.tortemex.news2.activity.SlideActivity;
import com.tortemex.news2.activity.SurveyActivity;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.bean.AllComments;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.CollectionSyncBean;
import com.tortemex.news2.bean.Comment;
import com.tortemex.news2.bean.CommentsData;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.DocStatus;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.ParentComment;
import com.tortemex.news2.bean.Relation;
import com.tortemex.news2.bean.SurveyList;
import com.tortemex.news2.bean.SurveyResult;
import com.tortemex.news2.bean.SurveyUnit;
import com.tortemex.news2.bean.VideoAdData;
import com.tortemex.news2.bean.VideoAdUnit;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.plutus.core.model.bean.PlutusBean;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.util.CommentsManager;
import com.tortemex.news2.util.FontSize;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.UserCreditManager;
import com.tortemex.news2.vote.entity.Data;
import com.tortemex.news2.vote.entity.VoteData;
import com.tortemex.news2.widget.DetailView;
import com.tortemex.news2.widget.IfengBottomToolbar;
import com.tortemex.news2.widget.IfengWebView;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.PanelLayer;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.ApiFactory;
import unnamed.AppConfig;
import unnamed.CacheCleaner;
import unnamed.ChannelItemClickHelper;
import unnamed.CommentActionListener;
import unnamed.CommentCarouselAdCallback;
import unnamed.CommentItemClickListener;
import unnamed.CommentListAdapter;
import unnamed.CommentListTouchListener;
import unnamed.CommentMenuCancelListener;
import unnamed.CommentMenuCopyListener;
import unnamed.CommentMenuShareListener;
import unnamed.CommentMenuSupportListener;
import unnamed.CommentSendCallback;
import unnamed.DateUtils;
import unnamed.DeviceUtil;
import unnamed.DebugLog;
import unnamed.DefaultVideoAdListener;
import unnamed.DetailWebViewClient;
import unnamed.DocLoadListener;
import unnamed.DocStatusListener;
import unnamed.ReadRecord;
import unnamed.EventReporter;
import unnamed.FontDialogCancelListener;
import unnamed.FontSizeChoiceListener;
import unnamed.FontSizeUtil;
import unnamed.ImageFetchListener;
import unnamed.ImageFetcher;
import unnamed.ImageLoadHandler;
import unnamed.BeanLoadTask;
import unnamed.ImageRequest;
import unnamed.ImageTask;
import unnamed.ImageUrlUtil;
import unnamed.InputFocusListener;
import unnamed.InputTextWatcher;
import unnamed.JsonSerializer;
import unnamed.KeyboardUtil;
import unnamed.LayoutPolicy;
import unnamed.LinkOpener;
import unnamed.LoadCommentsTask;
import unnamed.LoginState;
import unnamed.NetDataListener;
import unnamed.NetworkUtil;
import unnamed.BackNavigationFlags;
import unnamed.AdExposureReporter;
import com.tortemex.news2.util.PhotoModeUtil;
import android.webkit.URLUtil;
import unnamed.NotifyDialogHelper;
import unnamed.OnNewsClickListener;
import unnamed.OnPageCloseListener;
import unnamed.PageGestureHelper;
import unnamed.PageGestureListener;
import unnamed.PendingCommentStore;
import unnamed.PengyouCheckListener;
import unnamed.PlutusCallback;
import unnamed.PreferenceStore;
import unnamed.ProgressCancelListener;
import unnamed.WorkThreadHelper;
import com.tortemex.news2.db.manager.ReadingHistoryDBManagerKt;
import unnamed.RecommendAdCallback;
import unnamed.RetryListener;
import unnamed.SaveLocalCommentsTask;
import unnamed.ScaleListener;
import unnamed.ScoreStore;
import unnamed.DeviceInfoUtils;
import unnamed.ScreenshotShareListener;
import unnamed.SectionAdCallback;
import unnamed.ShareManager;
import unnamed.ShareHelper;
import unnamed.ShareHandler;
import unnamed.SignUtil;
import unnamed.SubscribeAdCallback;
import unnamed.SubscribeCreditCallback;
import unnamed.SubscribePanelClickListener;
import unnamed.SupportCallback;
import unnamed.SupportHintAnimationListener;
import unnamed.SurveyAdCallback;
import unnamed.SurveyAdTask;
import unnamed.SurveyLoadListener;
import unnamed.SurveyVoteStore;
import unnamed.SwipeBackHelper;
import unnamed.UrlChecker;
import unnamed.VideoAdListener;
import unnamed.VideoUrlListener;
import unnamed.ViewAllCommentsClickListener;
import unnamed.VoteLoadListener;
import unnamed.WeiboCheckListener;
import android.webkit.JavascriptInterface;
import com.tortemex.news2.R;
import com.tortemex.news2.usercenter.activity.AccountLoginActivity;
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
import unnamed.SubmitSurveyTask;
import unnamed.HotCommentsTask;
import unnamed.JumpTask;
import unnamed.LoadImageTask;

@SuppressLint({"NewApi", "ShowToast", "JavascriptInterface"})
public class DetailCopyActivity extends FunctionActivity implements CommentSendCallback.LocalReplies, ScreenshotShareListener,
        PageGestureListener, OnNewsClickListener, NetDataListener<CommentsData>, OnPageCloseListener {

    // Copied from AppConfig.articleWidth in initActivity and written into every document body in
    // loadWebContent. When it is empty, loadWebContent shows the content view at once instead of
    // leaving it in the loading state.
    private static String articleWidth;
    // Written in onDestroy. It holds docRequestId only when the comment list was still near the
    // top at close, and "" otherwise, so the next screen can tell whether to restore the scroll
    // position.
    private static String lastDocId;
    // Written in onDestroy together with lastDocId. It holds the detail view's top offset when the
    // list was near the top, and 0 otherwise.
    private static int scrollOffset;
    // Counts live instances. onCreate increments it and onDestroy decrements it. onBackPressed
    // redirects home only when it is exactly 1, that is, when this is the last detail screen on
    // the stack.
    public static int instanceCount = 0;
    private TextView commentCountView;
    private TextView bottomTextView;
    private ImageView backButton;
    private ImageView shareButton;
    private ImageView fontSizeButton;
    private ImageView favoriteButton;
    private View sendButton;
    private View closeInputButton;
    private IfengBottomToolbar bottomToolbar;
    // Set by applyDocUnit and by onRestoreInstanceState. Many methods read getBody() from it
    // without a null check, so they need a loaded document. buttonOnClick guards its actions with
    // hasDocUnit for this reason.
    private DocUnit docUnit;
    private PageGestureHelper pageHelper;
    // Computed by resolveDocUrl from docRequestId. It is reused as the recommendation token in the
    // reading history and as the url stored with a favorite.
    private String docRequestUrl;
    // Set true by submitVoteData before SubmitVoteTask is posted. While it stays true, further
    // vote submissions from the page are dropped. Helpers reset it through setPanelOpen.
    boolean panelOpen;
    private Data voteData;
    private ImageFetcher pageTracker;
    private SwipeBackHelper touchHandler;
    private String articleType;
    private CheckBox pengyouCheckBox;
    private CheckBox weiboCheckBox;
    // Set after this screen starts another activity, and cleared in onResume and onActivityResult.
    // While it is set, the bridge methods jump, popupLightbox, goToSurvey and goToSlide return at
    // once, so quick repeated taps in the page do not open two screens.
    boolean launchingOther;
    // Set by the bridge's addSubscribe. onDestroy runs the login popup check only when this is set
    // and the document carries a subscription.
    boolean subscribeActive;
    private boolean xfhsVerify;
    private String switchCode;
    private long openTime;
    // Set in onCreate from the intent action: 2 for the push action, 4 for ACTION_VIEW or the URL
    // schema action, 5 for the widget action. Any other action leaves it at 0.
    private int openFrom;
    private String nickname;
    private String userThumbnail;
    // Filled lazily by postExecut from PendingCommentStore for the current docId. loadComplete
    // removes entries equal to a freshly loaded comment, then puts the rest at the front of the
    // newest list.
    private ArrayList<Comment> pendingComments;
    // Comments posted during this visit, newest first. Each first-page load puts them back at the
    // front of the newest list. finish saves them on a background thread when the list is
    // non-empty.
    private ArrayList<Comment> localComments;
    // Set once the first comment page has been bound. It stops loadCommentsDelayed and the
    // bridge's getHotComments from loading again, and it allows the comment-count button to jump
    // to the comments.
    boolean hasLoadedComments;
    private boolean scrollToComments;
    private ScaleGestureDetector scaleDetector;
    // This list instance and hottestComments are handed to the adapter. loadComplete refills them
    // with clear and addAll instead of assigning new lists.
    private ArrayList<Comment> newestComments;
    private ArrayList<Comment> hottestComments;
    private DetailListView commentListView;
    private String commentsExt;
    private String docTitle;
    private String docId;
    // Increased after every first or next comment page that loadComplete binds. Helper classes
    // read it through getPageIndex.
    private int pageIndex;
    private CommentListAdapter commentAdapter;
    private NotifyDialogHelper toastHelper;
    private View footerView;
    private String commentContent;
    // Set true in bindDocument, and reset to false at the end of loadComplete and loadFail.
    // Helpers read it to avoid starting a second page request.
    private boolean loadingComments;
    private CommentsManager commentsManager;
    private String commentsUrl;
    private View inputPanel;
    private ProgressDialog progressDialog;
    private String thumbnail;
    private String shareUrl;
    public PanelLayer subscribePanel;
    long startTime;
    private boolean landscape;
    public TextView subscribeCateText;
    public ImageView subscribeLogo;
    public ImageView subscribeIcon;
    public TextView subscribeParentText;
    private Channel channel;
    private String docRequestId;
    private boolean relationClick;
    private String thumbnailExtra;
    private String introduction;
    private DetailView detailView;
    private EditText commentInput;
    private AlertDialog.Builder fontDialogBuilder;
    // Set true by loadWebContent once a web view exists. Favorite, share and comment input need
    // it, and so does two-finger scaling in dispatchTouchEvent.
    private boolean pageReady = false;
    private boolean autoRefresh = true;
    private String currentUrl = "";
    private ProgressDialog loadingDialog = null;
    private String pageRef = "";
    private Comment replyTarget = null;
    // Selects the mode of loadComplete. True means first page: both lists are replaced and local
    // comments are merged in. False means next page: the new comments are de-duplicated and
    // appended. loadFail also uses false to mean a next-page failure.
    private boolean canLoadMore = true;
    // Makes sure the bottom spacer footer, which is as tall as the bottom toolbar, is added only
    // once. Either loadComplete or loadFail adds it, whichever runs first.
    private boolean footerAdded = false;
    // Vertical adjustment used by showCommentMenu. onCreate sets it to one fifth of popupHeight.
    private int dividerOffset = 0;
    private boolean commentMenuShown = true;
    // Written by a helper through setScrollBase. showCommentMenu adds popupHeight to it when it
    // places the menu below a row.
    private int scrollBase = 0;
    private boolean noMoreComments = false;
    // Comment menu size, computed in onCreate from the screen width.
    private int popupWidth = 0;
    private int popupHeight = 0;
    private CommentsData commentsData = new CommentsData();
    private ArrayList<VideoAdData> videoAds = new ArrayList<VideoAdData>();
    private HashMap<String, VideoAdData> videoAdMap = new HashMap<String, VideoAdData>();
    private boolean videoAdRequested = false;
    public boolean offlineMode = false;
    // When set through setSendingDisabled, dispatchTouchEvent no longer passes two-finger gestures
    // to scaleDetector.
    private boolean sendingDisabled = false;
    public boolean fromShareToComment = false;
    private AdMaterial adMaterial = null;
    private ArrayList<AdMaterial> adMaterials = new ArrayList<AdMaterial>();
    private boolean fromDetailRecommend = false;
    // Starts as the opposite of offlineMode. loadComplete turns it on when an offline comment
    // result is empty, and addLocalReply checks it before adding a reply to the newest list.
    private boolean onlineMode = true;
    // Receives the image download messages that loadAndShowImage sends with arg1 set to 1.
    public Handler uiHandler = new ImageLoadHandler(this);
    // The bridge's loadImage adds LoadImageTask objects here instead of running them. Bridge calls
    // arrive off the UI thread, which is why the queue is a concurrent one.
    private ConcurrentLinkedQueue<ImageTask> pendingTasks = new ConcurrentLinkedQueue<ImageTask>();
    // Receives the result of loadSurveyCarousel's ad request.
    private PlutusCallback<ArrayList<PlutusBean>> surveyAdCallback = new SurveyAdCallback(this);

    // The static accessors below let listeners, tasks and callbacks built with this activity read
    // and write its private fields and call its private methods. Each setter returns the value it
    // assigned.
    public static int getPageIndex(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.pageIndex;
    }

    public static CommentsManager getCommentsManager(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.commentsManager;
    }

    public static boolean isLoadingComments(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.loadingComments;
    }

    public static boolean isNoMoreComments(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.noMoreComments;
    }

    public static boolean isScrollToComments(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.scrollToComments;
    }

    public static View getFooterView(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.footerView;
    }

    public static void showLoadingView(DetailCopyActivity detailCopyActivity) {
        detailCopyActivity.showLoadingView();
    }

    public static ProgressDialog getLoadingDialog(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.loadingDialog;
    }

    public static void showLoadFailed(DetailCopyActivity detailCopyActivity) {
        detailCopyActivity.showLoadFailed();
    }

    public static Activity getHostActivity(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.activity;
    }

    public static Activity getCurrentActivity(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.activity;
    }

    public static HashMap getVideoAdMap(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.videoAdMap;
    }

    public static void loadVideoAds(DetailCopyActivity detailCopyActivity) {
        detailCopyActivity.loadVideoAds();
    }

    public static ConcurrentLinkedQueue getPendingTasks(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.pendingTasks;
    }

    public static Activity getActivityRef(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.activity;
    }

    public static Activity getActivityContext(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.activity;
    }

    // Sets the base y that showCommentMenu uses when it places the menu below a row.
    public static int setScrollBase(DetailCopyActivity detailCopyActivity, int scrollBase) {
        return detailCopyActivity.scrollBase = scrollBase;
    }

    // Converts seconds to rounded milliseconds through the private toMilli.
    public static int toMilli(DetailCopyActivity detailCopyActivity, Float seconds) {
        return detailCopyActivity.toMilli(seconds);
    }

    public static View getInputPanel(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.inputPanel;
    }

    public static CommentListAdapter setCommentAdapter(DetailCopyActivity detailCopyActivity, CommentListAdapter adapter) {
        return detailCopyActivity.commentAdapter = adapter;
    }

    public static AdMaterial setAdMaterial(DetailCopyActivity detailCopyActivity, AdMaterial adMaterial) {
        return detailCopyActivity.adMaterial = adMaterial;
    }

    public static Data setVoteData(DetailCopyActivity detailCopyActivity, Data data) {
        return detailCopyActivity.voteData = data;
    }

    public static ImageFetcher setPageTracker(DetailCopyActivity detailCopyActivity, ImageFetcher fetcher) {
        return detailCopyActivity.pageTracker = fetcher;
    }

    public static void requestVideo(DetailCopyActivity detailCopyActivity, Context context, String url, int pos, int duration, int source, int adFlag) {
        detailCopyActivity.requestVideo(context, url, pos, duration, source, adFlag);
    }

    // Adds the optimistic local copy of a comment that was just sent. It is reached from outside,
    // for example by the send callback.
    public static void sendReply(DetailCopyActivity detailCopyActivity, Comment comment) {
        detailCopyActivity.addLocalReply(comment);
    }

    public static void showProgress(DetailCopyActivity detailCopyActivity, String message) {
        detailCopyActivity.showProgress(message);
    }

    public static void loadRecommendAds(DetailCopyActivity detailCopyActivity, String originWidth, String callback) {
        detailCopyActivity.loadRecommendAds(originWidth, callback);
    }

    public static void showImage(DetailCopyActivity detailCopyActivity, String callback, String url, String linkUrl) {
        detailCopyActivity.showImage(callback, url, linkUrl);
    }

    public static void setInputVisible(DetailCopyActivity detailCopyActivity, boolean shown) {
        detailCopyActivity.setInputPanel(shown);
    }

    public static void openImageViewer(DetailCopyActivity detailCopyActivity, String[] urls, int position) {
        detailCopyActivity.openImageViewer(urls, position);
    }

    public static boolean isValidDoc(DetailCopyActivity detailCopyActivity, DocUnit docUnit) {
        return detailCopyActivity.isValidDoc(docUnit);
    }

    public static Data getVoteData(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.voteData;
    }

    public static Activity getUiActivity(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.activity;
    }

    public static Activity getBaseActivity(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.activity;
    }

    public static NotifyDialogHelper getNotifyHelperField(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.toastHelper;
    }

    public static Activity getContainerActivity(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.activity;
    }

    public static Activity getPageActivity(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.activity;
    }

    public static Activity getScreenActivity(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.activity;
    }

    public static String getDocRequestId(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.docRequestId;
    }

    public static void collectVideoAds(DetailCopyActivity detailCopyActivity) {
        detailCopyActivity.collectVideoAds();
    }

    public static ArrayList getVideoAds(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.videoAds;
    }

    public static Comment setReplyTarget(DetailCopyActivity detailCopyActivity, Comment comment) {
        return detailCopyActivity.replyTarget = comment;
    }

    public static String setThumbnail(DetailCopyActivity detailCopyActivity, String thumbnail) {
        return detailCopyActivity.thumbnail = thumbnail;
    }

    public static void bindStatus(DetailCopyActivity detailCopyActivity, DocUnit docUnit) {
        detailCopyActivity.bindStatus(docUnit);
    }

    public static void loadSubscribeAds(DetailCopyActivity detailCopyActivity, String originWidth, String callback) {
        detailCopyActivity.loadSubscribeAds(originWidth, callback);
    }

    public static void loadImage(DetailCopyActivity detailCopyActivity, String callback, String url, String w) {
        detailCopyActivity.loadImage(callback, url, w);
    }

    public static boolean isCommentMenuShown(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.commentMenuShown;
    }

    public static boolean setCommentMenuShown(DetailCopyActivity detailCopyActivity, boolean shown) {
        return detailCopyActivity.commentMenuShown = shown;
    }

    public static void dismissProgress(DetailCopyActivity detailCopyActivity) {
        detailCopyActivity.dismissProgress();
    }

    public static void bindDocument(DetailCopyActivity detailCopyActivity, DocUnit docUnit) {
        detailCopyActivity.bindDocument(docUnit);
    }

    public static void notifySurveyComplete(DetailCopyActivity detailCopyActivity, String callback) {
        detailCopyActivity.notifySurveyComplete(callback);
    }

    public static void loadCarouselBySection(DetailCopyActivity detailCopyActivity, String originWidth, String callback) {
        detailCopyActivity.loadCarouselBySection(originWidth, callback);
    }

    public static boolean setAutoRefresh(DetailCopyActivity detailCopyActivity, boolean autoRefresh) {
        return detailCopyActivity.autoRefresh = autoRefresh;
    }

    public static NotifyDialogHelper getToastHelper(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.toastHelper;
    }

    public static void loadSurveyAd(DetailCopyActivity detailCopyActivity, String surveyResultBaseUrl) {
        detailCopyActivity.loadSurveyAd(surveyResultBaseUrl);
    }

    public static void openSlide(DetailCopyActivity detailCopyActivity, String url, String tag) {
        detailCopyActivity.openSlide(url, tag);
    }

    public static boolean setLoadingComments(DetailCopyActivity detailCopyActivity, boolean loading) {
        return detailCopyActivity.loadingComments = loading;
    }

    public static String getThumbnail(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.thumbnail;
    }

    public static void loadVoteData(DetailCopyActivity detailCopyActivity, String url, String callback) {
        detailCopyActivity.loadVoteData(url, callback);
    }

    public static void setCanLoadMore(DetailCopyActivity detailCopyActivity, boolean canLoadMore) {
        detailCopyActivity.setCanLoadMore(canLoadMore);
    }

    public static Activity getRootActivity(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.activity;
    }

    public static boolean setNoMoreComments(DetailCopyActivity detailCopyActivity, boolean noMoreComments) {
        return detailCopyActivity.noMoreComments = noMoreComments;
    }

    public static String getCommentsUrl(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.commentsUrl;
    }

    public static boolean setScrollToComments(DetailCopyActivity detailCopyActivity, boolean scrollToComments) {
        return detailCopyActivity.scrollToComments = scrollToComments;
    }

    public static EditText getCommentInput(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.commentInput;
    }

    public static boolean setPageReady(DetailCopyActivity detailCopyActivity, boolean pageReady) {
        return detailCopyActivity.pageReady = pageReady;
    }

    public static ProgressDialog getProgressDialog(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.progressDialog;
    }

    public static CommentsData getCommentsData(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.commentsData;
    }

    public static boolean setPanelOpen(DetailCopyActivity detailCopyActivity, boolean panelOpen) {
        return detailCopyActivity.panelOpen = panelOpen;
    }

    public static CommentListAdapter getCommentAdapter(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.commentAdapter;
    }

    public static Activity getDisplayActivity(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.activity;
    }

    public static Activity getLaunchActivity(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.activity;
    }

    // Shared by all instances. It stays null until some instance has run initActivity.
    public static String getArticleWidth() {
        return articleWidth;
    }

    public static DetailListView getCommentListView(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.commentListView;
    }

    public static String getLastDocId() {
        return lastDocId;
    }

    public static int getScrollOffset() {
        return scrollOffset;
    }

    public static ArrayList getLocalComments(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.localComments;
    }

    public static boolean isAutoRefresh(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.autoRefresh;
    }

    public static int getFontSizeIndex(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.fontSizeIndex;
    }

    public static DocUnit getDocUnit(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.docUnit;
    }

    public static IfengWebView getWebView(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.getWebView();
    }

    public static NotifyDialogHelper getSharedNotifyHelper(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.toastHelper;
    }

    public static NotifyDialogHelper getNotifyHelperRef(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.toastHelper;
    }

    public static String getDocId(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.docId;
    }

    public static DetailView getDetailView(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.detailView;
    }

    public static Channel getChannel(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.channel;
    }

    public static ArrayList getNewestComments(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.newestComments;
    }

    public static ArrayList getHottestComments(DetailCopyActivity detailCopyActivity) {
        return detailCopyActivity.hottestComments;
    }

    // Reads the launch parameters, restores saved values, builds the views (which starts the
    // document load), and then sizes the comment menu.
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs before the saved bundle is read, so after a recreate the saved channel, aid and
        // relation flag override the intent extras.
        parseIntent();
        if (bundle != null) {
            channel = bundle.getParcelable("channel");
            docRequestId = bundle.getString("aid");
            relationClick = bundle.getBoolean("isRelationClick");
        }
        // Start of the visit. finish uses it to report how long the article was open.
        openTime = System.currentTimeMillis();
        // Push and widget launches also set a global flag that other screens read when the user
        // leaves them.
        if ("action.com.ifeng.news2.push".equals(getIntent().getAction())) {
            openFrom = 2;
            IfengNewsApp.backFromPushOrWidget = true;
        } else if (Intent.ACTION_VIEW.equals(getIntent().getAction())
                || "com.tortemex.intent.URL_SCHEMA".equalsIgnoreCase(getIntent().getAction())) {
            openFrom = 4;
        } else if ("action.com.ifeng.news2.widget".equals(getIntent().getAction())) {
            openFrom = 5;
            IfengNewsApp.backFromPushOrWidget = true;
        }

        // Created before initActivity. Its offline path calls the load listener synchronously, and
        // bindDocument passes these lists to the comment adapter.
        this.newestComments = new ArrayList<Comment>();
        this.hottestComments = new ArrayList<Comment>();
        initActivity();
        // touchHandler gets first look at each event in dispatchTouchEvent.
        touchHandler = SwipeBackHelper.attach(this);
        instanceCount++;

        // Falls back to a fixed placeholder name when no nickname is stored.
        nickname = PreferenceStore.getInstance(this).get("nickname");
        if (TextUtils.isEmpty(nickname)) {
            nickname = "匿名";
        }
        userThumbnail = PreferenceStore.getInstance(this).get("thumbnails");

        // Must run after initActivity: initFooterView uses commentListView, which findViews
        // creates, and bindListeners uses the checkboxes that findViews looks up.
        initFooterView();
        bindListeners();
        this.toastHelper = NotifyDialogHelper.getInstance(this);
        // The menu is 86% of the screen width, its height keeps a 471:92 ratio, and the divider
        // offset is one fifth of that height. For a 1080 px screen: width 928, height 928*92/471 =
        // 181, offset 36.
        this.popupWidth = (int) ((double) DeviceInfoUtils.getScreenWidth(this) * 0.86d);
        this.popupHeight = this.popupWidth * 92 / 471;
        this.dividerOffset = (int) (((double) this.popupHeight) / 5.0d);
        this.commentsManager = new CommentsManager();
        this.loadingComments = false;
    }

    /**
     * 读取intent中传入的参数
     */
    @Override
    public void parseIntent() {
        // Reads the launch extras into fields. The boolean extras default to false when they are
        // absent.
        super.parseIntent();
        this.channel = (Channel) getExtra("extra.com.ifeng.news2.channel");
        this.docRequestId = (String) getExtra("extra.com.ifeng.news2.id");
        this.fromShareToComment = ((Boolean) getExtraOrDefault("extra.com.ifeng.news2.from_share_to_comment", false));
        this.relationClick = ((Boolean) getExtraOrDefault("isRelationClick", false));
        this.thumbnailExtra = (String) getExtra("extra.com.ifeng.news2.thumbnail");
        this.introduction = (String) getExtra("extra.com.ifeng.news2.introduction");
        this.pageRef = (String) getExtra("extra.com.ifeng.news2.page.ref");
        this.articleType = (String) getExtra("extra.com.ifeng.news2.article_type");
        this.offlineMode = ((Boolean) getExtraOrDefault("isOfflineMode", false));
        // Offline launches begin with onlineMode false, which affects where addLocalReply puts a
        // new reply.
        onlineMode = !offlineMode;
        this.switchCode = (String) getExtra("sw");
        this.fromDetailRecommend = getIntent().getBooleanExtra("extra.com.ifeng.news2.from_detail_recommand", false);
    }

    @Override
    protected void onResume() {
        // The page id and type are set before super.onResume, so anything the base class records
        // on resume already sees this article.
        StatisticUtil.currentPageId = docId;
        StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.article.toString();
        super.onResume();
        launchingOther = false;
        final IfengWebView webView = getWebView();
        if (docUnit != null && docUnit.getBody() != null && webView != null) {
            FontSize fontSize = getFontSize();
            String fontSize_s = docUnit.getBody().getFontSize();
            // If the font size was changed elsewhere while this screen was hidden, the new size is
            // pushed into the loaded page through its setFontSize script together with the title
            // and content sizes, and the web view is updated too. An empty stored size skips this.
            if (!TextUtils.isEmpty(fontSize_s) && !fontSize_s.equals(fontSize.toString())) {
                docUnit.getBody().setFontSize(fontSize.toString());
                webView.loadUrl("javascript:setFontSize('" + fontSize.toString() + "','" + FontSizeUtil.getTitleFontSize(this)
                        + "','" + FontSizeUtil.getContentFontSize(this) + "')");
                webView.setFontSize(fontSize);
            }
        }
        if (webView != null) {
            // Restarts any inline video that onPause paused.
            webView.getDocVideoHelper().resumeVideo();
        }
    }

    /**
     * 发送详情页阅读统计
     */
    private void sendDocStatistic() {
        if (docUnit != null) {
            String guid = null;
            if (PreferenceStore.getInstance().isLoggedIn()) {
                guid = PreferenceStore.getInstance().get("uid");
            }
            String channelCode = AppConfig.publishId;
            String id = getPlayerDocId();
            String recomToken = docRequestUrl;
            if (hasSlides()) {
                ReadRecord.markRead(id);
            } else {
                ReadRecord.markRead(id);
            }

            // The id and title are captured in final locals before the lambda, so the worker
            // thread does not read docUnit itself.
            final String readGuid = guid;
            final String title = docUnit.getBody().getTitle();
            WorkThreadHelper.INSTANCE.doInWorkThread((first, second) -> ReadingHistoryDBManagerKt.Companion.getInstanceLazy()
                    .insertHistory(id, recomToken, title, "doc", new Date(), channelCode, readGuid, null, null, null, null, null, null));
        }
    }

    @Override
    protected void onPause() {
        // Pauses inline video so it does not keep playing behind another screen.
        super.onPause();
        final IfengWebView webView = getWebView();
        if (webView != null) {
            webView.getDocVideoHelper().pauseVideo();
        }
    }

    // In landscape, every touch goes straight to the web view, which skips both swipe-back and
    // pinch handling.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = false;
        try {
            if (landscape && getWebView() != null) {
                handled = getWebView().dispatchTouchEvent(event);
            } else {
                // Two-finger events reach scaleDetector only after the page is ready and while
                // sending is enabled. scaleDetector is null for recovery-url pages, because
                // loadWebContent clears it there.
                if (event.getPointerCount() >= 2 && pageReady && scaleDetector != null && !sendingDisabled) {
                    // 双指缩放手势
                    scaleDetector.onTouchEvent(event);
                }
                // The swipe-back helper gets each event first. If it consumes the event, the
                // normal view dispatch does not run.
                handled = (touchHandler.onTouchEvent(event) || super.dispatchTouchEvent(event));
            }
        } catch (IllegalArgumentException e) {
        }
        return handled;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // onCreate reads back channel, aid and isRelationClick from this bundle, and
        // onRestoreInstanceState also reads unit.
        outState.putString("documentId", docId);
        outState.putString("commentsUrl", commentsUrl);
        outState.putParcelable("channel", channel);
        outState.putString("aid", docRequestId);
        outState.putBoolean("isRelationClick", relationClick);
        // The whole document is saved, so a recreated screen can have docUnit before a new load
        // finishes.
        outState.putSerializable("unit", docUnit);
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化底部
     */
    private void initFooterView() {
        // The loading footer starts hidden. loadComplete and loadFail hide it again or remove it
        // once paging ends or fails.
        footerView = LayoutInflater.from(this).inflate(R.layout.detail_comment_footer, null);
        commentListView.setDividerHeight(0);
        LinearLayout headerDivider = new LinearLayout(this);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
        headerDivider.setLayoutParams(layoutParams);
        headerDivider.setBackgroundColor(-1645083);
        footerView.setVisibility(View.GONE);
        commentListView.addFooterView(footerView);
        //设置输入面板为隐藏
        setInputPanel(false);
        findViewById(R.id.comment_panel_action).setOnClickListener(new ViewAllCommentsClickListener(this));
    }

    /**
     * 设置输入面板的显示或者隐藏
     */
    private void setInputPanel(boolean shown) {
        if (shown) {
            inputPanel.setVisibility(View.VISIBLE);
            // When the panel opens, the share checkboxes are reloaded from preferences, so they
            // reflect the latest saved choices.
            weiboOpen = preferences.getBoolean("isWeiboOpen", false);
            pengyouOpen = preferences.getBoolean("isPengyouOpen", false);
            pengyouCheckBox.setChecked(pengyouOpen);
            weiboCheckBox.setChecked(weiboOpen);
            bottomToolbar.setVisibility(View.GONE);
        } else {
            // Closing the panel forgets the comment being replied to, so the next send is a plain
            // comment unless a reply target is set again.
            replyTarget = null;
            bottomToolbar.setVisibility(View.VISIBLE);
            inputPanel.setVisibility(View.GONE);
        }
        KeyboardUtil.setKeyboardVisible(getApplicationContext(), commentInput, shown);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        commentListView.setOnItemClickListener(new CommentItemClickListener(this));
        commentListView.setOnTouchListener(new CommentListTouchListener(this));
        weiboCheckBox.setOnCheckedChangeListener(new WeiboCheckListener(this, weiboCheckBox));
        pengyouCheckBox.setOnCheckedChangeListener(new PengyouCheckListener(this));
    }

    // Setting this to false switches loadComplete into next-page mode. Helpers change it through
    // setCanLoadMore.
    private void setCanLoadMore(boolean enabled) {
        canLoadMore = enabled;
    }

    private boolean isCanLoadMore() {
        return canLoadMore;
    }

    /**
     * 本地回复评论
     */
    public void addLocalReply(Comment lastReply) {
        Comment comment = new Comment();
        // For a reply, the new comment copies the target's parent chain and appends the target
        // itself as the last parent. The chain is built only when the target already has a
        // non-null parent list.
        if (lastReply != null && lastReply.getParent() != null) {
            //设置父级评论
            comment.setParent((ArrayList<ParentComment>) lastReply.getParent().clone());
            ParentComment pComm = new ParentComment();
            pComm.setIp_from(lastReply.getIp_from());
            pComm.setComment_contents(lastReply.getComment_contents());
            pComm.setUname(lastReply.getUname());
            pComm.setExt2(lastReply.getExt2());
            comment.getParent().add(pComm);
        }
        nickname = PreferenceStore.getInstance(this).get("nickname");
        comment.setIp_from(nickname);
        if (!TextUtils.isEmpty(userThumbnail)) {
            comment.setUserFace(userThumbnail);
        }
        // The text comes from commentContent, which sendComment cleans of angle brackets before
        // sending.
        comment.setComment_contents(commentContent);
        //设置为正在发送评论
        comment.setSendComment(true);
        //设置当前时间戳
        comment.setCurrentTime(System.currentTimeMillis());
        comment.setDocId(docId);
        if (TextUtils.isEmpty(nickname)) {
            nickname = PreferenceStore.getInstance(this).get("nickname");
        }
        comment.setExt2(nickname);
        if (localComments == null) {
            localComments = new ArrayList<Comment>();
        }
        localComments.add(0, comment);
        // The reply is added to the newest list unless the page is offline, no comments have
        // loaded yet, and onlineMode is still false. In that case it waits in localComments until
        // loadComplete merges it in.
        if (!offlineMode || hasLoadedComments || onlineMode)
            newestComments.add(0, comment);
        // Both counters go up by one so the count stays consistent with the list length until the
        // next reload.
        if (commentsData != null) {
            commentsData.setJoin_count(commentsData.getJoin_count() + 1);
            commentsData.setCount(commentsData.getCount() + 1);
        }
        commentAdapter.notifyDataSetChanged();
        // This timestamp feeds the six-per-minute limit that sendComment checks.
        AppConfig.commentTimestamps.add(System.currentTimeMillis());
        replyTarget = null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back first closes an open input panel and is consumed; only after that does back reach
        // the normal handling.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && inputPanel.getVisibility() == View.VISIBLE) {
            setInputPanel(false);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    // Opens the input panel. When asked, it also toggles the soft keyboard, which may already be
    // shown by setInputPanel.
    public void showInput(boolean keyboardShown) {
        setInputPanel(true);
        if (keyboardShown) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, 0);
        }
    }

    /**
     * 发表评论
     *
     * @param reply true是回复某条跟帖，false是发表文章评论
     */
    public void sendComment(boolean reply) {
        String replyId = null;
        // A reply id is used only for a reply with a target. If reading the target's id throws, it
        // stays null and the comment goes out without a quote.
        if (reply && replyTarget != null) {
            try {
                replyId = String.valueOf(replyTarget.getComment_id());
            } catch (Exception e) {
            }
        }
        // Captured before setInputPanel(false) below, because closing the panel sets replyTarget
        // to null.
        final Comment lastReply = replyTarget;
        String content = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            this.toastHelper.show(R.drawable.toast_icon_warning, R.string.comment_empty_title, R.string.comment_empty_message);
            return;
        }
        StatisticUtil.StatisticPageType v = !reply ? StatisticUtil.StatisticPageType.follow : StatisticUtil.StatisticPageType.reply;
        StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.action, "type=" + v);
        // The panel closes before the rate check, so it is already closed if a too-fast send is
        // rejected.
        setInputPanel(false);
        // Angle brackets become spaces; for example "a<b>c" is sent as "a b c".
        commentContent = content.replaceAll("<", " ").replaceAll(">", " ");

        // 一分钟内最多发表6条评论
        if (AppConfig.commentTimestamps.size() >= 6) {
            long interval = System.currentTimeMillis() - AppConfig.commentTimestamps.get(0);
            if (interval < 60000L) {
                this.toastHelper.show(R.drawable.toast_icon_warning, R.string.comment_too_fast_title, R.string.comment_too_fast_message);
                return;
            } else {
                AppConfig.commentTimestamps.remove(0);
            }
        }
        ArrayList<String> thumbnails = new ArrayList<String>();
        if (thumbnail != null && !"".equals(thumbnail)) {
            thumbnails.add(thumbnail);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("quoteId", replyId);
        params.put("titleStr", docTitle);
        params.put("docUrl", commentsUrl);
        params.put("content", commentContent);
        params.put("ext3", commentsExt);
        params.put("docId", docId);
        // The signing key is derived from the title and the comments url, so both must already be
        // set by bindDocument.
        params.put("skey", commentsManager.getSkey(docTitle, commentsUrl));
        // The verify value is "xfhs" for flagged documents. Otherwise it is the channel id, or ""
        // when there is no channel id.
        String comment_verify = xfhsVerify ? "xfhs"
                : (channel != null && !TextUtils.isEmpty(channel.getId()) ? channel.getId() : "");
        params.put("comment_verify", comment_verify);
        // Falls back to the normal-article abbreviation when the launch gave no article type.
        params.put("type", !TextUtils.isEmpty(articleType) ? articleType
                : StatisticUtil.ArticleType.NORMAL_ARTICLE.getAbbreviation());
        commentsManager.sendComment(params, new CommentSendCallback(this, lastReply));
    }

    /**
     * 点赞的闪烁
     * @param view
     */
    private void showSupportHint(View view) {
        View hintView = LayoutInflater.from(this).inflate(R.layout.detail_support_hint, null);
        PopupWindow pop = new PopupWindow(hintView);
        ImageView hint = (ImageView) hintView.findViewById(R.id.support_hint_image);

        pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setHeight(100);
        int location[] = new int[2];
        TextView supportText = (TextView) view.findViewById(R.id.comment_support_text);
        supportText.getLocationInWindow(location);
        // The hint is centered on the support text and placed 100 px above it, plus the text
        // height. Example: text at (200, 800), 60x40 px, gives x = 230 and y = 800 - 100 + 40 =
        // 740.
        int x = location[0] + supportText.getWidth() / 2;
        int y = location[1] - 100;
        pop.showAtLocation(view, Gravity.LEFT | Gravity.TOP, x, y + supportText.getHeight());

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.detail_support_hint);
        hint.startAnimation(anim);
        anim.setAnimationListener(new SupportHintAnimationListener(this, pop, hint));
    }

    /**
     * 点赞评论
     * @param comment
     * @param clickedView
     */
    public void supportComment(final Comment comment, final View clickedView) {
        StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.action, "type=" + StatisticUtil.StatisticPageType.support);
        try {
            // A comment already marked as supported is not sent again; only its clicked flag is
            // reset.
            if (comment != null && comment.isUped()) {
                showToast(R.string.comment_already_supported);
                comment.setClicked(false);
            } else {
                showSupportHint(clickedView);
                commentsManager.support(commentsUrl, comment.getComment_id(), new SupportCallback(this, comment));
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.debug(this, "support:" + e);
        }
    }

    /**
     * 显示评论操作弹窗
     * @param v
     * @param comment
     */
    public void showCommentMenu(final View v, final Comment comment) {

        commentMenuShown = true;
        DisplayMetrics dm = new DisplayMetrics();
        int layoutId = R.layout.detail_comment_menu_below;
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int scrollY = v.getTop();
        // Rows lower than popupHeight - dividerOffset get the "above" layout, placed at top -
        // dividerOffset; higher rows get the "below" layout at scrollBase + popupHeight. With
        // height 181 and offset 36: a row at top 500 opens above at 464; a row at top 100 opens
        // below.
        if (scrollY > popupHeight - dividerOffset) {
            scrollY = scrollY - dividerOffset;
            layoutId = R.layout.detail_comment_menu_above;
        } else {
            scrollY = scrollBase + popupHeight;
        }
        View view = LayoutInflater.from(this).inflate(layoutId, null);
        ImageView support = (ImageView) view.findViewById(R.id.comment_popup_support);
        ImageView copy = (ImageView) view.findViewById(R.id.comment_popup_copy);
        ImageView share = (ImageView) view.findViewById(R.id.comment_popup_share);
        ImageView cancel = (ImageView) view.findViewById(R.id.comment_popup_cancel);
        final PopupWindow popupWindow = new PopupWindow(view, popupWidth, popupHeight);
        popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.color.popup_background_dark));
        // The background is drawn at alpha 150 of 255, so the row under it stays partly visible.
        popupWindow.getBackground().setAlpha(150);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, scrollY);
        Animation popUpAnimator = AnimationUtils.loadAnimation(activity, R.anim.popup_findin);
        view.startAnimation(popUpAnimator);

        //取消按钮
        cancel.setOnClickListener(new CommentMenuCancelListener(this, comment, popupWindow));
        //点赞按钮
        support.setOnClickListener(new CommentMenuSupportListener(this, popupWindow, comment));
        //复制按钮
        copy.setOnClickListener(new CommentMenuCopyListener(this, popupWindow, comment, v));
        //分享按钮
        share.setOnClickListener(new CommentMenuShareListener(this, popupWindow, comment));
    }

    /**
     * 分享评论
     * @param comment 分享的评论
     */
    public void shareComment(Comment comment) {
        DebugLog.debug(this, "onShare" + comment);
        String shareContent = comment.getComment_contents();

        ArrayList<String> thumbnails = new ArrayList<String>();
        if (thumbnail != null && !"".equals(thumbnail)) {
            thumbnails.add(thumbnail);
        }
        String id = this.docId;
        // Documents in the we-media channel are shared under "sub_" plus the body's document id
        // instead of docId.
        if (channel != null && getString(R.string.channel_name_wemedia).equals(channel.getChannelName())) {
            id = "sub_" + docUnit.getBody().getDocumentId();
        }
        new ShareHelper(this, new ShareHandler(this), shareUrl, docTitle, shareContent, thumbnails,
                id, StatisticUtil.StatisticPageType.article, BaseShareUtil.ArticleType.other).share(this);
    }

    // Saves the scroll position for the next visit, releases the web view and any pending
    // requests, and may trigger a login popup after a subscription change.
    @Override
    protected void onDestroy() {

        // The list counts as at the top while its first visible position is at most 1 and its last
        // at most 2. These values must be read before super.onDestroy and before the web view is
        // destroyed.
        boolean isTop = (commentListView.getFirstVisiblePosition() <= 1) && commentListView.getLastVisiblePosition() <= 2;

        if (detailView != null && detailView.getDetaiView() != null) {
            scrollOffset = isTop ? detailView.getDetaiView().getTop() : 0;
        }
        lastDocId = isTop ? docRequestId : "";

        DebugLog.debug(this, "onDestroy#" + "SCROLLERY=" + scrollOffset + " LASTDOCID=" + lastDocId);
        newestComments.clear();
        hottestComments.clear();
        super.onDestroy();
        if (detailView != null) {
            detailView.destroyWebView();
        }

        // Drops any queued requests tagged with this activity, so their callbacks do not reach a
        // destroyed screen.
        IfengNewsApp.getRequestQueue().cancelRequests(this);
        instanceCount--;

        // After the user changed a subscription on a subscription article, a pending login check
        // is flagged and run.
        if (docUnit != null && docUnit.getBody().getSubscribe() != null && subscribeActive) {
            LoginState.checkPending = true;
            LoginState.checkLoginPopup(activity);
        }
    }

    /**
     * 显示等待框
     * @param message 标题
     */
    private void showProgress(String message) {
        progressDialog = ProgressDialog.show(this, "", message, true, true, new ProgressCancelListener(this));
    }

    /**
     * 关闭等待框
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    // Requests a comment-area ad carousel with more ads enabled. loadComplete calls it only when
    // at least five hot comments are present.
    private void loadCarouselAd() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("select", "adCarousel");
        params.put("position", "10000232");
        params.put("needMoreAd", "true");
        EventReporter.request(params, new CommentCarouselAdCallback(this));
    }

    // Handles each comment response. With canLoadMore true it rebuilds both lists from the result
    // plus pending and local comments. With it false it appends a de-duplicated next page, or
    // marks the end when the page is empty.
    @Override
    public void loadComplete(BeanLoadTask<?, ?, CommentsData> request) {
        DebugLog.debug(this, "loadComplete:" + String.valueOf(request.getResult()));
        if (isFinishing()) {
            return;
        }
        // Offline with a result count of 0 or less: comments are switched off in the adapter, the
        // footer is hidden, and onlineMode is turned on. The method returns before any list work.
        if (offlineMode && (request != null && request.getResult() != null && request.getResult().getCount() <= 0)) {
            commentAdapter.setCommentsEnabled(false);
            commentAdapter.notifyDataSetChanged();
            footerView.setVisibility(View.GONE);
            onlineMode = true;
            return;
        }
        // For a result with source 512 and flag 258, if the network is up and the cached copy for
        // this url is older than 600000 ms (ten minutes), the same url is reloaded with this
        // listener and the method returns. The fresh result comes back through this method again.
        if (null != request && request.getSource() == 512 && request.getFlag() == 258 && null != request.getResult()) {
            commentsData = request.getResult();

            if (null != commentsData) {
                boolean cacheExpired = IfengNewsApp.getRequestQueue().getCache().isExpired(request.getUrl().toString(), 600000L);
                if (NetworkUtil.isConnected() && cacheExpired) {
                    commentsManager.reload(request.getUrl().toString(), this);
                    return;
                }
            }
        }

        ArrayList<Comment> comments = new ArrayList<Comment>();
        // 最新评论获取返回不为空时才进行数据操作
        if (request.getResult().getComments() != null && request.getResult().getComments().getNewest() != null) {
            comments = request.getResult().getComments().getNewest();
        }
        //加载新评论
        if (!isFinishing() && isCanLoadMore()) {
            //清空已有内容
            if (newestComments.size() > 0) {
                // First-page mode clears the shared lists in place instead of replacing them.
                newestComments.clear();
            }
            if (hottestComments.size() > 0) {
                hottestComments.clear();
            }
            commentsData = request.getResult();
            // 最热评论获取返回不为空时才进行数据操作
            ArrayList<Comment> hotComments = request.getResult().getComments() != null && request.getResult().getComments().getHottest() != null
                    ? request.getResult().getComments().getHottest() : hottestComments;
            hottestComments.addAll(hotComments);
            newestComments.addAll(comments);
            if (hottestComments.size() >= 5) {
                loadCarouselAd();
            }
            //给所有评论设置docId
            if (hottestComments != null && newestComments != null) {
                int hotCommentsCount = hottestComments.size();
                int commentsCount = newestComments.size();
                int maxSize = Math.max(hotCommentsCount, commentsCount);
                for (int i = 0; i < maxSize; i++) {
                    if (hotCommentsCount > i) {
                        hottestComments.get(i).setDocId(docId);
                    }
                    if (commentsCount > i) {
                        newestComments.get(i).setDocId(docId);
                    }
                }
            }

            //去掉pendingComments中与新评论重复的部分
            if (pendingComments != null && pendingComments.size() > 0 && newestComments.size() > 0) {
                Iterator<Comment> iterator = pendingComments.iterator();
                while (iterator.hasNext()) {
                    Comment curr = iterator.next();
                    curr.setDocId(docId);
                    for (int i = 0; i < newestComments.size(); i++) {
                        if (curr.compareTo(newestComments.get(i)) == 0) {
                            iterator.remove();
                            break;
                        }
                    }
                }
            }

            if (!footerAdded) {
                footerAdded = true;
                LinearLayout BottomSpace = new LinearLayout(this);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, bottomToolbar.getHeight());
                BottomSpace.setLayoutParams(layoutParams);
                commentListView.addFooterView(BottomSpace);
            }

            // The counter shows join_count only when the result's count is non-zero and join_count
            // is positive; otherwise its visibility is left unchanged.
            int join_count = (request.getResult().getCount() == 0) ? 0 : request.getResult().getJoin_count();
            if (join_count > 0) {
                commentCountView.setVisibility(View.VISIBLE);
                commentCountView.setText(DeviceUtil.formatCount(join_count));
            }

            //将离线发送的评论转移到新评论板块
            if (pendingComments != null && pendingComments.size() > 0) {
                newestComments.addAll(0, pendingComments);
                commentsData.setCount(commentsData.getCount() + pendingComments.size());
                commentsData.setJoin_count(commentsData.getJoin_count() + pendingComments.size());
            }
            //将本地评论添加进评论列表
            if (localComments != null && localComments.size() > 0) {
                newestComments.addAll(0, localComments);
                commentsData.setCount(commentsData.getCount() + localComments.size());
                commentsData.setJoin_count(commentsData.getJoin_count() + localComments.size());
            }
            commentAdapter.notifyDataSetChanged();
            pageIndex++;
            hasLoadedComments = true;
        }
        //加载下一页新评论
        else if (!isFinishing() && !isCanLoadMore() && comments.size() > 0) {
            int join_count = (request.getResult().getCount() == 0) ? 0 : request.getResult().getJoin_count();
            if (join_count > 0 && commentCountView.getText() != null && TextUtils.isEmpty(commentCountView.getText().toString())) {
                commentCountView.setText(DeviceUtil.formatCount(join_count));
            }
            footerView.setVisibility(View.GONE);

            // Drops comments that are already shown or have no id before appending.
            removeExisting(comments, newestComments);
            if (comments.size() > 0) {
                int commentsCount = comments.size();
                for (int i = 0; i < commentsCount; i++) {
                    comments.get(i).setDocId(docId);
                }
            }
            newestComments.addAll(comments);
            commentAdapter.setNewestComments(newestComments);
            commentAdapter.notifyDataSetChanged();
            pageIndex++;
        } else if (!isFinishing() && !isCanLoadMore() && comments.size() == 0) {
            //移除footerView
            footerView.setVisibility(View.GONE);
            commentListView.removeFooterView(footerView);
            commentAdapter.notifyDataSetChanged();
            if (!commentAdapter.isEmpty()) {
                showToast("无更多评论");
            }
            noMoreComments = true;
        }
        // Reached after every branch that does not return early, so another page can be requested
        // later.
        loadingComments = false;
        boolean loading = !isFinishing() && commentAdapter != null && commentAdapter.isLoading();
        if (loading) {
            commentAdapter.setLoading(false);
        }
        if (hasLoadedComments) {
            // A launch that came from sharing to comments jumps to list position 2 once the first
            // page is in.
            if (fromShareToComment) {
                commentListView.setSelection(2);
                scrollToComments = true;
            }
        }
    }

    /**
     * 去掉add中id为空或已在existing中的评论
     */
    protected void removeExisting(ArrayList<Comment> add, ArrayList<Comment> existing) {
        List<String> ids = new ArrayList<String>();
        for (Comment curt : existing) {
            ids.add(curt.getComment_id());
        }
        int i = 0;
        while (i < add.size()) {
            if (!TextUtils.isEmpty(add.get(i).getComment_id()) && !ids.contains(add.get(i).getComment_id())) {
                i++;
            } else
                add.remove(i);
        }
    }

    // Makes sure the spacer footer exists. When the failure comes before bindDocument, it also
    // creates the adapter in the loading state, so the list can still show its state.
    @Override
    public void loadFail(BeanLoadTask<?, ?, CommentsData> request) {
        if (!footerAdded) {
            footerAdded = true;
            LinearLayout BottomSpace = new LinearLayout(this);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, bottomToolbar.getHeight());
            BottomSpace.setLayoutParams(layoutParams);
            commentListView.addFooterView(BottomSpace);
        }
        if (commentAdapter == null) {
            commentAdapter = new CommentListAdapter(this, detailView, offlineMode);
            commentAdapter.setLoading(true);
            commentAdapter.setNewestComments(newestComments);
            commentAdapter.setHottestComments(hottestComments);
            commentAdapter.setCommentActionListener(this);
            commentListView.setAdapter(commentAdapter);
        }
        // A failed next page removes the loading footer, scrolls the list back, and asks the user
        // to retry. A failed first page leaves the footer in place.
        if (!isCanLoadMore()) {
            commentListView.removeFooterView(footerView);
            commentListView.scrollTo(0, 0);
            showToast("载入失败，请重试");
        }
        loadingComments = false;
    }

    // Prepares each comment response: a result without a comments part is set to null, and
    // otherwise pending comments are loaded once and every parent chain is reversed.
    @Override
    public void postExecut(BeanLoadTask<?, ?, CommentsData> request) {
        if (request.getResult() == null || request.getResult().getComments() == null) {
            request.setResult(null);
        } else {
            if (pendingComments == null) {
                pendingComments = PendingCommentStore.getInstance().getComments(docId);
            }
            request.getResult().setComments(reverseReplies(request.getResult().getComments()));
        }
    }

    /**
     * 倒序评论的父级回复列表
     */
    private AllComments reverseReplies(AllComments comments) {
        DebugLog.debug(this, "changeCommentsOrder:" + comments);
        if (comments.getHottest() != null) {
            for (Comment cmnt : comments.getHottest()) {
                if (cmnt != null && cmnt.getParent() != null && cmnt.getParent().size() > 1) {
                    Collections.reverse(cmnt.getParent());
                }
            }
        }
        if (comments.getNewest() != null) {
            for (Comment cmnt : comments.getNewest()) {
                if (cmnt != null && cmnt.getParent() != null && cmnt.getParent().size() > 1) {
                    Collections.reverse(cmnt.getParent());
                }
            }
        }
        return comments;
    }

    // Records the closing statistics, saves unsent local comments, clears the web view, and then
    // finishes with the slide-out animation.
    @Override
    public void finish() {
        // startTime is set only when the bridge's playVideo starts a video, so the play-duration
        // record is sent only after a video played.
        if (startTime != 0 && !TextUtils.isEmpty(docId)) {
            long duration = System.currentTimeMillis() - startTime;
            StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.v, "vid=" + docId + "$pdur=" + StatisticUtil.formatSeconds(duration) + "&yn=yes");
        }

        StatisticUtil.onPageExit(getIntent());

        if (localComments != null && localComments.size() > 0) {
            // The save runs on its own thread, so finishing does not wait for storage.
            new Thread(new SaveLocalCommentsTask(this)).start();
        }

        IfengWebView webView = getWebView();
        if (webView != null)
            webView.clear();
        // The channel duration is recorded under "sub_" plus docId for the we-media channel, and
        // under docId otherwise, counted from openTime.
        if (channel != null && getString(R.string.channel_name_wemedia).equals(channel.getChannelName())) {
            StatisticUtil.recordChannelDuration(null, "sub_" + docId, System.currentTimeMillis() - openTime, null, null);
        } else {
            StatisticUtil.recordChannelDuration(null, docId, System.currentTimeMillis() - openTime, null, null);
        }

        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    // Hides the keyboard and finishes. It first redirects home when the screen was opened from
    // outside and nothing else is behind it.
    @Override
    public void onBackPressed() {
        toggleKeyboard(false);
        // Home is opened only when all of these hold: the action is a redirect action or the
        // intent asks for a home redirect; the intent scheme is not the app's own scheme; the main
        // tab screen is not running; and this is the only detail instance.
        boolean actionConditionCheck = BackNavigationFlags.isRedirectAction(getIntent().getAction()) || getIntent().getBooleanExtra("extra.com.ifeng.news2.redirect_home", false);
        boolean uriConditionCheck = !"comifengnews3app".equals(getIntent().getScheme());
        if (actionConditionCheck && uriConditionCheck && !IfengTabMainActivity.isRunning
                && instanceCount == 1) {
            LinkOpener.redirectHome(this);
            DebugLog.debug(this, "onBackPressed:redirectHome");
        }
        this.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * 初始化控件
     */
    private void initActivity() {
        setContentView(R.layout.detail_copy_activity);
        findViews();
        readIntentData();
        relationClick = false;
        commentsManager = new CommentsManager();
        // A missing channel becomes Channel.NULL, so later code can compare against it instead of
        // checking for null.
        channel = channel == null ? Channel.NULL : channel;
        AppConfig.detailOpened = true;
        // Copied once per screen, so every document body loaded by this instance gets the same
        // width.
        articleWidth = AppConfig.articleWidth;
        loadDocument(false);
        pageHelper = new PageGestureHelper(this);
        pageHelper.setListener(this);
    }

    private String getRefType() {
        String refType = null;
        Intent intent = getIntent();
        if (intent != null) {
            refType = intent.getStringExtra("ifeng.page.attribute.reftype");
        }
        return refType;
    }

    /**
     * 记录页面的统计
     */
    private void recordPageStatistic(String currId, String src) {
        if (fromDetailRecommend) {
            new PageStatistic.Builder().addID(currId).addRef(StatisticUtil.StatisticPageType.noid.toString()).addType(StatisticUtil.StatisticPageType.article).addTag(StatisticUtil.TagId.t23.toString()).addRefreshType(getRefType()).builder().runStatistics();
        } else if ("action.com.ifeng.news2.push".equals(getIntent().getAction())) {
            new PageStatistic.Builder().addID(currId).addRef("push").addType(StatisticUtil.StatisticPageType.article).addSrc(src).addRefreshType(getRefType()).builder().runStatistics();
        } else if ("action.com.ifeng.news2.from_app".equals(getIntent().getAction())
                || "action.com.ifeng.news2.from_slide_url".equals(getIntent().getAction())
                || "com.tortemex.intent.BIGTOPIC_RECOMMEND".equals(getIntent().getAction())) {
            // For in-app launches with a real channel, the ref is the channel's statistic value,
            // or the ref extra when that value is empty. Recommendation channels also add the blt
            // value from the intent.
            if (channel != null) {
                if (!channel.equals(Channel.NULL)) {
                    ChannelItemBean.BLT_TYPE bltType = StatisticUtil.StatisticPageType.rcmd.toString().equals(channel.getStatistic())
                            ? ChannelItemBean.BLT_TYPE.getBltBy(getIntent().getStringExtra("ifeng.page.attribute.blt"))
                            : null;
                    String statistic = channel.getStatistic();
                    String ref = TextUtils.isEmpty(statistic) ? getIntent().getStringExtra("ifeng.page.attribute.ref") : statistic;
                    new PageStatistic.Builder().addID(currId).addRef(ref).addType(StatisticUtil.StatisticPageType.article).addBlt(bltType).addSrc(src).addTag(getIntent().getStringExtra("ifeng.page.attribute.tag")).addSw(switchCode).addRefreshType(getRefType()).builder().runStatistics();
                } else {
                    Intent intent = getIntent();
                    if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("ifeng.page.attribute.ref"))) {
                        String ref = intent.getStringExtra("ifeng.page.attribute.ref");
                        new PageStatistic.Builder().addID(currId).addRef(ref).addType(StatisticUtil.StatisticPageType.article).addSrc(src).addRefreshType(getRefType()).builder().runStatistics();
                    } else {
                        new PageStatistic.Builder().addID(currId).addRef("push").addType(StatisticUtil.StatisticPageType.article).addSrc(src).addRefreshType(getRefType()).builder().runStatistics();
                    }
                }
            }
        } else if ("action.com.ifeng.news2.form_relative".equals(getIntent().getAction())) {
            String tag = null;
            Intent intent = getIntent();
            if (intent != null) {
                tag = intent.getStringExtra("ifeng.page.attribute.tag");
            }
            new PageStatistic.Builder().addID(currId).addRef(pageRef).addType(StatisticUtil.StatisticPageType.article).addTag(tag).addSrc(src).addRefreshType(getRefType()).builder().runStatistics();
        } else if ("extra.com.ifeng.news2.pushlist".equals(getIntent().getAction())) {
            new PageStatistic.Builder().addID(currId).addRef("push").addType(StatisticUtil.StatisticPageType.article).addSrc(src).addRefreshType(getRefType()).builder().runStatistics();
        } else if ("action.com.ifeng.news2.by_aid".equals(getIntent().getAction()) || "action.com.ifeng.news2.form_topic2".equals(getIntent().getAction())) {
            String ref = getIntent().getStringExtra("extra.com.ifeng.news2.galagery");
            // Topic launches record a statistic only when the gallery extra is present, with ref
            // "topic_" plus its value; without it, nothing is recorded.
            if (!TextUtils.isEmpty(ref)) {
                new PageStatistic.Builder().addID(currId).addRef("topic_" + getIntent().getStringExtra("extra.com.ifeng.news2.galagery")).addType(StatisticUtil.StatisticPageType.article).addSrc(src).addRefreshType(getRefType()).builder().runStatistics();
            }
        } else if ("action.com.ifeng.news2.from_head_image".equals(getIntent().getAction())) {
            Bundle bundle = getIntent().getExtras();
            // For head-image launches, the ref is the parcelled channel's statistic value, falling
            // back to the ref extra, and to "" if both are missing.
            Parcelable parcelable = bundle.getParcelable("extra.com.ifeng.news2.channel");
            String refType = null;
            if (parcelable != null && parcelable instanceof Channel) {
                Channel channel = (Channel) parcelable;
                refType = channel.getStatistic();
                if (TextUtils.isEmpty(refType)) {
                    refType = getIntent().getStringExtra("ifeng.page.attribute.ref");
                }
            } else {
                refType = getIntent().getStringExtra("ifeng.page.attribute.ref");
            }

            new PageStatistic.Builder().addID(currId).addRef(refType == null ? "" : refType).addType(StatisticUtil.StatisticPageType.article).addTag(StatisticUtil.TagId.t3.toString()).addSrc(src).addRefreshType(getRefType()).builder().runStatistics();
        } else if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            // VIEW launches use pageRef when an in-app marker, channel or page-ref extra is
            // present. Any other VIEW launch is recorded with ref "outside".
            if (getIntent().hasExtra("from_ifeng_news")) {
                new PageStatistic.Builder().addID(currId).addRef(pageRef).addType(StatisticUtil.StatisticPageType.article).addSrc(src).addRefreshType(getRefType()).builder().runStatistics();
            } else if (getIntent().hasExtra("extra.com.ifeng.news2.channel") || getIntent().hasExtra("extra.com.ifeng.news2.page.ref")) {
                new PageStatistic.Builder().addID(currId).addRef(pageRef).addType(StatisticUtil.StatisticPageType.article).addSrc(src).addRefreshType(getRefType()).builder().runStatistics();
            } else {
                new PageStatistic.Builder().addID(currId).addRef("outside").addType(StatisticUtil.StatisticPageType.article).addSrc(src).addRefreshType(getRefType()).builder().runStatistics();
            }
        } else if ("action.com.ifeng.news2.form_collection".equals(getIntent().getAction())) {
            new PageStatistic.Builder().addID(currId).addRef(StatisticUtil.StatisticPageType.sc.toString()).addType(StatisticUtil.StatisticPageType.article).addSrc(src).addRefreshType(getRefType()).builder().runStatistics();
        } else if ("action.com.ifeng.news2.widget".equals(getIntent().getAction())) {
            new PageStatistic.Builder().addID(currId).addRef("desktop").addType(StatisticUtil.StatisticPageType.article).addSrc(src).addRefreshType(getRefType()).builder().runStatistics();
        } else if ("ifeng.news.action.sport_live".equals(getIntent().getAction())) {
            new PageStatistic.Builder().addID(currId).addRef(StatisticUtil.StatisticPageType.sportslive.toString()).addType(StatisticUtil.StatisticPageType.article).addSrc(src).addRefreshType(getRefType()).builder().runStatistics();
        } else if ("ifeng.news.action.subscription".equals(getIntent().getAction())) {
            new PageStatistic.Builder().addID(currId).addRef(pageRef).addType(StatisticUtil.StatisticPageType.article).addSrc(src).addRefreshType(getRefType()).builder().runStatistics();
        } else if ("action.com.ifeng.news2.from_user_center".equals(getIntent().getAction())) {
            // 点击用户评论中心回复进入详情页
            String commentUserPageRef = StatisticUtil.identityString(getIntent().getStringExtra("EXTRA_USER_GUID"));
            new PageStatistic.Builder().addID(currId).addRef(commentUserPageRef).addType(StatisticUtil.StatisticPageType.article).addSrc(src).addRefreshType(getRefType()).builder().runStatistics();
        } else if ("action.com.ifeng.news2.from_search".equals(getIntent().getAction())) {
            new PageStatistic.Builder().addID(currId).addRef(pageRef).addType(StatisticUtil.StatisticPageType.article).addSrc(src).addRefreshType(getRefType()).builder().runStatistics();
        } else if ("com.tortemex.intent.URL_SCHEMA".equals(getIntent().getAction())) {
            String tag = null;
            Intent intent = getIntent();
            if (intent != null) {
                tag = intent.getStringExtra("ifeng.page.attribute.tag");
            }
            new PageStatistic.Builder().addID(currId).addRef(pageRef).addType(StatisticUtil.StatisticPageType.article).addTag(tag).addSrc(src).addRefreshType(getRefType()).builder().runStatistics();
        } else {
            String ref = getIntent().getStringExtra("ifeng.page.attribute.ref");
            ref = TextUtils.isEmpty(ref) ? "sy" : ref;
            new PageStatistic.Builder().addID(currId).addRef(ref).addType(StatisticUtil.StatisticPageType.article).addSrc(src).addRefreshType(getRefType()).builder().runStatistics();
        }
    }

    /**
     * 读取详情页id
     */
    private void readIntentData() {
        if ("ifeng.news.action.detail".equals(getIntent().getAction())) {
            docRequestId = getIntent().getStringExtra("id");
        } else if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            IfengNewsApp.isInternalLaunch = false;
            if (!getIntent().hasExtra("isRelationClick")) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    docRequestId = uri.getLastPathSegment();
                }
            }
        }
        if (null == docRequestId) {
            showLoadFailed();
        }
        // The detail action's plain id is turned into a full document url through
        // AppConfig.docUrlFormat.
        if ("ifeng.news.action.detail".equals(getIntent().getAction())) {
            docRequestId = String.format(AppConfig.docUrlFormat, docRequestId);
        }
    }

    // Maps big to LARGER, mid to NORMAL and small to SMALLER text, with NORMAL for any other
    // value, and stores the size on the web view.
    @Override
    public void setWebFont(WebView webview, FontSize fontSize) {
        if (DebugLog.ENABLED) {
            DebugLog.debug(this, "setWebFont" + fontSize.getName());
        }
        switch (fontSize) {
            case big:
                webview.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                break;
            case mid:
                webview.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                break;
            case small:
                webview.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                break;
            default:
                webview.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                break;
        }
        ((IfengWebView) webview).setFontSize(fontSize);
    }

    /**
     * 初始化View控件
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void findViews() {
        bottomToolbar = (IfengBottomToolbar) findViewById(R.id.detail_bottom_toolbar);
        backButton = (ImageView) findViewById(R.id.toolbar_back_button);
        shareButton = (ImageView) findViewById(R.id.toolbar_share_button);
        fontSizeButton = (ImageView) findViewById(R.id.toolbar_font_button);
        favoriteButton = (ImageView) findViewById(R.id.toolbar_favorite_button);
        commentCountView = (TextView) findViewById(R.id.toolbar_comment_count);
        bottomTextView = (TextView) findViewById(R.id.toolbar_bottom_text);
        inputPanel = findViewById(R.id.detail_input_panel);
        commentInput = (EditText) findViewById(R.id.comment_input);
        sendButton = findViewById(R.id.comment_send_button);
        closeInputButton = findViewById(R.id.comment_input_close);
        detailView = (DetailView) findViewById(R.id.detail_view);
        detailView.setOnNewsClickListener(this);

        // The comment list is built here rather than inflated, and it becomes the detail view's
        // loadable content.
        commentListView = new DetailListView(activity);
        commentListView.setFadingEdgeLength(0);

        if (AppConfig.nightMode) {
            commentListView.setBackgroundColor(getResources().getColor(R.color.comment_list_background_night));
        } else {
            commentListView.setBackgroundColor(Color.WHITE);
        }
        // Rows block focus for their children, so taps on a row reach the item click listener.
        commentListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        detailView.setLoadableContent(commentListView);
        commentListView.setCacheColorHint(0);
        commentListView.setSelector(R.drawable.list_selector_plain);
        detailView.setOnTouchListener(commentInput);
        //分享页面checkbox
        pengyouCheckBox = (CheckBox) findViewById(R.id.comment_share_pengyou);
        weiboCheckBox = (CheckBox) findViewById(R.id.comment_share_weibo);
        inputPanel.setVisibility(View.GONE);
        subscribePanel = (PanelLayer) findViewById(R.id.detail_subscribe_panel);
        subscribeCateText = (TextView) findViewById(R.id.subscribe_cate_text);
        subscribeLogo = (ImageView) findViewById(R.id.subscribe_logo);
        subscribeIcon = (ImageView) findViewById(R.id.subscribe_icon);
        subscribeParentText = (TextView) findViewById(R.id.subscribe_parent_text);
        // Retry reloads the document in the normal, non-full mode.
        detailView.setOnRetryListener((RetryListener) v -> loadDocument(false));
        commentInput.setOnFocusChangeListener(new InputFocusListener(this));
        commentInput.addTextChangedListener(new InputTextWatcher(this));
        scaleDetector = new ScaleGestureDetector(this, new ScaleListener(this));
        subscribePanel.setOnClickListener(new SubscribePanelClickListener(this));
    }

    /**
     * 点击按钮的事件处理
     * @param v
     */
    public void buttonOnClick(View v) {
        //返回主界面
        if (v == backButton) {
            onBackPressed();
        }

        //只有拿到doc才能进行后面的操作
        if (!hasDocUnit()) return;

        if (v == favoriteButton) {
            if (pageReady) {
                toggleFavorite();
            } else {
                showToast("此功能不可用");
            }
        } else if (v == fontSizeButton) {
            // 改变字体大小
            fontDialogBuilder = new AlertDialog.Builder(this);
            fontDialogBuilder.setTitle("字体");
            // The entries run large, medium, small, matching the indices 0, 1, 2 that
            // getSelectedFontIndex returns.
            String[] sizes = new String[]{"大", "中", "小"};
            fontDialogBuilder.setSingleChoiceItems(sizes, getSelectedFontIndex(), new FontSizeChoiceListener(this));
            fontDialogBuilder.setNeutralButton("取消", new FontDialogCancelListener(this));
            fontDialogBuilder.create();
            fontDialogBuilder.show();
        } else if (v == shareButton) {
            // 分享文档详情
            if (hasNetwork(this)) {
                if (pageReady) {
                    share();
                } else {
                    showToast("此功能不可用");
                }
            } else {
                NotifyDialogHelper.getInstance(this).show(R.drawable.toast_icon_warning, R.string.toast_no_network_title, R.string.toast_no_network_message);
            }
        } else if (v == closeInputButton) {
            setInputPanel(false);
        } else if (v == sendButton) {
            // Sending needs a login for this docId. If the check fails, it returns without
            // touching the input.
            if (!bottomToolbar.checkLogin(this, docId)) {
                return;
            }
            // 检测网络
            if (!hasNetwork(this)) {
                NotifyDialogHelper.getInstance(this).show(R.drawable.toast_icon_warning, R.string.toast_no_network_title, R.string.toast_no_network_message);
            } else if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
                toastHelper.show(R.drawable.toast_icon_warning, R.string.comment_empty_title, R.string.comment_empty_message);
            } else {
                // A set replyTarget makes this a reply. Otherwise it is a new comment on the
                // article.
                if (replyTarget != null) {
                    sendComment(true);
                } else {
                    sendComment(false);
                }
                setInputPanel(false);
            }
        } else //打开评论框
            if (v == bottomTextView) {
                openInput();
            }
            //直接跳转到评论部分
            else if (v == commentCountView && (hasLoadedComments || this.offlineMode)) {
                commentListView.setSelection(2);
                scrollToComments = true;
            }
    }

    // Starts the first comment load one second later on the main looper, with the comments url
    // from the body. It needs docUnit to be set. Offline with no connection, it shows a toast
    // instead.
    public void loadCommentsDelayed() {
        if (!hasLoadedComments) {
            if (offlineMode && !NetworkUtil.isConnected()) {
                NotifyDialogHelper.getInstance(this).show(R.drawable.toast_icon_warning, R.string.toast_no_network_title, R.string.toast_no_network_message);
            } else {
                final String commentsUrl = docUnit.getBody().getCommentsUrl();
                new Handler(getMainLooper()).postDelayed(new LoadCommentsTask(this, commentsUrl), 1000L);
            }
        }
    }

    /**
     * 开始评论（回复评论）
     */
    public void openInput() {
        if (hasNetwork(this)) {
            if (pageReady) {
                setInputPanel(true);
            } else {
                showToast("此功能不可用");
            }
        } else {
            NotifyDialogHelper.getInstance(this).show(R.drawable.toast_icon_warning, R.string.toast_no_network_title, R.string.toast_no_network_message);
        }
    }

    @Override
    public void onFontSizeChanged(FontSize fontSize) {
        // Applies the new size to the detail view's web view through setWebFont.
        setWebFont(detailView.getWebView(), fontSize);
    }

    public void toggleKeyboard(boolean show) {
        if (show) {
            commentInput.requestFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(commentInput, 0);
        } else {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(commentInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // Starts a document load: request type 259 for a full load, 258 otherwise. Offline, the cached
    // copy is read and the listener is called synchronously on this thread. Online, the request is
    // queued on the bean loader and the listener is called later.
    public void loadDocument(boolean fullload) {
        ((LoadableViewWrapper) detailView.getCurrentView()).showLoading();
        String docUrl = resolveDocUrl();
        if (TextUtils.isEmpty(docUrl)) {
            // An empty url shows the retry view instead of starting a request.
            showLoadFailed();
        } else {
            int requestType = fullload ? 259 : 258;
            String url = null;
            try {
                getIntent().getAction();
            } catch (Exception e) {
            }
            // Addresses under the article CDN prefix are used unsigned; every other url is signed
            // first.
            url = docUrl.startsWith("http://cdn.newsapp.example/res/article") ? docUrl
                    : SignUtil.sign(this, docUrl);
            BeanLoadTask request = new BeanLoadTask(url, new DocLoadListener(this),
                    DocUnit.class, ApiFactory.docParser(), requestType)
                    .setPriority(BeanLoadTask.defaultPriority);
            if (offlineMode) {
                DocUnit localUnit = readOfflineDoc(url);
                request.setResult(localUnit);
                NetDataListener listener = (NetDataListener) request.getListener();
                // An offline copy that is missing or fails isValidDoc is reported through
                // loadFail, just like a failed download.
                if (localUnit == null || !isValidDoc(localUnit)) {
                    listener.loadFail(request);
                } else {
                    FontSize fs = getFontSize();
                    // The cached text is formatted for the current font size, and the request is
                    // marked with source 512 before loadComplete runs.
                    localUnit.getBody().formatText(fs);
                    request.setSource(512);
                    listener.loadComplete(request);
                }
            } else {
                IfengNewsApp.getBeanLoader().load(request);
            }
        }
    }

    /** The article as last loaded from this address (the loader's cache), or null. */
    private DocUnit readOfflineDoc(String url) {
        try {
            // Reads the cache file for the url as UTF-8 and parses it. A missing file gives null,
            // and so does any read or parse exception.
            java.io.File file = IfengNewsApp.getBeanLoader().getCache().fileFor(url);
            return file != null && file.exists() ? ApiFactory.docParser().parse(new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8")) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private void showLoadingView() {
        findViewById(R.id.detail_toolbar_shadow).setVisibility(View.VISIBLE);
    }

    // Loads the document's status before binding it. The status request goes to DocStatusListener
    // together with the unit.
    private void bindStatus(final DocUnit unit) {
        String aid = "";
        try {
            aid = unit.getDocumentIdfromMeta();
            // Ids that start with "imcp" or "cmpp" are reduced to the part after the first
            // underscore: "imcp_123" becomes "123". An id with no underscore, or a null id,
            // throws; then the document is bound at once without a status request.
            aid = aid.startsWith("imcp") || aid.startsWith("cmpp") ? aid.split("_")[1] : aid;
        } catch (Exception e) {
            bindDocument(unit);
            return;
        }
        String url = String.format(AppConfig.docStatusUrlFormat, aid);
        BeanLoadTask request = new BeanLoadTask(url,
                new DocStatusListener(this, unit), DocStatus.class,
                ApiFactory.docStatusParser(),
                259);
        IfengNewsApp.getBeanLoader().load(request);
    }

    // Binds a loaded document: sets up the comment adapter, shows the body, requests video ads,
    // fills the subscription panel, copies the comment fields, records statistics and may request
    // a survey carousel.
    @SuppressWarnings("unchecked")
    private void bindDocument(DocUnit unit) {
        docId = unit.getDocumentIdfromMeta();
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        // The adapter is created only once, with the shared lists; later documents reuse it.
        if (commentAdapter == null) {
            commentAdapter = new CommentListAdapter(this, detailView.getDetaiView(), offlineMode);
            commentAdapter.setNewestComments(newestComments);
            commentAdapter.setHottestComments(hottestComments);
            commentAdapter.setCommentActionListener(this);
            commentListView.setAdapter(commentAdapter);
        }
        commentAdapter.setLoading(true);
        // 处理底部的重要声明
        if (!TextUtils.isEmpty(unit.getDisclaimer()) && unit.getBody() != null) {
            unit.getBody().setDisclaimer(unit.getDisclaimer());
        }
        // Must run before loadVideoAds, which reads docUnit to find the document's videos.
        applyDocUnit(unit);

        loadVideoAds();
        boolean isAdded = ScoreStore.getBoolean(activity, "subScroeAddedKey", false);
        // 订阅
        if (unit.getBody().getSubscribe() != null) {
            DocBody.Subscribe subscribe = unit.getBody().getSubscribe();
            subscribePanel.setVisibility(View.VISIBLE);
            commentListView.setPanel(subscribePanel);
            subscribeCateText.setText(subscribe.getCatename());
            subscribeParentText.setText(subscribe.getParentname());
            if (TextUtils.isEmpty(subscribe.getLogo())) {
                subscribeLogo.setVisibility(View.GONE);
                subscribeIcon.setVisibility(View.GONE);
            } else {
                subscribeIcon.setVisibility(View.VISIBLE);
                IfengNewsApp.getImageLoader().load(
                        new ImageRequest(subscribe.getLogo(),
                                subscribeLogo, Bitmap.class,
                                258,
                                activity));

            }
            // 免登陆订阅积分
            String cateid = unit.getBody().getSubscribe().getCateid();
            if (!ScoreStore.isCateScored(activity, cateid, false)) {
                if (!isAdded) {
                    if (LoginState.canEarnScore(cateid)) {
                        if (PreferenceStore.getInstance(activity).isLoggedIn()) {
                            Map<String, String> extra = new HashMap<String, String>();
                            extra.put("suid", cateid);
                            UserCreditManager.addCredit(activity, new SubscribeCreditCallback(this, cateid), extra,
                                    UserCreditManager.CreditType.addByViewSubscribeNews);

                        }
                    }
                }
            }
        }

        // These fields feed sendComment, shareComment and the comment requests. They must be set
        // before the page asks for comments.
        commentsExt = unit.getBody().getCommentsExt();
        docId = unit.getDocumentIdfromMeta();
        commentsUrl = unit.getBody().getCommentsUrl();
        docTitle = unit.getBody().getTitle();
        shareUrl = unit.getBody().getShareurl();
        xfhsVerify = unit.getBody().isXfhs();
        if (unit.getBody() != null) {
            thumbnail = unit.getBody().getThumbnail();
        }
        loadingComments = true;
        if (isCollected(getDocumentKey())) {
            setFavoriteIcon(true);
        }
        // Subscription articles are recorded under the subscription's document id with the
        // category id as source, when a subscription id exists.
        if (!TextUtils.isEmpty(docId)) {
            String currId = docId;
            String src = null;
            DocBody.Subscribe subscribe = unit.getBody().getSubscribe();
            if (subscribe != null) {
                src = subscribe.getCateid();
                currId = TextUtils.isEmpty(subscribe.getId()) ? docId : StatisticUtil.getSubscribeDocId(subscribe.getId());
            }
            recordPageStatistic(currId, src);
        }
        sendDocStatistic();

        // A non-empty survey list triggers the survey carousel ad request.
        List<SurveyList> surveyList = unit.getBody().getSurveylist();
        if (surveyList != null && surveyList.size() > 0) {
            loadSurveyCarousel();
        }
    }

    // Builds the document url and stores it in docRequestUrl. A full address is used only when it
    // points at a known article host and it came from a relation click or is a valid url. Anything
    // else is treated as an id and formatted.
    private String resolveDocUrl() {
        relationClick = getIntent().getBooleanExtra("isRelationClick", false);
        if ((relationClick || URLUtil.isValidUrl(docRequestId)) && isKnownDocUrl(docRequestId)) {
            docRequestUrl = docRequestId;
            // Addresses under the expr_client_doc prefix get "&hasText=1" appended.
            if (!TextUtils.isEmpty(docRequestUrl) && docRequestUrl.startsWith("http://api.newsapp.example/expr_client_doc")) {
                docRequestUrl = docRequestUrl + "&hasText=1";
            }
        } else {
            docRequestUrl = String.format(AppConfig.docUrlFormat, docRequestId);
        }

        if (docRequestUrl != null && !docRequestUrl.startsWith("http://")) {
            if (Pattern.compile("[0-9]*").matcher(docRequestUrl).matches()) {
                docRequestUrl = String.format(AppConfig.docUrlFormat, docRequestId);
            }
        }
        return docRequestUrl;
    }

    /** Whether a full address points at the article service the client normally reads from. */
    private boolean isKnownDocUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String docHost = Uri.parse(AppConfig.docUrlFormat).getHost();
        return (host != null && host.equalsIgnoreCase(docHost))
                || url.startsWith("http://api.newsapp.example/expr_client_doc")
                || url.startsWith("http://cdn.newsapp.example/res/article");
    }

    // Requests one video ad per configured ad id for the document's first video. Without an ad
    // config or videos, it requests the default video ad, at most once per screen.
    private void loadVideoAds() {
        if (AppConfig.videoAdConfig == null || docUnit == null || docUnit.getBody().getVideos() == null || docUnit.getBody().getVideos().isEmpty()) {
            // 没有视频时只请求一次默认视频广告
            if (!videoAdRequested) {
                videoAdRequested = true;
                loadDefaultVideoAd();
            }
            return;
        }
        // The map is cleared first, so only ads for the current request are collected.
        videoAdMap.clear();
        ArrayList<String> adids = getVideoAdIds();
        for (String adid : adids) {
            String url = buildVideoAdUrl(adid);
            IfengNewsApp.getBeanLoader().load(new BeanLoadTask(SignUtil.sign(url), new VideoAdListener(this), VideoAdUnit.class, ApiFactory.videoAdParser(), 257));
        }
    }

    private void loadDefaultVideoAd() {
        IfengNewsApp.getBeanLoader().load(new BeanLoadTask(SignUtil.sign(AppConfig.defaultVideoAdUrl), new DefaultVideoAdListener(this),
                VideoAdUnit.class, ApiFactory.videoAdParser(), 257));
    }

    // Builds the ad request url: the configured interface, then the ad id, the current time in ms,
    // the publish id, and a URL-encoded CUSTOM block. CUSTOM carries mFrom=news, mOpenFirst=1,
    // mCount=1, mVid=video_ plus the first video's guid, and the parsed duration. If encoding
    // fails, CUSTOM is empty.
    private String buildVideoAdUrl(String adid) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.videoAdConfig.getData().getInterFace()).append("%s&c=%s&FID=%s&CUSTOM=%s");
        StringBuilder adConfig = new StringBuilder();
        adConfig.append("mFrom=%s&mOpenFirst=%s&mCount=%s&mVid=%s&mDuration=%s");
        String videoId = "video_" + docUnit.getBody().getVideos().get(0).getGuid();
        String custom = String.format(adConfig.toString(), "news", "1", "1", videoId,
                Long.valueOf(DateUtils.parseDuration(docUnit.getBody().getVideos().get(0).getDuration())));
        String custom2 = "";
        try {
            custom2 = URLEncoder.encode(custom, "utf-8");
        } catch (Exception e) {
        }
        return String.format(url.toString(), adid, Long.valueOf(System.currentTimeMillis()), AppConfig.publishId, custom2);
    }

    // Appends the loaded ad for each configured id to videoAds, in config order. Ids without a
    // loaded ad are skipped.
    private void collectVideoAds() {
        if (AppConfig.videoAdConfig == null) return;
        ArrayList<String> adids = getVideoAdIds();
        for (String adid : adids) {
            if (videoAdMap.get(adid) != null) {
                videoAds.add(videoAdMap.get(adid));
            }
        }
    }

    // Reads the configured ad ids. A missing config path throws NullPointerException, which is
    // logged, and the empty default list is returned.
    private ArrayList<String> getVideoAdIds() {
        ArrayList<String> adids = new ArrayList<String>();
        try {
            adids = AppConfig.videoAdConfig.getData().getADUNITID().getHead().getNews();
        } catch (NullPointerException e) {
            DebugLog.debug("DetailActivity", "video ad json data error ：" + e.getMessage());
        }
        return adids;
    }

    // Opens a linked article in a new instance of this screen. VIEW launches pass VIEW on; others
    // use the related action and pass the channel. isRelationClick lets resolveDocUrl accept a
    // full url.
    public void openRelatedDoc(View view, String docId, String tag) {
        if (AppConfig.isDebug) {
        }
        Intent intent = new Intent(this, DetailCopyActivity.class);
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            intent.setAction(Intent.ACTION_VIEW);
        } else {
            intent.setAction("action.com.ifeng.news2.form_relative");
            intent.putExtra("extra.com.ifeng.news2.channel", channel);
        }
        intent.putExtra("extra.com.ifeng.news2.introduction", introduction);
        intent.putExtra("extra.com.ifeng.news2.id", docId);
        // The current docId becomes the new screen's page ref, which recordPageStatistic reads for
        // related launches.
        intent.putExtra("extra.com.ifeng.news2.page.ref", this.docId);
        if (StatisticUtil.isWonderfulTag(tag)) {
            intent.putExtra("ifeng.page.attribute.tag", StatisticUtil.getTagFor(tag));
        }
        intent.putExtra("isRelationClick", true);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        launchingOther = true;
    }

    /**
     * 按链接类型打开：doc 文档，slide 图集，browser 外部浏览器，webfull 内置网页
     * @param type
     * @param url
     * @param title
     * @param tag
     */
    public void handleLink(String type, String url, String title, String tag) {
        if ("doc".equals(type)) {
            currentUrl = url;
            openRelatedDoc(detailView.getCurrentView(), currentUrl, tag);
        } else if ("slide".equals(type)) {
            currentUrl = url;
            openSlide(currentUrl, tag);
        } else {
            Intent intent = new Intent();
            if ("browser".equals(type)) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
            } else if ("webfull".equals(type)) {
                intent.setClass(this, AdDetailActivity.class);
                intent.putExtra("URL", url);
                intent.putExtra("title", title);
            }
            intent.putExtra("extra.com.ifeng.news2.page.ref", docId);
            intent.putExtra("extra.com.ifeng.news2.introduction", introduction);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            launchingOther = true;
        }
    }

    /**
     * 将正文中的超链接转换为客户端内部链接
     * @param docUnit
     */
    private DocUnit linkifyBody(DocUnit docUnit) {

        String text = docUnit.getBody().getText();
        Document document = org.jsoup.Jsoup.parse(text);
        for (Iterator iterator = document.select("a[href]").iterator(); iterator.hasNext();) {
            Element link = (Element) iterator.next();
            if (link != null) {
                String pageType = link.attr("type");
                if (TextUtils.isEmpty(pageType) || "web".equals(pageType)) {
                    continue;
                }
                String url = link.attr("href");
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                if (!url.contains("comifextnews")) {
                    try {
                        String param = "";
                        if ("topic2".equals(pageType) || "text_live".equals(pageType) ||
                                "sports_live".equals(pageType)) {
                            param = URLEncoder.encode(url);
                        } else {
                            param = Uri.parse(url).getQueryParameter("aid");
                            if (TextUtils.isEmpty(param)) {
                                param = Uri.parse(url).getQueryParameter("mt");
                            }
                            if (TextUtils.isEmpty(param)) {
                                param = Uri.parse(url).getQueryParameter("liveId");
                            }
                        }
                        // A link with no usable parameter keeps its original href, and so does one
                        // whose parsing throws.
                        if (!TextUtils.isEmpty(param)) {
                            link.attr("href", "comifextnews://" + pageType + "/" + param + "?opentype=out");
                            DebugLog.info("sTag", "comifextnews://" + pageType + "/" + param + "?opentype=out");
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }

        // Only the body's inner HTML is stored back, so the html and head wrappers jsoup adds are
        // not stored.
        docUnit.getBody().setText(document.body().html());
        return docUnit;
    }

    // Links the body, prepares it for the page, and loads either the bundled page or the remote
    // recovery page into the web view. Then it sets the font and marks the page ready.
    public void loadWebContent(LoadableViewWrapper view, DocUnit docUnit) {
        docUnit = linkifyBody(docUnit);
        IfengWebView webView = getWebView();
        if (webView != null) {
            String recoveryurl = docUnit.getMeta().getRecoveryurl();
            if (TextUtils.isEmpty(recoveryurl)) {
                detailView.setFocusable(true);
                detailView.setIntercept(true);
            } else {
                // A remote recovery page gets no pinch scaling; dispatchTouchEvent skips a null
                // detector.
                scaleDetector = null;
            }

            // The width and font size go into the body object that the bundled page reads through
            // the datas bridge.
            docUnit.getBody().setArticleWidth(articleWidth);
            docUnit.getBody().setFontSize(getFontSize().toString());
            // Bind javascript interface (local page only)
            if (TextUtils.isEmpty(recoveryurl)) {
                // Both bridges are added before loadUrl, because a WebView makes added interfaces
                // available only from the next page load.
                webView.addJavascriptInterface(new JsInterface(this), "ifeng");
                webView.addJavascriptInterface(docUnit.getBody(), "datas");
            }
            // When a native header is used or no width is known, the content view is shown at
            // once; otherwise the loading view stays up here.
            if (LayoutPolicy.useNativeHeader() || TextUtils.isEmpty(articleWidth)) {
                view.showContent();
            }
            if (TextUtils.isEmpty(recoveryurl)) {
                webView.loadUrl(AppConfig.nightMode ? "file:///android_asset/detail_page_night.html" : "file:///android_asset/detail_page.html");
            } else {
                webView.loadUrl(recoveryurl);
            }

            webView.setWebViewClient(new DetailWebViewClient(this, docUnit, null));
            // The WebView text size is set to the medium setting here, while the body keeps the
            // user's chosen size for the page script.
            FontSize fontSize = FontSize.valueOf("mid");
            setWebFont(webView, fontSize);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            pageReady = true;
            AppBaseActivity.showFirstUseGuide(this, R.id.detail_root, R.drawable.guide_first_detail, "first_detail");
        }
    }

    // Captures the visible screen without the status bar and bottom toolbar, then opens the
    // screenshot share screen. The bitmap is passed through AppConfig.screenshotBitmap rather than
    // the intent.
    @Override
    public void shareScreenshot() {
        View rootView = getWindow().getDecorView();
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        Bitmap bitmap = rootView.getDrawingCache();
        Rect frame = new Rect();
        rootView.getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        View toolbarView = findViewById(R.id.detail_toolbar);
        int viewHeight = toolbarView.getHeight();
        // The crop starts below the status bar and drops the toolbar height from the bottom.
        // Example: display height 1920, status bar 72, toolbar 144 gives a 1704 px tall image
        // starting at y = 72.
        bitmap = Bitmap.createBitmap(bitmap, 0, statusBarHeight, getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight - viewHeight);
        rootView.destroyDrawingCache();
        Intent intent = new Intent(this, ShareScreenActivity.class);
        intent.putExtra("url", getShareUrl());
        intent.putExtra("title", getShareTitle());
        intent.putExtra("content", getShareSummary());

        if (channel != null && getString(R.string.channel_name_wemedia).equals(channel.getChannelName())) {
            intent.putExtra("documentId", "sub_" + docUnit.getBody().getDocumentId());
        } else {
            intent.putExtra("documentId", docUnit.getMeta().getDocumentId());
        }
        if (docUnit.getBody().getSubscribe() != null) {
            intent.putExtra("src", docUnit.getBody().getSubscribe().getCateid());
        }
        AppConfig.screenshotBitmap = bitmap;
        startActivity(intent);

    }

    // Uses the single fetcher set through setPageTracker. Each call replaces its listener, so the
    // listener always belongs to the latest image. The width string doubles as the request tag.
    private void loadImage(String callback, String url, String w) {
        pageTracker.setListener(new ImageFetchListener(this, url, w, callback));
        pageTracker.url(url).tag(w).start();

    }

    // Rounds to the nearest millisecond: 1.2345 s gives Math.round(1234.5) = 1235.
    private int toMilli(Float seconds) {
        return Math.round(seconds.floatValue() * 1000.0F);
    }

    // Opens the survey with request code 110; onActivityResult then refreshes the page's survey
    // state.
    public void openSurvey(String id) {
        Intent intent = new Intent(this, SurveyActivity.class);
        intent.putExtra("extra.com.ifeng.news2.thumbnail", this.thumbnailExtra);
        intent.setAction("action.com.ifeng.news2.from_artical");
        intent.putExtra("extra.com.ifeng.news2.page.ref", docId);
        intent.putExtra("id", id);
        startActivityForResult(intent, 110);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void loadSurvey(String href, final String callback) {
        // The survey url is signed twice: first with the plain signer, then with the context
        // signer.
        String requestUrl = SignUtil.sign(this, SignUtil.sign(AppConfig.surveyUrl + href));
        IfengNewsApp.getBeanLoader().load(new BeanLoadTask(requestUrl,
                new SurveyLoadListener(this, callback),
                SurveyUnit.class,
                ApiFactory.surveyParser(), false, 259));
    }

    // Formats the vote url from AppConfig.voteUrlFormat and hands the result to VoteLoadListener
    // with the page callback.
    private void loadVoteData(String url, final String callback) {

        IfengNewsApp.getBeanLoader().load(new BeanLoadTask(SignUtil.sign(String.format(AppConfig.voteUrlFormat, url)), new VoteLoadListener(this, callback), VoteData.class, ApiFactory.voteParser(), 259, true));
    }

    // Picks the section ad position by channel name, which is compared with localized string
    // resources: sport and finance get their own positions, all others the default.
    // SectionAdCallback receives the page width.
    private void loadCarouselBySection(String originWidth, final String callback) {
        String csaId = "10000021";
        if (channel != null) {
            if (getString(R.string.channel_name_sport).equals(channel.getChannelName())) {
                csaId = "10000083";
            } else if (getString(R.string.channel_name_finance).equals(channel.getChannelName())) {
                csaId = "10000223";
            }
        }
        if (!TextUtils.isEmpty(csaId)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("select", "adCarousel");
            params.put("position", csaId);
            EventReporter.request(params, new SectionAdCallback(this, originWidth));
        } else {
            notifySurveyComplete(originWidth);
        }
    }

    // Opens a gallery at position 0 and sets launchingOther. Only VIEW and head-image launches
    // pass their action on; others use the article action and carry the tag flags. An empty url
    // does nothing.
    private void openSlide(String slideUrl, String tag) {
        if (!TextUtils.isEmpty(slideUrl)) {
            Intent intent = new Intent(this, SlideActivity.class);
            intent.putExtra("isRelationClick", true);
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                intent.setAction(Intent.ACTION_VIEW);
            } else if ("action.com.ifeng.news2.from_head_image".equals(getIntent().getAction())) {
                intent.setAction("action.com.ifeng.news2.from_head_image");
            } else {
                intent.setAction("action.com.ifeng.news2.from_artical");
                boolean isWonderful = StatisticUtil.isWonderfulTag(tag);
                intent.putExtra("isWonderfulArticle", isWonderful);
                if (isWonderful) {
                    intent.putExtra("ifeng.page.attribute.tag", StatisticUtil.getTagFor(tag));
                }
            }
            // The channel is passed only when it is a real channel, not Channel.NULL.
            if (channel != null && !channel.equals(Channel.NULL)) {
                intent.putExtra("extra.com.ifeng.news2.channel", channel);
            }
            intent.putExtra("extra.com.ifeng.news2.introduction", introduction);
            intent.putExtra("extra.com.ifeng.news2.url", slideUrl);
            intent.putExtra("extra.com.ifeng.news.position", 0);
            intent.putExtra("extra.com.ifeng.news2.page.ref", docId);
            intent.putExtra("extra.com.ifeng.news2.article_type", StatisticUtil.ArticleType.SLIDE.getAbbreviation());
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            launchingOther = true;
        }
    }

    /**
     * 按频道加载推荐广告
     */
    private void loadRecommendAds(String originWidth, final String callback) {
        String csaId = "10000001";
        if (channel != null) {
            if (getString(R.string.channel_name_sport).equals(channel.getChannelName())) {
                csaId = "10000046";
            } else if (getString(R.string.channel_name_finance).equals(channel.getChannelName())) {
                csaId = "10000224";
            }
        }
        if (!TextUtils.isEmpty(csaId)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("select", "adCarousel");
            params.put("position", csaId);
            EventReporter.request(params, new RecommendAdCallback(this, originWidth));
        } else {
            notifySurveyComplete(originWidth);
        }
    }

    // Only sport channels get their own subscription ad position; every other channel uses the
    // default.
    private void loadSubscribeAds(String originWidth, final String callback) {
        String csaId = "10000026";
        if (channel != null) {
            if (getString(R.string.channel_name_sport).equals(channel.getChannelName())) {
                csaId = "10000075";
            }
        }
        if (!TextUtils.isEmpty(csaId)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("select", "adCarousel");
            params.put("position", csaId);
            EventReporter.request(params, new SubscribeAdCallback(this, originWidth));
        } else {
            notifySurveyComplete(originWidth);
        }
    }

    // For a gallery article, this screen's own intent is reused and retargeted to SlideActivity
    // with the whole document. Otherwise the lightbox gets the image urls, position and related
    // docs.
    private void openImageViewer(String[] urls, int position) {
        Intent intent;
        if (hasSlides()) {// 有图集
            intent = getIntent();
            intent.setClass(this, SlideActivity.class);
            intent.putExtra("slideData", docUnit);
            intent.putExtra("currentPosition", position);
        } else {
            intent = new Intent(this, DetailPopupLightbox.class);
            intent.putExtra("imgUrls", urls);
            intent.putExtra("curerntPosition", position);
            intent.putExtra("relateDocs", (Serializable) docUnit.getBody().getRelatedDocs());
        }

        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        launchingOther = true;
    }

    // True only when the body has gallery slides and also non-empty text.
    private boolean hasSlides() {
        List slides = docUnit.getBody().getSlides();
        String text = docUnit.getBody().getText();
        return slides != null && slides.size() > 0 && !TextUtils.isEmpty(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The name and avatar are reloaded, so a login done in the launched screen shows up in new
        // comments.
        nickname = PreferenceStore.getInstance(this).get("nickname");
        nickname = TextUtils.isEmpty(nickname) ? "匿名" : nickname;
        userThumbnail = PreferenceStore.getInstance(this).get("thumbnails");
        launchingOther = false;
        // Request code 110 is the survey started by openSurvey.
        if (requestCode == 110) {
            refreshSurveyState();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The saved document is put back before super runs. With it, buttonOnClick's hasDocUnit
        // check passes without waiting for a new load.
        if (null != savedInstanceState) {
            channel = savedInstanceState.getParcelable("channel");
            docRequestId = savedInstanceState.getString("aid");
            relationClick = savedInstanceState.getBoolean("isRelationClick");
            docUnit = (DocUnit) savedInstanceState.getSerializable("unit");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    // Tells the page through athene.updata whether the first survey id has no type-1 record: 1
    // when unrecorded, 0 when recorded. It needs docUnit and a survey array.
    private void refreshSurveyState() {
        IfengWebView webView = getWebView();
        if (webView != null && docUnit.getBody().getSurvey().length > 0
                && !TextUtils.isEmpty(docUnit.getBody().getSurvey()[0])) {
            boolean updated = !SurveyVoteStore.hasRecord(activity, docUnit.getBody().getSurvey()[0], 1);
            webView.loadUrl("javascript:athene.updata('" + ((updated) ? 1 : 0) + "')");
        }
    }

    // Stores the unit first, so methods that read docUnit during binding see the new document.
    private void applyDocUnit(DocUnit unit) {
        this.docUnit = unit;
        detailView.bindDocBody(unit.getBody(), null, channel);
        bindWebView(unit);
    }

    private void bindWebView(DocUnit docUnit) {
        try {
            if (detailView != null) {
                loadWebContent((LoadableViewWrapper) detailView.getCurrentView(), docUnit);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            DebugLog.info("Detail", "" + e.getLocalizedMessage());
        }
    }

    private void showLoadFailed() {
        ((LoadableViewWrapper) detailView.getCurrentView()).showRetry();
    }

    final String getShareTitle() {
        return docUnit.getBody().getTitle();
    }

    // Uses the share url, then the wap url if that is empty. Subscription launches instead use a
    // fixed discovery share address built from the meta document id.
    final String getShareUrl() {
        String url = docUnit.getBody().getShareurl();
        url = TextUtils.isEmpty(url) ? docUnit.getBody().getWapurl() : url;
        url = "ifeng.news.action.subscription".equals(getIntent().getAction()) ? "http://share.newsapp.example/vampire/shareDiscovery?aid=" + docUnit.getDocumentIdfromMeta()
                + "&fromType=vampire" : url;
        return url;
    }

    /**
     * 分享文章
     */
    @Override
    protected void share() {
        String id = docUnit.getMeta().getDocumentId();
        if (channel != null && getString(R.string.channel_name_wemedia).equals(channel.getChannelName())) {
            id = "sub_" + docUnit.getBody().getDocumentId();
        }
        ShareHelper shareManager = new ShareHelper(this, new ShareHandler(this),
                getShareUrl(), getShareTitle(), getShareSummary(),
                getShareImages(3), id, StatisticUtil.StatisticPageType.article,
                BaseShareUtil.ArticleType.other);
        shareManager.setScreenShareVisible(true);
        shareManager.setScreenShareListener(this);
        shareManager.share(this);
    }

    // With no body images, the thumbnail is used when there is one. With fewer images than
    // expected, the body's own list is returned. Otherwise the first expectCount are copied.
    // Example: 5 images and expectCount 3 give the first 3; 2 images give both.
    private ArrayList<String> getShareImages(int expectCount) {
        ArrayList<String> mShareImages = new ArrayList<String>();
        ArrayList<String> shareImages = docUnit.getBody().getImages(this);
        int count = shareImages.size();
        if (count <= 0 && !TextUtils.isEmpty(docUnit.getBody().getThumbnail())) {
            mShareImages.add(docUnit.getBody().getThumbnail());
        } else if (expectCount > count) {
            mShareImages = shareImages;
        } else {
            for (int i = 0; i < expectCount; i++) {
                mShareImages.add(shareImages.get(i));
            }
        }
        return mShareImages;
    }

    // Uses the share summary trimmed to 20 characters plus "...", so a 25-character summary
    // becomes 23 characters. An empty summary uses the default string resource.
    final String getShareSummary() {
        String summary = "";
        if (docUnit != null && docUnit.getBody() != null) {
            summary = docUnit.getBody().getSharesummary();
        }
        if (!TextUtils.isEmpty(summary)) {
            if (summary.length() > 20) {
                summary = summary.substring(0, 20) + "...";
            }
        } else {
            summary = getResources().getString(R.string.detail_share_summary_default);
        }
        return summary;
    }

    /**
     * 收藏
     *
     * @return
     */
    public boolean toggleFavorite() {
        boolean success = false;
        if (!NetworkUtil.isConnected()) {
            NotifyDialogHelper.getInstance(this).show(R.drawable.toast_icon_warning, R.string.toast_no_network_title, R.string.toast_no_network_message);
        } else if (bottomToolbar.checkLogin(this, docId)) {
            favoriteButton.setClickable(false);
            String id = getDocumentKey();
            if (isCollected(id)) {
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("guid", PreferenceStore.getInstance().get("uid"));
                data.put("token", PreferenceStore.getInstance().get("token"));
                data.put("docid", id);
                removeCollection(data, true);
            } else {
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("guid", PreferenceStore.getInstance().get("uid"));
                data.put("token", PreferenceStore.getInstance().get("token"));
                data.put("data", buildCollectionData());
                addCollection(data);
            }
            success = true;
        }
        return success;
    }

    /**
     * 构建收藏data数据
     *
     * @return
     */
    private String buildCollectionData() {
        List<CollectionSyncBean> beanList = new ArrayList<CollectionSyncBean>();
        CollectionSyncBean bean = new CollectionSyncBean();
        bean.setTitle(docUnit.getBody().getTitle());
        bean.setDocid(getDocumentKey());
        bean.setType("doc");
        bean.setUrl(docRequestUrl);
        bean.setThumbnail(getCollectionThumbnail());
        beanList.add(bean);
        String data = "";
        try {
            data = new JsonSerializer().toJson(beanList);
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * 获取收藏图片
     *
     * @return
     */
    private String getCollectionThumbnail() {
        // The thumbnail passed at launch wins over the body thumbnail. A null result becomes "".
        String thumbnail = !TextUtils.isEmpty(thumbnailExtra) ? thumbnailExtra : docUnit.getBody().getThumbnail();
        if (thumbnail == null) {
            thumbnail = "";
        }
        return thumbnail;
    }

    @Override
    protected void onCollectSuccess() {
        super.onCollectSuccess();
        toastHelper.show(R.drawable.toast_icon_collect, R.string.collect_success_title, R.string.collect_success_message);
        setFavoriteIcon(true);
        // The global id set is updated, so other screens see the article as collected.
        CacheCleaner.collectedIds.add(getDocumentKey());
        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.store)
                .addId(docId)
                .addPty(StatisticUtil.StatisticPageType.article.toString())
                .addSrc(getIntent().getStringExtra("ifeng.page.attribute.src")).builder().runStatistics();

        favoriteButton.setClickable(true);
    }

    @Override
    protected void onCollectFail() {
        super.onCollectFail();
        favoriteButton.setClickable(true);
    }

    @Override
    protected void onUncollectSuccess() {
        super.onUncollectSuccess();
        toastHelper.show(R.drawable.toast_icon_uncollect, R.string.uncollect_success_title, R.string.uncollect_success_message);
        setFavoriteIcon(false);
        CacheCleaner.collectedIds.remove(getDocumentKey());

        favoriteButton.setClickable(true);
    }

    @Override
    protected void onUncollectFail() {
        super.onUncollectFail();
        favoriteButton.setClickable(true);
    }

    // Keeps ids that start with "imcp_" and prefixes all others with "sub_": "imcp_77" stays,
    // while "abc" becomes "sub_abc". A null id stays null. Favorites and read records share this
    // key.
    private String getDocumentKey() {
        String id = docUnit.getDocumentIdfromMeta();
        return id != null && !id.startsWith("imcp_") ? "sub_" + id : id;
    }

    private String getPlayerDocId() {
        return getDocumentKey();
    }

    // On back release, it first closes the input panel, then leaves landscape for portrait. Only
    // when neither applies does the key go to the default handling.
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inputPanel.getVisibility() == View.VISIBLE) {
                setInputPanel(false);
                consumed = true;
            } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                consumed = true;
            }
        }
        if (!consumed) {
            return super.onKeyUp(keyCode, event);
        }
        return consumed;
    }

    private void showImage(String callback, String url, String linkUrl) {
        loadAndShowImage(callback, url, docUnit, getWebView(), linkUrl);
    }

    // Shows a page image from the local cache, shows a placeholder, or hands a download to
    // uiHandler. If the document id fails UrlChecker's check, it returns without showing anything.
    private void loadAndShowImage(String callback, String url, DocUnit unit, WebView webView, String linkUrl) {

        if (DebugLog.ENABLED) {
            DebugLog.debug(this, "loadAndShowImage:" + url);
        }
        try {
            UrlChecker.checkDocId(unit.getDocumentIdfromMeta());
        } catch (Exception e) {
            if (DebugLog.ENABLED) {
                DebugLog.debug(this, "loadAndShowImage:" + e);
            }
            return;
        }

        // The image url is stripped to its pure form, and this form is used for the cache lookup
        // and the download. An empty pure url does nothing.
        String pureurl = ImageUrlUtil.getPureUrl(url);

        if (!TextUtils.isEmpty(pureurl)) {
            final String path = UrlChecker.getCachedPath(pureurl);
            if (!TextUtils.isEmpty(path)) {
                //本地有图，直接显示
                UrlChecker.showCachedImage(webView, callback, path, false);
            } else if (!"forceLoad".equals(linkUrl) && (PhotoModeUtil.getPhotoMode(this) != PhotoModeUtil.PhotoMode.VISIBLE_PATTERN || offlineMode) || !hasNetwork(this)) {
                //显示占位图
                UrlChecker.showPlaceholder(webView, callback, pureurl, true, !hasNetwork(this) ? "forceLoad" : linkUrl);
            } else {
                //交给handler下载图片
                Message msg = new Message();

                Bundle data = new Bundle();
                data.putSerializable("unit", unit);
                data.putSerializable("webView", (Serializable) webView);
                data.putString("imageUrl", pureurl);
                data.putString("callbackId", callback);
                msg.setData(data);
                // arg1 1 marks an image download for the handler. The bundle carries the unit, web
                // view, pure url and callback id.
                msg.arg1 = 1;
                uiHandler.sendMessage(msg);
            }
        }
    }

    private void setFavoriteIcon(boolean starred) {
        int id = starred ? R.drawable.detail_favorite_on : R.drawable.detail_favorite_off;
        favoriteButton.setImageResource(id);
    }

    private boolean hasDocUnit() {
        return docUnit != null;
    }

    // Maps the current font to the dialog index: big 0, small 2, anything else 1.
    public int getSelectedFontIndex() {
        int index = 1;
        FontSize fs = getFontSize();
        switch (fs) {
            case big:
                index = 0;
                break;
            case small:
                index = 2;
                break;
            default:
                break;
        }
        return index;
    }

    // Tells the page through athene.complete that the callback finished with 0. Failures are
    // ignored.
    private void notifySurveyComplete(String callback) {
        try {
            WebView webView = getWebView();
            if (webView != null) {
                webView.loadUrl("javascript:athene.complete('" + callback + "',0)");
            }
        } catch (Exception e) {
        }
    }

    private IfengWebView getWebView() {
        return (detailView != null) ? (IfengWebView) detailView.getWebView() : null;
    }

    // Requires a non-blank meta document id, a body, and body text that is neither blank nor just
    // "<p>". The offline path in loadDocument uses it to reject cached copies.
    private boolean isValidDoc(DocUnit docUnit) {
        return !TextUtils.isEmpty(docUnit.getDocumentIdfromMeta().trim())
                && docUnit.getBody() != null
                && !TextUtils.isEmpty(docUnit.getBody().getText().trim())
                && !docUnit.getBody().getText().trim().equals("<p>");
    }

    @Override
    public void onPageClose(int closeType) {
        onGesture(closeType);
    }

    @Override
    public void onGesture(int code) {
        // Gesture code 2 acts like the back key; other codes are ignored.
        if (code == 2) {
            onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        IfengWebView webView = getWebView();
        if (webView != null) {
            ImageView fullscreenImage = (ImageView) webView.findViewById(R.id.webview_fullscreen_button);
            // Landscape hides the toolbar, goes fullscreen and sets landscape, which makes
            // dispatchTouchEvent send every touch to the web view. Portrait undoes each step. The
            // fullscreen button icon follows the orientation.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                landscape = true;
                bottomToolbar.setVisibility(View.GONE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (fullscreenImage != null) {
                    fullscreenImage.setImageResource(R.drawable.detail_fullscreen_exit);
                }
            } else {
                landscape = false;
                bottomToolbar.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (fullscreenImage != null) {
                    fullscreenImage.setImageResource(R.drawable.detail_fullscreen_enter);
                }
            }
            // The change is passed to the web view, so the page and any video inside it can
            // adjust.
            webView.dispatchConfigurationChanged(newConfig);
        }
    }

    // Fetches the video address config as a string and hands it to VideoUrlListener with the play
    // parameters. With no connection, it only shows a toast.
    private void requestVideo(Context context, String url, int pos, int duration, int source, int adFlag) {
        if (NetworkUtil.isConnected()) {
            IfengNewsApp.getBeanLoader().load(new BeanLoadTask(AppConfig.videoUrl, new VideoUrlListener(this, url, duration, pos, adFlag, source, context),
                    String.class, ApiFactory.stringParser(), 257));
        } else {
            Toast.makeText(context, "暂时无法播放", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onKeywordClick(String keyword) {

        // The keyword statistic is built before the search opens and sent after it.
        ActionStatistic as = new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.keywd).addSw(keyword).builder();
        SearchNewsActivity.startSearch(this, keyword, docId);
        as.runStatistics();
    }

    @Override
    public void onRelationClick(Relation relation) {

        String type = relation.getType();
        // Relations of type doc__video open as plain documents.
        if ("doc__video".equals(type)) {
            type = "doc";
        }
        handleLink(type, relation.getUrl(), "", "editor_article");

    }

    @Override
    public void onChannelItemClick(ChannelItemBean bean) {

        handleLink(bean.getType(), bean.getLink().getUrl(), "", "relateDocs");
    }

    @Override
    public void onAdClick(AdMaterial material) {

        handleLink(material.getAdAction().getType(), material.getAdAction().getUrl(), "", "adv01");
    }

    @Override
    public void onTagClick(String keyword) {

        SearchNewsActivity.startChannelSearch(this, keyword, docId, StatisticUtil.TagId.t18.toString());
    }

    public void setSendingDisabled(boolean disabled) {
        this.sendingDisabled = disabled;
    }

    private void loadSurveyCarousel() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("select", "adCarousel");
        params.put("position", "10015305");
        EventReporter.request(params, surveyAdCallback);
    }

    /**
     * 加载调查结果广告
     */
    private void loadSurveyAd(String surveyResultBaseUrl) {
        WebView webView = getWebView();
        if (webView != null) {
            if (TextUtils.isEmpty(surveyResultBaseUrl)) {
                webView.loadUrl("javascript:setSurveyAd('')");
            } else {
                new Handler().postDelayed(new SurveyAdTask(this, webView, surveyResultBaseUrl), 400L);
            }
        }
    }

    final void clickAdMaterial() {
        if (adMaterial != null) {
            AdExposureReporter.sendTrackingUrls(adMaterial.getAdAction().getAsync_click());
        }
    }

    // Keeps each shown ad so onScreenEvent can report its exposure.
    @Override
    public void onAdShown(AdMaterial adMaterial) {
        if (null != adMaterial) {
            adMaterials.add(adMaterial);
        }

    }

    @Override
    public void onScreenEvent(int event) {
        // Event 1 reports an exposure for every collected ad. The list is not cleared, so each
        // event 1 reports all of them.
        if (event == 1) {
            for (AdMaterial adm : adMaterials) {
                AdExposureReporter.reportSimpleExposure(adm.getAdId(), adm.getPid(), adm.getAdAction().getPvurl());
            }
        }
    }

    // Script bridge that the bundled page calls. WebView runs these methods on a background
    // thread, so anything that touches views is posted to the UI thread through runOnUiThread.
    public static class JsInterface {
        public final DetailCopyActivity activity;

        JsInterface(DetailCopyActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void resize(float pHeight) {
            activity.runOnUiThread(new ResizeTask(this, pHeight));
        }

        @JavascriptInterface
        public void reload(String jsonString) {
            // With a document already bound, the reload runs as ReloadTask on the UI thread.
            // Without one, a full load (type 259) starts directly from this call.
            if (DetailCopyActivity.getDocUnit(activity) != null) {
                activity.runOnUiThread(new ReloadTask(this));
            } else {
                activity.loadDocument(true);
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
                // ACTION_DIAL only opens the dialer with the number filled in; an empty number
                // does nothing.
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
            // We-media articles share under "sub_" plus the body document id, and others under the
            // meta document id.
            String docId = DetailCopyActivity.getChannel(activity) != null
                    && activity.getString(R.string.channel_name_wemedia).equals(DetailCopyActivity.getChannel(activity).getChannelName())
                    ? "sub_" + DetailCopyActivity.getDocUnit(activity).getBody().getDocumentId() : documentId;
            ShareHelper helper = new ShareHelper(activity, new ShareHandler(activity), activity.getShareUrl(), activity.getShareTitle(),
                    activity.getShareSummary(), activity.getShareImages(3), docId,
                    StatisticUtil.StatisticPageType.article, BaseShareUtil.ArticleType.other);

            String ref = activity.getIntent().getStringExtra("ifeng.page.attribute.src");
            // Type 1 calls share(true, tags), type 2 calls share(false, tags), and type 3 uses the
            // default share. Any other type does nothing. The tags are t13 and the launch's src
            // extra.
            switch (type) {
                case 1:
                    helper.share(true, new String[]{StatisticUtil.TagId.t13.toString(), ref});
                    break;
                case 2:
                    helper.share(false, new String[]{StatisticUtil.TagId.t13.toString(), ref});
                    break;
                case 3:
                    helper.shareDefault(new String[]{StatisticUtil.TagId.t13.toString(), ref});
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
            // Returns 0 after showing a network-settings toast, or 1 when a network is available.
            if (!NetworkUtil.isNetworkAvailable()) {
                activity.toastHelper.show(R.drawable.cic_default_noconnect, R.string.check_net_work_settings_, R.string.check_the_network_Settings_);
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

            // Parsing stops at the first bad number, leaving that value and every later one at 0.
            try {
                viewHeight = (int) Float.parseFloat(pTitle);
                worldLeft = (int) Float.parseFloat(pVersion);
                worldTop = (int) Float.parseFloat(pActionType);
                viewWidth = activity.getResources().getDisplayMetrics().widthPixels - worldLeft * 2;
            } catch (Exception e) {

            }

            String preferredUrl = TextUtils.isEmpty(pVideoCate) ? pLiveUrl : pVideoCate;
            String playUrl;

            // Non-live videos use pVideoCate (or pLiveUrl when it is empty) only with HD enabled
            // on Wi-Fi, and pLiveUrl otherwise. Live streams always use pVideoCate.
            if (!"liveStream".equals(pSimId)) {
                playUrl = !AppConfig.hdVideoEnabled || !NetworkUtil.isWifi() ? pLiveUrl : preferredUrl;
            } else {
                playUrl = pVideoCate;
            }

            if (TextUtils.isEmpty(playUrl)) {
                activity.showToast("视频暂时不能播放哦");
            } else {
                activity.runOnUiThread(new PlayVideoTask(this, playUrl,
                        viewHeight, worldLeft, worldTop, viewWidth));
                // Marks the start of playback; finish reports the play duration from this time.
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
            // Image requests are queued rather than run here; the queue is read through
            // getPendingTasks.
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
            // Only the first request counts. Offline, HotCommentsTask runs after one second.
            // Online, loadCommentsDelayed schedules its own one-second delay on the main looper.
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
            // Returns 1 on a slow mobile network and 0 otherwise.
            return NetworkUtil.isSlowMobileNetwork() ? 1 : 0;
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
            // Requires a subscription on the bound document, and reads its category id.
            String subId = DetailCopyActivity.getDocUnit(activity).getBody().getSubscribe().getCateid();
            final boolean subscibe = LoginState.isSubscribed(subId);

            activity.runOnUiThread(new SubscribeCheckTask(this, callback, subscibe));
        }

        @JavascriptInterface
        public void addSubscribe(final String callback) {
            // A logged-in user with a uid toggles the subscription. Any other user is sent to the
            // login screen with request code 101.
            if (PreferenceStore.getInstance(activity).isLoggedIn()
                    && PreferenceStore.getInstance(activity).get("uid") != null) {

                String subId = DetailCopyActivity.getDocUnit(activity).getBody().getSubscribe().getCateid();//是否订阅过
                final boolean subscibe = LoginState.isSubscribed(subId);

                boolean addSubscribe;

                // Makes onDestroy run the login popup check after this change.
                activity.subscribeActive = true;

                ActionStatistic.Builder actionBuilder = new ActionStatistic.Builder();
                actionBuilder.addId(subId);

                // An existing subscription is removed and recorded as btnunsub. A missing one is
                // added and recorded as btnsub. The page callback then gets the new state.
                if (subscibe) {//已订阅再次点击，删除订阅
                    LoginState.removeSubscribe(subId, true);
                    addSubscribe = false;

                    actionBuilder.addType(StatisticUtil.StatisticRecordAction.btnunsub);

                } else {
                    LoginState.addSubscribe(subId, true);//未订阅,订阅
                    addSubscribe = true;

                    actionBuilder.addType(StatisticUtil.StatisticRecordAction.btnsub);
                }

                actionBuilder.builder().runStatistics();

                activity.runOnUiThread(new AddSubscribeTask(this, callback, addSubscribe));
            } else {//尚未登陆
                Intent intent = new Intent(activity, AccountLoginActivity.class);
                intent.putExtra("UserCenter", false);
                intent.putExtra("ifeng.page.attribute.ref", DetailCopyActivity.getDocId(activity));//传统计参数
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
            // Further submissions are ignored until panelOpen is reset through setPanelOpen.
            if (activity.panelOpen) {
                return;
            }

            DetailCopyActivity.setPanelOpen(activity, true);

            activity.runOnUiThread(new SubmitVoteTask(this, f, i, s));
        }

        @JavascriptInterface
        public boolean getSurveyed(String surveyId) {
            // 是否完成问卷
            return SurveyVoteStore.hasRecord(activity, surveyId, 1);
        }

        @JavascriptInterface
        public void surveySingleChoice(int topicId, final int resultId, final String choiceId) {
            // 添加单选
            List<SurveyResult> result = DetailCopyActivity.getDocUnit(activity).getBody().getSurveylist().get(topicId).getResult();
            if (result != null) {
                // 清除旧的结果
                java.util.Set<String> oldChoice = result.get(resultId).getResultArray().getUserChoice();
                // All choices are cleared. choiceId is added only when oldChoice has size 0.
                result.get(resultId).getResultArray().removeAllChoice();
                if (oldChoice.size() == 0) {
                    result.get(resultId).getResultArray().addChoice(choiceId);
                }
            }
        }

        @JavascriptInterface
        public void surveyMultiChoice(int topicId, final int resultId, boolean checked, final String choiceId) {
            // 添加多选
            List<SurveyResult> result = DetailCopyActivity.getDocUnit(activity).getBody().getSurveylist().get(topicId).getResult();
            if (result != null) {
                // An unchecked box removes choiceId and a checked one adds it.
                if (!checked) {
                    result.get(resultId).getResultArray().removeChoice(choiceId);
                } else {
                    result.get(resultId).getResultArray().addChoice(choiceId);
                }
            }
        }

        @JavascriptInterface
        public void submitSurveyData(String callback, String queryString, int type) {
            activity.runOnUiThread(new SubmitSurveyTask(this, callback, queryString, type));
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
            // An empty parameter, or a screen that is already finishing, does nothing.
            if (TextUtils.isEmpty(param) || activity.isFinishing()) {
                return;
            }

            activity.runOnUiThread(new JumpIfengVideoTask(this, param));
        }

        @JavascriptInterface
        public void surveyAdClick() {
            // Sends the click tracking urls of the ad stored through setAdMaterial, if one is
            // stored.
            activity.clickAdMaterial();
        }
    }
}
