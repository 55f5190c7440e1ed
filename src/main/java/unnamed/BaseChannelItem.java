/*
 * Base for one row in a channel list. bind copies the adapter's ChannelItemContext into fields,
 * creating the holder through createHolder when none was passed, and sets up the ad click recorder
 * for ad rows. It then rebuilds the header and, on a full bind, moves a stateful background onto
 * the content wrapper, calls the subclass bindViews and rebuilds the footer with a divider. A
 * partial bind carries payload keys and runs only the matching refresh hooks. Handlers and players
 * arrive through setters for subclasses to use, and per-channel action callbacks are held through
 * weak references.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.view.AdRecordRelativeLayout;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.calrebex.news.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 栏目列表item的基类, 负责绑定item的头部、内容和底部视图
 */
public abstract class BaseChannelItem<T extends BaseChannelViewHolder, Data extends ItemData> {
    protected static final String TAG = "alx";
    /**
     * Taken from the context's positionStr, and replaced by the data's own statistic position
     * whenever that is non-empty.
     */
    public String statisticPosition; // 统计用的位置信息
    public int position;
    protected T itemHolder;
    /** The same holder under the names the item subclasses read it by. */
    protected T holder;
    protected T viewHolder;
    /** The context and data under the names some item subclasses read them by. */
    protected Context mContext;
    protected Data itemData;
    protected Context context;
    protected View itemView;
    public Data data;
    protected Channel channel;
    protected String sourcePage;
    /**
     * 栏目列表中rich item的点击处理类
     */
    protected CommentActionListener clickHandler;
    protected RecyclerViewHolderListener itemCallback;

    /**
     * 视频播放回调接口（{#setControllerListener()}和{#setStateListener()}保证设置两个参数的一致性）
     */
    protected BaseMediaController.VideoControllerListener controllerListener;
    protected CustomMediaPlayer.PlayerListener stateListener;
    protected ChannelVideoPlayer mediaCallback;

    /**
     * 栏目列表中rich item的分享处理类
     */
    protected PageChangeListener shareHandler;
    public ItemEventListener reporter;
    protected AdHelper adHelper;

    /**
     * 记录广告点击时的屏幕坐标
     */
    protected AdClickPositionRecorder adRecorder = new AdClickPositionRecorder();
    /**
     * 广告曝光处理
     */
    protected VisibilityCallback exposureHandler;

    /**
     * 关注状态的处理
     */
    protected FollowStateNotifier actionHandler;


    /**
     * Context of the latest bind. It is null until bind runs, which keeps isDataInvalid true, and
     * it is handed whole to the header and footer renderers.
     */
    private ChannelItemContext<T, Data> bindParams;
    /**
     * Read through isEnabled; onPrepare resets it to true before each bind.
     */
    private boolean enabled = true;
    /**
     * Keeps insertion order, keyed by Channel. Values are weak references, so a callback that
     * nothing else holds can be collected, after which getCallback returns null.
     */
    private Map<Channel, WeakReference<ActionCallback>> callbacks = new LinkedHashMap<>();
    /**
     * Both builders live across binds and are handed to every HeaderRenderer and FooterRenderer,
     * so whatever they hold applies to each rebuild.
     */
    protected ListenerRegistry headerBuilder = new ListenerRegistry();
    protected CompositeListener footerBuilder = new CompositeListener();

    public void setAdHelper(AdHelper adHelper) {
        this.adHelper = adHelper;
    }

    /**
     * 返回该item是否可用
     *
     * @return true, 返回可用， false 返回不可用
     */
    boolean isEnabled() {
        return enabled;
    }

    /**
     * 绑定数据之前的准备动作，将item复位为可用
     *
     * @param extra   额外的数据
     * @param channel 所对应的channel的信息
     */
    public void onPrepare(Object extra, Channel channel) {
        enabled = true;
    }

    /**
     * @param sourcePage
     */
    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    /**
     * 将内部封装的约定对象进行解析提取出adapter给的各项数据，保存于item内部，在item的生命周期内使用
     *
     * @param params 内部封装的约定对象
     * @param payLoads 负载数据，本次绑定的负载信息，可为空
     */
    public void bind(ChannelItemContext<T, Data> params, List<Object> payLoads) {
        // A null context leaves every field as the previous bind left it.
        if (params == null) {
            return;
        }

        // 从外界传进来的参数中提取上下文对象
        applyData(params);

        // Stops before touching any view when the context, view, holder or data is missing. For
        // example, when no holder was passed and the view was null, no holder could be created.
        if (isDataInvalid()) {
            return;
        }

        // The data's statistic position wins over the one passed in the context.
        String newPositionStr = data.getStatisticPosition();
        if (!TextUtils.isEmpty(newPositionStr)) {
            statisticPosition = newPositionStr;
        }

        // The header is rebuilt on every bind, full or partial.
        bindHeader();

        // With no payloads the whole row is redrawn. bindViews is reached only through
        // updateContentBackground, so a partial bind never rebinds the content.
        if (payLoads == null || payLoads.isEmpty()) {
            updateContentBackground();
            bindFooter();
        } else {
            // Only the first payload is read, and it must be a List of String keys. For example,
            // [["local_refresh_update_by_like", "local_refresh_update_by_footer"]] runs
            // onRefreshByLike and then bindFooter, after the header has already been rebuilt.
            List<String> payLoad = (List<String>) payLoads.get(0);
            for (String payLoad1 : payLoad) {
                if (TextUtils.equals("local_refresh_update_by_time", payLoad1)) {
                    onRefreshByTime();
                } else if (TextUtils.equals("local_refresh_update_by_like", payLoad1)) {
                    onRefreshByLike();
                } else if (TextUtils.equals("local_refresh_update_by_follow", payLoad1)) {
                    onRefreshByFollow();
                } else if (TextUtils.equals("local_refresh_update_by_footer", payLoad1)) {
                    // The footer key redraws only the footer. Unrecognised keys are skipped.
                    bindFooter();
                }
            }
        }
    }

    /**
     * 保存adapter传入的绑定上下文，必要时创建ViewHolder
     *
     * @param params 内部封装的约定对象
     */
    private void applyData(@NonNull ChannelItemContext<T, Data> params) {
        // Every per-row field is overwritten here, so only setter-injected handlers and adRecorder
        // carry over from the previous row.
        bindParams = params;
        context = params.context;
        itemView = params.view;
        position = params.position;
        itemHolder = params.holder;
        data = params.data;
        channel = params.channel;
        statisticPosition = params.positionStr;

        // 数据自带的统计位置优先
        if (data != null) {
            String newPositionStr = data.getStatisticPosition();
            if (!TextUtils.isEmpty(newPositionStr)) {
                statisticPosition = newPositionStr;
                // Written back so the context object, which the renderers also receive, carries
                // the same position as this item.
                params.positionStr = statisticPosition;
            }
        }

        // A holder is created only when the context has none and there is a view to build it from.
        // Storing it in params lets a later bind with the same context object reuse it.
        if (itemHolder == null && this.itemView != null) {
            itemHolder = createHolder(this.itemView);
            params.holder = itemHolder;
        }
        // All three holder aliases point at the same object, so a subclass sees the same holder
        // whichever name it reads.
        holder = itemHolder;
        viewHolder = itemHolder;
        mContext = context;
        itemData = data;

        // Must run after the assignments above, because it reads itemView and data.
        onHostPaused();
    }

    /**
     * Prepares ad click tracking for ad rows only, and returns early when there is no view or the
     * data is not an ad.
     */
    private void onHostPaused() {
        if (itemView == null) {
            return;
        }
        // 根据页面位置设置广告点击坐标
        ChannelItemBean channelItemBean = ModuleDataUtils.toChannelItemBean(data);
        if (channelItemBean == null || !channelItemBean.isAd()) {
            return;
        }
        if (itemView instanceof AdRecordRelativeLayout) {
            AdClickPositionRecorder positionRecorder = ((AdRecordRelativeLayout) itemView).getAdClickPositionRecorder();
            // 不为空表明该类型的item已在xml设置有对应的记录器，此时以该记录器为准
            if (positionRecorder != null) {
                // From here on the field refers to the layout's recorder, and it keeps doing so on
                // later binds of this item.
                adRecorder = positionRecorder;
                adRecorder.parseLinkForChannelItemBean(channelItemBean);
                return;
            }
        }
        // 如果未找到记录器，使用默认的记录器
        adRecorder.recordTouchXY(itemView);
        adRecorder.parseLinkForChannelItemBean(channelItemBean);
    }

    private void bindHeader() {
        LinearLayout layout = findHeaderLayout(itemView);
        if (layout == null) {
            return;
        }

        // Clearing first stops a recycled view from stacking new header views on top of the old
        // ones.
        ViewUtils.removeAllChildren(layout);

        HeaderRenderer renderer = new HeaderRenderer(layout, bindParams, headerBuilder);
        renderer.render();
    }

    /**
     * 如果内容容器的第一个子View的背景带有状态(selector), 将该背景移到容器上, 然后绑定内容视图
     */
    private void updateContentBackground() {
        // Standard rows use item_content_wrapper; custom rows fall back to
        // item_content_wrapper_for_custom_item.
        ViewGroup content = (ViewGroup) itemView.findViewById(R.id.item_content_wrapper);
        if (content == null) {
            content = (ViewGroup) itemView.findViewById(R.id.item_content_wrapper_for_custom_item);
        }

        // Content is still bound when neither wrapper exists.
        if (content == null) {
            bindViews();
            return;
        }

        View child = content.getChildAt(0);
        if (child != null) {
            Drawable childBack = child.getBackground();
            // Only a stateful drawable, such as a selector, is moved, so the whole wrapper shows
            // the state. The child's background is cleared so the state is drawn on the container
            // alone.
            if (childBack != null && childBack.isStateful()) {
                child.setBackground(null);
                content.setBackground(childBack);
            }
        }

        bindViews();
    }

    private void bindFooter() {
        LinearLayout layout = findFooterLayout(itemView);
        if (layout == null) {
            return;
        }

        // Cleared for the same reason as the header, so rebinds don't pile up footer views.
        ViewUtils.removeAllChildren(layout);

        FooterRenderer footer = new FooterRenderer(layout, bindParams, footerBuilder);
        footer.render();
        // The divider is added after the renderer's views so it is always the last child.
        // applyBottomDivider then adjusts it from the row's data.
        View divider = createDivider(context);
        layout.addView(divider);
        ChannelItemRenderUtil.applyBottomDivider(divider, data);
    }

    private LinearLayout findHeaderLayout(@NonNull View itemView) {
        LinearLayout header = (LinearLayout) itemView.findViewById(R.id.item_header_wrapper);
        if (header == null) {
            header = (LinearLayout) itemView.findViewById(R.id.item_header_wrapper_for_custom_item);
        }
        return header;
    }

    private LinearLayout findFooterLayout(@NonNull View itemView) {
        LinearLayout footer = (LinearLayout) itemView.findViewById(R.id.item_footer_wrapper);
        if (footer == null) {
            footer = (LinearLayout) itemView.findViewById(R.id.item_footer_wrapper_for_custom_item);
        }

        return footer;
    }

    protected abstract void bindViews();

    private View createDivider(Context context) {
        ImageView divider = new ImageView(context);
        // The constructor's size is overwritten just below. The final size is divider_line_height
        // tall and MATCH_PARENT wide, with equal left and right margins.
        ViewGroup.LayoutParams lllp = new LinearLayout.LayoutParams(
                (int) (context.getResources().getDimension(R.dimen.divider_line_height)), LinearLayout.LayoutParams.MATCH_PARENT);
        lllp.height = (int) context.getResources().getDimension(R.dimen.divider_line_height);
        lllp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        ((LinearLayout.LayoutParams) lllp).leftMargin = (int) context.getResources().getDimension(R.dimen.channle_list_new_item_padding_left_right);
        ((LinearLayout.LayoutParams) lllp).rightMargin = ((LinearLayout.LayoutParams) lllp).leftMargin;
        divider.setLayoutParams(lllp);
        return divider;
    }

    /**
     * 获取栏目所注册的回调处理{@link ActionCallback}
     *
     * @param channel
     * @return
     */
    public ActionCallback getCallback(Channel channel) {
        // Returns null when the channel was never registered or its callback has been collected.
        WeakReference<ActionCallback> ref = callbacks.get(channel);
        return ref != null ? ref.get() : null;
    }

    /**
     * 注册一个{@link ActionCallback}到该参数所指定的栏目上{@link Channel}。内部以{@code WeakReference}保存。
     *
     * @param channel 回调方法所对应的栏目
     * @param callback 相应的栏目的所对应的处理该栏目所有操作的回调对象
     */
    public void registerCallback(Channel channel, ActionCallback callback) {
        if (channel == null || callback == null) {
            return;
        }
        // A later registration for an equal channel replaces the earlier one.
        callbacks.put(channel, new WeakReference<ActionCallback>(callback));
    }

    /**
     * 设置分享处理类
     *
     * @param shareHandler
     */
    public void setShareHandler(PageChangeListener shareHandler) {
        this.shareHandler = shareHandler;
    }

    /**
     * 设置广告曝光处理类
     *
     * @param exposureHandler
     */
    public void setExposureHandler(VisibilityCallback exposureHandler) {
        this.exposureHandler = exposureHandler;
    }

    /**
     * 设置点击处理类
     *
     * @param clickHandler
     */
    public void setClickHandler(CommentActionListener clickHandler) {
        this.clickHandler = clickHandler;
    }

    /**
     * 设置当前ViewHolder的状态回调
     *
     * @param holderCallback
     */
    public void setItemCallback(RecyclerViewHolderListener holderCallback) {
        this.itemCallback = holderCallback;
    }

    /**
     * 设置视频播放过程中的状态监听器
     *
     * @param listener State listener
     */
    public void setStateListener(CustomMediaPlayer.PlayerListener listener) {
        this.stateListener = listener;
    }

    /**
     * 设置视频播放器控制器的监听器
     *
     * @param listener Controller listener
     */
    public void setControllerListener(BaseMediaController.VideoControllerListener listener) {
        this.controllerListener = listener;
    }

    /**
     * 设置播放器，同时将其作为播放状态监听器和播放控制器监听器
     *
     * @param callback {@link ChannelVideoPlayer}的实例
     */
    public void setMediaCallback(ChannelVideoPlayer callback) {
        mediaCallback = callback;
        // Both casts require the player to implement VideoControllerListener and PlayerListener. A
        // null player leaves the current listeners unchanged.
        if (mediaCallback != null) {
            setControllerListener((BaseMediaController.VideoControllerListener) mediaCallback);
            setStateListener((CustomMediaPlayer.PlayerListener) mediaCallback);
        }
    }

    public abstract int getLayoutRes();

    public abstract T createHolder(View root);

    /**
     * 设置事件上报对象
     *
     * @param reporter
     */
    public void setReporter(ItemEventListener reporter) {
        this.reporter = reporter;
    }

    /**
     * 设置关注状态的处理对象
     *
     * @param handler
     */
    public void setActionHandler(FollowStateNotifier handler) {
        actionHandler = handler;
    }

    /**
     * 判断数据是否无效
     *
     * @return true，返回无效; false,返回有效
     */
    /** The row's data under the name some items read it by. */
    public Data getItemDataWrapper() {
        return data;
    }

    public boolean isDataInvalid() {
        // True until a bind supplies all five pieces; BigImgAdVideoItem.bindViews checks it again
        // before using them.
        return bindParams == null || context == null || itemHolder == null
                || itemView == null || data == null;

    }

    /**
     * 过滤列表中的空记录
     *
     * @param list 来源数据
     */
    public List<ChannelItemBean> filterNulls(List<ChannelItemBean> list) {
        // A non-empty list is cleaned in place and the same instance is returned, so [a, null, b]
        // becomes [a, b]. Null or empty input gets a new empty list. The list's iterator must
        // support remove.
        if (list != null && list.size() > 0) {
            Iterator<ChannelItemBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() == null) {
                    iterator.remove();
                }
            }
            return list;
        }
        return new ArrayList<>();
    }

    /**
     * 注册关注观察者并交由ViewHolder处理
     *
     * @param event    关注的事件表示符
     * @param observer 观察者引用
     */
    public void dispatchAction(String event, FollowStateNotifier.FollowListener observer) {
        // Without a holder, neither registration nor binding happens.
        if (itemHolder == null) {
            return;
        }
        // Registration needs both observer and handler; itemHolder.bind still runs with either of
        // them null.
        if (observer != null) {
            if (actionHandler != null) {
                actionHandler.addFollower(event, observer);
            }
        }
        itemHolder.bind(event, actionHandler, observer);
    }

    public View getItemView() {
        return itemView;
    }

    public Data getData() {
        return data;
    }

    public Channel getChannel() {
        return channel;
    }

    public int getPosition() {
        return position;
    }

    public Context getContext() {
        return context;
    }

    public String getSourcePage() {
        return sourcePage;
    }

    public void playVideo(VideoPlayerHost holder, VideoInfo data) {
        // Does nothing when no player has been set through setMediaCallback.
        if (mediaCallback != null) {
            mediaCallback.playVideoInHolder(holder, data);
        }
    }

    protected void stopMedia() {
        if (mediaCallback != null) {
            mediaCallback.stopPlayback();
        }
    }

    /**
     * Empty defaults that bind runs for the matching payload keys; subclasses override the ones
     * they need.
     */
    protected void onRefreshByTime() {
    }

    protected void onRefreshByFollow() {
    }

    protected void onRefreshByLike() {
    }

    /**
     * 栏目item向父容器传递动作的回调
     */
    public interface ActionCallback extends ChannelCardBase.ChannelCardListener {
        /**
         * @param actionType item所要执行的动作
         * @param position   当前item在adapter中的位置
         * @param extras     额外的执行参数
         */
        void actionCallback(int actionType, int position, Object extras);
    }
}
