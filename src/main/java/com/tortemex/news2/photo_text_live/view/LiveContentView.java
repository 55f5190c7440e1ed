package com.tortemex.news2.photo_text_live.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.UpdatedFragment;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.photo_text_live.PhotoTextNewActivity;
import com.tortemex.news2.photo_text_live.PhotoTextNewFragment;
import com.tortemex.news2.photo_text_live.entity.OhostsBean;
import com.tortemex.news2.photo_text_live.entity.PhotoTextNewTitleBean;
import com.tortemex.news2.photo_text_live.entity.PhotoTextNewTitleContent;
import com.tortemex.news2.photo_text_live.entity.PhotoTextVideoExtra;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.UniversalViewPager;
import com.tortemex.news2.widget.VideoItemMediaController;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.util.Md5JniUtils;

import java.util.Date;
import java.util.Iterator;

import unnamed.AppConfig;
import unnamed.LoaderFactory;
import unnamed.LiveStatusUtil;
import unnamed.PhotoTextLiveUtil;
import unnamed.VideoPlayerManager;
import unnamed.DateUtil;
import unnamed.DialogUtil;
import unnamed.ImageCache;
import unnamed.ImageLoadUtil;
import unnamed.DeviceInfoUtils;
import unnamed.NetworkUtil;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.ImageRequest;
import unnamed.RequestQueue;
import unnamed.DataRequest;
import unnamed.ListVideoPlayer;
import unnamed.DialogHelper;

/**
 * Compound view that inflates item_live_content into itself and handles clicks for its tabs,
 * detail button, size toggle and video areas. The context it is built with must be an Activity,
 * because initViews casts it. Several methods also cast it to PhotoTextNewActivity.
 */
@SuppressWarnings({"ConstantConditions", "unused"})
@NBSInstrumented
public class LiveContentView extends LinearLayout implements View.OnClickListener{

	private Context context;
	// Set by updateLiveType and then read by updateContentByType, isVideoType, the fullscreen
	// methods and pauseVideo. The switch and the checks compare against these literal strings, so
	// any new value needs a case in each of those places.
	private String videoType = "text";// 直播视频类型 text 代表文字直播 传入标题为文字直播 normal_video
										// 代表普通视频 pano_video 代表全景视频
	/**
	 * 小视频播放容器
	 */
	private RelativeLayout smallVideoHeadContent;
	/**
	 * 媒控容器
	 */
	private RelativeLayout smallVideoPlayerWidget;
	/**
	 * 大视频容器
	 */
	private RelativeLayout videoHeadContent;
	/**
	 * 大视频列表大图
	 */
	private ImageView bigThumbnail;
	/**
	 * 小视频windows背景
	 */
	private ImageView smallVideoBg;
	
	private TextView titleText;
	private TextView videoTitleText;
	/**
	 * 视频直播状态
	 */
	private TextView liveStateText;
	/**
	 * 在线参与人数
	 */
	private TextView onlineCountText;
	private ImageView liveStateIcon;
	/**
	 * 直播tab
	 */
	private View liveTab;
	/**
	 * 聊天tab
	 */
	private View chatTab;
	/**
	 * 直播tab标题
	 */
	private TextView liveTabText;
	/**
	 * 聊天tab标题
	 */
	private TextView chatTabText;
	/**
	 * 直播红点
	 */
	private ImageView liveNewDot;
	/**
	 * 聊天红点
	 */
	private ImageView chatNewDot;
	/**
	 * 详情查看按钮
	 */
	private ImageView checkDetailButton;
	/**
	 * 视频缩放按钮
	 */
	private ImageView expandOrFoldButton;
	/**
	 * tab选中动画线条
	 */
	private View selectedLine;
	/**
	 * 主持人
	 */
	private TextView compereText;
	/**
	 * 记者
	 */
	private TextView reporterText;
	/**
	 * 直播描述
	 */
	private TextView detailText;
	/**
	 * 内容展开布局
	 */
	private View detailLayout;
	/**
	 * 文字直播头条标题布局
	 */
	private View textHeader;
	// Its measured height sizes textLiveBg in text mode, so the background covers the whole
	// content block.
	private View liveContentLayout;
	private UniversalViewPager viewPager;

	/**
	 * 视频播放容器
	 */
	private RelativeLayout videoLayoutContent;
	private LinearLayout videoDetailContainer;
	
	// Holds the content of the last bound title bean. updateLiveType and the bind* methods read
	// it, so it must be set before they run.
	private PhotoTextNewTitleContent titleContent;
	// Full height of detailLayout, measured once after the first layout that follows bindContent.
	// toggleDetail animates between 0 and this value.
	private int detailHeight;
	private int contentHeight;
	// Shared by toggleVideoSize (1000 ms guard) and toggleDetail (300 ms guard). A tap on either
	// one therefore also delays the other: a detail toggle followed by a size toggle 500 ms later
	// is ignored.
	private long lastClickTime = 0;
	// The videoLive string split on "##". startVideo needs at least two parts and uses parts 0 and
	// 1.
	private String[] videoLiveUrls;
	// Filled only by bindNormalVideo. playVideo does nothing while it is null or empty.
	private String videoLiveUrl;
	private ImageView textLiveBg;
	private RelativeLayout panoVideoLayout;
	// Player bound to videoLayoutContent in live mode. Every playback, resize and lifecycle call
	// goes through it.
	private ListVideoPlayer videoPlayerHelper;

	// True while the video fills videoHeadContent, false while it sits in the small widget.
	// startVideo and the small play button read it to choose the target container.
	private boolean videoNormalSize = true;

	// Should be set before bindTitleBean, because that method reports tab 0 right away with this
	// id.
	private String statisticId;

	public LiveContentView(Context context) {
		this(context, null);
	}

	public LiveContentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setStatisticId(String statisticId) {
		this.statisticId = statisticId;
	}

	// All constructors end here. initViews runs after super, so the handler field, which is
	// declared later, is already initialised by the time views are wired.
	public LiveContentView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		this.context = context;
		initViews();
	}
	private void initViews() {
		inflate(getContext(), R.layout.item_live_content, this);
		textLiveBg = findViewById(R.id.layout_text_live_bg);
		liveContentLayout = findViewById(R.id.layout_live_content);
		videoLayoutContent = findViewById(R.id.video_layout_content);
		textHeader = findViewById(R.id.layout_text_header);
		titleText = findViewById(R.id.txt_title);
		videoHeadContent = findViewById(R.id.video_head_content);
		bigThumbnail = findViewById(R.id.img_video_big_thumbnail);
		smallVideoBg = findViewById(R.id.iv_small_video_bg);
		videoTitleText = findViewById(R.id.txt_video_title);
		liveStateIcon = findViewById(R.id.img_live_state);
		liveStateText = findViewById(R.id.txt_live_state);
		onlineCountText = findViewById(R.id.txt_online_count);
		panoVideoLayout = findViewById(R.id.vr_video_wraper_layout);

		// Gives the panorama container the screen width and 0.5666… of it as height; a 1080 px
		// wide screen gives 612 px.
		int screenWidth = DeviceInfoUtils.getScreenWidth(context);
		RelativeLayout.LayoutParams panoVideoLayoutParams = (RelativeLayout.LayoutParams) panoVideoLayout.getLayoutParams();
		panoVideoLayoutParams.width = screenWidth;
		panoVideoLayoutParams.height = (int) (screenWidth * 0.5666666666666667);
		panoVideoLayout.setLayoutParams(panoVideoLayoutParams);

		liveTab = findViewById(R.id.layout_live);
		chatTab = findViewById(R.id.layout_chat);
		liveTab.setOnClickListener(this);
		chatTab.setOnClickListener(this);
		liveTabText = findViewById(R.id.txt_live);
		chatTabText = findViewById(R.id.txt_chat);
		liveNewDot = findViewById(R.id.img_live_new_message);
		chatNewDot = findViewById(R.id.img_chat_new_message);
		selectedLine = findViewById(R.id.iv_selectedLine);
		checkDetailButton = findViewById(R.id.img_check_detail);
		checkDetailButton.setOnClickListener(this);

		expandOrFoldButton = findViewById(R.id.img_content_expand_or_fold);
		expandOrFoldButton.setOnClickListener(this);

		reporterText = findViewById(R.id.txt_reporter);
		compereText = findViewById(R.id.txt_compere);
		detailText = findViewById(R.id.txt_detail);
		detailLayout = findViewById(R.id.layout_detail);
		videoDetailContainer = findViewById(R.id.video_detail_container);

		smallVideoHeadContent = findViewById(R.id.video_head_content_small);
		smallVideoPlayerWidget = findViewById(R.id.video_player_small_control_widget);
		smallVideoPlayerWidget.setOnClickListener(this);
		findViewById(R.id.iv_small_video_play).setOnClickListener(this);

		// The cast throws if the view is created with a non-Activity context, such as an
		// application context.
		videoPlayerHelper = new ListVideoPlayer((Activity) context, videoLayoutContent);
		// setLiveMode(true) is applied once, here in the constructor.
		videoPlayerHelper.setLiveMode(true);

		viewPager = findViewById(R.id.view_pager_content);
		// Swiping the pager goes through the same tab highlight as tapping a tab. It also pauses
		// the fragments' videos and records a tab statistic.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				NBSActionInstrumentation.onPageSelectedEnter(position, this);
				updateTabSelection(position);
				pauseVideoFragments();
				reportTabStatistic(position);
				NBSActionInstrumentation.onPageSelectedExit();
			}
		});
	}


	// Maps the pager position to a live or chat action type. A position that is neither leaves the
	// type null, and the statistic is still sent with that null type.
	private void reportTabStatistic(int position) {
		StatisticUtil.StatisticRecordAction tabType = null;
		if (LiveStatusUtil.isLiveTab(position)) {
			tabType = StatisticUtil.StatisticRecordAction.lv;
		} else if (LiveStatusUtil.isChatTab(position)) {
			tabType = StatisticUtil.StatisticRecordAction.chat;
		}
		new ActionStatistic.Builder().addType(tabType).addId(statisticId).builder().runStatistics();
	}

	/**
	 * 暂停两个标签页fragment中的视频
	 */
	private void pauseVideoFragments() {
		// The cast sits outside the try, so the context must be a PhotoTextNewActivity or this
		// throws.
		FragmentManager fragmentManager = ((PhotoTextNewActivity) context).getSupportFragmentManager();
		PhotoTextNewFragment videoFragment;
		// Fragments are looked up by the tags for positions 0 and 1. If the first is missing, the
		// cast or call throws, is caught and printed, and the second fragment is then not paused.
		try {
			videoFragment = (PhotoTextNewFragment) fragmentManager.findFragmentByTag(PhotoTextLiveUtil.getTag(0));
			videoFragment.pauseVideo();
			videoFragment = (PhotoTextNewFragment) fragmentManager.findFragmentByTag(PhotoTextLiveUtil.getTag(1));
			videoFragment.pauseVideo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止播放头部视频
	 */
	public void stopVideo() {
		if (videoPlayerHelper != null) {
			videoPlayerHelper.stop();
		}
	}

	public void setPagerAdapter(FragmentStatePagerAdapter adapter, String[] tabTitles) {
		viewPager.setAdapter(adapter);
	}

	public int getCurrentViewPagerItem() {
		return viewPager.getCurrentItem();
	}

	// A null bean is ignored, but a bean with null content throws at getExtra. The steps below
	// depend on their order: titleContent and videoType must be set before the head is laid out,
	// and bindStatus reads isVideoType for its colours.
	public void bindTitleBean(PhotoTextNewTitleBean titleBean) {
		if (titleBean == null) {
			return;
		}
		reportTabStatistic(0);
		PhotoTextVideoExtra extra = titleBean.getContent().getExtra();
		// For example, "u1##u2" becomes ["u1","u2"]. A missing extra or videoLive leaves the field
		// null, which makes startVideo show the failure toast.
		videoLiveUrls = (extra != null && extra.getVideoLive() != null) ? extra.getVideoLive().split("##") : null;
		titleContent = titleBean.getContent();
		// The video id and danmu flag reach the player whenever extra exists, even if the page
		// later binds as text live.
		if (videoPlayerHelper != null && extra != null) {
			String videoId = extra.getVideoid();
			int hasDanmu = extra.getHasDanmu();
			videoPlayerHelper.setVideoInfo(videoId, hasDanmu);
		}
		updateLiveType();
		updateContentByType();
		bindStatus(titleBean);
		bindContent(titleBean.getContent());
	}

	// Video is used only when both the preview image (vpic) and the live URL are non-empty. If
	// either is empty or extra is null, the page falls back to text. This method never selects
	// "pano_video".
	private void updateLiveType() {
		PhotoTextVideoExtra extra = titleContent.getExtra();
		if (extra == null) {
			videoType = "text";
		} else if(TextUtils.isEmpty(extra.getVpic()) || TextUtils.isEmpty(extra.getVideoLive())) {
			videoType = "text";
		} else {
			videoType = "normal_video";
		}
	}

	public void setLiveBadge(int newMsgCount) {
		if (newMsgCount > 0) {
			liveNewDot.setVisibility(VISIBLE);
		} else {
			liveNewDot.setVisibility(GONE);
		}
	}

	// Moves playback between the large head and the small widget and swaps the expand/fold icon.
	// Calls less than 1000 ms after the last toggle, from here or from toggleDetail, are dropped.
	private void toggleVideoSize() {
		long currentTime = System.currentTimeMillis();
		if (lastClickTime > 0 && currentTime - lastClickTime < 1000) {
			return;
		}
		lastClickTime = currentTime;
		// Clears any running animation on the container before its layout params change.
		videoLayoutContent.clearAnimation();
		if (videoNormalSize) {
			new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.vzoom).builder().runStatistics();
			expandOrFoldButton.setImageResource(R.drawable.tag_live_detail_expand);
			videoPlayerHelper.setNormalSize(false);
			videoPlayerHelper.getMediaController().hide();
			findViewById(R.id.video_detail_play_layout).setVisibility(View.GONE);
			panoVideoLayout.setVisibility(View.GONE);
			videoHeadContent.setVisibility(GONE);
			smallVideoHeadContent.setVisibility(View.VISIBLE);
			// A freshly built LayoutParams starts with zero margins, so this check takes the first
			// branch and posts message 0. The handler then computes the small widget's position
			// from its own and its parent's left/top.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(smallVideoPlayerWidget.getWidth(), smallVideoPlayerWidget.getHeight());
			if(layoutParams.leftMargin == 0 && layoutParams.topMargin == 0) {
				Message msg = Message.obtain(handler, 0);
				handler.sendMessage(msg);
			} else {
				int left = smallVideoPlayerWidget.getLeft();
				layoutParams.leftMargin =left +  ((View)smallVideoPlayerWidget.getParent()).getLeft();
				int top = smallVideoPlayerWidget.getTop();
				layoutParams.topMargin = top + ((View)smallVideoPlayerWidget.getParent()).getTop();
				Rect decorVisibleFrame = new Rect();
				((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(decorVisibleFrame);

				videoPlayerHelper.setVideoLayout(layoutParams.leftMargin, layoutParams.topMargin, smallVideoPlayerWidget.getWidth(), smallVideoPlayerWidget.getHeight());
			}

			// Hides the detail container and lets the video container wrap its content at full
			// width, so the page shrinks around the small player.
			videoDetailContainer.setVisibility(GONE);
			LinearLayout.LayoutParams videoLayoutContentParams = (LinearLayout.LayoutParams) videoLayoutContent.getLayoutParams();
			videoLayoutContentParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			videoLayoutContentParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
			videoLayoutContent.setLayoutParams(videoLayoutContentParams);
			videoLayoutContent.requestLayout();
			videoNormalSize = false;
		} else {
			expandOrFoldButton.setImageResource(R.drawable.tag_live_detail_fold);
			smallVideoHeadContent.setVisibility(GONE);
			videoHeadContent.setVisibility(View.VISIBLE);
			findViewById(R.id.video_detail_play_layout).setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(videoHeadContent.getWidth(), videoHeadContent.getHeight());
			layoutParams.leftMargin = 0;
			layoutParams.topMargin = 0;
			videoDetailContainer.setVisibility(View.VISIBLE);
			videoPlayerHelper.setVideoLayout(0, 0, layoutParams.width, layoutParams.height);
			videoPlayerHelper.setNormalSize(true);
			videoNormalSize = true;
		}
	}

	public void setChatBadge(int newMsgCount) {
		if (newMsgCount > 0) {
			chatNewDot.setVisibility(VISIBLE);
		} else {
			chatNewDot.setVisibility(GONE);
		}
	}

	// Any videoType other than these three strings changes nothing here.
	private void updateContentByType() {
		switch (videoType) {
		case "normal_video":
			bindNormalVideo();
			break;
		case "pano_video":
			bindPanoVideo();
			break;
		case "text":
			bindTextLive();
			break;
		}
	}

	// Shows the video head and sizes it to screen width by 0.5666… of it; 720 px gives 408 px. It
	// also sets both titles and the online count.
	private void bindNormalVideo() {
		findViewById(R.id.view_text_live_divide_line).setVisibility(View.GONE);
		textHeader.setVisibility(GONE);
		videoHeadContent.setVisibility(View.VISIBLE);
		expandOrFoldButton.setVisibility(View.VISIBLE);
		videoLiveUrl = titleContent.getExtra().getVideoLive();
		videoTitleText.setText(titleContent.getName());

		int pictrueWidth = DeviceInfoUtils.getScreenWidth(getContext());
		int pictrueHeight = (int) (DeviceInfoUtils.getScreenWidth(getContext()) * 0.5666666666666667);
		ViewGroup.LayoutParams layoutParams = videoHeadContent.getLayoutParams();
		layoutParams.width = pictrueWidth;
		layoutParams.height = pictrueHeight;
		videoHeadContent.setLayoutParams(layoutParams);

		((TextView) findViewById(R.id.video_broadcast_small_title)).setText(titleContent.getName());
		((TextView) findViewById(R.id.broadcast_watching_num)).setText("在线人数:" + titleContent.getOnline_num());

		ImageLoadUtil.loadDefaultImage(getContext(), bigThumbnail);
		ImageLoadUtil.loadDefaultImage(getContext(), smallVideoBg);
		// A default image goes into both thumbnails first. The real vpic image is loaded only when
		// ImageCache already holds it; otherwise both thumbnails are cleared. An empty vpic keeps
		// the defaults and leaves iv_video_bg visible.
		if (!TextUtils.isEmpty(titleContent.getExtra().getVpic())) {
			((ImageView) findViewById(R.id.iv_video_bg)).setVisibility(View.GONE);
			if (ImageCache.get(getContext()).get(titleContent.getExtra().getVpic()) != null) {
				IfengNewsApp.getImageLoader().load(new ImageRequest(titleContent.getExtra().getVpic(), bigThumbnail, Drawable.class, 258));
				IfengNewsApp.getImageLoader().load(new ImageRequest(titleContent.getExtra().getVpic(), smallVideoBg, Drawable.class, 258));
			} else {
				bigThumbnail.setImageDrawable(null);
				smallVideoBg.setImageDrawable(null);
			}
		}
		// The click listener is attached only in video mode, so in text mode the head does not
		// start playback.
		videoHeadContent.setOnClickListener(this);
	}

	private void bindPanoVideo() {
		findViewById(R.id.view_text_live_divide_line).setVisibility(View.GONE);
		textHeader.setVisibility(View.GONE);
		expandOrFoldButton.setVisibility(View.GONE);
		panoVideoLayout.setVisibility(View.VISIBLE);
	}

	// Text mode shows the title header and background, hides the video head and expand button, and
	// turns the status and detail texts white.
	private void bindTextLive() {
		textHeader.setVisibility(View.VISIBLE);
		videoHeadContent.setVisibility(View.GONE);
		textLiveBg.setVisibility(View.VISIBLE);
		ImageLoadUtil.loadDefaultImage(getContext(), textLiveBg);
		findViewById(R.id.view_text_live_divide_line).setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(titleContent.getName())) {
			titleText.setText(titleContent.getName());
		}
		expandOrFoldButton.setVisibility(View.GONE);
		setTextWhite();

	}

	// Drives colour and icon choices in bindStatus and getDetailIcon, and the divider handling in
	// toggleDetail.
	private boolean isVideoType() {
		return "normal_video".equals(videoType) || "pano_video".equals(videoType);
	}

	// Parses start, end and server time and lets LiveStatusUtil turn them into a status code. That
	// code then sets the text, colour and icon of both status labels.
	private void bindStatus(PhotoTextNewTitleBean titleContentStatus) {
		PhotoTextNewTitleContent titleContentStatusBean = titleContentStatus.getContent();
		String start_date = titleContentStatusBean.getStart_date();
		String end_date = titleContentStatusBean.getEnd_date();
		String server_time = titleContentStatusBean.getServer_time();

		// Status stays 0 when the start, end or server time cannot be parsed.
		int status = 0;
		Date startDate = DateUtil.parseDate(start_date);
		Date endDate = DateUtil.parseDate(end_date);
		Date nowDate = DateUtil.parseDate(server_time);
		// Comparing against the server time, not the device clock, keeps the status independent of
		// the phone's time setting.
		if (null != startDate && null != endDate && null != nowDate) {
			long startLong = startDate.getTime();
			long endLong = endDate.getTime();
			long nowLong = nowDate.getTime();
			status = LiveStatusUtil.getLiveStatus(nowLong, startLong, endLong);
		}
		liveStateText.setText(LiveStatusUtil.getStatusText(status));
		liveStateText.setTextColor(LiveStatusUtil.getStatusColor(status, isVideoType()));
		int statusIcon = LiveStatusUtil.getStatusIcon(status, isVideoType());
		// A non-positive icon id hides the icon; a positive one only sets the image and does not
		// change visibility.
		if (statusIcon > 0) {
			liveStateIcon.setImageResource(statusIcon);
		} else {
			liveStateIcon.setVisibility(GONE);
		}

		TextView statusTextView = findViewById(R.id.broadcast_status);
		statusTextView.setText(LiveStatusUtil.getStatusText(status));
		statusTextView.setTextColor(LiveStatusUtil.getStatusColor(status, isVideoType()));

		// The participation label from resources is joined directly to the online count.
		onlineCountText.setText(getResources().getString(R.string.participation_num) + titleContentStatusBean.getOnline_num());

	}

	// Fills the host, reporter and description rows when there is any such info, then measures the
	// detail block and collapses it. With no info at all, the detail button is hidden and nothing
	// is measured.
	private void bindContent(PhotoTextNewTitleContent content) {

		if (hasContentInfo(content)) {
			if (!TextUtils.isEmpty(content.getHost_name())) {
				compereText.setText("主持人：" + content.getHost_name() + "　");
				compereText.setVisibility(View.VISIBLE);
			} else {
				compereText.setVisibility(GONE);
			}

			if (hasOhosts(content.getExtra())) {
				reporterText.setVisibility(View.VISIBLE);
				StringBuilder reporterBuilder = new StringBuilder("记者:");
				Iterator<OhostsBean> iterator = content.getExtra().getO_hosts().iterator();
				while (iterator.hasNext()) {
					OhostsBean ohost = iterator.next();
					if (!TextUtils.isEmpty(ohost.getName())) {
						// A comma goes in only once some name already follows the prefix, and
						// empty names are skipped. Names "A", "" and "B" give the prefix plus
						// "A,B".
						if (reporterBuilder.length() > "记者:".length()) {
							reporterBuilder.append(",");
						}
						reporterBuilder.append(ohost.getName());
					}
				}
				reporterText.setText(reporterBuilder.toString());
			} else {
				reporterText.setVisibility(GONE);
			}
			if (!TextUtils.isEmpty(content.getDescription())) {
				detailText.setVisibility(View.VISIBLE);
				String description;
				// Descriptions longer than 140 characters are cut to their first 136. A
				// 150-character text shows 136 characters, while a text of exactly 140 is kept
				// whole.
				if (content.getDescription().length() > 140) {
					description = content.getDescription().substring(0, 136);
				} else {
					description = content.getDescription();
				}
				detailText.setText(description);
			} else {
				detailText.setVisibility(GONE);
			}
			// Text mode only: after the next layout, the background image is stretched to the
			// measured content height. The listener removes itself so this runs once.
			if (!isVideoType()) {
				liveContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							liveContentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else {
							liveContentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
						contentHeight = liveContentLayout.getHeight();
						ViewGroup.LayoutParams layoutParams = textLiveBg.getLayoutParams();
						layoutParams.height = contentHeight;
						textLiveBg.setLayoutParams(layoutParams);
					}
				});
			}
			// Measures detailLayout while it is still visible, stores the height for toggleDetail,
			// and only then collapses it. Hiding it first would record a height of 0.
			detailLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						detailLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						detailLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
					detailHeight = detailLayout.getHeight();

					detailLayout.setVisibility(View.GONE);
					findViewById(R.id.view_text_live_divide_line).setVisibility(View.GONE);
					// The collapsed icon matches toggleDetail's "not down" state.
					checkDetailButton.setImageResource(getDetailIcon(false));
				}
			});



		} else {
			checkDetailButton.setVisibility(GONE);
		}
	}

	private boolean hasOhosts(PhotoTextVideoExtra extra) {
		return extra != null && extra.getO_hosts() != null && !extra.getO_hosts().isEmpty();
	}

	// True when at least one of host name, description or other hosts is present. bindContent uses
	// it to decide whether the detail button stays visible.
	private boolean hasContentInfo(PhotoTextNewTitleContent content) {
		return content != null && (!TextUtils.isEmpty(content.getHost_name()) || !TextUtils.isEmpty(content.getDescription()) || hasOhosts(content.getExtra()));
	}

	// Any position that is not the chat tab is shown as the live tab.
	private void updateTabSelection(int position) {
		if (LiveStatusUtil.isChatTab(position)) {
			selectChatTab();
		} else {
			selectLiveTab();
		}
	}

	// Marks the live tab selected and moves the underline with an animation. In night mode both
	// tabs use night colours; in day mode the selected tab is black.
	private void selectLiveTab() {
		liveTabText.setSelected(true);
		chatTabText.setSelected(false);
		if (AppConfig.nightMode) {
			liveTabText.setTextColor(getResources().getColor(R.color.livenews_content_txtcolor_night));
			chatTabText.setTextColor(getResources().getColor(R.color.tv_for_live_txtcolor_night));
		} else {
			liveTabText.setTextColor(Color.BLACK);
			chatTabText.setTextColor(getResources().getColor(R.color.tv_for_live_txtcolor_night));
		}
		// Each call loads and starts a fresh animation on the underline.
		Animation selectAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.translate_to_live_item);
		selectedLine.startAnimation(selectAnimation);
	}

	private void selectChatTab() {
		chatTabText.setSelected(true);
		liveTabText.setSelected(false);
		if (AppConfig.nightMode) {
			chatTabText.setTextColor(getResources().getColor(R.color.livenews_content_txtcolor_night));
			liveTabText.setTextColor(getResources().getColor(R.color.tv_for_live_txtcolor_night));
		} else {
			chatTabText.setTextColor(Color.BLACK);
			liveTabText.setTextColor(getResources().getColor(R.color.tv_for_live_txtcolor_night));
		}
		Animation selectAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.translate_to_chat_item);
		selectedLine.startAnimation(selectAnimation);
		selectedLine.invalidate();
	}

	// Dispatches clicks by view id for the video head, detail button, both tabs, the size toggle
	// and the small-player controls.
	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.video_head_content:
				// A player that already has something playable just toggles play and pause.
				// Otherwise playback starts through the network check, and the activity's audio is
				// paused.
				if(videoPlayerHelper!=null&& videoPlayerHelper.isPlayable()) {
					videoPlayerHelper.togglePlayPause();
				} else {
					checkNetworkAndPlay();
					PhotoTextNewActivity.pauseAudio();
				}
				break;
			case R.id.img_check_detail:
				toggleDetail();
				break;
			case R.id.layout_live:
				onLiveTabClick();
				break;
			case R.id.layout_chat:
				onChatTabClick();
				break;
			case R.id.img_content_expand_or_fold:
				toggleVideoSize();
				break;
			case R.id.video_player_small_control_widget:
				// The small widget resumes only a playable video and shows the controller. It
				// never starts a new load.
				if (videoPlayerHelper != null && videoPlayerHelper.isPlayable()) {

					videoPlayerHelper.play();
					videoPlayerHelper.setControllerVisibility(0);
				}
				break;
			case R.id.iv_small_video_play:
				// The small play icon hides itself before anything else. If a playable video is in
				// the large head, this click does nothing more.
				v.setVisibility(INVISIBLE);
				if (videoPlayerHelper != null && videoPlayerHelper.isPlayable()) {
					if (!videoNormalSize) {

						videoPlayerHelper.play();
						videoPlayerHelper.setControllerVisibility(0);
					}
				} else {
					checkNetworkAndPlay();
					PhotoTextNewActivity.pauseAudio();
				}
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	// Picks the detail arrow icon from down, night mode and video mode. For example, text live
	// with down true gives img_text_check_detail_pressed in both day and night, and text live with
	// down false keeps img_text_check_detail_normal.
	private int getDetailIcon(boolean down) {
		int direction = R.drawable.img_text_check_detail_normal;
		if (!down) {
			if (AppConfig.nightMode) {
				if (isVideoType()) {
					direction = R.drawable.img_live_check_detail_normal_night;
				}
			} else {
				if (isVideoType()) {
					direction = R.drawable.img_live_check_detail_normal_day;
				}
			}
		} else {
			if (AppConfig.nightMode) {
				if (isVideoType()) {
					direction = R.drawable.img_live_check_detail_pressed_night;
				} else {
					direction = R.drawable.img_text_check_detail_pressed;
				}
			} else {
				if (isVideoType()) {
					direction = R.drawable.img_live_check_detail_pressed_day;
				} else {
					direction = R.drawable.img_text_check_detail_pressed;
				}
			}
		}
		return direction;
	}

	// Expands or collapses detailLayout over 250 ms, animating its height between 0 and
	// detailHeight. Calls less than 300 ms after the last toggle, from here or toggleVideoSize,
	// are dropped.
	private void toggleDetail() {
		long currentTime = System.currentTimeMillis();
		if (lastClickTime > 0 && currentTime - lastClickTime < 300) {
			return;
		}
		lastClickTime = currentTime;
		detailLayout.clearAnimation();
		Animation.AnimationListener animationListener = null;
		int from = 0;
		int to = 0;
		boolean down = false;
		float fromXScale = 1;
		float toXScale = 1;
		float fromYScale = 1;
		float toYScale = 1;
		// Visible means collapse: height goes from detailHeight to 0, and the layout is set GONE
		// when the animation ends. Hidden means expand: the layout becomes VISIBLE at the start,
		// and in text mode the divider reappears at the end.
		if (detailLayout.getVisibility() == View.VISIBLE) {
			from = detailHeight;
			animationListener = new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					if (!isVideoType()) {
						findViewById(R.id.view_text_live_divide_line).setVisibility(View.GONE);
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					detailLayout.clearAnimation();
					detailLayout.setVisibility(View.GONE);
				}
			};
			fromXScale = 1;
			toXScale = 1;
			fromYScale = 1;
			toYScale = 0;
			to = 0;
		} else {
			to = detailHeight;
			animationListener = new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					detailLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					detailLayout.clearAnimation();
					if (!isVideoType()) {
						findViewById(R.id.view_text_live_divide_line).setVisibility(View.VISIBLE);
					}
				}

			};
			down = true;
			fromXScale = 1;
			toXScale = 1;
			fromYScale = 0;
			toYScale = 1;
		}
		// Pivots sit at the top-left, so any scaling would anchor to the top edge. The real growth
		// comes from the height changes in HeightAnimation.
		HeightAnimation animation = new HeightAnimation(detailLayout, from, to, fromXScale, toXScale, fromYScale, toYScale, ScaleAnimation.RELATIVE_TO_SELF, 0.0f, ScaleAnimation.RELATIVE_TO_SELF,
				0.0f);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(false);
		animation.setAnimationListener(animationListener);
		detailLayout.startAnimation(animation);
		// The icon switches as soon as the animation starts, not when it ends.
		checkDetailButton.setImageResource(getDetailIcon(down));
	}

	// Tapping the tab that is not current switches the pager, which also fires onPageSelected.
	// Tapping the current tab asks its fragment, if it is an UpdatedFragment, to refresh.
	private void onLiveTabClick() {
		if (!LiveStatusUtil.isLiveTab(viewPager.getCurrentItem())) {
			selectLiveTab();
			viewPager.setCurrentItem(LiveStatusUtil.getLiveTabIndex());
		} else {
			if (getContext() instanceof PhotoTextNewActivity) {
				FragmentManager fragmentManager = ((PhotoTextNewActivity) getContext()).getSupportFragmentManager();
				Fragment fragment = fragmentManager.findFragmentByTag(PhotoTextLiveUtil.getTag(viewPager.getCurrentItem()));
				if (fragment != null && fragment instanceof UpdatedFragment) {
					((UpdatedFragment) fragment).onRefresh(true);
				}

			}
		}
		setLiveBadge(0);// 字面意思是置为查看最新消息状态
	}

	private void onChatTabClick() {
		if (!LiveStatusUtil.isChatTab(viewPager.getCurrentItem())) {
			selectChatTab();
			viewPager.setCurrentItem(LiveStatusUtil.getChatTabIndex());
		} else {
			if (getContext() instanceof PhotoTextNewActivity) {
				FragmentManager fragmentManager = ((PhotoTextNewActivity) getContext()).getSupportFragmentManager();
				Fragment fragment = fragmentManager.findFragmentByTag(PhotoTextLiveUtil.getTag(viewPager.getCurrentItem()));
				if (fragment != null && fragment instanceof UpdatedFragment) {
					((UpdatedFragment) fragment).onRefresh(true);
				}
			}
		}
		setChatBadge(0);// 字面意思是置为查看最新消息状态
	}

	// Only these four labels turn white; the title and status labels keep their own colours.
	private void setTextWhite() {
		onlineCountText.setTextColor(Color.WHITE);
		compereText.setTextColor(Color.WHITE);
		detailText.setTextColor(Color.WHITE);
		reporterText.setTextColor(Color.WHITE);
	}

	// Does nothing without a live URL. Otherwise it sets the activity's screen mode, turns off
	// background audio, hides the cover and play icon, and starts the load.
	private void playVideo() {
		if (!TextUtils.isEmpty(videoLiveUrl)) {
			((PhotoTextNewActivity)context).setScreenMode(1);
			VideoPlayerManager.getInstance().setBackgroundAudio(false);
			((ImageView) findViewById(R.id.iv_video_bg)).setVisibility(View.GONE);
			findViewById(R.id.iv_video_play).setVisibility(View.GONE);
			startVideo(context);
		}

	}

	/**
	 * 开始播放视频
	 */
	private void startVideo(final Context context) {
		// Fragment videos are paused first, so only the head video plays.
		pauseVideoFragments();
		// Needs parsed URLs, an available network and at least two parts. Any other case shows the
		// "can't play" toast right away.
		if (videoLiveUrls != null && NetworkUtil.isNetworkAvailable() && videoLiveUrls.length > 1) {
			// Requests an integer from AppConfig.decryptUrl through the shared request queue. The
			// listener turns that integer into the playback URL.
			getLoader().add(new DataRequest(AppConfig.decryptUrl, new BeanLoadListener<Integer>() {
				@Override
				public void postExecut(BeanLoadTask<?, ?, Integer> request) {
					Integer value = request.getResult();
					// A null or -1 result is replaced with null before loadComplete runs.
					if (value == null || -1 == value) {
						request.setResult(null);
					}
				}

				@Override
				public void loadComplete(BeanLoadTask<?, ?, Integer> request) {
					Integer value = request.getResult();
					// Part 0 of the split URL and the loaded integer go through Md5JniUtils.a to
					// get the URL that is played.
					String url = Md5JniUtils.a(videoLiveUrls[0], value, 0);
					String adUrl = Md5JniUtils.a(videoLiveUrls[1], value, 0);
					// The player goes into the large container or the small widget, depending on
					// the size mode at the moment the load finishes, not when it started.
					if (videoNormalSize) {
						videoPlayerHelper.play(url, videoLayoutContent, "", "");
						videoPlayerHelper.setVideoTitle(videoTitleText.getText().toString());
					}else{
						videoPlayerHelper.play(url, smallVideoPlayerWidget, "", "");
						videoPlayerHelper.setVideoTitle(videoTitleText.getText().toString());
					}
				}

				@Override
				public void loadFail(BeanLoadTask<?, ?, Integer> request) {
					Toast.makeText(context, "暂时不能播放哦", Toast.LENGTH_SHORT).show();
				}
			}, String.class, LoaderFactory.getKeyUrl(), 257));
		} else {
			Toast.makeText(context, "暂时不能播放哦", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 检测当前的网络状态进行播放前的提示
	 */
	private void checkNetworkAndPlay() {
		// Network types 2, 3 and 4 first show a confirm dialog, and only its positive button calls
		// playVideo. Any other type plays at once.
		if (NetworkUtil.getNetworkType() != 2 && NetworkUtil.getNetworkType() != 3
				&& NetworkUtil.getNetworkType() != 4) {
			playVideo();
		} else {
			DialogHelper.createConfirmDialog(context, getResources().getString(R.string.video_dialog_title), getResources().getString(R.string.video_dialog_play_or_not), getResources().getString(R.string.video_dialog_positive),
					getResources().getString(R.string.video_dialog_negative), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							playVideo();
						}
					}, null);
		}
	}

	// Landscape hides the pager, chat and detail parts and makes the current video container fill
	// its parent. Portrait shows them again and sizes the video height from the screen.
	public void setVideoFullscreen(Configuration newConfig) {
		if ("pano_video".equals(videoType)) {

		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			findViewById(R.id.live_chat_divider).setVisibility(View.GONE);
			findViewById(R.id.video_detail_container).setVisibility(View.GONE);
			findViewById(R.id.live_chat_container).setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
			if ("pano_video".equals(videoType)) {
				RelativeLayout.LayoutParams panoVideoLayoutParams = (RelativeLayout.LayoutParams) panoVideoLayout.getLayoutParams();
				panoVideoLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
				panoVideoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				panoVideoLayoutParams.leftMargin = 0;
				panoVideoLayoutParams.topMargin = 0;
				panoVideoLayout.setLayoutParams(panoVideoLayoutParams);
				panoVideoLayout.requestLayout();
			} else if ("normal_video".equals(videoType)) {
				LinearLayout.LayoutParams videoLayoutContentParams = (LinearLayout.LayoutParams) videoLayoutContent.getLayoutParams();
				videoLayoutContentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
				videoLayoutContentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				videoLayoutContentParams.leftMargin = 0;
				videoLayoutContentParams.topMargin = 0;
				videoLayoutContent.setLayoutParams(videoLayoutContentParams);
				videoLayoutContent.requestLayout();
			}

		} else {
			findViewById(R.id.live_chat_divider).setVisibility(View.VISIBLE);
			findViewById(R.id.video_detail_container).setVisibility(View.VISIBLE);
			findViewById(R.id.live_chat_container).setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.VISIBLE);
			if ("pano_video".equals(videoType)) {
				RelativeLayout.LayoutParams panoVideoLayoutParams = (RelativeLayout.LayoutParams) panoVideoLayout.getLayoutParams();
				int screenWidth = DeviceInfoUtils.getScreenWidth(context);
				int screenHeight = DeviceInfoUtils.getScreenHeight(context);
				// The shorter screen side is used, so the height comes out the same whichever way
				// the reported width and height are swapped. A 1080 px short side gives round(1080
				// / 1.7777778) = 607.
				screenWidth = screenWidth <= screenHeight ? screenWidth : screenHeight;
				panoVideoLayoutParams.height = Math.round( ((float)screenWidth) / 1.7777778f);
				panoVideoLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				panoVideoLayout.setLayoutParams(panoVideoLayoutParams);
				panoVideoLayout.requestLayout();
			} else if ("normal_video".equals(videoType)) {
				LinearLayout.LayoutParams videoLayoutContentParams = (LinearLayout.LayoutParams) videoLayoutContent.getLayoutParams();
				int screenWidth = DeviceInfoUtils.getScreenWidth(context);
				int screenHeight = DeviceInfoUtils.getScreenHeight(context);
				screenWidth = screenWidth <= screenHeight ? screenWidth : screenHeight;
				videoLayoutContentParams.height = Math.round( ((float)screenWidth) / 1.7777778f);
				videoLayoutContentParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				videoLayoutContent.setLayoutParams(videoLayoutContentParams);
				videoLayoutContent.requestLayout();
				// Only normal video tells the player about the orientation change, and only on
				// this portrait branch.
				videoPlayerHelper.onOrientationChanged(newConfig.orientation);
			}

		}
	}

	// Landscape hides the whole content block, the chat container and this view's own video
	// container; portrait brings them back. videoType decides which container is touched.
	public void setFragmentVideoFullScreen(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			findViewById(R.id.live_chat_divider).setVisibility(View.GONE);
			liveContentLayout.setVisibility(View.GONE);
			findViewById(R.id.live_chat_container).setVisibility(View.GONE);
			if ("pano_video".equals(videoType)) {
				panoVideoLayout.setVisibility(View.GONE);
			} else if ("normal_video".equals(videoType)) {
				videoLayoutContent.setVisibility(View.GONE);
			}

		} else {
			findViewById(R.id.live_chat_divider).setVisibility(View.VISIBLE);
			liveContentLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.live_chat_container).setVisibility(View.VISIBLE);
			if ("pano_video".equals(videoType)) {
				panoVideoLayout.setVisibility(View.VISIBLE);
			} else if ("normal_video".equals(videoType)) {
				videoLayoutContent.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 暂停普通视频的播放
	 */
	public void pauseVideo() {
		// Acts only for normal video that is playing: it pauses the player and shows the play icon
		// again so a tap can resume.
		if ("normal_video".equals(videoType)) {
			if (videoPlayerHelper != null && videoPlayerHelper.isPlaying()) {
				videoPlayerHelper.pause();
				findViewById(R.id.iv_video_play).setVisibility(View.VISIBLE);
			}
		} else if ("pano_video".equals(videoType)) {
		}
	}
	// Every load in this view goes through the app-wide queue.
	public RequestQueue getLoader() {
		return IfengNewsApp.getRequestQueue();
	}

	/** Hides the part of the head with the id. */
	public void hideItem(int id) {
		findViewById(id).setVisibility(View.GONE);
	}

	/** Shows the part of the head with the id again. */
	public void showItem(int id) {
		findViewById(id).setVisibility(View.VISIBLE);
	}

	// Passes straight through to UniversalViewPager.setScrollable.
	public void setViewPagerScrollable(boolean canScroll) {
		viewPager.setScrollable(canScroll);
	}

	// Returns null only when no player exists.
	public VideoItemMediaController getController() {
		return videoPlayerHelper != null ? videoPlayerHelper.getMediaController() : null;
	}

	public void setTitle(String title) {
		if(videoPlayerHelper!=null) {
			videoPlayerHelper.setTitle(title);
		}
	}
	public void onStart() {
	}

	// Forwards the resume to both the player and its controller, in that order. onPause and onStop
	// below follow the same pattern.
	public void onResume() {
		if(videoPlayerHelper!=null) {
			videoPlayerHelper.onResume();
			videoPlayerHelper.onResumeController();
		}
	}

	public void onPause() {
		if(videoPlayerHelper!=null) {
			videoPlayerHelper.onPause();
			videoPlayerHelper.onPauseController();
		}
	}

	public void onStop() {
		if(videoPlayerHelper!=null) {
			videoPlayerHelper.onStop();
			videoPlayerHelper.onStopController();
		}
	}

	// Scale animation that also rewrites the target's layout height on each frame, so the views
	// around it reflow while it runs.
	static class HeightAnimation extends ScaleAnimation {

		private float startHeight;
		private float heightDelta;
		private View view;

		public HeightAnimation(View target, float startHeight, float endHeight, float fromX, float toX, float fromY, float toY, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
			super(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
			this.startHeight = startHeight;
			// Stored as a delta so each frame is a single multiply-add. From 0 to 300 gives a
			// delta of 300.
			this.heightDelta = endHeight - startHeight;
			this.view = target;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation transformation) {
			if (view != null) {
				ViewGroup.LayoutParams params = view.getLayoutParams();
				// The height is set directly from interpolated time, and super's scale transform
				// is not applied here. Halfway through a 0-to-300 run, the height is 150.
				params.height = (int) (startHeight + heightDelta * interpolatedTime);
				view.setLayoutParams(params);
			}
		}

		/**
		 * Returning true marks the animation as changing view bounds, to match the height changes
		 * made in applyTransformation.
		 */
		@Override
		public boolean willChangeBounds() {
			return true;
		}

	}

	// Created with the no-argument constructor, so it binds to the looper of the thread that
	// builds the view, normally the main thread. Messages run on a later pass of that loop.
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Places the player over the small widget, offset by its parent's left and top, at
				// the widget's current size.
				case 0:
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(smallVideoPlayerWidget.getWidth(), smallVideoPlayerWidget.getHeight());
					int left = smallVideoPlayerWidget.getLeft();
					layoutParams.leftMargin = left +  ((View)smallVideoPlayerWidget.getParent()).getLeft();
					int top = smallVideoPlayerWidget.getTop();
					layoutParams.topMargin = top + ((View)smallVideoPlayerWidget.getParent()).getTop();
					Rect decorVisibleFrame = new Rect();
					((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(decorVisibleFrame);

					videoPlayerHelper.setVideoLayout(layoutParams.leftMargin, layoutParams.topMargin, smallVideoPlayerWidget.getWidth(), smallVideoPlayerWidget.getHeight());
					break;
				// Resizes the player to the small widget's current size without moving it.
				case 1:
					videoPlayerHelper.setVideoSize(smallVideoPlayerWidget.getWidth(), smallVideoPlayerWidget.getHeight());
					break;
				default:
					break;
			}

		}
	};

}
