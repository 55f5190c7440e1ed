/*
 * Builds a screenshot-style share card for one of several kinds of content and lets the user share
 * it as an image. The kind comes from shareType, which is read from a Parcelable bean in the
 * launch Intent. onCreate reads the extras into fields, inflates and fills the layout for that
 * kind, binds the right button, card view and QR code, and then starts page statistics. When no
 * hot-spot list was passed in, onResume schedules one delayed capture of the card view, which
 * opens a share dialog. The hot-spot list and single-card layouts instead have their own platform
 * buttons, which capture the card, share it and finish the activity.
 */
package com.tortemex.news2.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.ShareScreenCardBean;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.PhVideoUnit;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.NewShareInfoBean;
import com.tortemex.news2.share.SyncShareParamBean;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.CollapsibleTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.ShareItem;
import com.tortemex.news2.widget.UserHeadLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AppConfig;
import unnamed.CardShareDialog;
import unnamed.ChannelItemRenderUtil;
import unnamed.CommentListHelper;
import unnamed.DateUtil;
import unnamed.DensityUtil;
import unnamed.DeviceInfoUtils;
import unnamed.DeviceUtil;
import unnamed.DrawableLoader;
import unnamed.EmojiSpanParser;
import unnamed.GlideImageOptions;
import unnamed.HotSpotCardBuilder;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.ImageShareUtil;
import unnamed.ShareDialog;
import unnamed.ShareInfo3;
import unnamed.ShareManager;
import unnamed.ShareParamFactory;
import unnamed.QrCodeUtil;
import unnamed.StatusBarUtil;
import unnamed.NewsTimeFormat;
import unnamed.ViewUtils;
import unnamed.ThemeUtil;

/**
 * The int share types below choose the layout in setupContentByType, the statistic page type in
 * getStatisticPageType and the Weibo content type in getWeiboContentType. Every field is filled
 * once in readIntentExtras, and the setup methods only read them afterwards. The comment setup is
 * the exception, since it also rewrites shareTitle and shareDesc.
 */
@NBSInstrumented
/**截屏分享*/
public class ShareScreenNewActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	/**
	 * SHARE_CARDSCREEN_INFO carries a Parcelable ShareScreenCardBean. The other four keys carry
	 * Serializable extras, and any of them may be absent.
	 */
	public static final String SHARE_CARDSCREEN_INFO = "com.tortemex.news2.activity.card_share_info";
	public static final String SHARE_CARDSCREEN_HOURS24_INFO = "com.tortemex.news2.activity.card_share_hours24_info";
	public static final String SHARE_PARAM_INFO = "com.tortemex.news2.activity.share_param_info";
	public static final String SYNC_SHARE_PARAM_INFO = "com.tortemex.news2.activity.sync_share_param_info";
	public static final String SHARE_CARDSCREEN_HOTSPOT_LIST_INFO = "com.tortemex.news2.activity.card_share_hotspot_list_info";
    //分享文稿源的新闻
    public static final int TYPE_SHARE_DOC = 1;
    //分享投票文稿源的新闻
	public static final int TYPE_SHARE_VOTE_DOC = 2;
	//分享 用户列表
	public static final int TYPE_SHARE_USER = 3;
	//分享评论截图
	public static final int TYPE_SHARE_COMMENT = 5;
	//分享 24h滚动
	public static final int TYPE_SHARE_HOURS24 = 6;
    //分享 网页分享
	public static final int TYPE_SHARE_WEB_ARTICLE = 7;
	//分享 关注用户列表
	public static final int TYPE_SHARE_ATTENTION_USER = 8;
	 //分享财经直播
	public static final int TYPE_SHARE_LIVE_ROOM = 9;
	 //网页传入分享
	public static final int TYPE_SHARE_TRANS_WEB = 10;
	//分享热点列表
	public static final int TYPE_SHARE_HOTSPOT_CARD_LIST = 11;
	//分享 单个文稿
	public static final int TYPE_SHARE_ONLY_CARD_ARTICLE = 12;
	//分享 单个视频
	public static final int TYPE_SHARE_ONLY_CARD_VIDEO = 13;
	
	//分享类型
	private int shareType;

	// 分享标题、内容、图片、url 和 内容唯一id
	private String shareTitle, shareDesc, shareImageUrl, shareUrl, documentId, source, logoUrl, categoryName, weiboContentId,
			honorImage, honorNightImage, showSign, userSign, followNum, fansNum,voteTitle,voteOptionOne,voteOptionTwo, dayContent, timestamp;
	/**
	 * Only its id is used, as the channel id of every ShareInfo3; null when the bean has no
	 * channel.
	 */
	private Channel channel;

	/**
	 * Remote URL of the long comment image; when empty, the comment layout hides the image.
	 */
	private String commentImageUrl;
	/**
	 * Pixel size from the bean, passed to CommentListHelper.resizeImageView in height-then-width
	 * order.
	 */
	private int commentImageWidth, commentImageHeight;
	private int readCount, joinCount;
	/**
	 * Defaults to true when no bean arrives. When false, the comment layout hides its corner title
	 * image and the statistic page type becomes shot instead of comment.
	 */
	private boolean showTopImage = true;

	/**
	 * Shared by the document layout and the single-card headers; whichever setup method runs
	 * assigns them from its own layout, so they may stay null.
	 */
	private TextView userHeadText, shareTitleText, shareContentText;

	private UserHeadLayout userHeadLayout;
	private GalleryListRecyclingImageView topImage;
	private RelativeLayout bottomLayout;

	/**
	 * Both belong to the user-card layout only; centerLayout is hidden when neither count is
	 * present.
	 */
	private View centerLayout, centerDivider;
	
	// 标记 Activity 是否从用户个人中心页启动
	private boolean fromUserMain = false;
	private TextView articleCountText;
	private TextView articleLabelText;
	private TextView fansLabelText;
	private TextView introText, fansCountText;
	private TextView mediaTagText;

	/**
	 * Comes from the HOURS24 extra. TYPE_SHARE_HOURS24 needs it non-null, because
	 * setupHours24Layout and bindHours24Time read it directly.
	 */
	private ChannelItemBean channelItem;
	/**
	 * This field and syncShareParam are passed unchanged into every ShareInfo3 this activity
	 * builds.
	 */
	private NewShareInfoBean newShareInfo;
	private SyncShareParamBean syncShareParam;

	/**
	 * The bean's ref, or documentId when ref is empty; sent as the page statistic's ref.
	 */
	private String referrerId;

	private ImageView rightButton;

	/**
	 * Stays null unless the list extra is present. A null list makes onResume schedule the
	 * automatic capture. setupHotSpotCardList replaces null with an empty list, so the hot-spot
	 * type never auto-captures.
	 */
	private List<ChannelItemBean> hotSpotList;
	/**
	 * Vertical container that receives the header, any cards and the footer, in that order.
	 */
	private LinearLayout cardListLayout;
	/**
	 * Set only by setupHotSpotCardList; shareToPlatform does nothing while it is null.
	 */
	private LinearLayout rootLayout;
	/**
	 * Set only by the single-card setups; it is the view that shareCapturedCardView captures.
	 */
	private ViewGroup rootContainer;
	/**
	 * Looked up after the hot-spot and single-card layouts are built; shareToPlatform swaps its
	 * drawable around the capture.
	 */
	private ImageView ifengLogo;
	/**
	 * Capture target of shareCardAsImage, found in initRightButton; stays null in layouts without
	 * my_card_view, and then capture is skipped.
	 */
	private CardView cardView;
	private ImageView qrCodeImage;

	/**
	 * Becomes true after the delayed automatic capture has run, so later resumes do not open the
	 * dialog again. Reset in onCreate and onDestroy.
	 */
	private boolean dataLoadScheduled = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Starts tracing the create phase; activityCreateEndIns at the end of onCreate closes it.
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		dataLoadScheduled = false;
		// Extras must be read first, because setupContentByType switches on shareType. The content
		// view must be set before initRightButton looks up cardView and qrCodeImage, and
		// loadQrCode needs qrCodeImage from initRightButton.
		readIntentExtras();
		setupContentByType();
		initRightButton();
		loadQrCode();
		// Runs last so that shareType, showTopImage and referrerId are already known for the
		// statistic bean.
		onResetRequested();
		NBSAppInstrumentation.activityCreateEndIns();
	}// end onCreate


	/**
	 * 设置页面统计
	 */
	private void onResetRequested() {
		// 页面点击统计
		builtPageBean.setId(StatisticUtil.StatisticPageType.sharecard.toString());
		// referrerId falls back to documentId when the bean carried no ref.
		builtPageBean.setRef(referrerId);
		builtPageBean.setType(getStatisticPageType());
		// The tag is the same page type prefixed with "t_", so comment and shot shares are tagged
		// apart.
		builtPageBean.setTag("t_"+getStatisticPageType());
		PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start();
	}// end onResetRequested

	/**数据初始化 */
	@SuppressWarnings("unchecked")
	private void readIntentExtras() {
		// 获取 Intent 传入参数
		Bundle bundle = getIntent().getExtras();
		// Each get returns null when its key is missing. Without this bean, shareType stays 0, no
		// case in setupContentByType matches, and no content view is set.
		ShareScreenCardBean shareScreenJsonInfo = bundle.getParcelable(SHARE_CARDSCREEN_INFO);
		channelItem = (ChannelItemBean) bundle.getSerializable(SHARE_CARDSCREEN_HOURS24_INFO);
		syncShareParam = (SyncShareParamBean) bundle.getSerializable(SYNC_SHARE_PARAM_INFO);
		newShareInfo= (NewShareInfoBean) bundle.getSerializable(SHARE_PARAM_INFO);
		// Unchecked cast: the list extra is trusted to hold ChannelItemBean elements.
		hotSpotList = (List<ChannelItemBean>) bundle.getSerializable(SHARE_CARDSCREEN_HOTSPOT_LIST_INFO);
		if (shareScreenJsonInfo != null) {
			// The stored URL always carries the from=shot marker; see appendShareFrom.
			shareUrl = appendShareFrom(shareScreenJsonInfo.shareUrl);
			shareTitle = shareScreenJsonInfo.shareTitle;
			shareDesc = shareScreenJsonInfo.shareDesc;
			documentId = shareScreenJsonInfo.documentId;
			source = shareScreenJsonInfo.src;
			logoUrl = shareScreenJsonInfo.logo;
			showSign = shareScreenJsonInfo.isShowSign;
			userSign = shareScreenJsonInfo.sign;
			honorImage = shareScreenJsonInfo.honorImg;
			honorNightImage = shareScreenJsonInfo.honorNightImg;
			categoryName = shareScreenJsonInfo.catename;
			shareImageUrl = shareScreenJsonInfo.shareImageUrl;
			channel = shareScreenJsonInfo.mChannel;
			// currentType is the single switch value for layout, statistics and Weibo content
			// type.
			shareType = shareScreenJsonInfo.currentType;
			followNum = shareScreenJsonInfo.followNum;
			fansNum = shareScreenJsonInfo.fansNum;
			fromUserMain = shareScreenJsonInfo.isFromUserMain;

			readCount = shareScreenJsonInfo.read;
			joinCount = shareScreenJsonInfo.join;
			voteTitle = shareScreenJsonInfo.voteTitle;
			voteOptionOne = shareScreenJsonInfo.option1;
			voteOptionTwo = shareScreenJsonInfo.option2;
			
			dayContent = shareScreenJsonInfo.dayContent;
			
			weiboContentId = shareScreenJsonInfo.wbContentId;
			showTopImage = shareScreenJsonInfo.showTopImage;
			timestamp = shareScreenJsonInfo.timestamp;

			commentImageUrl = shareScreenJsonInfo.shareCommentImageUrl;
			commentImageWidth = shareScreenJsonInfo.shareCommentImageWidth;
			commentImageHeight = shareScreenJsonInfo.shareCommentImageHeight;

			// The ref falls back to documentId, so statistics still get a referrer for beans
			// without ref.
			if (TextUtils.isEmpty(shareScreenJsonInfo.ref)) {
				referrerId = documentId;
			} else {
				referrerId = shareScreenJsonInfo.ref;
			}
		}

	}

	/**
	 * Adds the from=shot query parameter. It uses "?" when the URL has none and "&" otherwise; for
	 * example, news/1 becomes news/1?from=shot and news/1?id=2 becomes news/1?id=2&from=shot. Null
	 * or empty input is returned as it is, so no QR code is drawn for it later.
	 */
	private String appendShareFrom(String shareUrl) {
		if (TextUtils.isEmpty(shareUrl)) {
			return shareUrl;
		}
		String separator = "&";
		if (!shareUrl.contains("?")) {
			separator = "?";
		}
		return shareUrl + separator + "from=shot";
	}

	/**
	 * Routes the back button and the four platform buttons to onClick. For each platform whose
	 * ShareDialog enabled flag is set, it draws the corner icon, picking the selected variant in
	 * night mode. Only the hot-spot and single-card layouts call it, since those layouts hold
	 * these ids.
	 */
	private void bindShareButtons() {
		// 返回按钮
		ImageView backButton = (ImageView) findViewById(R.id.hotspot_card_share_back);
		backButton.setOnClickListener(this);

		// 微信分享按钮
		ShareItem weixinShareItem = (ShareItem) findViewById(R.id.weixin_share);
		weixinShareItem.setOnClickListener(this);
		if (ShareDialog.weixinEnabled) {
			weixinShareItem.setShareRightTopIcon(ThemeUtil.isNightMode() ? ShareDialog.weixinIconSelected
					: ShareDialog.weixinIcon);
		}
		// 朋友圈分享按钮
		ShareItem pengyouShareItem = (ShareItem) findViewById(R.id.pengyou_share);
		pengyouShareItem.setOnClickListener(this);
		if (ShareDialog.pengyouEnabled) {
			pengyouShareItem.setShareRightTopIcon(ThemeUtil.isNightMode() ? ShareDialog.pengyouIconSelected
					: ShareDialog.pengyouIcon);
		}
		// 微博分享按钮
		ShareItem weiboShareItem = (ShareItem) findViewById(R.id.weibo_share);
		weiboShareItem.setOnClickListener(this);
		if (ShareDialog.weiboEnabled) {
			weiboShareItem.setShareRightTopIcon(ThemeUtil.isNightMode() ? ShareDialog.weiboIconSelected
					: ShareDialog.weiboIcon);
		}
		// QQ分享按钮
		ShareItem qqShareItem = (ShareItem) findViewById(R.id.tenqq_share);
		qqShareItem.setOnClickListener(this);
		if (ShareDialog.qqEnabled) {
			qqShareItem.setShareRightTopIcon(ThemeUtil.isNightMode() ? ShareDialog.qqIconSelected
					: ShareDialog.qqIcon);
		}
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		// Auto capture applies only when no hot-spot list exists; the hot-spot type has already
		// filled the list during onCreate.
		if (hotSpotList == null) {
			if (dataLoadScheduled) {
				NBSAppInstrumentation.activityResumeEndIns();return ;
			}
			// The Handler is created on the main thread, so the capture runs on the UI thread 500
			// ms later, after the card has been laid out.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					shareCardAsImage();
					// Set only after the capture, so a resume that happens before the runnable
					// fires still sees false.
					dataLoadScheduled = true;
				}
			},500);
		}
		NBSAppInstrumentation.activityResumeEndIns();
	}// end onResume

	/**
	 * Each branch sets its own content view before any lookup. The last three branches call a
	 * layout helper first, because their content methods find views inside that layout. An unknown
	 * type leaves the activity without content.
	 */
	private void setupContentByType() {
		switch (shareType) {
		case TYPE_SHARE_DOC:
		case TYPE_SHARE_VOTE_DOC:
		case TYPE_SHARE_WEB_ARTICLE:
			setContentView(R.layout.share_screen_doc);
			bindDocViews();
			break;
		case TYPE_SHARE_ATTENTION_USER:
		case TYPE_SHARE_USER:
			setContentView(R.layout.share_screen_user);
			setupUserLayout();
			break;

		case TYPE_SHARE_COMMENT:
			setContentView(R.layout.share_screen_comment);
			setupCommentLayout();
			break;
		case TYPE_SHARE_HOURS24:
			setContentView(R.layout.share_screen_hours24);
			setupHours24Layout();
			break;
		case TYPE_SHARE_LIVE_ROOM:
			setContentView(R.layout.share_screen_finance_liveroom);
			setupFinanceLayout();
			break;
		case TYPE_SHARE_TRANS_WEB:
			setContentView(R.layout.share_screen_web);
			setupWebLayout();
			break;
		case TYPE_SHARE_HOTSPOT_CARD_LIST:
			// setupHotSpotLayout must run before setupHotSpotCardList, since the list method finds
			// hotspot_share_card_list in the layout it inflates.
			setupHotSpotLayout();
			setupHotSpotCardList();
			break;
		case TYPE_SHARE_ONLY_CARD_ARTICLE:
			setupNewsCardLayout();
			setupNewsCardContent();
			break;
		case TYPE_SHARE_ONLY_CARD_VIDEO:
			setupNewsCardLayout();
			setupVideoCardContent();
			break;
		}
	}

	/**
	 * The top title's top margin is set to the status bar height so that the title sits below the
	 * status bar rather than under it. The four share buttons are then bound.
	 */
	private void setupHotSpotLayout() {
		setContentView(R.layout.new_hot_spot_share_screen_layout);
		StatusBarUtil.setStatusBarType(this, 1,false);
		int statusBarHeight = DeviceInfoUtils.getStatusBarResHeight(this);
		RelativeLayout topTitleLayout = (RelativeLayout) findViewById(R.id.top_title);
		RelativeLayout.LayoutParams topTitleParams = (RelativeLayout.LayoutParams) topTitleLayout.getLayoutParams();
		topTitleParams.topMargin = statusBarHeight;
		topTitleLayout.setLayoutParams(topTitleParams);
		bindShareButtons();
	}
	
	/**
	 * Same setup as setupHotSpotLayout, but with the news-card background layout used by both
	 * single-card types.
	 */
	private void setupNewsCardLayout() {
		setContentView(R.layout.newscard_share_screen_layout_bg);
		StatusBarUtil.setStatusBarType(this, 1,false);
		int statusBarHeight = DeviceInfoUtils.getStatusBarResHeight(this);
		RelativeLayout topTitleLayout = (RelativeLayout) findViewById(R.id.top_title);
		RelativeLayout.LayoutParams topTitleParams = (RelativeLayout.LayoutParams) topTitleLayout.getLayoutParams();
		topTitleParams.topMargin = statusBarHeight;
		topTitleLayout.setLayoutParams(topTitleParams);
		bindShareButtons();
	}

	/**
	 * A locally saved image at AppConfig.shareImagePath takes priority over shareImageUrl;
	 * onDestroy clears that path so a later share cannot reuse it.
	 */
	private void setupWebLayout() {
		final GalleryListRecyclingImageView shareImageView = 
				(GalleryListRecyclingImageView) findViewById(R.id.share_image_thumbnail);
		// 获取本地图片进行分享
		if (!TextUtils.isEmpty(AppConfig.shareImagePath)) {
			Bitmap bitmap = DrawableLoader.decodeFile(AppConfig.shareImagePath);
			fitBannerBitmap(bitmap, shareImageView);
		}
		// 获取网络图片进行分享
		else if(!TextUtils.isEmpty(shareImageUrl)){
			ImageLoader.loadBitmap(this, shareImageUrl, R.drawable.channel_list_new_default_normal, R.drawable.channel_list_new_default_normal,
					Integer.MIN_VALUE, Integer.MIN_VALUE,
					new ImageLoader.BitmapCallback() {
						@Override public void onLoaded(Bitmap bitmap) {
							fitBannerBitmap(bitmap, shareImageView);
						}
					});
		}
	}

	/**
	 * Fills the hot-spot card list. The background comes from a drawable resource URI loaded at
	 * full screen size, and the list is then built as header, cards and footer with a QR code.
	 */
	private void setupHotSpotCardList() {
		final ImageView rootView = (ImageView) findViewById(R.id.share_screen_root_iv);
		findViewById(R.id.view_layer).setVisibility(View.VISIBLE);
		shareImageUrl = DeviceUtil.getResourceUri(ShareScreenNewActivity.this,
				R.drawable.hotspot_card_share_bg);
		if (!TextUtils.isEmpty(shareImageUrl)) {
			ImageLoader.loadWithSize(new GlideImageOptions.Builder(ShareScreenNewActivity.this,
					shareImageUrl).setOverrideSize(DensityUtil.getScreenWidth(this),
							DensityUtil.getScreenHeight(this)).setImageView(rootView).build(),25,4);
		}
		LayoutInflater layoutInflate = LayoutInflater.from(ShareScreenNewActivity.this);
		View headerView = layoutInflate.inflate(
				R.layout.new_hot_spot_share_screen_layout_headerview, null, false);
		cardListLayout = (LinearLayout) findViewById(R.id.hotspot_share_card_list);
		rootLayout = (LinearLayout) findViewById(R.id.share_root_layout);
		// A null list becomes empty, so the builder always gets a list and only the header and
		// footer are shown.
		if (hotSpotList == null) {
			hotSpotList = new ArrayList<ChannelItemBean>();
		}
		// The header is added before the builder appends its cards, and the footer is added after
		// them, which fixes the top-to-bottom order of the captured image.
		cardListLayout.addView(headerView);
		HotSpotCardBuilder builder = new HotSpotCardBuilder(ShareScreenNewActivity.this, hotSpotList);
		cardListLayout = (LinearLayout) findViewById(R.id.hotspot_share_card_list);
		builder.addHotSpotCards(cardListLayout);
		View footerView = layoutInflate.inflate(R.layout.new_hot_spot_share_screen_layout_footerview, null, false);
		ImageView linkIv = (ImageView) footerView.findViewById(R.id.share_link_iv);
		if (!TextUtils.isEmpty(shareUrl)) {
			// An 80 dp QR code of the shot URL, drawn only when a URL exists.
			QrCodeUtil.showShortUrlQrCode(this, linkIv, shareUrl, DeviceInfoUtils.dpToPx(this, 80));
		}
		cardListLayout.addView(footerView);
		ifengLogo = (ImageView) findViewById(R.id.share_card_ifeng_logo);
	}
	
	/**
	 * Builds the article card. The background image and the banner both use shareImageUrl and are
	 * hidden when it is empty. The header shows "@" plus the category, the title and a 40 dp QR
	 * code, and it is appended to the card list that shareCapturedCardView later captures through
	 * rootContainer.
	 */
	private void setupNewsCardContent() {
		final ImageView rootView = (ImageView) findViewById(R.id.share_screen_root_iv);
		findViewById(R.id.view_layer).setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(shareImageUrl)) {
			ImageLoader.loadWithSize(new GlideImageOptions.Builder(ShareScreenNewActivity.this,
					shareImageUrl).setOverrideSize(DensityUtil.getScreenWidth(this),
					DensityUtil.getScreenHeight(this)).setImageView(rootView).build(), 25, 4);
		}else {
			rootView.setVisibility(View.GONE);
		}
		cardListLayout = (LinearLayout) findViewById(R.id.hotspot_share_card_list);
		rootContainer = (ViewGroup) findViewById(R.id.share_root_layout);
		LayoutInflater layoutInflate = LayoutInflater.from(ShareScreenNewActivity.this);
		View headerView = layoutInflate.inflate(
				R.layout.newscard_share_screen_layout, null, false);
		GalleryListRecyclingImageView shareImage =  (GalleryListRecyclingImageView) headerView.findViewById(R.id.iv_hotspot_share_card_banner);
		if (!TextUtils.isEmpty(shareImageUrl)) {
			shareImage.setImageUrl(shareImageUrl);
		}else {
			shareImage.setVisibility(View.GONE);
		}
		userHeadText  = (TextView) headerView.findViewById(R.id.user_head_tv);
		shareTitleText = (TextView) headerView.findViewById(R.id.share_title_tv);
		if (userHeadText != null) {
			if (!TextUtils.isEmpty(categoryName)) {
				// For example, the category name News is shown as @News; with no category the line
				// is hidden.
				userHeadText.setText("@" + categoryName);
			} else {
				userHeadText.setVisibility(View.GONE);
			}
		}
		if (shareTitleText != null) {
			if (!TextUtils.isEmpty(shareTitle)) {
				shareTitleText.setText(shareTitle);
			} else {
				shareTitleText.setVisibility(View.GONE);
			}
		}

		ImageView linkIv = (ImageView) headerView.findViewById(R.id.share_link_iv);
		if (!TextUtils.isEmpty(shareUrl)) {
			QrCodeUtil.showShortUrlQrCode(this, linkIv, shareUrl, DeviceInfoUtils.dpToPx(this, 40));
		}
		cardListLayout.addView(headerView);
		ifengLogo = (ImageView) findViewById(R.id.share_card_ifeng_logo);
	}

	/**
	 * Video variant of setupNewsCardContent. It hides the logo, uses the video header layout, adds
	 * shareDesc as an intro line that is hidden when empty, and uses a 48 dp QR code.
	 */
	private void setupVideoCardContent() {
		findViewById(R.id.share_card_ifeng_logo).setVisibility(View.GONE);
		final ImageView rootView = (ImageView) findViewById(R.id.share_screen_root_iv);
		findViewById(R.id.view_layer).setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(shareImageUrl)) {
			ImageLoader.loadWithSize(new GlideImageOptions.Builder(ShareScreenNewActivity.this,
					shareImageUrl).setOverrideSize(DensityUtil.getScreenWidth(this),
					DensityUtil.getScreenHeight(this)).setImageView(rootView).build(), 25, 4);
		}else {
			rootView.setVisibility(View.GONE);
		}
		cardListLayout = (LinearLayout) findViewById(R.id.hotspot_share_card_list);
		rootContainer = (ViewGroup) findViewById(R.id.share_root_layout);
		LayoutInflater layoutInflate = LayoutInflater.from(ShareScreenNewActivity.this);
		View headerView = layoutInflate.inflate(
				R.layout.newscard_video_share_screen_layout, null, false);
		GalleryListRecyclingImageView shareImage =  (GalleryListRecyclingImageView) headerView.findViewById(R.id.iv_hotspot_share_card_banner);
		if (!TextUtils.isEmpty(shareImageUrl)) {
			shareImage.setImageUrl(shareImageUrl);
		}else {
			shareImage.setVisibility(View.GONE);
		}
		userHeadText  = (TextView) headerView.findViewById(R.id.user_head_tv);
		shareTitleText = (TextView) headerView.findViewById(R.id.share_title_tv);
		TextView introTv = (TextView) headerView.findViewById(R.id.share_intro_tv);
		if (userHeadText != null) {
			if (!TextUtils.isEmpty(categoryName)) {
				userHeadText.setText("@" + categoryName);
			} else {
				userHeadText.setVisibility(View.GONE);
			}
		}
		if (shareTitleText != null) {
			if (!TextUtils.isEmpty(shareTitle)) {
				shareTitleText.setText(shareTitle);
			} else {
				shareTitleText.setVisibility(View.GONE);
			}
		}
		if (introTv != null) {
			if (!TextUtils.isEmpty(shareDesc)) {
				introTv.setText(shareDesc);
				introTv.setVisibility(View.VISIBLE);
			}else {
				introTv.setVisibility(View.GONE);
			}
		}
		ImageView linkIv = (ImageView) headerView.findViewById(R.id.share_link_iv);
		if (!TextUtils.isEmpty(shareUrl)) {
			QrCodeUtil.showShortUrlQrCode(this, linkIv, shareUrl, DeviceInfoUtils.dpToPx(this, 48));
		}
		cardListLayout.addView(headerView);
		ifengLogo = (ImageView) findViewById(R.id.share_card_ifeng_logo);
	}

	/**
	 * Fits the bitmap to the screen width minus 62 dp (31 dp on each side) and keeps the aspect
	 * ratio. For example, a 1000×500 bitmap on a 1080 px screen at 3× density gives a width of 894
	 * px, a ratio of 0.5 and a height of 447 px after truncation. The cast assumes the view has
	 * FrameLayout parameters.
	 */
	private void fitBannerBitmap(Bitmap bitmap, ImageView imageView) {
		if (bitmap != null && imageView != null) {
			int bitmapWidth = bitmap.getWidth(), bitmapHeight = bitmap.getHeight();
			int screenWidth = DeviceInfoUtils.getScreenWidth(this) - DeviceInfoUtils.dpToPx(this, 2 * 31);
			float ratio = (float) bitmapHeight / bitmapWidth;
			int realHeight = (int) (screenWidth * ratio);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)imageView.getLayoutParams();
			params.height = realHeight;
			imageView.setLayoutParams(params);
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Fills the 24-hour item card. The view style of channelItem selects a text-image row, a
	 * video-image row, a big image, a big video image, or plain title and intro for any other
	 * style.
	 */
	@SuppressLint("SetTextI18n")
	private void setupHours24Layout() {
		GalleryListRecyclingImageView shareImageFold = (GalleryListRecyclingImageView) findViewById(R.id.share_image_fold_thumbnail);
		TextView dayText = (TextView) findViewById(R.id.today_day);
		TextView timeText = (TextView) findViewById(R.id.top_time);
		ImageView timeIcon = (ImageView) findViewById(R.id.time_icon);
		AutoSplitTextView titleTextView = (AutoSplitTextView) findViewById(R.id.item_title_24hours);
		TextView introTextView = (TextView) findViewById(R.id.item_introduction_24hours);
		TextView introTextBigIv = (TextView) findViewById(R.id.item_introduction_24hours_for_bigimg);
		RelativeLayout bigImgLayout = (RelativeLayout) findViewById(R.id.item_bigimage_24hours_layout);
		GalleryListRecyclingImageView bigImg = (GalleryListRecyclingImageView) findViewById(R.id.item_image_24hours);
		ImageView playBtn = (ImageView) findViewById(R.id.iv_24hourvideo_pay_btn);
		TextView timeTextBigIv = (TextView) findViewById(R.id.tv_bigimagevideo_duration);
		RelativeLayout textImgLayout = (RelativeLayout) findViewById(R.id.textimg_layout);
		GalleryListRecyclingImageView textImageView = (GalleryListRecyclingImageView) findViewById(R.id.textimg_img);
		AutoSplitTextView textImageTitle = (AutoSplitTextView) findViewById(R.id.textimg_title);
		TextView timeTextSmallIv = (TextView) findViewById(R.id.tv_video_duration);

		// The day header text comes straight from the bean's dayContent.
		dayText.setText(dayContent);

		if (!TextUtils.isEmpty(shareImageUrl)) {
			shareImageFold.setImageUrl(shareImageUrl);
		}

		bindHours24Time(timeText, timeIcon);
		
		// Compact text-and-thumbnail row; the standalone title and intro are hidden and no
		// duration is shown.
		if (TextUtils.equals(channelItem.getViewFromStyle(), "twtitletextimg")) {
			textImgLayout.setVisibility(View.VISIBLE);
			titleTextView.setVisibility(View.GONE);
			introTextView.setVisibility(View.GONE);
			textImageTitle.setText(channelItem.getTitle());
			setImageOrHide(textImageView, channelItem.getThumbnail());
			timeTextSmallIv.setVisibility(View.GONE);
		} else if (TextUtils.equals(channelItem.getViewFromStyle(), "twtitlevideoimg")) {
			textImgLayout.setVisibility(View.VISIBLE);
			titleTextView.setVisibility(View.GONE);
			introTextView.setVisibility(View.GONE);
			textImageTitle.setText(channelItem.getTitle());
			setImageOrHide(textImageView, channelItem.getThumbnail());
			// 视频时长
			if ("phvideo".equals(channelItem.getType()) && channelItem.getPhvideo() != null) {
				String duration = ChannelItemRenderUtil.formatCountText(channelItem.getPhvideo().getLength());
				if (!TextUtils.isEmpty(duration)) {
					timeTextSmallIv.setVisibility(View.VISIBLE);
					timeTextSmallIv.setText(duration);
				}else {
					timeTextSmallIv.setVisibility(View.GONE);
				}
			}else {
				timeTextSmallIv.setVisibility(View.GONE);
			}

		} else if (TextUtils.equals(channelItem.getViewFromStyle(), "twbigimg")) {
			textImgLayout.setVisibility(View.GONE);
			bigImgLayout.setVisibility(View.VISIBLE);
			bigImg.setVisibility(View.VISIBLE);
			playBtn.setVisibility(View.GONE);
			timeTextBigIv.setVisibility(View.GONE);
			loadVideoThumbnail(bigImg, channelItem.getThumbnail());
			titleTextView.setVisibility(View.VISIBLE);
			introTextView.setVisibility(View.GONE);
			introTextBigIv.setVisibility(View.VISIBLE);
			titleTextView.setMaxLines(2);
			introTextView.setMaxLines(4);
			titleTextView.setText(channelItem.getTitle());
			setIntroText(introTextBigIv);
		} else if (TextUtils.equals(channelItem.getViewFromStyle(), "twvideobigimg") ) {
			textImgLayout.setVisibility(View.GONE);
			bigImgLayout.setVisibility(View.VISIBLE);
			bigImg.setVisibility(View.VISIBLE);
			playBtn.setVisibility(View.VISIBLE);
			timeTextBigIv.setVisibility(View.VISIBLE);
			timeTextBigIv.setText(ChannelItemRenderUtil.formatCountText(channelItem.getPhvideo().getLength()));
			loadVideoThumbnail(bigImg, channelItem.getThumbnail());
			
			titleTextView.setVisibility(View.VISIBLE);
			introTextView.setVisibility(View.GONE);
			introTextBigIv.setVisibility(View.VISIBLE);
			titleTextView.setMaxLines(2);
			introTextView.setMaxLines(4);
			titleTextView.setText(channelItem.getTitle());
			setIntroText(introTextBigIv);
			
		} else {
			textImgLayout.setVisibility(View.GONE);
			bigImg.setVisibility(View.GONE);
			titleTextView.setVisibility(View.VISIBLE);
			introTextView.setVisibility(View.VISIBLE);
			introTextBigIv.setVisibility(View.GONE);
			titleTextView.setMaxLines(2);
			introTextView.setMaxLines(4);
			titleTextView.setText(channelItem.getTitle());
			setIntroText(introTextView);
		}
	}

	/**
	 * Live-room card. The day line and the time row both come from timestamp and are hidden when
	 * it is empty or cannot be parsed; the title is hidden when empty.
	 */
	private void setupFinanceLayout() {
		TextView todayText = (TextView) findViewById(R.id.today_day);
		setTextOrHide(todayText, getFormattedDayTime());

		View timeContainer = findViewById(R.id.time_layout);
		String timeStr = getFormattedTime();
		if (TextUtils.isEmpty(timeStr)) {
			timeContainer.setVisibility(View.GONE);
		} else {
			timeContainer.setVisibility(View.VISIBLE);
			TextView timeText = (TextView) findViewById(R.id.top_time);
			setTextOrHide(timeText, timeStr);
		}

		AutoSplitTextView title = (AutoSplitTextView) findViewById(R.id.finance_title);
		setTextOrHide(title, shareTitle);
	}

	/**
	 * timestamp holds epoch milliseconds as text. It is formatted with DateUtil.dateTimeFormat and
	 * passed through DateUtil.formatTimeText. Empty or non-numeric input yields "", and the caller
	 * then hides the time row.
	 */
	private String getFormattedTime() {
		if (TextUtils.isEmpty(timestamp)) {
			return "";
		}
		try {
			String timeStr = DateUtil.dateTimeFormat.format(new Date(Long.parseLong(timestamp)));
			return DateUtil.formatTimeText(timeStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Formats the millis and then parses them back to get a Date for dayFormat, then appends a
	 * space and the weekday worked out from the same text. Any parse or number failure yields "".
	 */
	private String getFormattedDayTime() {
		if (TextUtils.isEmpty(timestamp)) {
			return "";
		}
		try {
			String timeStr = DateUtil.dateTimeFormat.format(new Date(Long.parseLong(timestamp)));
			Date date = DateUtil.dateTimeFormat.parse(timeStr);
			return DateUtil.dayFormat.format(date) + " " + DateUtil.getWeekDay(timeStr);

		} catch (ParseException | NumberFormatException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Unlike the inline checks elsewhere, this also makes the view visible again when text is
	 * present.
	 */
	private void setTextOrHide(TextView textView, String text) {
		if (TextUtils.isEmpty(text)) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setText(text);
			textView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills the 24-hour time row. The icon URL is read from default SharedPreferences under
	 * time_icon_url, with img_time24 as placeholder and error image. The time text is chosen by
	 * item kind.
	 */
	private void bindHours24Time(TextView timeText, ImageView timeIcon) {
		// 处理 24h 滚动时间显示
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ShareScreenNewActivity.this);
		String iconUrl = preferences.getString("time_icon_url", "");
		if(!TextUtils.isEmpty(iconUrl)) {
			ImageLoader.load(new ImageRequest.Builder(ShareScreenNewActivity.this, iconUrl)
					.setErrorResId(R.drawable.img_time24).setPlaceholder(R.drawable.img_time24).setImageView(timeIcon).build());
		}
		String timeStr = "";
		// Algorithm-recommended items without an ad show type use their own time string, and fall
		// back to the short update time when it is empty.
		if (channelItem.isArithmeticNews() && TextUtils.isEmpty(channelItem.getAdvShowType())) {// 算法
			timeStr = channelItem.getArithmeticNewsTimeStr();
			if (TextUtils.isEmpty(timeStr)) {
				timeStr = NewsTimeFormat.formatUpdateTimeShort(channelItem);
			}
		} else if ("phvideo".equals(channelItem.getType())) {// 聚合
			StringBuilder builder = new StringBuilder();
			PhVideoUnit phVideo = channelItem.getPhvideo();
			if (phVideo != null && !TextUtils.isEmpty(phVideo.getChannelName())) {
				if (channelItem.getSubscribe() == null && TextUtils.isEmpty(channelItem.getSource())) {
					if (!TextUtils.isEmpty(phVideo.getChannelName())) {
						builder.append(phVideo.getChannelName()).append(" ");
					}
				}
				if (!TextUtils.isEmpty(NewsTimeFormat.formatUpdateTimeShort(channelItem))) {
					builder.append(NewsTimeFormat.formatUpdateTimeShort(channelItem));
				}
				timeStr = builder.toString();
			}
		} else {
			timeStr = NewsTimeFormat.formatUpdateTimeShort(channelItem);
		}

		// The row becomes visible only when there is text; otherwise it keeps the visibility set
		// in the layout.
		if (!TextUtils.isEmpty(timeStr)) {
			timeText.setVisibility(View.VISIBLE);
			timeText.setText(timeStr);
		}
	}

	/**
	 * Shows the view and loads the URL, or hides it when the URL is null or empty.
	 */
	private void setImageOrHide(GalleryListRecyclingImageView imageView, String imageUrl) {
		if (TextUtils.isEmpty(imageUrl)) {
			imageView.setVisibility(View.GONE);
		}else {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageUrl(imageUrl);
		}
	}

	/**
	 * Night tint is applied before loading. The image is requested at 322×182 dp, with the default
	 * video drawable as placeholder and error image.
	 */
	private void loadVideoThumbnail(GalleryListRecyclingImageView imageView, String imageUrl) {
		if (TextUtils.isEmpty(imageUrl)) {
			imageView.setVisibility(View.GONE);
		}else {
			imageView.setVisibility(View.VISIBLE);
			ChannelItemRenderUtil.applyNightTint(this, imageView);
			ImageLoader.load((ImageRequest) new GlideImageOptions.Builder(imageView.getContext(), imageUrl)
					.setPlaceholder(R.drawable.list_normal_video_default_drawable)
					.setErrorResId(R.drawable.list_normal_video_default_drawable)
					.setOverrideSize(DensityUtil.dp2px(322.0F),DensityUtil.dp2px(182.0F)).setImageView(imageView).build());
		}
	}

	/**
	 * Removes all \n and \r so the intro reads as one paragraph; for example, "a\nb" becomes "ab".
	 * An empty intro hides the view.
	 */
	private void setIntroText(TextView textView) {
		String intro = channelItem.getIntro();
		if (!TextUtils.isEmpty(intro)) {
			intro = intro.replace("\n","").replace("\r","");
			textView.setVisibility(View.VISIBLE);
			textView.setText(intro);
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置评论截图数据	<br>
	 */
	private void setupCommentLayout() {
		LinearLayout shareField = (LinearLayout) findViewById(R.id.image_share);
		ImageView commentTitle = (ImageView) findViewById(R.id.comment_title);
		ImageView linkImageView = (ImageView)findViewById(R.id.link_icon);
		// 角标
		if (!showTopImage) {
			commentTitle.setVisibility(View.GONE);
		}
		// 评论长图
		GalleryListRecyclingImageView commentImage = (GalleryListRecyclingImageView) findViewById(R.id.comment_image);
		if (TextUtils.isEmpty(commentImageUrl)) {
			commentImage.setVisibility(View.GONE);
		} else {
			commentImage.setVisibility(View.VISIBLE);
			ChannelItemRenderUtil.applyNightTint(commentImage);
	        //长图宽高统一逻辑的处理
			CommentListHelper.resizeImageView(this,commentImage,commentImageHeight,commentImageWidth);
			commentImage.setImageUrl(commentImageUrl);
		}
		// title
		if (TextUtils.isEmpty(shareTitle)) {
			shareTitle = getString(R.string.share_comment_title_error);
		}
		((TextView) findViewById(R.id.content_title)).setText(shareTitle);
		// 昵称
		((TextView) findViewById(R.id.comment_author_name)).setText(categoryName);
		// 评论内容
		if (TextUtils.isEmpty(shareDesc)) {
			shareDesc = "";
		} else {
			// Unescapes &quot; and removes <br>; for example, said &quot;ok&quot;<br> becomes said
			// "ok". A null description becomes "" so SpannableString gets a non-null value.
			shareDesc = shareDesc.replace("&quot;", "\"").replace("<br>","");
		}
		// Emoji tags in the text are replaced by spans sized to the comment_emoji_size_for_18dp
		// dimension.
		Spannable commentSpan = EmojiSpanParser.replaceEmojiTags(new SpannableString(shareDesc), getResources().getDimensionPixelSize(R.dimen.comment_emoji_size_for_18dp));
		((CollapsibleTextView) findViewById(R.id.comment_content)).setText(commentSpan);
		// QR code
		if (!TextUtils.isEmpty(shareUrl)&& linkImageView != null) {
			QrCodeUtil.showShortUrlQrCode(this, linkImageView, shareUrl, DeviceInfoUtils.dpToPx(this, 80));
		}

	}

	/**
	 * When the layout has a right button, it is sized to 40×40 dp and triggers the same capture
	 * and dialog as the automatic path. cardView and qrCodeImage are looked up here for any
	 * layout.
	 */
	private void initRightButton() {
		rightButton = (ImageView) findViewById(R.id.right);
		if (rightButton != null) {
			rightButton.setVisibility(View.VISIBLE);
			// The cast assumes the button's parent is a LinearLayout.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rightButton.getLayoutParams();
			params.width = DensityUtil.dp2px(40);
			params.height = DensityUtil.dp2px(40);
			rightButton.setLayoutParams(params);
			rightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSActionInstrumentation.onClickEventEnter(view, this);
					shareCardAsImage();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}
		cardView = (CardView) findViewById(R.id.my_card_view);
		qrCodeImage = (ImageView) findViewById(R.id.er_wei_ma_imv);
	}

	/**
	 * Captures cardView into a bitmap and opens CardShareDialog with a ShareInfo3 built from the
	 * extras. The destroyed check covers the delayed runnable from onResume firing after finish. A
	 * null bitmap opens nothing.
	 */
	private void shareCardAsImage() {
		if (ViewUtils.isActivityDestroyed(this)) {
			return;
		}
		if (cardView == null) return;
		Bitmap bmp;
		if (null != (bmp = DeviceUtil.captureView(cardView, false))) {
			ShareInfo3 shareInfo3 = new ShareInfo3.Builder().setDocumentId(documentId).setSource(source)
					.setPageType(getStatisticPageType())
					.setArticleType(BaseShareUtil.ArticleType.other.toString())
					.setChannelId(null != channel ? channel.getId() : null).setTitle(shareTitle).setUrl(shareUrl)
					.setSyncParam(syncShareParam).setWeiboContentId(weiboContentId).setNewShareInfo(newShareInfo).setWeiboContentType(getWeiboContentType())
					.build();
			new CardShareDialog(ShareScreenNewActivity.this, bmp, shareInfo3).showShareDialog(this);
		}
	}

	/**
	 * Comment shares map to shot when the top image is hidden and to comment otherwise; 24-hour
	 * shares map to article and hot-spot lists to newsgroup. Every other type falls back to shot.
	 */
	private String getStatisticPageType() {
		switch (shareType) {
		case ShareScreenNewActivity.TYPE_SHARE_COMMENT:
			if (!showTopImage) {
				return StatisticUtil.StatisticPageType.shot.toString();
			}
			return StatisticUtil.StatisticPageType.comment.toString() ;
		case ShareScreenNewActivity.TYPE_SHARE_HOURS24:
			return StatisticUtil.StatisticPageType.article.toString();
		case ShareScreenNewActivity.TYPE_SHARE_HOTSPOT_CARD_LIST:
			return StatisticUtil.StatisticPageType.newsgroup.toString();
		}
		return StatisticUtil.StatisticPageType.shot.toString();
	}

	/**
	 * Returns null for TYPE_SHARE_WEB_ARTICLE and TYPE_SHARE_HOTSPOT_CARD_LIST, since no case
	 * covers them.
	 */
	private WeiboContentType getWeiboContentType() {
		WeiboContentType weiboContentType = null;
		switch (shareType) {
		case ShareScreenNewActivity.TYPE_SHARE_DOC:
		case ShareScreenNewActivity.TYPE_SHARE_VOTE_DOC:
		case ShareScreenNewActivity.TYPE_SHARE_ONLY_CARD_ARTICLE:
			weiboContentType = WeiboContentType.carddoc;
			break;
		case ShareScreenNewActivity.TYPE_SHARE_COMMENT:
			weiboContentType = WeiboContentType.comment;
			break;
		case ShareScreenNewActivity.TYPE_SHARE_USER:
			weiboContentType = WeiboContentType.cardmy;
			break;
		case ShareScreenNewActivity.TYPE_SHARE_ATTENTION_USER:
			weiboContentType = WeiboContentType.cardsub;
			break;
		case ShareScreenNewActivity.TYPE_SHARE_HOURS24:
		case ShareScreenNewActivity.TYPE_SHARE_LIVE_ROOM:
			weiboContentType = WeiboContentType.allday;
			break;
		case ShareScreenNewActivity.TYPE_SHARE_TRANS_WEB:
			weiboContentType = WeiboContentType.web;
			break;
		case ShareScreenNewActivity.TYPE_SHARE_ONLY_CARD_VIDEO:
			weiboContentType = WeiboContentType.cardvideo;
			break;
		}
		return weiboContentType;
	}

	/**
	 * An 80 dp QR code of the shot URL, drawn only when the layout has er_wei_ma_imv and a URL
	 * exists.
	 */
	private void loadQrCode() {
		if (!TextUtils.isEmpty(shareUrl) && qrCodeImage != null) {
			QrCodeUtil.showShortUrlQrCode(ShareScreenNewActivity.this, qrCodeImage, shareUrl, DeviceInfoUtils.dpToPx(this, 80));
		}
	}

	/**
	 * Caches the document layout's views and then fills them; bindDocData reads these fields.
	 */
	private void bindDocViews() {
		topImage 		 = (GalleryListRecyclingImageView) findViewById(R.id.top_imv);
		userHeadLayout   = (UserHeadLayout) findViewById(R.id.user_head_layout);
		userHeadText     = (TextView) findViewById(R.id.user_head_tv);
		shareTitleText   = (TextView) findViewById(R.id.share_title_tv);
		shareContentText = (TextView) findViewById(R.id.share_content_tv);
		bindDocData();
	}

	/**
	 * Fills the document card. The top image is cropped, web-article shares hide the user head,
	 * and each text view is hidden when its value is empty.
	 */
	private void bindDocData() {

		if (topImage != null) {
			if (!TextUtils.isEmpty(shareImageUrl)) {
				// 异步加载图片进行裁剪
				ImageLoader.loadBitmap(this, shareImageUrl, R.drawable.channel_list_new_default_normal, R.drawable.channel_list_new_default_normal,
						Integer.MIN_VALUE, Integer.MIN_VALUE,
						new ImageLoader.BitmapCallback() {
							@Override public void onLoaded(Bitmap bitmap) {
								int width = bitmap.getWidth();
								int height = bitmap.getHeight();
								// The crop keeps the top rows, at most 0.56 × width. For example,
								// 1000×800 keeps 1000×560, while 1000×400 is shorter than 560 and
								// stays whole.
								double wh = width * .56;
								int dstHeight = height >= wh ? (int) wh : height;
								Bitmap cropBitmap = Bitmap.createBitmap(bitmap, 0, 0,
										width, dstHeight);
								topImage.setImageBitmap(cropBitmap);
							}
						});
			} else {
				topImage.setVisibility(View.GONE);
			}
		}
		if (shareType == TYPE_SHARE_WEB_ARTICLE) {
			userHeadLayout.setVisibility(View.GONE);
		} else {
			userHeadLayout.setVisibility(View.VISIBLE);
			bindUserHead();
		}
		if (userHeadText != null) {
			if (!TextUtils.isEmpty(categoryName)) {
				userHeadText.setText(categoryName);
			} else {
				userHeadText.setVisibility(View.GONE);
			}
		}
		if (shareTitleText != null) {
			if (!TextUtils.isEmpty(shareTitle)) {
				shareTitleText.setText(shareTitle);
			} else {
				shareTitleText.setVisibility(View.GONE);
			}
		}
		if (shareContentText != null) {
			if (!TextUtils.isEmpty(shareDesc)) {
				shareContentText.setText(shareDesc);
			} else {
				shareContentText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * When logoUrl is empty, categoryName is passed in its place as the first argument.
	 */
	private void bindUserHead() {
		if (TextUtils.isEmpty(logoUrl)) {
			// logo 地址为空时使用 categoryName
			userHeadLayout.setUrls(categoryName, honorImage, honorNightImage);
		} else {
			userHeadLayout.setUrls(logoUrl, honorImage, honorNightImage);
		}
	}

	/**
	 * Caches the user-card views and then fills them in bindUserData.
	 */
	private void setupUserLayout() {
		userHeadLayout = (UserHeadLayout) findViewById(R.id.user_head_layout);
		userHeadText   = (TextView) findViewById(R.id.user_head_tv);
		mediaTagText   = (TextView) findViewById(R.id.tv_we_media_dafenghao_tag);
		introText = (TextView) findViewById(R.id.share_introduction_tv);
		articleCountText = (TextView) findViewById(R.id.wenzhang_number_tv);
		articleLabelText = (TextView) findViewById(R.id.wenzhang_tv);
		centerLayout = findViewById(R.id.center_rlv);
		centerDivider = findViewById(R.id.center_divider);
		fansCountText = (TextView) findViewById(R.id.fensi_number_tv);
		fansLabelText = (TextView) findViewById(R.id.fensi_tv);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_rlv);

		bindUserData();
	}
	
	/**
	 * Fills the user card: head, badge, name, intro, follow and fan counts. It also adjusts the
	 * layout when counts are missing.
	 */
	private void bindUserData() {
		bindUserHead();
		
		// 标识 logo
		ViewUtils.bindBadgeText(showSign, userSign, mediaTagText);

		if (userHeadText != null) {
			if (!TextUtils.isEmpty(categoryName)) {
				userHeadText.setText(categoryName);
			} else {
				userHeadText.setVisibility(View.GONE);
			}
		}
		if (introText != null) {
			if (fromUserMain) {
				introText.setVisibility(View.GONE);
			} else if (!TextUtils.isEmpty(shareDesc)) {
				introText.setText(shareDesc);
				introText.setVisibility(View.VISIBLE);
				// Posted so that the line count is known after layout. A one- or two-line text
				// longer than 5 characters gets a newline at 35% of its length; for example, a
				// length of 20 gives index 7, so the first 7 characters go on one line and the
				// remaining 13 on the next.
				introText.post(new Runnable() {
					@Override
					public void run() {
						if ((introText.getLineCount() == 1 || introText
								.getLineCount() == 2) && shareDesc.length() > 5) {
							// 段落文字超过5个字且只有一到两行时文字分行显示
							int length = shareDesc.length();
							int index = (int) (length * 0.35);
							String textWithEnter = shareDesc.substring(0, index) + "\n"
									+ shareDesc.substring(index, length);
							introText.setText(textWithEnter);
						}
					}
				});
			} else {
				// With no description, a fixed introduction string is shown instead.
				introText.setText(getResources().getString(R.string.share_card_introduction));
			}
		}
		if (articleCountText != null && articleLabelText != null && centerDivider != null){
			// 没有关注数时隐藏该项并将粉丝居中显示
			if (TextUtils.isEmpty(followNum) || TextUtils.equals(followNum, "0")){
				articleLabelText.setVisibility(View.GONE);
				articleCountText.setVisibility(View.GONE);
				centerDivider.setVisibility(View.GONE);
				RelativeLayout.LayoutParams paramsToFansLabelText = (RelativeLayout.LayoutParams) fansLabelText.getLayoutParams();
				paramsToFansLabelText.addRule(RelativeLayout.CENTER_IN_PARENT);
				paramsToFansLabelText.leftMargin = 0;
			} else {
				articleCountText.setText(followNum);
			}
		}
		if (fansCountText != null && fansLabelText != null && centerDivider != null){
			// A missing or "0" fan count hides the fan views and the divider and centers the
			// follow count; otherwise the count is shown through formatCountString.
			if (TextUtils.isEmpty(fansNum) || TextUtils.equals(fansNum, "0"))   {
				fansCountText.setVisibility(View.GONE);
				fansLabelText.setVisibility(View.GONE);
				centerDivider.setVisibility(View.GONE);
				RelativeLayout.LayoutParams paramsToArticleCountText = (RelativeLayout.LayoutParams) articleCountText.getLayoutParams();
				paramsToArticleCountText.addRule(RelativeLayout.CENTER_IN_PARENT);
				paramsToArticleCountText.rightMargin = 0;
			} else {
				fansCountText.setText(DeviceUtil.formatCountString(fansNum));
			}
		}
		if (centerLayout != null && bottomLayout != null){
			// Only when both counts are empty, not "0", the middle block is hidden and the bottom
			// block moves up to an 83 dp top margin.
			if (TextUtils.isEmpty(fansNum) && TextUtils.isEmpty(followNum)){
				centerLayout.setVisibility(View.GONE);
				LinearLayout.LayoutParams paramsToBottomLayout = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
				paramsToBottomLayout.topMargin = DeviceInfoUtils.dpToPx(this, 83);
			}
		}
	}

	/**
	 * Clears the static shared image path so a later web share does not pick up this image.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		dataLoadScheduled = false;
		AppConfig.shareImagePath = null;
	}

	/**
	 * Single-card types share the captured card container; every other type goes through
	 * shareToPlatform. The back button only finishes the activity.
	 */
	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		switch (view.getId()) {
			case R.id.weixin_share:
			case R.id.pengyou_share:
			case R.id.weibo_share:
			case R.id.tenqq_share:
				if (shareType == TYPE_SHARE_ONLY_CARD_ARTICLE || shareType == TYPE_SHARE_ONLY_CARD_VIDEO) {
					shareCapturedCardView(view.getId());
				}else {
					shareToPlatform(view.getId());
				}
				break;
			case R.id.hotspot_card_share_back:
				finish();
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Captures the hot-spot list and shares it to the tapped platform with tag t13. It then
	 * reports the share through ShareParamFactory using ShareManager's current share info, and
	 * finishes. Exceptions from sharing are printed and finish still runs; an empty capture
	 * returns without finishing.
	 */
	private void shareToPlatform(int viewId) {
		if (rootLayout == null) return;
		// The logo and an opaque background are swapped in only for the capture and restored right
		// after, so the bitmap has a solid background while the screen stays transparent.
		ifengLogo.setImageResource(R.drawable.share_ifeng_logo_card);
		rootLayout.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
		Bitmap bitmap = DeviceUtil.captureView(rootLayout, false);
		ifengLogo.setImageResource(R.drawable.share_ifeng_logo);
		rootLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
		if (bitmap == null) return;
		ShareInfo3 shareInfo3 = new ShareInfo3.Builder().setDocumentId(documentId).setSource(source)
			.setPageType(getStatisticPageType())
			.setArticleType(BaseShareUtil.ArticleType.other.toString())
			.setChannelId(null != channel ? channel.getId() : null).setTitle(shareTitle).setUrl(shareUrl)
			.setTag(StatisticUtil.TagId.t13.toString())
			.setSyncParam(syncShareParam).setWeiboContentId(weiboContentId)
			.setWeiboContentType(getWeiboContentType())
			.setNewShareInfo(newShareInfo)
			.build();
		BaseShareUtil shareUtil = new ImageShareUtil(ShareScreenNewActivity.this, bitmap, shareInfo3);
    	try {
    		switch(viewId){
    		case R.id.weixin_share:
    			// doShare(true) is used for weixin_share and doShare(false) for pengyou_share.
    			shareUtil.doShare(true);
    			break;
    		case R.id.pengyou_share:
    			shareUtil.doShare(false);
    			break;
    		case R.id.weibo_share:
    			shareUtil.shareToSina();
    			break;
    		case R.id.tenqq_share:
    			shareUtil.shareToQq();
    			break;
    		}
			ShareManager sm = ShareManager.getInstance();
			ShareParamFactory.getInstance().shareViaServer(this, sm.getShareInfo(), null);
    	}catch (Exception e) {
    		e.printStackTrace();
		}
    	finish();
	}

	/**
	 * Same flow as shareToPlatform, but it captures rootContainer as it is, with tag t86, and
	 * first checks that the activity is still alive.
	 */
	private void shareCapturedCardView(int viewId) {
		if (ViewUtils.isActivityDestroyed(this)) {
			return;
		}
		if (rootContainer == null) return;
		Bitmap bitmap = DeviceUtil.captureView(rootContainer, false);
		if (bitmap == null) return;
		ShareInfo3 shareInfo3 = new ShareInfo3.Builder().setDocumentId(documentId).setSource(source)
				.setPageType(getStatisticPageType())
				.setArticleType(BaseShareUtil.ArticleType.other.toString())
				.setChannelId(null != channel ? channel.getId() : null).setTitle(shareTitle).setUrl(shareUrl)
				.setTag(StatisticUtil.TagId.t86.toString())
				.setSyncParam(syncShareParam).setWeiboContentId(weiboContentId)
				.setWeiboContentType(getWeiboContentType())
				.setNewShareInfo(newShareInfo)
				.build();
		BaseShareUtil shareUtil = new ImageShareUtil(ShareScreenNewActivity.this, bitmap, shareInfo3);
		try {
			switch(viewId){
				case R.id.weixin_share:
					shareUtil.doShare(true);
					break;
				case R.id.pengyou_share:
					shareUtil.doShare(false);
					break;
				case R.id.weibo_share:
					shareUtil.shareToSina();
					break;
				case R.id.tenqq_share:
					shareUtil.shareToQq();
					break;
			}
			ShareManager sm = ShareManager.getInstance();
			ShareParamFactory.getInstance().shareViaServer(this, sm.getShareInfo(), null);
		}catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}


	/**
	 * Records the key press for instrumentation, then keeps the default key handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	
	@Override
	protected void onRestart() {
        // Begin and end instrumentation hooks bracket the default restart.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	
	@Override
	public void onStart() {
		// Reports the start to the application state monitor before the default start.
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass()
				.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	
	@Override
	public void onStop() {
		// Reports the stop to the application state monitor before the default stop.
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass()
				.getName());
		super.onStop();
	}
	
}
