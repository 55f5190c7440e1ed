/*
 * Lists the live commentary entries of one match, taking the match id from the hosting
 * SportLiveNewActivity and building init, newer and older request URLs from it. After the first
 * load and after each pull-down, the first entry's scores are pushed into the activity header.
 * When a load that is not an older page has a first entry with section "-1", a match report is
 * requested once and put at the front of pendingItems. The fragment also hosts a floating list
 * video player placed over an anchor row and stops it when that row scrolls away. A tapped row
 * opens a reply and share popup placed at the height that onTouch recorded on the last finger-up.
 */
package com.tortemex.news2.sport_live_new;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tortemex.news2.R;
import com.tortemex.news2.UpdatedFragment;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.sport_live_new.entity.SportLiveNewForLiveItem;
import com.tortemex.news2.sport_live_new.entity.SportLiveNewForLiveItems;
import com.tortemex.news2.sport_live_new.entity.SportLiveNewReport;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ChannelList;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.VideoItemMediaController;
import com.tortemex.news2.widget.videoview.VideoItemView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jaltavia.form.PageEntity;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.LoaderFactory;
import unnamed.LiveItemViews;
import unnamed.LiveItemAdapter;
import unnamed.DeviceInfoUtils;
import unnamed.DialogUtil;
import unnamed.UrlBuilder;
import unnamed.ToastUtil;
import unnamed.ListVideoPlayer;
import unnamed.VideoStateListener;
import unnamed.NetworkState;
import unnamed.BaseItemAdapter;
import unnamed.DataRequest;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.NetworkUtil;
import unnamed.ItemParser;
import unnamed.DialogHelper;

/**
 * 直播详情页列表区域
 */
@NBSInstrumented
public class SportLiveNewForLiveFragment extends UpdatedFragment<SportLiveNewForLiveItems, SportLiveNewForLiveItem> implements View.OnTouchListener,
		AbsListView.OnScrollListener, AbsListView.RecyclerListener, AdapterView.OnItemClickListener,
		LiveItemAdapter.OnVideoPlayListener, VideoStateListener {

	// 视频控制器
	private ListVideoPlayer videoController;
	/**
	 * Cleared together with anchorView and playingPosition when the playing row leaves the visible
	 * range.
	 */
	private View playingView;
	/**
	 * Set by stopVideo to whether the player was playing just before it was stopped.
	 */
	private boolean videoWasPlaying;
	// 直播id
	private String matchId;

	/**
	 * Row view the floating player is drawn over; updateVideoPosition only moves the player when
	 * this view's tag is "ancher".
	 */
	private View anchorView;

	/**
	 * While true, onScroll neither stops the video nor repositions it.
	 */
	private Boolean isScrollLocked = false;
	/**
	 * List position of the row whose video is playing, or -1 when no row is playing.
	 */
	private int playingPosition = -1;
	/**
	 * Set when a popup opens, so the next ACTION_DOWN resets touchY to 0.
	 */
	private boolean popupShown;
	/**
	 * Raw screen Y of the last ACTION_UP, which onItemClick passes to showPopupMenu as the popup
	 * offset.
	 */
	private int touchY;
	/**
	 * Ensures at most one report request per fragment instance, however many loads return section
	 * "-1".
	 */
	private boolean reportRequested;

	/**
	 * A Handler built without a Looper binds to the creating thread's looper, so message 1 stops
	 * the player after the current scroll callback has returned, not inside it.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				Log.i("NormalChannelFragment", "clearvideo action");
				videoController.stop();
				break;
			}
		}

	};

	@Override
	public void onAfterFirstLoad(SportLiveNewForLiveItems data) {
		showLiveItems(data);
	}

	@Override
	public void onPullDownLoaded(SportLiveNewForLiveItems data) {
		updateScores(data);
	}

	@Override
	public String getBaseUrl() {
		// Example: matchId "123" gives a URL ending in LiveAPI.php?matchid=123&type=init.
		return AppConfig.sportLiveUrl + "LiveAPI.php?matchid=" + matchId + "&type=init";
	}

	@Override
	public String getNewerUrl(String lastId) {
		// lastId is sent as liveid so the server returns entries after it.
		return AppConfig.sportLiveUrl + "LiveAPI.php?matchid=" + matchId + "&type=new&liveid=" + lastId;
	}

	@Override
	public String getOlderUrl(String firstId) {
		// firstId is sent as liveid so the server returns entries before it.
		return AppConfig.sportLiveUrl + "LiveAPI.php?matchid=" + matchId + "&type=old&liveid=" + firstId;
	}

	@Override
	public int getRequestType(String url) {
		// Maps URLs built above to 1 for newer, 2 for older and 0 for the initial load;
		// loadComplete uses 2 to skip report handling for older pages.
		if (url.contains("type=new")) {
			return 1;
		} else if (url.contains("type=old")) {
			return 2;
		} else {
			return 0;
		}
	}

	@Override
	public ItemParser<SportLiveNewForLiveItems> createParser() {
		return LoaderFactory.createLiveItemsParser();
	}

	@Override
	public BaseItemAdapter<SportLiveNewForLiveItem> createAdapter() {
		// Uses matchId, so onPreInit must already have set it, or the adapter gets null.
		LiveItemAdapter adapter = new LiveItemAdapter(getActivity(), matchId);
		adapter.setOnVideoPlayListener(this);
		return adapter;
	}

	@Override
	public LoadableViewWrapper createLoadableView(ChannelList channelList) {
		View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.sport_live_empty_view, null);
		// The list and the empty view share one RelativeLayout so the player created below can be
		// laid over the list inside the same container.
		ViewGroup contentView = new RelativeLayout(getActivity());
		contentView.addView(channelList, new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT));
		contentView.addView(emptyView, new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT));
		// The player exists only from here on, which is why the video methods check
		// videoController for null.
		videoController = new ListVideoPlayer(getActivity(), contentView);
		videoController.setVideoStateListener(this);
		channelList.setEmptyView(emptyView);
		channelList.setOnItemClickListener(this);
		channelList.setOnScrollListener(this);
		channelList.setRecyclerListener(this);
		channelList.setOnTouchListener(this);
		// Background follows the global night mode flag at creation time only.
		int resId = AppConfig.isNightMode ? R.color.sport_medium_gray_night : R.color.medium_gray;
		channelList.setBackgroundColor(getResources().getColor(resId));
		return new LoadableViewWrapper(getActivity(), contentView);
	}

	@Override
	public Class<SportLiveNewForLiveItems> getGenericType() {
		return SportLiveNewForLiveItems.class;
	}

	@Override
	public void onPreInit() {
		// Casts the host unchecked; any other activity throws ClassCastException.
		matchId = ((SportLiveNewActivity) getActivity()).mMatchId;
	}

	@Override
	public boolean isMergeEnabled() {
		// Merging is allowed only while the activity shows its first page.
		return ((SportLiveNewActivity) getActivity()).getCurrentPage() == 0;
	}

	/**
	 * Shows the header even for an empty result; scores come only from the first entry, e.g.
	 * leftscore 2 and rightscore 1 give "2,1".
	 */
	protected void showLiveItems(SportLiveNewForLiveItems data) {
		if (getActivity() == null) {
			return;
		}
		if (getActivity() instanceof SportLiveNewActivity) {
			SportLiveNewActivity activity = (SportLiveNewActivity) getActivity();
			activity.showHeader();
			if (data != null && !data.isEmpty()) {
				activity.updateHeader(data.get(0).getLeftscore() + "," + data.get(0).getRightscore(),
						data.get(0).getLeftscore3() + "," + data.get(0).getRightscore3(), data.get(0).getSet(),
						data.get(0).getTime(), data.get(0).getSectionstr());
			}
		}
	}

	@Override
	public void loadComplete(final BeanLoadTask<?, ?, SportLiveNewForLiveItems> request) {
		// Null results stop here without reaching the superclass.
		final SportLiveNewForLiveItems liveItems = request.getResult();
		if (liveItems == null) {
			return;
		}
		// An empty result is swapped for a new empty list and goes no further, so empty pages
		// change nothing in the list.
		if (liveItems.size() == 0) {
			request.setResult(new SportLiveNewForLiveItems());
			return;
		}
		// Report handling applies to the initial and newer loads, never to older pages.
		if (getRequestType(request.getUrl()) != 2) {
			if ("-1".equals(request.getResult().get(0).getSection()) && !reportRequested) {
				reportRequested = true;
				// The report comes from MatchAPI.php with the same match id and type=report.
				final String url = AppConfig.sportLiveUrl + "MatchAPI.php?matchid=" + matchId + "&type=report";
				final DataRequest<?, ?, SportLiveNewReport> request1 = new DataRequest(
						UrlBuilder.appendCommonParams(url), new BeanLoadListener<SportLiveNewReport>() {

							@Override
							public void postExecut(BeanLoadTask<?, ?, SportLiveNewReport> request) {
							}

							@Override
							public void loadComplete(BeanLoadTask<?, ?, SportLiveNewReport> request) {
								// A report without a match type or without related news is
								// dropped.
								if (TextUtils.isEmpty(request.getResult().getMatchType())
										|| request.getResult().getRelateNews() == null
										|| request.getResult().getRelateNews().size() <= 0) {
									return;
								}
								// The report row copies id, scores, set, section and time from the
								// first live entry, so header updates drawn from it match the
								// latest entry.
								SportLiveNewForLiveItem report = new SportLiveNewForLiveItem();
								report.setType("report");
								report.setSportLiveNewReport(request.getResult());
								report.setId(liveItems.get(0).getId());
								report.setLeftscore(liveItems.get(0).getLeftscore());
								report.setLeftscore3(liveItems.get(0).getLeftscore3());
								report.setRightscore(liveItems.get(0).getRightscore());
								report.setRightscore3(liveItems.get(0).getRightscore3());
								report.setSet(liveItems.get(0).getSet());
								report.setSectionstr(liveItems.get(0).getSectionstr());
								report.setTime(liveItems.get(0).getTime());
								// Inserted at the front of pendingItems; only when the list
								// already shows its top row is onScrollTop called to bring it in
								// at once.
								pendingItems.add(0, report);
								if (channelList.getFirstVisiblePosition() == 0) {
									onScrollTop();
								}
							}

							@Override
							public void loadFail(BeanLoadTask<?, ?, SportLiveNewReport> request) {
							}
						}, SportLiveNewReport.class, LoaderFactory.createReportParser(), false, 259);
				// Runs on the fragment's loader, separate from the live list request.
				getLoader().startLoading(request1);
			}
		}
		// Every non-empty result reaches the superclass whether or not a report was requested,
		// since the report arrives later on its own.
		super.loadComplete(request);
	}

	protected void updateScores(SportLiveNewForLiveItems data) {
		if (getActivity() == null) {
			return;
		}
		// The base pull-down handling runs before the header update; unlike showLiveItems, a null
		// first entry is checked for.
		super.onPullDownLoaded(data);
		if (data != null && data.size() > 0 && data.get(0) != null) {
			((SportLiveNewActivity) getActivity()).updateHeader(
					data.get(0).getLeftscore() + "," + data.get(0).getRightscore(),
					data.get(0).getLeftscore3() + "," + data.get(0).getRightscore3(), data.get(0).getSet(),
					data.get(0).getTime(), data.get(0).getSectionstr());
		}
	}

	@Override
	public void adjustScroll(boolean isScrollEnable) {
		if (getActivity() == null) {
			return;
		}
		if (getActivity() instanceof SportLiveNewActivity) {
			// With scrolling enabled the header progress shows the number of pending entries;
			// otherwise it is reset to 0.
			if (isScrollEnable) {
				((SportLiveNewActivity) getActivity()).setHeaderProgress(pendingItems.size());
			} else {
				((SportLiveNewActivity) getActivity()).setHeaderProgress(0);
			}
		}
	}

	public void initView() {
		// Skips the refresh while the adapter is marked paused.
		if (adapter != null && !((LiveItemAdapter) adapter).paused) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRetry(View v) {
		// Reloads the match title through the activity when it never loaded, then lets the base
		// class retry the list.
		if (!((SportLiveNewActivity) getActivity()).mSportHeader.isTitleLoaded()) {
			((SportLiveNewActivity) getActivity()).loadData(matchId);
		}
		super.onRetry(v);
	}

	@Override
	public long getRefreshInterval() {
		// Auto refresh every 15 seconds, 15 × 1000 = 15000 ms.
		return 15 * 1000L;
	}

	@Override
	public void onChannelResume() {
		super.onChannelResume();
		// Example record: "type=lv$id=123$pty=" followed by the sportslive page type.
		StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.action, "type=lv$id=" + matchId
				+ "$pty=" + StatisticUtil.StatisticPageType.sportslive);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		NBSActionInstrumentation.onItemClickEnter(v, position, this);
		SportLiveNewForLiveItem liveItem = (SportLiveNewForLiveItem) parent.getItemAtPosition(position);
		// Report and event rows, and null items, get no popup; the instrumentation exit is called
		// on both return paths so enter and exit stay paired.
		if (liveItem == null || "report".equals(liveItem.getType()) || "event".equals(liveItem.getType())) {
			NBSActionInstrumentation.onItemClickExit();
			return;
		}
		showPopupMenu(v, liveItem, touchY);
		NBSActionInstrumentation.onItemClickExit();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (isScrollLocked) {
			return;
		}
		if (playingPosition != -1 && anchorView != null) {
			// The row counts as gone when playingPosition + 1 falls outside firstVisibleItem to
			// firstVisibleItem + visibleItemCount; e.g. playingPosition 5 with firstVisibleItem 8
			// gives 6 < 8, so the video stops.
			if ((playingPosition + 1 < firstVisibleItem || playingPosition + 1 > (firstVisibleItem + visibleItemCount))) {
				playingView = null;
				anchorView = null;
				playingPosition = -1;
				// State is cleared at once, but the stop itself is queued through messageHandler.
				messageHandler.sendEmptyMessage(1);
			}
		}
		// Runs on every scroll so the player follows its anchor row.
		updateVideoPosition();
	}

	@Override
	public void onMovedToScrapHeap(View view) {
		// Only acts when an anchor exists, the recycled view carries a LiveItemViews.ViewHolder
		// and the screen is in portrait.
		if (anchorView == null || !(view.getTag() instanceof LiveItemViews.ViewHolder)
				|| getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
			return;
		}
		LiveItemViews.ViewHolder holder = (LiveItemViews.ViewHolder) view.getTag();
		if (null == holder || null == holder.videoLayout) {
			return;
		}
		if ("ancher".equals(holder.videoLayout.getTag())) {
		}
	}

	@Override
	public void onVideoRelease() {
		// Called through the adapter's listener; shrinks the activity's video and stops the list
		// player.
		pauseVideo();
	}

	@Override
	public void onVideoPlayClick(final View anchorView, final String url, final int position) {
		if (isAdded()) {
			if (TextUtils.isEmpty(url)) {
				return;
			}
			if (getActivity() instanceof SportLiveNewActivity) {
				SportLiveNewActivity activity = (SportLiveNewActivity) getActivity();
				// Resets the activity's players before any list video starts or toggles.
				SportLiveNewActivity.resetPlayers();
			}
			// A tap on the row already shown in the player toggles pause and play instead of
			// restarting.
			if (videoController != null && videoController.isVideoShowing() && playingPosition == position) {
				VideoItemMediaController controller = videoController.getMediaController();
				if (controller != null) {
					if (controller.isPlaying()) {
						controller.pause();
					} else {
						controller.start();
					}
				}
			} else {
				// Without a connection a toast is shown and nothing plays.
				if (!NetworkState.isConnected()) {
					ToastUtil.getInstance(getActivity()).show(R.drawable.toast_slice_wrong,
							R.string.network_err_title, R.string.network_err_message);
					return;
				}
				// 2、3、4 为移动网络，需要用户确认后才能播放
				if (NetworkUtil.getNetworkType() == 2 || NetworkUtil.getNetworkType() == 3
						|| NetworkUtil.getNetworkType() == 4) {
					// The flag is static, so one consent covers later taps and other instances
					// until a dialog answer resets it.
					if (ListVideoPlayer.allowMobileNetworkPlay) {
						new ToastUtil(getActivity()).show(R.string.video_toast_allow_play);
						this.anchorView = anchorView;
						playingPosition = position;
						if (videoController != null) {
							videoController.play(url, this.anchorView, "", "");
						}
					} else {
						DialogHelper.createConfirmDialog(
								getActivity(),
								getActivity().getResources().getString(R.string.video_dialog_title),
								getActivity().getResources().getString(R.string.video_dialog_play_or_not),
								getActivity().getResources().getString(R.string.video_dialog_positive),
								getActivity().getResources().getString(R.string.video_dialog_negative),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Confirming stores consent and then plays the tapped row.
										ListVideoPlayer.allowMobileNetworkPlay = true;
										SportLiveNewForLiveFragment.this.anchorView = anchorView;
										playingPosition = position;
										if (videoController != null) {
											resetPlayerUi();
											videoController.play(url, SportLiveNewForLiveFragment.this.anchorView,
													"", "");
										}
									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Declining stores refusal, so the dialog shows again on
										// the next mobile network tap.
										ListVideoPlayer.allowMobileNetworkPlay = false;
									}
								});
					}
				} else {
					this.anchorView = anchorView;
					playingPosition = position;
					if (videoController != null) {
						resetPlayerUi();
						videoController.play(url, this.anchorView, "", "");
					}
				}
			}
			// Places the player over anchorView as it stands now, which is still the old anchor
			// while the dialog waits.
			updateVideoPosition();
		}
	}

	private void pauseVideo() {
		if (isAdded() && getActivity() instanceof SportLiveNewActivity) {
			((SportLiveNewActivity) getActivity()).showVideoSmall();
		}
		// The list player is stopped even when the fragment is detached.
		stopVideo();
	}

	private void resetPlayerUi() {
		if (isAdded() && getActivity() instanceof SportLiveNewActivity) {
			((SportLiveNewActivity) getActivity()).showVideoSmall();
		}
	}

	public void stopVideo() {
		if (videoController != null) {
			// Must be read before stop so the prior playing state is kept.
			videoWasPlaying = videoController.isPlaying();
			videoController.stop();
		}
	}

	public void onOrientationChanged(Configuration newConfig) {
		if (!isAdded()) {
			return;
		}
		if (videoController != null) {
			// The list is hidden in landscape and shown in portrait, but only once the player
			// exists.
			videoController.onOrientationChanged(newConfig.orientation);
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				channelList.setVisibility(View.GONE);
			} else {
				channelList.setVisibility(View.VISIBLE);
			}
		}
	}

	private void updateVideoPosition() {
		int left = 0;
		int top = 0;
		if (anchorView != null && videoController != null && anchorView.getTag() != null
				&& "ancher".equals(anchorView.getTag())) {
			// Offsets are summed because each getLeft and getTop is relative to the view's own
			// parent.
			left = anchorView.getLeft() + ((View) anchorView.getParent()).getLeft();
			// 由于包含了一个topview所以，topview的top值也无为所以也要算进来。
			top = anchorView.getTop() + ((View) anchorView.getParent().getParent()).getTop();
			// Example: anchor top 10, grandparent top 48 and parent top 200 give top 258.
			top = ((View) anchorView.getParent()).getTop() + top;
			videoController.moveTo(left, top);
		}
	}

	@Override
	public void onRetryState() {
		if (isAdded() && getActivity() instanceof SportLiveNewActivity) {
			((SportLiveNewActivity) getActivity()).setCurrentLayoutMode(2);
		}
	}

	@Override
	public void onVideoPrepared() {
	}

	@Override
	public void onVideoError() {
	}

	@Override
	public void onVideoPlaying() {
	}

	@Override
	public void onVideoCompleted() {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Always returns false so the list still gets every touch for scrolling and item clicks.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (popupShown) {
				touchY = 0;
				popupShown = false;
			}
			return false;
		case MotionEvent.ACTION_UP:
			// Raw Y is used because showAtLocation places the popup in screen coordinates.
			touchY = (int) event.getRawY();
			return false;
		}
		return false;
	}

	/**
	 * The xOffset parameter is used as the vertical offset of the popup, not the horizontal one.
	 */
	public void showPopupMenu(View v, final SportLiveNewForLiveItem item, int xOffset) {
		popupShown = true;
		int height = DeviceInfoUtils.getScreenHeight(getActivity());
		final int yHeight = height / 4;
		// The popup is a quarter of the screen high and is raised by that height when the tap is
		// low enough; e.g. screen 1920 gives 480, so a tap at 1000 shows it at 520 and a tap at
		// 300 stays at 300.
		if (xOffset > yHeight) {
			xOffset = xOffset - yHeight;
		}
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		View view = layoutInflater.inflate(R.layout.sport_live_new_popupwindow, null);
		View mReply = view.findViewById(R.id.pop_reply);
		View mShare = view.findViewById(R.id.pop_share);
		final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, yHeight);
		// A background drawable together with focus lets the popup close on an outside touch or
		// the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, xOffset);

		mReply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clicked) {
				NBSActionInstrumentation.onClickEventEnter(clicked, this);
				popupWindow.dismiss();
				// Recommend rows that have chat info reply to that chat user; all other rows reply
				// to the liver marker.
				if ((item != null) && ("recommend".equals(item.getType())) && (item.getChatinfo() != null)) {
					if (getActivity() != null && getActivity() instanceof SportLiveNewActivity) {
						((SportLiveNewActivity) getActivity()).writeComment(item.getChatinfo().getUid(), item
								.getChatinfo().getUname());
					}
				} else {
					String name;
					if ("vip".equals(item.getType())) {
						// VIP rows use this fixed name instead of the liver name.
						name = "毒舌";
					} else {
						name = item.getLivername();
					}
					if (getActivity() != null && getActivity() instanceof SportLiveNewActivity) {
						((SportLiveNewActivity) getActivity()).writeComment("__LIVER__", name);
					}
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		mShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// The share action is recorded with the item id before the popup closes.
				new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.share).addId(item.getId())
						.builder().runStatistics();
				popupWindow.dismiss();
				// Recommend rows share the chat content; other rows share the entry content.
				if ((item != null) && ("recommend".equals(item.getType())) && (item.getChatinfo() != null)) {
					if (getActivity() != null && getActivity() instanceof SportLiveNewActivity) {
						((SportLiveNewActivity) getActivity()).share(
								((SportLiveNewActivity) getActivity()).mTitleBean.getTitle(),
								item.getChatinfo().getContent(), null, BaseShareUtil.ArticleType.sport_live_comment);
					}
				} else {
					// The image list stays null unless the entry has a picture URL, which is then
					// its only element.
					ArrayList<String> imageUrls = null;
					if (!TextUtils.isEmpty(item.getPicurl())) {
						imageUrls = new ArrayList<String>();
						imageUrls.add(item.getPicurl());
					}
					if (getActivity() != null && getActivity() instanceof SportLiveNewActivity) {
						((SportLiveNewActivity) getActivity()).share(
								((SportLiveNewActivity) getActivity()).mTitleBean.getTitle(), item.getContent(),
								imageUrls, BaseShareUtil.ArticleType.sport_live_article);
					}
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		// Tapping the blank part of the popup layout only closes it.
		view.findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				popupWindow.dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}
}
