/*
 * Drives the screen for one photo-and-text live: it loads the live's head data, shows a pager of
 * live and chat pages, and lets users post text, photos, videos or audio to the live. In onCreate
 * the intent's action sets launch flags and page statistics, liveId comes from a view URI or the
 * LR_ID extra, and loadTitleData fetches the head, whose result arrives through showTitle. A post
 * moves through startReply, the input panel, sendPost, postReply and uploadPost. Media picked in
 * onActivityResult waits in uploadParams, and hasMedia marks whether it goes with the post. The
 * host flag comes from the head's host list and decides the post URL, which tools are visible and
 * which pages refresh after an upload; lifecycle callbacks pause, resume and stop the shared
 * LiveSessionManager and any playing video.
 */
package com.tortemex.news2.photo_text_live;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.usercenter.activity.AccountLoginActivity;
import com.tortemex.news2.activity.AppBaseActivity;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.photo_text_live.entity.OhostsBean;
import com.tortemex.news2.photo_text_live.entity.PhotoTextNewBean;
import com.tortemex.news2.photo_text_live.entity.PhotoTextNewTitleBean;
import com.tortemex.news2.photo_text_live.entity.PhotoTextNewTitleContent;
import com.tortemex.news2.picvideo_util.entity.ReplayBean;
import com.tortemex.news2.photo_text_live.view.IfengLiveBottomModule;
import com.tortemex.news2.photo_text_live.view.LiveContentView;
import com.tortemex.news2.service.AudioPlayService;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.videoview.IfengVideoView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.UserAccountPrefs;
import unnamed.PhotoTextLiveUtil;
import unnamed.TitleRetryListener;
import unnamed.CommentInputClickListener;
import unnamed.CommentTextWatcher;
import unnamed.PreviewClickListener;
import unnamed.TitleDataListener;
import unnamed.ResultRefreshTask;
import unnamed.FileUploadCallback;
import unnamed.ReplyResponseListener;
import unnamed.LiveSessionManager;
import unnamed.LiveStateListener;
import unnamed.ShareDialog2;
import unnamed.ShareHandler;
import unnamed.BackNavigationFlags;
import unnamed.DateUtil;
import unnamed.LinkOpener;
import unnamed.MediaPickHelper;
import unnamed.SignUtil;
import unnamed.KeyboardUtil;
import unnamed.UploadListener;
import unnamed.UploadTask;
import unnamed.ToastUtil;
import unnamed.PermissionHelper;
import unnamed.NetworkUtil;
import unnamed.BeanLoadTask;
import unnamed.DebugLog;
import unnamed.HashUtils;
import unnamed.AppConfig;
import unnamed.ApiFactory;

/**
 * Receives its own pager changes, view clicks, live session state and upload results;
 * PhotoTextAdapter supplies the pages.
 */
public class PhotoTextNewActivity extends AppBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, LiveStateListener, UploadListener {

    /**
     * Live room id; empty or "0" counts as missing (isLiveIdEmpty). It is sent as lr_id with every
     * post and goes into each statistic record.
     */
    public String liveId;

    private View backButton;
    private View shareButton;
    private View inputPanel;
    private EditText commentInput;
    private View commentButton;
    private View sendButton;
    /**
     * cameraView and panelView are both looked up from L_INPUT_PHOTOS, so they are one view,
     * toggled both by setPanelVisibility and by the permission result.
     */
    private View inputButton, cameraView;
    private ImageView soundButton, previewImage;
    private IfengLiveBottomModule bottomModule;
    private LoadableViewWrapper loadableWrapper;
    private LiveContentView liveContentView;
    /**
     * Requested visibility of the photo panel and of the sound recorder; a host sees both whatever
     * these hold.
     */
    private boolean panelShown = false, soundShown = false;
    /**
     * Store named "Camera" that holds the HIGH and LOW camcorder quality ids written by
     * updateButtonVisibility.
     */
    private SharedPreferences cameraPrefs;
    /**
     * Runs ResultRefreshTask after a pick result. It is built in the constructor, so it is bound
     * to the looper of the thread that creates the activity.
     */
    private Handler handler;
    /**
     * Media options dialog, built on first use and reused afterwards.
     */
    private Dialog optionsDialog;
    /**
     * Head content of the live; null until showTitle gets a valid bean, and showOptionsDialog and
     * the permission result both depend on it.
     */
    private PhotoTextNewTitleContent titleContent;
    /**
     * Post being replied to, null for a new post; together with replyType it goes into the post
     * URL as to_id and type.
     */
    private PhotoTextNewBean replyBean;
    private String replyType;
    /**
     * True while uploadParams holds a picked attachment that sendPost should send; resetInput and
     * failed picks set it back to false.
     */
    private boolean hasMedia = false;
    /**
     * Whether the logged-in uid is one of the live's hosts, recomputed by refreshHostFlag.
     */
    private boolean isHost = false;
    private String thumbnailUrl, itemTitle;// 分享用
    /**
     * Share images: at most one entry, the thumbnail extra when it is not empty.
     */
    private ArrayList<String> thumbnailList;
    /**
     * File parameters for the next post, keyed like img[0][o_src] or video[0][src]. Each media
     * handler clears the map before adding, so it holds one attachment at a time.
     */
    private Map<String, String> uploadParams;
    /**
     * 0 by default; onConfigurationChanged treats 1 as full-screen video in the content view and 2
     * as full-screen video inside a page fragment.
     */
    private int screenMode;
    private View panelView;
    private boolean isPending;
    /**
     * Set from the launch action: 2 for push, 4 for a view intent, 5 for the widget.
     */
    private int launchSource;
    /**
     * Becomes false when the activity is opened by push, a view intent or the widget.
     */
    private boolean inAppLaunch = true;
    private PermissionHelper permissionHelper;

    /** Created lazily and kept, so the permission request and its result use the same helper. */
    public PermissionHelper getPermissionHelper() {
        // Created lazily and then kept, so the request and its result go through the same helper
        // and its recorded grants.
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        return permissionHelper;
    }

    /** Runtime permissions are asked for from Android 6.0 on. */
    private boolean shouldRequestPermissions() {
        // Android 6.0 (API 23) and later ask for dangerous permissions at run time.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public PhotoTextNewActivity() {
        hasMedia = false;
        isHost = false;
        uploadParams = new HashMap<>();
        screenMode = 0;
        isPending = false;
        panelShown = false;// 照相机区域
        soundShown = false;// 声音区域
        // Bound to the looper of the constructing thread, the main thread for an activity.
        handler = new Handler();
    }

    /**
     * L_INPUT_PHOTOS names the panel that is found as both panelView and cameraView.
     */
    private static final int
            L_INPUT_PANEL = R.id.mInputPanel,
            L_INPUT_PHOTOS = R.id.input_pictures,
            L_INPUT_TEXT = R.id.comment_input;

    /**
     * Maps any key that contains one of three known parameter names to that bare name, so
     * "x_img[0][o_src]" becomes "img[0][o_src]". Other keys, such as "audio[0][src]", pass through
     * unchanged. When a key contains more than one name, the image name wins because it is checked
     * first.
     */
    private String normalizeKey(String key) {
        if (key.contains("img[0][o_src]")){
            return "img[0][o_src]";
        } else if (key.contains("video[0][img]")) {
            return "video[0][img]";
        } else if (key.contains("video[0][src]")) {
            return "video[0][src]";
        } else return key;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets launchSource and the back flags from the intent action alone; it needs no views and
        // no liveId.
        readActionFlags();

        // Clears the video view class's shared full-screen flag, so a new live page starts out of
        // full screen.
        IfengVideoView.isFullScreen = false;
        View loadable = View.inflate(this, R.layout.abc_loadable_wrapper, null);
        loadableWrapper = new LoadableViewWrapper(this, loadable);
        // The loadable wrapper is the content view. Its retry view appears when liveId is missing
        // or the head fails to load, and TitleRetryListener handles the retry tap.
        setContentView(loadableWrapper);

        loadableWrapper.setOnRetryListener(new TitleRetryListener(this));

        // liveId must be known before reportPageStatistic and initViews, because both put it into
        // statistics and requests.
        readIntentExtras();

        reportPageStatistic();

        initViews();

        // Permissions are requested after initViews because the result handler changes cameraView
        // and the sound recorder view.
        if (shouldRequestPermissions()) {
            requestMediaPermissions();
        }
    }

    /**
     * Reads the share data and the live id. For a view intent the id is the last segment of the
     * URI path, so a URI ending in "/live/123" gives "123". If that id is empty, or the intent is
     * not a view intent, the LR_ID extra is used instead.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        thumbnailUrl = intent.getStringExtra("extra.com.ifeng.news2.thumbnail");
        itemTitle = intent.getStringExtra("extra.com.ifeng.news2.list_item_title");

        thumbnailList = new ArrayList<>();
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            thumbnailList.add(thumbnailUrl);
        }

        // A view intent also clears the app-wide isInternalLaunch flag.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            IfengNewsApp.isInternalLaunch = false;
            Uri uri = getIntent().getData();
            liveId = uri.getLastPathSegment();
            launchSource = 4;
        }

        if (TextUtils.isEmpty(liveId)) {
            liveId = intent.getStringExtra("LR_ID");
        }
    }

    /**
     * Records one page statistic whose ref depends on how the page was opened. Each known action
     * builds its own id, ref, type and optional tag fields, joined with "$". For example, a push
     * opening of live 123 records "id=123$ref=push$type=" followed by the piclive page type.
     */
    private void reportPageStatistic() {
        String action = getIntent().getAction();
        if ("action.com.ifeng.news2.form_topic2".equals(action)) {
            StatisticUtil.recordAction(
                    StatisticUtil.StatisticRecordAction.page,
                    "id=" + liveId + "$ref=topic_" + getIntent().getStringExtra("extra.com.ifeng.news2.galagery")
                            + "$type=" + StatisticUtil.StatisticPageType.piclive);
        } else if ("action.com.ifeng.news2.push".equals(action)) {
            StatisticUtil.recordAction(
                    StatisticUtil.StatisticRecordAction.page,
                    "id=" + liveId + "$ref=push$type=" + StatisticUtil.StatisticPageType.piclive);
        } else if (Intent.ACTION_VIEW.equals(action) && getIntent().hasExtra("extra.com.ifeng.news2.page.ref")) {
            StatisticUtil.recordAction(
                    StatisticUtil.StatisticRecordAction.page,
                    "id=" + liveId + "$ref=" + getIntent().getStringExtra("extra.com.ifeng.news2.page.ref") + "$type="
                            + StatisticUtil.StatisticPageType.piclive);
        } else if ("com.tortemex.news2.action.from_kx".equals(action)) {
            StatisticUtil.recordAction(
                    StatisticUtil.StatisticRecordAction.page,
                    "id=" + liveId + "$ref=sy$type=" + StatisticUtil.StatisticPageType.piclive + "$tag=t8"
            );
        } else if ("ifeng.news.action.subscription".equals(action)) {
            StringBuilder builder = new StringBuilder();
            builder.append("id=").append(liveId);
            builder.append("$ref=").append(getIntent().getStringExtra("extra.com.ifeng.news2.page.ref"));
            builder.append("$type=").append(StatisticUtil.StatisticPageType.sub);
            String src = getIntent().getStringExtra("ifeng.page.attribute.src");
            builder.append("$src=").append(src);
            StatisticUtil.recordAction(
                    StatisticUtil.StatisticRecordAction.page,
                    builder.toString());
        } else if ("action.com.ifeng.news2.from_head_image".equals(action)){
            Bundle bundle = getIntent().getExtras();
            // The channel parcel supplies the ref; a missing parcel, or one that is not a Channel,
            // leaves the ref empty.
            Parcelable parcelableExtra = bundle.getParcelable("extra.com.ifeng.news2.channel");
            String ref = null;
            if (parcelableExtra != null && parcelableExtra instanceof Channel) {
                ref = ((Channel) parcelableExtra).getStatistic();
            }
            StringBuilder builder = new StringBuilder();
            builder.append("id=").append(liveId);
            builder.append("$ref=").append(ref==null?"":ref);
            builder.append("$type=").append(StatisticUtil.StatisticPageType.piclive);
            builder.append("$tag=t3");
            StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.page,
                    builder.toString());
        } else if ("action.com.ifeng.news2.from_user_center".equals(action)) {
            // User-center openings use the identity string of the user guid extra as the ref.
            new PageStatistic.Builder().addID(liveId)
                    .addRef(StatisticUtil.identityString(getIntent().getStringExtra("EXTRA_USER_GUID")))
                    .addType(StatisticUtil.StatisticPageType.piclive).builder().runStatistics();
        } else if ("action.com.ifeng.news2.from_search".equals(action)) {
            // Search openings are recorded with the article page type instead of piclive.
            new PageStatistic.Builder().addID(liveId)
                    .addRef(getIntent().getStringExtra("EXTRA_USER_GUID"))
                    .addType(StatisticUtil.StatisticPageType.article).builder().runStatistics();
        } else {
            // Any other action records only when a Channel extra exists. A blt value is attached
            // only when the channel's statistic equals the rcmd type.
            Channel channel = getIntent().getParcelableExtra("extra.com.ifeng.news2.channel");
            if (null != channel){
                ChannelItemBean.BLT_TYPE blt = null;
                if (StatisticUtil.StatisticPageType.rcmd.toString().equals(channel.getStatistic())) {
                    String bltType = getIntent().getStringExtra("ifeng.page.attribute.blt");
                    blt = ChannelItemBean.BLT_TYPE.getBltBy(bltType);
                }
                new PageStatistic.Builder().addID(liveId).addRef(channel.getStatistic())
                        .addType(StatisticUtil.StatisticPageType.piclive).addBlt(blt).builder().runStatistics();
            }
        }
    }

    /**
     * Push and widget launches set the app's backFromPushOrWidget flag. Push, view and widget
     * launches all mark the page as not opened from inside the app.
     */
    private void readActionFlags() {
        String action = getIntent().getAction();
        if ("action.com.ifeng.news2.push".equals(action)) {
            launchSource = 2;
            IfengNewsApp.backFromPushOrWidget = true;
            inAppLaunch = false;
        } else if (Intent.ACTION_VIEW.equals(action)) {
            launchSource = 4;
            inAppLaunch = false;
        } else if ("action.com.ifeng.news2.widget".equals(action)) {
            launchSource = 5;
            IfengNewsApp.backFromPushOrWidget = true;
            inAppLaunch = false;
        }
    }


    /**
     * Builds the screen after setContentView. The pager gets a PhotoTextAdapter and the tab names,
     * the input panel starts hidden, click listeners are wired, and the activity registers as the
     * session's state listener before it loads the head.
     */
    private void initViews() {

        cameraPrefs = getSharedPreferences("Camera", Context.MODE_PRIVATE);

        liveContentView = findViewById(R.id.live_content);
        liveContentView.setPagerAdapter(new PhotoTextAdapter(this, getSupportFragmentManager()), PhotoTextLiveUtil.getTabNames());
        liveContentView.setStatisticId(liveId);

        inputPanel = findViewById(L_INPUT_PANEL);
        inputPanel.setVisibility(View.GONE);

        panelView = findViewById(L_INPUT_PHOTOS);
        bottomModule = findViewById(R.id.msg_bottom_module);
        bottomModule.setVisibility(View.VISIBLE);
        backButton = findViewById(R.id.mBackButton);
        backButton.setOnClickListener(this);
        inputButton = findViewById(R.id.mInputButton);
        inputButton.setOnClickListener(this);
        soundButton = findViewById(R.id.input_video);
        soundButton.setOnClickListener(this);
        previewImage = findViewById(R.id.preview_image);
        previewImage.setOnClickListener(this);
        cameraView = findViewById(L_INPUT_PHOTOS);
        shareButton = findViewById(R.id.mShareButton);
        shareButton.setOnClickListener(this);
        // Applies the initial state. isHost is still false here, so both areas start hidden.
        setPanelVisibility(false, false);
        commentButton = findViewById(R.id.comment_button);
        commentButton.setOnClickListener(this);
        sendButton = findViewById(R.id.send_button);
        sendButton.setOnClickListener(this);
        commentInput = findViewById(L_INPUT_TEXT);
        // The input field gets its own click and text-change listeners; the other controls all go
        // through onClick.
        commentInput.setOnClickListener(new CommentInputClickListener(this));
        commentInput.addTextChangedListener(new CommentTextWatcher(this));

        findViewById(R.id.preview_container).setOnClickListener(new PreviewClickListener(this));

        // After this call, session state changes reach this activity's onTabChanged and isEnabled.
        LiveSessionManager.getInstance().setStateListener(this);
        loadTitleData();
    }

    /**
     * Stores both flags, then shows each area when its flag is set or the user is a host. For
     * example, a guest with isPanel true and isSound false sees the photo panel, while the
     * recorder view and its button stay hidden.
     */
    private void setPanelVisibility(final boolean isPanel, final boolean isSound) {
        panelShown = isPanel;
        soundShown = isSound;
        if (panelShown || isHostUser()) {
            panelView.setVisibility(View.VISIBLE);
        } else {
            panelView.setVisibility(View.GONE);
        }
        if (soundShown || isHostUser()) {
            bottomModule.getSoundRecordView().setVisibility(View.VISIBLE);
            soundButton.setVisibility(View.VISIBLE);
        } else {
            bottomModule.getSoundRecordView().setVisibility(View.GONE);
            soundButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the input panel together with the soft keyboard. Does nothing once the
     * activity is finishing.
     */
    public void setInputVisible(final boolean visible) {
        if (isFinishing()) {
            return;
        }
        if (!visible) {
            inputPanel.setVisibility(View.GONE);
        } else {
            inputPanel.setVisibility(View.VISIBLE);
        }
        KeyboardUtil.setKeyboardVisible(getApplicationContext(), commentInput, visible);
    }

    /**
     * Treats "0" like an empty string, so only values other than null, "" and "0" count as set.
     */
    private boolean isNonEmpty(String string) {
        return !TextUtils.isEmpty(string) && !"0".equals(string);
    }

    private boolean isLiveIdEmpty() {
        return TextUtils.isEmpty(liveId) || "0".equals(liveId);
    }


    /**
     * Fetches the head only when liveId is usable; otherwise it shows the retry view at once. The
     * URL is signed and the request goes to the app's shared queue, passing 259 to BeanLoadTask on
     * Wi-Fi and 258 otherwise. TitleDataListener receives the result.
     */
    public void loadTitleData() {
        if (isLiveIdEmpty()) {
            loadableWrapper.showRetryView();
        } else {
            String url = PhotoTextLiveUtil.getTitleUrl(liveId);
            TitleDataListener listener = new TitleDataListener(this);
            int channel;
            if (NetworkUtil.isWifi()) {
                channel = 259;
            } else {
                channel = 258;
            }
            BeanLoadTask<String, Void, PhotoTextNewTitleBean> request = new BeanLoadTask<>(
                    SignUtil.sign(url), listener, PhotoTextNewTitleBean.class, ApiFactory.getTitleParser(), channel);
            IfengNewsApp.getRequestQueue().addRequest(request);
        }
    }


    /** The head of the live has loaded (null: it failed): the page shows it, or offers a retry. */
    public void showTitle(PhotoTextNewTitleBean bean) {
        // A bean without content is handled like a failed load.
        if (bean == null || bean.getContent() == null) {
            loadableWrapper.showRetryView();
            return;
        }
        titleContent = bean.getContent();
        // The host flag must be refreshed before setPanelVisibility runs, so that a host sees the
        // photo and sound areas.
        refreshHostFlag();
        setPanelVisibility(panelShown, soundShown);
        liveContentView.bindTitleBean(bean);
        updateLiveDateLabel();
        loadableWrapper.showNormal();
    }

    /** A video starts on the live: the audio playing in the background pauses. */
    public static void pauseAudio() {
        AudioPlayService.sendPause();
    }

    /**
     * title view 中时间显示的文字描述
     */
    void updateLiveDateLabel() {
        // Returns early until both the head content and the fragment tagged "live" exist.
        if (titleContent == null || getSupportFragmentManager().findFragmentByTag("live") == null) {
            return; // the live page shows the time when it is made (PhotoTextNewFragment.createLoadableView)
        }
        // A start date that fails to parse or format is only logged, and the label stays unset.
        try {
            Date date = DateUtil.parseDate(titleContent.getStart_date());
            String day = DateUtil.dayFormat.format(date);
            if (!TextUtils.isEmpty(day)) {
                PhotoTextNewFragment liveFragment = (PhotoTextNewFragment) getSupportFragmentManager().findFragmentByTag("live");
                liveFragment.setLiveStartTime(day);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignored once the activity is finishing.
     */
    public void hideLiveItem(int id) {
        if (isFinishing()) {
            return;
        }
        liveContentView.hideItem(id);
    }

    /**
     * Ignored once the activity is finishing.
     */
    public void showLiveItem(int id) {
        if (isFinishing()) {
            return;
        }
        liveContentView.showItem(id);
    }

    public void onPageScrollStateChanged(int state) {

    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Records each tab switch twice. The first record goes through ActionStatistic with the type
     * for the position. The second is a raw record where position 0 is "lv" and any other position
     * is "chat", for example "type=chat$id=123$pty=..." for position 1.
     */
    @Override
    public void onPageSelected(int position) {
        new ActionStatistic.Builder()
                .addType(PhotoTextLiveUtil.getActionType(position))
                .addId(liveId)
                .addPty(StatisticUtil.StatisticPageType.piclive.toString())
                .builder()
                .runStatistics();
        StringBuilder buffer = new StringBuilder();
        buffer.append("type=").append(
                position == 0 ? "lv" : "chat").append("$id=").append(liveId).append("$pty=")
                .append(StatisticUtil.StatisticPageType.piclive);
        StatisticUtil.recordAction(
                StatisticUtil.StatisticRecordAction.action, buffer.toString());
    }

    /**
     * A released back key first closes an open input panel and is consumed; otherwise the default
     * handling runs.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isInputShowing()) {
                setInputVisible(false);
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Before closing, tells the statistics code how the user is leaving. Subscription openings
     * flag a page return when the article extra is "true" and a list return otherwise; user-center
     * openings flag a list return; every other opening flags a page return. If the page was opened
     * by a redirect action or with the redirect_home extra, the home screen opens first, unless
     * the main tab activity is already running.
     */
    @Override
    public void finish() {
        String article = getIntent().getStringExtra("extra.com.ifeng.news2.channel.article");
        if ("ifeng.news.action.subscription".equals(getIntent().getAction())) {
            if (!TextUtils.isEmpty(article) && "true".equals(article)) {
                StatisticUtil.isBackFromPage = true;
            } else {
                StatisticUtil.isBackFromList = true;
            }
        } else if ("action.com.ifeng.news2.from_user_center".equals(getIntent().getAction())) {
            StatisticUtil.isBackFromList = true;
        } else {
            StatisticUtil.isBackFromPage = true;
        }
        if ((BackNavigationFlags.isRedirectAction(getIntent().getAction())
                || getIntent().getBooleanExtra("extra.com.ifeng.news2.redirect_home", false))
                && !IfengTabMainActivity.isRunning) {
            LinkOpener.openHome(this);
        }
        super.finish();
        // The exit animation is set after super.finish, which is where overridePendingTransition
        // takes effect.
        overridePendingTransition(R.anim.in_from_left, R.anim.custom_slide_outward_bottom);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open input panel before it closes the page.
        if (isInputShowing()) {
            setInputVisible(false);
        } else {
            finish();
        }
    }

    /**
     * The null check covers calls made before initViews has found the panel.
     */
    private boolean isInputShowing() {
        return inputPanel != null && inputPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Looks up the fragment by the tag PhotoTextLiveUtil gives for the current pager position.
     * Returns null when no fragment is attached under that tag, and the cast expects a
     * PhotoTextNewFragment.
     */
    public PhotoTextNewFragment getCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        return (PhotoTextNewFragment) fragmentManager.findFragmentByTag(PhotoTextLiveUtil.getTag(liveContentView.getCurrentViewPagerItem()));
    }

    /**
     * One handler serves the activity's own buttons and the options dialog entries. The comment
     * button drops any reply, while the input button starts a new post.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_text_options_blank:
                doNothing();
                break;
            case R.id.options_dia_gallery:
                openGallery();
                break;
            case R.id.options_dia_camera:
                openCamera();
                break;
            case R.id.options_dia_photo:
                takePhoto();
                break;
            case R.id.options_dia_cancel:
                if (null != optionsDialog) {
                    optionsDialog.dismiss();
                }
                break;
            case R.id.options_dia_video:
                pickVideo();
                break;
            case R.id.preview_image:
                showMoreOptions();
                break;
            case R.id.input_video:
                showRecorder();
                break;
            case R.id.mShareButton:
                shareLive();
                break;
            case R.id.comment_button:
                clearReply();
                break;
            case R.id.send_button:
                sendPost();
                break;
            case R.id.mBackButton:
                closeActivity();
                break;
            case R.id.mInputButton:
                startNewComment();
                break;
            case R.id.options_dia_recorder:
                MediaPickHelper.getInstance().openRecorder(this, 1);
                break;
            case R.id.options_dia_video_recorder:
                MediaPickHelper.getInstance().openRecorder(this, 2);
                break;
            default:
                break;
        }
    }

    /**
     * 分享
     */
    private void shareLive() {
        // The share URL is the configured pattern with liveId filled in. The list title falls back
        // to a fixed label and serves as both the title and the video title.
        String shareUrl = String.format(AppConfig.liveShareUrl, liveId);
        String title = !TextUtils.isEmpty(itemTitle) ? itemTitle : "图文直播";
        shareLive(shareUrl, title, title, thumbnailList, liveId,
                StatisticUtil.StatisticPageType.piclive,
                BaseShareUtil.ArticleType.pic_live_article);
    }

    private void shareLive(String url, String title, String videoTitle,
                           ArrayList<String> listShareUrl, String mCurrentItemId,
                           StatisticUtil.StatisticPageType piclive,
                           BaseShareUtil.ArticleType pic_live_article) {
        ShareDialog2 shareUtil = new ShareDialog2(
                this, new ShareHandler(this),
                url, title, videoTitle, listShareUrl, mCurrentItemId, piclive, pic_live_article);
        shareUtil.show(this);
    }

    /**
     * Finishes with the same slide animation that finish sets.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.custom_slide_outward_bottom);
    }

    private void startNewComment() {
        startReply(null, null);
    }

    /**
     * Entry point for replying to a given post; replyType later becomes the type parameter of the
     * post URL.
     */
    public void showReply(PhotoTextNewBean bean, String replyType) {
        startReply(bean, replyType);
    }

    /**
     * Hides the input and drops text and media but keeps replyBean, so a later startReply()
     * reopens the same reply.
     */
    public void clearReply() {
        setInputVisible(false);
        resetInput();
    }

    /**
     * Checks run in order, network first and then content, so an offline user sees the network
     * toast even with nothing typed. The statistic type is follow for a new post and reply
     * otherwise, and the attachment map is passed only when hasMedia is set.
     */
    private void sendPost() {
        if (!NetworkUtil.isConnected()) {
            ToastUtil.from(activity).show(R.drawable.dlg_ic_warn, R.string.network_not_available, R.string.msg_network_failure_retry);
        } else if (!hasContent()) {
            ToastUtil.from(activity).show(R.drawable.dlg_ic_warn, R.string.no_post_content, R.string.dialog_post_content_msg);
        } else {
            StatisticUtil.StatisticPageType type = replyBean == null ?
                    StatisticUtil.StatisticPageType.follow : StatisticUtil.StatisticPageType.reply;
            StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.action, "type=" + type);
            String string = readInputText();
            postReply(hasMedia ? uploadParams : null, replyBean, string, null, this);
        }
    }

    private boolean hasContent() {
        // The text is trimmed, so blank text counts as empty; a picked attachment alone is enough
        // to post.
        return !TextUtils.isEmpty(readInputText()) || hasMedia;
    }

    private void doNothing() {

    }

    /**
     * The photo entry and the camera entry both open the camera through the same helper call.
     */
    private void takePhoto() {
        MediaPickHelper.getInstance().openCamera(this);
    }

    private void pickVideo() {
        MediaPickHelper.getInstance().pickVideo(this);
    }

    /**
     * Hides the input panel and keyboard before the dialog opens.
     */
    public void showMoreOptions() {
        setInputVisible(false);
        showOptionsDialog();
    }

    private void showRecorder() {
        setInputVisible(false);
        bottomModule.resetRecordUi();
    }

    private void openGallery() {
        MediaPickHelper.getInstance().openGallery(this);
    }

    private void openCamera() {
        MediaPickHelper.getInstance().openCamera(this);
    }

    /**
     * Results with RESULT_CANCELED are ignored, except for the login request 101. Request codes 1
     * to 4 are handled as camera, gallery, recorder and video pick, and 101 as the login started
     * in postReply.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 取消时只处理登录返回
        if (resultCode != Activity.RESULT_CANCELED || requestCode == 101) {
            switch (requestCode) {
                case 1: // 打开照相机
                    handleCameraResult(data);
                    break;
                case 2:// 打开图库
                    handleGalleryResult(data);
                    break;
                case 3:// 打开摄录机
                    handleVideoResult(data);
                    break;
                case 4:// 打开视频来源
                    handleVideoPick(data);
                    break;
                case 101:// 登录
                    reloadOnLogin();
                    break;
            }
            if (optionsDialog != null && optionsDialog.isShowing()) {
                optionsDialog.dismiss();
            }
            // Dropping pending callbacks first means several quick results schedule only one
            // ResultRefreshTask, 200 ms after the last one.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new ResultRefreshTask(this), 200);
        }
    }

    /**
     * The camera writes to MediaPickHelper's cache file. That file is renamed with ".jpg"
     * appended, processed unless already done, added to the gallery and set as the only
     * attachment. If no cache file exists, the pick counts as no media. The preview falls back to
     * the nopic image when no thumbnail can be decoded.
     */
    private void handleCameraResult(Intent data) {
        File cache = MediaPickHelper.getInstance().getCameraFile();
        if (cache != null && cache.exists()) {
            File file = new File(cache.getParent(), cache.getName() + ".jpg");
            cache.renameTo(file);
            if (!MediaPickHelper.isImageProcessed(file.getAbsolutePath())) {
                MediaPickHelper.processImage(file.getAbsolutePath());
            }
            MediaPickHelper.addToGallery(this, file);
            file = new File(file.getAbsolutePath());
            uploadParams.clear();
            uploadParams.put("img[0][o_src]", file.getAbsolutePath());
            Bitmap bitmap = MediaPickHelper.decodeThumbnail(file.getAbsolutePath(), 2700);
            if (bitmap == null) {
                previewImage.setImageResource(R.drawable.nopic);
            } else {
                previewImage.setImageBitmap(bitmap);
            }
            hasMedia = true;
        } else {
            hasMedia = false;
        }
    }

    /**
     * Resolves a gallery pick to a file path. From KitKat on, the id is the part after the last
     * "/" and then after the last ":", so a path ending in "/image:42" yields "42", and content
     * URIs are looked up in the external image store by that id. Older versions use getPath. Any
     * exception, including one from a null intent or path, leaves no media.
     */
    private void handleGalleryResult(Intent data) {
        try {
            Uri uri = data.getData();
            String photoPath = Uri.decode(uri.getPath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String imageId = photoPath.substring(photoPath.lastIndexOf("/") + 1, photoPath.length());
                if (imageId.contains(":")) {
                    imageId = imageId.substring(imageId.lastIndexOf(":") + 1, imageId.length());
                }
                if ("content".equals(uri.getScheme())) {
                    photoPath = MediaPickHelper.queryPath(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{imageId});
                }
            } else {
                photoPath = MediaPickHelper.getPath(this, data.getData());
            }
            File file = new File(photoPath);
            MediaPickHelper.processImage(file.getAbsolutePath());
            uploadParams.clear();
            uploadParams.put("img[0][o_src]", file.getAbsolutePath());
            Bitmap bitmap = MediaPickHelper.decodeThumbnail(file.getAbsolutePath(), 2700);
            if (bitmap == null) {
                previewImage.setImageResource(R.drawable.nopic);
            } else {
                previewImage.setImageBitmap(bitmap);
            }
            hasMedia = true;
        } catch (Exception e) {
            e.printStackTrace();
            hasMedia = false;
        }
    }

    /**
     * The recorder returns VIDEO_PATH and THUMBNAIL_PATH extras. Both files are renamed, with
     * ".mp4" and ".jpg" appended; only the video is attached, and the thumbnail fills the preview.
     * A missing extra throws, and the result ends as no media.
     */
    private void handleVideoResult(Intent data) {
        try {
            String videoPath = data.getCharSequenceExtra("VIDEO_PATH")
                    .toString();
            File video = new File(videoPath);
            File file = new File(video.getParent(), video.getName() + ".mp4");
            video.renameTo(file);
            String thumbPath = data.getCharSequenceExtra(
                    "THUMBNAIL_PATH").toString();
            File thumbnail = new File(thumbPath);
            File thumb = new File(thumbnail.getParent(), thumbnail.getName() + ".jpg");
            thumbnail.renameTo(thumb);
            uploadParams.clear();
            uploadParams.put("video[0][src]", file.getAbsolutePath());
            Bitmap bitmap = MediaPickHelper.decodeThumbnail(thumb.getAbsolutePath(), 2700);
            if (bitmap == null) {
                previewImage.setImageResource(R.drawable.nopic);
            } else {
                previewImage.setImageBitmap(bitmap);
            }
            hasMedia = true;

        } catch (Exception e) {
            hasMedia = false;
            e.printStackTrace();
        }
    }

    /**
     * 选择要上传的视频，时长限制1分钟以内
     */
    private void handleVideoPick(Intent data) {
        // A null intent means no video was picked.
        if (data == null) {
            hasMedia = false;
            return;
        }
        // Uses the same id parsing as the gallery: a data string ending in "video:7" gives "7". If
        // parsing throws, the id stays "0".
        String mVideoPath = Uri.decode(data.getDataString());
        String videoId = "0";
        try {
            videoId = mVideoPath.substring(mVideoPath.lastIndexOf("/") + 1, mVideoPath.length());
            if (videoId.contains(":")) {
                videoId = videoId.substring(videoId.lastIndexOf(":") + 1, videoId.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long mDuration = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mDuration = MediaPickHelper.queryVideoDuration(this, new String[]{videoId});
        } else {
            mDuration = MediaPickHelper.getVideoDuration(this, data.getData());
        }
        // Only clips longer than 0 and at most 60000 ms pass. 45000 passes; 0 (unknown) or 61000
        // shows a toast and clears the media flag.
        if (mDuration > 0 && mDuration <= 1 * 60 * 1000) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mVideoPath = MediaPickHelper.queryPath(this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{videoId});
            } else {
                mVideoPath = MediaPickHelper.getPath(this, data.getData());
            }
        } else {
            hasMedia = false;
            Toast.makeText(this, "亲 请选择时长一分钟以内的视频", Toast.LENGTH_SHORT).show();
            return;
        }
        // The resolved path must exist and end in ".mp4" or ".MP4"; otherwise a toast is shown and
        // no media is kept.
        if (mVideoPath == null) {
            hasMedia = false;
            Toast.makeText(this, "无法获取", Toast.LENGTH_SHORT).show();
            return;
        } else if (!mVideoPath.endsWith(".mp4") && !mVideoPath.endsWith(".MP4")) {
            hasMedia = false;
            Toast.makeText(this, "视频格式不支持", Toast.LENGTH_SHORT).show();
            return;
        }
        // A thumbnail is made from the video and saved next to it as JPEG at quality 80, with
        // ".jpg" appended, so "/a/b.mp4" gives "/a/b.mp4.jpg". hasMedia turns true only after that
        // write succeeds.
        Bitmap mImage = MediaPickHelper.createVideoThumbnail(mVideoPath);
        if (mImage != null) {
            uploadParams.clear();
            uploadParams.put("video[0][src]", mVideoPath);
            File file = new File(mVideoPath);
            File tmp = new File(file.getParent(), file.getName() + ".jpg");
            OutputStream stream = null;
            try {
                stream = new BufferedOutputStream(new FileOutputStream(tmp));
                mImage.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                stream.flush();
                previewImage.setImageBitmap(mImage);
                hasMedia = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            previewImage.setImageResource(R.drawable.nopic);
        }
    }

    /**
     * Posts a recorded audio straight away instead of waiting for sendPost. The map is cleared,
     * the path is added under audio[0][src] when present, and the duration is sent as a plain
     * parameter. The post has no reply target and no text, so the audio is all it carries.
     */
    public void uploadAudio(String audio, String duration, UploadListener listener) {
        uploadParams.clear();
        if (!TextUtils.isEmpty(audio)) {
            uploadParams.put("audio[0][src]", audio);
        }
        Map<String, String> extraParams = null;
        if (!TextUtils.isEmpty(duration)) {
            extraParams = new HashMap<>();
            extraParams.put("audio[0][duration]", duration);
        }
        hasMedia = true;
        postReply(uploadParams, null, null, extraParams, listener);
    }

    /**
     * After login, a head that never loaded is fetched again; otherwise only the host flag is
     * recomputed for the new uid.
     */
    private void reloadOnLogin() {
        if (titleContent == null) {
            loadTitleData();
        } else {
            refreshHostFlag();
        }
    }

    /**
     * Sends a post when the user is logged in, and otherwise opens login with request 101. The
     * type argument carries the post text, which becomes the content parameter. Input is cleared
     * and hidden before any network work, so callers must read the text first, as sendPost does.
     * With files, the files are uploaded first and FileUploadCallback receives the target, text,
     * extra params and listener; without files, uploadPost runs at once.
     */
    public void postReply(final Map<String, String> files,
                          PhotoTextNewBean target, String type, Map<String, String> bonusParams, UploadListener listner) {
        if (UserAccountPrefs.getInstance().isLoggedIn()) {
            resetInput();
            setInputVisible(false);
            if (files != null && !files.isEmpty()) {
                // 先上传文件
                ToastUtil.from(activity).show(R.drawable.app_icon,
                        "正在上传", "文件上传中... 请稍后");
                PhotoTextLiveUtil.uploadFiles(files, new FileUploadCallback(this, target, type, bonusParams, listner));
            } else {
                uploadPost(null, target, bonusParams, type, listner);
            }
        } else {
            // 需要登录
            Intent loginIntent = new Intent(this, AccountLoginActivity.class);
            loginIntent.setClass(this, AccountLoginActivity.class);
            // The login screen gets liveId as its page ref.
            loginIntent.putExtra("ifeng.page.attribute.ref", liveId);
            loginIntent.putExtra("UserCenter", false);
            overridePendingTransition(R.anim.custom_slide_outward_top,
                    R.anim.custom_slide_inward_top);
            startActivityForResult(loginIntent, 101);
        }
    }

    /**
     * Builds the post URL and queues it on the shared request queue, with ReplyResponseListener
     * wrapping the caller's listener. Its parameters take bonusParams before type, the reverse of
     * postReply.
     */
    public void uploadPost(Map<String, String> files,
                            PhotoTextNewBean target, Map<String, String> bonusParams, String type, UploadListener listner) {
        String url = buildPostUrl(files, target, bonusParams, type);
        ReplyResponseListener listener = new ReplyResponseListener(this, listner);
        BeanLoadTask<String, Void, ReplayBean> request = new BeanLoadTask<>(
                url, listener, ReplayBean.class, ApiFactory.getReplyParser(),
                257, false);
        IfengNewsApp.getRequestQueue().addRequest(request);
    }

    /**
     * Assembles the post request as a signed base URL followed by query parameters in a fixed
     * order: uid, lr_id, host_type, reply target, files, extra params, content, host time and
     * token, then author name and avatar. File values use the one-argument URLEncoder.encode; the
     * others use UTF-8.
     */
    private String buildPostUrl(final Map<String, String> files,
                                PhotoTextNewBean target, Map<String, String> bonusParams, String type) {
        StringBuilder url = new StringBuilder(SignUtil.signWithContext(
                activity, AppConfig.livePostUrl + "add"));
        String uid = UserAccountPrefs.getInstance().getString("uid");

        url.append("&uid=").append(uid);
        url.append("&lr_id=").append(liveId);

        // Host users send host_type 7; everyone else sends 2.
        if (isHostUser()) {
            url.append("&host_type=").append(7);
        } else {
            url.append("&host_type=").append(2);
        }

        // The reply target is sent only when the replyType field is also set; a bean with an empty
        // type posts as a new item.
        if (target != null && !TextUtils.isEmpty(replyType)) {
            url.append("&to_id=").append(target.getId());
            url.append("&type=").append(replyType);
        }

        // Each file key is reduced by normalizeKey, so {"img[0][o_src]": "/p/a.jpg"} appends
        // "&img[0][o_src]=%2Fp%2Fa.jpg". Null values are skipped.
        if (files != null && !files.isEmpty()) {
            for (final String key : files.keySet()) {
                String value = files.get(key);
                String Tkey = normalizeKey(key);
                if (!"".equals(Tkey) && null != value) {
                    url.append("&" + Tkey + "=" + URLEncoder.encode(value));
                }
            }
        }

        if (bonusParams != null) {
            for (String key : bonusParams.keySet()) {
                String value = bonusParams.get(key);
                if (value != null) {
                    try {
                        url.append("&" + key + "=" + URLEncoder.encode(value, "UTF-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The post text. It is null for audio posts, which then carry no content parameter.
        if (type != null) {
            try {
                url.append("&content=" + URLEncoder.encode(type, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only host posts carry the current time in seconds and a token built from that time,
        // liveId and uid.
        if (isHostUser()) {
            // 服务器验证
            long now = System.currentTimeMillis() / 1000;
            url.append("&time=").append(now);
            url.append("&token=").append(buildToken(String.valueOf(now), liveId, uid));
        }

        // The author name falls back to the uid when no nickname is stored. The avatar is added
        // only when one is stored.
        String nickName = UserAccountPrefs.getInstance().getString("nickname");
        if (TextUtils.isEmpty(nickName)) {
            nickName = uid;
        }
        try {
            url.append("&host_name=").append(URLEncoder.encode(nickName, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String thumbnails = UserAccountPrefs.getInstance().getString("thumbnails");
        if (!TextUtils.isEmpty(thumbnails)) {
            try {
                url.append("&host_avatar=" + URLEncoder.encode(thumbnails, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return url.toString();
    }

    /**
     * Builds the host token from the first three digits of the time, the id, "_", the uid and the
     * last six digits of the time. For example, time "9876543210", id "55" and uid "u9" give
     * "98755_u9543210". HashUtils.digest is then applied three times, each time to the bytes of
     * the previous result, and any exception yields an empty token.
     */
    private String buildToken(String time, String id, String uid) {
        StringBuilder buffer = new StringBuilder();
        String token;
        try {
            buffer.append(time.substring(0, 3)).append(id)
                    .append("_")
                    .append(uid)
                    .append(time.substring(time.length() - 6, time.length()));
            token = HashUtils
                    .digest(HashUtils.digest(HashUtils.digest(buffer.toString().trim().getBytes())
                            .getBytes())
                            .getBytes());
        } catch (Exception e) {
            token = "";
            e.printStackTrace();
        }
        return token;
    }

    private boolean isHostUser() {
        return isHost;
    }

    /**
     * The user is a host when the stored uid equals the id of any entry in the head's o_hosts
     * list. For example, hosts with ids "a" and "b" and uid "b" give true. A missing head, extra
     * or host list gives false.
     */
    private void refreshHostFlag() {
        if (titleContent == null
                || titleContent.getExtra() == null
                || titleContent.getExtra().getO_hosts() == null
                || titleContent.getExtra().getO_hosts()
                .isEmpty()) {
            isHost = false;
            return;
        }

        String uid = UserAccountPrefs.getInstance().getString(
                "uid");

        for (OhostsBean ohosts : titleContent.getExtra()
                .getO_hosts()) {
            if (ohosts.getId().equals(uid)) {
                isHost = true;
                return;
            }
        }

        isHost = false;
    }

    /**
     * Returns the trimmed input text, or null if reading it throws.
     */
    private String readInputText() {
        String text = null;
        try {
            text = commentInput.getText().toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Clears the text, the preview and the media flag. uploadParams keeps its entries, but they
     * are not sent while hasMedia is false.
     */
    private void resetInput() {
        commentInput.setText("");
        previewImage.setImageResource(R.drawable.nopic);
        hasMedia = false;
    }

    /**
     * True only when the fragment tagged for the current pager position exists, is a
     * PhotoTextNewFragment and reports itself ready.
     */
    private boolean isFragmentReady() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = null;
        if (fragmentManager != null) {
            fragment = fragmentManager.findFragmentByTag(PhotoTextLiveUtil.getTag(liveContentView.getCurrentViewPagerItem()));
        }
        if (fragment != null && fragment instanceof PhotoTextNewFragment) {
            PhotoTextNewFragment photo = (PhotoTextNewFragment) fragment;
            return photo.isReady();
        }
        return false;
    }

    /** Opens the input again for the reply in hand (none: a new post). */
    public void startReply() {
        // Reuses the stored target and type, which are both null after startNewComment.
        startReply(replyBean, replyType);
    }

    /**
     * Stores the target before the network check, so even a failed attempt updates replyBean and
     * replyType for a later startReply(). The input opens only when the current page fragment is
     * ready; otherwise a toast reports that the feature is unavailable. The soft input mode keeps
     * the keyboard hidden when the window starts and resizes the window around the keyboard.
     */
    private void startReply(PhotoTextNewBean bean, String type) {
        replyBean = bean;
        replyType = type;
        if (!NetworkUtil.isConnected()) {
            ToastUtil.from(this).show(R.drawable.dlg_ic_warn, R.string.network_not_available, R.string.msg_network_failure_retry);
            return;
        }
        if (isFragmentReady()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            setInputVisible(true);
        } else {
            ToastUtil.show(this, "此功能不可用");
        }
    }

    /**
     * Session tab changes are ignored.
     */
    @Override
    public void onTabChanged(int position) {
    }

    @Override
    public boolean isEnabled(boolean showError) {
        // The activity always reports itself enabled to the session.
        return true;
    }

    /**
     * Read by onConfigurationChanged at the next rotation.
     */
    public void setScreenMode(int mode) {
        this.screenMode = mode;
    }

    /**
     * Landscape removes layout limits, hides the bottom module and goes full screen: sticky
     * immersive system UI flags from Honeycomb on, the plain full-screen window flag before that.
     * Portrait undoes each of these steps.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            bottomModule.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().getDecorView()
                        .setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            bottomModule.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        // screenMode decides who resizes the video. With 1 the content view goes full screen. With
        // 2 the current page fragment does so, swiping is allowed only in portrait, and the
        // content view's video stops in landscape. With 0 neither happens.
        if (this.screenMode == 1) {
            liveContentView.setVideoFullscreen(newConfig);
        } else if (this.screenMode == 2) {
            liveContentView.setViewPagerScrollable(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
            liveContentView.setFragmentVideoFullScreen(newConfig);
            PhotoTextNewFragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.applyOrientation(newConfig);
            }
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                liveContentView.stopVideo();
            }
        }
    }


    public void buttonOnClick(View v) {

    }

    @Override
    protected void onResume() {
        // Before super.onResume, stores the camcorder qualities and marks this live as the current
        // page for statistics; the session resumes afterwards.
        updateButtonVisibility(null, null, null);
        StatisticUtil.currentPageId = liveId;
        StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.piclive.toString();
        super.onResume();
        LiveSessionManager.getInstance().resume();
    }

    /**
     * Collects the supported camcorder qualities from 480P, CIF and, from API 15 on, QVGA, in that
     * order. With at least two, the first two are saved as HIGH and LOW (for example 480P and QVGA
     * when CIF is missing), button is hidden and divider and game are shown; otherwise button is
     * shown and the other two are hidden. View changes need all three views, so onResume, which
     * passes nulls, only updates the preferences.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void updateButtonVisibility(View button, View divider, View game) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            List<Integer> profiles = new ArrayList<>();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                int[] highProfiles = new int[]{CamcorderProfile.QUALITY_480P,
                        CamcorderProfile.QUALITY_CIF};
                for (int i = 0; i < highProfiles.length; i++) {
                    if (CamcorderProfile.hasProfile(highProfiles[i])) {
                        profiles.add(highProfiles[i]);
                    }
                }
            } else {
                int[] highProfiles = new int[]{CamcorderProfile.QUALITY_480P,
                        CamcorderProfile.QUALITY_CIF, CamcorderProfile.QUALITY_QVGA
                };
                for (int i = 0; i < highProfiles.length; i++) {
                    if (CamcorderProfile.hasProfile(highProfiles[i])) {
                        profiles.add(highProfiles[i]);
                    }
                }
            }
            if (profiles.size() > 1) {
                if (cameraPrefs != null) {
                    SharedPreferences.Editor editor = cameraPrefs.edit();
                    editor.putInt("HIGH", profiles.get(0));
                    editor.putInt("LOW", profiles.get(1));
                    editor.apply();
                }
                if (button != null && divider != null && game != null) {
                    button.setVisibility(View.GONE);
                    divider.setVisibility(View.VISIBLE);
                    game.setVisibility(View.VISIBLE);
                }
            } else {
                if (button != null && divider != null && game != null) {
                    button.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.GONE);
                    game.setVisibility(View.GONE);
                }
            }
        } else {
            if (button != null && divider != null && game != null) {
                button.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
                game.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 释放直播相关
     */
    public static void releaseLive() {
        // Stops, releases and clears the shared session, in that order; it is static, so it needs
        // no instance of this activity.
        LiveSessionManager.getInstance().stop(true);
        LiveSessionManager.getInstance().release();
        LiveSessionManager.getInstance().clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared session pauses after the framework's onPause.
        LiveSessionManager.getInstance().pause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops the content view's video, pauses video on the current page and stops the session,
        // whichever page is shown.
        liveContentView.stopVideo();

        PhotoTextNewFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.pauseVideo();
        }
        LiveSessionManager.getInstance().stop(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onUploadSuccess(UploadTask uploader) {
        // Ignored once the activity is finishing. Otherwise it shows a success toast and refreshes
        // the chat page, and host posts also refresh the live page. The debug log entry is written
        // only when DebugLog is enabled.
        if (isFinishing()) return;
        if (DebugLog.enabled) {
            logEvent("MediaControllerShow", "success");
        }
        ToastUtil.from(this).show(R.drawable.app_icon, R.string.sendSuccess, R.string.wait_reply_publicSuccess);
        PhotoTextNewFragment chatFragment = (PhotoTextNewFragment) getSupportFragmentManager().findFragmentByTag("chat");
        if (chatFragment != null) {
            chatFragment.refresh();
        }
        if (isHostUser()) {
            PhotoTextNewFragment liveFragment = (PhotoTextNewFragment) getSupportFragmentManager()
                    .findFragmentByTag("live");
            if (liveFragment != null) {
                liveFragment.refresh();
            }
        }
    }

    @Override
    public void onUploadFinished(UploadTask uploader) {
        // Hands completion back to the upload task.
        uploader.complete();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before destruction, so its window does not outlive the activity.
        if (null != optionsDialog) {
            optionsDialog.dismiss();
        }
        super.onDestroy();
    }

    private void logEvent(String... strings) {
        DebugLog.log(PhotoTextNewActivity.class, strings);
    }

    /**
     * Builds the options dialog on the first call and only reshows it later, so the guest
     * restriction is decided once, from the head and the host flag at that moment. titleContent
     * must already be loaded. The dialog is pinned to the bottom, and its layout asks for a very
     * large minimum width so that it spans the window.
     */
    private void showOptionsDialog() {
        if (optionsDialog == null) {
            optionsDialog = new Dialog(this, R.style.combination_option_dialog);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.photo_text_new_options_layout,
                    null);
            layout.setMinimumWidth(10000);
            WindowManager.LayoutParams attr = optionsDialog.getWindow().getAttributes();
            attr.x = 0;
            attr.y = -1000;
            attr.gravity = Gravity.BOTTOM;
            optionsDialog.onWindowAttributesChanged(attr);
            optionsDialog.setCanceledOnTouchOutside(true);
            optionsDialog.setContentView(layout);
            View photo = layout.findViewById(R.id.options_dia_photo);
            View video = layout.findViewById(R.id.options_dia_video);
            View recorder = layout.findViewById(R.id.options_dia_recorder);
            View videoRecorder = layout.findViewById(R.id.options_dia_video_recorder);
            View cancel = layout.findViewById(R.id.options_dia_cancel);
            layout.findViewById(R.id.options_dia_gallery).setOnClickListener(this);
            layout.findViewById(R.id.options_dia_camera).setOnClickListener(this);
            photo.setOnClickListener(this);
            recorder.setOnClickListener(this);
            video.setOnClickListener(this);
            videoRecorder.setOnClickListener(this);
            cancel.setOnClickListener(this);
            // photo, videoRecorder and recorder fill the button, divider and game roles of
            // updateButtonVisibility.
            updateButtonVisibility(photo, videoRecorder, recorder);
            String allowdGuest = null;
            if (titleContent.getExtra() != null) {
                allowdGuest = titleContent.getExtra().getGuest_post_pics();
            }
            // A guest on a live whose guest_post_pics holds anything other than empty or "0" loses
            // the photo, video and both recorder entries, with their dividers, and keeps gallery,
            // camera and cancel.
            if (!isHostUser() && isNonEmpty(allowdGuest)) {
                photo.setVisibility(View.GONE);
                video.setVisibility(View.GONE);
                recorder.setVisibility(View.GONE);
                videoRecorder.setVisibility(View.GONE);
                layout.findViewById(R.id.divider_4).setVisibility(View.GONE);
                layout.findViewById(R.id.divider_5).setVisibility(View.GONE);
            }
            optionsDialog.show();
        } else if (!optionsDialog.isShowing()) {
            optionsDialog.show();
        }
    }

    private void requestMediaPermissions() {
        List<String> permissionList = new ArrayList<>();
        List<String> photoPermission = new ArrayList<>();
        // Asks for camera and microphone under request code 124, which onRequestPermissionsResult
        // matches.
        getPermissionHelper().request(124, true, 1,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO});
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request 124 records the results in the same helper, then shows or hides the camera panel
        // and the sound recorder by grant, but only once the head has loaded. Other codes go to
        // the default handling.
        switch (requestCode) {
            case 124:
                PermissionHelper permissionHelper = getPermissionHelper();
                permissionHelper.recordResults(permissions, grantResults);
                if (titleContent != null) {
                    if (permissionHelper.hasCameraPermission()) {
                        cameraView.setVisibility(View.VISIBLE);
                    } else {
                        cameraView.setVisibility(View.GONE);
                    }
                    if (permissionHelper.hasAudioPermission()) {
                        bottomModule.getSoundRecordView().setVisibility(View.VISIBLE);
                    } else {
                        bottomModule.getSoundRecordView().setVisibility(View.GONE);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void showLiveNewCount(int count) {
        // Shows the count of new items on the live tab.
        liveContentView.setLiveBadge(count);
    }

    public void showChatNewCount(int count) {
        // Shows the count of new items on the chat tab.
        liveContentView.setChatBadge(count);
    }

    /** Full screen turns the page to landscape; the back key turns it back (dispatchKeyEvent). */
    public void changeOrientation(int orientation) {
        setRequestedOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void stopLiveView() {
        // Stops the content view's video only; page fragments keep playing.
        liveContentView.stopVideo();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back key release while the requested orientation is landscape turns the page back to
        // portrait and is consumed, so back leaves full screen before it can close the page.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP
                && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 判断是否有回复的目标
     */
    public boolean isReplyMode() {
        return replyBean != null;
    }

    /**
     * Pager adapter that creates a PhotoTextNewFragment for each position. As a
     * FragmentStatePagerAdapter it keeps fragments only for nearby pages and saves the state of
     * the rest.
     */
    static class PhotoTextAdapter extends FragmentStatePagerAdapter {

        final PhotoTextNewActivity activity;

        @Override
        public Fragment getItem(int position) {
            return createPage(position);
        }

        public PhotoTextAdapter(PhotoTextNewActivity activity, FragmentManager fm) {
            super(fm);
            this.activity = activity;
        }


        /**
         * Each page gets a live_type argument from PhotoTextLiveUtil.getTag(position), the same
         * tag that getCurrentFragment and isFragmentReady look up. The fragment is also handed to
         * a transaction under that tag.
         */
        @SuppressLint("Recycle")
        public PhotoTextNewFragment createPage(final int position) {
            Bundle args = new Bundle();
            args.putString("live_type", PhotoTextLiveUtil.getTag(position));
            PhotoTextNewFragment photoTextPager = (PhotoTextNewFragment) Fragment.instantiate(activity.activity,
                    PhotoTextNewFragment.class.getName(), args);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager.beginTransaction().add(photoTextPager, args.getString("live_type"));
            return photoTextPager;
        }

        @Override
        public int getCount() {
            // The page count comes from PhotoTextLiveUtil, as do the tab names passed in
            // initViews.
            return PhotoTextLiveUtil.getPageCount();
        }

    }
}
