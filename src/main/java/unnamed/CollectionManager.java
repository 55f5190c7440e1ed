/*
 * Keeps the user's collected items, sending each add, delete and clear to the server while an
 * account is logged in and to the local CollectionDao database otherwise. Database work is handed
 * to WorkThreadHelper: the first lambda does the work and passes a value to ok.accept, and the
 * second lambda receives that value. Server calls go through the app's bean loader as non-cached
 * async tasks. The singleton shares deletedDocIds across paths: local adds and local deletes by
 * doc id update it every time, the server add and delete only when syncEnabled is true. Legacy
 * collects can be migrated, and after login local rows are uploaded, guid-less rows purged and a
 * sync broadcast sent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.tortemex.news2.DeleteCollectionResultBean;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.CollectionCallbackUnit;
import com.tortemex.news2.bean.CollectionSyncBean;
import com.tortemex.news2.bean.CollectionUnit;
import com.tortemex.news2.bean.FlutterItemBean;
import com.tortemex.news2.channel.entity.Extension;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide singleton. Every public operation chooses its route from the login state read at
 * call time, so a login or logout between two calls can send them to different stores.
 */
public class CollectionManager {
    public static final String TAG = "bgg";
    /**
     * volatile is what lets the double-checked locking in getInstance hand other threads a fully
     * built instance rather than a partly constructed one.
     */
    private static volatile CollectionManager instance;

    /**
     * Public and mutable. When false, the server add and the server delete by doc id leave
     * deletedDocIds untouched, while the local add and delete paths update it regardless of this
     * flag.
     */
    public boolean syncEnabled = false;
    /**
     * Doc ids deleted since the last clearDeletedDocIds call. As a set, deleting the same id twice
     * keeps one entry. It is handed out by reference through getDeletedDocIds.
     */
    private Set<String> deletedDocIds = new HashSet<>();
    /**
     * Always the application instance passed by getInstance. It is used for the device id, the
     * package name of the sync broadcast and the migration DAO.
     */
    private Context context;

    private CollectionManager(@NonNull Context context) {
        this.context = context;
    }

    /**
     * A screen's add (addCollectUrl, params guid, token, data) or delete (deleteCollectUrl, params guid, token,
     * docid) request: the fields go as a form POST like the manager's own uploads, never cached; the answer as text.
     */
    public static void sendCollectRequest(String url, Map<String, String> params, BeanLoadListener<String> listener) {
        BeanLoadTask<String, Object, String> task = new BeanLoadTask<>(UrlBuilder.build(url), listener, String.class,
                ResponseParsers.createPassthroughParser(), 257);
        task.setParams(params).setCacheable(false).setAsync(true);
        IfengNewsApp.getBeanLoader().load(task);
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating a manager.
     */
    public static CollectionManager getInstance() {
        if (instance == null) {
            synchronized (CollectionManager.class) {
                if (instance == null) {
                    instance = new CollectionManager(IfengNewsApp.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Removes the legacy per-account file from the app's files directory. Any exception is printed
     * and swallowed, so migration goes on even if the file cannot be removed.
     */
    @WorkerThread
    private void deleteLocalFile() {
        File file;
        try {
            file = IfengNewsApp.getInstance().getFileStreamPath(buildLocalFileName());
            if (file != null && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The name is a fixed prefix followed by the uid when logged in, or else by the device id. For
     * example, uid 123 gives the prefix followed by 123. The file chosen therefore depends on the
     * login state at the moment of the call.
     */
    private String buildLocalFileName() {
        StringBuilder builder = new StringBuilder("ifeng_collect_");
        if (UserAccountPrefs.getInstance().isLoggedIn()) {
            builder.append(UserAccountPrefs.getInstance().getString("uid"));
        } else {
            builder.append(DeviceUtil.getDeviceId(context));
        }
        return builder.toString();
    }

    /**
     * CollectionDao.exists takes the doc id first, so the two arguments are passed in the reverse
     * order of this method's parameters.
     */
    @WorkerThread
    public boolean exists(String guid, String docId) {
        return new CollectionDao().exists(docId, guid);
    }

    /**
     * Copies every legacy collect into the new database. When logged in, each row is stamped with
     * the current uid first; when logged out, rows keep the guid they had.
     */
    @WorkerThread
    public void moveOldDataToNewDatabase() {
        AppLogger.debug(TAG, "moveOriginDataToNewDatabase");
        CollectDao collectDao = new CollectDao(context);
        List<FlutterItemBean> list = collectDao.getCollectsByType("");
        AppLogger.debug(TAG, list.size());
        if (list != null && list.size() > 0) {
            CollectionDao collectionDao = new CollectionDao();
            if (UserAccountPrefs.getInstance().isLoggedIn()) {
                for (FlutterItemBean item : list) {
                    item.setGuid(UserAccountPrefs.getInstance().getString("uid"));
                }
            }
            // The moved flag is set and the legacy table and file are cleared only after saveAll
            // succeeds. A failed insert leaves all old data in place so a later call can retry.
            // The empty branch below deletes the two legacy databases but never sets the moved
            // flag.
            if (collectionDao.saveAll(list)) {
                UserAccountPrefs.getInstance().setCollectionMoved(true);
                AppLogger.debug(TAG, "insert success");
                collectDao.clearCollects();
                deleteLocalFile();
            }
        } else {
            IoUtils.deleteFile(IfengNewsApp.getInstance().getDatabasePath("collect.db"));
            IoUtils.deleteFile(IfengNewsApp.getInstance().getDatabasePath("COMMENTS_DB.db"));
        }
    }

    /**
     * Does nothing when logged out. Otherwise mergeLocalToServer runs on the worker, and
     * handleOldDataEmpty receives the list it passes to ok.
     */
    public void registerServerMerge() {
        if (!UserAccountPrefs.getInstance().isLoggedIn()) {
            return;
        }
        WorkThreadHelper.INSTANCE.doInWorkThread(this::mergeLocalToServer, this::handleOldDataEmpty);
    }

    /**
     * An empty or null list goes straight to ok, so handleOldDataEmpty sends the broadcast. A
     * non-empty list is uploaded, and the broadcast then comes only from onMergeResult after the
     * server accepts the batch and the rows without a guid have been deleted.
     */
    private void mergeLocalToServer(ValueConsumer ok, CacheItemState state) {
        List<FlutterItemBean> list = new CollectionDao().queryItems("", null);
        if (list == null || list.isEmpty()) {
            ok.accept(list);
            return;
        }
        // The user is logged in here, so dispatchBatchCollect normally takes the server upload
        // path. The null passed as typeExt is not read by that method.
        dispatchBatchCollect(context, list, null, new SimpleCallback() {
            @Override
            public void onSuccess() {
                AppLogger.debug(TAG, "server merge success");
                SimpleCallback self = this;
                // After the server accepts the batch, the local rows that have no guid are removed
                // on the worker. onMergeResult then announces that the sync is done.
                WorkThreadHelper.INSTANCE.doInWorkThread(
                        (okClear, stateClear) -> clearWithoutGuid(okClear, stateClear),
                        this::onMergeResult);
            }

            private static void clearWithoutGuid(ValueConsumer ok, CacheItemState state) {
                new CollectionDao().deleteWithoutGuid();
                ok.accept(null);
            }

            private void onMergeResult(Object result) {
                sendSyncSuccessBroadcast();
            }

            @Override
            public void onFailure() {
                AppLogger.debug(TAG, "server merge fail");
            }
        });
        // The upload is async, so ok receives the list before the server answers. With a non-empty
        // list, handleOldDataEmpty therefore does nothing.
        ok.accept(list);
    }

    /**
     * Sends the sync broadcast only when there was nothing to upload. The non-empty case
     * broadcasts later, from the merge callback.
     */
    private void handleOldDataEmpty(List<FlutterItemBean> list) {
        if (list == null || list.isEmpty()) {
            sendSyncSuccessBroadcast();
            AppLogger.debug(TAG, "old database is empty");
        }
    }

    /**
     * Clears the server list, and the local copy with it, for logged-in users; otherwise only the
     * local rows are removed.
     */
    public void clearAllCollects(DeleteCallback callback) {
        if (UserAccountPrefs.getInstance().isLoggedIn()) {
            clearServerCollects(callback);
        } else {
            clearLocalCollects(callback);
        }
    }

    /**
     * A null callback returns before any deletion, so a local clear needs a callback to run at
     * all.
     */
    public void clearLocalCollects(DeleteCallback callback) {
        if (callback == null) {
            return;
        }
        WorkThreadHelper.INSTANCE.<Boolean>doInWorkThread(
                CollectionManager::deleteLocalByGuid,
                b -> notifyClearResult(callback, b));
    }

    /**
     * Deletes every local row whose guid equals the stored uid, and passes along whether the DAO
     * reported success.
     */
    private static void deleteLocalByGuid(ValueConsumer ok, CacheItemState state) {
        ok.accept(new CollectionDao().deleteByGuid(UserAccountPrefs.getInstance().getString("uid")));
    }

    /**
     * Turns the DAO's Boolean into a bean. True becomes status 1 with a success message through
     * onSuccess, and false becomes status 2 through onFailure. This matches the status convention
     * of the server beans.
     */
    private static void notifyClearResult(DeleteCallback callback, Boolean result) {
        DeleteCollectionResultBean resultBean = new DeleteCollectionResultBean();
        if (result) {
            resultBean.status = 1;
            resultBean.message = "本地一键清除成功";
            callback.onSuccess(resultBean);
        } else {
            resultBean.status = 2;
            resultBean.message = "本地一键清除失败";
            callback.onFailure(resultBean);
        }
    }

    /**
     * Asks the server to delete every collect of the account, sending identifiers of the device
     * and account. postExecut mirrors a status 1 result by deleting the local rows for the uid,
     * and loadComplete or loadFail reports the outcome to the caller.
     */
    public void clearServerCollects(DeleteCallback callback) {
        String url = UrlBuilder.build(String.format(AppConfig.deleteAllCollectUrl));

        Map<String, String> params = new HashMap<>();
        params.put("proid", UrlBuilder.getProid());
        params.put("deviceid", DeviceUtil.getDeviceId(IfengNewsApp.getInstance()));
        // The two optional identifiers are sent only when non-empty. The second one is sent only
        // while its SDK controller is enabled.
        String digitalUnionId = AppConfig.digitalUnionId;
        if (!TextUtils.isEmpty(digitalUnionId)) {
            params.put("digital_union_id", digitalUnionId);
        }
        if (ShuMeiSdkController.isEnabled()) {
            String nextData = ShuMeiSdkController.getDeviceId();
            if (!TextUtils.isEmpty(nextData)) {
                params.put("nextdata", nextData);
            }
        }
        params.put("guid", UserAccountPrefs.getInstance().getString("uid"));
        params.put("token", UserAccountPrefs.getInstance().getString("token"));

        BeanLoadTask<?, ?, DeleteCollectionResultBean> loadTask = new BeanLoadTask<>(url, new BeanLoadListener<DeleteCollectionResultBean>() {

            @Override
            public void postExecut(BeanLoadTask<?, ?, DeleteCollectionResultBean> task) {
                if (task == null) {
                    return;
                }
                DeleteCollectionResultBean result = task.getResult();
                // Status 1 means success. Only then are the local rows for the uid removed, so a
                // refused request leaves the local copy intact.
                if (result.status == 1) {
                    new CollectionDao().deleteByGuid(UserAccountPrefs.getInstance().getString("uid"));
                }
            }

            @Override
            public void loadComplete(BeanLoadTask<?, ?, DeleteCollectionResultBean> task) {
                if (callback == null || task == null) {
                    return;
                }
                DeleteCollectionResultBean result = task.getResult();
                if (result.status == 1) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(result);
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, DeleteCollectionResultBean> task) {
                if (callback == null || task == null) {
                    return;
                }
                // A failed load may carry no parsed bean, so a status 2 bean with a default
                // message is built. This way the callback always gets a non-null result whenever
                // the task is non-null.
                DeleteCollectionResultBean bean = task.getResult();
                if (bean == null) {
                    DeleteCollectionResultBean result = new DeleteCollectionResultBean();
                    result.status = 2;
                    result.message = "删除服务端收藏失败";
                    bean = result;
                }
                callback.onFailure(bean);
            }
        }, DeleteCollectionResultBean.class, ResponseParsers.createDeleteCollectionResultParser(), 257);
        loadTask.setParams(params).setCacheable(false).setAsync(true);
        IfengNewsApp.getBeanLoader().load(loadTask);

    }

    /**
     * setPackage limits delivery to this app's own receivers. Any exception from sendBroadcast is
     * printed and swallowed.
     */
    private void sendSyncSuccessBroadcast() {
        Intent i = new Intent("com.tortemex.news2.collect.ACTION_COLLECT_SYN_SUCCESS");
        i.setPackage(context.getPackageName());
        try {
            context.sendBroadcast(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the field itself, not a copy, so later adds and removes are visible through the
     * returned set.
     */
    public Set<String> getDeletedDocIds() {
        return deletedDocIds;
    }

    public void clearDeletedDocIds() {
        deletedDocIds.clear();
    }

    /**
     * A null bean returns silently without calling the callback. Logged-in users go to the server,
     * and the item is stored locally only after the upload completes.
     */
    public void addCollect(@NonNull Context context, @NonNull FlutterItemBean bean, String ref, SimpleCallback callback) {
        if (bean == null) {
            return;
        }
        if (UserAccountPrefs.getInstance().isLoggedIn()) {
            uploadCollectToServer(bean, callback);
        } else {
            addLocalCollect(context, bean, ref, callback);
        }
    }

    /**
     * An empty list returns without ever calling the callback. typeExt is accepted but not read.
     */
    @WorkerThread
    private void dispatchBatchCollect(@NonNull Context context, @NonNull List<FlutterItemBean> list, Bundle typeExt, SimpleCallback callback) {
        if (list.isEmpty()) {
            return;
        }
        if (UserAccountPrefs.getInstance().isLoggedIn()) {
            uploadBatchToServer(list, callback);
        } else {
            saveLocalBatch(context, list, callback);
        }
    }

    /**
     * The single bean is wrapped in a list so it is sent as the same JSON array as a batch upload.
     * An empty JSON string returns without calling the callback.
     */
    private void uploadCollectToServer(@NonNull FlutterItemBean bean, SimpleCallback callback) {
        String url = UrlBuilder.build(AppConfig.addCollectUrl);
        Map<String, String> params = new HashMap<>();
        List<FlutterItemBean> list = new ArrayList<>();
        list.add(bean);
        String json = JsonEncoder.toJson(list);
        if (TextUtils.isEmpty(json)) {
            return;
        }

        params.put("guid", UserAccountPrefs.getInstance().getString("uid"));
        params.put("token", UserAccountPrefs.getInstance().getString("token"));
        params.put("data", json);

        BeanLoadTask<?, ?, CollectionCallbackUnit> loadTask = new BeanLoadTask<>(url, new BeanLoadListener<CollectionCallbackUnit>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, CollectionCallbackUnit> result) {
                // The response body is not inspected here. Completion of the load leads to saving
                // the bean locally with the current uid, and that save's result decides success.
                WorkThreadHelper.INSTANCE.<Boolean>doInWorkThread(
                        (ok, state) -> saveLocalBean(bean, ok, state),
                        (b) -> onUploadResult(callback, bean, b));
            }

            // Everything here sits inside the null-callback check. Without a callback, the set
            // update and the favorites push are skipped as well.
            private void onUploadResult(SimpleCallback callback, FlutterItemBean bean, Boolean result) {
                if (callback != null) {
                    if (result) {
                        if (syncEnabled) {
                            deletedDocIds.remove(bean.getDocid());
                        }
                        callback.onSuccess();
                        addToHuaweiFavorites(bean);
                    } else {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, CollectionCallbackUnit> result) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, CollectionCallbackUnit> task) {
            }
        }, CollectionCallbackUnit.class, ResponseParsers.createCollectionCallbackParser(), 257);
        loadTask.setParams(params).setCacheable(false).setAsync(true);
        IfengNewsApp.getBeanLoader().load(loadTask);
    }

    /**
     * Unlike the single upload, a completed batch load only reports success. Nothing is written
     * locally here.
     */
    @WorkerThread
    private void uploadBatchToServer(@NonNull List<FlutterItemBean> list, SimpleCallback callback) {
        String url = UrlBuilder.build(AppConfig.addCollectUrl);
        Map<String, String> params = new HashMap<>();
        String json = JsonEncoder.toJson(list);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        params.put("guid", UserAccountPrefs.getInstance().getString("uid"));
        params.put("token", UserAccountPrefs.getInstance().getString("token"));
        params.put("data", json);
        BeanLoadTask<?, ?, CollectionCallbackUnit> loadTask = new BeanLoadTask<>(url, new BeanLoadListener<CollectionCallbackUnit>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, CollectionCallbackUnit> result) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, CollectionCallbackUnit> result) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, CollectionCallbackUnit> task) {
            }
        }, CollectionCallbackUnit.class, ResponseParsers.createCollectionCallbackParser(), 257);
        loadTask.setParams(params).setCacheable(false).setAsync(true);
        IfengNewsApp.getBeanLoader().load(loadTask);
    }

    /**
     * Saves on the worker, then reports back with onLocalCollectResult, which also may show the
     * one-time login prompt.
     */
    private void addLocalCollect(@NonNull Context context, @NonNull FlutterItemBean bean, @Nullable String ref, SimpleCallback callback) {
        WorkThreadHelper.INSTANCE.<Boolean>doInWorkThread(
                (ok, state) -> saveLocalBean(bean, ok, state),
                (result) -> onLocalCollectResult(bean, callback, context, ref, result));
    }

    /**
     * Overwrites the bean's guid with the stored uid before saving. The server add and the local
     * add both save through here, so rows are filed under the uid preference either way.
     */
    private static void saveLocalBean(FlutterItemBean bean, ValueConsumer ok, CacheItemState state) {
        CollectionDao collectionDao = new CollectionDao();
        bean.setGuid(UserAccountPrefs.getInstance().getString("uid"));
        ok.accept(collectionDao.save(bean));
    }

    /**
     * A successful save removes the doc id from deletedDocIds whatever syncEnabled is. The login
     * prompt is attempted after every local add, succeeded or not.
     */
    private void onLocalCollectResult(FlutterItemBean bean, SimpleCallback callback, Context context, @Nullable String ref, Boolean result) {
        if (result) {
            deletedDocIds.remove(bean.getDocid());
        }
        if (callback != null) {
            if (result) {
                callback.onSuccess();
                addToHuaweiFavorites(bean);
            } else {
                callback.onFailure();
            }
        }
        showLoginDialogOnce(context, ref);
    }

    /**
     * An empty list leaves res false and reports failure. dispatchBatchCollect returns before
     * calling this with an empty list, so on that path the failure branch comes only from saveAll.
     */
    @WorkerThread
    private void saveLocalBatch(@NonNull Context context, @NonNull List<FlutterItemBean> list, SimpleCallback callback) {
        boolean res = false;
        if (list != null && list.size() > 0) {
            CollectionDao collectionDao = new CollectionDao();
            res = collectionDao.saveAll(list);
        }
        if (callback != null) {
            if (res) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
    }

    /**
     * The shown flag is written before the top activity is checked. A call made while no activity
     * is on top still uses up the single showing.
     */
    private void showLoginDialogOnce(@NonNull Context context, @Nullable String ref) {
        if (AppSettings.getBoolean(context, "key_collecting_dialog_has_been_shown", false)) {
            return;
        }
        AppSettings.putBoolean(context, "key_collecting_dialog_has_been_shown", true);
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null) {
            Extension extension = new Extension();
            extension.setType("login_dialog");

            Bundle extensionExt = new Bundle();
            // This extra marks the login dialog as opened from a collect action.
            extensionExt.putBoolean("ifeng.collect_to_login", true);

            if (!TextUtils.isEmpty(ref)) {
                extension.getPageStatisticBean().setRef(ref);
            }
            LinkRouter.startExtension(activity,
                    extension, 1, null, 101,
                    extensionExt,
                    -1, null);
        }
    }

    /**
     * An empty doc id returns without calling the callback.
     */
    public void removeCollect(@NonNull String docId, DeleteCallback callback) {
        if (docId.isEmpty()) {
            return;
        }
        if (UserAccountPrefs.getInstance().isLoggedIn()) {
            deleteServerCollect(docId, callback);
        } else {
            deleteLocalCollect(docId, callback);
        }
    }

    /**
     * Logged in, the server deletes by id and the local copy by doc id. Logged out, only the doc
     * id is used and id is not read.
     */
    public void removeCollectByIds(@NonNull String docId, String id, DeleteCallback callback) {
        if (docId.isEmpty()) {
            return;
        }
        if (UserAccountPrefs.getInstance().isLoggedIn()) {
            deleteServerCollectById(docId, id, callback);
        } else {
            deleteLocalCollectById(docId, callback);
        }
    }

    private void deleteServerCollect(String docId, DeleteCallback callback) {
        String url = UrlBuilder.build(String.format(AppConfig.deleteCollectUrl));
        Map<String, String> params = new HashMap<>();
        params.put("docid", docId);
        String uid = UserAccountPrefs.getInstance().getString("uid");
        params.put("guid", uid);
        params.put("token", UserAccountPrefs.getInstance().getString("token"));

        BeanLoadTask<?, ?, DeleteCollectionResultBean> loadTask = new BeanLoadTask<>(url, new BeanLoadListener<DeleteCollectionResultBean>() {

            @Override
            public void loadComplete(BeanLoadTask<?, ?, DeleteCollectionResultBean> task) {
                // A missing result or a status other than 1 is sent to loadFail. The caller then
                // gets a failure bean, or a default one, instead of success.
                DeleteCollectionResultBean result = task == null ? null : task.getResult();
                if (result == null || result.status != 1) {
                    loadFail(task);
                    return;
                }
                if (syncEnabled) {
                    deletedDocIds.add(docId);
                }
                // The local row is deleted only after the server confirms. ok always receives
                // true, so the caller's success callback carries the server's bean whatever the
                // DAO returned.
                WorkThreadHelper.INSTANCE.<Boolean>doInWorkThread(
                        (ok, state) -> deleteLocalRecord(docId, uid, ok, state),
                        b -> notifyServerDeleteResult(callback, task, b));
            }

            private static void deleteLocalRecord(String docId, String uid, ValueConsumer ok, CacheItemState state) {
                new CollectionDao().delete(docId, uid);
                ok.accept(true);
            }

            // The task is raw here, which is why its result is cast back to
            // DeleteCollectionResultBean.
            private static void notifyServerDeleteResult(DeleteCallback callback, BeanLoadTask task, Boolean r) {
                if (callback == null || task == null) {
                    return;
                }
                callback.onSuccess((DeleteCollectionResultBean) task.getResult());
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, DeleteCollectionResultBean> task) {
                if (callback == null || task == null) {
                    return;
                }
                DeleteCollectionResultBean bean = task.getResult();
                if (bean == null) {
                    DeleteCollectionResultBean result = new DeleteCollectionResultBean();
                    result.status = 2;
                    result.message = "删除服务端收藏失败";
                    bean = result;
                }
                callback.onFailure(bean);
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, DeleteCollectionResultBean> task) {
            }
        }, DeleteCollectionResultBean.class, ResponseParsers.createDeleteCollectionResultParser(), 257);
        loadTask.setParams(params).setCacheable(false).setAsync(true);
        IfengNewsApp.getBeanLoader().load(loadTask);
    }

    /**
     * Deletes the row for this doc id and the stored uid, then reports status 1 or 2 through
     * onLocalDeleteResult.
     */
    private void deleteLocalCollect(String docId, DeleteCallback callback) {
        WorkThreadHelper.INSTANCE.<Boolean>doInWorkThread(
                (ok, state) -> deleteLocalCollectByUid(docId, ok, state),
                (result) -> onLocalDeleteResult(docId, callback, result));
    }

    private static void deleteLocalCollectByUid(String docId, ValueConsumer ok, CacheItemState state) {
        ok.accept(new CollectionDao().delete(docId, UserAccountPrefs.getInstance().getString("uid")));
    }

    /**
     * A successful local delete always records the doc id in deletedDocIds, regardless of
     * syncEnabled.
     */
    private void onLocalDeleteResult(String docId, DeleteCallback callback, Boolean result) {
        if (result) {
            deletedDocIds.add(docId);
        }
        if (callback != null) {
            DeleteCollectionResultBean resultBean = new DeleteCollectionResultBean();
            if (result) {
                resultBean.status = 1;
                resultBean.message = "删除本地收藏成功";
                callback.onSuccess(resultBean);
            } else {
                resultBean.status = 2;
                resultBean.message = "删除本地收藏失败";
                callback.onFailure(resultBean);
            }
        }
    }

    /**
     * Sends the server id along with the same device and account identifiers as the clear-all
     * request. On status 1, the local rows are removed by doc id. This path does not touch
     * deletedDocIds.
     */
    private void deleteServerCollectById(String docId, String id, DeleteCallback callback) {
        String url = UrlBuilder.build(String.format(AppConfig.deleteCollectByIdUrl));
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        String uid = UserAccountPrefs.getInstance().getString("uid");
        params.put("guid", uid);
        params.put("token", UserAccountPrefs.getInstance().getString("token"));
        params.put("proid", UrlBuilder.getProid());
        params.put("deviceid", DeviceUtil.getDeviceId(IfengNewsApp.getInstance()));

        String digitalUnionId = AppConfig.digitalUnionId;
        if (!TextUtils.isEmpty(digitalUnionId)) {
            params.put("digital_union_id", digitalUnionId);
        }
        if (ShuMeiSdkController.isEnabled()) {
            String nextData = ShuMeiSdkController.getDeviceId();
            if (!TextUtils.isEmpty(nextData)) {
                params.put("nextdata", nextData);
            }
        }

        BeanLoadTask<?, ?, DeleteCollectionResultBean> loadTask = new BeanLoadTask<>(url, new BeanLoadListener<DeleteCollectionResultBean>() {

            @Override
            public void loadComplete(BeanLoadTask<?, ?, DeleteCollectionResultBean> task) {
                DeleteCollectionResultBean result = task == null ? null : task.getResult();
                if (result == null || result.status != 1) {
                    loadFail(task);
                    return;
                }
                // As in deleteServerCollect, ok always receives true, so the callback reports the
                // server's status 1 bean.
                WorkThreadHelper.INSTANCE.<Boolean>doInWorkThread(
                        (ok, state) -> deleteLocalRecordByDocId(docId, uid, ok, state),
                        b -> notifyServerDeleteResult(callback, task, b));
            }

            private static void deleteLocalRecordByDocId(String docId, String uid, ValueConsumer ok, CacheItemState state) {
                new CollectionDao().deleteByDocIds(docId, uid);
                ok.accept(true);
            }

            private static void notifyServerDeleteResult(DeleteCallback callback, BeanLoadTask task, Boolean r) {
                if (callback == null || task == null) {
                    return;
                }
                callback.onSuccess((DeleteCollectionResultBean) task.getResult());
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, DeleteCollectionResultBean> task) {
                if (callback == null || task == null) {
                    return;
                }
                DeleteCollectionResultBean bean = task.getResult();
                if (bean == null) {
                    DeleteCollectionResultBean result = new DeleteCollectionResultBean();
                    result.status = 2;
                    result.message = "删除服务端收藏失败";
                    bean = result;
                }
                callback.onFailure(bean);
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, DeleteCollectionResultBean> task) {
            }
        }, DeleteCollectionResultBean.class, ResponseParsers.createDeleteCollectionResultParser(), 257);
        loadTask.setParams(params).setCacheable(false).setAsync(true);
        IfengNewsApp.getBeanLoader().load(loadTask);
    }

    /**
     * The argument is the doc id passed from removeCollectByIds. Unlike deleteLocalCollect, a
     * success here is not added to deletedDocIds.
     */
    private void deleteLocalCollectById(String id, DeleteCallback callback) {
        WorkThreadHelper.INSTANCE.<Boolean>doInWorkThread(
                (ok, state) -> removeLocalCollectByUid(id, ok, state),
                b -> notifyLocalDeleteResult(callback, b));
    }

    private static void removeLocalCollectByUid(String id, ValueConsumer ok, CacheItemState state) {
        ok.accept(new CollectionDao().deleteByDocIds(id, UserAccountPrefs.getInstance().getString("uid")));
    }

    private static void notifyLocalDeleteResult(DeleteCallback callback, Boolean result) {
        if (callback != null) {
            DeleteCollectionResultBean resultBean = new DeleteCollectionResultBean();
            if (result) {
                resultBean.status = 1;
                resultBean.message = "删除本地收藏成功";
                callback.onSuccess(resultBean);
            } else {
                resultBean.status = 2;
                resultBean.message = "删除本地收藏失败";
                callback.onFailure(resultBean);
            }
        }
    }

    /**
     * Reads matching rows on the worker and hands them to dispatchCollectList on the result side.
     */
    public void queryCollects(String type, String guid, UnitCallback callback) {
        WorkThreadHelper.INSTANCE.<ArrayList>doInWorkThread(
                (ok, state) -> fetchCollects(type, guid, ok, state),
                b -> dispatchCollectList(callback, b));
    }

    private static void fetchCollects(String type, String guid, ValueConsumer ok, CacheItemState state) {
        ok.accept(new CollectionDao().queryItems(type, guid));
    }

    /**
     * A non-null list is wrapped as one page, with count, page, page size and page sum all set to
     * 1. A null list yields an empty unit, still through onSuccess, so this path never calls
     * onFailure.
     */
    private static void dispatchCollectList(UnitCallback callback, ArrayList list) {
        if (list != null) {
            CollectionUnit unit = new CollectionUnit();
            unit.setCount(1);
            unit.setPage(1);
            unit.setPageSize(1);
            unit.setPageSum(1);

            // Rows with a non-empty timestamp get publish_time rewritten from it. Rows without one
            // keep their stored publish_time.
            for (FlutterItemBean collect : (ArrayList<FlutterItemBean>) list) {
                String ts = collect.getTimestamp();
                if (!TextUtils.isEmpty(ts)) {
                    collect.setPublish_time(TimeUtils.formatTimestamp(ts));
                }
            }

            unit.setList(list);

            if (callback != null) {
                callback.onSuccess(unit);
            }
        } else if (callback != null) {
            callback.onSuccess(new CollectionUnit());
        }
    }

    /**
     * The page URL is built from uid, token and page number. A non-empty type is appended as a
     * query parameter: type doc adds "&type=doc". postExecut stores a non-empty page locally
     * unless skipLocalSave is set.
     */
    public void requestCollectPage(int pageNum, String type, boolean skipLocalSave, UnitCallback callback) {

        String uid = UserAccountPrefs.getInstance().getString("uid");
        String token = UserAccountPrefs.getInstance().getString("token");
        String url = UrlBuilder.build(String.format(AppConfig.collectPageUrl, uid, token, pageNum));
        if (!TextUtils.isEmpty(type)) {
            url = UrlBuilder.build(String.format(AppConfig.collectPageUrl, uid, token, pageNum)) + "&type=" + type;
        }

        BeanLoadTask<?, ?, CollectionUnit> loadTask = new BeanLoadTask<>(url, new BeanLoadListener<CollectionUnit>() {
            @Override
            public void postExecut(BeanLoadTask<?, ?, CollectionUnit> task) {
                if (task == null) {
                    return;
                }

                CollectionUnit unit = task.getResult();
                if (unit == null) {
                    return;
                }

                if (skipLocalSave) {
                    return;
                }

                if (unit.getList() != null && unit.getList().size() > 0) {
                    CollectionDao collectionDao = new CollectionDao();
                    collectionDao.saveAll(unit.getList());
                }
            }

            @Override
            public void loadComplete(BeanLoadTask<?, ?, CollectionUnit> task) {
                // A missing task or result ends here without calling the callback at all, neither
                // success nor failure.
                if (task == null || task.getResult() == null) {
                    return;
                }
                CollectionUnit unit = task.getResult();

                if (callback != null) {
                    callback.onSuccess(unit);
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, CollectionUnit> task) {
                // The unit starts empty but is replaced by whatever the task's result is, which
                // can make onFailure receive that result as-is.
                if (callback != null) {
                    CollectionUnit unit = new CollectionUnit();
                    if (task != null) {
                        unit = task.getResult();
                    }
                    if (callback != null) {
                        callback.onFailure(unit);
                    }
                }
            }
        }, CollectionUnit.class, ResponseParsers.createCollectionUnitParser(), 257).setCacheable(false);

        IfengNewsApp.getBeanLoader().load(loadTask);
    }

    /** Collects an item on this device (an FM album): add(context, pageId).item(item).callback(callback).execute(). */
    public static Collect add(Context context, String pageId) {
        return new Collect();
    }

    /** Removes the items of the given doc ids from this device's collection. */
    public static Remove remove() {
        return new Remove();
    }

    /** Whether the item of this doc id is collected on this device. */
    public boolean isCollected(String docId) {
        return new CollectionDao().exists(docId, null);
    }

    /**
     * Result callback for the Collect and Remove builders. Unlike SimpleCallback, its failure
     * method is onFail.
     */
    public interface Callback {

        void onSuccess();

        void onFail();
    }

    /**
     * Builder that copies docid, type, url, title and thumbnail into a new bean and saves it. item
     * must be set before execute. The save runs on the caller's thread and sets no guid, unlike
     * saveLocalBean.
     */
    public static class Collect {
        private CollectionSyncBean item;
        private Callback callback;

        public Collect item(CollectionSyncBean item) {
            this.item = item;
            return this;
        }

        public Collect callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public void execute() {
            FlutterItemBean bean = new FlutterItemBean();
            bean.setDocid(item.getDocid());
            bean.setType(item.getType());
            bean.setUrl(item.getUrl());
            bean.setTitle(item.getTitle());
            bean.setThumbnail(item.getThumbnail());
            boolean saved = new CollectionDao().save(bean);
            if (callback != null) {
                if (saved) {
                    callback.onSuccess();
                } else {
                    callback.onFail();
                }
            }
        }
    }

    /**
     * Builder that deletes each doc id with a null guid, synchronously on the caller's thread.
     * Every delete runs even after a failure. One failed delete turns the combined result false
     * and yields onFail. An empty list reports success.
     */
    public static class Remove {
        private List<String> docIds = new ArrayList<>();
        private Callback callback;

        public Remove items(List<String> docIds) {
            // Replaces the default empty list with the caller's list as given.
            this.docIds = docIds;
            return this;
        }

        public Remove callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public void execute() {
            boolean removed = true;
            for (String docId : docIds) {
                removed &= new CollectionDao().delete(docId, null);
            }
            if (callback != null) {
                if (removed) {
                    callback.onSuccess();
                } else {
                    callback.onFail();
                }
            }
        }
    }

    /**
     * Outcome of an add or batch upload, without a result body.
     */
    public interface SimpleCallback {

        void onSuccess();

        void onFailure();
    }

    /**
     * Outcome of a delete. Beans built in this class use status 1 with onSuccess and status 2 with
     * onFailure.
     */
    public interface DeleteCallback {

        void onSuccess(DeleteCollectionResultBean result);

        void onFailure(DeleteCollectionResultBean result);
    }

    /**
     * Delivers a collection page. Local queries always answer with onSuccess, while server
     * failures go to onFailure.
     */
    public interface UnitCallback {

        void onSuccess(CollectionUnit unit);

        void onFailure(CollectionUnit unit);
    }

    /**
     * 使用华为HiTouch添加收藏，将内容加入到华为智慧收藏夹中
     * 仅针对Android8及更高版本的设备
     */
    private void addToHuaweiFavorites(FlutterItemBean bean) {
        // startForegroundService exists only from API 26, so older devices return here before any
        // intent is built.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        int category = mapHitouchCategory(bean);
        if (category == -1) {
            return;
        }

        String packageName = IfengNewsApp.getInstance().getPackageName();
        Intent intent = new Intent();
        intent.setAction("com.huawei.hitouch.favoritesServiceAction");
        intent.setPackage("com.huawei.hitouch");
        intent.putExtra("intention", "intentionAddFavorites");

        Bundle favoritesBundle = new Bundle();
        favoritesBundle.putString("targetAction", Intent.ACTION_VIEW);
        favoritesBundle.putString("targetComponent", packageName);
        // The deep link uses getDocumentId while the other fields come from the web URL, title,
        // thumbnail, source and share summary.
        favoritesBundle.putString("targetDeepLink", buildHitouchDeepLink(bean.getType(), bean.getDocumentId()));
        favoritesBundle.putString("targetUrl", bean.getWeburl());
        favoritesBundle.putString("targetTitle", bean.getTitle());
        favoritesBundle.putString("targetImage", bean.getThumbnail());
        favoritesBundle.putString("targetSource", bean.getSource());
        favoritesBundle.putString("targetDescription", bean.getSharesummary());
        favoritesBundle.putInt("category", category);
        favoritesBundle.putString("callingPackageName", packageName);

        intent.putExtra("favorites", favoritesBundle);
        intent.putExtra("callingPackageName", packageName);

        try {
            Activity activity = ActivityStack.getInstance().getTopActivity();
            // If there is no top activity or the service cannot be started, the exception is
            // printed and the add has already succeeded for the caller.
            activity.startForegroundService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 构建华为HiTouch收藏夹内容卡片跳转链接
    private String buildHitouchDeepLink(String type, String id) {
        // The type videoPage is written as phvideo, and any other type is copied as given. The id
        // and a fixed package name are then appended as the id and app query parameters.
        return new StringBuilder().append("comifengnewsclient://call?type=")
                // 添加type
                .append("videoPage".equals(type) ? "phvideo" : type)
                // 添加id
                .append("&id=").append(id)
                // 添加app信息，写死包名
                .append("&app=").append("com.huawei.hitouch")
                .toString();
    }

    /**
     * 收藏类型转华为收藏夹类别（HiTouch识别）
     */
    private int mapHitouchCategory(FlutterItemBean bean) {
        // doc maps to 1, and phvideo and videoPage map to 2. A null bean, an empty type or any
        // other type returns -1, which makes addToHuaweiFavorites skip the push.
        int category = -1;
        if (bean == null || TextUtils.isEmpty(bean.getType())) {
            return category;
        }
        switch (bean.getType()) {
            case "doc":
                category = 1;
                break;
            case "phvideo":
                category = 2;
                break;
            case "videoPage":
                category = 2;
                break;
            default:
        }
        return category;
    }

}
