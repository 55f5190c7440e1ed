/*
 * Hosts a Flutter screen that shows the user's reading history and push history. It answers Dart's
 * method-channel calls with JSON built from the local reading-history database or from a paged
 * network request. provideFlutterEngine creates and stores the engine, and the channel handler is
 * attached to that engine on the first resume. Database reads and deletions run through a
 * lifecycle-bound worker helper, which hands a JSON string back to the channel result; each
 * deletion first passes a confirm dialog. Page statistics are sent on creation and on each tab
 * switch, and pageRef carries the previous page id forward as the next referrer.
 */
package com.tortemex.news2.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.tortemex.news2.DeleteCollectionResultBean;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.FlutterItemBean;
import com.tortemex.news2.bean.PushHistoryBean;
import com.tortemex.news2.bean.ReadHistoryPushHistoryFlutterBean;
import com.tortemex.news2.bean.ReadingHist;
import com.tortemex.news2.bean.ShortVideoBeanForReadHistory;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.PhVideoUnit;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFlutterFragmentActivity;
import com.jaltavia.loader.Request;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import unnamed.AppConfig;
import unnamed.DateUtil;
import unnamed.DeviceUtil;
import unnamed.DialogHelper;
import unnamed.DialogUtil;
import unnamed.FontSizeUtil;
import unnamed.GsonHelper;
import unnamed.JsonUtil;
import unnamed.LinkRouter;
import unnamed.ReadHistoryCallback;
import unnamed.ReadingHistoryDbManager;
import unnamed.ResponseParsers;
import unnamed.ThemeUtil;
import unnamed.UrlBuilder;
import unnamed.WorkThreadHelper;
import unnamed.ValueConsumer;
import unnamed.BeanLoadTask;
import unnamed.BeanLoadListener;
import unnamed.AppLogger;
import unnamed.CacheItemState;

/**
 * The lifecycle overrides near the end wrap their super calls in instrumentation begin/end calls,
 * as onCreate and onResume do.
 */
@NBSInstrumented
public class ReadHistoryAndPushHistoryActivity extends BaseFlutterFragmentActivity {

    /**
     * Tag for every verbose log written by this activity, including the static replyWithJson.
     */
    public static final String TAG = "ReadHistoryAndPushHistoryActivity";

    /**
     * Statistic bean passed in by the launching intent; only its ref is read, once, in onCreate.
     */
    private PageStatisticBean pageStatisticBean;
    /**
     * Referrer for the next page statistic. It starts as the intent's ref, or null when there is
     * no bean, and is replaced by each id that reportPageStatistic sends.
     */
    private String pageRef;

    /**
     * Null until the first onResume, so its null check doubles as the "handler already registered"
     * flag.
     */
    private MethodChannel methodChannel;

    /**
     * Set by provideFlutterEngine; initSwipeDismiss reads its Dart executor to build the channel.
     */
    private FlutterEngine flutterEngine;

    /**
     * Records the tab that Dart last reported through tab_history_statistic.
     */
    private boolean isPushTab = false;

    /**
     * Created with the activity, which is constructed on the main thread, so posted work runs on
     * the main looper.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The extra may be absent; then pageRef stays null and the first statistic has no
        // referrer.
        pageStatisticBean = (PageStatisticBean) getIntent().getSerializableExtra("action.com.ifeng.new2.page.statistic.bean");
        if (pageStatisticBean != null) {
            pageRef = pageStatisticBean.getRef();
        }
        // The screen opens on the reading-history tab, so the first statistic uses the non-push
        // id.
        reportPageStatistic(false);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Registers the one handler for every Dart call on this channel. The delete and data-fetch
     * cases answer through result, possibly later from a dialog or worker. The back, open-page,
     * edit-statistic, tab-statistic and top-news cases return no value. Unknown method names get
     * notImplemented.
     */
    private void initSwipeDismiss() {
        methodChannel = new MethodChannel(flutterEngine.getDartExecutor(), "method_channel_read_history_and_push_history");
        methodChannel.setMethodCallHandler((call, result) -> {
            switch (call.method) {
                case "read_history_and_push_history_back_page":
                    finish();
                    // Plays a slide-out-to-the-right animation after finish, matching a back
                    // gesture.
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    break;
                case "get_read_history_data":
                    handleReadHistory(result);
                    break;
                case "get_page_night_mode":
                    result.success(ThemeUtil.getPageNightMode());
                    break;
                case "read_history_and_push_history_open_page":
                    AppLogger.verbose(TAG, "user_collection_open_page");
                    AppLogger.verbose(TAG, "flutter arg:" + call.argument("json_data"));
                    // Dart sends the tapped item as JSON. openReadHistoryItem ignores a null parse
                    // result.
                    String itemJson = call.argument("json_data");
                    GsonHelper gsonHelper = new GsonHelper();
                    FlutterItemBean itemBean = NBSGsonInstrumentation.fromJson(gsonHelper, itemJson, FlutterItemBean.class);
                    openReadHistoryItem(itemBean);
                    break;
                case "delete_read_history":
                    String selectedIds = call.argument("docIds");
                    // Dart joins the ids with commas, so "a,b" becomes [a, b]. A null or empty
                    // string gives an empty list, which confirmDeleteSelected answers as success
                    // without database work.
                    confirmDeleteSelected(this, selectedIds == null || selectedIds.isEmpty() ? new ArrayList<>() : Arrays.asList(selectedIds.split(",")), result);
                    break;
                case "delete_all_read_history":
                    confirmDeleteAll(this, result);
                    break;
                case "get_push_history_data":
                    AppLogger.verbose(TAG, "get_push_history_data");
                    // Dart must send pageNum as an int, because the argument is unboxed straight
                    // into a primitive.
                    int pageNum = call.argument("pageNum");
                    // The callback turns whatever bean the loader path produces into JSON and
                    // answers this call with it. The failure paths produce an empty list rather
                    // than no reply.
                    ReadHistoryCallback readHistoryCallback = readHistoryPushHistoryFlutterBean -> {
                        String readPushHistoryBeanJson = JsonUtil.toJson(readHistoryPushHistoryFlutterBean);
                        AppLogger.verbose(TAG, "readPushHistoryBeanJson:" + readPushHistoryBeanJson);
                        result.success(readPushHistoryBeanJson);
                    };
                    loadPushHistory(pageNum, readHistoryCallback);
                    break;
                case "get_font_scale":
                    result.success(FontSizeUtil.getFlutterFontScale(this));
                    break;
                case "read_history_click_edit_statistic":
                    // Only a true isEdit records an edit click; leaving edit mode sends nothing.
                    boolean isEdit = (boolean) call.argument("isEdit");
                    if (isEdit) {
                        ActionStatistic.newActionStatistic().addType("readhistory_edit").start();
                    }
                    break;
                case "tab_history_statistic":
                    // The flag is both stored and used to pick the statistic id, so pageRef moves
                    // to the newly shown tab.
                    boolean statisticIsPushTab = (boolean) call.argument("isPushTab");
                    isPushTab = statisticIsPushTab;
                    reportPageStatistic(statisticIsPushTab);
                    break;
                case "read_history_and_push_history_open_tou_tiao_page":
                    // Opens the main news tab, then closes this screen so back does not return
                    // here.
                    openTouTiaoPage();
                    finish();
                    break;
                default:
                    result.notImplemented();
            }
        });
    }

    /**
     * The result is annotated non-null but still checked, so a null returns without logging or
     * scheduling work.
     */
    private void handleReadHistory(@NonNull MethodChannel.Result result) {
        if (result == null) {
            return;
        }

        AppLogger.verbose(TAG, "get_read_history_data");
        // loadReadHistoryData runs on a worker thread. The JSON it passes to its consumer is then
        // sent to Dart through replyWithJson.
        WorkThreadHelper.INSTANCE.<String>doInWorkThread(this::loadReadHistoryData, json -> {
            replyWithJson(result, json);
        }, getLifecycle());
    }

    /**
     * Converts every stored record into a FlutterItemBean and serializes the list. cacheItemState
     * is checked before each record and again before delivery, so a task that is no longer active
     * stops early and never calls the consumer.
     */
    @WorkerThread
    private void loadReadHistoryData(@NonNull ValueConsumer consumer, @Nullable CacheItemState cacheItemState) {
        List<ReadingHist> readingHistories = queryReadingHistory();
        List<FlutterItemBean> flutterItemBeans = new ArrayList<>();
        for (int index = 0; index < readingHistories.size(); index += 1) {
            if (cacheItemState != null && !cacheItemState.isActive()) {
                return;
            }

            ReadingHist readingHist = readingHistories.get(index);
            FlutterItemBean flutterItemBean = new FlutterItemBean();
            // The device id goes to the item's id and the user id goes to its guid, which is the
            // field layout Dart receives.
            flutterItemBean.setId(readingHist.getDeviceId());
            String readingHistTime = readingHist.getReadingTime();
            // Cuts the text after the last dot, so "12:30:45.120" becomes "12:30:45". A time with
            // no dot, or no time, becomes empty, and ctime is then set only if DateUtil.parse
            // still yields a date.
            if (readingHistTime != null && readingHistTime.contains(".")) {
                readingHistTime = readingHistTime.substring(0, readingHistTime.lastIndexOf("."));
            } else {
                readingHistTime = "";
            }
            Date dateTime = DateUtil.parse(readingHistTime, DateUtil.DATE_PATTERN);
            if (dateTime != null) {
                // Converts milliseconds to whole seconds, so 5,750 ms gives 5.
                flutterItemBean.setCtime((int) (dateTime.getTime() / 1000));
            }
            flutterItemBean.setDocid(readingHist.getArticleId());
            flutterItemBean.setGuid(readingHist.getUserId());
            flutterItemBean.setSource(readingHist.getSource());
            String slide_count = readingHist.getSlideCount();
            // A null slide count or video length defaults to "0". A non-numeric value makes
            // parseInt throw, because this path does not catch it.
            slide_count = slide_count != null ? readingHist.getSlideCount() : "0";
            flutterItemBean.setSlide_count(Integer.parseInt(slide_count));
            String video_length = readingHist.getVideoLength() != null ? readingHist.getVideoLength() : "0";
            flutterItemBean.setVideo_length(Integer.parseInt(video_length));
            flutterItemBean.setThumbnail(readingHist.getThumbnail());
            flutterItemBean.setTitle(readingHist.getmTitle());
            flutterItemBean.setType(readingHist.getType());
            flutterItemBean.setUrl(readingHist.getLinkedUrl());
            flutterItemBean.setCrowd_id(readingHist.getCrowdId());
            flutterItemBean.setQueryString(readingHist.getQueryString());
            flutterItemBeans.add(flutterItemBean);
        }

        ReadHistoryPushHistoryFlutterBean readHistoryBean = new ReadHistoryPushHistoryFlutterBean();
        readHistoryBean.setList(flutterItemBeans);
        // Checked once more after the loop, because the task can become inactive after the last
        // record is processed.
        if (cacheItemState != null && !cacheItemState.isActive()) {
            return;
        }

        consumer.accept(JsonUtil.toJson(readHistoryBean));
    }

    /**
     * Logs the full JSON and answers the pending Dart call with it.
     */
    private static void replyWithJson(@NonNull MethodChannel.Result result, @NonNull String json) {
        AppLogger.verbose(TAG, "readHistoryBeanJson:" + json);
        result.success(json);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Registers the channel handler only on the first resume; later resumes reuse it.
        if (methodChannel == null) {
            initSwipeDismiss();
        }
        // Posting sends event_resume after onResume returns, on every resume including the first.
        // methodChannel is already set by then.
        handler.post(this::notifyResume);
        // A static flag set outside this class triggers a single "back" page statistic. Clearing
        // it afterwards keeps later resumes from repeating it.
        if (StatisticUtil.fromReadHistory) {
            PageStatisticBean bean = new PageStatisticBean();
            bean.setId(StatisticUtil.StatisticPageType.noid.toString());
            bean.setRef("back");
            bean.setType(StatisticUtil.StatisticPageType.other.toString());
            PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();
            StatisticUtil.fromReadHistory = false;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void notifyResume() {
        methodChannel.invokeMethod("event_resume", null);
    }

    /**
     * Swipe-to-dismiss is off; leaving the screen goes through Dart's back_page call or the system
     * back key.
     */
    @Override
    public boolean isSwipeDismissEnabled() {
        return false;
    }

    @Override
    @Nullable
    public FlutterEngine provideFlutterEngine(@NonNull Context context) {
        // Each call builds a new engine, not a cached one, which matches getCachedEngineId
        // returning null.
        flutterEngine = new FlutterEngine(context);
        return flutterEngine;
    }

    @Nullable
    @Override
    public String getCachedEngineId() {
        return null;
    }

    @NonNull
    @Override
    public String getInitialRoute() {
        // The route name tells the Dart side which screen to build for this engine.
        return "read_history_and_push_history";
    }

    /**
     * Sends one page statistic, with the current pageRef as referrer, then makes its id the next
     * referrer. For example, opening with ref R sends push_readhis with ref R, and switching to
     * the push tab then sends push_history with ref push_readhis.
     */
    private void reportPageStatistic(boolean fromPushTab) {
        String statisticId = fromPushTab ? StatisticUtil.SpecialPageId.push_history.toString() : StatisticUtil.SpecialPageId.push_readhis.toString();
        PageStatisticBean statisticBean = new PageStatisticBean();
        statisticBean.setId(statisticId);
        statisticBean.setRef(pageRef);
        statisticBean.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(statisticBean).start();
        pageRef = statisticId;
    }

    @WorkerThread
    private List<ReadingHist> queryReadingHistory() {
        // Reads every stored record from the shared database manager; it runs on the worker thread
        // started by handleReadHistory.
        return ReadingHistoryDbManager.Companion.getInstance().getAllHistory();
    }

    @NonNull
    private String buildPushHistoryUrl(int pageNum) {
        // Requests are tied to the authentication id. When that id is empty, the empty string
        // returned here tells loadPushHistory to skip the network.
        String uid = DeviceUtil.getAuthenticationId(this);
        AppLogger.verbose(TAG, " buildUrl uid is " + uid + " url is " + AppConfig.PUSH_HISTORY_URL_FORMAT);
        if (!TextUtils.isEmpty(uid)) {
            // Fills the format with the page number, a fixed page size of 50 and the uid, in that
            // order, so page 2 asks for the second batch of 50.
            return UrlBuilder.build(String.format(AppConfig.PUSH_HISTORY_URL_FORMAT, pageNum, 50, uid));
        }
        return "";
    }

    /**
     * Jumps to the bottom-navigation news tab by routing a bottomNav extension, just as any other
     * link would be routed.
     */
    private void openTouTiaoPage() {
        Extension extension = new Extension();
        extension.setType("bottomNav");
        extension.setNavId("bottomNavNews");
        extension.setUrl("sy");
        LinkRouter.openExtensionInChannelWithBundle(this, extension, 1, null, null);
    }

    /**
     * Fetches one page of push history and passes the flattened item list to the callback. A
     * successful load with non-null data passes its items; a missing uid or a failed load passes
     * an empty list.
     */
    protected void loadPushHistory(final int pageNum, final ReadHistoryCallback readHistoryCallback) {
        // The URL is built first so that a missing uid short-circuits to an empty reply before any
        // task is created.
        String url = buildPushHistoryUrl(pageNum);
        if (TextUtils.isEmpty(url)) {
            replyEmptyPushHistory(readHistoryCallback);
            return;
        }

        // Flattens the sectioned response into one list. Every item in a section carries that
        // section's date and count, so sections of 3 and 1 items give 4 beans, and the first three
        // share the first date.
        BeanLoadListener beanLoadListener = new BeanLoadListener<PushHistoryBean>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, PushHistoryBean> task) {
                // The callback runs only when the task, its result and the result's data are all
                // non-null.
                if (task != null && task.getResult() != null) {
                    if (task.getResult().getData() != null) {
                        final PushHistoryBean bean = task.getResult();
                        if (bean != null) {

                            List<PushHistoryBean.PushHistorySectionItem> data = bean.getData();
                            List<FlutterItemBean> documents = new ArrayList<>();

                            if (data != null && data.size() > 0) {
                                for (int i = 0; i < data.size(); i++) {
                                    PushHistoryBean.PushHistorySectionItem item = data.get(i);
                                    String date = item.getDate();
                                    int pushCount = item.getCount();
                                    List<ChannelItemBean> itemBeanList = item.getItem();
                                    // Each section's item list and each item's link are
                                    // dereferenced without checks, so the parser must supply them.
                                    for (int j = 0; j < itemBeanList.size(); j++) {
                                        ChannelItemBean channelItemBean = itemBeanList.get(j);
                                        FlutterItemBean flutterItemBean = new FlutterItemBean();
                                        flutterItemBean.setPush_date(date);
                                        flutterItemBean.setPush_count(pushCount);
                                        flutterItemBean.setTitle(channelItemBean.getTitle());
                                        flutterItemBean.setType(channelItemBean.getLink().getType());
                                        flutterItemBean.setUrl(channelItemBean.getLink().getUrl());
                                        flutterItemBean.setThumbnail(channelItemBean.getThumbnail());
                                        // Push items get a constant ctime instead of a parsed
                                        // time.
                                        flutterItemBean.setCtime(100);
                                        int phVideoLength = 0;
                                        if (channelItemBean.getPhvideo() != null) {
                                            try {
                                                // A length that will not parse as an int leaves the
                                                // video length at 0 instead of failing the whole
                                                // page.
                                                phVideoLength = Integer.parseInt(channelItemBean.getPhvideo().getLength());
                                            } catch (NumberFormatException e) {
                                            }
                                        }
                                        flutterItemBean.setVideo_length(phVideoLength);
                                        int slideCount = 0;
                                        // Slide count is read only for items marked as having
                                        // slides and carrying a style; any other item, or an
                                        // unparseable count, stays 0.
                                        if (channelItemBean.isHasSlide() && channelItemBean.getStyle() != null) {
                                            try {
                                                slideCount = Integer.parseInt(channelItemBean.getStyle().getSlideCount());
                                            } catch (NumberFormatException e) {
                                            }
                                        }
                                        flutterItemBean.setSlide_count(slideCount);
                                        flutterItemBean.setSource(channelItemBean.getSource());
                                        flutterItemBean.setDocid(channelItemBean.getDocumentId());

                                        documents.add(flutterItemBean);
                                    }

                                }
                            }

                            ReadHistoryPushHistoryFlutterBean readHistoryBean = new ReadHistoryPushHistoryFlutterBean();
                            readHistoryBean.setList(documents);

                            // With no callback the list is built but not delivered.
                            if (readHistoryCallback != null) {
                                readHistoryCallback.onHistoryAvailable(readHistoryBean);
                            }
                        }
                    }
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, PushHistoryBean> task) {
                replyEmptyPushHistory(readHistoryCallback);
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, PushHistoryBean> task) {

            }
        };

        // The task uses the push-history parser and is started on the application's shared bean
        // loader at normal priority.
        BeanLoadTask loadTask = new BeanLoadTask(url, beanLoadListener, PushHistoryBean.class, ResponseParsers.createPushHistoryParser(), 257, true);
        loadTask.setPriority(Request.Priority.NORMAL);
        IfengNewsApp.getBeanLoader().startLoading(loadTask);
    }

    /**
     * Answers with an empty list rather than null, so Dart still receives a valid list. A null
     * callback gets no reply.
     */
    private static void replyEmptyPushHistory(@Nullable ReadHistoryCallback readHistoryCallback) {
        if (readHistoryCallback == null) {
            return;
        }
        ReadHistoryPushHistoryFlutterBean emptyBean = new ReadHistoryPushHistoryFlutterBean();
        emptyBean.setList(new ArrayList<>());
        readHistoryCallback.onHistoryAvailable(emptyBean);
    }

    /**
     * Shows a confirm dialog. Confirming records a delete statistic and then deletes the given
     * ids, while cancelling answers status 3. Every path answers the same result exactly once,
     * unless the worker task becomes inactive first.
     */
    private void confirmDeleteSelected(@NonNull Context context, @NonNull List<String> docIds, @NonNull MethodChannel.Result result) {
        DialogUtil.showDialogSafely(DialogHelper.createConfirmDeleteDialog(
                context, "确认清除选中内容吗？", "", "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActionStatistic.newActionStatistic().addId(StatisticUtil.SpecialPageId.push_readhis.toString())
                                .addPty(StatisticUtil.StatisticPageType.other.toString()).addType(StatisticUtil.StatisticRecordAction.readdel).builder().runStatistics();
                        // With no ids there is no database work, and success is answered at once.
                        if (!docIds.isEmpty()) {
                            // The worker hands the status JSON to result::success, so Dart waits
                            // until the database call finishes.
                            WorkThreadHelper.INSTANCE.doInWorkThread(this::deleteSelected,
                                    result::success, getLifecycle());
                        } else {
                            DeleteCollectionResultBean emptyResultBean = new DeleteCollectionResultBean();
                            emptyResultBean.status = 1;
                            emptyResultBean.message = "删除阅读历史成功";
                            result.success(JsonUtil.toJson(emptyResultBean));
                        }
                    }

                    @WorkerThread
                    private void deleteSelected(@NonNull ValueConsumer consumer, @Nullable CacheItemState cacheItemState) {
                        // The boolean from deleteByIds alone decides between status 1 and 2.
                        boolean deleteSuccess = ReadingHistoryDbManager.Companion.getInstance().deleteByIds(docIds);
                        DeleteCollectionResultBean deleteCollectionResultBean = new DeleteCollectionResultBean();
                        // Status codes sent to Dart: 1 means success, 2 means failure, and 3
                        // (cancel) means the user backed out.
                        if (deleteSuccess) {
                            deleteCollectionResultBean.status = 1;
                            deleteCollectionResultBean.message = "删除阅读历史成功";
                        } else {
                            deleteCollectionResultBean.status = 2;
                            deleteCollectionResultBean.message = "删除阅读历史失败";
                        }

                        // The delete has already run; only the reply is skipped when the task is
                        // no longer active.
                        if (cacheItemState != null && !cacheItemState.isActive()) {
                            return;
                        }

                        consumer.accept(JsonUtil.toJson(deleteCollectionResultBean));
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel replies through the same result as confirm, so Dart always gets
                        // an answer from the dialog.
                        DeleteCollectionResultBean deleteCollectionResultBean = new DeleteCollectionResultBean();
                        deleteCollectionResultBean.status = 3;
                        deleteCollectionResultBean.message = "取消删除阅读历史";
                        result.success(JsonUtil.toJson(deleteCollectionResultBean));
                    }
                }, true));
    }

    /**
     * Same dialog flow as confirmDeleteSelected, with a clear-all statistic and no id list.
     */
    private void confirmDeleteAll(@NonNull Context context, @NonNull MethodChannel.Result result) {
        DialogUtil.showDialogSafely(DialogHelper.createConfirmDeleteDialog(
                context, "确认清除全部历史内容吗？", "", "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActionStatistic.newActionStatistic().addId(StatisticUtil.SpecialPageId.push_readhis.toString())
                                .addType(StatisticUtil.StatisticRecordAction.readdel_all).addPty(StatisticUtil.StatisticPageType.other.toString()).builder().runStatistics();
                        WorkThreadHelper.INSTANCE.doInWorkThread(this::deleteAll, result::success, getLifecycle());
                    }

                    @WorkerThread
                    private void deleteAll(@NonNull ValueConsumer consumer, @Nullable CacheItemState cacheItemState) {
                        // Status comes from the boolean that the manager's isEmpty call returns:
                        // true gives 1 and false gives 2.
                        boolean deleteSuccess = ReadingHistoryDbManager.Companion.getInstance().isEmpty();
                        DeleteCollectionResultBean deleteCollectionResultBean = new DeleteCollectionResultBean();
                        if (deleteSuccess) {
                            deleteCollectionResultBean.status = 1;
                            deleteCollectionResultBean.message = "删除阅读历史成功";
                        } else {
                            deleteCollectionResultBean.status = 2;
                            deleteCollectionResultBean.message = "删除阅读历史失败";
                        }

                        // As in deleteSelected, an inactive task sends no reply.
                        if (cacheItemState != null && !cacheItemState.isActive()) {
                            return;
                        }

                        consumer.accept(JsonUtil.toJson(deleteCollectionResultBean));
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel answers status 3 with a clear-all message, kept apart from the
                        // selected-delete cancel text.
                        DeleteCollectionResultBean deleteCollectionResultBean = new DeleteCollectionResultBean();
                        deleteCollectionResultBean.status = 3;
                        deleteCollectionResultBean.message = "取消删除全部阅读历史";
                        String cancelDeleteReadHistoryBeanJson = JsonUtil.toJson(deleteCollectionResultBean);
                        result.success(cancelDeleteReadHistoryBeanJson);
                    }
                }, true));
    }

    /**
     * Turns a tapped Dart item into an Extension and opens it through the link router; the branch
     * taken depends on the item type. getType must not be null, since the first branch calls
     * equals on it.
     */
    private void openReadHistoryItem(FlutterItemBean historyItemBean) {
        if (historyItemBean == null) return;

        Bundle bundle = new Bundle();

        Extension openExtension = new Extension();
        PageStatisticBean pageStatisticBean = new PageStatisticBean();
        openExtension.setType(historyItemBean.getType());
        openExtension.setQueryString(historyItemBean.getQueryString());
        // Video items of type phvideo are opened by document id rather than by stored URL.
        if (historyItemBean.getType().equals("phvideo")) {
            openExtension.setUrl(historyItemBean.getDocid());
        } else if (TextUtils.equals(openExtension.getType(), "videoshortimg") || TextUtils.equals(openExtension.getType(), "videoshortplay")) {
            Extension shortVideoUrlExtension = new Extension();
            shortVideoUrlExtension.setUrl(historyItemBean.getDocid());
            String linkedUrl = historyItemBean.getUrl();

            ChannelItemBean channelItemBean = new ChannelItemBean();
            PhVideoUnit phVideoUnit = new PhVideoUnit();
            SubscribeBean subscribeBean = new SubscribeBean();

            channelItemBean.setId(historyItemBean.getDocid());

            if (!TextUtils.isEmpty(linkedUrl)) {
                GsonHelper gsonHelper = new GsonHelper();
                ShortVideoBeanForReadHistory videoBean = NBSGsonInstrumentation.fromJson(gsonHelper, linkedUrl, ShortVideoBeanForReadHistory.class);//linkedUrl整个是个json
                shortVideoUrlExtension.setMp4(videoBean.getPlayVideoUrl());
                shortVideoUrlExtension.setWeburl(videoBean.getWebUrl());

                channelItemBean.setThumbnail(videoBean.getThumbnail());
                channelItemBean.setCommentsUrl(videoBean.getCommentsUrl());
                phVideoUnit.setPraise(videoBean.getPraise());

                // Subscribe data is built by fillSubscribe so this branch and the videoimmersion
                // branch fill it the same way.
                fillSubscribe(subscribeBean, videoBean);

                phVideoUnit.setShareNum(videoBean.getShareCount());
                // The share count fills both share fields of the video unit.
                phVideoUnit.setShareCount(videoBean.getShareCount());
                channelItemBean.setComments(videoBean.getCommentCount());
                channelItemBean.setCommentsall(videoBean.getCommentCount());
                channelItemBean.setPhvideo(phVideoUnit);
                channelItemBean.setSubscribe(subscribeBean);
                channelItemBean.setTitle(historyItemBean.getTitle());

                channelItemBean.setStaticId(videoBean.getStaticId());
                // The style's view copies the item type, so the rebuilt item keeps the short-video
                // layout it was read with.
                ChannelStyle style = new ChannelStyle();
                style.setView(openExtension.getType());
                channelItemBean.setStyle(style);
                AppLogger.verbose(TAG, ("page statistic id:" + "to display" + videoBean.getStaticId()));

                channelItemBean.setLink(shortVideoUrlExtension);
                openExtension.replacePlayingVideoItem(channelItemBean);
            }
        } else if (TextUtils.equals(historyItemBean.getType(), "hotspotDetailList") || TextUtils.equals(historyItemBean.getType(), "themedetail")) {//话题
            openExtension.setType("customPage");
            openExtension.setUrl(historyItemBean.getUrl());
        } else if (TextUtils.equals("videoimmersion", historyItemBean.getType())) {
            openExtension.setUrl(historyItemBean.getDocid());
            String linkedUrl = historyItemBean.getUrl();

            PhVideoUnit phVideoUnit = new PhVideoUnit();
            SubscribeBean subscribeBean = new SubscribeBean();

            if (!TextUtils.isEmpty(linkedUrl)) {
                GsonHelper gsonHelper = new GsonHelper();
                ShortVideoBeanForReadHistory videoBean = NBSGsonInstrumentation.fromJson(gsonHelper, linkedUrl, ShortVideoBeanForReadHistory.class);//linkedUrl整个是个json
                openExtension.setMp4(videoBean.getPlayVideoUrl());
                openExtension.setWeburl(videoBean.getWebUrl());
                openExtension.setThumbnail(videoBean.getThumbnail());
                openExtension.setmCommentURL(videoBean.getCommentsUrl());
                openExtension.setCommentsAll(videoBean.getCommentCount());
                fillSubscribe(subscribeBean, videoBean);
                bundle.putSerializable("extra.com.ifeng.news2.video.subscribe", subscribeBean);
                phVideoUnit.setPraise(videoBean.getPraise());
                phVideoUnit.setShareNum(videoBean.getShareCount());
                phVideoUnit.setShareCount(videoBean.getShareCount());
                openExtension.setPhVideo(phVideoUnit);
                openExtension.setTitle(historyItemBean.getTitle());
                openExtension.setStaticId(videoBean.getStaticId());
                bundle.putSerializable("extra.com.ifeng.news2.video.static_id", videoBean.getStaticId());
            }
        } else if ("videoSeries".equals(historyItemBean.getType())) {
            // A video series needs its crowd id; without one the method returns and nothing opens.
            String id = historyItemBean.getCrowd_id();

            if (TextUtils.isEmpty(id)) {
                return;
            }

            openExtension.setUrl(historyItemBean.getDocid());
            bundle.putString("video_collection_crowd_id", id);

        } else {
            // Every other type simply opens its stored URL.
            openExtension.setUrl(historyItemBean.getUrl());
        }

        // Every opened page is marked as not an ad and gets push_readhis as its referrer, so its
        // statistic points back to this screen.
        bundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
        pageStatisticBean.setRef(StatisticUtil.SpecialPageId.push_readhis.toString());
        openExtension.setPageStatisticBean(pageStatisticBean);
        LinkRouter.openExtensionInChannelWithBundle(this, openExtension, 1, null, bundle);
    }

    /**
     * Uses the video's own link for the subscribe target when present; otherwise builds one from
     * the media type and id. The remaining subscribe fields always come from the video's media
     * fields.
     */
    private void fillSubscribe(SubscribeBean subscribeBean, ShortVideoBeanForReadHistory videoBean) {
        Extension link;
        if (videoBean.getLink() != null) {
            link = videoBean.getLink();
        } else {
            link = new Extension();
            link.setType(videoBean.getWemediaType());
            link.setUrl(videoBean.getWemediaId());
        }
        subscribeBean.setLink(link);
        subscribeBean.setCateid(videoBean.getWemediaId());
        subscribeBean.setCatename(videoBean.getWemediaName());
        subscribeBean.setLogo(videoBean.getWemediaHeadPic());
        subscribeBean.setType(videoBean.getWemediaType());//自媒体of String
        subscribeBean.setRedirectTab(videoBean.getWemediaRedirectTab());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for instrumentation, then leaves all key handling to the base
        // class.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart is wrapped in instrumentation begin and end calls around the super call.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // Reports the start to the application state monitor before the base class runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Reports the stop to the monitor before the base class stops the activity.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
