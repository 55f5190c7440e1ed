package com.tortemex.news2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.jaltavia.app.BaseFragmentActivity;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.AudioDetailItem;
import com.tortemex.news2.bean.PurchaseResult;
import com.tortemex.news2.fragment.FmBatchAlbumFragment;
import com.tortemex.news2.fragment.FmDefaultAlbumFragment;
import com.tortemex.news2.share.BaseShareUtil;

import java.util.ArrayList;

import unnamed.ApiFactory;
import unnamed.AppConfig;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.ShareDialog2;
import unnamed.ShareHandler;
import unnamed.SignUtil;
import unnamed.ToastUtil;

/**
 * An FM album (program) opened by its id "pid": an album sold only as a whole shows the
 * batch-purchase page, any other the default page with its introduction and program tabs.
 */
public class FmAlbumActivity extends BaseFragmentActivity implements BeanLoadListener<AudioDetailItem> {

    private String pid;
    private FrameLayout container;
    private AudioDetailItem detailItem;

    /** The album (its information and first page of programs) of this program id. */
    public static void loadAlbum(String pid, BeanLoadListener<AudioDetailItem> listener) {
        String api = String.format(AppConfig.audioDetailUrl, pid, 1);
        BeanLoadTask<String, ?, AudioDetailItem> request = new BeanLoadTask<>(SignUtil.sign(api), listener,
                AudioDetailItem.class, ApiFactory.audioDetailParser(), 258);
        IfengNewsApp.getRequestQueue().addRequest(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pid = getIntent().getStringExtra("pid");
        container = new FrameLayout(this);
        container.setId(savedInstanceState != null
                ? savedInstanceState.getInt("container_id") : View.generateViewId());
        setContentView(container);
        loadAlbum(pid, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("container_id", container.getId());
    }

    /** After a purchase the album is asked for again, so its bought programs show. */
    public void reloadAlbum() {
        loadAlbum(pid, this);
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, AudioDetailItem> request) {
        AudioDetailItem item = request.getResult();
        if (item == null || !item.isDetailItemValuable()) {
            request.setResult(null);
        }
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, AudioDetailItem> request) {
        if (isFinishing()) {
            return;
        }
        detailItem = request.getResult();
        Fragment shown = getSupportFragmentManager().findFragmentById(container.getId());
        boolean batch = detailItem.isBatchedPurchaseOnly();
        if (batch && shown instanceof FmBatchAlbumFragment) {
            ((FmBatchAlbumFragment) shown).setDetailItem(detailItem);
        } else if (!batch && shown instanceof FmDefaultAlbumFragment) {
            ((FmDefaultAlbumFragment) shown).setAudioDetail(detailItem);
        } else {
            Bundle args = new Bundle();
            args.putSerializable("fm.program.content", detailItem);
            args.putString("ifeng.page.attribute.id", pid);
            Fragment fragment = batch ? new FmBatchAlbumFragment() : new FmDefaultAlbumFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, AudioDetailItem> request) {
        if (!isFinishing()) {
            ToastUtil.with(this).showMessage(getString(R.string.network_err_title));
        }
    }

    /**
     * Shares the album; with showCollect the share panel also holds the collect entry (in its
     * collected state or not), whose tap goes to collectListener.
     */
    public void showShare(boolean showCollect, boolean showCopyLink, boolean collected, ShareDialog2.CollectListener collectListener) {
        if (detailItem == null) {
            return;
        }
        ArrayList<String> images = new ArrayList<>();
        images.add(detailItem.getProgramThumbnail());
        ShareDialog2 dialog = new ShareDialog2(this, new ShareHandler(this), detailItem.getProgramShareUrl(),
                detailItem.getProgramName(), detailItem.getProgramInfoDescription(), images, pid,
                com.tortemex.news2.util.StatisticUtil.StatisticPageType.fmpg, BaseShareUtil.ArticleType.other,
                null, null, null, null, null, null, false, null);
        if (showCollect) {
            dialog.setCollectInfo(collected, collectListener);
        }
        dialog.setCopyLinkVisible(showCopyLink);
        dialog.showShareDialog(this);
    }

    /** A purchase's answer: when the programs were bought the album is asked for again. */
    public void onPurchaseResult(PurchaseResult result) {
        if (result != null && result.getCode() == 200) {
            reloadAlbum();
        }
    }

}
