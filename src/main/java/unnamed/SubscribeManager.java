/*
 * Keeps an in-memory follow list (AppConfig.localFollowList) in step with the server's subscribe
 * and cancel calls, and draws follow icons from that list. The toggle entry points read
 * isFollowed, then call subscribeRequest or unsubscribe. Those calls block repeats through the
 * shared pendingFollowIds set, start a BeanLoadTask, and on success update the list, set the
 * "subscription_changed" preference, run the caller's SubscribeCallback and send a follow
 * broadcast. syncFollowsFromServer replaces the whole list from a server query, and
 * uploadLocalFollows runs that sync after its own request succeeds. batchSubscribe,
 * toggleAudioSubscribe and openSubscriptionItem handle bulk follows, audio subscriptions and page
 * routing for subscription items.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.UserMainActivity;
import com.tortemex.news2.bean.AddOrCancelSubscription;
import com.tortemex.news2.bean.AddSubscribeBean;
import com.tortemex.news2.bean.AudioSubscribeResultBean;
import com.tortemex.news2.bean.BaseBean;
import com.tortemex.news2.bean.LocalFollowBean;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.SubQueryUnit;
import com.tortemex.news2.bean.SubscribeResultBean;
import com.tortemex.news2.bean.SubscriptBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.AppBarStateChangeListener;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 统一的订阅管理器
 */
@NBSInstrumented
public class SubscribeManager {
    /**
     * Tag passed to AppLogger.error when subscribe or subscribeWithToast is given a null bean or
     * an empty follow id.
     */
    private final static String logTag = "bjm";

    /**
     * 待处理的订阅请求缓存，防止重复请求
     */
    private static HashSet<String> pendingFollowIds = new HashSet<>();

    /**
     * 数据驱动的订阅绑定方式：自动处理点击，并根据关注状态自动刷新 UI。
     */
    public static void bindFollowView(final SubParamsBean subParamsBean) {
        // Every field is required: context, a non-empty follow id, the ImageView, and both
        // drawable ids above zero. If any is missing the view is left exactly as it was, with no
        // visibility change and no listener.
        if (subParamsBean == null || subParamsBean.getContext() == null || TextUtils.isEmpty(subParamsBean.getFollowId()) ||
                subParamsBean.getImageView() == null || subParamsBean.getFollowedImgId() <= 0 || subParamsBean.getFollowImgId() <= 0) {
            return;
        }

        if (TextUtils.isEmpty(subParamsBean.getFollowId()) && subParamsBean.getImageView() != null) {
            subParamsBean.getImageView().setVisibility(View.GONE);
            return;
        }

        // The icon shows the follow state at bind time. The listener keeps the bean and reads the
        // state again on each click, so later clicks toggle correctly even if the list changed in
        // between.
        if (subParamsBean.isCanFollow()) {
            boolean followed = isFollowed(subParamsBean.getFollowId());
            subParamsBean.getImageView().setVisibility(View.VISIBLE);
            subParamsBean.getImageView().setImageResource(followed ? subParamsBean.getFollowedImgId() : subParamsBean.getFollowImgId());
            subParamsBean.getImageView().setOnClickListener(v -> onFollowViewClick(subParamsBean, v));
        } else {
            subParamsBean.getImageView().setVisibility(View.GONE);
        }
    }

    /**
     * The state is read before the request and kept in the callback. onSuccess uses it to choose
     * the statistic. The icon itself is always redrawn from the list after the request, because
     * loadComplete updates localFollowList before it calls onSuccess.
     */
    private static void onFollowViewClick(final SubParamsBean subParamsBean, View v) {
        final boolean followed = isFollowed(subParamsBean.getFollowId());
        SubscribeCallback callback = new SubscribeCallback() {
            @Override
            public void onSuccess() {
                // followed holds the state before the click. True means this click unsubscribed,
                // so btnunsub is recorded; otherwise btnsub.
                StatisticUtil.StatisticRecordAction action = followed ? StatisticUtil.StatisticRecordAction.btnunsub :
                        StatisticUtil.StatisticRecordAction.btnsub;

                // The source is sent only when the bean has a non-empty source name, encoded as a
                // UTF-8 GET parameter. Otherwise addSrc receives null.
                String src = null;
                if (!TextUtils.isEmpty(subParamsBean.getSourceName())) {
                    src = StringUtil.encodeGetParamsByUTF_8(subParamsBean.getSourceName());
                }

                ActionStatistic.newActionStatistic()
                        .addId(subParamsBean.getId())
                        .addType(action)
                        .addPty(subParamsBean.getpType())
                        .addSrc(src)
                        .start();
                // Read again rather than negating followed: by now loadComplete has already added
                // or removed the entry, so the list is the source of truth.
                boolean newFollowed = isFollowed(subParamsBean.getFollowId());
                subParamsBean.getImageView().setImageResource(newFollowed ? subParamsBean.getFollowedImgId() : subParamsBean.getFollowImgId());
                // Local broadcast only, so it reaches receivers registered with
                // LocalBroadcastManager in this process.
                Intent intent = new Intent("android.intent.action.UPDATE_FOLLOWNUM");
                LocalBroadcastManager.getInstance(subParamsBean.getContext()).sendBroadcast(intent);
            }

            @Override
            public void onFail() {
                // loadFail never touches localFollowList, so this redraw puts the icon back to the
                // state it had before the click.
                boolean newFollowed = isFollowed(subParamsBean.getFollowId());
                subParamsBean.getImageView().setImageResource(newFollowed ? subParamsBean.getFollowedImgId() : subParamsBean.getFollowImgId());
            }
        };
        // Cancelling passes true and shows the "已取消关注" toast. Following goes through
        // subscribeWithToast, which shows the plain "关注成功" toast and not the top toast.
        if (followed) {
            unsubscribe(subParamsBean.getFollowId(), callback, true);
        } else {
            // Replaces any callback already set on the caller's bean, so that bean now carries
            // this click handler's callback.
            subParamsBean.setCallback(callback);
            subscribeWithToast(subParamsBean);
        }
    }

    /**
     * 处理 AppBar 中关注点击的完整流程。
     * 流程顺序：
     * 1. 根据当前关注状态采取对应的行动（关注或取消关注）
     * 2. 调用网络接口
     * 3. 网络接口返回后根据当前订阅状态和 AppBar 状态修改icon
     * 4. 记录acs
     * 5. 发送广播
     */
    public static void toggleFollowFromAppBar(Context context, AppBarStateChangeListener.State state, String statisticId, String followId,
                                              String type, String ref, ImageView imgView) {

        // Needs a context, a non-empty follow id, the ImageView and an AppBar state; any missing
        // value returns without a request.
        if (context == null || TextUtils.isEmpty(followId) || imgView == null || state == null) {
            return;
        }

        // Copies of the parameters that the anonymous callback below reads when the request
        // finishes.
        final Context finalContext = context;
        final String finalType = type;
        final String finalFollowId = followId;
        final ImageView finalImgView = imgView;
        final String step034StatisticId = statisticId;
        final AppBarStateChangeListener.State finalState = state;
        final String step034Ref = ref;
        // Captured before the request so that notifyFollowChanged receives the state before the
        // toggle: true leads to unbtnset, false to btnset.
        final boolean followed = isFollowed(finalFollowId);

        SubscribeCallback callback = new SubscribeCallback() {
            @Override
            public void onSuccess() {
                // Runs after loadComplete has updated the list, so the icon picks up the new state
                // for the AppBar state captured at click time.
                updateFollowIconForState(finalFollowId, finalType, finalImgView, finalState);
                notifyFollowChanged(finalContext, followed, step034StatisticId, step034Ref);
            }

            // An empty failure handler leaves the icon and the statistics untouched.
            @Override
            public void onFail() {
            }
        };

        if (followed) {
            unsubscribe(finalFollowId, callback, true);
        } else {
            // The subscribe request gets only the context, follow id, type, statistic id and
            // callback. ref is used only in notifyFollowChanged after success.
            SubParamsBean subParams = new SubParamsBean();
            subParams.setContext(finalContext);
            subParams.setFollowId(followId);
            subParams.setType(type);
            subParams.setStatisticId(statisticId);
            subParams.setCallback(callback);
            subscribeWithToast(subParams);
        }
    }

    /**
     * The follow state comes from the list. COLLAPSED picks the top drawables and every other
     * state picks the bottom ones; for example a non-collapsed state with the id followed shows
     * iv_followed_bottom. All four arguments must be present, including a non-empty type.
     */
    public static void updateFollowIconForState(String followId, String type, ImageView imgView, AppBarStateChangeListener.State 
            state) {
        if (TextUtils.isEmpty(followId) || TextUtils.isEmpty(type) ||
                imgView == null || state == null) {
            return;
        }
        boolean followed = isFollowed(followId);
        switch (state) {
            case COLLAPSED:
                if (followed) {
                    imgView.setImageResource(R.drawable.iv_followed_top);
                } else {
                    imgView.setImageResource(R.drawable.iv_follow_top);
                }
                break;
            default:
                if (followed) {
                    imgView.setImageResource(R.drawable.iv_followed_bottom);
                } else {
                    imgView.setImageResource(R.drawable.iv_follow_bottom);
                }
                break;
        }
    }

    /**
     * 切换订阅状态（通用方法，支持双 icon 的 ImageView）
     */
    public static void toggleFollowWithIcons(final Context context, final String statisticId, final String followId,
                                             final String type, final String ref, final ImageView imgViewTop,
                                             final ImageView imgViewBottom, boolean isTopic) {
        // Both ImageViews may be null, because updateFollowIcons checks each one separately.
        // Context, follow id and type must be present.
        if (context == null || TextUtils.isEmpty(followId) || TextUtils.isEmpty(type)) {
            return;
        }
        final boolean followed = isFollowed(followId);
        SubscribeCallback callback = new SubscribeCallback() {
            @Override
            public void onSuccess() {
                updateFollowIcons(followId, imgViewTop, imgViewBottom);
                notifyFollowChanged(context, followed, statisticId, ref);
            }

            @Override
            public void onFail() {
            }
        };
        if (followed) {
            unsubscribe(followId, callback, true);
        } else {
            // subscribeWithCallback turns on the top toast with the "mysubscribe" link instead of
            // the plain toast.
            subscribeWithCallback(context, followId, type, statisticId, callback);
        }
    }

    /**
     * isFollowed is the state before the toggle. The statistic action is unbtnset when it was
     * followed (so it is now unfollowed) and btnset otherwise. A null context skips the flag, the
     * statistic and the broadcast.
     */
    private static void notifyFollowChanged(Context context, boolean isFollowed, String statisticId, String
            ref) {
        if (context == null) {
            return;
        }
        // syncFollowsFromServer reads this flag to choose its request type, 257 when true and 258
        // when false.
        PreferenceUtil.put(IfengNewsApp.getInstance(), "subscription_changed", true);

        StatisticUtil.StatisticRecordAction action = isFollowed ? StatisticUtil.StatisticRecordAction.unbtnset :
                StatisticUtil.StatisticRecordAction.btnset;

        // Records the action with the statistic id and ref. The action enum is turned into a
        // string before it is passed to addType.
        ActionStatistic.newActionStatistic()
                .addId(statisticId)
                .addType(action.toString())
                .addPty(ref)
                .builder()
                .runStatistics();

        // Same local broadcast as the bindFollowView click path, so follow counts refresh
        // whichever entry point was used.
        Intent intent = new Intent("android.intent.action.UPDATE_FOLLOWNUM");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 更新双 icon 的订阅状态
     */
    public static void updateFollowIcons(String followId, ImageView imgViewTop, ImageView imgViewBottom) {
        // Only the follow id is required. Both views are set from one isFollowed check, so a top
        // and a bottom icon can never disagree.
        if (TextUtils.isEmpty(followId)) {
            return;
        }
        boolean isFollowed = isFollowed(followId);
        if (isFollowed) {
            // 已关注状态
            if (imgViewTop != null) {
                imgViewTop.setImageResource(R.drawable.iv_followed_top);
            }
            if (imgViewBottom != null) {
                imgViewBottom.setImageResource(R.drawable.iv_followed_bottom);
            }
        } else {
            // 未关注状态
            if (imgViewTop != null) {
                imgViewTop.setImageResource(R.drawable.iv_follow_top);
            }
            if (imgViewBottom != null) {
                imgViewBottom.setImageResource(R.drawable.iv_follow_bottom);
            }
        }
    }

    /**
     * 订阅（使用 SubParamsBean，不带提示）
     */
    public static void subscribe(SubParamsBean subParamsBean) {
        // Neither toast is shown. A null bean or an empty follow id only logs an error, and the
        // bean's callback is never called in that case.
        if (subParamsBean != null) {
            if (!TextUtils.isEmpty(subParamsBean.getFollowId())) {
                subscribeRequest(subParamsBean.getContext(), subParamsBean.getFollowId(), subParamsBean.getType(),
                        subParamsBean.getStatisticId(), subParamsBean.getCallback(), false, false);
            } else {
                AppLogger.error(logTag, "缺少参数followId");
            }
        } else {
            AppLogger.error(logTag, "参数不能为空！！！");
        }
    }

    /**
     * 订阅（使用 SubParamsBean，带 Toast 提示）
     */
    public static void subscribeWithToast(SubParamsBean subParamsBean) {
        // Same checks as subscribe, but on success the plain "关注成功" toast is shown.
        if (subParamsBean != null) {
            if (!TextUtils.isEmpty(subParamsBean.getFollowId())) {
                subscribeRequest(subParamsBean.getContext(), subParamsBean.getFollowId(), subParamsBean.getType(),
                        subParamsBean.getStatisticId(), subParamsBean.getCallback(), false, true);
            } else {
                AppLogger.error(logTag, "缺少参数followId");
            }
        } else {
            AppLogger.error(logTag, "参数不能为空！！！");
        }
    }

    /**
     * 订阅（带顶部提示）
     */
    public static void subscribeWithCallback(Context context, String followId, String type,
                                             String statisticId, SubscribeCallback callback) {
        // No checks here. subscribeRequest still checks login first, and then reports an empty
        // follow id through callback.onFail.
        subscribeRequest(context, followId, type, statisticId, callback, true, false);
    }

    /**
     * 订阅核心逻辑
     */
    private static void subscribeRequest(final Context context, final String followId, final String type,
                                         final String cacheId, final SubscribeCallback callback,
                                         final boolean showTopToast, final boolean showSimpleToast) {
        // The login check runs before anything else. When LoginGuard.requireLogin returns false,
        // the method returns without calling the callback, so the caller hears nothing. The
        // statistic id is passed to it as cacheId.
        if (!LoginGuard.requireLogin(context, cacheId)) {
            return;
        }
        // An empty id fails at once, through the callback, without touching the pending set.
        if (TextUtils.isEmpty(followId)) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }

        // 防重复请求
        if (pendingFollowIds.contains(followId)) {
            // A repeat request for an id already in flight is dropped without calling its
            // callback. The id stays blocked until loadComplete or loadFail removes it.
            // unsubscribe uses the same set, so a follow and a cancel for one id can never
            // overlap.
            return;
        }
        // Added before the task starts. Both listener outcomes remove it, and the success path
        // does so before it calls the callback.
        pendingFollowIds.add(followId);

        // The follow id is put into the subscribeAddUrl pattern with String.format, and
        // UrlBuilder.build then finishes the URL.
        String link = UrlBuilder.build(String.format(AppConfig.subscribeAddUrl, followId));
        // Created with the follow flag set to true, but added to localFollowList only in
        // loadComplete.
        final LocalFollowBean localFollow = new LocalFollowBean(followId, true);

        BeanLoadTask subTask = new BeanLoadTask<>(link, new BeanLoadListener<AddOrCancelSubscription>() {
            @Override
            public void postExecut(BeanLoadTask<?, ?, AddOrCancelSubscription> beanLoadTask) {
                // Clears the result when the parsed code is anything but 200. For example, a body
                // with code 500 leaves getResult() null after this step.
                AddOrCancelSubscription subBean = beanLoadTask.getResult();
                if (subBean != null && subBean.getCode() != 200) {
                    beanLoadTask.setResult(null);
                }
            }

            @Override
            public void loadComplete(BeanLoadTask<?, ?, AddOrCancelSubscription> beanLoadTask) {
                // Cleared before the callback, so a follow or cancel for the same id started from
                // inside onSuccess is not dropped as a repeat.
                pendingFollowIds.remove(followId);
                // Appended without checking for an entry that already exists, so one id can appear
                // more than once. isFollowed stops at the first entry that matches and has its
                // follow flag set.
                AppConfig.localFollowList.add(localFollow);
                PreferenceUtil.put(IfengNewsApp.getInstance(), "subscription_changed", true);

                if (callback != null) {
                    callback.onSuccess();
                }
                // The credit call runs only for the types normal, source, weMedia and vampire.
                // This is four of the six types that isFollowType accepts; user and zhibo are left
                // out.
                if (TextUtils.equals("normal", type) || TextUtils.equals("source", type) ||
                        TextUtils.equals("weMedia", type) || TextUtils.equals("vampire", type)) {
                    UserCreditManager.sendViewTime(context, 14, followId);
                }

                // The top toast wins when both flags are true. Tapping it opens the "mysubscribe"
                // page with a "weMedia" bundle entry holding getStatisticType(type).
                if (showTopToast) {
                    TopToastHelper.showStoreControlTitle(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Instrumentation hooks placed around the click body; the routing work
                            // happens between onClickEventEnter and onClickEventExit.
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            Extension extension = new Extension();
                            extension.setType("mysubscribe");
                            Bundle bundle = new Bundle();
                            bundle.putString("weMedia", getStatisticType(type));
                            LinkRouter.openWithBundle(context, extension, 1, null, bundle);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else if (showSimpleToast) {
                    ToastUtil.with(context).show("关注成功");
                }

                // Sent after the callback and the toast, for every successful follow whatever the
                // toast flags are.
                FollowBroadcastUtils.sendFollowBroadcast(followId);
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, AddOrCancelSubscription> beanLoadTask) {
                // The list is left unchanged. The "关注失败" toast is always shown on the application
                // context, whatever the toast flags are.
                pendingFollowIds.remove(followId);
                if (callback != null) {
                    callback.onFail();
                }
                ToastUtil.with(IfengNewsApp.getInstance()).show("关注失败");
            }
        }, AddOrCancelSubscription.class, ResponseParsers.createAddOrCancelSubscriptionParser(), 257, false);
        IfengNewsApp.getBeanLoader().startLoading(subTask);
    }

    /**
     * Maps a subscribe type to the value put in the "weMedia" bundle entry.
     * "subscribe_solo_column" and "subscribe_24_hours" give "column", "subscribe_hotspot" gives
     * "hotspot", "topic3" gives "topic", and null, empty or any other value gives "author".
     */
    private static String getStatisticType(String type) {
        if (TextUtils.isEmpty(type)){
            return "author";
        }
        switch (type) {
            case "subscribe_solo_column":
            case "subscribe_24_hours":
                return "column";
            case "subscribe_hotspot":
                return "hotspot";
            case "topic3":
                return "topic";
            default:
                return "author";
        }
    }

    /**
     * 取消订阅（不带提示）
     */
    public static void unsubscribe(final String followId, final SubscribeCallback callback) {
        // Cancels with no success toast; the failure toast in loadFail is still shown.
        unsubscribe(followId, callback, false);
    }

    /**
     * 取消订阅核心逻辑
     */
    public static void unsubscribe(final String followId, final SubscribeCallback callback, final boolean showToast) {
        // An empty id reports failure at once through the callback, and no request is made.
        if (TextUtils.isEmpty(followId)) {
            callback.onFail();
            return;
        }

        // 防重复请求
        if (pendingFollowIds.contains(followId)) {
            // Same repeat guard as subscribeRequest, keyed by the raw follow id in the shared
            // pendingFollowIds set.
            return;
        }
        pendingFollowIds.add(followId);

        // Same construction as the follow URL, but using the subscribeCancelUrl pattern.
        String link = UrlBuilder.build(String.format(AppConfig.subscribeCancelUrl, followId));

        BeanLoadTask subTask = new BeanLoadTask<>(link, new BeanLoadListener<AddOrCancelSubscription>() {
            @Override
            public void postExecut(BeanLoadTask<?, ?, AddOrCancelSubscription> beanLoadTask) {
                // Same filter as for follow: any code other than 200 leaves a null result.
                AddOrCancelSubscription subBean = beanLoadTask.getResult();
                if (subBean != null && subBean.getCode() != 200) {
                    beanLoadTask.setResult(null);
                }
            }

            @Override
            public void loadComplete(BeanLoadTask<?, ?, AddOrCancelSubscription> beanLoadTask) {
                pendingFollowIds.remove(followId);
                // Removes only one match, preferring an exact one. When nothing matches, remove(null) leaves
                // the list unchanged.
                LocalFollowBean localFollow = findLocalFollow(followId);
                AppConfig.localFollowList.remove(localFollow);
                // Marks the local follows as changed, so the next syncFollowsFromServer uses
                // request type 257.
                PreferenceUtil.put(IfengNewsApp.getInstance(), "subscription_changed", true);

                if (callback != null) {
                    callback.onSuccess();
                }
                // showToast controls only the success toast.
                if (showToast) {
                    ToastUtil.with(IfengNewsApp.getInstance()).show("已取消关注");
                }

                // Sent after the callback, so receivers see a list that no longer holds the
                // removed entry.
                FollowBroadcastUtils.sendCancelFollowBroadcast(followId);
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, AddOrCancelSubscription> beanLoadTask) {
                // On failure the list keeps its entry, so isFollowed still returns true for this
                // id.
                pendingFollowIds.remove(followId);
                if (callback != null) {
                    callback.onFail();
                }
                ToastUtil.with(IfengNewsApp.getInstance()).show("取消关注失败");
            }
        }, AddOrCancelSubscription.class, ResponseParsers.createAddOrCancelSubscriptionParser(), 257);
        IfengNewsApp.getBeanLoader().startLoading(subTask);
    }

    /**
     * 检查是否已订阅
     */
    public static boolean isFollowed(String followId) {
        // Needs an exact id match whose follow flag is true. An entry ("12", false) gives false,
        // and so do an empty id or an empty list. This is a linear scan in list order.
        if (!TextUtils.isEmpty(followId) && AppConfig.localFollowList.size() > 0) {
            for (LocalFollowBean bean : AppConfig.localFollowList) {
                if (TextUtils.equals(followId, bean.getFollowId()) && bean.isFollow()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 查找本地订阅项
     */
    private static LocalFollowBean findLocalFollow(String followId) {
        // An empty id gives null, which the unsubscribe path passes to remove.
        if (TextUtils.isEmpty(followId)) {
            return null;
        }
        // The first pass returns the first exact match in list order, before any looser matching
        // is tried.
        for (LocalFollowBean bean : AppConfig.localFollowList) {
            if (followId.equals(bean.getFollowId())) {
                return bean;
            }
        }
        for (int i = 0; i < AppConfig.localFollowList.size(); i++) {
            String idInLocal = AppConfig.localFollowList.get(i).getFollowId();
            // An exact match anywhere in the list wins. Otherwise this matches when the stored id
            // is a substring of followId, so followId "ab12" matches a stored "12" when no "ab12"
            // is stored. This is looser than isFollowed, which needs an exact match, and only the
            // first such match in list order is returned.
            if (idInLocal.equals(followId) || followId.contains(idInLocal)) {
                return AppConfig.localFollowList.get(i);
            }
        }
        return null;
    }

    /**
     * 同步服务器订阅
     */
    public static void syncFollowsFromServer(Context context, SubscribeCallback callback) {
        // The request type is 257 while "subscription_changed" is true, and the preference
        // defaults to true when it has never been set; otherwise it is 258.
        String link = UrlBuilder.build(AppConfig.subscribeQueryUrl);
        int requestType = PreferenceUtil.getBoolean(context, "subscription_changed", true) ?
                257 : 258;

        BeanLoadTask subQueryUnitTask = new BeanLoadTask<>(link, new BeanLoadListener<SubQueryUnit>() {
            @Override
            public void postExecut(BeanLoadTask<?, ?, SubQueryUnit> beanLoadTask) {
                SubQueryUnit subQueryUnit = beanLoadTask.getResult();
                // A result whose data or list is null or empty is cleared. If loadComplete then
                // runs with that null result, the instanceof check below skips the replacement, so
                // an empty server answer never wipes the local list.
                if (subQueryUnit != null && subQueryUnit instanceof SubQueryUnit &&
                        (subQueryUnit.getData() == null || subQueryUnit.getData().getList() == null ||
                                subQueryUnit.getData().getList().isEmpty())) {
                    beanLoadTask.setResult(null);
                }
            }

            @Override
            public void loadComplete(BeanLoadTask<?, ?, SubQueryUnit> beanLoadTask) {
                SubQueryUnit subQueryUnit = null;
                // instanceof is false for null, so a cleared result skips both the clear and the
                // refill.
                if (beanLoadTask.getResult() instanceof SubQueryUnit) {
                    subQueryUnit = beanLoadTask.getResult();
                    // The whole list is replaced, not merged. Local entries that are missing from
                    // the server answer are dropped.
                    AppConfig.localFollowList.clear();
                    for (LocalFollowBean it : subQueryUnit.getData().getList()) {
                        // Every server entry counts as followed. An update_time of 0 or below
                        // becomes the current time in milliseconds, so an entry arriving with 0
                        // gets the moment of the sync.
                        it.setFollow(true);
                        if (it.getUpdate_time() <= 0) {
                            it.setUpdate_time(System.currentTimeMillis());
                        }
                        AppConfig.localFollowList.add(it);
                    }
                    // Reset only after a real replacement, so the next sync switches to request
                    // type 258 until a follow change sets the flag again.
                    PreferenceUtil.put(context, "subscription_changed", false);
                }

                // Called even when the result was cleared and the list was kept, so success here
                // does not mean the list was refreshed.
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, SubQueryUnit> beanLoadTask) {
                // The list and the change flag stay as they were, so the next sync again uses
                // request type 257.
                if (callback != null) {
                    callback.onFail();
                }
            }
        }, SubQueryUnit.class, ResponseParsers.createSubQueryParser(), requestType);
        IfengNewsApp.getBeanLoader().startLoading(subQueryUnitTask);
    }

    /**
     * 请求本地订阅接口，成功后重新同步服务器订阅
     */
    public static void uploadLocalFollows() {
        // Does nothing when no local subscription URL is configured.
        if (TextUtils.isEmpty(AppConfig.localSubscriptionUrl)) {
            return;
        }
        // Set before the request, so the follow-up sync, and any other sync started meanwhile,
        // uses request type 257.
        PreferenceUtil.put(IfengNewsApp.getInstance(), "subscription_changed", true);

        String link = UrlBuilder.build(AppConfig.localSubscriptionUrl.toString());
        BeanLoadTask subQueryUnitTask = new BeanLoadTask<>(link, new BeanLoadListener<BaseBean>() {
            @Override
            public void postExecut(BeanLoadTask<?, ?, BaseBean> beanLoadTask) {
            }

            @Override
            public void loadComplete(BeanLoadTask<?, ?, BaseBean> beanLoadTask) {
                // Only a code of 200 starts the sync, with a null callback. Any other code or a
                // failure leaves the list as it is and the flag true.
                if (beanLoadTask.getResult() != null && beanLoadTask.getResult().code == 200) {
                    syncFollowsFromServer(IfengNewsApp.getInstance(), null);
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, BaseBean> beanLoadTask) {
            }
        }, BaseBean.class, ResponseParsers.createBaseBeanParser(), 259);
        IfengNewsApp.getBeanLoader().startLoading(subQueryUnitTask);
    }

    /**
     * 判断是否为关注类型
     */
    public static boolean isFollowType(String type) {
        // Accepts six types: normal, weMedia, source, vampire, user and zhibo. Any other value,
        // including null, gives false.
        return TextUtils.equals("normal", type) ||
                TextUtils.equals("weMedia", type) ||
                TextUtils.equals("source", type) ||
                TextUtils.equals("vampire", type)||
                TextUtils.equals("user", type)||
                TextUtils.equals("zhibo", type);
    }

    /**
     * 订阅内容页面
     *
     * @param context 传进来的activity
     * @param s       数据部分
     */
    public static void openSubscriptionItem(Context context, SubscriptBean s, int position, SubscribeItemListener
            subscribeItemListener){
        // Chooses a target page from s.getType(); a null type falls through to the final else
        // because every comparison calls equals on the literal. Several branches set a ref on
        // s.getLink()'s own page statistic bean, which changes the item's Extension in place.
        String type = s.getType();
        // A topic item routes with its own link and passes its follow URL.
        if ("topic3".equals(type)) {
            Extension extension = s.getLink();
            extension.getPageStatisticBean().setRef(s.getPageRef());
            Bundle bundle = new Bundle();
            bundle.putString("extra.com.ifeng.news2.url", s.getFollow_url());
            LinkRouter.openWithBundle(context, extension, 1, null, bundle);
        } else if ("source".equals(type)) {
            Extension   extension = new Extension();
            extension.setType("source");
            extension.getPageStatisticBean().setRef(s.getPageRef());
            Bundle bundle = new Bundle();
            bundle.putString("ifeng.we.media.type", s.getType());
            bundle.putString("ifeng.we.media.cid", s.getId());
            bundle.putString("ifeng.we.media.name", s.getName());
            LinkRouter.openWithBundle(context, extension, 1, null, bundle);
        } else if ("phtvmedia".equals(type)) {
            Extension   extension = new Extension();
            extension.setType("phtvmedia");
            extension.getPageStatisticBean().setRef(s.getPageRef());
            Bundle bundle = new Bundle();
            bundle.putString("ifeng.we.media.type", s.getType());
            bundle.putString("ifeng.we.media.cid", s.getId());
            bundle.putString("ifeng.we.media.name", s.getName());
            LinkRouter.openWithBundle(context, extension, 1, null, bundle);
        } else if ("weMedia".equals(type)) {
            Extension   extension = new Extension();
            extension.setType("weMedia");
            extension.getPageStatisticBean().setRef(s.getPageRef());
            // rnum is the 1-based position as a string, so position 0 gives "1".
            extension.getPageStatisticBean().setRnum(position + 1 + "");
            Bundle bundle = new Bundle();
            bundle.putString("ifeng.we.media.type", s.getType());
            bundle.putString("ifeng.we.media.cid", s.getId());
            bundle.putString("ifeng.we.media.name", s.getName());
            bundle.putString("ifeng.we.media.desc", s.getDesc());
            bundle.putString("ifeng.we.media.page_from", "");
            LinkRouter.openWithBundle(context, extension, 1, null, bundle);

        }  else if ("zhibo".equals(type)) {
            // Opens the follow URL as a plain web page with the toolbar hidden and not marked as
            // an ad. No ref is set.
            Extension   extension = new Extension();
            extension.setType("web");
            Bundle bundle = new Bundle();
            bundle.putString("URL", s.getFollow_url());
            bundle.putBoolean("is_show_toolbar", false);
            bundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
            LinkRouter.openWithBundle(context, extension, 1, null, bundle);
        } else if ("solo".equals(type) || "column".equals(type)) {
            Extension   extension = s.getLink();
            extension.getPageStatisticBean().setRef(s.getPageRef());
            Bundle bundle = new Bundle();
            bundle.putString("extra.com.ifeng.news2.url", s.getFollow_url());
            LinkRouter.openWithBundle(context, extension, 1,null, bundle);
        } else if ("gregnewslist".equals(type)) {
            Extension extension = s.getLink();
            extension.getPageStatisticBean().setRef(s.getPageRef());
            Bundle bundle = new Bundle();
            bundle.putString("extra.com.ifeng.news2.url", s.getFollow_url());
            LinkRouter.openWithBundle(context, extension, 1,null, bundle);
        } else if ("hotspot".equals(type)) {
            // With no listener, a hotspot always opens, using the link's own URL rather than the
            // follow URL. With a listener, only status 1 opens; any other status asks for
            // confirmation and then unsubscribes.
            if (subscribeItemListener == null) {
                Extension extension = s.getLink();
                extension.getPageStatisticBean().setRef(s.getPageRef());
                Bundle bundle = new Bundle();
                bundle.putString("extra.com.ifeng.news2.url", extension.getUrl());
                LinkRouter.openWithBundle(context, extension, 1, null, bundle);
            } else {
                if (s.getStatus() == 1) {
                    Extension extension = s.getLink();
                    extension.getPageStatisticBean().setRef(s.getPageRef());
                    Bundle bundle = new Bundle();
                    bundle.putString("extra.com.ifeng.news2.url", extension.getUrl());
                    LinkRouter.openWithBundle(context, extension, 1, null, bundle);
                } else {
                    DialogUtil.showDialogSafely(DialogBuilder.with(context)
                            .setLayout(R.layout.confirm_cancel_dialog_layout)
                            .setConfirmListener((dialog1, which) -> {
                                // Uses the two-argument unsubscribe, so no success toast is shown.
                                // The listener gets the type and follow id only after the server
                                // confirms.
                                unsubscribe(s.getFollowId(), new SubscribeCallback() {
                                    @Override
                                    public void onSuccess() {
                                        if (subscribeItemListener != null) {
                                            subscribeItemListener.onUnsubscribed(s.getType(), s.getFollowId());
                                        }
                                    }

                                    @Override
                                    public void onFail() {
                                    }
                                });
                            })
                            .build());
                }
            }
        } else if ("user".equals(type)) {
            // Opens the user page only when the id is non-empty, with the 1-based position as
            // rnum.
            String uid = s.getId();
            if (!TextUtils.isEmpty(uid)) {
                UserMainActivity.openUserMainWithRnum(context, uid, s.getPageRef(), position + 1);
            }
        } else if ("qualityReading".equals(type)) {
            // Changes the type of the item's own link to qualityReadingList before routing.
            Extension extension = s.getLink();
            extension.setType("qualityReadingList");
            extension.getPageStatisticBean().setRef(s.getPageRef());
            Bundle bundle = new Bundle();
            bundle.putString("extra.com.ifeng.news2.url", s.getFollow_url());
            LinkRouter.openWithBundle(context, extension, 1,null, bundle);
        } else {
            // Fallback for any other or null type: routes with the item's link unchanged and sets
            // no ref.
            Extension extension = s.getLink();
            Bundle bundle = new Bundle();
            bundle.putString("ifeng.we.media.type", s.getType());
            bundle.putString("ifeng.we.media.cid", s.getId());
            bundle.putString("ifeng.we.media.name", s.getName());
            LinkRouter.openWithBundle(context, extension, 1,null, bundle);
        }
    }

    /**
     * 批量订阅
     */
    public static void batchSubscribe(final Context context, final ArrayList<AddSubscribeBean> followIds, final
    BatchResultCallback callback) {
        // If two beans share a follow id, the map keeps only the last one. A null or empty input
        // calls onResult(null, followIds) at once and makes no request.
        final HashMap<String, AddSubscribeBean> followIdSet = indexByFollowId(followIds);
        if (followIdSet == null || followIdSet.isEmpty()) {
            if (callback != null) {
                callback.onResult(null, followIds);
            }
            return;
        }

        // The key comes from ArrayList.hashCode, which is built from the elements' hash codes, so
        // a second call with an equal list is dropped while the first is still in flight. The key
        // lives in the same set as single follow ids.
        final String cacheId = String.valueOf(followIds.hashCode());

        // 防重复请求
        if (pendingFollowIds.contains(cacheId)) {
            // A dropped repeat batch calls no callback.
            return;
        }
        pendingFollowIds.add(cacheId);

        String url = UrlBuilder.build(AppConfig.batchSubscribeUrl);
        Map<String, String> mapParams = new HashMap<>();
        Gson gson = new Gson();
        // The ids are taken from the original list, so order and duplicates are kept. For the ids
        // "a" and "b" the followlist parameter is the JSON array ["a","b"].
        ArrayList<String> followIdList = extractFollowIds(followIds);
        mapParams.put("followlist",
                !(gson instanceof Gson) ? gson.toJson(followIdList) : NBSGsonInstrumentation.toJson(gson, followIdList));

        BeanLoadTask task = new BeanLoadTask<>(url, new BeanLoadListener<SubscribeResultBean>() {
            @Override
            public void postExecut(BeanLoadTask<?, ?, SubscribeResultBean> task) {
                // Keeps the result only when the code is 200 and the success list is non-empty. A
                // response with only failures ends up with a null result.
                SubscribeResultBean subscribeResultBean = task.getResult();
                if (subscribeResultBean != null) {
                    SubscribeResultBean.DataBean data = subscribeResultBean.getData();
                    if (subscribeResultBean.getCode() != 200 || data == null || data.getSuccess() == null
                            || data.getSuccess().isEmpty()) {
                        task.setResult(null);
                    }
                }
            }

            @Override
            public void loadComplete(BeanLoadTask<?, ?, SubscribeResultBean> task) {
                pendingFollowIds.remove(cacheId);

                SubscribeResultBean.DataBean data = task.getResult().getData();
                // Maps each success id back to its request bean. An id the request never contained
                // is skipped.
                ArrayList<AddSubscribeBean> subscribedList = pickSubscribed(data.getSuccess(), followIdSet);

                if (subscribedList != null && !subscribedList.isEmpty()) {
                    for (AddSubscribeBean bean : subscribedList) {
                        String followId = bean.getFollowId();
                        String type = bean.getType();
                        // Each success id is appended with its follow flag set to true. The same
                        // four types as single follow earn credit, and every id gets its own
                        // follow broadcast.
                        LocalFollowBean localFollowBean = new LocalFollowBean(followId, true);
                        AppConfig.localFollowList.add(localFollowBean);

                        if (TextUtils.equals("normal", type) || TextUtils.equals("source", type) ||
                                TextUtils.equals("weMedia", type) || TextUtils.equals("vampire", type)) {
                            UserCreditManager.sendViewTime(context, 14, followId);
                        }
                        FollowBroadcastUtils.sendFollowBroadcast(followId);
                    }

                    // 标记订阅内容发生变化
                    PreferenceUtil.put(IfengNewsApp.getInstance(), "subscription_changed", true);
                }

                // Failures are mapped the same way; an empty fail list gives null. For example, a
                // request for a, b and c with success [a, c] and fail [b] gives onResult([a, c],
                // [b]).
                if (callback != null) {
                    callback.onResult(subscribedList, pickSubscribed(data.getFail(), followIdSet));
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, SubscribeResultBean> task) {
                // Every requested bean is reported as failed, and the key is removed only after
                // the callback returns.
                if (callback != null) {
                    callback.onResult(null, followIds);
                }
                pendingFollowIds.remove(cacheId);
            }
        }, SubscribeResultBean.class, ResponseParsers.createSubscribeResultParser(), 257, false);
        // setParams attaches the followlist map, and its return value is the task that gets
        // started.
        IfengNewsApp.getBeanLoader().startLoading(task.setParams(mapParams));
    }

    /**
     * 从订阅结果中筛选
     */
    private static ArrayList<AddSubscribeBean> pickSubscribed(List<String> followIds, HashMap<String, AddSubscribeBean> followIdSet) {
        // Returns null when either input is null or empty. Otherwise it keeps the order of the
        // response ids and skips any id missing from the index.
        if (followIds == null || followIds.isEmpty() || followIdSet == null || followIdSet.isEmpty()) {
            return null;
        }
        ArrayList<AddSubscribeBean> result = new ArrayList<>();
        for (String followId : followIds) {
            AddSubscribeBean addSubscribeBean = followIdSet.get(followId);
            if (addSubscribeBean != null) {
                result.add(addSubscribeBean);
            }
        }
        return result;
    }

    /**
     * 按 followId 建立索引
     */
    private static HashMap<String, AddSubscribeBean> indexByFollowId(ArrayList<AddSubscribeBean> subscribeBeans) {
        // Null or empty input gives null, which batchSubscribe treats as "nothing to subscribe".
        if (subscribeBeans == null || subscribeBeans.isEmpty()) {
            return null;
        }
        HashMap<String, AddSubscribeBean> set = new HashMap<>();
        for (AddSubscribeBean bean : subscribeBeans) {
            set.put(bean.getFollowId(), bean);
        }
        return set;
    }

    /**
     * Keeps input order and duplicates, unlike indexByFollowId, which collapses duplicate ids.
     */
    private static ArrayList<String> extractFollowIds(ArrayList<AddSubscribeBean> subscribeBeans) {
        if (subscribeBeans == null || subscribeBeans.isEmpty()) {
            return null;
        }
        ArrayList<String> ids = new ArrayList<>();
        for (AddSubscribeBean bean : subscribeBeans) {
            ids.add(bean.getFollowId());
        }
        return ids;
    }

    /**
     * 切换音频订阅状态
     * 
     * @param context    上下文
     * @param audioId    音频/专辑ID
     * @param isFollow   当前是否已订阅，true表示当前已订阅需要取消，false表示当前未订阅需要订阅
     * @param callback   操作结果回调
     */
    public static void toggleAudioSubscribe(final Context context, String audioId, boolean isFollow, final SubscribeCallback callback) {
        // A logged-out user gets the "login_dialog" route and the callback is not called. The
        // statistic is recorded before the request, whatever its outcome. For audioId "9" with
        // isFollow false the request is the audio URL plus "?aid=9&subs=1". Neither
        // localFollowList nor pendingFollowIds is touched.
        if (UserAccountPrefs.getInstance().isLoggedIn()) {
            String getUrl = AppConfig.audioSubscribeUrl + "?aid=" + audioId;
            if (isFollow) {
                getUrl += "&subs=0";
                ActionStatistic.newActionStatistic()
                        .addType(StatisticUtil.StatisticRecordAction.audiounsub)
                        .addId(audioId)
                        .start();
            } else {
                getUrl += "&subs=1";
                ActionStatistic.newActionStatistic()
                        .addType(StatisticUtil.StatisticRecordAction.audiosub)
                        .addId(audioId)
                        .start();
            }

            BeanLoadTask news = new BeanLoadTask<>(UrlBuilder.build(getUrl),
                    new BeanLoadListener<AudioSubscribeResultBean>() {
                        @Override
                        public void postExecut(BeanLoadTask<?, ?, AudioSubscribeResultBean> beanLoadTask) {
                        }

                        @Override
                        public void loadComplete(BeanLoadTask<?, ?, AudioSubscribeResultBean> beanLoadTask) {
                            // Success here means code 0, not 200 as in the follow requests. The
                            // server's data text is shown as a toast in both cases.
                            if (beanLoadTask != null) {
                                if (beanLoadTask.getResult().getCode() != 0) {
                                    callback.onFail();
                                } else {
                                    callback.onSuccess();
                                }
                                ToastUtil.with(context).showMessage(
                                        beanLoadTask.getResult().getData());
                            } else {
                                callback.onFail();
                            }
                        }

                        @Override
                        public void loadFail(BeanLoadTask<?, ?, AudioSubscribeResultBean> beanLoadTask) {
                            // Shows a retry toast before reporting the failure to the callback.
                            ToastUtil.with(context).showMessage("操作失败，请重试");
                            callback.onFail();
                        }
                    }, AudioSubscribeResultBean.class, ResponseParsers.createAudioSubscribeResultParser(), 257, false);
            IfengNewsApp.getBeanLoader().startLoading(news);
        } else {
            Extension extension = new Extension();
            extension.setType("login_dialog");
            LinkRouter.open(context, extension);
        }
    }

    // ==================== 回调接口 ====================

    /**
     * 单个订阅操作回调
     */
    public interface SubscribeCallback {
        /**
         * Called after the local list has been updated, so isFollowed inside it already reflects
         * the new state.
         */
        void onSuccess();

        /**
         * Many callers write the failure under the name onFailure; a failure reaches either.
         */
        default void onFail() {
            onFailure();
        }

        /**
         * Does nothing by default, so an implementation that overrides neither failure method
         * ignores failures. Overriding onFail means onFailure is no longer reached.
         */
        default void onFailure() {
        }
    }

    /**
     * 批量订阅结果回调
     */
    public interface BatchResultCallback {
        /**
         * The first list holds the beans that succeeded and the second those that failed; either
         * may be null, as batchSubscribe's empty and failure paths show.
         */
        void onResult(final ArrayList<AddSubscribeBean> addSubscribeBeans, final
        ArrayList<AddSubscribeBean> faileArr);
    }

    // 空实现
    public static void updateFollowIcon(ImageView imgView, boolean isFollowed) {
    }
    
    /**
     * Leaves the view unchanged for every argument; the icons are set by updateFollowIcons and
     * updateFollowIconForState.
     */
    public static void updateFollowIconStyled(ImageView imgView, boolean isFollowed, boolean isTopic) {
    }
}
