/*
 * Hosts the Flutter "user_collection" page, where the user browses and deletes saved items, and
 * bridges it to native code over the "method_channel_user_collection" method channel. onMethodCall
 * dispatches calls from Dart: it opens items, reports theme and font scale, loads pages of
 * collections, asks for delete confirmation, records statistics and opens login. Native code calls
 * back into Dart to push login status, resume and reload events, and the ids of documents deleted
 * while an item page was open. CollectionManager's shared syncEnabled flag and deleted-id set link
 * opening an item to the next onResume, which sends those deletions to Flutter. A broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, turns a sync-success broadcast
 * into a reload event.
 */
package com.tortemex.news2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.DeleteCollectionResultBean;
import com.tortemex.news2.bean.CollectionUnit;
import com.tortemex.news2.bean.FlutterItemBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFlutterFragmentActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Set;

import unnamed.LinkRouter;
import unnamed.CollectionManager;
import unnamed.DialogHelper;
import unnamed.FontSizeUtil;
import unnamed.JsonEncoder;
import unnamed.JsonSerializer;
import unnamed.Logger;
import unnamed.PopupUtil;
import unnamed.UserAccountPrefs;
import unnamed.ThemeUtil;

@NBSInstrumented
public class CollectionActivity extends BaseFlutterFragmentActivity {
    public static final String TAG = "CollectionActivity";
    /**
     * Every outgoing Dart call is posted through this handler, and onDestroy removes whatever is
     * still queued.
     */
    private Handler handler = new Handler();
    /**
     * Ref taken from the page statistic bean in the launching intent. It stays null when the
     * intent carries no bean.
     */
    private String pageRef;
    private PageStatisticBean pageStatisticBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        pageStatisticBean = (PageStatisticBean) getIntent().getSerializableExtra("action.com.ifeng.new2.page.statistic.bean");
        if (pageStatisticBean != null) {
            pageRef = pageStatisticBean.getRef();
        }
        sendPageStatistic();
        IntentFilter intentFilter = new IntentFilter("com.tortemex.news2.collect.ACTION_COLLECT_SYN_SUCCESS");
        registerReceiver(reloadReceiver, intentFilter);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean isSwipeDismissEnabled() {
        return false;
    }

    /**
     * Created lazily in onResume. It needs flutterEngine, which provideFlutterEngine sets.
     */
    private MethodChannel methodChannel;
    private FlutterEngine flutterEngine;

    /**
     * Binds the channel to the engine's Dart executor. From then on each call from Dart is routed
     * to onMethodCall.
     */
    private void initMethodChannel() {
        methodChannel = new MethodChannel(
                flutterEngine.getDartExecutor(),
                "method_channel_user_collection");
        methodChannel.setMethodCallHandler((call, result) -> onMethodCall(call, result));
    }

    /**
     * Dispatches on the method name. Names it does not know are answered with notImplemented. Some
     * branches never answer through result, such as opening a page, statistics, login and back.
     */
    private void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String targetString = call.method;
        switch (targetString) {
            case "user_collection_open_page":
                // Turns on sync mode and starts a fresh set of deleted ids before the item opens.
                // When this screen resumes, onResume reports back whatever was deleted in between.
                CollectionManager.getInstance().syncEnabled = true;
                CollectionManager.getInstance().clearDeletedDocIds();
                Logger.verbose(TAG, "user_collection_open_page");
                // The item arrives as a JSON string, is parsed into a FlutterItemBean and is
                // handed to LinkRouter to open.
                String json_data = call.argument("json_data");
                Logger.verbose(TAG, "flutter arg:" + json_data);
                JsonSerializer serializer = new JsonSerializer();
                FlutterItemBean flutterItemBean = !(serializer instanceof JsonSerializer)
                        ? serializer.fromJson(json_data, FlutterItemBean.class)
                        : NBSGsonInstrumentation.fromJson(serializer, json_data, FlutterItemBean.class);
                LinkRouter.openFlutterItem(CollectionActivity.this, flutterItemBean);
                break;
            case "get_page_night_mode":
                result.success(ThemeUtil.isNightMode());
                break;
            case "get_font_scale":
                result.success(FontSizeUtil.getFlutterFontScale(CollectionActivity.this));
                break;
            case "delete_user_collection":
                // The "ids" and "docIds" arguments are passed in swapped positions, so the
                // dialog's docIds parameter receives "docIds" and its id parameter receives "ids".
                String idString = call.argument("ids");
                String docId = call.argument("docIds");
                confirmDeleteItems(this, docId, idString, result);
                break;
            case "delete_all_user_collection":
                confirmDeleteAll(this, result);
                break;
            case "get_user_collection":
                Logger.verbose(TAG, "get_user_collection");
                // Unboxed into an int, so the Dart side must send pageNum.
                int pageNum = call.argument("pageNum");
                String type = call.argument("type");
                type = TextUtils.isEmpty(type) ? "" : type;
                // On success, non-null data is encoded to JSON and returned, and a null unit gets
                // no reply. On failure, an error with code "100" is returned only to a logged-in
                // user.
                requestCollections(pageNum, type, new CollectionManager.UnitCallback() {
                    @Override
                    public void onSuccess(CollectionUnit data) {
                        if (data != null) {
                            String itemListJson = JsonEncoder.toJson(data);
                            Logger.verbose(TAG, "itemListJson:" + itemListJson);
                            result.success(itemListJson);
                        }
                    }

                    @Override
                    public void onFailure(CollectionUnit data) {
                        if (UserAccountPrefs.getInstance().isLoggedIn()) {
                            result.error("100", "网络异常，请检查网络设置", null);
                        }
                    }
                });
                break;
            case "user_collection_click_edit_statistic":
                boolean isEdit = call.argument("isEdit");
                if (isEdit) {
                    ActionStatistic.newActionStatistic()
                            .addType("store_edit")
                            .start();
                }
                break;
            // Maps the content type Dart reports to one action statistic.
            case "user_collection_click_type_statistic":
                String type_str = call.argument("type");
                recordStatisticType(type_str);
                break;
            // The request code 101 is passed through to the login page opened for a result.
            case "user_collection_open_login_page":
                int requestCode = 101;
                openLoginPage(requestCode);
                break;
            case "user_collection_back_page":
                finish();
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    private void openLoginPage(int requestCode) {
        Extension extension = new Extension();
        extension.setType("login");
        extension.getPageStatisticBean().setRef(StatisticUtil.StatisticPageType.sc.toString());
        LinkRouter.openExtensionInChannelForResult(this, extension, 1, null, requestCode);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Created on the first resume only, so later resumes reuse the same channel and handler.
        if (methodChannel == null) {
            initMethodChannel();
        }
        // Posted rather than called, so these messages go out after onResume returns. The resume
        // event also waits a further 10 ms.
        handler.post(CollectionActivity.this::sendLoginStatus);
        handler.postDelayed(CollectionActivity.this::sendResumeEvent, 10);
        // Without sync mode, which only user_collection_open_page turns on, nothing else happens
        // on resume.
        if (!CollectionManager.getInstance().syncEnabled) {
            NBSAppInstrumentation.activityResumeEndIns();
            return;
        }
        PageStatisticBean backPageBean = new PageStatisticBean();
        backPageBean.setId(StatisticUtil.StatisticPageType.sc.toString());
        backPageBean.setRef(StatisticUtil.StatisticPageType.back.toString());
        backPageBean.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(backPageBean).start();

        // Cleared straight away, so the back statistic and deletion report happen once per opened
        // item.
        CollectionManager.getInstance().syncEnabled = false;
        Set<String> deletedDocIds = CollectionManager.getInstance().getDeletedDocIds();
        if (deletedDocIds != null && deletedDocIds.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String docids : deletedDocIds) {
                sb.append(docids);
                sb.append(",");
            }
            // Drops the trailing comma. For example, ids {"a","b"} build "a,b," and become "a,b".
            String sendToFlutterDeleteIDList = sb.toString().substring(0, sb.toString().length() - 1);
            Logger.debug(TAG, sendToFlutterDeleteIDList);
            handler.post(() -> sendDeleteList(sendToFlutterDeleteIDList));
            // Cleared after the string is built. The posted lambda holds that string, not the set.
            CollectionManager.getInstance().clearDeletedDocIds();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Tells Dart whether a user is logged in, as one of two fixed strings.
     */
    private void sendLoginStatus() {
        String valueToFlutter = UserAccountPrefs.getInstance().isLoggedIn() ?
                "user_collection_login" : "user_collection_unlogin";
        methodChannel.invokeMethod("set_user_login_status",
                valueToFlutter);
    }

    private void sendResumeEvent() {
        methodChannel.invokeMethod("event_resume",
                null);
    }

    private void sendDeleteList(String deleteIds) {
        methodChannel.invokeMethod("set_user_delete_list_collection", deleteIds);
    }

    /**
     * Stores the new engine so initMethodChannel can reach its Dart executor. It runs before
     * onResume needs it.
     */
    @Nullable
    @Override
    public FlutterEngine provideFlutterEngine(@NonNull Context context) {
        flutterEngine = new FlutterEngine(context);
        return flutterEngine;
    }

    /**
     * Receives the sync-success broadcast and posts an "event_reload" call, so the Dart page
     * refreshes its list.
     */
    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            handler.post(() -> reload());
            Logger.debug(TAG, "send reload");
        }

        private void reload() {
            methodChannel.invokeMethod("event_reload",
                    null);
        }
    };

    /**
     * Reports the collection page with the incoming ref, or null when the intent carried no
     * statistic bean.
     */
    private void sendPageStatistic() {
        PageStatisticBean bean = new PageStatisticBean();
        bean.setId(StatisticUtil.StatisticPageType.sc.toString());
        bean.setRef(pageRef);
        bean.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();
    }

    /**
     * Maps a type through a number to a statistic name. For example, "videoPage" gives 2, which
     * gives "mystore_sp", and "topic" gives 3, which gives "mystore_zt". An unknown type keeps -1
     * and no name, so no statistic is sent.
     */
    private void recordStatisticType(String type) {
        int target = -1;
        switch (type) {
            case "doc":
                target = 0;
                break;
            case "slide":
                target = 1;
                break;
            case "topic":
                target = 3;
                break;
            case "videoPage":
                target = 2;
                break;
        }
        String statTpye = null;
        switch (target) {
            case 0:
                statTpye = "mystore_wz";
                break;
            case 1:
                statTpye = "mystore_tj";
                break;
            case 2:
                statTpye = "mystore_sp";
                break;
            case 3:
                statTpye = "mystore_zt";
                break;
        }
        if (!TextUtils.isEmpty(statTpye)) {
            ActionStatistic.newActionStatistic()
                    .addType(statTpye)
                    .start();
        }
    }

    /**
     * An empty "uid" makes it query collects by type and uid. A present one requests page pageNum
     * of that type from CollectionManager.
     */
    private void requestCollections(int pageNum, String type, CollectionManager.UnitCallback callback) {
        if (TextUtils.isEmpty(UserAccountPrefs.getInstance().getString("uid"))) {
            CollectionManager.getInstance().queryCollects(type, UserAccountPrefs.getInstance().getString("uid"),
                    callback);
        } else {
            CollectionManager.getInstance().requestCollectPage(pageNum, type, false, callback);
        }
    }

    /**
     * Shows a confirmation dialog with empty content and button texts. Only the confirm listener
     * acts: it records "store_del" and, when docIds is non-empty, removes those items and replies
     * to Dart.
     */
    private void confirmDeleteItems(Context context,
                                    final String docIds,
                                    final String id,
                                    final MethodChannel.Result result) {
        String content = "";
        String delete = "";
        String cancel = "";
        PopupUtil.showDialogSafely(DialogHelper.createConfirmDeleteDialog(context, content, delete, cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActionStatistic.newActionStatistic()
                                .addType("store_del")
                                .start();
                        if (!TextUtils.isEmpty(docIds)) {
                            CollectionManager.getInstance().removeCollectByIds(docIds, id, new CollectionManager.DeleteCallback() {
                                @Override
                                public void onSuccess(DeleteCollectionResultBean data) {
                                    String itemListJson = JsonEncoder.toJson(data);
                                    result.success(itemListJson);
                                }

                                @Override
                                public void onFailure(DeleteCollectionResultBean data) {
                                    // As in the list request, a failure is reported back to Dart
                                    // only when a user is logged in.
                                    if (UserAccountPrefs.getInstance().isLoggedIn()) {
                                        result.error("100", "网络异常，请检查网络设置", null);
                                    }
                                }
                            });
                        }
                    }
                }, null, true));
    }

    /**
     * Asks before clearing every saved item. Confirming records "store_delall" and calls
     * clearAllCollects. Cancelling replies with a status-3 bean so the Dart side knows the request
     * was dropped.
     */
    private void confirmDeleteAll(Context context,
                                  final MethodChannel.Result result) {
        String content = "确认清除全部收藏内容吗？";
        String delete = "";
        String cancel = "";
        PopupUtil.showDialogSafely(DialogHelper.createConfirmDeleteDialog(context, content, delete, cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActionStatistic.newActionStatistic()
                        .addType("store_delall")
                        .start();
                CollectionManager.getInstance().clearAllCollects(new CollectionManager.DeleteCallback() {
                    @Override
                    public void onSuccess(DeleteCollectionResultBean data) {
                        String itemListJson = JsonEncoder.toJson(data);
                        result.success(itemListJson);
                    }

                    @Override
                    public void onFailure(DeleteCollectionResultBean data) {
                        if (UserAccountPrefs.getInstance().isLoggedIn()) {
                            String code = "";
                            String message = "";
                            // A failure with status 0 returns error code "0" with its own message.
                            // Any other status returns code "100".
                            if (data.status == 0) {
                                code = "0";
                                message = "您的操作过于频繁，请稍后重试";
                            } else {
                                code = "100";
                                message = "网络异常，请检查网络设置";
                            }
                            result.error(code, message, null);
                        }
                    }
                });
            }
        }, new DialogInterface.OnClickListener() {
            // Cancel is answered through success, not error, with a bean whose status is 3.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeleteCollectionResultBean cancelBean = new DeleteCollectionResultBean();
                cancelBean.status = 3;
                cancelBean.message = "取消删除全部收藏";
                String itemListJson = JsonEncoder.toJson(cancelBean);
                result.success(itemListJson);
            }
        }, true));
    }

    @Nullable
    @Override
    public String getCachedEngineId() {
        return null;
    }

    @NonNull
    @Override
    public String getInitialRoute() {
        return "user_collection";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * Removes queued Dart calls and unregisters the receiver added in onCreate, so no reload is
     * posted once the activity is gone.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (reloadReceiver != null) {
            unregisterReceiver(reloadReceiver);
        }
        super.onDestroy();
    }


}
