/*
 * A RecyclerView adapter that shows a channel's rows of ItemData. setup binds the channel, an
 * exposure reporter and, if asked, a video player. bindItemView then builds a render handler for
 * each row's type, hands it every listener, binds it and reports the row's exposure. Each list
 * mutation gives the new rows fresh ids and reapplies bottom-line themes through LineThemeHelper,
 * starting next to the changed position. It then diffs a snapshot of the old ids and themes
 * against the result to notify the view. When the owning lifecycle is destroyed, release stops
 * video and drops the listeners.
 */
package com.tortemex.news2.module_list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.RecyclerViewScrollHelper;
import com.tortemex.news2.util.divider.ItemDataWrapperDiffCallBack;
import com.tortemex.news2.widget.controller.BaseMediaController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BaseChannelAdapter;
import unnamed.BaseChannelItem;
import unnamed.ChannelHolderFactory;
import unnamed.ChannelItemContext;
import unnamed.ChannelRecordManager;
import unnamed.ChannelVideoPlayer;
import unnamed.CommentActionListener;
import unnamed.CustomMediaPlayer;
import unnamed.EmptyUtils;
import unnamed.ExposureReporter;
import unnamed.FollowStateNotifier;
import unnamed.ItemEventListener;
import unnamed.LineThemeHelper;
import unnamed.PageChangeListener;
import unnamed.RecyclerViewHolderListener;
import unnamed.RenderHandlerFactory;
import unnamed.ValueHolder;
import unnamed.VideoPlayerHost;
import unnamed.VideoUtils;
import unnamed.VisibilityCallback;
import unnamed.AppLogger;

public class ModuleRecyclerAdapter extends BaseChannelAdapter {

    private static final String TAG = "ModuleRecyclerAdapter";
    protected ItemEventListener viewListener;
    protected VisibilityCallback contentListener;
    private ChannelVideoPlayer mediaController;
    private BaseMediaController.VideoControllerListener mediaListener;
    private RecyclerViewHolderListener stateListener;
    private CustomMediaPlayer.PlayerListener playerListener;
    private CommentActionListener refreshListener;
    private BaseChannelItem.ActionCallback itemListener;
    private PageChangeListener holderListener;
    private FollowStateNotifier resourceHelper;
    private Lifecycle lifecycle;
    private String channelId;
    private Channel channel;
    private ExposureReporter exposureHelper;
    /**
     * Set by setInNewsTab and passed to LineThemeHelper in filterFrom, so it shapes every row's
     * line theme.
     */
    private boolean showTop;
    private RecyclerViewScrollHelper scrollHelper;

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Delegates to createItemViewHolder, so overriding that one method is enough to change how
        // holders are built.
        return createItemViewHolder(parent, viewType);
    }

    public ModuleRecyclerAdapter(Lifecycle lifecycle) {
        // With stable ids on, RecyclerView matches rows by getItemId, which comes from each item's
        // hashCode.
        setHasStableIds(true);
        this.items = new ArrayList<>();
        this.scrollHelper = new RecyclerViewScrollHelper(lifecycle);
        this.lifecycle = lifecycle;
        // The observer removes itself on ON_DESTROY before calling release, so it runs only once
        // per lifecycle. With a null lifecycle, nothing calls release automatically and the caller
        // must do it.
        if (lifecycle != null) {
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        release();
                    }
                }
            });
        } else {
            AppLogger.error(TAG, "lifecycle is null , maybe leak.");
        }
    }

    /**
     * 初始化 VideoController
     */
    public void setup(Context context, String channelId, boolean isNeedVideoController, @Nullable Channel channel) {
        // Called before the channel is bound; release later hands this helper back through its own
        // release.
        this.resourceHelper = new FollowStateNotifier(VideoUtils.asActivityFromThemeWrapper(context), this.lifecycle);
        // A channel with a non-empty id wins; otherwise a new Channel is built from channelId. For
        // example, a null channel and "news" bind a Channel("news").
        if (channel != null && !TextUtils.isEmpty(channel.getId())) {
            this.channel = channel;
            bindChannel(channel.getId(), this.channel);
        } else {
            this.channel = new Channel(channelId);
            bindChannel(channelId, this.channel);
        }
        // Without the video controller, mediaController stays null, and so do the media and player
        // listeners handed to each row.
        if (isNeedVideoController) {
            this.initMediaController(context, this.channel, this.lifecycle);
        }
    }

    /**
     * Each call builds a new ExposureReporter, reports the channel as shown and adds it to the
     * channel records. Calling setup twice therefore reports twice.
     */
    private void bindChannel(@NonNull String channelId, @NonNull Channel channel) {
        this.channelId = channelId;
        this.exposureHelper = new ExposureReporter(channel);
        this.exposureHelper.setChannelStatistic(channelId);
        IfengNewsApp.getInstance().getRecordUtil().reportChannelShow(this.channelId);
        ChannelRecordManager.getInstance().addRecord(this.channelId);
    }

    private void initMediaController(Context context, Channel channel, Lifecycle lifecycle) {
        this.setMediaController(new ChannelVideoPlayer(context, channel, lifecycle));
    }

    private com.tortemex.news2.channel.helper.BaseVideoPlayHelper videoPlayHelper;

    /** The helper that plays the rows' videos; it stops playing when the rows are released. */
    public void setVideoPlayHelper(com.tortemex.news2.channel.helper.BaseVideoPlayHelper videoPlayHelper) {
        this.videoPlayHelper = videoPlayHelper;
    }

    /** Whether the list shows in the news tab, under its top bar; the rows' lines follow it. */
    public void setInNewsTab(boolean inNewsTab) {
        this.showTop = inNewsTab;
    }

    /**
     * Bound to the main looper, so posted tasks run on the UI thread whichever thread posts them.
     */
    private final android.os.Handler taskHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    /** Runs the task on the main thread after the work in hand (a layout pass, a resume). */
    public void postTask(Runnable task) {
        taskHandler.post(task);
    }

    public void setStateListener(RecyclerViewHolderListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setMediaListener(BaseMediaController.VideoControllerListener listener) {
        this.mediaListener = listener;
    }

    public void setPlayerListener(CustomMediaPlayer.PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public void setExposureEnabled(boolean enable) {
        // exposureHelper is only created in bindChannel, so this must be called after setup.
        this.exposureHelper.setReportExposure(enable);
    }

    public void setRefreshListener(CommentActionListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setItemListener(BaseChannelItem.ActionCallback itemListener) {
        this.itemListener = itemListener;
    }

    public void setHolderListener(PageChangeListener holderListener) {
        this.holderListener = holderListener;
    }

    public void setContentListener(VisibilityCallback contentListener) {
        this.contentListener = contentListener;
    }

    public void setViewListener(ItemEventListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setMediaController(ChannelVideoPlayer mediaController) {
        // The player serves as the media listener and the player listener too, so passing null
        // clears all three at once.
        this.mediaController = mediaController;
        this.setMediaListener(mediaController);
        this.setPlayerListener(mediaController);
    }

    public ChannelVideoPlayer getMediaController() {
        return this.mediaController;
    }

    @Override
    public long getItemId(int position) {
        ItemData item = this.getItem(position);
        // Rows out of range or not of type ItemData get id -1.
        return item != null ? (long) item.hashCode() : -1L;
    }

    @NonNull
    @Override
    public BaseChannelViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ChannelHolderFactory.createViewHolderByType(parent, viewType);
    }

    @Override
    public void bindItemView(View itemView, BaseChannelViewHolder holder, int position) {
        // Positions past the end and non-ItemData entries are skipped without binding.
        if (this.items != null && position < this.items.size()) {
            Object object = this.items.get(position);
            if (!(object instanceof ItemData)) {
                return;
            }

            final Context context = itemView.getContext();
            if (context == null) {
                return;
            }

            ItemData videoItemBean = (ItemData) object;
            int type = videoItemBean.getItemAdapterType();
            // A new handler is made on every bind; a type with no handler returns null and leaves
            // the row as it was.
            BaseChannelItem handler = RenderHandlerFactory.createRenderHandler(type);
            if (handler == null) {
                return;
            }

            // Video handlers are attached to video holders so the holder can reach the handler
            // that drives its player.
            if (handler instanceof VideoPlayerHost && holder instanceof BaseChannelVideoViewHolder) {
                ((BaseChannelVideoViewHolder) holder).setRenderHandler((VideoPlayerHost) handler);
            }
            String videoName = null;
            if (videoItemBean instanceof ChannelItemBean) {
                videoName = ((ChannelItemBean) videoItemBean).getTitle();
            }
            String typeStr = handler.getClass().getSimpleName();
            AppLogger.info(TAG, String.format("renderConvertView: %s, %s, %s, %s ", this.channel != null ? this.channel.getId() : null, position, typeStr, videoName));
            // All listeners, the page id and the channel are handed to the handler before bind, so
            // bind sees them in place.
            handler.setItemCallback(this.stateListener);
            handler.setControllerListener(this.mediaListener);
            handler.setStateListener(this.playerListener);
            handler.setMediaCallback(this.mediaController);
            handler.setClickHandler(this.refreshListener);
            handler.setShareHandler(this.holderListener);
            handler.setExposureHandler(this.contentListener);
            handler.setReporter(this.viewListener);
            handler.setActionHandler(this.resourceHelper);
            handler.setSourcePage(this.channelId);
            handler.registerCallback(this.channel, this.itemListener);
            handler.bind(new ChannelItemContext(context, itemView, position, holder, videoItemBean, this.channel), null);
            // Rows of excluded types are still bound, but their exposure is not reported.
            if (this.isExcludedType(type)) {
                return;
            }
            if (this.exposureHelper != null) {
                this.exposureHelper.reportItemExposure(position, videoItemBean, holder);
            }
        }
    }

    private boolean isExcludedType(int viewType) {
        // A linear scan over nine fixed view types whose rows skip exposure reporting.
        int[] excludedTypes = new int[]{49, 64, 74, 154, 155, 156, 157, 114, 148};
        int[] types = excludedTypes;
        int count = excludedTypes.length;

        for (int index = 0; index < count; ++index) {
            int excludedType = types[index];
            if (excludedType == viewType) {
                return true;
            }
        }

        return false;
    }

    public List<ItemData> getItems() {
        // Returns the live list, not a copy, so changes made through it skip the ids, themes and
        // notifications of the mutators below.
        return this.items;
    }

    public ItemData getItem(int position) {
        // Returns null when position is at or past the end, or when the entry is not ItemData.
        if (this.items != null && this.items.size() > position) {
            Object o = this.items.get(position);
            if (o instanceof ItemData) {
                return (ItemData) o;
            }
        }
        return null;
    }

    public void setItems(List<? extends ItemData> items) {
        // Assigns ids and line themes starting at row 0 but does not notify the view; callers such
        // as replaceItems do that.
        this.items = items;
        if (this.items != null) {
            this.assignNewIds(items);
            items = this.filterFrom(0);
            this.items = items;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void replaceItems(List<? extends ItemData> items) {
        // If either the current or the new list is empty, the whole list is replaced and redrawn
        // without a diff. A null argument leaves items null, and later mutators then do nothing.
        if (EmptyUtils.isEmpty(this.items) || EmptyUtils.isEmpty(items)) {
            this.setItems(items);
            this.notifyDataSetChanged();
            return;
        }

        if (this.items != null && items != null && !items.isEmpty()) {
            this.assignNewIds(items);
            // The snapshot must be taken before items is swapped, or the diff would compare the
            // new list with itself.
            List<? extends ItemData> oldList = this.copyItems(this.items);
            this.items = items;
            List<? extends ItemData> newList = this.filterFrom(0);
            this.dispatchDiff(oldList, newList);
        }

    }

    public void insertItem(ItemData item, int position) {
        // position may equal size, which appends; anything beyond that is ignored.
        if (this.items != null && item != null && position >= 0 && position <= this.items.size()) {
            this.assignNewId(item);
            List<? extends ItemData> oldItems = this.copyItems(this.items);
            this.items.add(position, item);
            // Themes are reapplied from this position on. For example, inserting at 3 gives
            // LineThemeHelper the index 2.
            this.dispatchDiff(oldItems, this.filterFrom(position));
        }
    }

    public void addItem(ItemData item) {
        if (this.items != null && item != null) {
            this.assignNewId(item);
            int position = this.items.size();
            List<? extends ItemData> oldItems = this.copyItems(this.items);
            this.items.add(item);
            this.dispatchDiff(oldItems, this.filterFrom(position));
        }
    }

    public void appendItems(List<ItemData> items) {
        if (this.items != null && items != null && !items.isEmpty()) {
            this.assignNewIds(items);
            int position = this.items.size();
            List<? extends ItemData> oldItems = this.copyItems(this.items);
            this.items.addAll(items);
            this.dispatchDiff(oldItems, this.filterFrom(position));
        }
    }

    public void insertItems(int position, List<ItemData> items) {
        if (position >= 0 && this.items != null && items != null) {
            this.assignNewIds(items);
            // Out-of-range positions are clamped. For example, position 10 in a four-row list
            // inserts at 4.
            int insertPosition = Math.min(position, this.items.size());
            List<? extends ItemData> oldItems = this.copyItems(this.items);
            this.items.addAll(insertPosition, items);
            this.dispatchDiff(oldItems, this.filterFrom(insertPosition));
        }
    }

    public boolean removeItem(int position) {
        if (this.items != null && position >= 0 && position < this.items.size()) {
            List<? extends ItemData> oldItems = this.copyItems(this.items);
            this.items.remove(position);
            this.dispatchDiff(oldItems, this.filterFrom(position));
            return true;
        } else {
            return false;
        }
    }

    public boolean removeRange(int positionStart, int itemCount) {
        if (this.items != null && positionStart >= 0 && positionStart < this.items.size()) {
            List<? extends ItemData> oldItems = this.copyItems(this.items);

            // Each index in the range removes the row at positionStart, and the following rows
            // shift into that slot. The inner check stops once the list runs out. For example,
            // with 5 rows, start 3 and count 4, the rows at 3 and 4 go and 3 rows remain. A count
            // of 0 or less removes nothing but still diffs.
            for (int i = 0; i < oldItems.size(); ++i) {
                if (i >= positionStart && i < positionStart + itemCount) {
                    if (positionStart < this.items.size()) {
                        this.items.remove(positionStart);
                    }
                }
            }

            this.dispatchDiff(oldItems, this.filterFrom(positionStart));
            return true;
        } else {
            return false;
        }
    }

    private List<? extends ItemData> filterFrom(int position) {
        // Passes the row before the first changed one, together with showTop, to LineThemeHelper,
        // which returns the list the adapter then holds.
        ValueHolder vh = new ValueHolder(position - 1, this.showTop);
        return LineThemeHelper.applyLineThemes(this.items, vh);
    }

    /**
     * The snapshot keeps only each row's id and bottom-line theme, which is what the diff callback
     * receives as the old list.
     */
    private List<? extends ItemData> copyItems(List<? extends ItemData> source) {
        if (source == null) {
            return null;
        } else {
            List<ItemData> result = new ArrayList(source.size());

            ItemData item;
            for (Iterator iterator = source.iterator(); iterator.hasNext(); result.add(item)) {
                ItemData itemData = (ItemData) iterator.next();
                item = new ItemData();
                item.setItemId(itemData.getItemId());
                ItemLineTheme theme = itemData.getBottomLineTheme();
                item.setBottomLineTheme(theme);
            }

            return result;
        }
    }

    private void dispatchDiff(List<? extends ItemData> oldList, List<? extends ItemData> newList) {
        // When either list is null, the adapter falls back to redrawing everything.
        if (newList != null && oldList != null) {
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ItemDataWrapperDiffCallBack(oldList, newList));
            // The new list is installed before the updates are dispatched, so any rebinds they
            // trigger read the new rows.
            this.items = newList;
            result.dispatchUpdatesTo(this);
        } else {
            this.notifyDataSetChanged();
        }

    }

    private void assignNewIds(List<? extends ItemData> itemData) {
        if (itemData != null) {
            Iterator iterator = itemData.iterator();

            while (iterator.hasNext()) {
                ItemData data = (ItemData) iterator.next();
                this.assignNewId(data);
            }
        }

    }

    private void assignNewId(ItemData itemData) {
        if (itemData != null) {
            // Joins the current milliseconds to the hash code. For example, 1000 and 42 give
            // "100042", and a negative hash adds a minus sign in the middle. Items with the same
            // hash in the same millisecond share an id.
            String newId = String.valueOf(System.currentTimeMillis()) + itemData.hashCode();
            itemData.setItemId(newId);
        }

    }

    /**
     * Takes a snapshot, lets changer edit the live row in place, reapplies themes from that row
     * and diffs.
     */
    public void changeItemData(int position, ItemDataChanger changer) {
        if (this.items != null && !this.items.isEmpty()) {
            if (changer != null) {
                if (position >= 0 && position < this.items.size()) {
                    List<? extends ItemData> oldList = this.copyItems(this.items);
                    if (oldList == null || oldList.isEmpty()) {
                        return;
                    }

                    changer.changeData(this.items.get(position));
                    this.dispatchDiff(oldList, this.filterFrom(position));
                    // The snapshot holds only ids and themes, so this explicit call is what asks
                    // for the edited row to be rebound.
                    this.notifyItemChanged(position);
                }

            }
        }
    }

    public RecyclerViewScrollHelper getScrollHelper() {
        return this.scrollHelper;
    }

    /**
     * Stops the video helper and clears every row listener, since setMediaController(null) also
     * clears the media and player listeners. It then releases the follow-state helper. It runs on
     * ON_DESTROY and can also be called directly.
     */
    public void release() {
        if (this.videoPlayHelper != null) {
            this.videoPlayHelper.stop();
            this.videoPlayHelper = null;
        }
        this.setItemListener((BaseChannelItem.ActionCallback) null);
        this.setMediaController((ChannelVideoPlayer) null);
        this.setStateListener(null);
        this.setMediaListener((BaseMediaController.VideoControllerListener) null);
        this.setPlayerListener((CustomMediaPlayer.PlayerListener) null);
        this.setRefreshListener(null);
        this.setHolderListener(null);
        this.setContentListener(null);
        this.setViewListener(null);
        if (this.resourceHelper != null) {
            this.resourceHelper.release();
        }
    }

    public interface ItemDataChanger {
        /**
         * Receives the live entry at the given position, not the snapshot copy.
         */
        void changeData(Object data);
    }
}
