/*
 * Lists the entries of one live room, either the live feed or the chat, loading pages through the
 * UpdatedFragment base with URLs built from liveId and queryType, and plays inline video over the
 * list. Loaded pages are cleaned and sorted in postExecut, pinned top entries are kept at the head
 * on first load and merge, and time-line separator rows are rebuilt after each completed load. The
 * host activity is cast to PhotoTextNewActivity for the live id, reply input, new-entry counters
 * and orientation. Scrolling and view recycling stop a video whose row leaves the screen, and
 * updateAnchorPosition keeps the player over its row.
 */
package com.tortemex.news2.photo_text_live;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.UpdatedFragment;
import com.tortemex.news2.photo_text_live.entity.PhotoTextNewBean;
import com.tortemex.news2.photo_text_live.entity.PhotoTextNewItem;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ChannelList;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.VideoItemMediaController;
import com.tortemex.news2.widget.videoview.VideoItemView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import unnamed.AppConfig;
import unnamed.BaseItemAdapter;
import unnamed.ClipboardUtils;
import unnamed.BeanLoadTask;
import unnamed.DialogHelper;
import unnamed.ItemParser;
import unnamed.LiveHelper;
import unnamed.LoaderFactory;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.PhotoTextAdapter;
import unnamed.ToastUtil;
import unnamed.ListVideoPlayer;
import unnamed.VideoStateListener;

public class PhotoTextNewFragment extends UpdatedFragment<PhotoTextNewItem, PhotoTextNewBean> implements AbsListView.OnScrollListener, AbsListView.RecyclerListener, PhotoTextAdapter.PlayListener, PhotoTextAdapter.CommentListener, VideoStateListener {
    /**
     * Shared by all instances: the size of the comment pop-up drawable, read once by
     * initDrawableSize and used to size and place the comment pop-up.
     */
    private static int drawableWidth = 0;
    private static int drawableHeight = 0;
    private LiveHelper liveHelper;
    private ListVideoPlayer videoManager;
    private String liveId;
    private String liveType;
    private String queryType;
    private View emptyView;
    /**
     * While true, onScroll does nothing.
     */
    private Boolean paused = Boolean.valueOf(false);
    /**
     * Set by pauseVideo to whether the video was playing just before it was stopped.
     */
    private boolean wasPlaying;
    /**
     * Message 1 stops the video; onScroll and onMovedToScrapHeap post it after clearing the
     * playing row.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Log.i("NormalChannelFragment", "clearvideo action");
                    PhotoTextNewFragment.this.videoManager.stop();
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * List position of the row whose video is playing, or -1 for none; onPlayClick stores its type
     * argument here.
     */
    private int playingPosition = -1;
    private View playingView;
    private View tagView;

    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        initDrawableSize();
    }

    private void initDrawableSize() {
        // Both being zero means not yet read; because the fields are static, the drawable is read
        // once per process.
        if (drawableWidth == 0 && drawableHeight == 0) {
            Drawable mDrawable = IfengNewsApp.getInstance().getResources().getDrawable(R.drawable.comment_mid_but_bottom);
            drawableWidth = mDrawable.getIntrinsicWidth();
            drawableHeight = mDrawable.getIntrinsicHeight();
        }
    }

    /**
     * queryType is live for the live feed and * otherwise (see onPreInit).
     */
    public String getBaseUrl() {
        return AppConfig.liveBaseUrl + "get?lr_id=" + this.liveId + "&type=" + this.queryType;
    }

    /**
     * Newer pages use drc=0 anchored at the first key, and older pages use drc=1 anchored at the
     * last key; getRequestType reads this back.
     */
    public String getNewerUrl(String firstKey) {
        return AppConfig.liveBaseUrl + "get?lr_id=" + this.liveId + "&c_id=" + firstKey + "&drc=0&type=" + this.queryType;
    }

    public String getOlderUrl(String lastKey) {
        return AppConfig.liveBaseUrl + "get?lr_id=" + this.liveId + "&c_id=" + lastKey + "&drc=1&type=" + this.queryType;
    }

    /**
     * Classifies a URL by its drc parameter: drc=0 gives 1, drc=1 gives 2, and anything else, such
     * as the base URL, gives 0. drc=0 is tested first.
     */
    public int getRequestType(String url) {
        if (url.contains("drc=0")) {
            return 1;
        }
        return url.contains("drc=1") ? 2 : 0;
    }

    /**
     * For the live feed, pinned entries from initTops are put at the head of the first page.
     */
    protected void onBeforeFirstLoad(PhotoTextNewItem item) {
        if ("live".equals(this.queryType) && item.getTops() != null) {
            item.getData().addAll(0, item.initTops());
        }
    }

    /**
     * Pinned entries are dropped from newer data before merging, so only the item's own tops are
     * re-added; null entries are kept.
     */
    protected void onBeforeMerge(ArrayList<PhotoTextNewBean> newerData) {
        if ("live".equals(this.queryType)) {
            Iterator<PhotoTextNewBean> iterator = newerData.iterator();
            while (iterator.hasNext()) {
                PhotoTextNewBean bean = iterator.next();
                if (bean != null && bean.isTop()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Applies the same filtering as onBeforeMerge, then puts the item's tops at the head of its
     * data again.
     */
    protected void onMergeData(ArrayList<PhotoTextNewBean> incrementList, PhotoTextNewItem item) {
        if ("live".equals(this.queryType)) {
            Iterator<PhotoTextNewBean> iterator = incrementList.iterator();
            while (iterator.hasNext()) {
                PhotoTextNewBean bean = iterator.next();
                if (bean != null && bean.isTop()) {
                    iterator.remove();
                }
            }
            if (item.getTops() != null) {
                item.getData().addAll(0, item.initTops());
            }
        }
    }

    public ItemParser<PhotoTextNewItem> createParser() {
        return LoaderFactory.getParser(this.liveType.equals("live"));
    }

    /**
     * The adapter reports play and comment taps back to this fragment.
     */
    public BaseItemAdapter<PhotoTextNewBean> createAdapter() {
        PhotoTextAdapter newAdapter = new PhotoTextAdapter(getActivity(), this.liveType);
        newAdapter.setPlayListener((PhotoTextAdapter.PlayListener) this);
        newAdapter.setCommentListener((PhotoTextAdapter.CommentListener) this);
        return newAdapter;
    }

    public LoadableViewWrapper createLoadableView(ChannelList listView) {
        // Any liveType other than live or chat leaves resId at 0.
        int resId = 0;
        if ("live".equals(this.liveType)) {
            resId = R.layout.photo_text_live_empty_view;
        } else if ("chat".equals(this.liveType)) {
            resId = R.layout.photo_text_chat_empty_view;
        }
        this.emptyView = View.inflate(getActivity(), resId, null);
        if (this.emptyView == null) {
            throw new NullPointerException("error emptyview");
        }
        // The head may have loaded before this page was made.
        ((PhotoTextNewActivity) getActivity()).updateLiveDateLabel();
        View emptyImage;
        if ("chat".equals(this.liveType)) {
            emptyImage = this.emptyView.findViewById(R.id.empty_image);
            if (emptyImage != null) {
                emptyImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        ((PhotoTextNewActivity) PhotoTextNewFragment.this.getActivity()).showReply(null, null);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
        // The list and empty view are stacked in one RelativeLayout, and the player is given that
        // container so it can be drawn over list rows.
        ViewGroup container = new RelativeLayout(getActivity());
        container.addView(listView, new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this.emptyView, new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.videoManager = new ListVideoPlayer(getActivity(), container);
        this.videoManager.setVideoStateListener((VideoStateListener) this);
        // The controller attached here is detached in onDestroyView.
        this.videoManager.getMediaController().attach();
        listView.setEmptyView(this.emptyView);
        listView.setOnScrollListener(this);
        listView.setRecyclerListener(this);
        if (AppConfig.nightMode) {
            listView.setBackgroundColor(getResources().getColor(R.color.main_night_bg_color));
        } else {
            listView.setBackgroundColor(getResources().getColor(R.color.medium_gray));
        }
        return new LoadableViewWrapper(getActivity(), container);
    }

    public void setLiveStartTime(String startTime) {
        // Only the live empty view is filled; before createLoadableView runs, emptyView is null
        // and nothing happens.
        if (isAdded() && "live".equals(this.liveType) && this.emptyView != null) {
            TextView txtLiveTime = this.emptyView.findViewById(R.id.txt_live_start_time);
            if (txtLiveTime != null) {
                txtLiveTime.setText(String.format(IfengNewsApp.getInstance().getResources().getString(R.string.tag_live_start_time), new Object[]{startTime}));
            }
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stops the video when its row leaves the visible window. The stored position is shifted
        // by one before comparing: playingPosition 5 becomes 6, which is cleared when
        // firstVisibleItem is 7, or when 2 plus 3 visible items ends at 5.
        if (!this.paused.booleanValue()) {
            if (this.playingPosition != -1 && this.playingView != null && (this.playingPosition + 1 < firstVisibleItem || this.playingPosition + 1 > firstVisibleItem + visibleItemCount)) {
                this.tagView = null;
                this.playingView = null;
                this.playingPosition = -1;
                this.handler.sendEmptyMessage(1);
            }
            // Runs on every scroll so the player follows its row.
            updateAnchorPosition();
        }
    }

    /**
     * Moves the player to the playing view's position in the list container by adding the offsets
     * of its ancestors. A view tagged ancher uses its parent and grandparent. A view whose reply
     * tag is livereply adds offsets up to four ancestors up, and any cast or null failure there is
     * logged and ignored. Other views leave the player where it is.
     */
    private void updateAnchorPosition() {
        if (this.playingView != null && this.videoManager != null) {
            if (this.playingView.getTag() == null || !this.playingView.getTag().equals("ancher")) {
                if ("livereply".equals(this.playingView.getTag(R.id.live_video_reply_tag))) {
                    try {
                        this.videoManager.moveTo(this.playingView.getLeft() + ((View) this.playingView.getParent()).getLeft() + ((View) this.playingView.getParent().getParent().getParent()).getLeft(), this.playingView.getTop() + ((View) this.playingView.getParent().getParent()).getTop() + ((View) this.playingView.getParent().getParent().getParent()).getTop() + ((View) this.playingView.getParent().getParent().getParent().getParent()).getTop());
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            }
            this.videoManager.moveTo(this.playingView.getLeft() + ((View) this.playingView.getParent()).getLeft(), this.playingView.getTop() + ((View) this.playingView.getParent().getParent()).getTop() + ((View) this.playingView.getParent()).getTop());
        }
    }

    public void onMovedToScrapHeap(View view) {
        // Acts only in portrait and while something plays, when the recycled row's holder has an
        // anchor view tagged ancher. It then clears the playing view and stops the video through
        // the handler.
        if (this.playingView != null && (view.getTag() instanceof PhotoTextAdapter.ViewHolder) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            PhotoTextAdapter.ViewHolder tag = (PhotoTextAdapter.ViewHolder) view.getTag();
            if (tag != null && "ancher".equals(tag.anchorView.getTag())) {
                this.tagView = null;
                this.playingView.setTag(null);
                this.playingView = null;
                this.handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Cleans each loaded page before the base class handles it. A null result is passed on
     * untouched. A header with total 0 gets an empty content list; otherwise, missing content or
     * status turns the result into null. Entries that are null or lack an id are dropped, null
     * content and title become empty strings, and the rest are sorted in natural order.
     */
    public void postExecut(BeanLoadTask<?, ?, PhotoTextNewItem> request) {
        PhotoTextNewItem item = request.getResult();
        if (item == null) {
            return;
        }
        if (item.getHeader() == null || item.getHeader().getTotal() != 0) {
            if (item.getContent() == null || item.getStatus() == null) {
                request.setResult(null);
                return;
            }
        } else {
            item.setContent(new ArrayList());
        }
        if (item.getContent() != null && item.getContent().size() > 0) {
            Iterator<PhotoTextNewBean> iterator = item.getContent().iterator();
            while (iterator.hasNext()) {
                PhotoTextNewBean bean = iterator.next();
                if (bean == null || bean.getId() == null) {
                    iterator.remove();
                } else {
                    if (bean.getContent() == null) {
                        bean.setContent("");
                    }
                    if (bean.getTitle() == null) {
                        bean.setTitle("");
                    }
                }
            }
        }
        // Content is non-null here, because the branches above either return, set it, or found it
        // present.
        if (item.getContent().size() > 0) {
            Collections.sort(item.getContent());
        }
        super.postExecut(request);
    }

    public void loadComplete(BeanLoadTask<?, ?, PhotoTextNewItem> request) {
        // Skipped once the fragment is detached; time lines are rebuilt only when this is the
        // activity's current fragment.
        if (isAdded()) {
            super.loadComplete(request);
            if (isMergeEnabled()) {
                markTimeLines((List) this.items);
            }
        }
    }

    public void onDestroyView() {
        this.videoManager.getMediaController().detach();
        super.onDestroyView();
    }

    public boolean isReady() {
        // Ready once the base class has finished its first load.
        return this.firstLoadDone;
    }

    // Drops old time-line separators and inserts one wherever the time-line label changes.
    private void markTimeLines(List<PhotoTextNewBean> list) {
        int i;
        boolean modified = false;
        if (!list.isEmpty()) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                if (((PhotoTextNewBean) iterator.next()).isTimeLine()) {
                    iterator.remove();
                    modified = true;
                }
            }
        }
        // Walks the list once, inserting a separator before each entry whose label differs from
        // the last inserted one; empty labels are passed over and do not reset it. For example,
        // labels A, A, B become [sep A, A, A, sep B, B]. After an insert, i moves past the
        // separator so the entry is not checked twice.
        i = 0;
        String preLabel = null;
        while (i < list.size()) {
            PhotoTextNewBean newBean = list.get(i);
            if (newBean != null) {
                String newLabel = newBean.initTimeLine();
                if (!TextUtils.isEmpty(newLabel) && (TextUtils.isEmpty(preLabel) || !preLabel.equals(newLabel))) {
                    PhotoTextNewBean timeLineBean = new PhotoTextNewBean();
                    timeLineBean.setTimeLine(newLabel);
                    timeLineBean.markTimeLine(true);
                    list.add(i, timeLineBean);
                    modified = true;
                    i++;
                    preLabel = newLabel;
                }
            }
            i++;
        }
        // The adapter is notified only when a separator was removed or added.
        if (modified && this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    public void onFragmentShow() {
        super.onFragmentShow();
        // The action record uses lv for the live query type and chat otherwise.
        StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.action, "type=" + (this.queryType.equals("live") ? "lv" : "chat") + "$" + "id=" + this.liveId + "$" + "pty=" + StatisticUtil.StatisticPageType.piclive);
    }

    public Class<PhotoTextNewItem> getGenericType() {
        return PhotoTextNewItem.class;
    }

    public void onPreInit() {
        // Must run before the URLs and parser are built: liveId comes from the activity and
        // liveType from the live_type argument. Any type but live queries with *.
        this.liveId = ((PhotoTextNewActivity) getActivity()).liveId;
        this.liveType = getArguments().getString("live_type");
        this.queryType = this.liveType.equals("live") ? "live" : "*";
        this.liveHelper = new LiveHelper(getActivity());
    }

    public boolean isMergeEnabled() {
        // Only the activity's current fragment merges new data and rebuilds time lines.
        return ((PhotoTextNewActivity) getActivity()).getCurrentFragment() == this;
    }

    public void adjustScroll(boolean hasPendingItem) {
        // Sets the activity's new-entry counter for this fragment's type: 0 when nothing is
        // pending, otherwise the number of pending entries that are not pinned.
        if (getActivity() != null && (getActivity() instanceof PhotoTextNewActivity)) {
            if (!hasPendingItem) {
                if ("live".equals(this.liveType)) {
                    ((PhotoTextNewActivity) getActivity()).showLiveNewCount(0);
                } else if ("chat".equals(this.liveType)) {
                    ((PhotoTextNewActivity) getActivity()).showChatNewCount(0);
                }
            } else if ("live".equals(this.liveType)) {
                ((PhotoTextNewActivity) getActivity()).showLiveNewCount(countNonTopBeans(this.pendingItems));
            } else if ("chat".equals(this.liveType)) {
                ((PhotoTextNewActivity) getActivity()).showChatNewCount(countNonTopBeans(this.pendingItems));
            }
        }
    }

    /**
     * Counts non-null entries that are not top, and a null list counts 0; for example, [top, a,
     * null, b] gives 2.
     */
    private int countNonTopBeans(ArrayList<PhotoTextNewBean> items) {
        int pendingSize = 0;
        if (items != null) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                PhotoTextNewBean bean = (PhotoTextNewBean) it.next();
                if (bean != null && !bean.isTop()) {
                    pendingSize++;
                }
            }
        }
        return pendingSize;
    }

    public void onRetry(View view) {
        // Reloads the activity's title data as well as the list.
        if (isAdded() && (getActivity() instanceof PhotoTextNewActivity)) {
            ((PhotoTextNewActivity) getActivity()).loadTitleData();
        }
        super.onRetry(view);
    }

    public long getRefreshInterval() {
        return 30000;
    }

    public void onCommentClick(View view, PhotoTextNewBean bean) {
        showCommentPopup(view, bean);
    }

    /**
     * Places a copy/reply pop-up beside the tapped view. Its top starts at the view's vertical
     * middle in window coordinates minus the pop-up height. At or above the parent top it uses the
     * top layout; otherwise it uses the bottom layout. For example, a view at 400 with height 100
     * and a pop-up 60 high gives 390; with a parent top of 310, the bottom layout is used.
     */
    private void showCommentPopup(View view, final PhotoTextNewBean bean) {
        if (isAdded()) {
            int[] titleLocation = new int[2];
            view.getLocationInWindow(titleLocation);
            int top = (titleLocation[1] + (view.getMeasuredHeight() / 2)) - drawableHeight;
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.getLocationInWindow(titleLocation);
                int parentTop = titleLocation[1] + parent.getPaddingTop();
                LayoutInflater inflater;
                View inflate;
                boolean isTop;
                // Keep the popup between the parent's top and bottom edges.
                if (top <= parentTop) {
                    top = parentTop;
                    inflater = LayoutInflater.from(getActivity());
                    inflate = inflater.inflate(R.layout.widget_photo_text_pop_up_window_top, null);
                    isTop = true;
                } else {
                    top = Math.min(top, (parent.getMeasuredHeight() - drawableHeight) + parentTop);
                    inflater = LayoutInflater.from(getActivity());
                    inflate = inflater.inflate(R.layout.widget_photo_text_pop_up_window_bottom, null);
                    isTop = false;
                }
                ImageView copy = inflate.findViewById(R.id.ibut_comment_copy);
                ImageView comment = inflate.findViewById(R.id.ibut_comment_reply);
                // The pop-up uses the static drawable size from initDrawableSize and is focusable
                // so it can be dismissed.
                final PopupWindow popup = new PopupWindow(inflate, drawableWidth, drawableHeight);
                popup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
                popup.getBackground().setAlpha(150);
                popup.setFocusable(true);
                popup.showAtLocation(view, 49, 0, top);
                inflate.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.popup_findin));
                // Copy is disabled with a greyed image when both title and content are empty;
                // reply stays available.
                if (TextUtils.isEmpty(bean.getTitle()) && TextUtils.isEmpty(bean.getContent())) {
                    copy.setClickable(false);
                    if (isTop) {
                        copy.setImageResource(R.drawable.comment_full_copy_top_unclickable);
                    } else {
                        copy.setImageResource(R.drawable.comment_full_copy_bottom_unclickable);
                    }
                } else {
                    copy.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            popup.dismiss();
                            PhotoTextNewFragment.this.copyComment(bean);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
                comment.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        popup.dismiss();
                        PhotoTextNewFragment.this.replyComment(bean);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    private void copyComment(PhotoTextNewBean bean) {
        // Copies the content, or the title when the content is empty, then shows a toast.
        if (bean != null) {
            String copyString = bean.getContent();
            if (TextUtils.isEmpty(copyString)) {
                copyString = bean.getTitle();
            }
            ClipboardUtils.copyText(getActivity(), copyString);
            Toast.makeText(getActivity(), R.string.copy_comment, Toast.LENGTH_SHORT).show();
        }
    }

    public void replyComment(PhotoTextNewBean bean) {
        if (getActivity() != null && (getActivity() instanceof PhotoTextNewActivity)) {
            ((PhotoTextNewActivity) getActivity()).showReply(bean, this.liveType);
        }
    }

    public void onPlayClick(final View view, final String url, final int type) {
        // Starts or toggles inline video for a row, using type as the row position. The periodic
        // refresh is cancelled and the input hidden first. A new play happens when there is no
        // player, no video showing, or another row was playing; otherwise the tap toggles the
        // controller.
        this.uiHandler.removeCallbacks(this.refreshTask);
        ((PhotoTextNewActivity) getActivity()).setInputVisible(false);
        PhotoTextNewActivity.pauseAudio();
        if (this.videoManager == null || !this.videoManager.isVideoShowing() || this.playingPosition != type) {
            if (NetworkState.isConnected()) {
                // Network types 2, 3 and 4 need ListVideoPlayer.allowMobileNetworkPlay. When it is
                // false, a dialog asks: its positive button sets the flag and plays, and its
                // negative button clears it.
                if (NetworkUtil.getNetworkType() == 2 || NetworkUtil.getNetworkType() == 3 || NetworkUtil.getNetworkType() == 4) {
                    if (ListVideoPlayer.allowMobileNetworkPlay) {
                        new ToastUtil(getActivity()).show(R.string.video_toast_allow_play);
                        this.playingView = view;
                        this.playingPosition = type;
                        if (this.videoManager != null) {
                            this.videoManager.play(url, this.playingView, "", "");
                        }
                    } else {
                        DialogHelper.createConfirmDialog(getActivity(), getActivity().getResources().getString(R.string.video_dialog_title), getActivity().getResources().getString(R.string.video_dialog_play_or_not), getActivity().getResources().getString(R.string.video_dialog_positive), getActivity().getResources().getString(R.string.video_dialog_negative), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ListVideoPlayer.allowMobileNetworkPlay = true;
                                PhotoTextNewFragment.this.playingView = view;
                                PhotoTextNewFragment.this.playingPosition = type;
                                if (PhotoTextNewFragment.this.videoManager != null) {
                                    PhotoTextNewFragment.this.videoManager.play(url, PhotoTextNewFragment.this.playingView, "", "");
                                }
                            }
                        }, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ListVideoPlayer.allowMobileNetworkPlay = false;
                            }
                        });
                    }
                } else {
                    // Other connected network types play without asking.
                    this.playingView = view;
                    this.playingPosition = type;
                    if (this.videoManager != null) {
                        this.videoManager.play(url, this.playingView, "", "");
                    }
                }
            } else {
                // When offline, shows a toast and returns without moving the player.
                ToastUtil.from(getActivity()).show(R.drawable.toast_slice_wrong, R.string.network_err_title, R.string.network_err_message);
                return;
            }
        } else {
            VideoItemMediaController controller = this.videoManager.getMediaController();
            if (controller != null) {
                if (controller.isShowing()) {
                    controller.hide();
                } else {
                    controller.show();
                }
            }
        }
        // Places the player over the row just chosen.
        updateAnchorPosition();
    }

    public void onVideoStopped() {
        pauseVideo();
        ((PhotoTextNewActivity) getActivity()).setInputVisible(false);
    }

    public void pauseVideo() {
        if (this.videoManager != null) {
            // wasPlaying is read before stop changes the player state.
            this.wasPlaying = this.videoManager.isPlaying();
            this.videoManager.stop();
        }
    }

    public void applyOrientation(Configuration newConfig) {
        // Does nothing before the player exists or once the fragment is detached.
        if (isAdded() && this.videoManager != null) {
            this.videoManager.onOrientationChanged(newConfig.orientation);
            // Landscape hides the list and portrait shows it.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.channelList.setVisibility(View.GONE);
            } else {
                this.channelList.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onVideoPrepared() {
    }

    public void onVideoCompleted() {
    }

    public void onFullScreenRequested() {
        ((PhotoTextNewActivity) getActivity()).changeOrientation(2);
    }

    public void onVideoPlaying() {
    }

    public void onVideoPaused() {
    }
}
