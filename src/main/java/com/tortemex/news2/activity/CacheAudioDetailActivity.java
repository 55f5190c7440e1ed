/*
 * Shows audio that has already been downloaded, reusing the AudioDetailActivity player screen with
 * autoplay turned off. loadDetail asks the DownloadManager for "audio" downloads, and
 * buildDetailItem turns the completed ones into an AudioDetailItem whose resource list feeds the
 * recommend adapter that initAdapter starts empty. onItemClick and playPrevious switch tracks only
 * after canPlay confirms that the file's download has finished. The share and function buttons are
 * hidden, and back is handled by CacheBackClickListener.
 */
package com.tortemex.news2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.AudioData;
import com.tortemex.news2.bean.AudioDetailItem;
import com.tortemex.news2.bean.AudioFileItem;
import com.tortemex.news2.bean.AudioRsource;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.download.DownloadInfo;
import com.tortemex.news2.service.AudioPlayService;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.IfengBottomToolbar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AudioRecommendAdapter;
import unnamed.DownloadManager;
import unnamed.CacheBackClickListener;
import unnamed.CacheAudioLoadCallback;

/**
 * 音频缓存播放页
 *
 */
public class CacheAudioDetailActivity extends AudioDetailActivity {

    /**
     * Statistic page id and referrer for this page. onCreate calls initViews before
     * sendPageStatistic so the builder receives both values.
     */
    private String pageId, refSource;
    /**
     * Assigned in loadDetail. canPlay fetches the singleton on its own instead of reading this
     * field.
     */
    private DownloadManager downloadManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate so the flag is already false while the parent activity
        // sets itself up.
        autoPlayEnabled = false;
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initViews();
        sendPageStatistic();
    }

    // 初始化底部工具栏
    private void readIntentExtras(){
        IfengTabMainActivity.isTopActivity = false;
        IfengBottomToolbar toolbar = findViewById(R.id.biftoolbar_bot);
        View view = toolbar.findViewById(R.id.ib_back);
        // Back is routed through CacheBackClickListener, which holds this activity.
        view.setOnClickListener(new CacheBackClickListener(this));
        // 隐藏按钮
        toolbar.findViewById(R.id.ib_share).setVisibility(View.GONE);
        toolbar.findViewById(R.id.ib_function).setVisibility(View.GONE);
    }

    // 读取统计参数
    private void initViews() {
        // The page id is fixed to fmplay. Only the referrer comes from the launching intent, and
        // it stays null when there is no intent or no such extra.
        pageId = StatisticUtil.SpecialPageId.fmplay.toString();
        Intent intent = getIntent();
        if (intent != null) {
            refSource = intent.getStringExtra("ifeng.page.attribute.ref");
        }
    }

    @Override
    public void initAdapter() {
        // The adapter starts with an empty list. Rows appear only after the cached downloads have
        // been loaded and built.
        adapter = new AudioRecommendAdapter(this);
        adapter.setItems(new ArrayList<AudioRsource>());
        listView.setAdapter(adapter);
        // 去除headerview以及footerview
        if (listView != null) {
            if (headerView != null)
                listView.removeHeaderView(headerView);
            if (footerView != null)
                listView.removeFooterView(footerView);
        }
    }

    @Override
    public void sendPageStatistic() {
        // One page view is sent with page type fmpg.
        new PageStatistic.Builder().addID(pageId).addRef(refSource).addType(StatisticUtil.StatisticPageType.fmpg).builder().runStatistics();
    }

    // 构建详情数据
    public AudioDetailItem buildDetailItem(List<DownloadInfo> downloadList) {
        // Returns null for a null or empty list, and also when no entry is completed, so callers
        // must handle null.
        AudioDetailItem detailItem = null;
        if (downloadList != null && !downloadList.isEmpty()) {
            // 过滤掉未下载完的音频
            Iterator<DownloadInfo> it = downloadList.iterator();
            // Incomplete downloads are removed from the caller's own list through the iterator, so
            // the list passed in is changed. Removing through it.remove avoids the
            // ConcurrentModificationException that list.remove inside the loop would raise.
            while (it.hasNext()) {
               if (!it.next().isCompleted()) {
                   it.remove();
               }
            }
            if (!downloadList.isEmpty()) {
                detailItem = new AudioDetailItem();
                AudioData data = new AudioData();
                data.setId(audioId);
                // The first remaining download is the default playing item, replaced in the loop
                // if one entry matches lastPlayingAudioId.
                data.setIsPlayingAudioId(downloadList.get(0).getAudioId());
                ArrayList<AudioRsource> mAudioList = new ArrayList<AudioRsource>();
                final int N = downloadList.size();
                // 遍历读取相关信息,封装成模版用的数据格式
                for (int i = 0; i < N; ++i) {
                    // Each download becomes one AudioRsource whose only file entry holds the
                    // download's local file path.
                    DownloadInfo item = downloadList.get(i);
                    AudioRsource source = new AudioRsource();
                    source.setId(item.getAudioId());
                    source.setCreateTime(item.getCreateTime());
                    source.setTitle(item.getTitle());
                    source.setDuration(item.getDuration());
                    source.setImage(item.getImage());
                    List<AudioFileItem> fileList = new ArrayList<AudioFileItem>();
                    AudioFileItem fileItem = new AudioFileItem();
                    fileItem.setFilePath(item.getFilePath());
                    fileList.add(fileItem);
                    source.setAudiolist(fileList);
                    mAudioList.add(source);
                    // 确保当前音频信息正确
                    if (item.getFilePath().equals(lastPlayingAudioId)) {
                        // lastPlayingAudioId is compared with the file path and, on a match,
                        // rewritten to the audio id. Example: with downloads A and B and
                        // lastPlayingAudioId equal to B's file path, the playing id becomes B's
                        // audio id and the big image becomes B's image. With no match, A stays the
                        // playing item.
                        lastPlayingAudioId = item.getAudioId();
                        data.setIsPlayingAudioId(lastPlayingAudioId);
                        data.setImage_big(item.getImage());
                    }
                }
                // 缓存页面,专辑大图与音频图标相同
                if (TextUtils.isEmpty(data.getImage_big()) && downloadList.size() > 0) {
                    // When no entry matched, the big album image falls back to the first
                    // download's image.
                    data.setImage_big(downloadList.get(0).getImage());
                }
                data.setResourcelist(mAudioList);
                detailItem.setAudioData(data);
            }
        }
        return detailItem;
    }

    @Override
    public void loadDetail() {
        // Only "audio" downloads are requested. The result comes back through CacheAudioLoadCallback,
        // not as a return value.
        downloadManager = DownloadManager.getInstance();
        // 从下载管理类中读取数据,并设置回调
        downloadManager.loadDownloads("audio", false, false, new CacheAudioLoadCallback(this));
    }

    // 列表节目项点击
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Tapping the current row toggles play or resume instead of restarting. A different row is
        // switched to only when canPlay allows it. Otherwise currentPosition and currentItemView keep
        // their old values.
        if (currentPosition != position) {
            if (canPlay((AudioRsource) adapterView.getItemAtPosition(position))) {
                showPausedUi();
                playAudioById(((AudioRsource) adapterView.getItemAtPosition(position)).getId());
                currentPosition = position;
                currentItemView = view;
            }
        } else {
            playOrResume();
        }
    }

    // 播放上一条
    @Override
    public void playPrevious() {
        // At index 0 the previous index is -1 and nothing happens. currentPosition is lowered only
        // after canPlay succeeds, and Math.max keeps it at 0 or above. The switch itself is
        // requested from AudioPlayService with code 106.
        int previousIndex = currentPosition > 0 ? currentPosition - 1 : -1;
        if (previousIndex > -1) {
            AudioRsource resource = (AudioRsource) adapter.getItem(previousIndex);
            if (canPlay(resource)) {
                showPausedUi();
                currentPosition = Math.max(--currentPosition, 0);
                startService(AudioPlayService.createCommandIntent(106));
            }
        }
    }

    // 没有下载完成的条目不能点播
    @Override
    public boolean canPlay(AudioRsource resource) {
        // A resource counts as playable only when its file path maps to a DownloadInfo in the
        // manager and that download is completed. A null resource, a missing file item or an
        // unknown path all give false.
        if (resource != null) {
            AudioFileItem item = resource.getAudioFileResource();
            if (item != null) {
                DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(item.getFilePath());
                if (downloadInfo != null && downloadInfo.isCompleted())
                    return true;
            }
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
    }

}
