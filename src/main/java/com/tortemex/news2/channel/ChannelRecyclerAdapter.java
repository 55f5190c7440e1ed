/*
 * Feeds a channel's RecyclerView with ChannelItemBean rows. ChannelHolderFactory builds each
 * holder, and a BaseChannelItem handler from RenderHandlerFactory renders it after being given the
 * adapter's listeners, video controller, ad helper and channel. Every list edit follows the same
 * steps: snapshot the old list, change items, re-apply line themes through getTailItems, then diff
 * with ChannelItemDiffCallBack and dispatch only the changes. The lifecycle's ON_DESTROY calls
 * release. Attached holders that are ActionCallbacks are kept as observers and receive
 * onActionStart and onActionEnd.
 */
package com.tortemex.news2.channel;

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
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.RecyclerViewScrollHelper;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.divider.ChannelItemDiffCallBack;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.jaltavia.form.CommenRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionCallback;
import unnamed.AdHelper;
import unnamed.AppLogger;
import unnamed.BaseChannelItem;
import unnamed.ChannelHolderFactory;
import unnamed.ChannelItemContext;
import unnamed.ChannelRecordManager;
import unnamed.ChannelVideoPlayer;
import unnamed.CustomMediaPlayer;
import unnamed.ExposureReporter;
import unnamed.FollowStateNotifier;
import unnamed.ItemDataChangeListener;
import unnamed.ItemModel;
import unnamed.LineThemeHelper;
import unnamed.RecyclerViewHolderListener;
import unnamed.RenderHandlerFactory;
import unnamed.SubscribeManager;
import unnamed.ValueHolder;
import unnamed.VideoPlayerHost;
import unnamed.VideoUtils;
import unnamed.VoteUtils;

/**
 * base adapter
 */
public class ChannelRecyclerAdapter extends CommenRecyclerAdapter<ChannelItemBean> implements ActionCallback {
    public static final String TAG = ChannelRecyclerAdapter.class.getSimpleName();
    private String channelId;
    private RecyclerViewHolderListener listener;
    private BaseMediaController.VideoControllerListener mediaListener;
    private CustomMediaPlayer.PlayerListener playerListener;
    protected ChannelVideoPlayer controller;
    private AdHelper callback;
    /**
     * Passed into the ValueHolder that getTailItems hands to LineThemeHelper, so it changes how
     * line themes are applied. It takes effect at the next list edit, not at once.
     */
    private boolean reversed;
    private BaseChannelItem.ActionCallback viewListener;
    private Channel channel;
    private Lifecycle lifecycle;
    private ExposureReporter exposureHelper;
    /**
     * When positive, added to each adapter position before rendering and exposure reporting, so
     * those positions count the rows above the list.
     */
    private int headerOffset = 0;
    private RecyclerViewScrollHelper scrollHelper;
    private FollowStateNotifier trackHelper;
    /**
     * Created lazily by ensureObserverList; it stays null until the first addObserver or
     * removeObserver call.
     */
    @Nullable
    private List<ActionCallback> observers = null;

    /**
     * Delegates to insertItem, so a null item or a position outside 0..size changes nothing.
     */
    @Override
    public void addItem(ChannelItemBean item, int position) {
        insertItem(item, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The cast relies on every holder here being a BaseChannelViewHolder, which is what
        // createHolder returns.
        onHolderAttached((BaseChannelViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        onHolderDetached((BaseChannelViewHolder) holder);
    }

    /**
     * The exposure, follow-state and scroll helpers are built before observeLifecycle, because
     * release reaches trackHelper. A ChannelVideoPlayer is created only when createListener is
     * true; otherwise controller and the media listeners stay null until setController is called.
     */
    public ChannelRecyclerAdapter(Context context, Channel channel, boolean createListener, Lifecycle lifecycle) {
        super(context);
        this.channel = channel;
        this.lifecycle = lifecycle;
        this.exposureHelper = new ExposureReporter(channel);
        this.trackHelper = new FollowStateNotifier(VideoUtils.asActivityFromThemeWrapper(context), lifecycle);
        this.scrollHelper = new RecyclerViewScrollHelper(lifecycle);
        observeLifecycle();
        if (createListener) {
            createController(context, channel, lifecycle);
        }
    }
    public void setHeaderOffset(int offset) {
        this.headerOffset = offset;
    }

    /**
     * Each call reports a channel show and updates ChannelRecordManager, so repeated calls report
     * again.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
        exposureHelper.setChannelStatistic(channelId);
        IfengNewsApp.getInstance().getRecordUtil().reportChannelShow(channelId);
        ChannelRecordManager.getInstance().setChannelId(channelId);

        // For the video_detail and video_immersion channels, the channel's id is overwritten.
        // Later binds, the search-date check and the log line then see the new id.
        if(channel != null
                && ("video_detail".equals(channel.getName()) || "video_immersion".equals(channel.getName()))) {
            channel.setId(channelId);
        }
    }

    public void setCallback(AdHelper callback) {
        this.callback = callback;
    }


    public void setListener(RecyclerViewHolderListener listener) {
        this.listener = listener;
    }

    public void setMediaListener(BaseMediaController.VideoControllerListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setPlayerListener(CustomMediaPlayer.PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    /**
     * The controller is cast to both listener interfaces and stored as each of them. Passing null
     * therefore clears all three fields, which release relies on.
     */
    public void setController(ChannelVideoPlayer controller) {
        this.controller = controller;
        setMediaListener((BaseMediaController.VideoControllerListener) this.controller);
        setPlayerListener((CustomMediaPlayer.PlayerListener) this.controller);
    }

    public ChannelRecyclerAdapter(Context context, Lifecycle lifecycle) {
        this(context, null, false, lifecycle);
    }

    public ChannelRecyclerAdapter(Context context, Channel channel, Lifecycle lifecycle) {
        this(context, channel, false, lifecycle);
    }

    private void observeLifecycle() {
        // Stable ids go with getItemId, which derives them from each item's hashCode.
        setHasStableIds(true);
        LifecycleEventObserver observer = new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // The observer removes itself before release, so it runs once per lifecycle.
                    // With a null lifecycle nothing calls release automatically.
                    source.getLifecycle().removeObserver(this);
                    release();
                }
            }
        };

        if (lifecycle != null) {
            lifecycle.addObserver(observer);
        } else {
            AppLogger.warn(TAG, "lifecycle is null , maybe leak.");
        }
    }

    private void createController(Context context, Channel channel, Lifecycle lifecycle) {
        setController(new ChannelVideoPlayer(context, channel, lifecycle));
    }

    public void setExposureEnabled(boolean enabled) {
        this.exposureHelper.setReportExposure(enabled);
    }

    public void setViewListener(BaseChannelItem.ActionCallback viewListener) {
        this.viewListener = viewListener;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public BaseChannelViewHolder createHolder(ViewGroup parent, int adapterTypeId) {
        int adapterType = adapterTypeId;
        // When the factory returns null for an unknown type, null is returned without a lifecycle
        // or scroll helper being set.
        BaseChannelViewHolder channelViewHolder = ChannelHolderFactory.createViewHolderByType(parent, adapterType);
        if(channelViewHolder != null) {
            channelViewHolder.setLifecycle(lifecycle);
            channelViewHolder.setScrollHelper(scrollHelper);
        }
        return channelViewHolder;
    }

    @Override
    public void bindHolder(View convertView, final BaseChannelViewHolder holder, final int position, List payloads) {
        // Builds a new render handler for every bind and wires it with the adapter's current
        // listeners. A setter called after binding takes effect only on the next bind. Example:
        // headerOffset 2 and position 5 give newPosition 7, which is used for rendering and
        // exposure, while the log line keeps 5.
        ChannelItemBean item = getItem(position);
        int newPosition = headerOffset > 0 ? headerOffset + position : position;

        // Pages whose channel id starts with the srh special page id show full dates on their
        // items.
        if (channel != null && !TextUtils.isEmpty(channel.getId())
                && channel.getId().startsWith(StatisticUtil.SpecialPageId.srh.toString())) {
            item.setShowYYYYMMDD(true);
        }

        int adapterType = item.getAdapterType();
        // Rows without their own header data fall back to the category header; once set, it is
        // kept for later binds.
        if(item.getItemHeaderData() == null) {
            item.setItemHeaderData(item.getCateHeader());
        }
        BaseChannelItem channelItem = RenderHandlerFactory.createRenderHandler(adapterType);
        final String simpleName = channelItem.getClass().getSimpleName();
        // Video-capable handlers are handed to video holders so the holder can reach the handler
        // that drives playback.
        if (channelItem instanceof VideoPlayerHost && holder instanceof BaseChannelVideoViewHolder) {
            ((BaseChannelVideoViewHolder) holder).setRenderHandler((VideoPlayerHost) channelItem);
        }
        channelItem.setItemCallback(listener);
        channelItem.setControllerListener(mediaListener);
        channelItem.setStateListener(playerListener);
        channelItem.setMediaCallback(controller);
        channelItem.setAdHelper(callback);
        channelItem.setActionHandler(trackHelper);
        channelItem.setSourcePage(channelId);
        channelItem.registerCallback(channel, viewListener);

        // A talk row's handler reads the talk the row holds; every other type reads the row itself.
        ItemData rowData = adapterType == ChannelItemBean.TYPE_TALK ? new ItemData<>(item.getTalkBean()) : item;
        ChannelItemContext channelItemContext = new ChannelItemContext(getContext(), convertView, newPosition, holder, rowData, channel);
        channelItem.bind(channelItemContext, payloads);

        /*
         log
         */
        String title = item != null ? item.getTitle() : null;
        String channelId = channel != null ? channel.getId() : null;
        AppLogger.info(TAG, String.format("renderConvertView: %s, %s, %s, %s ", channelId, position, simpleName, title));

        // These listed types are neither reported for exposure nor attached to the holder through
        // setChannelItem.
        if (49 == adapterType
                || 64 == adapterType
                || 74 == adapterType
                || 170 == adapterType
                || 167 == adapterType
                || 148 == adapterType) {
            // these types are not reported for exposure
        } else {
            exposureHelper.reportItemExposure(newPosition, item, holder);
            holder.setChannelItem(item);
        }
    }

    @Override
    public long getItemId(int position) {
        ChannelItemBean item = getItem(position);
        // Items with equal hashCode values get the same id. A null item gets -1.
        return item != null ? item.hashCode() : -1;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    /**
     * A refresh is about to add its items, with a new recommend marker or none: the marker left
     * from an earlier refresh goes, so at most one shows.
     */
    public void setHasRecommendPos(boolean hasRecommendPos) {
        // A removed marker triggers a full redraw rather than a diff. When no marker is found,
        // nothing is notified.
        if (items != null && items.removeIf(item -> item != null && item.isRecommendPos())) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void setItems(List<ChannelItemBean> items) {
        // After the base class stores the list, line themes are re-applied from the start:
        // getTailItems(0) begins the ValueHolder at -1.
        super.setItems(items);
        if (this.items != null) {
            this.items = getTailItems(0);
        }
    }

    public void insertItem(ChannelItemBean item, int position) {
        // Position may equal size; for example, size 3 and position 3 appends. The snapshot is
        // taken before the insert so the diff compares against the pre-change list.
        if (items != null && item != null && position >= 0 && position <= items.size()) {
            List<ChannelItemBean> oldList = copyItems(items, false);
            items.add(position, item);
            updateItems(oldList, getTailItems(position));
        }
    }

    public void addItem(ChannelItemBean item) {
        if (items != null && item != null) {
            // The old size becomes the first changed index, so themes are re-applied only from the
            // new item onward.
            int position = items.size();
            List<ChannelItemBean> oldList = copyItems(items, false);
            items.add(item);
            updateItems(oldList, getTailItems(position));
        }
    }

    @Override
    public void appendItems(List<ChannelItemBean> items) {
        // An empty or null batch is ignored, so no empty diff is dispatched.
        if (this.items != null && items != null && !items.isEmpty()) {
            int position = this.items.size();
            List<ChannelItemBean> oldList = copyItems(this.items, false);
            this.items.addAll(items);
            updateItems(oldList, getTailItems(position));
        }
    }

    @Override
    public void addItems(int position, List<ChannelItemBean> items) {
        if (position >= 0 && this.items != null && items != null) {
            // Clamps the position to the end; for example, size 4 and position 10 insert at 4.
            // Unlike appendItems, an empty batch still runs a diff.
            int to = Math.min(position, this.items.size());
            List<ChannelItemBean> oldList = copyItems(this.items, false);
            this.items.addAll(to, items);
            updateItems(oldList, getTailItems(to));
        }
    }

    /** The list is the hot-news merge page's. */
    public void setHotMerge(boolean hotMerge) {
        this.hotMerge = hotMerge;
    }

    private boolean hotMerge;

    /** The user removed the row at position: it leaves the list. */
    public void markRemoved(int position) {
        removeItem(position);
    }

    @Override
    public boolean removeItem(int position) {
        // An out-of-range position returns false and leaves the list and view untouched.
        if (items != null && position >= 0 && position < items.size()) {
            List<ChannelItemBean> oldList = copyItems(items, false);
            items.remove(position);
            updateItems(oldList, getTailItems(position));
            return true;
        }
        return false;
    }

    private List<ChannelItemBean> getTailItems(int itemPosition) {
        // The ValueHolder starts one before itemPosition, at the index just before the first
        // changed item. The returned list, cast unchecked, is what updateItems installs as items.
        ValueHolder valueHolder = new ValueHolder(itemPosition - 1, reversed);
        return (List<ChannelItemBean>) LineThemeHelper.applyLineThemes(this.items, valueHolder);
    }
    
    /**
     * Snapshots hold only the fields copied here, as new ChannelItemBeans. copyAll adds the time,
     * like, subscription and footer fields that updateItemStates changes, so the diff sees their
     * old values. Footers are copied into a new list, so later edits to an item's footers do not
     * alter the snapshot.
     */
    private List<ChannelItemBean> copyItems(List<ChannelItemBean> items, boolean copyAll) {
        if (items == null) {
            return null;
        }
        List<ChannelItemBean> newItems = new ArrayList<>(items.size());
        for (ChannelItemBean item : items) {
            ChannelItemBean bean = new ChannelItemBean();
            bean.setPid(item.getPid());
            bean.setAdId(item.getAdId());
            bean.setType(item.getType());
            bean.setDocumentId(item.getDocumentId());
            bean.setBottomLineTheme(item.getBottomLineTheme());
            if (copyAll) {
                bean.setCurrentTime(item.getCurrentTime());
                bean.setIsLike(item.IsLike());
                bean.setHasSubscription(item.hasSubscription());
                if(item.getItemFooters() != null)
                    bean.setItemFooters(new ArrayList<>(item.getItemFooters()));
            }
            newItems.add(bean);
        }
        return newItems;
    }

    private void updateItems(List<ChannelItemBean> oldItems, List<ChannelItemBean> newItems) {
        if (newItems != null && oldItems != null) {
            ChannelItemDiffCallBack diffCallBack = new ChannelItemDiffCallBack(oldItems, newItems);
            // The diff is calculated before items is replaced, and dispatch comes after. Binds
            // triggered by dispatch must read the new list. If either list is null, the whole list
            // is redrawn instead.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallBack);
            items = newItems;
            diffResult.dispatchUpdatesTo(this);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * setController(null) already clears the media and player listeners; the two later setters
     * repeat that. trackHelper is released last.
     */
    public void release() {
        setViewListener(null);
        setController(null);
        setListener(null);
        setMediaListener(null);
        setPlayerListener(null);
        if (trackHelper != null) {
            trackHelper.release();
        }
    }

    @Override
    public void onDataAttached() {
        // The snapshot must be taken before updateItemStates, because that method changes the live
        // items in place.
        List<ChannelItemBean> oldItems = copyItems(items, true);
        List<ChannelItemBean> newItems = updateItemStates();
        updateItems(oldItems, newItems);
    }

    public void notifyItemDataChanged(ItemDataChangeListener holder) {
        List<ChannelItemBean> oldItems = copyItems(items, true);
        List<ChannelItemBean> newItems = updateItemStates();
        // The holder is told its data changed after states refresh and before the diff is
        // dispatched.
        if (holder != null) {
            holder.changedItemData();
        }
        updateItems(oldItems, newItems);
    }

    private List<ChannelItemBean> updateItemStates() {
        // Mutates the live items and returns the same list, which updateItems then installs again.
        if (items == null) {
            return null;
        }
        for (ChannelItemBean item : items) {
            // Each item gets the current time in milliseconds as a string, which differs from the
            // snapshot's stored time.
            item.setCurrentTime(System.currentTimeMillis() + "");
            // The item counts as liked only when VoteUtils' first state for its document id is
            // exactly "1".
            item.setIsLike(android.text.TextUtils.equals("1", VoteUtils.getFirstState(item.getDocumentId())));
            SubscribeBean subscribeBean = item.getSubscribe();
            // Subscription state is refreshed only for items that carry a SubscribeBean; the
            // others keep their old value.
            if (subscribeBean != null) {
                item.setHasSubscription(SubscribeManager.isFollowed(subscribeBean.getFollowId()));
            }
        }

        return items;
    }

    public void addObserver(ActionCallback callback) {
        ensureObserverList();
        // No duplicate check, so one callback added twice is notified twice.
        this.observers.add(callback);
    }

    public boolean removeObserver(ActionCallback callback) {
        ensureObserverList();
        // Removes a single occurrence and reports whether one was found.
        return this.observers.remove(callback);
    }

    private void ensureObserverList() {
        if (this.observers == null) {
            this.observers = new ArrayList();
        }
    }

    @Override
    public void onHolderAttached(BaseChannelViewHolder vh) {
        super.onHolderAttached(vh);
        // Only holders implementing ActionCallback receive actions, and only while they are
        // attached to the window.
        if (vh instanceof ActionCallback) { // start listen
            addObserver((ActionCallback) vh);
        }
    }

    @Override
    public void onHolderDetached(BaseChannelViewHolder vh) {
        super.onHolderDetached(vh);
        if (vh instanceof ActionCallback) { // stop listen
            removeObserver((ActionCallback) vh);
        }
    }

    @Override
    public void onActionStart() {
        // Nothing happens before any observer has been registered. Null entries are skipped during
        // the fan-out.
        if (observers == null) {
            return;
        }
        for (ActionCallback callback : this.observers) {
            if (callback != null) {
                callback.onActionStart();
            }
        }
    }

    @Override
    public void onActionEnd() {
        // Mirrors onActionStart, using the same observer list and order.
        if (observers == null) {
            return;
        }
        for (ActionCallback callback : this.observers) {
            if (callback != null) {
                callback.onActionEnd();
            }
        }
    }

    public RecyclerViewScrollHelper getScrollHelper() {
        return scrollHelper;
    }
}
