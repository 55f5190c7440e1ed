/*
 * Shows download records in a RecyclerView and keeps each row's size text and progress button in
 * step with download callbacks. setData stores the list, passes this adapter to AppDownloadManager
 * under every item's id and redraws everything. A full bind sets the name, icon and click
 * handlers. The DownloadListener3 callbacks all go through updateItem, which edits the matching
 * bean and posts a payload change so that only bindDownloadInfo runs again. Rows are matched to
 * downloads by the bean id string rather than by position, so clicks and callbacks look the index
 * up each time with findPosition.
 */
package com.tortemex.news2.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.download.DownloadCoreBean;
import com.tortemex.news2.util.download.core.constant.DownloadStatus;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.ProgressButton;

import java.io.File;
import java.util.List;

import unnamed.AppDownloadManager;
import unnamed.ApkDownloadManager;
import unnamed.ByteFormatter;
import unnamed.ChannelItemRenderUtil;
import unnamed.DownloadFileUtils;
import unnamed.DownloadListener3;
import unnamed.DownloadRecordDao;
import unnamed.EmptyUtils;
import unnamed.ViewUtils;

/**
 * 下载项Adapter
 */
public class DownloadListAdapter extends RecyclerView.Adapter
        implements DownloadListener3 {

    private final ApkDownloadManager downloadHelper = new ApkDownloadManager();
    /**
     * Backing list used by binding, lookups and callbacks; it is the caller's list reference, and
     * updateItem changes its beans in place.
     */
    private List<DownloadCoreBean> items;
    private ItemActionListener listener;
    /**
     * Fallback source for getProgress when the progress button itself reports no progress.
     */
    private DownloadRecordDao downloadCache;

    public DownloadListAdapter() {
        downloadCache = new DownloadRecordDao();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns inflateHolder's
        // CacheApkHolder.
        bindHolder((CacheApkHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    // 设置下载中心列表
    public void setData(List<DownloadCoreBean> data) {
        this.items = data;
        if (EmptyUtils.isNotEmpty(this.items)) {
            for (DownloadCoreBean item : this.items) {
                // Each item's id is passed to addListener together with this adapter; the
                // callbacks below then find rows by that same id.
                AppDownloadManager.getInstance().addListener(item.getId(), this);
            }
        }
        // Redraws all rows; with a null list getItemCount returns 0 and the list shows nothing.
        notifyDataSetChanged();
    }

    //获取holder
    public CacheApkHolder inflateHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_item, null);
        return new CacheApkHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position, @NonNull List payloads) {
        bindHolder((CacheApkHolder) holder, position, payloads);
    }

    //页面数据绑定
    public void bindHolder(@NonNull CacheApkHolder holder,
                           int position, @NonNull List<Object> payloads) {
        // With no payload the base class routes to the two-argument bindHolder for a full bind; a
        // payload, as posted by updateItem, only refreshes the size text and the progress button.
        if (EmptyUtils.isEmpty(payloads)) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            bindDownloadInfo(holder, items.get(position));
        }
    }

    //页面数据绑定
    public void bindHolder(CacheApkHolder holder, final int position) {
        // Assumes position is inside items; a null entry returns before any view is touched.
        DownloadCoreBean bean = items.get(position);
        if (bean == null) {
            return;
        }
        final String url = bean.getId();
        final String fileName = DownloadFileUtils.stripExtension(bean.getFileName());
        holder.nameText.setText(fileName);
        holder.iconImage.setImageResource(R.drawable.download_noti_icon);
        bindDownloadInfo(holder, bean);

        // The handlers capture the id, not the position, so a click still finds the right row
        // through findPosition after the list has shifted.
        holder.progressButton.setOnClickListener(view -> onDownloadButtonClick(holder, url, view));
        holder.deleteButton.setOnClickListener(view -> onDeleteButtonClick(url, holder, view));

        // The same pixel offset is passed for all four sides of the delete button's touch area.
        int padding = holder.deleteButton.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_5dp);
        ChannelItemRenderUtil.expandTouchArea(holder.deleteButton, padding, padding, padding, padding);
    }

    //下载按钮点击逻辑
    private void onDownloadButtonClick(CacheApkHolder holder, String url, View view) {
        // States 0, 2, 3 and 4 go to onItemAction, and state 1 goes to onItemProgress with the
        // current percent; any other state does nothing. The index passed on is -1 if the id is no
        // longer in the list.
        switch (holder.progressButton.getCurrentState()) {
            //可以重新下载操作
            case 0:
            case 2:
            case 3:
            case 4:
                if (listener != null) {
                    int position = findPosition(url);
                    listener.onItemAction(items, position, url);
                }
                break;
            //下载中可以进度查看
            case 1:
                if (listener != null) {
                    int position = findPosition(url);
                    listener.onItemProgress(items, position, url,
                            getProgress(holder.progressButton, url));
                }
                break;
        }
    }

    //删除按钮点击逻辑
    private void onDeleteButtonClick(String url, CacheApkHolder holder, View view) {
        // Hands the live status from AppDownloadManager and the progress to the listener and does
        // no deletion itself; without a listener the tap is ignored.
        if (listener != null) {
            int position = findPosition(url);
            DownloadStatus status =
                    AppDownloadManager.getInstance().getDownloadStatus(url);
            listener.onItemStatus(items, position, url, status,
                    getProgress(holder.progressButton, url));
        }
    }

    //下载逻辑处理
    private void bindDownloadInfo(CacheApkHolder holder, DownloadCoreBean bean) {
        if (holder == null || bean == null) {
            return;
        }
        // Copied into locals so that a completed record with an unknown total can be patched below
        // without writing to the bean.
        long totalSize = bean.getTotalSize();
        long currentSize = bean.getDownloadSize();
        String downloadUrl = bean.getId();
        // updateButton receives the progress button, id and bean first; the manager status read
        // next only decides whether the size text treats the download as finished.
        DownloadFileUtils.updateButton(holder.progressButton, null, downloadUrl, bean);
        DownloadStatus downloadStatus =
                AppDownloadManager.getInstance().getDownloadStatus(downloadUrl);
        boolean completed =
                downloadStatus == DownloadStatus.DOWNLOAD_STATUS_COMPLETED;
        // A completed download whose bean has no positive total falls back to the length of the
        // finished file. For example, a total of 0 with a 2048-byte file gives a total of 2048; a
        // null path or a missing file keeps 0, and the text stays empty.
        if (completed && totalSize <= 0) {
            String filePath = bean.getFinishedFilePath();
            if (filePath != null) {
                File file = new File(filePath);
                if (file.exists()) {
                    totalSize = file.length();
                }
            }
        }
        setSizeText(holder.sizeText, currentSize, totalSize, completed);
    }

    /**
     * 设置下载大小文案
     */
    private void setSizeText(TextView sizeText, long currentBytes,
                             long totalBytes, boolean isFinished) {
        String sizeStr;
        // && binds before ||, so this branch runs when the download is finished or when current
        // equals a positive total. Example: 512 of 1024, not finished, takes the middle branch and
        // gives formatSize(512) + "/" + formatSize(1024); finished with a total of 0 gives "".
        if (currentBytes == totalBytes && totalBytes > 0 || isFinished) {
            sizeStr = totalBytes > 0
                    ? ByteFormatter.formatSize(totalBytes) : "";
        } else if (currentBytes > 0 && totalBytes > 0) {
            sizeStr = ByteFormatter.formatSize(currentBytes)
                    + "/" + ByteFormatter.formatSize(totalBytes);
        } else {
            sizeStr = "";
        }
        sizeText.setText(sizeStr);
        // INVISIBLE rather than GONE keeps the row layout in place when there is no size to show.
        ViewUtils.setViewVisibility(sizeText,
                TextUtils.isEmpty(sizeStr) ? View.INVISIBLE : View.VISIBLE);
    }

    //进度条获取
    private int getProgress(ProgressButton progressButton, String url) {
        // A positive value on the button wins. Otherwise the cached record's finished percent is
        // used, with negative values clamped to 0; an unknown id gives 0.
        int buttonProgress =
                progressButton != null ? progressButton.getProgress() : 0;
        if (buttonProgress > 0) {
            return buttonProgress;
        }
        DownloadCoreBean item = downloadCache.findByUrl(url);
        if (item == null) {
            return 0;
        }
        int p = item.getFinishedPercent();
        return p < 0 ? 0 : p;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    //数据位置匹配
    private int findPosition(String url) {
        // Linear scan that returns the first index whose id equals url, or -1 when items or url is
        // empty or nothing matches.
        int poi = -1;
        if (EmptyUtils.isEmpty(items) || EmptyUtils.isEmpty(url)) {
            return poi;
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (TextUtils.equals(url, items.get(i).getId())) {
                    poi = i;
                    break;
                }
            }
        }
        return poi;
    }

    /**
     * A start event needs no row update, so nothing happens.
     */
    @Override
    public void onDownloadStarted(String url, String filePath) {
    }

    @Override
    public void onDownloadSpeedUpdate(String id, String url, String filePath,
                                      long finishedSize, long totalSize,
                                      int percent, long speed) {
        updateItem(id, url, filePath, finishedSize, totalSize, percent);
    }

    @Override
    public void onDownloadProgress(String id, String url, String filePath,
                                   long finishedSize, long totalSize,
                                   int percent) {
        updateItem(id, url, filePath, finishedSize, totalSize, percent);
    }

    @Override
    public void onDownloadComplete(String id, String url, String filePath,
                                   String filePath2, long totalSize) {
        // Completion passes the total as both sizes and 100 percent, so setSizeText shows just the
        // formatted total.
        updateItem(id, url, filePath, totalSize, totalSize, 100);
    }

    @Override
    public void onDownloadFailed(String id, String url, String filePath) {
        // Failure writes -1 for both sizes and 0 percent. setSizeText then shows nothing unless
        // the manager reports the download as completed.
        updateItem(id, url, filePath, -1, -1, 0);
    }

    @Override
    public void onDownloadPaused(String id, String url, String filePath,
                                 long finishedSize, long totalSize,
                                 int percent) {
        updateItem(id, url, filePath, finishedSize, totalSize, percent);
    }

    /**
     * 进度更新：使用 payload 通知。
     */
    private void updateItem(String id, String url, String filePath,
                            long finishedSize, long totalSize, int percent) {
        // Rows are found by the id argument, not by url; callbacks for ids that are not in the
        // list are dropped.
        final int position = findPosition(id);
        if (position >= 0 && items.size() > position) {
            DownloadCoreBean item = items.get(position);
            // The bean's file name is overwritten with filePath. The payload bind does not touch
            // nameText, which is only set again on a full bind.
            item.setFileName(filePath);
            item.setDownloadSize(finishedSize);
            item.setTotalSize(totalSize);
            item.setFinishedPercent(percent);
            // payload 会触发 onBindViewHolder(holder, position, payloads)
            notifyItemChanged(position, item);
        }
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    // ─── 接口 ─────────────────────────────────────────────────

    /**
     * 列表项操作监听
     */
    public interface ItemActionListener {
        /**
         * Fired for button states 0, 2, 3 and 4 with the current list, the row index (-1 if not
         * found) and the item id.
         */
        void onItemAction(List<DownloadCoreBean> data, int position, String itemName);

        /**
         * Fired for button state 1, with the progress taken from getProgress.
         */
        void onItemProgress(List<DownloadCoreBean> data, int position,
                            String itemName, int progress);

        /**
         * Fired by the delete button, with the status read from AppDownloadManager at tap time.
         */
        void onItemStatus(List<DownloadCoreBean> data, int position,
                          String itemName, DownloadStatus status,
                          int progress);
    }

    // ─── ViewHolder ─────────────────────────────────────────────────

    public static class CacheApkHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row and reused on every bind.
         */
        public GalleryListRecyclingImageView iconImage;
        public TextView nameText;
        public TextView sizeText;
        public ProgressButton progressButton;
        public ImageView deleteButton;

        public CacheApkHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.app_icon_img);
            nameText = itemView.findViewById(R.id.app_name);
            sizeText = itemView.findViewById(R.id.app_size);
            progressButton = itemView.findViewById(R.id.download_icon);
            deleteButton = itemView.findViewById(R.id.delete_button);
        }
    }
}
