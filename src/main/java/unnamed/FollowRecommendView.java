/*
 * Builds the recommended-channels block for the follow list: it inflates one layout, shows up to
 * six channel items at a time in a grid, and lets the user page through them or follow the whole
 * visible batch at once. The constructor runs initViews and then bindData, and either step can
 * leave rootView null, so getRootView returns null when there is nothing to show. The offset field
 * is shared state that each nextBatch call advances and that wraps to zero at the end of the list.
 * Batch follows go through the subscription manager, whose callback notifies the listener, logs
 * one statistic per followed item and broadcasts a follow-count update.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.AddSubscribeBean;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表中的推荐栏目
 */
public final class FollowRecommendView implements FollowStateListener {

    /**
     * Window passed to the click throttle for one-key follow taps.
     */
    private static final int FOLLOW_ONE_KEY_DEBOUNCE_MS = 1000;
    // 一次展示几个栏目
    private static final int LIMIT = 6;

    private Context context;
    @NonNull
    private ChannelListUnit channelListUnit;
    // 关注成功时回调通知关注列表
    private OnFollowSuccessListener listener;
    private View rootView;
    private String pty;
    private String ref;
    private GridView gridView;

    private View refreshButton;
    // 批量关注按钮
    private View oneKeyFollowButton;
    private TextView titleView;

    // 当前已展示到的栏目索引，用于 refreshClick 实现依次展示栏目
    private int offset = 0;

    public FollowRecommendView(Context context, String pty, String ref,
                               @NonNull ChannelListUnit recommendList,
                               OnFollowSuccessListener listener) {
        this.context = context;
        this.pty = pty;
        this.ref = ref;
        this.channelListUnit = recommendList;
        this.listener = listener;
        initViews();
        bindData();
    }

    /**
     * Null when the item list is empty, so callers have to check before adding it to a layout.
     */
    public View getRootView() {
        return rootView;
    }

    private void initViews() {
        if (isDataEmpty()) return;

        rootView = LayoutInflater.from(context).inflate(R.layout.follow_recommend_list_item, null);
        refreshButton = rootView.findViewById(R.id.follow_list_refresh_btn);
        gridView = rootView.findViewById(R.id.follow_recommend_gv);
        oneKeyFollowButton = rootView.findViewById(R.id.one_key_follow_btn);
        titleView = rootView.findViewById(R.id.module_title_tv);
    }

    private void bindData() {
        if (rootView == null || isDataEmpty()) return;

        // This first call moves offset from 0 to the size of the first batch, so a later refresh
        // starts right after the items already shown.
        ArrayList<ChannelItemBean> firstItems = nextBatch(channelListUnit.getItem());
        if (firstItems.isEmpty()) {
            rootView = null;
            return;
        }

        titleView.setText(channelListUnit.getTitle());

        // The adapter receives this view as its FollowStateListener, through which the one-key
        // follow button's enabled state can be set.
        FollowRecommendAdapter adapter = new FollowRecommendAdapter(ref, firstItems, this);
        gridView.setAdapter(adapter);

        // Both listeners capture the same adapter, so a refresh swaps the items that a later
        // one-key follow reads back through getDisplayList.
        refreshButton.setOnClickListener(v -> onRefreshClick(adapter, v));
        oneKeyFollowButton.setOnClickListener(v -> onOneKeyFollowClick(adapter, v));
    }

    private void onRefreshClick(FollowRecommendAdapter adapter, View v) {
        // 防止连续点击
        if (ClickThrottle.isThrottled()) return;

        // With six or fewer items every one is already on screen, so a refresh would only show the
        // same batch; for example, exactly 6 items returns here.
        if (!hasEnoughItems(channelListUnit.getItem())) {
            return;
        }

        ArrayList<ChannelItemBean> nextBatch = nextBatch(channelListUnit.getItem());
        if (nextBatch.isEmpty()) {
            return;
        }
        adapter.setItems(nextBatch);
    }

    private void onOneKeyFollowClick(FollowRecommendAdapter adapter, View v) {
        List<ChannelItemBean> items = adapter.getDisplayList();
        if (items == null || items.isEmpty()) {
            // 没有数据，没法点
            oneKeyFollowButton.setEnabled(false);
            return;
        }

        if (ClickThrottle.isThrottledWithin(FOLLOW_ONE_KEY_DEBOUNCE_MS)) return;

        followItems(items);
    }

    private boolean hasEnoughItems(List<ChannelItemBean> items) {
        return items != null && items.size() > LIMIT;
    }

    /**
     * 一键关注多个栏目。
     */
    private void followItems(@NonNull List<ChannelItemBean> items) {
        // A logged-out user is sent to the login route and nothing is subscribed; the items are
        // not kept here, so following needs another tap after login.
        if (!UserAccountPrefs.getInstance().isLoggedIn()) {
            Extension extension = new Extension();
            // 标记位，跳转登录页面时需要的参数
            extension.setType("login_dialog");
            // 标记位，跳转登录页面时需要的参数
            extension.getPageStatisticBean().setRef(ref);
            LinkRouter.openExtensionInChannelForResult(context, extension, 1, null, 1000);
            return;
        }

        // Each displayed item becomes one subscription entry carrying its title, id, follow id and
        // type, plus the static id that sendFollowStatistics later reports.
        ArrayList<AddSubscribeBean> param = new ArrayList<>();
        for (ChannelItemBean item : items) {
            AddSubscribeBean bean = new AddSubscribeBean(item.getTitle(), item.getId(), item.getFollowid(), item.getType());
            bean.setStaticId(item.getStaticId());
            param.add(bean);
        }
        SubscribeManager.batchSubscribe(context, param, this::onFollowResult);
    }

    /**
     * Any non-empty success list counts as success, even if some items also failed; the success
     * toast is shown only when a listener is set.
     */
    private void onFollowResult(ArrayList succeedList, ArrayList failedList) {
        if (succeedList != null && !succeedList.isEmpty()) {
            if (listener != null) {
                listener.onFollowSuccess();
                ToastUtil.getInstance(context).showMessage("关注成功");
            }

            // One statistic is sent per succeeded entry, and then a local in-process broadcast
            // with the follow-number update action goes out.
            sendFollowStatistics(succeedList);
            Intent intent = new Intent("android.intent.action.UPDATE_FOLLOWNUM");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            ToastUtil.showToast(IfengNewsApp.getInstance().getApplicationContext(), "关注失败");
        }
    }

    private void sendFollowStatistics(ArrayList<AddSubscribeBean> followedItems) {
        if (followedItems == null) return;

        for (AddSubscribeBean bean : followedItems) {

            // Each followed entry sends its own action record with its static id, the page type
            // and its category name URL-encoded as UTF-8.
            new ActionStatistic.Builder()
                    .addId(bean.getStaticId())
                    .addType(StatisticUtil.StatisticRecordAction.btnsub)
                    .addPty(pty)
                    .addSrc(StringUtil.encodeGetParamsByUTF_8(bean.getCateName()))
                    .builder()
                    .runStatistics();
        }
    }

    /**
     * 从当前下标开始取出最多 LIMIT 个栏目，下标随之向后移动；
     * 下标超出列表长度时从第一个栏目重新开始。
     */
    @NonNull
    private ArrayList<ChannelItemBean> nextBatch(@NonNull ArrayList<ChannelItemBean> items) {
        int itemSize = items.size();
        if (offset >= itemSize) {
            // 下标已经超过最大值，只能从第一组开始了
            offset = 0;
        }

        // bound 为本次取值的结束下标（不含）
        int bound = Math.min(offset + LIMIT, itemSize);
        // Example with 8 items: offset 0 gives items 0-5 and leaves offset at 6; the next call
        // gives 6-7 and leaves offset at 8; the call after that resets to 0 and starts over, so
        // the last batch can be shorter than LIMIT.
        ArrayList<ChannelItemBean> nextBatch = new ArrayList<>();
        for (int i = offset; i < bound; i++) {
            nextBatch.add(items.get(i));
            // offset advances once per copied item and ends equal to bound.
            offset++;
        }
        return nextBatch;
    }

    private boolean isDataEmpty() {
        return context == null || channelListUnit == null
                || channelListUnit.getItem() == null || channelListUnit.getItem().isEmpty();
    }

    @Override
    public void setFollowEnabled(boolean enabled) {
        // Ignored until the views exist; oneKeyFollowButton is null when initViews stopped early
        // on empty data.
        if (isDataEmpty() || oneKeyFollowButton == null) return;

        oneKeyFollowButton.setEnabled(enabled);
    }
}
