/*
 * Lists cached downloads, both in progress and finished, with a storage-usage line, and lets the
 * user select items and delete them. Each onResume reloads on a worker thread: progress rows are
 * reconciled with finished download records, and the result replaces the list through
 * showCacheList, which also resets all selection. The edit button toggles selection mode via
 * onResetRequested. Select-all, per-item selection from the adapter callback and the delete button
 * all read and write the shared cacheList, selectedIds and isAllSelected. Delete asks for
 * confirmation, cancels the selected ids on a worker thread, then reloads and toggles edit mode on
 * success.
 */
package com.tortemex.news2.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.download.DownloadCoreBean;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.download.CacheListAdapter;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AppLogger;
import unnamed.ByteFormatter;
import unnamed.CacheItemState;
import unnamed.ClickThrottle;
import unnamed.DialogHelper;
import unnamed.DialogUtil;
import unnamed.DownloadRecordDao;
import unnamed.DownloadStatusDao;
import unnamed.EmptyUtils;
import unnamed.ToastUtil;
import unnamed.ValueConsumer;
import unnamed.VideoDownloadManager;
import unnamed.WorkThreadHelper;

/**
 * 我的缓存
 */
@NBSInstrumented
public class MyCacheActivity extends BaseFragmentActivity implements View.OnClickListener, CacheListAdapter.SelectionListener {

    private RecyclerView recyclerView;
    /**
     * onResetRequested swaps the visibility of storageView and deleteLayout when edit mode
     * changes.
     */
    private TextView editView, selectView, deleteView, storageView;
    private View deleteLayout, backView, emptyView;


    // 缓存列表adapter
    private CacheListAdapter cacheAdapter;

    // 缓存列表是否是选择模式
    private boolean isEditMode = false;
    // 列表是否是全选状态
    private boolean isAllSelected = false;

    // 缓存列表数据
    private CopyOnWriteArrayList<DownloadCoreBean> cacheList = new CopyOnWriteArrayList<>();

    // 选中的item
    private ConcurrentHashMap<Integer, String> selectedIds = new ConcurrentHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cache_activity);

        // initViews creates cacheAdapter and binds the text views before anything uses them;
        // loading only starts later, in onResume.
        initViews();

        sendPageStatistic();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Reloading here refreshes the list each time the screen returns to the foreground. It
        // also drops any selection in progress, because showCacheList resets it.
        loadData();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cacheAdapter != null) {
            cacheAdapter.release();
        }
    }

    /**
     * Putting the slide animation in finish covers every call to finish, whatever triggers it.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    private void initViews() {
        backView = findViewById(R.id.cache_back);
        backView.setOnClickListener(this);
        editView = findViewById(R.id.cache_edit);
        editView.setOnClickListener(this);
        storageView = findViewById(R.id.cache_storage);
        deleteLayout = findViewById(R.id.cache_delete_layout);
        selectView = findViewById(R.id.cache_select);
        selectView.setOnClickListener(this);
        deleteView = findViewById(R.id.cache_delete);
        deleteView.setOnClickListener(this);
        // Delete starts disabled; updateDeleteButton enables it only when at least one item is
        // selected.
        deleteView.setEnabled(false);

        recyclerView = findViewById(R.id.cache_recyclerview);
        emptyView = findViewById(com.calrebex.news.R.id.emptyView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        cacheAdapter = new CacheListAdapter(this);
        cacheAdapter.setSelectionListener(this);
        recyclerView.setAdapter(cacheAdapter);

        // Storage is read only here, so the line is not refreshed after deletes.
        showStorageInfo();
    }

    private void loadData() {

        // The DAO work runs off the main thread; the list passed to resultConsumer reaches
        // showCacheList, bound to this activity's lifecycle.
        WorkThreadHelper.INSTANCE.doInWorkThread((resultConsumer, isNotDetachedActivity) -> {
            DownloadStatusDao downloadStatusDao = new DownloadStatusDao();
            List<DownloadCoreBean> unfinishedList = downloadStatusDao.findAllByProgress();
            DownloadRecordDao downloadRecordDao = new DownloadRecordDao();
            List<DownloadCoreBean> finishedList = downloadRecordDao.findByFileType(3);
            boolean needReloadCacheList = false;
            // For each progress row, every finished record with the same id is compared. A
            // differing percent or file path copies percent, path and size from the record and
            // saves the row. The comparisons number unfinished times finished, e.g. 20 by 50 gives
            // 1000.
            for (DownloadCoreBean videoCacheBean : unfinishedList) {
                for (DownloadCoreBean coreBean : finishedList) {
                    if (TextUtils.equals(videoCacheBean.getId(), coreBean.getId())) {
                        boolean needUpdate = videoCacheBean.getFinishedPercent() != coreBean.getFinishedPercent()
                                || !TextUtils.equals(videoCacheBean.getFinishedFilePath(), coreBean.getFinishedFilePath());
                        if (needUpdate) {
                            needReloadCacheList = true;
                            //更新progress数据库
                            AppLogger.verbose("MyCacheActivity", String.format("loadData different \n video=%s,\n\n  core=%s", videoCacheBean, coreBean));
                            videoCacheBean.setFinishedPercent(coreBean.getFinishedPercent());
                            videoCacheBean.setFinishedFilePath(coreBean.getFinishedFilePath());
                            videoCacheBean.setDownloadSize(coreBean.getDownloadSize());
                            downloadStatusDao.save(videoCacheBean);
                        }
                    }
                }

            }
            // When no row changed, the progress rows already read are shown as they are. After any
            // save, the list is queried again with findAllUnfinishedAndFinished.
            resultConsumer.accept(needReloadCacheList ? downloadStatusDao.findAllUnfinishedAndFinished() : unfinishedList);
        }, this::showCacheList, this.getLifecycle());
    }

    private void showCacheList(List<DownloadCoreBean> cacheList) {
        // Every load drops the old selection, so the all-selected flag, the select text and the
        // delete button return to their empty state before the new list is filled.
        this.cacheList.clear();
        selectedIds.clear();
        cacheAdapter.getSelectedIds().clear();
        isAllSelected = false;
        updateSelectAllText(false);
        updateDeleteButton(0);
        // An empty or null result hides the list and shows the empty view.
        if (EmptyUtils.isEmpty(cacheList)) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            this.cacheList.addAll(cacheList);
            cacheAdapter.setItems(this.cacheList);
            for (DownloadCoreBean bean : this.cacheList) {
                // Registers the adapter for download updates of each shown item by id.
                VideoDownloadManager.getInstance().attachListener(bean.getId(), cacheAdapter);
            }
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void sendPageStatistic() {
        PageStatisticBean pageBean = new PageStatisticBean();
        pageBean.setId(StatisticUtil.SpecialPageId.my_download.toString());
        // The local pageBean shadows the inherited field; only the referrer is copied from the
        // inherited one.
        pageBean.setRef(this.pageBean.getRef());
        pageBean.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageBean).start();
    }

    @Override
    public boolean isSwipeDismissEnabled() {
        return true;
    }

    private void updateDeleteButton(int childCount) {
        // Example: 3 selected enables the button with text 删除(3); 0 disables it and shows plain
        // 删除.
        boolean enable = childCount > 0;
        deleteView.setEnabled(enable);
        if (enable) {
            deleteView.setText(String.format("删除(%s)", childCount));
        } else {
            deleteView.setText("删除");
        }
    }

    private void updateSelectAllText(boolean isSelectAll) {
        if (isSelectAll) {
            selectView.setText("取消全选");
        } else {
            selectView.setText("全选");
        }
    }

    @Override
    public void onSelectionChanged(ConcurrentHashMap<Integer, String> selectedIds, int selectCount, String itemId) {
        // Takes the adapter's map as its own, so later selectAll and deselectAll write into that
        // same map. All-selected holds when the counts match, e.g. 4 of 4 items; 3 of 4 turns it
        // off and sets the text back to select all.
        this.selectedIds = selectedIds;
        updateDeleteButton(selectedIds != null ? selectedIds.size() : 0);
        isAllSelected = this.selectedIds.size() == cacheList.size();
        updateSelectAllText(isAllSelected);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Throttled clicks are dropped, and the exit marker is still sent so each enter has a
        // matching exit.
        if (ClickThrottle.isThrottled()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.cache_back:
                onBackPressed();
                break;
            case R.id.cache_edit:
                onResetRequested();
                break;
            case R.id.cache_select:
                toggleSelectAll();
                break;
            case R.id.cache_delete:
                showDeleteConfirm();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void showDeleteConfirm() {
        String message = "确认删除选中内容吗？";
        // Only the confirm button runs deleteSelected; the cancel listener is null.
        DialogUtil.showDialogSafely(DialogHelper.createConfirmDeleteDialog(this, message, "删除", "取消", (dialog, which) -> deleteSelected(dialog, which), null, true));
    }

    private void deleteSelected(DialogInterface dialog, int which) {
        // Deletion runs off the main thread; its Boolean result comes back to onDeleteResult,
        // bound to this lifecycle.
        WorkThreadHelper.INSTANCE.<Boolean>doInWorkThread((resultConsumer, isNotDetachedActivity) -> {
            deleteSelectedItems(resultConsumer, isNotDetachedActivity);

        }, success -> onDeleteResult(success), this.getLifecycle());
    }

    private void deleteSelectedItems(ValueConsumer resultConsumer, CacheItemState isNotDetachedActivity) {
        // Copies the selected ids into an array first, so cancelAll gets a fixed snapshot of the
        // map's values.
        String[] array = this.selectedIds.values().toArray(new String[0]);
        boolean success = VideoDownloadManager.getInstance().cancelAll(array);
        resultConsumer.accept(success);
    }

    private void onDeleteResult(Boolean success) {
        // On success the list reloads and onResetRequested toggles edit mode. On failure the
        // selection stays and a retry toast is shown.
        if (success) {
            loadData();
            onResetRequested();
        } else {
            ToastUtil.show(this, "删除失败，请重试");
        }
    }

    private void toggleSelectAll() {
        isAllSelected = !isAllSelected;
        if (isAllSelected) {
            selectAll();
        } else {
            deselectAll();
        }
    }

    private void selectAll() {
        updateSelectAllText(true);
        updateDeleteButton(cacheList.size());
        // Position i is the key and the item id is the value, the same shape the adapter passes to
        // onSelectionChanged. Each item's video info is marked with the string true.
        for (int i = 0; i < cacheList.size(); i++) {
            DownloadCoreBean bean = cacheList.get(i);
            bean.getDownloadVideoInfo().setIsSelected("true");
            selectedIds.put(i, bean.getId());
        }
        // The list is handed to the adapter again and fully redrawn, so every row shows its new
        // mark.
        cacheAdapter.setItems(cacheList);
        cacheAdapter.notifyDataSetChanged();

    }

    private void deselectAll() {
        // Sets the flag itself because onResetRequested also calls this, not only toggleSelectAll.
        isAllSelected = false;
        updateSelectAllText(false);
        updateDeleteButton(0);
        for (int i = 0; i < cacheList.size(); i++) {
            DownloadCoreBean bean = cacheList.get(i);
            bean.getDownloadVideoInfo().setIsSelected("false");
        }
        selectedIds.clear();
        cacheAdapter.setItems(cacheList);
        cacheAdapter.notifyDataSetChanged();
    }

    public void onResetRequested() {
        // 列表没有数据就不能选择
        if (EmptyUtils.isEmpty(cacheList)) {
            return;
        }

        isEditMode = !isEditMode;
        if (isEditMode) {
            editView.setText("取消");
            deleteLayout.setVisibility(View.VISIBLE);
            storageView.setVisibility(View.GONE);
        } else {
            editView.setText("编辑");
            deleteLayout.setVisibility(View.GONE);
            storageView.setVisibility(View.VISIBLE);
            selectView.setText("全选");
        }
        // Entering and leaving edit mode both start from no selection: the adapter's set is
        // cleared and deselectAll resets the marks, flag and button.
        cacheAdapter.getSelectedIds().clear();
        cacheAdapter.setSelectMode(isEditMode);
        deselectAll();
    }

    private void showStorageInfo() {
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            StatFs stat = new StatFs(path);
            long totalBytes, availableCount;
            // From API 18 the byte totals come directly; older versions multiply block counts by
            // the block size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                totalBytes = stat.getTotalBytes();
                availableCount = stat.getAvailableBytes();
            } else {
                long blockSize = stat.getBlockSize();
                long blockCount = stat.getBlockCount();
                // blockSize is a long, so the product is computed in long: 1,000,000 blocks of
                // 4096 bytes give 4,096,000,000, which an int could not hold.
                availableCount = stat.getAvailableBlocks() * blockSize;
                totalBytes = blockCount * blockSize;
            }
            // Used is total minus available, e.g. 64 GB total with 20 GB available gives 44 GB
            // used.
            long used = totalBytes - availableCount;
            // 已用内存
            String usedStorage = ByteFormatter.format(used);

            // 可用内存
            String available = ByteFormatter.format(availableCount);
            String message = String.format("已用%s，可用%s", usedStorage, available);
            storageView.setText(message);
            storageView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // Any failure while reading storage hides the line instead of showing it empty.
            storageView.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The remaining lifecycle overrides only wrap the superclass call with the instrumentation
        // agent's begin and end markers.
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
}
