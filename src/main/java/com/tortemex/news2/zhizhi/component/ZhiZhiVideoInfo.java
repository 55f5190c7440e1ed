package com.tortemex.news2.zhizhi.component;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.zhizhi.AlbumDetailInfo;
import com.tortemex.news2.bean.zhizhi.AudioItem;
import com.tortemex.news2.download.DownloadInfo;
import com.tortemex.news2.download.DownloadTask;
import com.tortemex.news2.fragment.VideoChannelFragment;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.zhizhi.ZhiZhiChannelActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.DownloadChangeListener;
import unnamed.VideoDownloadManager;
import unnamed.DownloadKeys;
import unnamed.UrlKeyGenerator;
import unnamed.BatchShareManager;
import unnamed.ShareCallback;
import unnamed.VoteUtils;
import unnamed.DialogHelper;
import unnamed.LoginManager;
import unnamed.ToastUtil;
import unnamed.PermissionHelper;
import unnamed.PraiseAnimator;
import unnamed.ImageUtil;
import unnamed.NetworkState;
import unnamed.CountFormatter;
import unnamed.SimpleToast;

/**
 * Info panel under a playing ZhiZhi item. It shows the title, play and support counts, the cache
 * button, the WeChat share buttons and a link to the program page. The host must call
 * setAccessPermissionUtils before the cache button is used, because checkPermissionAndCache uses
 * it without a null check.
 */
public class ZhiZhiVideoInfo extends FrameLayout {
    private TextView downloadBtn;
    private ImageView downloadCacheImage;
    private LinearLayout downloadBtnLayout;
    private Context context;
    /**
     * Set true only once the bound item's download has completed, and startCache then returns
     * early. bindAudioItem resets it to false.
     */
    private boolean cacheFinished = false;
    private PermissionHelper accessPermissionUtils;// 获取授权
    private TextView videoInfoView;//专辑说明
    private ImageView videoDetailBtn;
    private RelativeLayout videoDetailLayout;
    RelativeLayout videoInfoLayout;
    private TextView videoColumn;// 专辑
    private TextView videoDesc;// 说明
    private AudioItem audioItem;
    private ImageView supportImage;
    private TextView supportCount;//致敬数量
    private ImageView dislikeImage;
    private TextView dislikeCount;//令人鄙视数量
    private TextView playCount;//播放数量
    private View supportLayout;
    private View dislikeLayout;
    private ImageView shareWxImage;//微信
    private ImageView shareWxFriendsImage;//朋友圈
    private String simId;
    private String refToken;
    private String xToken;
    private Channel channel;
    private String sourceRef;
    //节目信息
    private ImageView thumbnail;//封面
    private TextView programTitle;//节目标题
    private TextView authorName;//主持人
    private String programId;

    public ZhiZhiVideoInfo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ZhiZhiVideoInfo(Context context) {
        this(context, null);
    }

    public ZhiZhiVideoInfo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_zhizhi_video_info, this);
        thumbnail = (ImageView) findViewById(R.id.img_fm_program_thumbnail);
        programTitle = (TextView) findViewById(R.id.txt_zhizhi_program_title);
        authorName = (TextView) findViewById(R.id.txt_zhizhi_author);
        findViewById(R.id.layout_program_info).setOnClickListener(clickListener);
        videoInfoView = (TextView) findViewById(R.id.video_info);
        downloadBtn = (TextView) findViewById(R.id.download_btn);
        downloadCacheImage = (ImageView) findViewById(R.id.img_video_cache_img);
        downloadBtnLayout = (LinearLayout) findViewById(R.id.download_btn_layout);
        videoInfoLayout = (RelativeLayout) findViewById(R.id.video_info_layout);
        videoDetailLayout = (RelativeLayout) findViewById(R.id.video_detial_layout);
        videoColumn = (TextView) findViewById(R.id.video_column);
        videoDesc = (TextView) findViewById(R.id.video_desc);
        videoDetailBtn = (ImageView) findViewById(R.id.video_detial_btn);
        supportLayout = findViewById(R.id.layout_support);
        supportImage = (ImageView) findViewById(R.id.img_video_support);
        supportCount = (TextView) findViewById(R.id.txt_support_cnt);
        dislikeLayout = findViewById(R.id.layout_dislike);
        dislikeImage = (ImageView) findViewById(R.id.img_video_dislike);
        dislikeCount = (TextView) findViewById(R.id.txt_dislike_cnt);
        playCount = (TextView) findViewById(R.id.video_play_count);
        shareWxImage = (ImageView) findViewById(R.id.video_share_wx);
        shareWxFriendsImage = (ImageView) findViewById(R.id.video_share_wxfriends);
        // The detail layout and the dislike row start hidden, and nothing in this class shows them
        // again.
        videoDetailLayout.setVisibility(GONE);
        dislikeLayout.setVisibility(GONE);

        // Every clickable part, including the program-info row, shares clickListener, which
        // dispatches on the view id.
        downloadBtnLayout.setOnClickListener(clickListener);
        supportLayout.setOnClickListener(clickListener);
        shareWxFriendsImage.setOnClickListener(clickListener);
        shareWxImage.setOnClickListener(clickListener);
    }

    public PermissionHelper getAccessPermissionUtils() {
        return accessPermissionUtils;
    }

    public void setAccessPermissionUtils(PermissionHelper accessPermissionUtils) {
        this.accessPermissionUtils = accessPermissionUtils;
    }

    public TextView getDownloadFlag() {
        return downloadBtn;
    }

    public ImageView getDownloadFlagImage() {
        return downloadCacheImage;
    }

    /**
     * These values are only stored here, to be passed on to the channel page, the praise request
     * and the share manager.
     */
    public void setRefInfo(String simId, String refToken, String xToken, Channel addExtraChannel, String sourceRef) {
        this.simId = simId;
        this.refToken = refToken;
        this.xToken = xToken;
        this.channel = addExtraChannel;
        this.sourceRef = sourceRef;
    }

    /**
     * A null argument is ignored and the previous program stays on screen. programId is what the
     * program-info click sends on.
     */
    public void bindAlbumDetail(AlbumDetailInfo audioResponse) {
        if (audioResponse != null) {
            programId = audioResponse.getProgramId();
            String posterUrl = audioResponse.getHostPoster();
            String title = audioResponse.getTitle();
            String host = audioResponse.getHost();
            ImageUtil.displayImage(context, posterUrl,
                    R.drawable.app_load_default_normal, R.drawable.app_load_default_normal, thumbnail);
            programTitle.setText(title);
            authorName.setText(host);
        }
    }

    /**
     * Rebinding resets cacheFinished so a new item can be cached. A null item clears the flag but
     * leaves the old texts shown.
     */
    public void bindAudioItem(AudioItem response) {
        this.audioItem = response;
        cacheFinished = false;
        if (audioItem != null) {
            if (!TextUtils.isEmpty(audioItem.getTitle())) {
                videoInfoView.setVisibility(View.VISIBLE);
                videoInfoView.setText(audioItem.getTitle());
            } else {
                videoInfoView.setVisibility(View.GONE);
            }
            String play = audioItem.getPlayTime();
            // The play count is hidden when empty or exactly "0". Any other string goes to
            // formatPlayCount.
            if (!TextUtils.isEmpty(play) && !"0".equals(play)) {
                playCount.setVisibility(View.VISIBLE);
                playCount.setText(CountFormatter.formatPlayCount(play) + getResources().getString(R.string.video_play_count));
            } else {
                playCount.setVisibility(View.GONE);
            }
            // A missing or non-numeric praise value counts as 0, which setCountText shows as empty
            // text.
            int support = 0;
            try {
                support = Integer.parseInt(audioItem.getPraise());
            } catch (Exception e) {

            }
            setCountText(supportCount, support);
            //缓存状态
            updateCacheStateByUrl(audioItem.getVideoUrl(), downloadBtn, downloadCacheImage);
        }
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Every click, even opening the program page, is refused while offline. The exit call
            // before return keeps enter and exit paired.
            if (!NetworkState.isConnected()) {
                ToastUtil.from(context).showToast(R.drawable.toast_slice_wrong,
                        R.string.network_err_title, R.string.network_err_message);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            switch (v.getId()) {
                case R.id.download_btn_layout:
                    checkPermissionAndCache();
                    break;
                case R.id.layout_support:
                    toggleSupport();
                    break;
                case R.id.video_share_wx:
                    share(true);
                    break;
                case R.id.video_share_wxfriends:
                    share(false);
                    break;
                case R.id.layout_program_info:
                    Intent intent = new Intent(context, ZhiZhiChannelActivity.class);
                    intent.putExtra("extra.com.ifeng.news2.channel", channel);
                    intent.putExtra("extra.com.ifeng.news2.recom_Token", refToken);
                    intent.putExtra("extra.com.ifeng.news2.xtoken", xToken);
                    intent.putExtra("extra.item.simid", simId);
                    intent.putExtra("extra.com.ifeng.news2.page.ref", "zzvideo");
                    intent.putExtra("zz.detail.PROGRAM_ID", programId);
                    context.startActivity(intent);
                    // The slide animation applies only when hosted in an Activity. Other contexts
                    // start the page without it.
                    if (context instanceof Activity) {
                        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Caching starts only when checkPermissions returns true for both storage permissions.
     * Otherwise nothing more happens here.
     */
    private void checkPermissionAndCache() {
        if (getAccessPermissionUtils().checkPermissions(124, true, 2,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"})) {
            startCache(downloadBtn, downloadCacheImage);
        }
    }

    public void startCache(TextView statusView, ImageView cacheIcon) {
        if (cacheFinished)//已经缓冲成功过
        {
            return;
        }
        if (audioItem == null || statusView == null || cacheIcon == null) {
            return;
        }
        // When free is 0, only login with a uid is needed. For any other value, login is needed,
        // and free == 1 also requires isBuy to be non-zero.
        final int free = audioItem.getFree(); //是否收费
        //判断是否登录
        int isBuy = audioItem.getIsBuy();
        if (free == 0) {
            if (!LoginManager.getInstance(context).isLoggedIn() || (LoginManager.getInstance(context).getUserInfo("uid") == null)) {
                new SimpleToast(statusView.getContext()).show("缓存请先登录");
                return;
            }
        } else {
            if (!LoginManager.getInstance(context).isLoggedIn() || (LoginManager.getInstance(context).getUserInfo("uid") == null)) {
                new SimpleToast(statusView.getContext()).show("付费内容需购买后缓存，如已购买，请先登录");
                return;
            }
            if (free == 1 && isBuy == 0) {
                new SimpleToast(statusView.getContext()).show("付费内容需购买后缓存");
                return;
            }
        }
        // downloadUrl and url always hold the same value. An empty video url ends in the address
        // error toast.
        String downloadUrl = "";
        String url = "";
        if (!TextUtils.isEmpty(audioItem.getVideoUrl())) {
            downloadUrl = url = audioItem.getVideoUrl();
        }
        if (!TextUtils.isEmpty(downloadUrl)) {
            String downloadKey = DownloadKeys.createKey(downloadUrl, new UrlKeyGenerator());
            int downloadStatus = getDownloadStatus(downloadKey);
            // Statuses 1 and 4 are reported as already queued. Status 2 falls through with no
            // action or message. Anything else, including the exception ordinal for a missing
            // entry, goes on to the manager lookup.
            if (downloadStatus == 1 || downloadStatus == 4) {
                new SimpleToast(statusView.getContext()).show("已加入缓存列表");
                return;
            }
            if (downloadStatus != 2) {
                DownloadInfo mDownloadInfo = VideoDownloadManager.getInstance().getDownloadInfo(downloadKey);
                if (mDownloadInfo != null) {
                    if (mDownloadInfo.isCompleted()) {
                        new SimpleToast(statusView.getContext()).show("已经缓存");
                    } else {
                        new SimpleToast(statusView.getContext()).show("已加入缓存列表");
                    }
                } else {
                    // Connectivity is checked again because startCache is public and can be
                    // reached without the click listener's check.
                    if (!NetworkState.isConnected()) {
                        ToastUtil.from(IfengNewsApp.getInstance()).showToast(R.drawable.toast_slice_wrong, R.string.network_err_title, R.string.network_err_message);
                    } else {
                        // On mobile data the download waits for the dialog.
                        // CacheDialogClickListener starts it without looking at which button was
                        // pressed.
                        if (NetworkState.isMobileNetwork()) {
                            DialogHelper.showDialog(statusView.getContext(), statusView.getContext().getResources().getString(R.string.video_dialog_title_download),
                                    statusView.getContext().getResources().getString(R.string.video_dialog_play_or_not_download),
                                    statusView.getContext().getResources().getString(R.string.video_dialog_positive),
                                    statusView.getContext().getResources().getString(R.string.video_dialog_negative),
                                    new CacheDialogClickListener(url, downloadKey, statusView, cacheIcon), null);
                        } else {
                            startDownload(url, downloadKey, statusView, cacheIcon);
                        }
                    }
                }
            }
        } else {
            new SimpleToast(statusView.getContext()).show("下载地址错误");
        }
    }

    private void startDownload(String url, String downloadKey, final TextView statusView, final ImageView cacheIcon) {
        // The shared counter is bumped for every started download, before the manager has accepted
        // it.
        VideoChannelFragment.cacheAddCount++;
        StatisticUtil.addRecord(statusView.getContext(), StatisticUtil.StatisticRecordAction.action,
                "type=" + StatisticUtil.StatisticPageType.cache);
        DownloadInfo mDownloadInfo = new DownloadInfo();
        mDownloadInfo.setUrl(url);
        mDownloadInfo.setId(downloadKey);
        mDownloadInfo.setTitle(audioItem.getTitle());
        mDownloadInfo.setType("video");
        mDownloadInfo.setThumbnail(audioItem.getPosterUrl());
        // Each change is posted to statusView so that updateCacheState touches the views on the UI
        // thread.
        mDownloadInfo.setListener(new DownloadChangeListener() {

            @Override
            public void onChange(final DownloadInfo info) {

                statusView.post(new Runnable() {

                    @Override
                    public void run() {

                        updateCacheState(info, statusView, cacheIcon);
                    }
                });
            }
        });
        VideoDownloadManager.getInstance().addDownload(mDownloadInfo);
        new SimpleToast(statusView.getContext()).show("已加入缓存列表");
        statusView.setText("缓存中");

        // The colour follows AppConfig.nightMode at the moment of the call and is not refreshed
        // later.
        int textColor = AppConfig.nightMode ? R.color.channel_list_title_night_color : R.color.channel_list_title_color;
        statusView.setTextColor(statusView.getContext().getResources().getColor(textColor));
    }

    /**
     * Returns the STATE_EXCEPTION ordinal for an empty key, an unknown key or a deleted entry, so
     * callers see all three as that one state.
     */
    public static int getDownloadStatus(String downloadKey) {
        int mStatus = DownloadTask.Status.STATE_EXCEPTION.ordinal();
        if (!TextUtils.isEmpty(downloadKey)) {
            DownloadInfo downloadInfo = VideoDownloadManager.getInstance().getDownloadInfo(downloadKey);
            mStatus = (null != downloadInfo && !downloadInfo.isDeleted()) ? downloadInfo
                    .getStatus() : DownloadTask.Status.STATE_EXCEPTION.ordinal();
        }
        return mStatus;
    }

    /**
     * Returns false when there is no entry, or when the entry's url differs from the bound item's;
     * in both cases the button resets to "缓存". Returns true for a matching entry, and only a
     * completed one sets cacheFinished. An entry with an empty url counts as matching.
     */
    private boolean updateCacheState(DownloadInfo mDownloadInfo,
                                     TextView statusView, ImageView cacheIcon) {
        if (mDownloadInfo == null) {
            cacheFinished = false;
            statusView.setText("缓存");
            setCacheBtnImage(cacheIcon);
            return false;
        } else {
            if (mDownloadInfo != null && audioItem != null) {
                String currentUrl = audioItem.getVideoUrl();
                String cacheInfoUrl = mDownloadInfo.getUrl();
                if (!TextUtils.isEmpty(cacheInfoUrl)) {
                    // A listener from a download started for an earlier item must not mark the
                    // current item as cached.
                    if (!cacheInfoUrl.equals(currentUrl)) {
                        cacheFinished = false;
                        statusView.setText("缓存");
                        setCacheBtnImage(cacheIcon);
                        return false;
                    }
                }
            }
            if (mDownloadInfo.isCompleted()) {
                cacheIcon.setImageResource(AppConfig.nightMode ? R.drawable.cache_finished_btn_night : R.drawable.cache_finish_btn_day);
                statusView.setText("已缓存");
                cacheFinished = true;
                return true;
            } else {
                statusView.setText("缓存中");
                setCacheBtnImage(cacheIcon);
                return true;
            }
        }
    }

    /**
     * Looks up the entry by the url itself. A missing entry leaves the button in its plain cache
     * state.
     */
    private boolean updateCacheStateByUrl(String url,
                                          TextView statusView, ImageView cacheIcon) {
        DownloadInfo downloadInfo = VideoDownloadManager.getInstance().getDownloadInfo(url);
        if (downloadInfo == null) {
            setCacheBtnImage(cacheIcon);
        }
        return updateCacheState(downloadInfo, statusView, cacheIcon);
    }

    private void setCacheBtnImage(ImageView cacheIcon) {
        cacheIcon.setImageResource(AppConfig.nightMode ? R.drawable.cache_btn_p_night : R.drawable.cache_btn_p);
    }

    /**
     * Toggles against the support state VoteUtils keeps locally, where "1" means supported.
     * Removing support only updates locally, while adding it also sends the "ding" action.
     */
    private void toggleSupport() {
        if (audioItem != null) {
            String isSupported = VoteUtils.getFirstState(audioItem.getResourceId());//当前是否已支持
            int support = 0;
            if (!TextUtils.isEmpty(audioItem.getPraise())) {
                try {
                    support = Integer.valueOf(audioItem.getPraise());
                } catch (Exception e) {

                }
            }
            if ("1".equals(isSupported)) {
                supportImage.setImageResource(AppConfig.nightMode ? R.drawable.tag_support_unclick_night : R.drawable.tag_support_unclick_night);
                // The count never drops below 0.
                if (support > 0) {
                    support--;
                }
                audioItem.setPraise(String.valueOf(support));
                setCountText(supportCount, support);
                VoteUtils.removeDingCache(audioItem.getResourceId());
            } else {
                supportImage.setImageResource(AppConfig.nightMode ? R.drawable.tag_support_click_night : R.drawable.tag_support_click);
                PraiseAnimator.start(context, supportImage);
                support++;
                audioItem.setPraise(String.valueOf(support));
                setCountText(supportCount, support);
                VoteUtils.doVote(audioItem.getResourceId(), "ding", simId, audioItem.getResourceId(), refToken, "", sourceRef, "", true, xToken);
                VoteUtils.saveDing(audioItem.getResourceId());
            }
        }
    }

    /**
     * Zero or negative counts show as empty text rather than "0".
     */
    private void setCountText(TextView countView, int count) {
        if (count <= 0) {
            countView.setText("");
        } else {
            countView.setText(CountFormatter.formatCount(count));
        }
    }

    /**
     * Holds the download arguments until the mobile data dialog is answered.
     */
    class CacheDialogClickListener implements DialogInterface.OnClickListener {
        String downloadKey = "";
        String videoUrl = "";
        TextView statusView;
        ImageView cacheIcon;

        public CacheDialogClickListener(String videoUrl, String downloadKey, TextView statusView, ImageView cacheIcon) {
            this.statusView = statusView;
            this.downloadKey = downloadKey;
            this.cacheIcon = cacheIcon;
            this.videoUrl = videoUrl;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            startDownload(videoUrl, downloadKey, statusView, cacheIcon);
        }
    }

    /**
     * isWx is true for the WeChat button and false for the Moments button, and the flag goes
     * straight to share.
     */
    private void share(boolean isWx) {
        BatchShareManager mBatchShareManager = new BatchShareManager(context, new ShareCallback(context),
                getShareUrl(),
                getShareTitle(),
                getShareContent(), getShareImage(),
                "video_" + getDocumentId(),
                StatisticUtil.StatisticPageType.video, BaseShareUtil.ArticleType.other, StatisticUtil.TagId.t39, channel, refToken, simId, xToken, audioItem);
        if (isWx) {
            mBatchShareManager.share(true, new String[0]);
        } else {
            mBatchShareManager.share(false, new String[0]);
        }
    }

    /**
     * With no bound item, the url and title are empty strings.
     */
    private String getShareUrl() {
        return audioItem != null ? audioItem.getShareUrl() : "";
    }

    private String getShareTitle() {
        return audioItem != null ? audioItem.getTitle() : "";
    }

    private String getShareContent() {
        if (audioItem != null) {

        }
        return "";
    }

    private ArrayList<String> getShareImage() {
        ArrayList<String> imgUrls = new ArrayList<String>();
        return imgUrls;
    }

    private String getDocumentId() {
        return "";
    }
}
