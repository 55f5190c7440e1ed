/*
 * Shows one news card article in a full-screen page: the caller's cover image expands into a
 * collapsing app bar, the article body renders below in a recycler list, and comment, like and
 * share buttons animate in at the bottom. Loading runs in two stages through DocPreloader:
 * loadDocument asks for a cached copy through loadCallback, and refreshDocument fetches from the
 * network through refreshCallback, either right after a cache miss or when DetailHandler receives
 * message 3 while a cached copy is on screen. cachedDoc, docUnit and the fields filled by
 * bindDocFields are shared state that the share, comment, like and statistics helpers all read.
 * The first successful document creates one presenter by meta type via createPresenter, whose view
 * becomes the list header, while later network data only updates that presenter through
 * updateOnRefresh.
 */
package com.tortemex.news2.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.CardAdBean;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.ShareScreenCardBean;
import com.tortemex.news2.bean.module_list.EmptyData;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.new_comment.CommentListFragment;
import com.tortemex.news2.fragment.ShareScreenDialogFragment;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.NewShareInfoBean;
import com.tortemex.news2.share.SyncShareParamBean;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.LinearLayoutWithoutFocusManager;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;
import com.jaltavia.view.recyclerview.PageRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.PlayerController;
import unnamed.ReadingHistoryDbManager;
import unnamed.DocDetailParams;
import unnamed.DocShortItemPresenter;
import unnamed.DocContentView;
import unnamed.SurveyDetailComponent;
import unnamed.SurveyDetailContentView;
import unnamed.CardAdState;
import unnamed.FloatVideoController;
import unnamed.DocVideoController;
import unnamed.DocPreloader;
import unnamed.VideoUtils;
import unnamed.ChannelRecordManager;
import unnamed.AdManager;
import unnamed.ShareDialog2;
import unnamed.ShareDispatcher;
import unnamed.ShareParamFactory;
import unnamed.ShareHandler;
import unnamed.AdExposureReporter;
import unnamed.ClickThrottle;
import unnamed.DensityUtil;
import unnamed.DeviceInfoUtils;
import unnamed.EmptyUtils;
import unnamed.VoteUtils;
import unnamed.ErrorCodeUtils;
import unnamed.FontSizeUtil;
import unnamed.InfoFlowManager;
import unnamed.IntParser;
import unnamed.LinkRouter;
import unnamed.UrlBuilder;
import unnamed.AppSettings;
import unnamed.ViewUtils;
import unnamed.UserAccountPrefs;
import unnamed.ToastUtil;
import unnamed.WorkThreadHelper;
import unnamed.ValueConsumer;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.ExtendedImageRequest;
import unnamed.GlideImageOptions;
import unnamed.PreloadTaskQueue;
import unnamed.UrlEncoder;
import unnamed.NetworkUtil;
import unnamed.AppLogger;
import unnamed.DeviceUtil;
import unnamed.CacheItemState;
import unnamed.ImageOptions;
import unnamed.DrawableUtil;

/**
 * News card detail page.
 */
@NBSInstrumented
public class NewsCardDetailActivity extends BaseFragmentActivity implements View.OnClickListener, ShareDialog2.ScreenShareListener {

    /**
     * Scroll helper that the current presenter exposes as its sub component; setupScrollHelper
     * binds it to the float container and header and registers its scroll listener on detailList,
     * and it stays null when the presenter has none.
     */
    private DocVideoController scrollHelper;
    /**
     * Created in initPresenter around the presenter on first display, so it is null until a
     * document is shown; the lifecycle methods check for null before using it.
     */
    private PlayerController videoPlayer;
    /**
     * Shared parameter holder created in onCreate before any loading and passed to every
     * presenter; bindDocFields, prepareAds, setTopBanner, showDocument and recordPageStatistic
     * write into it, and toggleLike and buildCommentParam read values back.
     */
    private DocDetailParams statisticsHelper;
    /**
     * Presenter view used as the list header; showDocument adds it to detailList once, and it also
     * anchors the floating video scrolling in setupScrollHelper.
     */
    private View detailHeader;


    // presentation layer
    public SurveyDetailComponent detailPresenter;

    /**
     * Optional query from the launching intent; buildDocUrl appends it to the document URL and
     * recordVisit stores it with the reading history entry.
     */
    private String queryString;
    /**
     * Set by buildDocUrl to the document URL before the query is appended, then reused as the
     * article URL in comment parameters and reading history.
     */
    private String fullUrl = "";

    /**
     * Copies the launch extras into fields; initViews needs imageUrl and buildDocUrl needs
     * articleId, so this has to have run before onCreate reaches them. getStringExtra returns null
     * for an absent key, so a missing extra replaces field defaults such as linkType with null.
     */
    @Override
    public void initPageStatistic() {
        super.initPageStatistic();
        // Without an intent every field keeps its default value.
        if (getIntent() == null) {
            return;
        }

        queryString = (String) getExtra("extra.com.ifeng.news2.queryString");
        imageUrl = getIntent().getStringExtra("card_detail_img_url");
        articleId = getIntent().getStringExtra("extra.com.ifeng.news2.id");
        linkType = getIntent().getStringExtra("extra.com.ifeng.news.link.type");
        commentCount = getIntent().getStringExtra("card_detail_comment_num");
        shareCount = getIntent().getStringExtra("card_detail_share_num");
        articleType = getIntent().getStringExtra("extra.com.ifeng.news2.article_type");
        favoId = getIntent().getStringExtra("card_detail_favo_id");
        // pageBean is dereferenced without a null check in buildCommentParam, share and
        // recordPageStatistic, so those paths rely on the caller putting this extra.
        pageBean = (PageStatisticBean) getIntent().getSerializableExtra("action.com.ifeng.new2.page.statistic.bean");

    }

    /**
     * @param imgUrl   封面图url
     * @param id       文章id
     * @param pageBean PageStatisticBean
     */
    public static void start3(Context context, View view, String id, PageStatisticBean pageBean,
                              String imgUrl, String commentNum, String favoId, String shareNum,
                              String linkType, Channel channel, String articleType) {
        // Packs every argument under the keys initPageStatistic reads back; the channel is stored
        // as well.
        Intent intent = new Intent();
        intent.setClass(context, NewsCardDetailActivity.class);
        intent.putExtra("action.com.ifeng.new2.page.statistic.bean", pageBean);
        intent.putExtra("extra.com.ifeng.news2.channel", channel);
        intent.putExtra("extra.com.ifeng.news2.id", id);
        intent.putExtra("extra.com.ifeng.news.link.type", linkType);
        intent.putExtra("card_detail_img_url", imgUrl);
        intent.putExtra("card_detail_comment_num", commentNum);
        intent.putExtra("card_detail_share_num", shareNum);
        intent.putExtra("card_detail_favo_id", favoId);
        intent.putExtra("extra.com.ifeng.news2.article_type", articleType);
        if (context instanceof Activity) {
            // Devices matched by these two checks skip the shared-element transition and get a
            // plain slide-in animation instead.
            if (DeviceInfoUtils.hasSpecialScreen() || DeviceInfoUtils.isHuaweiVrDevice()) {
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Maps the tapped view to the shared element name, so the view carrying that
                    // transition name in this page animates from the card's position; the content
                    // transition feature requested in onCreate enables this.
                    ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, view, "share_view_tag");
                    // Started for a result with request code 1; finish always sets result code 2
                    // for the caller.
                    ActivityCompat.startActivityForResult((Activity) context, intent, 1, optionsCompat.toBundle());
                } else {
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            }
        } else {
            // A non-activity context has no window transition to run, so the intent starts with no
            // animation override.
            context.startActivity(intent);
        }
    }

    private ViewGroup rootView;
    private AppBarLayout appBarLayout;
    /**
     * Last vertical offset reported by the app bar; collapseAppBar reads it to push the bar back.
     */
    private int appBarOffset;
    /**
     * Set by onBackPressed; the offset listener finishes the activity once the app bar reports
     * offset 0 and then clears it, so the exit runs only after the bar is fully expanded.
     */
    private boolean exitRequested;

    private CoordinatorLayout coordinatorLayout;
    private LinearLayout floatContainer;
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView closeButton;
    private ConstraintLayout bottomContainer;
    private LinearLayout commentContainer;
    private LinearLayout likeContainer;
    private LinearLayout sendContainer;
    private TextView commentNum, likeNum, shareNum;
    private ImageView likeIcon;
    private ImageView topImage;

    /**
     * Paged recycler list holding the presenter header followed by the module items from
     * moduleAdapter.
     */
    private PageRecyclerView detailList;
    private boolean loading;
    /**
     * Becomes true when a network copy with a different update time replaced cached content;
     * DetailHandler then ignores message 3, so no further refresh or extras load follows.
     */
    private boolean contentUpdated;
    /**
     * Guards loadExtras so the recommendation, ad and empty cards are appended only once.
     */
    private boolean extrasLoaded;
    private boolean firstLoad = true;


    /** extra info get from extras. */
    private String articleId = "";
    /**
     * Default link type, replaced by the extra in initPageStatistic; passed to DocPreloader, page
     * statistics and the offline and update reports.
     */
    private String linkType = "carddoc";
    private String imageUrl;
    private String commentCount;
    private String shareCount;
    /**
     * Like count kept as a string; updateLikeState reloads it from the body and toggleLike changes
     * it by one.
     */
    private String praiseCount;
    private String articleType;
    private String favoId;


    /** extra info get from doc info. */
    private String docId;
    private String commentsUrl;
    private String title;
    /**
     * True only when the body's mini program status is exactly "1"; passed to the share dialog
     * together with miniProgramPath.
     */
    private boolean miniProgramEnabled;
    private String miniProgramPath;
    private String subscribeCateId;
    private String subscribeCateName;
    private String sourceName;
    private String subscribeType;
    private String updateTime;
    private String timestamp;
    /**
     * Article ad from the body's ad data, stored by prepareAds and handed to statisticsHelper.
     */
    private ChannelItemBean articleAd;

    /**
     * Document currently acted on: the network copy after refreshCallback succeeds, or cachedDoc
     * after a failed refresh. Most share and statistic getters null-check it and fall back to
     * empty values.
     */
    private DocUnit docUnit;

    private Channel channel;

    /**
     * Adapter for the module cards below the header; bindDocFields configures it before loadExtras
     * adds items.
     */
    private ModuleRecyclerAdapter moduleAdapter;

    private long loadTimestamp = 0;

    /**
     * Doc data loaded from cache.
     */
    private DocUnit cachedDoc = null;

    @SuppressLint("UseSparseArrays")
    Map<Integer, CardAdState> moduleCache = new HashMap<>();

    /**
     * Remember whether media was playing on pause.
     */
    private boolean wasPlaying = false;

    /**
     * Creates the shared statistics holder, enables content transitions, inflates the layout, then
     * builds the views and starts the cache stage of loading.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {

        // Starts performance tracing before anything else; activityCreateEndIns at the end of this
        // method closes it.
        NBSTraceEngine.startTracing(getClass().getName());

        statisticsHelper = new DocDetailParams();
        statisticsHelper.setAutoPlay(true);
        // Window features have to be requested before setContentView adds content; allowing
        // overlap lets the shared element enter while the previous screen is still leaving.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setAllowEnterTransitionOverlap(true);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail_activity_layout);

        // Views must exist before loadDocument, because the load callbacks animate the buttons and
        // set the adapter on detailList.
        initViews();
        loadDocument();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Finds and configures every view, sizes the cover image, loads it from cache and sets up the
     * list, with the enter transition held back until all of this is done.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initViews() {

        rootView = findViewById(R.id.newscard_root);
        appBarLayout = findViewById(R.id.news_detail_appbarlayout);
        // Only the offset value and the exit request are used here; reaching offset 0 after a back
        // press ends the activity with the reverse shared-element transition.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int total = appBarLayout.getTotalScrollRange();
                int ratio = Math.abs(verticalOffset);
                appBarOffset = verticalOffset;
                if (exitRequested && verticalOffset == 0) {
                    exitRequested = false;
                    ActivityCompat.finishAfterTransition(NewsCardDetailActivity.this);
                }
            }
        });
        coordinatorLayout = findViewById(R.id.coordinator_layout);
        floatContainer = findViewById(R.id.layout_video_float_container);
        collapsingToolbar = findViewById(R.id.video_play_collapsingToolbarLayout);

        closeButton = findViewById(R.id.card_close);
        // Close button and bottom bar start invisible; onResetRequested fades them in once loading
        // reports back, and onBackPressed hides them again before exit.
        closeButton.setAlpha(0);
        closeButton.setOnClickListener(this);
        bottomContainer = findViewById(R.id.card_detail_bottom_container);
        bottomContainer.setAlpha(0);

        commentContainer = findViewById(R.id.card_comment_container);
        commentContainer.setOnClickListener(this);
        commentNum = findViewById(com.calrebex.news.R.id.comment_num);

        likeContainer = findViewById(R.id.card_like_container);
        likeContainer.setOnClickListener(this);
        likeNum = findViewById(R.id.like_num);

        sendContainer = findViewById(R.id.card_send_container);
        sendContainer.setOnClickListener(this);
        shareNum = findViewById(R.id.share_num);

        likeIcon = findViewById(R.id.iv_card_detail_like);
        topImage = findViewById(R.id.top_iv);
        // Cover image spans the screen width at 1.3 times that height, e.g. a 1080 px wide screen
        // gives a 1080 by 1404 px image.
        CollapsingToolbarLayout.LayoutParams lparams = (CollapsingToolbarLayout.LayoutParams) topImage.getLayoutParams();
        lparams.width = DensityUtil.getScreenWidth(this);
        lparams.height = (int) (DensityUtil.getScreenWidth(this) * 1.3f);
        topImage.setLayoutParams(lparams);
        topImage.setOnClickListener(this);

        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        // Only SCROLL is set, so the collapsing bar scrolls off together with the list and returns
        // only when the list is scrolled back to its top.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Delays the shared-element enter animation until the cover image and list are
            // configured; startPostponedEnterTransition at the end of this method releases it.
            postponeEnterTransition();
        }

        // The cover is requested from cache only, so the transition never waits on a download; if
        // no cached copy exists the placeholder stays.
        ImageLoader.load((ImageRequest) new GlideImageOptions.Builder(this, imageUrl)
                .setCacheOnly(true)
                .setPlaceholder(R.drawable.small_video_default_img)
                .setTarget(topImage)
                .setDiskCacheStrategy(ImageOptions.DEFAULT)
                .build3());


        detailList = findViewById(R.id.detail_list);
        // Item prefetch, item animations and fading edges are turned off, and children are
        // recycled when the layout manager is detached.
        LinearLayoutWithoutFocusManager linearLayoutManager = new LinearLayoutWithoutFocusManager(this);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setItemPrefetchEnabled(false);
        detailList.setLayoutManager(linearLayoutManager);
        detailList.setItemAnimator(null);


        detailList.setFadingEdgeLength(0);
        detailList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // A view cache of 58 items keeps scrolled-off cards bound instead of rebinding them on
        // return.
        detailList.setItemViewCacheSize(58);


        initAdapter();


        // Releases the transition postponed above now that the views are in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startPostponedEnterTransition();
        }
    }


    /**
     * Only constructs the adapter with the activity lifecycle; bindDocFields later calls setup
     * once the statistic id is known.
     */
    private void initAdapter() {
        moduleAdapter = new ModuleRecyclerAdapter(getLifecycle());
    }


    /**
     * Resource loader instance.
     */
    private DocPreloader docLoader;
    /**
     * Preferred thumbnail for reading history; when empty, resolveThumbnail falls back to the body
     * thumbnail.
     */
    private String customThumbnail;

    /**
     * Cache and resource load callback.
     */
    private DocPreloader.PreloadCallback loadCallback = new DocPreloader.PreloadCallback() {
        // Cache stage result. A valid cached document is bound, shown with fromCache true and then
        // kept in cachedDoc; an exception while showing also falls back to onFail.
        @Override
        public void onLoaded(@NonNull DocUnit docUnit, boolean fromCache,
                               boolean ignoredFlag, String queryString) {
            if (ViewUtils.isActivityDestroyed(NewsCardDetailActivity.this)) {
                return;
            }
            // Animates the buttons in before any check, so they appear whether the cached copy is
            // used or not.
            onResetRequested();

            // An invalid cached document is treated like a cache miss, so onFail falls through
            // to a network refresh.
            if (!isValidDoc(docUnit)) {
                onFail();
                return;
            }
            bindDocFields(docUnit);
            try {
                showDocument(docUnit, queryString, true);
                // Set only after showDocument finished, since showDocument returns early when
                // cachedDoc is non-null and an earlier assignment would skip building the view.
                cachedDoc = docUnit;
            } catch (Exception e) {
                e.printStackTrace();
                // A failure while showing counts as a cache miss and falls back to the network
                // stage.
                onFail();
            }
        }

        @Override
        public void onFail() {
            if (ViewUtils.isActivityDestroyed(NewsCardDetailActivity.this)) {
                return;
            }
            onResetRequested();
            refreshDocument();

        }
    };
    private boolean adReported;
    /**
     * Starts the cache stage; cachedDoc is cleared first so the later network result knows no
     * cached copy is on screen yet.
     */
    private void loadDocument() {
        cachedDoc = null;
        String url = buildDocUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // This local URL, built by UrlBuilder from buildDocUrl's result, is what the loader
        // receives, while the field fullUrl keeps the unbuilt base URL.
        String fullUrl = UrlBuilder.buildUrl(this, url);
        if (docLoader == null) {
            // Loader created once per activity with the article id and link type, and reused by
            // refreshDocument.
            docLoader = new DocPreloader(articleId, linkType);
        }
        docLoader.loadCached(fullUrl, loadCallback);
    }


    /**
     * Network stage; relies on docLoader created by loadDocument. The second preload argument
     * tells the loader whether a cached copy is already displayed, and results arrive in
     * refreshCallback.
     */
    private void refreshDocument() {
        String url = buildDocUrl();
        if (TextUtils.isEmpty(url) && cachedDoc == null) {
            return;
        }
        String fullUrl = UrlBuilder.buildUrl(this, url);
        docLoader.preload(fullUrl, cachedDoc != null, refreshCallback);
    }

    /**
     * Network stage result. A valid document is bound and becomes docUnit. With no cached copy on
     * screen it is shown now and extras wait for message 3; with a cached copy the view is only
     * updated and extras are added directly. A deleted document shows the offline alert instead.
     */
    private DocPreloader.PreloadCallback refreshCallback = new DocPreloader.PreloadCallback() {
        @Override
        public void onLoaded(@NonNull DocUnit docUnit, boolean fromNetwork,
                               boolean ignoredFlag, String queryString) {
            if (ViewUtils.isActivityDestroyed(NewsCardDetailActivity.this)) {
                return;
            }

            // An invalid network document leaves whatever the cache stage displayed and clears
            // loading.
            if (!isValidDoc(docUnit)) {
                loading = false;
                return;
            }

            bindDocFields(docUnit);
            NewsCardDetailActivity.this.docUnit = docUnit;
            // Recomputed here because praiseCount now comes from the fresh body.
            updateLikeState();

            // First display happens here only when the cache stage showed nothing.
            if (cachedDoc == null) {
                showDocument(docUnit, queryString, false);
            }
            // Deleted documents stop here, before the loading flag and extras;
            // showOfflineAlert(true) also reports and recaches when a cached copy was shown.
            if (isDeleted(docUnit)) {
                showOfflineAlert(true);
                return;
            }

            loading = true;

            // Without a cached copy there is nothing to compare against; DetailHandler's message 3
            // later calls loadExtras with docUnit.
            if (cachedDoc == null) {
                return;
            }

            // Compares update times with the cached copy before the extras are appended.
            updateOnRefresh(docUnit);
            loadExtras(docUnit);
        }

        @Override
        public void onFail() {
            if (ViewUtils.isActivityDestroyed(NewsCardDetailActivity.this)) {
                return;
            }

            if (cachedDoc != null) {
                loading = true;

                docUnit = cachedDoc;
                updateLikeState();

                ToastUtil.show(NewsCardDetailActivity.this, getResources().getString(R.string.doc_detail_network_err));
                AppLogger.verbose(PreloadTaskQueue.TAG, "request doc data from server fail.");
                return;
            }
            loading = false;
        }
    };

    /**
     * Fades the three action buttons, close button and bottom bar in together over 500 ms, after
     * writing the comment and share counts; a count that is empty or parses to 0 leaves the text
     * view's existing text.
     */
    public void onResetRequested() {
        commentContainer.setAlpha(0);
        likeContainer.setAlpha(0);
        sendContainer.setAlpha(0);
        if (EmptyUtils.isNotEmpty(commentCount) && IntParser.parseInt(commentCount) != 0) {
            commentNum.setText(DeviceUtil.formatCount(IntParser.parseInt(commentCount)));
        }
        if (EmptyUtils.isNotEmpty(shareCount) && IntParser.parseInt(shareCount) != 0) {
            shareNum.setText(DeviceUtil.formatCount(IntParser.parseInt(shareCount)));
        }
        updateLikeState();

        // With a 1080 px wide screen startAltitude is 360, so comment slides in from 360 px to the
        // left, share from 360 px to the right, and like rises from 101 dp below.
        int width = DensityUtil.getScreenWidth(this);
        int startAltitude = width / 3;
        int likeY = DensityUtil.dp2px(101f);
        ObjectAnimator commentContainerX = ObjectAnimator.ofFloat(commentContainer, "alpha", 0, 1);
        ObjectAnimator commentContainerY = ObjectAnimator.ofFloat(commentContainer, "translationX", -startAltitude, 0);
        ObjectAnimator likeContainerX = ObjectAnimator.ofFloat(likeContainer, "alpha", 0, 1);
        ObjectAnimator likeContainerY = ObjectAnimator.ofFloat(likeContainer, "translationY", likeY, 0);
        ObjectAnimator sendContainerX = ObjectAnimator.ofFloat(sendContainer, "alpha", 0, 1);
        ObjectAnimator sendContainerY = ObjectAnimator.ofFloat(sendContainer, "translationX", startAltitude, 0);
        ObjectAnimator closeButtonAnim = ObjectAnimator.ofFloat(closeButton, "alpha", 0, 1);
        ObjectAnimator bottomContainerAnim = ObjectAnimator.ofFloat(bottomContainer, "alpha", 0, 1);
        AnimatorSet set = new AnimatorSet();
        // AnticipateOvershootInterpolator multiplies tension 3 by extra tension 2, giving 6, so
        // each view first backs off, then overshoots its end before settling.
        set.setInterpolator(new AnticipateOvershootInterpolator(3.0f, 2.f));
        set.playTogether(commentContainerX, commentContainerY, likeContainerX, likeContainerY, sendContainerX, sendContainerY, closeButtonAnim, bottomContainerAnim);
        set.setDuration(500);
        set.start();

    }

    /**
     * 设置喜欢状态
     */
    private void updateLikeState() {
        // Praise is reloaded from the body when a document is set; otherwise the current
        // praiseCount is reused as is.
        if (docUnit != null && docUnit.getBody() != null) {
            praiseCount = docUnit.getBody().getPraise();
        }

        // A like saved locally for favoId adds one to the server count and shows the liked icon,
        // e.g. body praise "12" displays as 13 formatted; a count of 0 leaves the previous text.
        if (VoteUtils.isDinged(favoId)) {
            praiseCount = String.valueOf(IntParser.parseInt(praiseCount) + 1);
            likeIcon.setImageResource(R.drawable.icon_card_detail_liked);
        }
        if (IntParser.parseInt(praiseCount) != 0) {
            likeNum.setText(DeviceUtil.formatCount(IntParser.parseInt(praiseCount)));
        }
    }

    /**
     * On Lollipop and above the page does not finish at once: it scrolls the list to the top,
     * expands the app bar and hides the bottom controls, and the offset listener in initViews
     * finishes with the reverse transition when the bar reaches offset 0. Older versions finish
     * directly.
     */
    @Override
    public void onBackPressed() {
        exitRequested = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (detailList.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) detailList.getLayoutManager();
                detailList.stopScroll();
                // Stops any fling first so the jump to position 0 is not overridden by ongoing
                // scrolling.
                linearLayoutManager.scrollToPositionWithOffset(0, 0);
            }
            collapseAppBar();
            closeButton.setAlpha(0);
            bottomContainer.setAlpha(0);
            return;
        }
        finish();

    }

    /**
     * Expands the app bar; returns early when the bar has no behavior attached.
     */
    private void collapseAppBar() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        if (behavior == null) {
            return;
        }
        appBarLayout.setExpanded(true);
        // A positive stored offset is pushed back through the behavior directly.
        if (appBarOffset > 0) {
            behavior.setTopAndBottomOffset(-appBarOffset);
        }
    }

    /**
     * Result code 2 goes to the caller that started this page for a result in start3.
     */
    @Override
    public void finish() {
        setResult(2);
        super.finish();
    }

    /**
     * Tapping the cover image acts like the close button and starts the animated exit.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.card_close:
            case R.id.top_iv:
                onBackPressed();
                break;
            case R.id.card_comment_container:
                openComments();
                break;
            case R.id.card_like_container:
                // Rapid repeated like taps are dropped; the instrumentation exit call is still
                // made before returning, so enter and exit stay paired.
                if (ClickThrottle.isThrottled()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                toggleLike();

                break;
            case R.id.card_send_container:
                share();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Toggles the like for favoId. Logged-out users get the login dialog and no count change.
     * Logged-in users flip between liked and not liked, updating praiseCount, the local like
     * cache, the server report, the icon and an action statistic; e.g. count "7" becomes "8" on
     * like and back to "7" on unlike.
     */
    private void toggleLike() {
        if (docUnit == null || docUnit.getBody() == null) {
            return;
        }
        // Likes are keyed by favoId, so without one nothing happens.
        if (EmptyUtils.isEmpty(favoId)) {
            return;
        }
        String docId = docUnit.getBody().getDocumentId();

        if (!UserAccountPrefs.getInstance().isLoggedIn()) {
            Extension extension = new Extension();
            extension.setType("login_dialog");
            extension.getPageStatisticBean().setRef("");
            // Opens the login dialog extension with request code 1000.
            LinkRouter.openExtensionInChannelForResult(this, extension, 1, null, 1000);
        } else {
            if (VoteUtils.isDinged(favoId)) {
                int votedNums = IntParser.parseInt(praiseCount);
                // The shown count never goes below zero; from "0" an unlike keeps 0 but still
                // clears the cache and reports.
                if (votedNums > 0) {
                    -- votedNums;
                    praiseCount = String.valueOf(votedNums);
                    // The raw number is written here, while updateLikeState writes the formatted
                    // count.
                    likeNum.setText(praiseCount);
                }
                VoteUtils.removeDingCache(favoId);
                VoteUtils.reportCai(favoId);
                ImageLoader.load(new ExtendedImageRequest.ExtendedBuilder(this, DrawableUtil.getResourceUri(R.drawable.card_news_cancel_like))
                        .setTarget(likeIcon)
                        .setSizeHint(1)
                        .createRequest());

                ActionStatistic
                        .newActionStatistic()
                        .addId(getStatisticId(docUnit))
                        .addPty(StatisticUtil.StatisticPageType.article.toString())
                        .addType(StatisticUtil.StatisticRecordAction.dislikecard.toString())
                        .start();
            } else {
                praiseCount = String.valueOf(IntParser.parseInt(praiseCount) + 1);
                likeNum.setText(praiseCount);
                // Sends the vote with the video URL and subtitle collected in statisticsHelper and
                // the body's static id.
                VoteUtils.doVoteWithSource(docId,
                        favoId,
                        "ding",
                        statisticsHelper.getVideoUrl(),
                        statisticsHelper.getSubtitle(),
                        docUnit.getBody().getStaticId(),
                        StatisticUtil.TagId.t_vote.toString(),
                        getPageType().toString(),
                        "doc",
                        false);
                VoteUtils.saveDing(favoId);
                VoteUtils.reportDing(favoId);

                ImageLoader.load(new ExtendedImageRequest.ExtendedBuilder(this, DrawableUtil.getResourceUri(R.drawable.cardnews_like))
                        .setTarget(likeIcon)
                        .setSizeHint(1)
                        .createRequest());

                ActionStatistic
                        .newActionStatistic()
                        .addId(getStatisticId(docUnit))
                        .addPty(StatisticUtil.StatisticPageType.article.toString())
                        .addType(StatisticUtil.StatisticRecordAction.likecard.toString())
                        .start();
            }
        }
    }

    /**
     * Opens the comment list as a new top-level comment with no reply target, using parameters
     * from buildCommentParam.
     */
    private void openComments() {
        CommentParamBean commentParamBean = buildCommentParam();
        commentParamBean.setReplyingComment(null);
        commentParamBean.setRefTag(StatisticUtil.TagId.t86.toString());
        CommentListFragment.newInstance(channel, commentParamBean, 1f, getFhtId2()).show(getSupportFragmentManager(), "comment");
    }

    /**
     * Empty string when the document, body or subscribe info is missing.
     */
    private String getFhtId2() {
        return (docUnit != null && docUnit.getBody() != null && docUnit.getBody().getSubscribe() != null ? docUnit.getBody().getSubscribe().getFhtId() : "");
    }

    /**
     * Assembles comment parameters from fields set by bindDocFields and values from docUnit,
     * pageBean and statisticsHelper; article type falls back to the normal-article abbreviation
     * and channel id to an empty string. pageBean must be non-null.
     */
    public CommentParamBean buildCommentParam() {
        String ext = null;
        String src = null;
        String thumbnail = null;
        String channelId = channel != null ? channel.getId() : "";

        if (docUnit != null && docUnit.getBody() != null) {
            if (docUnit.getBody().getSubscribe() != null) {
                src = docUnit.getBody().getSubscribe().getCateid();
            }
            ext = docUnit.getBody().getCommentsExt();
            thumbnail = docUnit.getBody().getThumbnail();
        }

        return CommentParamBean.newCommentParamBean()
                .articleId(docId)
                .articleType(!TextUtils.isEmpty(articleType) ? articleType : StatisticUtil.ArticleType.NORMAL_ARTICLE.getAbbreviation())
                .articleUrl(fullUrl)
                .addShareUrl(getShareUrl())
                .addNewShareInfoBean(docUnit != null && docUnit.getBody() != null ? docUnit.getBody().getShareInfo() : null)
                .title(title)
                .commentURL(commentsUrl)
                .ext(ext)
                .channelId(channelId)
                .wemediaInfo(subscribeCateId, subscribeCateName, subscribeType)
                .commentVerify(channelId)
                .staID(statisticsHelper.getChannelId())
                .recomToken(pageBean.getRecomToken())
                .simID(pageBean.getSimid())
                .src(src)
                .addRefType(pageBean.getReftype())
                .addPageType(getPageType().toString())
                .addPageRef(statisticsHelper.getDocUrl())
                .addRefShowType(pageBean.getShowtype())
                .addDocThumbnail(thumbnail)
                .build();
    }

    /**
     * show share dialog
     */
    protected void share() {
        // Needs network and a document with meta; otherwise shows the no-network toast or does
        // nothing.
        if (NetworkUtil.isNetworkAvailable()) {
            if (docUnit == null || docUnit.getMeta() == null) {
                return;
            }
            NewShareInfoBean articlesShareInfoBean = docUnit.getBody().getShareInfo();
            if (articlesShareInfoBean != null) {
                // The share info is tagged with the document's meta type before the dialog
                // receives it.
                articlesShareInfoBean.setType(docUnit.getMeta().getType());
            }
            // Up to three images from getShareImages go to the dialog, along with mini program
            // data and the document id.
            ShareDialog2 shareDialog = new ShareDialog2(this, new ShareHandler(this), getShareUrl(),
                    getShareTitle3(), getShareSummary(), getShareImages(3), docUnit.getBody().getStaticId(),
                    getPageType(), BaseShareUtil.ArticleType.other, StatisticUtil.TagId.t86,
                    channel, pageBean.getRecomToken(), pageBean.getSimid(), buildSyncShareParam(), articlesShareInfoBean,
                    miniProgramEnabled,
                    miniProgramPath, docUnit.getBody().getDocumentId(), WeiboContentType.doc);
            // Enables the screen share option, whose click comes back to screenShareClick.
            shareDialog.setScreenShareVisible(true);
            shareDialog.setScreenShareListener(this);
            shareDialog.setSkipPrompt(true);
            shareDialog.showShareDialog(this);

        } else {
            ToastUtil.getInstance(this).showNoNetwork();
        }
    }


    /**
     * For short articles with a DocShortItemPresenter, captures its share view as a bitmap and
     * shows it in a dialog fragment; every other case packs card, sync and share info into a
     * bundle and routes to the screen share page through an extension.
     */
    @Override
    public void screenShareClick() {
        //截屏分享
        if (isShortArticle()) {
            if (detailPresenter instanceof DocShortItemPresenter) {
                DocShortItemPresenter docShortItemPresenter = (DocShortItemPresenter) detailPresenter;
                // Hidden while the view is captured and made visible again after the dialog is
                // shown.
                docShortItemPresenter.setVisible(false);
                View view = docShortItemPresenter.getShareView();
                Bitmap bitmap = DeviceUtil.captureView(view, true);
                if (bitmap != null) {
                    ShareScreenDialogFragment shareScreenDialogFragment = new ShareScreenDialogFragment(bitmap, docUnit, channel,
                            IntParser.parseInt(commentCount), DeviceUtil.isViewTall(view));
                    shareScreenDialogFragment.show(getSupportFragmentManager(), "");
                    docShortItemPresenter.setVisible(true);
                }
                return;
            }
        }

        ShareScreenCardBean shareScreenCardBean = new ShareScreenCardBean();
        shareScreenCardBean.logo = getSubscribeLogo();
        shareScreenCardBean.honorImg = getHonorImg3();
        shareScreenCardBean.honorNightImg = getHonorImgNight3();
        shareScreenCardBean.catename = getCateName();

        shareScreenCardBean.shareUrl = getShareUrl();
        shareScreenCardBean.shareTitle = docUnit.getBody().getShareTitle();
        shareScreenCardBean.shareDesc = docUnit.getBody().getSharesummary();
        shareScreenCardBean.documentId = docUnit.getBody().getDocumentId();
        shareScreenCardBean.shareImageUrl = getShareImageUrl();
        shareScreenCardBean.currentType = 12;
        shareScreenCardBean.isWeMedia = isWeMedia();
        shareScreenCardBean.mChannel = channel;
        shareScreenCardBean.wbContentId = docUnit.getBody().getDocumentId();
        if (docUnit.getBody().getSubscribe() != null) {
            shareScreenCardBean.src = docUnit.getBody().getSubscribe().getCateid();
        }

        // The bundle carries the card bean, sync share params from ShareParamFactory and the
        // body's share info under these three keys.
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.tortemex.news2.activity.card_share_info", shareScreenCardBean);
        bundle.putSerializable("com.tortemex.news2.activity.sync_share_param_info", ShareParamFactory.getInstance().createShareParam(docUnit));
        bundle.putSerializable("com.tortemex.news2.activity.share_param_info", docUnit.getBody().getShareInfo());
        Extension extension = new Extension();
        extension.setType("typeShareScreenNewActivity");
        LinkRouter.openExtensionInChannelWithBundle(this, extension, 0, channel, bundle);

    }


    /**
     * Null when the body or share info is missing; docUnit itself has to be set.
     */
    private String getShareImageUrl() {
        return docUnit.getBody() == null || docUnit.getBody().getShareInfo() == null ? null : docUnit.getBody().getShareInfo().getCardPluginPic();
    }
    /**
     * Only meta type "short" counts; a missing meta gives false.
     */
    private boolean isShortArticle() {
        String type = docUnit != null && docUnit.getMeta() != null ? docUnit.getMeta().getType() : null;
        return TextUtils.equals(type, "short");
    }

    /**
     * This and the next three getters return the matching subscribe field, or an empty string when
     * any level is missing.
     */
    private String getSubscribeLogo() {
        return docUnit != null && docUnit.getBody() != null && docUnit.getBody().getSubscribe() != null ? docUnit.getBody().getSubscribe().getLogo() : "";
    }

    private String getHonorImg3() {
        return docUnit != null && docUnit.getBody() != null && docUnit.getBody().getSubscribe() != null ? docUnit.getBody().getSubscribe().getHonorImg() : "";
    }

    private String getHonorImgNight3() {
        return docUnit != null && docUnit.getBody() != null && docUnit.getBody().getSubscribe() != null ? docUnit.getBody().getSubscribe().getHonorImgNight() : "";
    }

    private String getCateName() {
        return docUnit != null && docUnit.getBody() != null && docUnit.getBody().getSubscribe() != null ? docUnit.getBody().getSubscribe().getCatename() : "";
    }

    /**
     * True for subscribe types "zmt", "weMedia" and "vampire"; false when any level is missing.
     */
    private boolean isWeMedia() {
        boolean isWeMedia = false;
        if (docUnit != null && docUnit.getBody() != null && docUnit.getBody().getSubscribe() != null) {
            String type = docUnit.getBody().getSubscribe().getType();
            if (TextUtils.equals("zmt", type) ||
                    TextUtils.equals("weMedia", type) || TextUtils.equals("vampire", type)) {
                isWeMedia = true;
            }
        }
        return isWeMedia;
    }

    /**
     * Uses the launch id extra as the fht id for the sync share parameters.
     */
    private SyncShareParamBean buildSyncShareParam() {
        String fhtId = (String) getExtra("extra.com.ifeng.news2.id");
        return ShareParamFactory.getInstance().createShareParamForDocUnit(docUnit, fhtId);
    }

    /**
     * A non-empty body thumbnail is the only image; otherwise the first i body images, or the
     * whole body list when it has fewer than i. E.g. with no thumbnail and i 3, five images give
     * the first three and two images give both.
     */
    private ArrayList<String> getShareImages(int i) {
        ArrayList<String> images = new ArrayList<>();
        ArrayList<String> shareImages = docUnit.getBody().getImages(this);
        int size = shareImages.size();
        String thumb = !TextUtils.isEmpty(docUnit.getBody().getThumbnail()) ? docUnit.getBody().getThumbnail() : null;
        if (!TextUtils.isEmpty(thumb)) {
            images.add(thumb);
            return images;
        }
        if (i > size) {
            return shareImages;
        }
        for (int k = 0; k < i; k++) {
            images.add(shareImages.get(k));
        }
        return images;
    }

    /**
     * Summary cut to 40 characters plus "...", e.g. a 50-character summary becomes 43 characters;
     * an empty summary uses the default share text resource.
     */
    private String getShareSummary() {
        String desc = docUnit != null && docUnit.getBody() != null ? docUnit.getBody().getSharesummary() : "";
        if (!TextUtils.isEmpty(desc)) {
            return desc.length() > 40 ? desc.substring(0, 40) + "..." : desc;
        }
        return getResources().getString(R.string.share_text_from_default);
    }

    /**
     * Null when no document body is loaded.
     */
    private String getShareUrl() {
        if (docUnit != null && docUnit.getBody() != null) {
            return docUnit.getBody().getShareurl();
        }
        return null;
    }

    private String getArticleTitle() {
        String title = null;
        if (docUnit != null && docUnit.getBody() != null) {
            title = docUnit.getBody().getTitle();
        }
        return title;
    }

    /**
     * Passes the share title first and the article title second to ShareDispatcher.firstNonEmpty;
     * null without a body.
     */
    private String getShareTitle3() {
        if (docUnit != null && docUnit.getBody() != null) {
            return ShareDispatcher.firstNonEmpty(docUnit.getBody().getShareTitle(), getArticleTitle());
        }
        return null;
    }

    /**
     * Builds the page once: creates the presenter, then, for a non-deleted document with a body,
     * records the read, sends page statistics, binds the header, attaches the adapter and logs the
     * visit in reading history.
     */
    private void showDocument(DocUnit docUnit, String url, boolean fromCache) {
        // 已缓存在弹层展示过，则不再初始化视图
        if (cachedDoc != null) {
            return;
        }

        // The loader callbacks can arrive after the activity is gone.
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        // Runs before the body check, so a presenter and player exist even for a document without
        // body; initPresenter does nothing if one already exists.
        initPresenter(docUnit);

        if (docUnit == null || docUnit.getBody() == null) {
            return;
        }
        if (isDeleted(docUnit)) {
            // A deleted document from the cache only shows the alert, while one from the network
            // also reports and recaches through isOverride.
            showOfflineAlert(!fromCache);
            return;
        }

        // Records both the document id and the detail channel id as read.
        IfengNewsApp.getInstance().getRecordUtil().addRecord(docUnit.getDocumentIdfromMeta());
        ChannelRecordManager.getInstance().record(statisticsHelper.getDetailChannel().getId());

        recordPageStatistic(docUnit);

        // The callback's query string argument arrives here as url and is stored as the referrer.
        statisticsHelper.setReferrer(url);
        if (detailPresenter instanceof DocContentView) {
            ((DocContentView) detailPresenter).setLoaded(fromCache);
        }
        // The header is added only once, even if this point is reached again.
        if (detailPresenter != null && detailHeader != null) {
            detailPresenter.bind();
            if (!detailList.containsHeaderView(detailHeader)) {
                detailList.addHeaderView(detailHeader);
            }
        }
        // Attaches moduleAdapter, which loadExtras fills later.
        detailList.setAdapter(moduleAdapter);
        moduleAdapter.notifyDataSetChanged();
        logDocumentVisit(docUnit);
    }



    /**
     * Collects user, device, id and URL on the calling thread, then writes the history entry on a
     * worker thread; userId stays null when logged out.
     */
    private void logDocumentVisit(DocUnit docUnit) {
        if (docUnit == null) {
            return;
        }
        String userId = null;
        if (UserAccountPrefs.getInstance().isLoggedIn()) {
            userId = UserAccountPrefs.getInstance().getString("uid");
        }
        String deviceId = DeviceUtil.getDeviceId(this);
        String docId = docUnit.getDocumentIdfromMeta();
        String docUrl = fullUrl;
        String finalUserId = userId;
        // userId is reassigned above, so it is copied into a final local that the lambda can
        // capture.
        WorkThreadHelper.INSTANCE.doInWorkThread((consumer, itemState) ->
                recordVisit(docId, docUrl, docUnit, deviceId, finalUserId, consumer, itemState));
    }

    /**
     * Inserts one "doc" reading history row dated now, with the body title, resolved thumbnail,
     * source name and the launch query string.
     */
    private void recordVisit(String docId, String url, DocUnit docUnit, String deviceId, String userId, ValueConsumer consumer, CacheItemState itemState) {
        ReadingHistoryDbManager.Companion.getInstance().insertRecord(
                docId,
                url,
                docUnit.getBody().getTitle(),
                "doc",
                new Date(),
                deviceId,
                userId,
                "",
                resolveThumbnail(docUnit),
                sourceName,
                "0",
                "0",
                queryString
        );
    }

    /**
     * Any exception, such as a missing body, yields an empty string.
     */
    private String resolveThumbnail(DocUnit docUnit) {
        try {
            String thumbnail = TextUtils.isEmpty(customThumbnail)
                    ? docUnit.getBody().getThumbnail()
                    : customThumbnail;
            return thumbnail == null ? "" : thumbnail;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds and sends the page view statistic; needs docId from bindDocFields. The ref comes from
     * pageBean, defaults to "sy", becomes the channel id when the channel has one, and becomes
     * "push" when the channel's id is empty and pageBean has no ref.
     */
    private void recordPageStatistic(DocUnit docUnit) {
        if (TextUtils.isEmpty(docId) || docUnit == null) {
            return;
        }
        String src = null;
        if (docUnit.getBody() != null && docUnit.getBody().getSubscribe() != null) {
            src = docUnit.getBody().getSubscribe().getCateid();
        }
        String tag = pageBean.getTag();
        String rnum = pageBean.getRnum();
        String sw = pageBean.getSw();
        String ref = pageBean.getRef();
        // e.g. an empty pageBean ref with a null channel leaves ref "sy".
        if (TextUtils.isEmpty(ref)) {
            ref = "sy";
        }
        // For the push codes matched here the document is also marked read in the push database.
        if (ErrorCodeUtils.isOtherCode(AppConfig.pushCode)) {
            IfengNewsApp.getInstance().getPushDBUtil().markRead(docId);
        }
        if (channel != null) {
            String channelId = channel.getId();
            if (!TextUtils.isEmpty(channelId)) {
                // Channels named like the sub page type send an empty sw; others resend pageBean's
                // sw.
                if (TextUtils.equals(StatisticUtil.StatisticPageType.sub.toString(), channel.getName())) {
                    sw = "";
                } else {
                    sw = pageBean.getSw();
                }
                ref = channelId;
            } else if (TextUtils.isEmpty(pageBean.getRef())) {
                ref = "push";
            }
        }
        // The tag is encoded and then prefixes rnum, e.g. tag "t" and rnum "3" give rnum "t_3";
        // without a tag rnum stays as is.
        if (!TextUtils.isEmpty(tag)) {
            tag = UrlEncoder.encodeSafe(tag);
        }
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(rnum)) {
            rnum = tag + "_" + rnum;
        }

        // The id prefers the body's static id through getStatId.
        builtPageBean.setId(getStatId());
        builtPageBean.setRef(ref);
        builtPageBean.setType(linkType);
        builtPageBean.setTag(tag);
        builtPageBean.setSrc(src);
        builtPageBean.setRnum(rnum);
        builtPageBean.setSw(sw);
        builtPageBean.setReftype(pageBean.getReftype());
        builtPageBean.setShowtype(pageBean.getShowtype());

        PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start();
        // The final ref is stored as doc URL in statisticsHelper, which buildCommentParam sends as
        // page ref.
        statisticsHelper.setDocUrl(builtPageBean.getRef());
    }

    /**
     * Meta type "survey" maps to the survey page type; every other or missing type maps to
     * article.
     */
    private StatisticUtil.StatisticPageType getPageType() {
        StatisticUtil.StatisticPageType type = StatisticUtil.StatisticPageType.article;
        String docType = docUnit != null && docUnit.getMeta() != null ? docUnit.getMeta().getType() : null;
        if (TextUtils.isEmpty(docType)) {
            return type;
        }
        switch (docType) {
            case "survey":
                type = StatisticUtil.StatisticPageType.survey;
                break;
        }
        return type;
    }

    /**
     * Applies a network copy over the cached one already shown, only for DocContentView presenters
     * and only when the body update times differ; matching times change nothing.
     */
    private void updateOnRefresh(DocUnit docUnit) {
        if (docUnit == null || cachedDoc == null) {
            return;
        }
        if (!(detailPresenter instanceof DocContentView)) {
            return;
        }
        DocBody newBody = docUnit.getBody();
        if (newBody == null) {
            return;
        }
        DocBody oldBody = cachedDoc.getBody();
        if (oldBody == null) {
            return;
        }

        if (TextUtils.equals(newBody.getUpdateTime(), oldBody.getUpdateTime())) {
            return;
        }
        // Once set, message 3 in DetailHandler no longer triggers a refresh or extras.
        contentUpdated = true;

        if (!isDeleted(docUnit)) {
            if (offlineAlertView != null) {
                offlineAlertView.setVisibility(View.GONE);
            }
        }
        ((DocContentView) detailPresenter).updateUnit(docUnit);
        setupScrollHelper(detailPresenter);
        if (docLoader != null) {
            // Reports the update and caches the new copy when it differs from the cached one.
            docLoader.reportUpdate(docId, linkType);
            docLoader.cacheIfChanged(cachedDoc, docUnit);
        }
    }

    /**
     * Creates the presenter once; later calls return at once, so the presenter type is fixed by
     * the first document shown.
     */
    private void initPresenter(DocUnit docUnit) {
        if (detailPresenter != null) {
            return;
        }
        // Article width and font sizes from current settings are written into the body before the
        // presenter is built from it.
        if (docUnit != null && docUnit.getBody() != null) {
            docUnit.getBody().setArticleWidth(AppConfig.articleWidth);
            docUnit.getBody().setFontSize(VideoUtils.getFontSizeSetting(this).toString(),
                    FontSizeUtil.getTitleFontSize(this),
                    FontSizeUtil.getContentFontSize(this), FontSizeUtil.getSmallFontSize(this),
                    FontSizeUtil.getCaptionFontSize(this), FontSizeUtil.getNoteFontSize(this));
        }
        detailPresenter = createPresenter(docUnit);
        // The player is created even when the presenter is null, so it is null only before the
        // first display.
        videoPlayer = new PlayerController(detailPresenter);
        if (detailPresenter == null) {
            return;
        }
        // The presenter's view becomes the header that showDocument adds to the list.
        detailHeader = detailPresenter.getView2();
        setupScrollHelper(detailPresenter);
    }


    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();


        if (wasPlaying && videoPlayer != null) {
            videoPlayer.pause();
        }
        if (videoPlayer != null) {
            videoPlayer.setMuted(true);
        }

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onPause() {
        super.onPause();


        if (videoPlayer != null) {
            wasPlaying = videoPlayer.isPlaying();
            videoPlayer.start();

            videoPlayer.setMuted(false);
        } else {
            wasPlaying = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        // Drops pending messages such as message 3 so none reach the activity after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();


        // Stops playback whenever the page is no longer visible.
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
    }

    /**
     * Setup scroll handling for media plugin and presenter.
     */
    private void setupScrollHelper(SurveyDetailComponent presenter) {
        // Every listed object must exist, so this does nothing before initViews and initPresenter
        // have run or when pageBean is missing.
        if (presenter == null || pageBean == null || floatContainer == null
                || detailHeader == null || detailList == null) {
            return;
        }

        scrollHelper = presenter.getSubComponent();
        if (scrollHelper == null) {
            return;
        }
        scrollHelper.setRefType2(pageBean.getReftype());
        // Taps on the floating video scroll the list back toward the video position inside the
        // header.
        scrollHelper.bindList(floatContainer, detailHeader, new FloatVideoController.FloatVideoListener() {
            @Override
            public void onFloatClick(int id) {
                if (detailHeader == null) {
                    return;
                }
                detailList.stopScroll();
                int position = detailList.getFirstVisiblePosition();
                // The scroll waits 100 ms after the fling is stopped and uses the first visible
                // position read before the wait.
                detailList.postDelayed(() -> scrollToFloatPosition(position, 0, id), 100);
            }

            @Override
            public void onFloatSlide(int id, int position, boolean isOverScroll) {

            }

            @Override
            public void onFloatSlideStep(int id, int position, boolean isPlaying) {

            }

            // id is used as a vertical pixel position in the header, plus 140 dp of extra
            // distance. Past position headerCount + 1, with a 2000 px header, id 600 and 420 px
            // extra at density 3, it scrolls up 1820 px; otherwise with header top -100 it scrolls
            // down 600 - 100 - 420 = 80 px.
            private void scrollToFloatPosition(int position, int headerCount, int id) {
                int overScroll = DensityUtil.dp2px(140f);
                if (position > headerCount + 1) {
                    int dy = detailHeader.getHeight() - id + overScroll;
                    dy = -dy;
                    detailList.smoothScrollBy(0, dy);
                } else {
                    int dy = Math.abs(detailHeader.getTop());
                    dy = id - dy - overScroll;
                    detailList.smoothScrollBy(0, dy);
                }
            }
        });
        // Registers the helper's scroll listener so it sees every list scroll.
        detailList.addOnScrollListener(scrollHelper.getScrollListener());
    }

    /**
     * Create view presenter for the doc type.
     */
    private SurveyDetailComponent createPresenter(DocUnit docUnit) {
        // A null meta or type becomes "" because switching on a null String throws
        // NullPointerException; "" then takes the default branch.
        String type = docUnit != null && docUnit.getMeta() != null
                ? docUnit.getMeta().getType()
                : null;
        if (TextUtils.isEmpty(type)) {
            type = "";
        }
        // "short" and "survey" get their own presenters; any other type uses DocContentView.
        switch (type) {
            case "short":
                return new DocShortItemPresenter(docUnit, this, detailList, handler, statisticsHelper);
            case "survey":
                return new SurveyDetailContentView(docUnit, handler, detailList, statisticsHelper);
            default:
                return new DocContentView(docUnit, this, detailList, handler, statisticsHelper);
        }
    }


    /**
     * Deleted means meta field o equals "-1"; a null unit or meta counts as not deleted.
     */
    private boolean isDeleted(DocUnit docUnit) {
        return docUnit != null && docUnit.getMeta() != null
                && "-1".equals(docUnit.getMeta().getO());
    }


    /**
     * Appends an empty data item tagged "newscard"; loadExtras adds it last.
     */
    private void addEmptyCard() {
        EmptyData emptyData = new EmptyData(162);
        emptyData.setTag("newscard");
        moduleAdapter.addItem(new ItemData(emptyData));
    }

    /**
     * Found or inflated in rootView by showOfflineAlert on first use.
     */
    private View offlineAlertView;

    /**
     * Clears loading and makes sure the offline alert exists. With isOverride true and a cached
     * copy on screen, a newly created or previously hidden alert also makes the loader report the
     * document offline and recache it.
     */
    private void showOfflineAlert(boolean isOverride) {
        loading = false;
        boolean alertShown = false;
        if (offlineAlertView == null) {
            offlineAlertView = ViewUtils.findOrInflateView(rootView,
                    R.id.vs_offline_alert_view, R.id.offline_alert_view);
            alertShown = true;
        } else if (offlineAlertView.getVisibility() != View.VISIBLE) {
            alertShown = true;
        }

        if (!isOverride) {
            return;
        }

        if (cachedDoc != null && alertShown && docLoader != null) {
            docLoader.reportOffline(docId, linkType);
            docLoader.cacheIfChanged(cachedDoc, docUnit);
        }
    }

    /**
     * An id that is already a valid URL is used as is, otherwise it fills AppConfig.docUrlFormat.
     * That base goes into fullUrl, and queryString joins with "&" when the base has "?" and with
     * "?" otherwise.
     */
    private String buildDocUrl() {
        if (URLUtil.isValidUrl(articleId)) {
            fullUrl = articleId;
        } else {
            fullUrl = String.format(AppConfig.docUrlFormat, articleId);
        }

        StringBuilder docUrl = new StringBuilder(fullUrl);
        if (!TextUtils.isEmpty(queryString)) {
            if (fullUrl.contains("?")) {
                docUrl.append("&");
            } else {
                docUrl.append("?");
            }
            docUrl.append(queryString);
        }
        return docUrl.toString();
    }

    /**
     * Rejects null units, blank ids, missing bodies and body text that is empty, blank or just
     * "<p>"; a rejected cache copy leads to the network stage and a rejected network copy is
     * ignored.
     */
    private boolean isValidDoc(DocUnit docUnit) {
        return !(docUnit == null || TextUtils.isEmpty(docUnit.getDocumentIdfromMeta().trim()) || docUnit.getBody() == null
                || TextUtils.isEmpty(docUnit.getBody().getText())
                || TextUtils.isEmpty(docUnit.getBody().getText().trim())
                || TextUtils.equals("<p>", docUnit.getBody().getText().trim()));
    }

    /**
     * Copies document fields into activity state, prepares ads and top banner, configures
     * moduleAdapter with the statistic id and hands its media controller to setCallback. Runs for
     * the cached copy and again for the network copy.
     */
    private void bindDocFields(@NonNull DocUnit docUnit) {
        docId = docUnit.getDocumentIdfromMeta();
        commentsUrl = docUnit.getBody().getCommentsUrl();
        title = docUnit.getBody().getTitle();

        miniProgramEnabled = "1".equals(docUnit.getBody().getMiniProgramStatus());
        miniProgramPath = docUnit.getBody().getMiniProgramPath();

        // Without subscribe info the subscribe fields keep their previous values.
        DocBody.Subscribe subscribe = docUnit.getBody().getSubscribe();
        if (subscribe != null) {
            subscribeCateId = subscribe.getCateid();
            subscribeCateName = subscribe.getCatename();
            sourceName = subscribeCateName;
            subscribeType = subscribe.getType();
        }

        // Source name falls back to the body source only when subscribe info gave none.
        if (TextUtils.isEmpty(sourceName) && !TextUtils.isEmpty(docUnit.getBody().getSource())) {
            sourceName = docUnit.getBody().getSource();
        }
        updateTime = docUnit.getBody().getUpdateTime();
        timestamp = docUnit.getBody().getTimestamp();

        // Copies the unit-level disclaimer into the body so the body carries it.
        if (!TextUtils.isEmpty(docUnit.getDisclaimer()) && docUnit.getBody() != null) {
            docUnit.getBody().setDisclaimer(docUnit.getDisclaimer());

        }

        prepareAds(docUnit);
        setTopBanner(docUnit);
        moduleAdapter.setup(this, getStatisticId(docUnit), true, null);
        setCallback(moduleAdapter.getMediaController());

        statisticsHelper.setChannelId(getStatisticId(docUnit));
    }

    /**
     * Appends the extra cards once per activity, after the activity and document checks.
     */
    private void loadExtras(DocUnit docUnit) {
        if (ViewUtils.isActivityDestroyed(this)) {
            return;
        }
        if (extrasLoaded) {
            return;
        }

        if (docUnit == null) {
            return;
        }

        extrasLoaded = true;

        // Order here is the order below the article: edit recommendation, big image ad, then the
        // empty card.
        addEditRecommend(docUnit);
        addBigImgAd(docUnit);
        addEmptyCard();
    }

    /**
     * Adds the big image ad card; error ads only report their exposure with time and are not
     * shown.
     */
    private void addBigImgAd(DocUnit docUnit) {
        if (docUnit == null || docUnit.getBody() == null || docUnit.getBody().getAdData() == null
                || docUnit.getBody().getAdData().getBigImgAdData() == null) {
            return;
        }
        ChannelItemBean item = docUnit.getBody().getAdData().getBigImgAdData();
        if (!adReported) {
            AdManager.getInstance().recordShowedByPid(item.getPid());
        }
        if (item.isErrorAd()) {
            AdExposureReporter.reportAdShowWithTime(item.getPid(), this,
                    InfoFlowManager.getPicShowType(item), statisticsHelper.getChannelId());
            return;
        }
        // Display big img ads that are not error ads
        if (TextUtils.equals("bigimg", item.getViewFromStyle())) {
            // A "bigimg" ad gets the "doc_ad" view type; "packetframe" ads are added unchanged and
            // any other style is skipped.
            item.getStyle().setViewType("doc_ad");
        } else if (!TextUtils.equals("packetframe", item.getViewFromStyle())) {
            return;
        }
        moduleAdapter.addItem(new ItemData(item));
    }

    /**
     * Adds the edit recommendation only when it has a type, marking it with adapter type 80.
     */
    private void addEditRecommend(DocUnit docUnit) {
        if (docUnit == null || docUnit.getBody() == null
                || docUnit.getBody().getEditRecommend() == null
                || TextUtils.isEmpty(docUnit.getBody().getEditRecommend().getType())) {
            return;
        }
        DocBody.EditRecommend item = docUnit.getBody().getEditRecommend();
        if (item != null) {
            item.setItemAdapterType(80);
            moduleAdapter.addItem(new ItemData(item));
        }
    }


    /**
     * Statistic id of the current docUnit.
     */
    private String getStatId() {
        return getStatisticId(docUnit);
    }

    /**
     * Prefers the body static id, then the meta document id, and falls back to the docId field
     * when no body is available.
     */
    private String getStatisticId(DocUnit docUnit) {
        if (docUnit == null || docUnit.getBody() == null) {
            return docId;
        }
        String staticId = docUnit.getBody().getStaticId();
        return TextUtils.isEmpty(staticId) ? docUnit.getDocumentIdfromMeta() : staticId;
    }

    /**
     * Records ad shows and exposures from the body's ad data and card plugins; runs each time
     * bindDocFields does.
     */
    private void prepareAds(@NonNull DocUnit docUnit) {
        if (docUnit.getBody() == null) {
            return;
        }
        if (docUnit.getBody().getAdData() != null) {
            articleAd = docUnit.getBody().getAdData().getArticleAdData();
            replaceTopBannerAd(docUnit);
            statisticsHelper.setChannelItem(articleAd);
            docUnit.getBody().getAdData().copyAdsLink();

            if (articleAd != null && !adReported) {
                AdManager.getInstance().recordShowedByPid(articleAd.getPid());
                AdManager.getInstance().recordShowed(articleAd.getAdId());
            }
        }

        // Each non-null card plugin ad records an exposure on every call; its show record is
        // skipped once adReported is true.
        if (docUnit.getBody().getCardPluginData() != null) {
            for (CardAdBean c : docUnit.getBody().getCardPluginData()) {
                if (c == null) {
                    continue;
                }
                AdManager.getInstance().recordExposure(c.getAdid());
                if (!adReported) {
                    AdManager.getInstance().recordShowed(c.getAdid());
                }
            }
        }
    }

    /**
     * Swaps the top banner ad data when the banner was closed on the current day.
     */
    private void replaceTopBannerAd(DocUnit docUnit) {
        if (docUnit == null || docUnit.getBody() == null
                || docUnit.getBody().getAdData() == null) {
            return;
        }
        if (docUnit.getBody().getAdData().getTopBannerAdData() == null) {
            return;
        }

        // closedDay holds a day of the year. If the banner was closed today, it is replaced by an
        // error ad that keeps only the pid; e.g. closed on day 120 hides it on day 120 and shows it
        // again on day 121. The default 0 never hides it.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int closedDay = AppSettings.getInt(this,
                "key_detail_banner_advert_close", 0);

        if (closedDay == day) {
            String pid = docUnit.getBody().getAdData().getTopBannerAdData().getPid();
            ChannelItemBean cid = new ChannelItemBean();
            cid.setType(StatisticUtil.ArticleType.ADVERT.getAbbreviation());
            cid.setPid(pid);
            cid.setAdError("1");
            cid.setAd(true);
            cid.copyAdsLink();
            docUnit.getBody().getAdData().setTopBannerAdData(cid);
        }
    }


    /**
     * Passes the body's top banner to statisticsHelper when present.
     */
    private void setTopBanner(DocUnit docUnit) {
        if (docUnit == null || docUnit.getBody() == null
                || docUnit.getBody().getTopbanner() == null) {
            return;
        }
        statisticsHelper.setTopBanner(docUnit.getBody().getTopbanner());
    }

    /**
     * Records key presses for instrumentation and keeps the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handler passed to the presenters; holds the activity through a WeakReference so a queued
     * message does not keep it reachable, and drops messages once it is gone.
     */
    static class DetailHandler extends Handler {
        private final WeakReference<NewsCardDetailActivity> activityRef;

        DetailHandler(NewsCardDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            NewsCardDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Message 3 is ignored after a content update; with a cached copy shown it starts
                // the network refresh, otherwise it appends extras to the network document.
                case 3:
                    if (activity.contentUpdated) {
                        return;
                    }
                    if (activity.cachedDoc != null) {
                        activity.refreshDocument();
                        return;
                    }
                    activity.loadExtras(activity.docUnit);
                    return;
            }
        }
    }

    /**
     * Handler used for some callback events.
     */
    private DetailHandler handler = new DetailHandler(this);

    /**
     * Wraps restart with instrumentation begin and end calls.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Reports the start to the application state monitor before the base class runs.
     */
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
