/*
 * Runs a live sports match page: a header with score, votes and an optional live video sits above
 * a three-page pager for the live feed, chat and news, with a comment panel and share, vote and
 * match-data actions. onCreate sets the day or night theme, then initViews reads the match id from
 * the launch intent and calls loadData, which queues three signed requests whose callback objects
 * are handed this activity. Sharing and commenting wait until mSportHeader reports its title
 * loaded. mLayoutMode, set to 1 when a video starts playing, decides whether rotation is handled
 * by the header or by the pager. The back key first turns landscape back to portrait, then closes
 * the comment panel, and only then leaves the page.
 */
package com.tortemex.news2.sport_live_new;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.usercenter.activity.AccountLoginActivity;
import com.tortemex.news2.activity.AppBaseActivity;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.activity.SportDataActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.fragment.SportLiveNewsFragment;
import com.tortemex.news2.photo_text_live.view.LiveAndChatViewPager;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.sport_live_new.entity.SportLiveNewTitleBean;
import com.tortemex.news2.sport_live_new.view.SportHeader;
import com.tortemex.news2.sport_live_new.view.SportLiveToolView;
import com.tortemex.news2.sport_live_new.view.SupportBannerView;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.StatisticUtil.SpecialPageId;
import com.tortemex.news2.util.StatisticUtil.StatisticPageType;
import com.tortemex.news2.util.StatisticUtil.StatisticRecordAction;
import com.tortemex.news2.widget.TouchEventInterceptRelativeLayout;
import com.tortemex.news2.widget.VideoItemMediaController;
import com.jaltavia.view.RecyclingImageView;

import java.net.URLEncoder;
import java.util.ArrayList;

import unnamed.UserAccountPrefs;
import unnamed.VideoPlayerManager;
import unnamed.VideoStartListener;
import com.tortemex.news2.photo_text_live.view.HeadLayer.HeadLayerListener;
import unnamed.ShareDialog2;
import unnamed.ShareCallback;
import unnamed.ShareHandler;
import unnamed.CommentInputClickListener;
import unnamed.OnlineStatusCallback;
import unnamed.VoteCountCallback;
import unnamed.PlayConfirmListener;
import unnamed.PlayCancelListener;
import unnamed.CommentTextWatcher;
import unnamed.CommentSubmitListener;
import unnamed.AdvImageCallback;
import unnamed.ShareInfoCallback;
import unnamed.SendChatCallback;
import unnamed.VoteActionCallback;
import unnamed.MatchInfoCallback;
import unnamed.OnSupportChangedListener;
import unnamed.BackNavigationFlags;
import unnamed.DialogUtil;
import unnamed.LinkOpener;
import unnamed.SignUtil;
import unnamed.KeyboardUtil;
import unnamed.ListVideoPlayer;
import unnamed.VideoStateListener;
import unnamed.NetworkUtil;
import unnamed.RequestQueue;
import unnamed.ToastUtil;
import unnamed.ImageRequest;
import unnamed.BeanLoadTask;
import unnamed.DebugLog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import unnamed.AppConfig;
import unnamed.ApiFactory;
import unnamed.DialogHelper;

/**
 * 新版体育图文直播
 */
public class SportLiveNewActivity extends AppBaseActivity implements View.OnClickListener, VideoStartListener,
		HeadLayerListener, ViewPager.OnPageChangeListener, VideoStateListener {

	/**
	 * 布局模式：1 时由Header处理屏幕旋转，2 时由ViewPager处理屏幕旋转
	 */
	private int mLayoutMode = 0;

	/**
	 * 体育比赛ID
	 */
	public String mMatchId;

	/**
	 * Holds the live, chat and news pages at indexes 0, 1 and 2. It also carries the header as its
	 * top view, and getCurrentPage and getCurrentFragment read its current index.
	 */
	private LiveAndChatViewPager mViewPager;
	/**
	 * Starts hidden until showHeader runs. It is also the OnSupportChangedListener that receives
	 * vote results from onClick.
	 */
	public SportHeader mSportHeader;

	/**
	 * 比赛基本信息
	 */
	public SportLiveNewTitleBean mTitleBean;

    /**
     * 视频播放器
     */
    public ListVideoPlayer mVideoPlayer;

	/**
	 * The visibility of this panel is the comment-mode state that onKeyUp and onBackPressed check
	 * before letting the back key through.
	 */
	private View mCommentPanel;
	/**
	 * The text typed here is checked by hasCommentText, encoded into the request by
	 * buildCommentUrl, and cleared after a send.
	 */
	private EditText mCommentContent;
	/**
	 * Swapped with the comment panel by setCommentMode, and hidden while the screen is in
	 * landscape.
	 */
	private SportLiveToolView mSportLiveTool;

	/**
	 * A click here opens the comment panel with no reply target, so the comment is recorded as a
	 * follow rather than a reply.
	 */
	private View mSportHeader53;

	/**
	 * 评论对象id
	 */
	private String mCommentObjectId;

	/**
	 * 评论对象userName
	 */
	private String mCommentObjectUserName;

	/**
	 * 当前用户是否已点赞主客队
	 */
	public boolean mIsVoted;

	/**
	 * Filled from the launch intent in loadData. When it is non-empty it becomes the only picture
	 * offered to the share dialog.
	 */
	private String mMathcThumbnail;

	/**
	 * 广告view
	 */
	private RecyclingImageView mAdvImageView;

    /**
     * 播放器容器
     */
    private RelativeLayout mPlayerLayout;

	/**
	 * Set only when finish also opened the home screen. Once it is true, any later finish call
	 * skips all of its work, including super.finish.
	 */
	private boolean mIsFinished;

	/**
	 * How the page was opened: 4 from a browser link, 2 from a push.
	 */
	private int launchSource;

	/**
	 * Starts true and is set false only when the launch action is the push action.
	 */
	private boolean isInAppEntry = true;

    /**
     * Every request on this page goes through this single app-wide queue.
     */
    public RequestQueue getRequestQueue() {
        return IfengNewsApp.getRequestQueue();
    }

    /**
     * Gives the pager index: 0 for live, 1 for chat and 2 for news.
     */
    public int getCurrentPage(){
        return mViewPager.getCurrentItem();
    }

	/**
	 * The theme is chosen before super.onCreate and setContentView, so the inflated layout picks
	 * up the night or day style attributes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (AppConfig.isNightMode) {
			setTheme(R.style.Theme_Night);
		} else {
			setTheme(R.style.Theme_Day);
		}

		super.onCreate(savedInstanceState);
		if (DebugLog.isDebug) {
			logDebug("onCreate");
		}
		setContentView(R.layout.activity_sport_live_v2);
		initViews();
		// Runs after initViews because each statistics record embeds mMatchId, which initViews
		// sets.
		recordStatistics();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// 从浏览器取值
		if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
			// For a browser link the match id is the last path segment of the URI, so a path
			// ending in /match/123 gives "123".
			IfengNewsApp.isInternalLaunch = false;
			mMatchId = getIntent().getData().getLastPathSegment();
			launchSource = 4;
		}

		// The "matchid" extra is read only when the link supplied no id, so an id from a link
		// takes priority over the extra.
		if (TextUtils.isEmpty(mMatchId)) {
			mMatchId = getIntent().getStringExtra("matchid");
		}
		// A push launch marks the app as returning from a push and records ref=push in
		// recordStatistics.
		if ("action.com.ifeng.news2.push".equals(getIntent().getAction())) {
			launchSource = 2;
			IfengNewsApp.backFromPushOrWidget = true;
			isInAppEntry = false;
		}

		// 初始化Adapter
		mViewPager = findViewById(R.id.live_chat_video_live_frag_vp);
		// Every page switch reaches onPageSelected below.
		mViewPager.setOnPageChangeListener(this);
		// With three pages and a limit of 3, all three pages stay within the offscreen range while
		// the user swipes between them.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(new SportLiveNewAdapter(this, getSupportFragmentManager()));

		// 初始化HeaderView
		mSportHeader = findViewById(R.id.sport_header);
		mSportHeader.setHeadLayerListener(this);
		mSportHeader.setVideoStartListener(this);
		// The pager starts with touch disabled. Only onConfigurationChanged in layout mode 2 turns
		// touch back on, and only in portrait.
		mViewPager.setHeadTopView(mSportHeader);
		mViewPager.setTouchable(false);

        // 广告view
        mAdvImageView = findViewById(R.id.adv_image);

		// The header stays hidden until showHeader is called.
		mSportHeader.setVisibility(View.GONE);

		// Builds its URLs from mMatchId, so the id has to be resolved above before this call.
		loadData(mMatchId);

		mCommentPanel = findViewById(R.id.emotion_comment);
		// The panel starts hidden, so the back key behaves normally until writeComment opens it.
		mCommentPanel.setVisibility(View.GONE);
		mCommentContent = findViewById(R.id.emotion_comment_content);
		mSportLiveTool = findViewById(R.id.sport_live_tool_view);
		mSportHeader53 = findViewById(R.id.sport53_view);
		mSportHeader53.setOnClickListener(this);
		findViewById(R.id.stand_sport_back).setOnClickListener(this);
		findViewById(R.id.stand_sport_share).setOnClickListener(this);
		ImageView view = findViewById(R.id.header_bar_right_icon);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(this);

		// 点评
		findViewById(R.id.emotion_comment_close).setOnClickListener(this);
		findViewById(R.id.emotion_comment_submit).setOnClickListener(this);

		// The comment panel's share-to options are hidden on this page.
		findViewById(R.id.comment_share_pengyou).setVisibility(View.GONE);
		findViewById(R.id.comment_share_weibo).setVisibility(View.GONE);
		findViewById(R.id.comment_share_label).setVisibility(View.GONE);

		// Clicks and text changes in the input, and the panel's action button, are handled by
		// helper objects that are each given this activity.
		mCommentContent.setOnClickListener(new CommentInputClickListener(this));
		mCommentContent.addTextChangedListener(new CommentTextWatcher(this));
		findViewById(R.id.comment_panel_action).setOnClickListener(new CommentSubmitListener(this));
	}

	/**
	 * 刷新直播Fragment
	 */
	private void refreshLiveFragment() {
		// Looks the fragment up by its "live" tag whatever page is showing.
		// refreshCurrentLiveFragment, by contrast, refreshes only when the live page is the
		// current one. A lookup that finds nothing returns null and is skipped here.
		Fragment frag = getSupportFragmentManager().findFragmentByTag("live");
		if (frag != null && frag instanceof SportLiveNewForLiveFragment) {
			((SportLiveNewForLiveFragment) frag).refresh();
		}
	}

	/**
	 * 显示广告
	 */
	public void loadAdv() {
		// AppConfig.sportLiveAdv is expected to be a JSON object with an "imgUrl" string. An empty
		// config, an empty imgUrl, or any parse error or missing key (caught below) leaves the ad
		// view INVISIBLE. Unlike GONE, INVISIBLE keeps the view's space in the layout.
		if (!TextUtils.isEmpty(AppConfig.sportLiveAdv)) {
			try {
				if (DebugLog.isDebug) {
					logDebug("loadAdv");
				}
				JsonObject node = (new JsonParser()).parse(AppConfig.sportLiveAdv).getAsJsonObject();
				String imgUrl = node.get("imgUrl").getAsString();
				if (!TextUtils.isEmpty(imgUrl)) {
					// The loaded bitmap, the URL and the whole JSON object are passed to
					// AdvImageCallback.
					IfengNewsApp.getImageLoader().loadImage(
							new ImageRequest(imgUrl, mAdvImageView, Bitmap.class, 258, this),
							new AdvImageCallback(this, imgUrl, node));
				} else {
                    mAdvImageView.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
                mAdvImageView.setVisibility(View.INVISIBLE);
			}
		} else {
            mAdvImageView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 获取当前Fragment
	 * 
	 * @return
	 */
	private Fragment getCurrentFragment() {
		// Maps pager index 0, 1 and 2 to the tags "live", "chat" and "news". Any other index
		// returns null, and so does a tag that has no fragment registered.
		int currentItem = mViewPager.getCurrentItem();
		Fragment currentFrag;
		if (currentItem == 0) {
			currentFrag = getSupportFragmentManager().findFragmentByTag("live");
		} else if (currentItem == 1) {
			currentFrag = getSupportFragmentManager().findFragmentByTag("chat");
		} else if (currentItem == 2) {
			currentFrag = getSupportFragmentManager().findFragmentByTag("news");
		} else {
			currentFrag = null;
		}
		return currentFrag;
	}

	@Override
	protected void onResume() {
		// The global statistics page id and type are set each time the page returns to the front,
		// so actions recorded afterwards refer to this match.
		StatisticUtil.currentPageId = mMatchId;
		StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.sportslive.toString();
		super.onResume();
	}

	/**
	 * 重置播放器
	 */
	public static void resetPlayers() {
		// Marks the shared manager as resetting, then stops and releases every player it tracks.
		// This runs on each page switch and before each video start.
		VideoPlayerManager.getInstance().setResetting(true);
		VideoPlayerManager.getInstance().stopAll();
		VideoPlayerManager.getInstance().releaseAll();
	}

	/**
	 * 请求比赛信息后分享
	 * 
	 * @param title
	 * @param content
	 * @param pics
	 * @param type
	 */
	public void share(String title, String content, ArrayList<String> pics, BaseShareUtil.ArticleType type) {
		// Fetches match info again with the same URL shape that loadData uses. ShareInfoCallback
		// receives the caller's title, content, pictures and type to use once the response
		// arrives.
		String url = AppConfig.sportApiBaseUrl + "MatchAPI.php?matchid=" + mMatchId + "&type=matchinfo";
		getRequestQueue()
				.addRequest(new BeanLoadTask<>(SignUtil.sign(url), new ShareInfoCallback(this, title, content, pics, type),
						SportLiveNewTitleBean.class, ApiFactory.getTitleBeanParser(), 259));
	}

	/**
	 * 显示分享对话框
	 */
	public void doShare(String title, String content, ArrayList<String> pics, BaseShareUtil.ArticleType type) {
		// When both title and content are empty, the match title is used for both.
		if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
			title = mTitleBean.getTitle();
			content = mTitleBean.getTitle();
		}
		if (!TextUtils.isEmpty(content)) {
			// Content longer than 30 characters is cut to 30 and "..." is appended, so a
			// 45-character text becomes 33 characters. Text of 30 characters or fewer is used
			// unchanged.
			content = content.length() > 30 ? content.substring(0, 30) + "..." : content;
		} else {
			content = getResources().getString(R.string.share_title_sporting);
		}
		(new ShareDialog2(this, new ShareHandler(this), AppConfig.sportShareUrl + "mt=" + mMatchId, title, content,
				pics, mMatchId, StatisticUtil.StatisticPageType.sportslive, type)).show(this);
	}

	/**
	 * 写入点评
	 */
	public void writeComment(String userGuid, String uname) {
		// Does nothing until the header reports its title loaded. Null arguments mean a top-level
		// comment, while a user id with a name makes the comment a reply to that user.
		if (mSportHeader.isTitleLoaded()) {
			mCommentObjectId = userGuid;
			mCommentObjectUserName = uname;
			if (NetworkUtil.isNetworkAvailable()) {
				// ADJUST_RESIZE makes the window shrink for the soft keyboard so the comment panel
				// stays above it.
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
								| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				if (DebugLog.isDebug) {
					logDebug("writeComment", userGuid, uname);
				}
				setCommentMode(true);
			} else {
				ToastUtil.getInstance(this).show(R.drawable.d_toast_warning, R.string.no_network,
						R.string.no_network_reset);
			}
		}
	}

	/**
	 * Shows either the toolbar or the comment panel, never both. It also shows or hides the
	 * keyboard for the input and passes the same flag to the root layout's setTouchable.
	 */
	public void setCommentMode(boolean isCommentMode) {
		if (isCommentMode) {
			mSportLiveTool.setVisibility(View.GONE);
			mCommentPanel.setVisibility(View.VISIBLE);
		} else {
			mSportLiveTool.setVisibility(View.VISIBLE);
			mCommentPanel.setVisibility(View.GONE);
		}
		KeyboardUtil.setSoftInputVisible(getApplicationContext(), mCommentContent, isCommentMode);
		TouchEventInterceptRelativeLayout parentLayout = findViewById(R.id.sport_live_new_activity_relative_layout);
		parentLayout.setTouchable(isCommentMode);
	}

	/**
	 * 统计
	 */
	private void recordStatistics() {
		// The intent action decides which single page record is written, and the first matching
		// branch wins. Most records have the form id=<match>$ref=<ref>$type=sportslive, so a push
		// for match 123 records "id=123$ref=push$type=sportslive". The search branch uses the
		// article type instead.
		if ("action.com.ifeng.news2.form_topic2".equals(getIntent().getAction())) {
			StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.page, "id=" + mMatchId
					+ "$ref=topic_" + getIntent().getStringExtra("extra.com.ifeng.news2.galagery")
					+ "$type=" + StatisticUtil.StatisticPageType.sportslive);
		} else if ("action.com.ifeng.news2.push".equals(getIntent().getAction())) {
			StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.page, "id=" + mMatchId
					+ "$ref=push" + "$type=" + StatisticUtil.StatisticPageType.sportslive);
		} else if (Intent.ACTION_VIEW.equals(getIntent().getAction())
				&& getIntent().hasExtra("extra.com.ifeng.news2.page.ref")) {
			StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.page, "id=" + mMatchId
					+ "$ref=" + getIntent().getStringExtra("extra.com.ifeng.news2.page.ref") + "$type="
					+ StatisticUtil.StatisticPageType.sportslive);
		} else if ("com.tortemex.news2.action.from_kx".equals(getIntent().getAction())) {
			StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.page, "id=" + mMatchId
					+ "$ref=sy" + "$type=" + StatisticUtil.StatisticPageType.sportslive + "$tag=t8");
		} else if ("ifeng.news.action.subscription".equals(getIntent().getAction())) {
			StringBuilder msg = new StringBuilder();
			msg.append("id=").append(mMatchId);
			msg.append("$ref=").append(getIntent().getStringExtra("extra.com.ifeng.news2.page.ref"));
			msg.append("$type=").append(StatisticUtil.StatisticPageType.sportslive);
			String src = getIntent().getStringExtra("ifeng.page.attribute.src");
			msg.append("$src=").append(src);
			StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.page, msg.toString());
		} else if ("action.com.ifeng.news2.from_head_image".equals(getIntent().getAction())) {
			// A missing extra, or one that is not a Channel, leaves the ref empty instead of null.
			Parcelable parcelable = getIntent().getExtras().getParcelable("extra.com.ifeng.news2.channel");
			String pageRef = null;
			if ((parcelable != null) && (parcelable instanceof Channel)) {
				Channel channel = (Channel) parcelable;
				pageRef = channel.getStatistic();
			}
			StringBuilder msg = new StringBuilder();
			msg.append("id=").append(mMatchId);
			msg.append("$ref=").append((pageRef == null ? "" : pageRef));
			msg.append("$type=").append(StatisticUtil.StatisticPageType.sportslive);
			msg.append("$tag=t3");
			StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.page, msg.toString());
		} else if ("action.com.ifeng.news2.from_user_center".equals(getIntent().getAction())) {
			new PageStatistic.Builder().addID(mMatchId)
					.addRef(StatisticUtil.identityString(getIntent().getStringExtra("EXTRA_USER_GUID")))
					.addType(StatisticUtil.StatisticPageType.sportslive).builder().runStatistics();
		} else if ("action.com.ifeng.news2.from_search".equals(getIntent().getAction())) {
			new PageStatistic.Builder().addID(mMatchId).addRef(getIntent().getStringExtra("extra.com.ifeng.news2.page.ref"))
					.addType(StatisticUtil.StatisticPageType.article).builder().runStatistics();
		} else if ("com.tortemex.news2.action.from_sports_header".equals(getIntent().getAction())) {
			new PageStatistic.Builder().addID(mMatchId).addRef(StatisticUtil.SpecialPageId.outing.toString())
					.addType(StatisticUtil.StatisticPageType.sportslive).builder().runStatistics();
		} else {
			// With no Channel extra, nothing is recorded for this launch.
			Channel channel = (Channel) getIntent().getParcelableExtra("extra.com.ifeng.news2.channel");
			if (channel != null) {
				StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.page, "id=" + mMatchId
						+ "$ref=" + channel.getStatistic() + "$type=" + StatisticUtil.StatisticPageType.sportslive);
			}
		}
	}

	/**
	 * 展示Header
	 */
	public void showHeader() {
		// Only the first call changes anything. It also reveals the container with the id
		// sport_live_chat_new_relative.
		if (mSportHeader.getVisibility() != View.VISIBLE) {
			mSportHeader.setVisibility(View.VISIBLE);
			findViewById(R.id.sport_live_chat_new_relative).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * submit when comment submit event triggerd.
	 */
	public void submitComment() {
		// Checks run in order: network, then non-blank text, then login.
		if (!NetworkUtil.isNetworkAvailable()) {
			ToastUtil.getInstance(activity).show(R.drawable.d_toast_warning, R.string.no_network,
					R.string.no_network_reset);
		} else if (!hasCommentText()) {
			ToastUtil.getInstance(activity).show(R.drawable.d_toast_warning,
					R.string.common_empty_comment_submit_tip, R.string.common_empty_comment_submit_tip_2);
		} else {
			if (UserAccountPrefs.getInstanceFrom(this).isLoggedIn()) {
				// The record is "type=follow" when either target field is null, and "type=reply"
				// when both are set by writeComment.
				StatisticUtil.StatisticPageType pageType = mCommentObjectId == null || mCommentObjectUserName == null ? StatisticUtil.StatisticPageType.follow
						: StatisticUtil.StatisticPageType.reply;
				StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.action, "type=" + pageType);
				// The send has to come before clearComment, because buildCommentUrl reads the text
				// from the input.
				sendComment();
				clearComment();
				hideCommentPanel();
			} else {
				// Without a login the login screen opens for request code 101, and the typed text
				// stays in the input.
				Intent intent = new Intent(this, AccountLoginActivity.class);
				intent.setClass(this, AccountLoginActivity.class);
				intent.putExtra("UserCenter", false);
				startActivityForResult(intent, 101);
				overridePendingTransition(R.anim.rightup_leftout, R.anim.downout_rightup);
			}
		}
	}

	private void sendComment() {
		// The same URL is given to both the request and its callback.
		String url = buildCommentUrl();
		getRequestQueue().addRequest(new BeanLoadTask<>(url, new SendChatCallback(this, url), String.class, 257));
	}

	/**
	 * 构建评论URL
	 * 
	 * @return
	 */
	private String buildCommentUrl() {
		// Only the base URL that carries matchid is signed. roomid, the optional toid and toname,
		// uid, the optional userimg, uname and content are appended after signing. It reads
		// mTitleBean, so the match info must already be present.
		StringBuffer builder = new StringBuffer();
		builder.append(SignUtil.sign(AppConfig.sportApiBaseUrl + "sendChat?matchid=" + mMatchId));
		builder.append("&roomid=" + mTitleBean.getChatRoomId());
		String uid = UserAccountPrefs.getInstanceFrom(activity).getValue("uid");
		// toid and toname are added only when both are non-empty.
		if (!TextUtils.isEmpty(mCommentObjectId) && !TextUtils.isEmpty(mCommentObjectUserName)) {
			builder.append("&toid=" + mCommentObjectId);
			builder.append("&toname=" + URLEncoder.encode(mCommentObjectUserName));
		}
		builder.append("&uid=" + uid);
		String uname = UserAccountPrefs.getInstanceFrom(activity).getValue("nickname");
		// Falls back to the uid when no nickname is stored, so uid "42" with no nickname sends
		// uname=42.
		uname = TextUtils.isEmpty(uname) ? uid : uname;
		String userimg = UserAccountPrefs.getInstanceFrom(activity).getValue("thumbnails");
		if (!TextUtils.isEmpty(userimg)) {
			builder.append("&userimg=" + URLEncoder.encode(userimg));
		}
		builder.append("&uname=" + URLEncoder.encode(uname));
		// URLEncoder.encode(String) uses the platform default charset and turns spaces into "+",
		// so "nice goal" is sent as "nice+goal".
		builder.append("&content=" + URLEncoder.encode(mCommentContent.getText().toString()));
		return builder.toString();
	}

	/**
	 * Whitespace-only text counts as empty, so "   " returns false.
	 */
	private boolean hasCommentText() {
		String commentContent = mCommentContent.getText().toString();
		return !TextUtils.isEmpty(commentContent.trim());
	}

	private void hideCommentPanel() {
		setCommentMode(false);
	}

	private void clearComment() {
		mCommentContent.setText("");
	}

	@Override
	public void finish() {
		// Sets one static back flag, chosen by the launch action. For subscription launches the
		// flag also depends on whether the channel-article extra equals "true".
		if (!mIsFinished) {
			String toChannel = this.getIntent().getStringExtra("extra.com.ifeng.news2.channel.article");
			if ("ifeng.news.action.subscription".equals(getIntent().getAction())) {
				if (!TextUtils.isEmpty(toChannel) && "true".equals(toChannel)) {
					StatisticUtil.isBackFromPage = true;
				} else {
					StatisticUtil.isBackFromList = true;
				}
			} else if ("action.com.ifeng.news2.from_user_center".equals(getIntent().getAction())) {
				StatisticUtil.isBackFromList = true;
			} else if ("com.tortemex.news2.action.from_sports_header".equals(getIntent().getAction())) {
				StatisticUtil.isBackFromList = true;
			} else {
				StatisticUtil.isBackFromPage = true;
			}
			// When the launch asks for a redirect, either by its action or by the redirect_home
			// extra, and the main tab activity is not running, the home screen opens before this
			// page closes.
			if ((BackNavigationFlags.isRedirectAction(getIntent().getAction())
					|| this.getIntent().getBooleanExtra("extra.com.ifeng.news2.redirect_home", false))
					&& !IfengTabMainActivity.isRunning) {
				LinkOpener.openHome(this);
				mIsFinished = true;
			}
			super.finish();
			// Called after super.finish, this sets the exit animation for this close.
			overridePendingTransition(R.anim.fade, R.anim.hold2);
		}
	}

	/**
	 * 点赞
	 * 
	 * @param side
	 *            主客队方
	 * @param resultCallback
	 *            回调
	 */
	public void vote(SupportBannerView.SupportType side, OnSupportChangedListener resultCallback) {
		// The side is appended through its enum string. This method does not check mIsVoted, so
		// callers must do that, as onClick does. The result goes to VoteActionCallback with the
		// given listener.
		String url = AppConfig.sportApiBaseUrl + "MatchAPI.php?matchid=" + mMatchId + "&type=dovote&side=" + side;
		getRequestQueue().addRequest(
				new BeanLoadTask<>(SignUtil.sign(url), new VoteActionCallback(this, resultCallback, side, url),
						SportLiveNewTitleBean.class, ApiFactory.getTitleBeanParser(), 257, false));
	}

	/**
	 * 初始化视频播放器
	 * 
	 * @param titleBean
	 */
	public void initVideoPlayer(SportLiveNewTitleBean titleBean) {
		// A player is created only when the match info carries a non-empty live video URL.
		// Otherwise mVideoPlayer stays null, and every video path below checks for null.
		String url = titleBean.getExtra() == null ? "" : titleBean.getExtra().getVideoLive();
		if (!TextUtils.isEmpty(url)) {
            mPlayerLayout = this.findViewById(R.id.player_layout);
			mVideoPlayer = new ListVideoPlayer(this, mPlayerLayout);
            mVideoPlayer.setVideoStateListener(this);
		}
	}

	/**
	 * 获取比赛数据
	 * 
	 * @param matchId
	 */
	public void loadData(String matchId) {
		// The thumbnail is read from the intent here and later used for sharing.
		mMathcThumbnail = getIntent().getStringExtra("extra.com.ifeng.news2.thumbnail");

		// 比赛信息
		String url = AppConfig.sportApiBaseUrl + "MatchAPI.php?matchid=" + mMatchId + "&type=matchinfo";
		getRequestQueue().addRequest(
				new BeanLoadTask<>(SignUtil.sign(url), new MatchInfoCallback(this, url), SportLiveNewTitleBean.class,
						ApiFactory.getTitleBeanParser(), 259));

		// 在线人数
		url = AppConfig.sportApiBaseUrl + "MatchAPI.php?matchid=" + mMatchId + "&type=online";
		getRequestQueue().addRequest(
				new BeanLoadTask<>(SignUtil.sign(url), new OnlineStatusCallback(this, url), SportLiveNewTitleBean.class,
						ApiFactory.getTitleBeanParser(), 257, false));

		// 投票数
		url = AppConfig.sportApiBaseUrl + "MatchAPI.php?matchid=" + mMatchId + "&type=vote";
		getRequestQueue().addRequest(
				new BeanLoadTask<>(SignUtil.sign(url), new VoteCountCallback(this, url), SportLiveNewTitleBean.class,
						ApiFactory.getTitleBeanParser(), 257, false));
	}

	/**
	 * Passes the value straight to the header's setLiveNum.
	 */
	public void setHeaderProgress(int type) {
        mSportHeader.setLiveNum(type);
	}

    /**
     * Passes the value straight to the header's setChatNum.
     */
    public void setHeaderState(int state) {
        mSportHeader.setChatNum(state);
    }

	/**
	 * All five values are passed to the header unchanged.
	 */
	public void updateHeader(String voteHostCount, String voteGuestCount, String[] voteNames,
			String audienceCount, String chatRoomId) {
		// 点赞数据等
        mSportHeader.updateScore(voteHostCount, voteGuestCount, voteNames, audienceCount, chatRoomId);
	}

	/**
	 * Always returns false.
	 */
	@Override
	public boolean onLockToggle(boolean visible) {
		return false;
	}

	/**
	 * Header中tab被点击
	 */
	@Override
	public void onTabChanged(int position) {
		// A record is made only when the tapped tab is already the current page and is not news.
		// Tapping chat while on chat records "type=chat$id=<match>$pty=sportslive".
		if (mViewPager.getCurrentItem() == position && position != 2) {
			StatisticUtil.recordAction(
					StatisticUtil.StatisticRecordAction.action,
					"type=" + (position == 0 ? "lv" : "chat") + "$id=" + mMatchId + "$pty="
							+ StatisticUtil.StatisticPageType.sportslive);
		}
		// Tapping a tab refreshes that tab's fragment, found by its tag. News uses a pull-down
		// refresh.
		switch (position) {
		case 0:
			((SportLiveNewForLiveFragment) getSupportFragmentManager().findFragmentByTag("live")).refresh();
			break;
		case 1:
			((SportLiveNewForChatFragment) getSupportFragmentManager().findFragmentByTag("chat")).refresh();
			break;
		case 2:
			((SportLiveNewsFragment) getSupportFragmentManager().findFragmentByTag("news")).pullDownRefresh(true);
			break;
		default:
			break;
		}
	}

	// 页面切换监听
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Left empty, like onPageScrollStateChanged.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

    @Override
    public void onPageSelected(int position) {
        // Refreshes the live fragment whichever page was selected, then stops every player.
        refreshLiveFragment();
        // 重置当前播放器
        resetPlayers();

        // Keeps the header's tab highlight in step with a swipe.
        mSportHeader.selectTab(position);

        // 主tab统计
        if (position != 2) {
            // Records "lv" for page 0 and "chat" for page 1. The news page is not recorded.
            StatisticUtil.recordAction(
                    StatisticUtil.StatisticRecordAction.action,
                    "type=" + (position == 0 ? "lv" : "chat") + "$id=" + mMatchId + "$pty="
                            + StatisticUtil.StatisticPageType.sportslive);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stand_sport_back:
                finish();
                break;
            case R.id.stand_sport_share:
                // Share waits for the loaded title and passes it as both title and content. The
                // picture list stays null when there is no thumbnail.
                if (mSportHeader.isTitleLoaded()) {
                    ArrayList<String> pics = null;
                    if (!TextUtils.isEmpty(mMathcThumbnail)) {
                        pics = new ArrayList<String>();
                        pics.add(mMathcThumbnail);
                    }
                    share(mTitleBean.getTitle(), mTitleBean.getTitle(), pics, BaseShareUtil.ArticleType.sport_live_article);
                }
                break;
            case R.id.sport53_view:
                // Null arguments open a top-level comment rather than a reply.
                writeComment(null, null);
                break;
            case R.id.header_bar_right_icon:
                openSportData();
                break;
            case R.id.emotion_comment_close:
                hideCommentPanel();
                break;
            case R.id.emotion_comment_submit:
                submitComment();
                break;
            case R.id.tv_left_support:
            case R.id.iv_left_country_icon:
            case R.id.tv_left_countryname:
                StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.action, "type="
						+ StatisticUtil.StatisticPageType.support);
                // After a vote, further taps on either side only show the already-voted toast.
                // This return and a break have the same effect here.
                if (mIsVoted) {
                    showToast(getResources().getString(R.string.vote_voted_toast));
                    return;
                }
                // The header is passed as the listener that receives the vote result.
                vote(SupportBannerView.SupportType.SUPPORT_LEFT, mSportHeader);
                break;
            case R.id.tv_right_support:
            case R.id.iv_right_country_icon:
            case R.id.tv_right_countryname:
			StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.action, "type="
					+ StatisticUtil.StatisticPageType.support);
                if (mIsVoted) {
                    showToast(getResources().getString(R.string.vote_voted_toast));
                    return;
                }
                vote(SupportBannerView.SupportType.SUPPORT_RIGHT, mSportHeader);
                break;
            case R.id.sport_live_tab_reset:
                mViewPager.resetPosition();
                break;
        }
    }

	/**
	 * 打开比赛赛程综合信息
	 */
	private void openSportData() {
		// Sends the match id under the same "matchid" key that initViews reads.
		Intent intent = new Intent(this, SportDataActivity.class);
		intent.putExtra("matchid", mMatchId);
		startActivity(intent);
		overridePendingTransition(R.anim.rightup_leftout, R.anim.downout_rightup);
		new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.vdt).builder().runStatistics();
	}

	@Override
	public void onVideoPrepared() {

	}

	@Override
	public void onVideoPaused() {

	}

	@Override
	public void onVideoResumed() {

	}

	/**
	 * This is the only shown place that sets layout mode 1, so the header handles rotation once a
	 * video has played.
	 */
	@Override
    public void onVideoPlaying() {
        setCurrentLayoutMode(1);
	}

	@Override
	public void onVideoCompleted() {

	}

	@Override
	public void onVideoError() {

	}

	@Override
	public void onVideoStopped() {

	}

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back release while landscape is requested forces portrait and consumes the key.
        // Because of this, onKeyUp and onBackPressed do not see that press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // The player is told about the orientation only in header mode and only when one
                // exists.
                if (mLayoutMode == 1 && mVideoPlayer != null) {
                    mVideoPlayer.onOrientationChanged(1);
                }
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// While the comment panel is open, back closes it and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && mCommentPanel.getVisibility() == View.VISIBLE) {
            setCommentMode(false);
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public void onBackPressed() {
		// Same rule as onKeyUp, for back presses that reach this path.
		if (mCommentPanel.getVisibility() == View.VISIBLE) {
            setCommentMode(false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ArrayList<String> pics = null;
		if (!TextUtils.isEmpty(mMathcThumbnail)) {
			pics = new ArrayList<String>();
			pics.add(mMathcThumbnail);
		}
	}

	/**
	 * Tags the log with this class. Callers check DebugLog.isDebug before calling.
	 */
	private void logDebug(String... message) {
		DebugLog.log(SportLiveNewActivity.class, message);
	}

    /**
     * 视频播放按钮点击事件
     * @param v 被点击的View
     * @param videoUrl 视频链接
     * @param rc 播放统计
     */
    @Override
    public void onVideoStart(View v, String videoUrl, int rc) {
        // 重置其余的播放器
        resetPlayers();

        // If the own player is already playing, the tap toggles it: a paused controller resumes, a
        // running one pauses.
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            VideoItemMediaController mediaController = mVideoPlayer.getMediaController();
            if(mediaController != null){
                if(mediaController.isPaused()){
                    // 暂停状态
                    mediaController.start();
                } else {
                    // 播放状态
                    mediaController.pause();
                }
            }
        } else {
            // 未播放状态
            if (!NetworkUtil.isNetworkAvailable()) {
                // With no network the tap only shows a warning. It returns before
                // resetVideoPosition.
                ToastUtil.getInstance(this).show(R.drawable.d_toast_warning, R.string.no_network,
                        R.string.no_network_reset);
                return;
            }

            // 移动网络下需要提示
            if (NetworkUtil.getNetworkType() == 2
                    || NetworkUtil.getNetworkType() == 3
                    || NetworkUtil.getNetworkType() == 4) {
                // With the static allowMobileNetworkPlay flag set, playback starts with a toast.
                // Otherwise playback is left to PlayConfirmListener from the dialog.
                if (ListVideoPlayer.allowMobileNetworkPlay) {
                    // The current live fragment is refreshed before playback starts. Nothing plays
                    // if no player was created.
                    new ToastUtil(this).show(R.string.player_video_advertisement_toast);
                    if (mVideoPlayer != null) {
                        // 刷新
                        refreshCurrentLiveFragment();
                        mVideoPlayer.play(videoUrl, v, "", "");
                    }
                } else {
                    // The confirm and cancel listeners receive the URL and the tapped view, so
                    // playback can start from the dialog.
                    DialogHelper.createConfirmDialog(
                            this,
                            getResources().getString(R.string.mobile_network_dialog_title),
                            getResources().getString(R.string.player_continue),
                            getResources().getString(R.string.player_cancel),
                            getResources().getString(R.string.player_next_time),
                            new PlayConfirmListener(this, videoUrl, v), new PlayCancelListener(this));
                }
            } else {
                // Network types other than 2, 3 and 4 start playback directly, with no prompt.
                if (mVideoPlayer != null) {
                    // 刷新
                    refreshCurrentLiveFragment();
                    mVideoPlayer.play(videoUrl, v, "", "");
                }
            }
            // Also runs when only the confirm dialog was shown.
            resetVideoPosition();
        }
    }

    /**
     * 将播放器位置重置为初始状态
     */
    private void resetVideoPosition() {
        // Moves the player to offset 0,0. It does nothing when there is no player.
        if (mVideoPlayer != null) {
            mVideoPlayer.moveTo(0, 0);
        }
    }

    public ListVideoPlayer getVideoPlayer() {
        return mVideoPlayer;
    }

    private void refreshCurrentLiveFragment() {
        // Acts only when the current page is the live page.
        Fragment frag = getCurrentFragment();
        if (frag != null && frag instanceof SportLiveNewForLiveFragment) {
            ((SportLiveNewForLiveFragment) frag).refresh();
        }
    }

    public void showVideoSmall() {
        // Acts only while the player is playing: it stops the player and shows the header's
        // small-video button.
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            mVideoPlayer.stop();
            mSportHeader.setVideoSmallBtnVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape hides the toolbar, disables pager swiping and makes the window fullscreen with
        // immersive sticky flags. Portrait restores the toolbar and clears those flags.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            mSportLiveTool.setVisibility(View.GONE);
            mViewPager.setTouchable(false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            mSportLiveTool.setVisibility(View.VISIBLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        // Mode 0, the starting value, skips both branches, so only the window and toolbar changes
        // above apply.
        if (mLayoutMode == 1) {
            mSportHeader.onConfigurationChanged(newConfig);
        } else if (mLayoutMode == 2) {
            // 横屏时禁用ViewPager的滚动
            mViewPager.setTouchable(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
            mViewPager.adjustHeadHeight(newConfig);
            Fragment fragment = getCurrentFragment();
            if (fragment != null && fragment instanceof SportLiveNewForLiveFragment) {
                ((SportLiveNewForLiveFragment) fragment).onOrientationChanged(newConfig);
            }
        }
    }

    /**
     * 设置当前布局模式
     * @param layoutMode
     */
    public void setCurrentLayoutMode(int layoutMode) {
        // No check is made. A value other than 1 or 2 makes onConfigurationChanged skip its layout
        // branch.
        mLayoutMode = layoutMode;
    }

	/**
	 * 直播ViewPager的Adapter
	 */
	static class SportLiveNewAdapter extends FragmentStatePagerAdapter {
		/**
		 * The owning activity, used to create fragments and reach its fragment manager.
		 */
		final SportLiveNewActivity activity;

		public SportLiveNewAdapter(SportLiveNewActivity activity, FragmentManager fm) {
			super(fm);
			this.activity = activity;
		}

		@SuppressLint("Recycle")
		@Override
		public Fragment getItem(int position) {
			// Each call creates a new fragment with empty arguments for positions 0 to 2, and
			// tries to register it under the tag that getCurrentFragment looks up. Any other
			// position returns null.
			IfengListLoadableFragment fragment = null;
			Bundle args = new Bundle();
			switch (position) {
			case 0:
				fragment = (SportLiveNewForLiveFragment) Fragment.instantiate(activity.activity,
						SportLiveNewForLiveFragment.class.getName(), args);
				activity.getSupportFragmentManager().beginTransaction().add(fragment, "live");
				break;
			case 1:
				fragment = (SportLiveNewForChatFragment) Fragment.instantiate(activity.activity,
						SportLiveNewForChatFragment.class.getName(), args);
				activity.getSupportFragmentManager().beginTransaction().add(fragment, "chat");
				break;
			case 2:
				fragment = (SportLiveNewsFragment) Fragment.instantiate(activity.activity,
						SportLiveNewsFragment.class.getName(), args);
				activity.getSupportFragmentManager().beginTransaction().add(fragment, "news");
				break;
			default:
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Fixed at three pages, matching the three cases in getItem and the offscreen limit.
			return 3;
		}
	}
}
