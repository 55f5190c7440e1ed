/*
 * Runs the audio program screen: it loads one page of a program's recommended audio list, shows it
 * under a program header, and drives a bound AudioPlayService by sending it command intents.
 * onCreate reads the intent, builds the views, registers the status receiver and binds the
 * service. loadDetail queues a signed request whose result passes through postExecut and then
 * loadComplete, and showRecommendList fills the list and may start playback. Service callbacks and
 * broadcasts then call resetPlaybackUi or showPausedUi. A handler-posted runnable refreshes
 * progress between onResume and onPause. currentPosition, detailItem and the playing flags are the
 * state these paths share.
 */
package com.tortemex.news2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortemex.news2.FunctionActivity;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.bean.AudioDetailItem;
import com.tortemex.news2.bean.AudioFileItem;
import com.tortemex.news2.bean.AudioRsource;
import com.tortemex.news2.bean.CollectionSyncBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.download.DownloadInfo;
import com.tortemex.news2.service.AudioPlayService;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.util.PhotoModeUtil;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.UserCreditManager;
import com.tortemex.news2.widget.IfengBottomToolbar;
import com.tortemex.news2.widget.LoadableViewWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.UserAccountPrefs;
import unnamed.AudioDetailRetryListener;
import unnamed.ProgressUpdateRunnable;
import unnamed.PanelShowAnimationListener;
import unnamed.TitleHideAnimationListener;
import unnamed.PanelHideAnimationListener;
import unnamed.TitleShowAnimationListener;
import unnamed.PlayServiceConnection;
import unnamed.PlayerStatusReceiver;
import unnamed.PlayItemConfirmListener;
import unnamed.PlayConfirmListener;
import unnamed.ProgressSeekBarListener;
import unnamed.PlayCancelListener;
import unnamed.ResumeConfirmListener;
import unnamed.PlayIdConfirmListener;
import unnamed.AudioCoverLoadCallback;
import unnamed.RecommendListScrollListener;
import unnamed.MorePageDataListener;
import unnamed.PlayingCoverLoadCallback;
import unnamed.PlayingItemRefreshRunnable;
import unnamed.AudioRecommendAdapter;
import unnamed.ChannelItemClickHelper;
import unnamed.DownloadManager;
import unnamed.ShareDialog2;
import unnamed.ShareCallback;
import unnamed.ShareHandler;
import unnamed.CacheCleaner;
import unnamed.VideoUtils;
import unnamed.UrlChecker;
import unnamed.SignUtil;
import unnamed.ToastUtil;
import unnamed.AudioPlayer;
import unnamed.PausableRotateAnimation;
import unnamed.NetworkUtil;
import unnamed.BaseListAdapter;
import unnamed.ImageRequest;
import unnamed.ImageLoader;
import unnamed.NetDataListener;
import unnamed.BeanLoadTask;
import unnamed.SwipeBackHelper;
import unnamed.OnPageCloseListener;
import com.google.gson.Gson;
import unnamed.AppConfig;
import unnamed.ApiFactory;
import unnamed.DialogHelper;

public class AudioDetailActivity extends FunctionActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		NetDataListener<AudioDetailItem>, OnPageCloseListener, AudioPlayService.PlaybackCallback {

	/**
	 * Inflated content that loadableWrapper swaps with its retry view; it is never added to the
	 * layout directly.
	 */
	private View contentView;
	/**
	 * List header with the program image, name and date; because it is a header, every list
	 * position is shifted by getHeaderViewsCount().
	 */
	protected View headerView;
	/**
	 * Added to the list as a footer but hidden (GONE) when the views are built, so it still counts
	 * in ListView.getCount().
	 */
	public View footerView;

	private RelativeLayout titleLayout;
	/**
	 * Row view of the last item the user tapped, set in onItemClick together with currentPosition.
	 */
	protected View currentItemView = null;
	/**
	 * Recreated on each showRecommendList; resetPlaybackUi resumes it and showPausedUi pauses it.
	 */
	private PausableRotateAnimation coverRotation = null;

	protected View headerTitleView;
	private View topPanel, bottomPanel;

	// progress control
	private SeekBar seekBar;
	/**
	 * Elapsed time, program description and total time labels; setProgressDisplay writes both time
	 * labels in whole seconds.
	 */
	public TextView currentTimeView, programTitleView,

			totalTimeView;
	/**
	 * Created with the activity on the main thread, so posted runnables touch views safely;
	 * onDestroy removes every pending callback and message.
	 */
	public Handler handler = new Handler();
	/**
	 * Created once and then reused, so cancelProgressUpdate can remove the same instance that was
	 * posted.
	 */
	private Runnable progressRunnable;

	private ImageView backButton, shareButton, collectButton, playButton, nextButton, previousButton, panelCloseButton;
	private IfengBottomToolbar bottomToolbar;
	//=====playing
	public volatile boolean shouldReplay = false, isPanelAnimating = false, isSwitching = false;
	private ImageView albumCoverView, playingStateView;
	private TextView audioTitleView, programNameView, programDetailView;
	private ImageView programImageView;

	// position of the current item in the list
	public int currentPosition = -1;
	/**
	 * Its positions include the header row, so a list with one header shows its first audio at
	 * position 1.
	 */
	public ListView listView;
	public BaseListAdapter<AudioRsource> adapter;
	/**
	 * Null until a page loads with a non-empty recommend list; most methods return early or fall
	 * back while it is null.
	 */
	public AudioDetailItem detailItem;
	public LoadableViewWrapper loadableWrapper;
	/**
	 * audioId starts from the intent and is replaced by the playing audio id of each loaded page;
	 * lastPlayingAudioId picks the item to focus and the id the service starts on.
	 */
	public String audioId, lastPlayingAudioId;
	private AnimationDrawable playingAnimation;
	private SwipeBackHelper swipeBackHelper;
	/**
	 * loadingPage comes from the intent and is put into the request URL; totalPage is taken from
	 * the loaded page count.
	 */
	public volatile int totalPage = 1, currentPage = 1, loadingPage = 1;
	/**
	 * Resume offset passed to the service only when it is not zero.
	 */
	private long lastListenPosition;
	private String pageId, pageRef;
	/**
	 * Static, so it is shared by every instance; true only between onResume and onPause.
	 */
	public static boolean isActive = false;
	private int refreshInterval = 10000;
	/**
	 * While isInfoImmersive is true, back presses and title taps bring the panels back instead of
	 * their usual action.
	 */
	public boolean isLoadingMore, isInfoImmersive;

	public boolean isFirstLoad = true;
	/** Whether a loaded program starts playing by itself; the cache page waits for a tap. */
	protected boolean autoPlayEnabled = true;

	/**
	 * Separate listener for later pages, so their results don't reach this activity's loadComplete
	 * and reset the list.
	 */
	NetDataListener<AudioDetailItem> morePageListener = new MorePageDataListener(this);
	/**
	 * Fills playService once the bind made in bindPlayService connects.
	 */
	private ServiceConnection serviceConnection = new PlayServiceConnection(this);
	/**
	 * Registered in onCreate for the two player actions and unregistered in onDestroy.
	 */
	private BroadcastReceiver statusReceiver = new PlayerStatusReceiver(this);

	/**
	 * Null until the service connects and again after onDestroy; callers check it before use.
	 */
	public AudioPlayService playService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate and setContentView, or the inflated views
		// would not pick up the day or night styles.
		if (AppConfig.isNightMode) {setTheme(R.style.FmCastPlayNightTheme);} else {setTheme(R.style.FmCastPlayTheme);}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fm_audio_detail);
		IfengTabMainActivity.isTopActivity = false;
		// Extras are read first because sendPageStatistic uses pageId and pageRef; views exist
		// before the receiver and service are attached, so early callbacks find them.
		readIntentExtras();
		sendPageStatistic();
		initViews();
		swipeBackHelper = SwipeBackHelper.attach(this);
		registerStatusReceiver();
		bindPlayService();
	}

	/**
	 * pageId is always the fixed player page id. Missing extras leave the strings null, the
	 * position 0 and the page 1; the page key is read as "loagingPage", so the sender must use
	 * that exact spelling.
	 */
	private void readIntentExtras() {
		pageId = StatisticUtil.SpecialPageId.fmplay.toString();
		Intent intent = getIntent();
		if (intent != null) {
			pageRef = intent.getStringExtra("ifeng.page.attribute.ref");
			audioId = intent.getStringExtra("audioId");
			lastPlayingAudioId = intent.getStringExtra("lastPlayingAudio");
			lastListenPosition = intent.getLongExtra("lastListenPosition", 0);
			loadingPage = intent.getIntExtra("loagingPage", 1);
		}
	}

	protected void sendPageStatistic() {
		new PageStatistic.Builder().addID(this.pageId).addRef(this.pageRef).addType(StatisticUtil.StatisticPageType.fmpg).builder().runStatistics();
	}

	/**
	 * Builds the layout: the content goes into the loadable wrapper, control buttons get this
	 * activity as click listener, and the header and footer are added before initAdapter sets the
	 * adapter, which older ListView versions require.
	 */
	private void initViews() {
		this.contentView = View.inflate(this, R.layout.view_content_fm_audio_detail, null);
		this.headerView = View.inflate(this, R.layout.list_head_recommend_pay, null);
		this.footerView = View.inflate(this, R.layout.list_foot_recommend_pay, null);
		this.loadableWrapper = new LoadableViewWrapper(this, this.contentView);
		this.loadableWrapper.setOnRetryListener(new AudioDetailRetryListener(this));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout root = findViewById(R.id.root);
		root.addView(this.loadableWrapper, lp);
		//====playback control
		seekBar = findViewById(R.id.progress_sb);
		seekBar.setOnSeekBarChangeListener(new ProgressSeekBarListener(this));
		titleLayout = findViewById(R.id.title_rl);
		titleLayout.setOnClickListener(this);
		topPanel = findViewById(R.id.llr_panel);
		bottomPanel = findViewById(R.id.rll_quality);

		bottomToolbar = findViewById(R.id.biftoolbar_bot);
		//fav share back
		backButton = bottomToolbar.findViewById(R.id.ib_back);
		backButton.setOnClickListener(this);
		shareButton = bottomToolbar.findViewById(R.id.ib_share);
		shareButton.setOnClickListener(this);
		collectButton = bottomToolbar.findViewById(R.id.ib_function);
		collectButton.setOnClickListener(this);

		audioTitleView = findViewById(R.id.tv_audio_state);
		albumCoverView = findViewById(R.id.iv_album_audio);
		currentTimeView = findViewById(R.id.time_start);
		totalTimeView = findViewById(R.id.time_end);
		previousButton = findViewById(R.id.ib_previous);
		previousButton.setOnClickListener(this);
		playButton = findViewById(R.id.ib_play);
		playButton.setVisibility(View.VISIBLE);
		playButton.setOnClickListener(this);
		playingStateView = findViewById(R.id.iv_audio_state);
		// The view's background must be an AnimationDrawable, or this cast throws.
		playingAnimation = (AnimationDrawable) playingStateView.getBackground();
		playingStateView.setVisibility(View.GONE);
		nextButton = findViewById(R.id.ib_next);
		nextButton.setOnClickListener(this);
		(findViewById(R.id.ll_quality)).setOnClickListener(this);
		programImageView = headerView.findViewById(R.id.iv_program_head);
		programNameView = headerView.findViewById(R.id.tv_program_name);
		programDetailView = headerView.findViewById(R.id.tv_program_live_date);
		//==program desc panel
		programTitleView = findViewById(R.id.tv_program_title);
		programTitleView.setOnClickListener(this);
		headerTitleView = headerView.findViewById(R.id.rll_title);
		headerTitleView.setOnClickListener(this);
		listView = findViewById(R.id.lrv_list);
		listView.addHeaderView(this.headerView);
		this.footerView.setVisibility(View.GONE);
		listView.addFooterView(this.footerView);
		// Turns off the edge glow when the platform supports over-scroll settings.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		panelCloseButton = findViewById(R.id.ib_back_in_side);
		panelCloseButton.setOnClickListener(this);
		initAdapter();
		listView.setOnItemClickListener(this);
		listView.setDivider(null);
	}

	/**
	 * Looks up the raw list position, header included; a position of -1 or a header or footer row
	 * gives null, since AdapterView returns null for negative positions and the header and footer
	 * carry no data.
	 */
	private AudioRsource getCurrentRsource() {
		if (listView != null) {
			return (AudioRsource) listView.getItemAtPosition(currentPosition);
		}
		return null;
	}

	/**
	 * Starts with an empty list, so before a load getCount() counts only the header and footer.
	 */
	protected void initAdapter() {
		adapter = new AudioRecommendAdapter(this);
		adapter.setItems(new ArrayList<AudioRsource>());
		listView.setAdapter(adapter);
	}

	/**
	 * Shares the current audio's link, thumbnail and a title of the form "【FM】" + program + ":" +
	 * audio title; with no loaded item it falls back to the parent's share.
	 */
	@Override
	protected void share() {
		if (detailItem != null && getCurrentRsource() != null) {
			AudioRsource rsource = getCurrentRsource();
			ArrayList<String> imgs = new ArrayList<String>();
			imgs.add(rsource.getAudioThumbnail());
			new ShareDialog2(this, new ShareHandler(this), rsource.getShareUrl(),
					"【FM】" + detailItem.getProgramName() + ":" + rsource.getTitle(), null,
					imgs, detailItem.getProgramId(), StatisticUtil.StatisticPageType.fmpg,
					BaseShareUtil.ArticleType.other).show(this);
		} else {
			super.share();
		}
	}

	/**
	 * Checks run in order: a loaded current item, then the network, then login. The button stays
	 * unclickable until one of the four collect callbacks makes it clickable again. Whether the
	 * request adds or removes depends on the doc id being in CacheCleaner.collectedIds.
	 */
	private void toggleCollect() {
		if (detailItem == null || getCurrentRsource() == null) {
			showToast("此功能不可用");
			return;
		}
		if (!NetworkUtil.isNetworkAvailable()) {
			ToastUtil.getInstance(this).show(R.drawable.news,
					R.string.dialog_net_error, R.string.dialog_net_error_tip);
			return;
		}
		if (this.bottomToolbar.checkLogin(this, this.pageId)) {
			collectButton.setClickable(false);
			AudioRsource collectItem = getCurrentRsource();
			// Both requests carry guid and token from the account prefs; removal sends the doc id,
			// while adding sends the JSON from buildCollectJson.
			String docid = toDocId(collectItem.getId());
			if (isDocCollected(docid)) {// 判断是否收藏
				HashMap<String, String> parameters = new HashMap<>();
				parameters.put("guid", UserAccountPrefs.getInstance().getString("uid"));
				parameters.put("token", UserAccountPrefs.getInstance().getString("token"));
				parameters.put("docid", docid);
				removeCollection(parameters, true);
			} else {
				HashMap<String, String> parameters = new HashMap<>();
				parameters.put("guid", UserAccountPrefs.getInstance().getString("uid"));
				parameters.put("token", UserAccountPrefs.getInstance().getString("token"));
				parameters.put("data", buildCollectJson(collectItem));
				addCollection(parameters);
			}
		}
	}

	/**
	 * Prefixes ids that start with "imcp_": "imcp_42" becomes "sub_imcp_42", while "abc" and null
	 * or empty ids come back unchanged.
	 */
	private String toDocId(String id) {
		if (!TextUtils.isEmpty(id) && id.startsWith("imcp_")) {
			return "sub_" + id;
		} else {
			return id;
		}
	}

	/**
	 * Membership in the shared CacheCleaner.collectedIds set is the only collected state this
	 * screen checks.
	 */
	private boolean isDocCollected(String docid) {
		return CacheCleaner.collectedIds.contains(docid);
	}

	/**
	 * This reads detailItem.getAudioData() without a null check, so callers must have a loaded
	 * detailItem. If JSON conversion fails, the result is an empty string. The list always holds
	 * exactly one bean.
	 */
	private String buildCollectJson(AudioRsource item) {
		List<CollectionSyncBean> data = new ArrayList<>();
		CollectionSyncBean syncBean = new CollectionSyncBean();
		// The url field is filled from the detail's playing audio id, not from the item.
		syncBean.setUrl(this.detailItem.getAudioData().getIsPlayingAudioId());
		// A null item still yields one bean, holding only that url.
		if (item != null) {
			syncBean.setDocid(toDocId(item.getId()));
			syncBean.setTitle(item.getTitle());
			syncBean.setThumbnail(item.getAudioThumbnail());
			syncBean.setType("FMItemViewController");
		}
		data.add(syncBean);
		String result = "";
		try {
			result = new Gson().toJson(data);
		} catch (Exception localException) {
		}
		return result;
	}

	@Override
	protected void addCollection(HashMap<String, String> parameters) {
		super.addCollection(parameters);
	}

	/**
	 * Adds the doc id to the shared set so later icon checks see it as collected, records a store
	 * action with the intent's src extra, and makes the button clickable again before the parent
	 * runs.
	 */
	@Override
	public void onCollectSuccess() {
		/**collect callback*/
		ToastUtil.getInstance(this).show(R.drawable.collected,
				R.string.dialog_collected, R.string.dialog_collected_tip);
		AudioRsource item = getCurrentRsource();
		if (item != null) {
			CacheCleaner.collectedIds.add(toDocId(item.getId()));
		}
		updateCollectIcon(true);

		new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.store)
				.addId(this.pageId)
				.addPty(StatisticUtil.StatisticPageType.fmpg.toString())
				.addSrc(getIntent().getStringExtra("ifeng.page.attribute.src")).builder()
				.runStatistics();
		collectButton.setClickable(true);
		super.onCollectSuccess();
	}

	/**
	 * Drops the doc id from the shared set, shows the empty icon and makes the button clickable
	 * again.
	 */
	@Override
	public void onUncollectSuccess() {
		/**uncollect callback*/
		ToastUtil.getInstance(this).show(R.drawable.collect,
				R.string.dialog_uncollect, R.string.dialog_uncollect_tip);
		AudioRsource item = getCurrentRsource();
		if (item != null) {
			CacheCleaner.collectedIds.remove(toDocId(item.getId()));

		}
		updateCollectIcon(false);
		collectButton.setClickable(true);
		super.onUncollectSuccess();
	}

	/**
	 * Only makes the button clickable again; any message is left to the parent.
	 */
	@Override
	public void onCollectFail() {
		collectButton.setClickable(true);
		super.onCollectFail();
	}

	/**
	 * Shows the uncollect toast and makes the button clickable again before the parent runs.
	 */
	@Override
	public void onUncollectFail() {
		ToastUtil.getInstance(this).show(R.drawable.collect,
				R.string.dialog_uncollect, R.string.dialog_uncollect_tip);
		collectButton.setClickable(true);
		super.onUncollectFail();
	}

	/**
	 * Reads the drawable from a theme attribute, so the day and night themes each supply their own
	 * icon.
	 */
	@SuppressWarnings("deprecation")
	private void updateCollectIcon(boolean collected) {
		TypedValue tv = new TypedValue();
		if (collected) {
			getTheme().resolveAttribute(R.attr.ic_collected_drawable, tv, true);
		} else {
			getTheme().resolveAttribute(R.attr.ic_toolbar_collect_drawable, tv,
					true);
		}
		collectButton.setImageResource(tv.resourceId);
	}

	@Override
	protected void removeCollection(HashMap<String, String> parameters, boolean isCollect) {
		super.removeCollection(parameters, isCollect);
	}

	/**
	 * Inclusive check against the first and last visible rows, using the same header-including
	 * numbering as currentPosition.
	 */
	public boolean isPositionVisible(int position) {
		if (listView == null) {
			return false;
		}
		return position >= listView.getFirstVisiblePosition() && position <= listView.getLastVisiblePosition();
	}

	/**
	 * Values are in milliseconds. While the seek bar is pressed, its progress and the elapsed
	 * label are left alone so the thumb does not jump under the finger; the max and total label
	 * still update. Example: progress 65000 and duration 180000 are shown as formatDuration(65)
	 * and formatDuration(180).
	 */
	public void setProgressDisplay(int progress, int duration) {
		boolean userIsSeeking = false;
		if (seekBar != null) {
			seekBar.setMax(duration);
			userIsSeeking = seekBar.isPressed();
			if (!userIsSeeking) {
				seekBar.setProgress(progress);
			}
		}
		if (currentTimeView != null && !userIsSeeking) {
			currentTimeView.setText(VideoUtils.formatDuration(progress / 1000));
		}
		if (totalTimeView != null) {
			totalTimeView.setText(VideoUtils.formatDuration(duration / 1000));
		}
	}

	/**
	 * Reports the event as unhandled only when neither the swipe helper nor the normal dispatch
	 * consumes it. When the helper consumes it, super.dispatchTouchEvent is skipped by
	 * short-circuit. An IllegalArgumentException from either is caught and reported as unhandled.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		try {
			return (swipeBackHelper != null ? !swipeBackHelper.onTouchEvent(event) : true) && !super.dispatchTouchEvent(event) ? false : true;
		} catch (IllegalArgumentException ex) {
			return false;
		}
	}

	/**
	 * Loads the audio detail page given by the intent
	 */
	public void loadDetail() {
		// The program id and page number are formatted into the configured URL and signed; the
		// cached copy may be used. The result arrives through postExecut and then loadComplete or
		// loadFail.
		String api = String.format(AppConfig.audioDetailUrl, audioId, loadingPage);
		BeanLoadTask<String, ?, AudioDetailItem> request = new BeanLoadTask<>(SignUtil.sign(api), this,
				AudioDetailItem.class, ApiFactory.audioDetailParser(),
				258);
		request.setUseCache(true);
		IfengNewsApp.getRequestQueue().addRequest(request);
	}

	/**
	 * Turns a result with an empty recommend list into null, so loadComplete shows the retry view
	 * instead of an empty list.
	 */
	@Override
	public void postExecut(BeanLoadTask<?, ?, AudioDetailItem> request) {
		AudioDetailItem ptemp = request.getResult();
		if (ptemp == null || ptemp.getRecommendAudioList().isEmpty()) {
			request.setResult(null);
		}
	}

	/**
	 * Ignored once the activity is finishing; a result shows the content and lists it with no
	 * current item, and null shows retry.
	 */
	@Override
	public void loadComplete(BeanLoadTask<?, ?, AudioDetailItem> request) {
		if (!isFinishing()) {
			detailItem = request.getResult();
			if (detailItem != null) {
				if (loadableWrapper != null) {
					loadableWrapper.showNormal();
				}
				showRecommendList(null, -1);
			} else if (loadableWrapper != null) {
				loadableWrapper.showRetry();
			}
		}
	}

	@Override
	public void loadFail(BeanLoadTask<?, ?, AudioDetailItem> request) {
		if (!isFinishing() && loadableWrapper != null) {
			loadableWrapper.showRetry();
		}
	}

	/**
	 * With a null rsource, this is a fresh page: every item's playing flag is cleared, items are
	 * stamped with loadingPage, and playback starts if allowed. With an rsource, its cover is
	 * loaded, its row becomes currentPosition, and status 2 marks it playing with the pause icon.
	 * In both cases the list then focuses the last played id, loads the program image, restarts
	 * the cover spin and attaches a new scroll listener.
	 */
	public void showRecommendList(AudioRsource rsource, int status) {
		if (isFinishing() || detailItem == null) {
			return;
		}

		audioId = detailItem.getAudioData().getIsPlayingAudioId();
		// Header rows are added to the page number, so with one header, page 1 stores 2.
		currentPage = loadingPage + listView.getHeaderViewsCount();
		programTitleView.setText(detailItem.getProgramInfoDescription());
		programNameView.setText(detailItem.getProgramName());
		// The date line uses the same description text as the title; when it is empty a
		// placeholder is shown and the panel close button is hidden.
		String dateText = detailItem.getProgramInfoDescription();
		if (!TextUtils.isEmpty(dateText)) {
			programDetailView.setText(dateText);
		} else {
			programDetailView.setText(R.string.program_no_publish_today);
			panelCloseButton.setVisibility(View.GONE);
		}
		totalPage = detailItem.getPageSum();
		if (!detailItem.getRecommendAudioList().isEmpty() && adapter != null) {
			adapter.setItems(detailItem.getRecommendAudioList());
			List<AudioRsource> audios = adapter.getItems();
			if (rsource != null) {
				if (!TextUtils.isEmpty(rsource.getAudioThumbnail())) {
					ImageRequest request = new ImageRequest(
							rsource.getAudioThumbnail(), albumCoverView,
							Bitmap.class, 258, this);
					AudioCoverLoadCallback scheduler = new AudioCoverLoadCallback(this);
					ImageLoader.loadWithListener(request, scheduler);
				} else {
					albumCoverView.setImageResource(R.drawable.bg_fm_player_pic_def);
				}
				// Defaults to the first audio row; a match at list index 3 with one header gives
				// position 4.
				currentPosition = listView.getHeaderViewsCount();
				int max = audios.size();
				for (int i = 0; i < max; i++) {
					// Matching uses AudioRsource.equals, so it depends on how that class defines
					// equality.
					if (rsource.equals(audios.get(i))) {
						currentPosition = listView.getHeaderViewsCount() + i;
						if (status == 2) {
							audios.get(i).setIsPlaying(true);
						}
						break;
					}
				}
				// set the play button from the current rsource state
				if (currentPosition >= listView.getHeaderViewsCount()) {
					if (status == 2) {
						if (listView != null) {
							listView.setSelection(currentPosition);
						}
						playButton.setImageResource(R.drawable.bg_fm_player_pause);
					} else {
						playButton.setImageResource(R.drawable.bg_fm_player_play);
					}
					// 判断该节目是否收藏
					if (getCurrentRsource() != null && isDocCollected(toDocId(getCurrentRsource().getId()))) {
						updateCollectIcon(true);
					} else {
						updateCollectIcon(false);
					}
				}
				audioTitleView.setText(rsource.getResourceTitle());
				audioTitleView.setSelected(true);
			} else {
				int max = audios.size();
				for (int i = 0; i < max; i++) {
					audios.get(i).setIsPlaying(false);
					audios.get(i).setItemPageNo(loadingPage);
				}

				// Pages that set autoPlayEnabled to false wait for a tap instead.
				if (autoPlayEnabled) {
					startPlayback();
				}
			}
			adapter.notifyDataSetChanged();
			refreshNavButtons();
			// The selection index is the matching item's index in audios, or 0 when no id matches.
			if (!TextUtils.isEmpty(lastPlayingAudioId)) {// make the last playing audio focused
				boolean found = false;
				int max = audios.size();
				int i = 0;
				for (; i < max; i++) {
					if (lastPlayingAudioId.equals(audios.get(i).getId())) {
						found = true;
						break;
					}
				}
				if (!found) {
					i = 0;
				}
				listView.setSelection(i);
			}
		}
		ChannelItemClickHelper.prepareImage(this, programImageView);
		// The program image is fetched only in the visible photo mode or when its URL is already
		// cached; otherwise the image is cleared.
		if (PhotoModeUtil.getPhotoMode(this) == PhotoModeUtil.PhotoMode.VISIBLE_PATTERN || UrlChecker.isCached(detailItem.getProgramThumbnail())) {
			ImageRequest request = new ImageRequest(
					detailItem.getProgramThumbnail(), programImageView,
					Bitmap.class, 258, this);
			ImageLoader.load(request);
		} else {
			programImageView.setImageDrawable(null);
		}
		// Every call restarts the spin and pauses it unless status is 2, so a fresh load, which
		// passes -1, shows a still cover.
		startAlbumRotation();
		if (coverRotation != null && status != 2) {
			coverRotation.pause();
		}
		listView.setOnScrollListener(new RecommendListScrollListener(this));
	}

	/**
	 * Same request as loadDetail but for the given page, and its result goes to morePageListener.
	 */
	public void loadDetailPage(int pageNo) {
		String api = String.format(AppConfig.audioDetailUrl, audioId, pageNo);
		BeanLoadTask<String, ?, AudioDetailItem> request = new BeanLoadTask<>(SignUtil.sign(api), morePageListener,
				AudioDetailItem.class, ApiFactory.audioDetailParser(),
				258);
		request.setUseCache(true);
		IfengNewsApp.getRequestQueue().addRequest(request);
	}

	/**
	 * Builds a fresh endless rotation about the view's centre, one linear turn per 30 seconds;
	 * clearAnimation drops the previous one first.
	 */
	private void startAlbumRotation() {
		coverRotation = new PausableRotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		coverRotation.setRepeatMode(Animation.RESTART);
		coverRotation.setRepeatCount(Animation.INFINITE);
		coverRotation.setFillAfter(true);
		coverRotation.setInterpolator(new LinearInterpolator());
		coverRotation.setDuration(30000);
		albumCoverView.clearAnimation();
		albumCoverView.setAnimation(coverRotation);
		coverRotation.startNow();
	}

	/**
	 * Shows the playing state of the current item
	 */
	public void resetPlaybackUi() {
		if (shouldReplay) {
			shouldReplay = false;
		}
		if (listView != null && currentPosition >= listView.getHeaderViewsCount()) {
			View lastView = listView.getChildAt(currentPosition - listView.getFirstVisiblePosition());
			if (lastView != null) {
				ImageView lastAnimView = (ImageView) lastView
						.findViewById(R.id.iv_audio_state_listitem);
				if (lastAnimView != null) {
					lastAnimView.setVisibility(View.VISIBLE);
				}
			}
			if (adapter != null) {
				AudioRsource rsource = getCurrentRsource();
				if (rsource != null) {
					rsource.setIsPlaying(true);
					if (isDocCollected(toDocId(rsource.getId()))) {
						updateCollectIcon(true);
					} else {
						updateCollectIcon(false);
					}
					if (!TextUtils.isEmpty(rsource.getAudioThumbnail())) {
						// A cover not yet cached is fetched only in the visible photo mode;
						// otherwise the small placeholder is shown.
						if (UrlChecker.isCached(rsource.getAudioThumbnail()) || PhotoModeUtil.getPhotoMode(this) == PhotoModeUtil.PhotoMode.VISIBLE_PATTERN) {
							ImageRequest request = new ImageRequest(
									rsource.getAudioThumbnail(), albumCoverView,
									Bitmap.class, 258, this);
							PlayingCoverLoadCallback scheduler = new PlayingCoverLoadCallback(this);
							ImageLoader.loadWithListener(request, scheduler);
						}else{
							albumCoverView.setImageResource(R.drawable.bg_fm_audio_player_cover_small);
						}
					} else {
						albumCoverView.setImageResource(R.drawable.bg_fm_player_pic_def);
					}
				}
				handler.post(new PlayingItemRefreshRunnable(this));
			}
			refreshNavButtons();
		}
		if (playingStateView != null) {
			// Null checks matter here because onDestroy sets playingStateView to null.
			playingAnimation.stop();
			playingStateView.setVisibility(View.GONE);
		}
		if (playButton != null) {
			playButton.setVisibility(View.VISIBLE);
			playButton.setImageResource(R.drawable.bg_fm_player_pause);
		}
		if (coverRotation != null) {
			coverRotation.resume();
		}
		isSwitching = false;
	}

	/**
	 * Mirrors resetPlaybackUi for the paused state: the row indicator is hidden, the item flag is
	 * cleared, the play icon is shown and the cover spin is paused.
	 */
	public void showPausedUi() {
		if (listView != null && currentPosition >= 0) {
			View lastView = listView.getChildAt(currentPosition - listView.getFirstVisiblePosition());
			if (lastView != null) {
				ImageView lastAnimView = lastView.findViewById(R.id.iv_audio_state_listitem);
				if (lastAnimView != null) {
					lastAnimView.setVisibility(View.GONE);
				}
			}
			AudioRsource item = getCurrentRsource();
			if (item != null) {
				item.setIsPlaying(false);
			}
		}
		if (playingStateView != null) {
			playingAnimation.stop();
			playingStateView.setVisibility(View.GONE);
		}
		if (playButton != null) {
			playButton.setVisibility(View.VISIBLE);
			playButton.setImageResource(R.drawable.bg_fm_player_play);
		}
		if (coverRotation != null) {
			coverRotation.pause();
		}
		isSwitching = false;
	}

	/**
	 * Each call posts the runnable once, so two calls without a cancel in between queue it twice.
	 */
	public void postProgressUpdate() {
		if (progressRunnable == null) {
			progressRunnable = new ProgressUpdateRunnable(this);
		}
		handler.post(progressRunnable);
	}

	/**
	 * In player states 3 and 2 the live MediaPlayer position and duration are shown; in other
	 * states the bar resets to 0 with the current item's stored duration. It does nothing while
	 * the service, player or MediaPlayer is missing.
	 */
	public void updateProgressDisplay() {
		if (playService != null) {
			AudioPlayer status = playService.getPlayer();
			if (status == null || status.getMediaPlayer() == null) {
				return;
			}
			int playerState = status.getPlayState();
			if (playerState == 3 || playerState == 2) {
				setProgressDisplay(status.getMediaPlayer().getCurrentPosition(), status
						.getMediaPlayer().getDuration());
			} else {
				// other states only show the duration of the current item
				AudioRsource item = status.getCurrentResource();
				if (item != null) {
					setProgressDisplay(0, item.getAudioDuration());
				}
			}
		}
	}

	private void markPlaying(AudioRsource item) {
		if (item != null) {
			item.setIsPlaying(true);
			audioTitleView.setText(item.getResourceTitle());
			audioTitleView.setSelected(true);
		}
	}

	/**
	 * getCount() includes the header and footer rows. next is disabled once currentPosition
	 * reaches getCount() - 1, and previous while currentPosition is at or before the header count.
	 * The int setAlpha on ImageView takes 0 to 255, so 127 dims the button to about half opacity.
	 */
	public void refreshNavButtons() {
		if (previousButton == null || previousButton == null || currentPosition < 0 || detailItem == null || detailItem.getRecommendAudioList().isEmpty()) {
			return;
		}
		if (currentPosition >= getRecommendCount() - 1) {
			nextButton.setEnabled(false);
			nextButton.setAlpha(127);
		} else {
			nextButton.setEnabled(true);
			nextButton.setAlpha(255);
		}
		if (currentPosition <= listView.getHeaderViewsCount()) {
			previousButton.setEnabled(false);
			previousButton.setAlpha(127);
		} else {
			previousButton.setEnabled(true);
			previousButton.setAlpha(255);
		}
	}

	/**
	 * Title and description taps only act in immersive mode, where they bring the panels back.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_back:
				onBackPressed();
				break;
			case R.id.ib_share:
				share();
				break;
			case R.id.ib_back_in_side:
				hidePanels();
				break;
			case R.id.ll_quality:
				openAdPage();
				break;
			case R.id.tv_program_title:
				if (isInfoImmersive) {
					showPanels();
				}
				break;
			case R.id.title_rl:
				if (isInfoImmersive) {
					showPanels();
				}
				break;
			case R.id.ib_previous:
				playPrevious();
				break;
			case R.id.ib_next:
				playNext();
				break;
			case R.id.ib_play:
				playOrResume();
				break;
			case R.id.ib_function://favorite
				toggleCollect();
				break;
		}
	}

	/**
	 * Opens a fixed web page in the ad detail screen, passing this page id as its referrer.
	 */
	private void openAdPage() {
		Intent intent = new Intent(this, AdDetailActivity.class);
		intent.putExtra("ifeng.page.attribute.ref", pageId);
		intent.putExtra(
				"URL",
				"http://fm.example/fm/read/fmd/h5/newsFmchannel.html");
		startActivity(intent);
		overridePendingTransition(R.anim.news_detail_in,
				R.anim.news_detail_stay);
	}

	/**
	 * Usually sends command 103. When shouldReplay is set, it resends the detail item with command
	 * 101 and clears the flag, so only one tap replays.
	 */
	protected void playOrResume() {
		Intent cIntent;
		if(!shouldReplay){
			cIntent = AudioPlayService.createCommandIntent(103);
		}else{
			cIntent = AudioPlayService.createCommandIntentWithItem(101, this.detailItem);
			shouldReplay = false;
		}
		startService(cIntent);
	}

	/** Slides the control panels back in and fades out the program title. */
	private boolean showPanels() {
		if (isPanelAnimating) {
			return true;
		}
		// Set before the null check, and nothing in this method clears it again.
		isPanelAnimating = true;
		if (this.topPanel == null || bottomPanel == null) {
			return true;
		}
		AnimationSet as1 = new AnimationSet(true);
		as1.setFillAfter(true);
		float fromYDelta1 = this.topPanel.getTop() - this.topPanel.getBottom();
		Animation translate1 = new TranslateAnimation(Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, fromYDelta1,
				Animation.ABSOLUTE, 0f);
		translate1.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());
		translate1.setDuration(500);
		this.topPanel.clearAnimation();
		this.topPanel.setAnimation(translate1);
		as1.addAnimation(translate1);
		AnimationSet sp2 = new AnimationSet(true);
		sp2.setFillAfter(true);
		Animation alpha2 = new AlphaAnimation(0f, 1f);
		alpha2.setDuration(400);
		sp2.addAnimation(alpha2);
		float fromYDelta2 = this.bottomPanel.getBottom() - this.bottomPanel.getTop();
		Animation translate2 = new TranslateAnimation(Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, fromYDelta2,
				Animation.ABSOLUTE, 0f);
		translate2.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());
		translate2.setDuration(500);
		translate2.setAnimationListener(new PanelShowAnimationListener(this));
		sp2.addAnimation(translate2);
		this.bottomPanel.clearAnimation();
		this.bottomPanel.setAnimation(sp2);
		as1.addAnimation(sp2);
		Animation alpha3 = new AlphaAnimation(1f, 0f);
		alpha3.setDuration(250);
		programTitleView.clearAnimation();
		programTitleView.setAnimation(alpha3);
		alpha3.setAnimationListener(new TitleHideAnimationListener(this));
		as1.addAnimation(alpha3);
		as1.startNow();
		return true;
	}

	/** Slides the control panels out and fades in the program title. */
	private boolean hidePanels() {
		if (topPanel == null || bottomPanel == null) {
			return true;
		}
		AnimationSet as = new AnimationSet(true);
		as.setFillAfter(true);
		float fromYDelta1 = this.topPanel.getTop() - this.topPanel.getBottom();
		Animation translate1 = new TranslateAnimation(Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, fromYDelta1);
		translate1.setInterpolator(new android.view.animation.AccelerateInterpolator());
		translate1.setDuration(500);
		this.topPanel.clearAnimation();
		this.topPanel.setAnimation(translate1);
		as.addAnimation(translate1);
		float fromYDelta = this.bottomPanel.getBottom() - this.bottomPanel.getTop();
		Animation translate2 = new TranslateAnimation(Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, fromYDelta);
		translate2.setInterpolator(new android.view.animation.AccelerateInterpolator());
		translate2.setDuration(500);
		bottomPanel.clearAnimation();
		bottomPanel.setAnimation(translate2);
		as.addAnimation(translate2);
		translate2.setAnimationListener(new PanelHideAnimationListener(this));
		Animation oneMore = new AlphaAnimation(0f, 1f);
		oneMore.setDuration(250);
		oneMore.setStartOffset(250);
		programTitleView.clearAnimation();
		programTitleView.setAnimation(oneMore);
		as.addAnimation(oneMore);
		oneMore.setAnimationListener(new TitleShowAnimationListener(this));
		as.startNow();
		return true;
	}

	/**
	 * position counts the header row. A tap on the current row toggles play; a tap on another
	 * playable row pauses the old row's UI, asks the service for the new id, then moves
	 * currentPosition; an unplayable row only shows the network toast.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (isSwitching) {
			return;
		}
		if (this.currentPosition != position) {
			if (canPlay((AudioRsource) (parent.getItemAtPosition(position)))) {
				showPausedUi();
				playAudioById(((AudioRsource) (parent.getItemAtPosition(position))).getId());
				this.currentPosition = position;
				this.currentItemView = view;
			} else {
				ToastUtil.getInstance(this).show(R.drawable.news,
						R.string.dialog_net_error, R.string.dialog_net_error_tip);
			}
		} else {
			playOrResume();
		}
	}

	/**
	 * Playable when the network is up, or offline when the item's file has a completed download; a
	 * null item is never playable.
	 */
	protected boolean canPlay(AudioRsource audioRsource) {
		boolean can = false;
		if (audioRsource != null) {
			if (NetworkUtil.isNetworkAvailable()) {
				can = true;
			} else {
				AudioFileItem item = audioRsource.getAudioFileResource();
				if (item != null) {
					DownloadInfo curdownload = DownloadManager.getDownloadInfo(item.getFilePath());
					if (curdownload != null && curdownload.isCompleted()) {
						can = true;
					}
				}
			}
		}
		return can;
	}

	/**
	 * Marks the screen active, starts progress updates and sets the player page as the current
	 * page for statistics.
	 */
	@Override
	protected void onResume() {
		isActive = true;
		postProgressUpdate();
		StatisticUtil.currentPageId = StatisticUtil.SpecialPageId.fmplay.toString();
		StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.fmpg.toString();
		super.onResume();
	}

	/**
	 * In immersive mode, back only restores the panels. Otherwise command 104 is sent when the
	 * player is in state 3, and then the screen closes with the return animation.
	 */
	@Override
	public void onBackPressed() {
		if (isInfoImmersive) {
			showPanels();
		} else {
			if (playService != null && playService.getPlayer() != null && playService.getPlayer().getPlayState() == 3) {
				startService(AudioPlayService.createCommandIntent(104));
			}
			super.onBackPressed();
			overridePendingTransition(R.anim.news_main_in, R.anim.news_detail_out);
		}
	}

	/**
	 * A referrer from one of three list pages sets isBackFromList; any other referrer sets
	 * isBackFromPage.
	 */
	@Override
	public void finish() {
		if (StatisticUtil.SpecialPageId.fmhis.toString().equals(this.pageRef) || StatisticUtil.SpecialPageId.fmdl.toString().equals(this.pageRef) || StatisticUtil.StatisticPageType.noid.toString().equals(this.pageRef)) {
			StatisticUtil.isBackFromList = true;
		} else {
			StatisticUtil.isBackFromPage = true;
		}
		super.finish();
	}

	/**
	 * Progress updates stop whenever the screen is not in front, and onResume posts them again.
	 */
	@Override
	protected void onPause() {
		isActive = false;
		super.onPause();
		cancelProgressUpdate();
	}

	private void cancelProgressUpdate() {
		if (progressRunnable != null) {
			handler.removeCallbacks(progressRunnable);
		}
	}

	/**
	 * Drawable callbacks are cleared and the cover spin stopped; albumCoverView is set to null
	 * only when it held a drawable. The service is unbound and its callback detached, then the
	 * receiver from onCreate is unregistered and every pending handler message is dropped.
	 */
	@Override
	protected void onDestroy() {
		if (playingStateView != null) {
			final Drawable dr = playingStateView.getDrawable();
			if (dr != null) {
				dr.setCallback(null);
			}
			playingStateView = null;
		}
		if (albumCoverView != null) {
			albumCoverView.clearAnimation();
			final Drawable dr = albumCoverView.getDrawable();
			if (dr != null) {
				dr.setCallback(null);
				albumCoverView = null;
			}
		}
		if (serviceConnection != null) {
			unbindService(serviceConnection);
			if (playService != null) {
				playService.setPlaybackCallback(null);
			}
			playService = null;
		}
		unregisterReceiver(statusReceiver);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Only code 2 acts, and it behaves like a back press, immersive check included.
	 */
	@Override
	public void onPageClose(int optional) {
		if (optional == 2) {
			onBackPressed();
		}
	}

	/**
	 * The bind intent carries command 101, and BIND_AUTO_CREATE creates the service if it is not
	 * already running.
	 */
	private void bindPlayService() {
		this.bindService(
				AudioPlayService.createCommandIntent(101),
				serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Does nothing without a loaded detail. lastPlayingAudioId from the intent wins; otherwise the
	 * detail's playing id is used and saved, so the list focus step uses it too. The page referrer
	 * is always sent, while the resume offset is sent only when it is not zero.
	 */
	private void startPlayback() {
		if (detailItem != null) {
			Intent intent = AudioPlayService.createCommandIntentWithItem(101, detailItem);
			if (!TextUtils.isEmpty(lastPlayingAudioId)) {
				intent.putExtra("key_play_current_id", lastPlayingAudioId);
			} else {
				lastPlayingAudioId = detailItem.getAudioData().getIsPlayingAudioId();
				if (!TextUtils.isEmpty(lastPlayingAudioId)) {
					intent.putExtra("key_play_current_id", lastPlayingAudioId);
				}
			}
			if (lastListenPosition != 0) {
				intent.putExtra("key_play_current_position", lastListenPosition);
			}
			intent.putExtra("key_page_ref", pageRef);
			startService(intent);
		}
	}

	/**
	 * Empty or null ids send nothing; otherwise command 108 carries the id.
	 */
	protected void playAudioById(String audioid) {
		if (!TextUtils.isEmpty(audioid)) {
			Intent newIntent = AudioPlayService.createCommandIntentWithId(108, audioid);
			startService(newIntent);
		}
	}

	/**
	 * Checks the item at currentPosition plus the header count, then adds one to currentPosition,
	 * capped at getCount() minus the header count, and sends command 105. Example with one header:
	 * position 2 checks row 3 and moves to 3.
	 */
	private void playNext() {
		if (currentPosition >= 0 && currentPosition < getRecommendCount() - listView.getHeaderViewsCount()) {
			int position = currentPosition + listView.getHeaderViewsCount();
			if (canPlay((AudioRsource) (listView.getItemAtPosition(position)))) {
				showPausedUi();
				currentPosition++;
				currentPosition = Math.min(currentPosition, getRecommendCount() - listView.getHeaderViewsCount());
				startService(AudioPlayService.createCommandIntent(105));
			} else {
				ToastUtil.getInstance(this).show(R.drawable.news,
						R.string.dialog_net_error, R.string.dialog_net_error_tip);
			}
		}
	}

	/**
	 * Counts every list row, header and footer included, and is 0 before the list exists.
	 */
	private int getRecommendCount() {
		return listView != null ? listView.getCount() : 0;
	}

	/**
	 * Needs the network even for downloaded items, unlike canPlay. It checks the item at
	 * currentPosition minus the header count, steps back one with a floor of 0, and sends command
	 * 106.
	 */
	protected void playPrevious() {
		if (NetworkUtil.isNetworkAvailable() && currentPosition > 0) {
			int position = currentPosition - listView.getHeaderViewsCount();
			if (canPlay((AudioRsource) listView.getItemAtPosition(position))) {
				showPausedUi();
				currentPosition -= 1;
				currentPosition = Math.max(currentPosition, 0);
				startService(AudioPlayService.createCommandIntent(106));
			} else {
				ToastUtil.getInstance(this).show(R.drawable.news,
						R.string.dialog_net_error, R.string.dialog_net_error_tip);
			}
		}
	}


	/**
	 * Listens for the player's status change and audio info actions, which the receiver turns into
	 * UI updates.
	 */
	private void registerStatusReceiver() {
		IntentFilter sif = new IntentFilter();
		sif.addAction("action_player_status_changed_ina");
		sif.addAction("action_player_audio_info_ina");
		registerReceiver(statusReceiver, sif);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A login flow that returns 101 for both request and result earns the login credit.
		if (requestCode == 101 && resultCode == 101) {
			UserCreditManager.reportCredit(UserCreditManager.CreditType.addbyLogin);
		}
	}

	/**
	 * All four playback callbacks show the same non-wifi dialog and differ only in their listeners.
	 * None shows anything once the activity is finishing.
	 */
	@Override
	public void onResourcePlayRequested(String icon, int icon_show) {
		if (!isFinishing()) {
			// The confirm listener receives both the icon and the icon_show value; cancel uses the
			// same listener in all four callbacks.
			DialogHelper.createConfirmDialog(this,
					getResources().getString(R.string.non_wifi_dialog_title),
					getResources().getString(R.string.nonwifi_tip_on_download),
					getResources().getString(R.string.confirm_continue),
					getResources().getString(R.string.cancel),
					new PlayItemConfirmListener(this, icon, icon_show),
					new PlayCancelListener(this));
		}
	}

	@Override
	public void onNextRequested() {
		if (!isFinishing()) {

			// Here the confirm listener takes only the activity.
			DialogHelper.createConfirmDialog(this,
					getResources().getString(R.string.non_wifi_dialog_title),
					getResources().getString(R.string.nonwifi_tip_on_download),
					getResources().getString(R.string.confirm_continue),
					getResources().getString(R.string.cancel),
					new PlayConfirmListener(this),
					new PlayCancelListener(this));
		}
	}

	@Override
	public void onPreviousRequested() {
		if (!isFinishing()) {
			// The confirm listener is a ResumeConfirmListener, not the one used for next.
			DialogHelper.createConfirmDialog(this,
					getResources().getString(R.string.non_wifi_dialog_title),
					getResources().getString(R.string.nonwifi_tip_on_download),
					getResources().getString(R.string.confirm_continue),
					getResources().getString(R.string.cancel),
					new ResumeConfirmListener(this),
					new PlayCancelListener(this));
		}
	}

	@Override
	public void onResourceRequested(final String icon) {
		if (!isFinishing()) {
			// The confirm listener receives the icon.
			DialogHelper.createConfirmDialog(this,
					getResources().getString(R.string.non_wifi_dialog_title),
					getResources().getString(R.string.nonwifi_tip_on_download),
					getResources().getString(R.string.confirm_continue),
					getResources().getString(R.string.cancel),
					new PlayIdConfirmListener(this, icon),
					new PlayCancelListener(this));
		}
	}

}
