/*
 * Measures how long one video actually plays and reports it when the caller ends a viewing. Player
 * state changes start and stop a wall-clock timer that adds up into playTime, and they record
 * whether playback rendered, completed or failed. sendRecord then folds in the running segment,
 * picks an ad, pre-roll or normal video report, and resets the timer for the next viewing.
 * reportTaskProgress separately posts encrypted progress for logged-in users, reading the same
 * timer without stopping it. All of this state lives in one instance, and none of it is
 * synchronized.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.SendVRecordBean;
import com.tortemex.news2.bean.statistics.VStatistic;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.ivideo.IPlayerState;
import com.tortemex.news2.usercenter.utils.UserSecureParam;
import com.tortemex.news2.util.StatisticUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计视频时长管理类
 *
 */
public class VideoStatisticManager {

    /**
     * Minimum gap in milliseconds, passed to ClickThrottle, between two sendRecord calls that are
     * allowed to report.
     */
    private static final int MIN_COLLECT_INTERVAL = 300;
    private static final String TAG = "VideoStatisticManager";

    /**
     * 当前播放视频
     */
    private VideoInfo videoInfo = null;
    /**
     * The video that is reported in place of the current one when the current item is a pre-roll
     * ad layout.
     */
    private VideoInfo pendingVideo = null;
    /**
     * 统计播放时长
     */
    private long playTime = 0L;
    /**
     * Wall-clock start of the running segment; 0 means the timer is stopped.
     */
    private long startTime = 0L;

    /**
     * 当前播放视频状态 0表示播放成功，继续播放状态  1表示播放完成缺省状态  2表示播放失败
     */
    private int playState = -1;

    /**
     * 生成统计管理类
     * @param videoInfo 视频信息类
     */
    public VideoStatisticManager(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setPendingVideo(VideoInfo pendingVideo) {
        this.pendingVideo = pendingVideo;
    }

    /**
     * Stored on the VideoInfo itself; sendRecord later reads it to mark the read record "splb" or
     * "click".
     */
    public void setAutoPlay(boolean autoPlay) {
        if (videoInfo != null) {
            videoInfo.setAutoPlayForLastDoc(autoPlay);
        }
    }

    /**
     * 同步视频播放状态
     *
     * @param state 当前状态
     */
    public void onPlayerStateChanged(IPlayerState state) {
        AppLogger.verbose(TAG, String.format("playerState = %s, title=%s", state, getVideoTitle()));
        // Render start and buffering end both set playState to 0 and start the timer. Pause and
        // buffering start stop the timer without changing playState, so a video that buffered and
        // resumed stays at 0. Completion (1) and error (2) stop the timer and set the final state.
        switch (state) {
            case STATE_VIDEO_RENDER_START:
            case STATE_BUFFERING_END:
                playState = 0;
                startPlayTimer();
                break;
            case STATE_PAUSED:
            case STATE_BUFFERING_START:
                pausePlayTimer();
                break;
            case STATE_COMPLETED:
                playState = 1;
                pausePlayTimer();
                break;
            case STATE_ERROR:
                playState = 2;
                pausePlayTimer();
                break;
            default:
                break;
        }
    }

    private void startPlayTimer() {
        // A second start while the timer runs is ignored, so repeated render or buffering-end
        // events do not reset the segment.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
    }

    private void pausePlayTimer() {
        // Adds the open segment once and clears startTime. For example, a start at 10 000 ms and a
        // pause at 14 500 ms add 4 500 ms. Stopping a timer that is already stopped does nothing.
        if (startTime != 0) {
            long stopTime = System.currentTimeMillis();
            playTime += stopTime - startTime;
            startTime = 0L;
        }
    }

    private void resetPlayTimer() {
        startTime = 0L;
        playTime = 0L;
    }

    /**
     * 统计用户在vid上的播放行为
     *
     * refer 用户操作入口
     * pgid  页面id
     * atype 帖子详情类型
     * ptype 视频播放渠道类型
     * vtype 视频类型
     *
     */
    public void sendRecord(String ref, String pgid, String atype,
                           String ptype, String vtype) {
        AppLogger.verbose(TAG, "sendRecord ~~");
        // Returns without reporting and without touching the timer when no video is set or when
        // the throttle reports a call within the last 300 ms.
        if (videoInfo == null || ClickThrottle.isThrottledWithin(MIN_COLLECT_INTERVAL)) {
            return;
        }
        // Folds any running segment into playTime before it is reported.
        pausePlayTimer();
        if (VideoUtils.isAdLayout(videoInfo.getVideoType())) {
            // For pre-roll and post-roll ads, only the pre-roll tag produces a report, and that
            // report describes pendingVideo with zero play time; post-roll sends nothing. Other ad
            // layouts go to the ad report.
            if (VideoUtils.isPreOrAfterAdTag(videoInfo.getVideoType())) {
                if (VideoUtils.isPreAdTag(videoInfo.getVideoType())) {
                    //发送前贴广告
                    sendPendingVideoRecord(false, ref, pgid, atype, ptype, vtype, "other");
                }
            } else {
                sendAdvertRecord();
            }
        } else {
            // For a non-ad video, both the reason string and the success flag come from playState,
            // and the success flag is what fills the yn slot.
            String reason = getPlayResultType();
            //发送视频列表项的视频统计
            sendVideoRecord(isPlaySuccess(), ref, pgid, atype, ptype, vtype, reason);
            //视频成功播放后保存视频播放记录
            if (isPlaySuccess()) {
                // Saved only after render or completion; the play time is formatted in seconds.
                UserReadRecord.getInstance().addRecord(videoInfo.getSimId(), videoInfo.getId(),
                        "video", StatisticUtil.formatSeconds(playTime),
                        videoInfo.isAutoPlayForLastDoc() ? "splb" : "click", ref);
            }
        }
        // Clears both the segment and the total so the next viewing starts from zero; playState is
        // not reset.
        resetPlayTimer();
    }

    /**
     * 发送广告统计
     *
     */
    private void sendAdvertRecord() {
        // The ad report carries raw playTime, without the VIP and empty-URL rule that
        // computePlayTime applies.
        String advertUrl = "https://ads.example/ad/video.php?uid=" + DeviceUtils.getDeviceId(IfengNewsApp.getInstance())
                + "&adid=" + videoInfo.getId()
                + "&ptime=" + StatisticUtil.formatSeconds(playTime)
                + "&oid=" + videoInfo.getOid()
                + "&pid=" + videoInfo.getPid()
                + "&gv=" + UrlBuilder.getAppVersion(IfengNewsApp.getInstance())
                + "&proid=" + UrlBuilder.getProductId()
                + "&os=" + UrlBuilder.getOsVersion();
        AppLogger.verbose(TAG, String.format("addAdvertRecord sdebug %s", advertUrl));

        // Starts a load task with a String result type and no callback given.
        IfengNewsApp.getBeanLoader().startLoading(new BeanLoadTask(advertUrl, null, String.class, 257));
    }

    /**
     * 发送视频播放统计
     *
     * @param autoPlay 对应 yn 字段
     * @param ref      用户操作入口
     * @param pgid     页面id
     * @param atype    帖子详情类型
     * @param ptype    视频播放渠道类型
     * @param vtype    视频类型
     */
    private void sendVideoRecord(boolean autoPlay, String ref, String pgid, String atype,
                                 String ptype, String vtype, String reason) {
        if (videoInfo == null) {
            return;
        }

        // The default video length, replaced below for some types.
        String vdur = videoInfo.getLength();
        // For the clip and video page types and "new_video_small", the preview length is used when
        // it is non-zero, and vtype is sent empty. The detail-review type below turns its
        // millisecond length into seconds, so 125 000 gives "125".
        if (StatisticUtil.StatisticPageType.clip_video.toString().equals(vtype) || StatisticUtil.StatisticPageType.video.toString().equals(vtype)
                || "new_video_small".equals(videoInfo.getVideoType())
        ) {
            vdur = videoInfo.getPreviewlength() != 0 ? videoInfo.getPreviewlength() + "" : vdur;
            vtype = "";
        } else if ("video_phoenix_tv_detail_review".equals(videoInfo.getVideoType())) {
            vdur = videoInfo.getPhoenixVideoLength() / 1000L + "";
        }
        SendVRecordBean bean = buildRecordBean(videoInfo, autoPlay, ref, pgid, atype, ptype, vtype,
                vdur, computePlayTime(), reason);
        if (bean != null) {
            sendBean(bean);
        }
        // After the record, the video id, and the crowd id prefixed with "series_" when present,
        // are each sent once to the accumulator.
        String simId = videoInfo.getId();
        if (!TextUtils.isEmpty(simId)) {
            uploadAccumulator(simId);
        }

        String crowdId = videoInfo.getCrowdId();
        if (!TextUtils.isEmpty(crowdId)) {
            uploadAccumulator("series_" + crowdId);
        }
    }

    @Nullable
    private SendVRecordBean buildRecordBean(VideoInfo videoInfo, boolean autoPlay, String ref, String pgid, String atype, String ptype,
                                            String vtype, String length, long computePlayTime, String reason) {
        // Returns null only when videoInfo is null, and callers check for that before sending.
        SendVRecordBean bean = null;
        if (videoInfo != null) {
            bean = new SendVRecordBean();
            bean.setVid(videoInfo.getStatisticID());
            bean.setPdur(StatisticUtil.formatSeconds(computePlayTime));
            bean.setVdur(length);
            bean.setYn(autoPlay ? "yes" : "no");
            bean.setRef(ref);
            bean.setPgid(pgid);
            bean.setAtype(atype);
            bean.setPtype(ptype);
            bean.setVtype(vtype);
            bean.setType(videoInfo.getType());
            bean.setTag(videoInfo.getTag());
            bean.setSrc(videoInfo.getWemediaId());
            bean.setSimid(videoInfo.getSimId());
            bean.setRtoken(videoInfo.getrToken());
            bean.setShowtype(videoInfo.getShowType());
            bean.setReftype(videoInfo.getRefType());
            bean.setReason(reason);
        }
        return bean;
    }

    private void sendBean(SendVRecordBean bean) {
        VStatistic.newVStatistic()
                .addVid(bean.getVid())
                .addPdur(bean.getPdur())
                .addVdur(bean.getVdur())
                .addYn(bean.getYn())
                .addRef(bean.getRef())
                .addPgid(bean.getPgid())
                .addAType(bean.getAtype())
                .addPtype(bean.getPtype())
                .addVtype(bean.getVtype())
                .addType(bean.getType())
                .addTag(bean.getTag())
                .addSrc(bean.getSrc())
                .addSimid(bean.getSimid())
                .addRtoken(bean.getRtoken())
                .addShowType(bean.getShowtype())
                .addReftype(bean.getReftype())
                .addReason(bean.getReason())
                .start();
    }

    /**
     * 发送播放列表之前(之后)的统计
     *
     * @param autoPlay 对应 yn 字段
     * @param ref      用户操作入口
     * @param pgid    页面id
     * @param atype    帖子详情类型
     * @param ptype    视频播放渠道类型
     * @param vtype    视频类型
     */
    private void sendPendingVideoRecord(boolean autoPlay, String ref, String pgid, String atype,
                                        String ptype, String vtype, String reason) {
        // With no pending video nothing is sent.
        if (pendingVideo != null) {
            SendVRecordBean bean = buildRecordBean(pendingVideo, autoPlay, ref, pgid, atype, ptype, vtype,
                    pendingVideo.getLength(), 0, reason);
            if (bean != null) {
                sendBean(bean);
            }
        }
    }

    /**
     * playState状态换算为服务器兼容状态值
     */
    private String getPlayResultType() {
        // playState 2 gives "error" and 0 or 1 give "". A video that never rendered, still at -1,
        // gives "novip" for VIP videos and "other" otherwise.
        return 2 == playState ? "error" :
                (1 == playState || 0 == playState) ? "" :
                        videoInfo.isVipVideo() ? "novip" : "other";
    }


    private boolean isPlaySuccess() {
        // True once rendering has started, even if the viewer left before completion.
        return 1 == playState || 0 == playState;
    }

    /**
     * @return 计算播放时间
     */
    private long computePlayTime() {
        long sums = 0;
        // VIP videos and videos with no URL always report 0 play time.
        if (!videoInfo.isVipVideo() && !TextUtils.isEmpty(videoInfo.getUrl())) {
            sums = playTime;
        }
        return sums;
    }

    /**
     * 上传访问节目的数据
     * @param id 访问节目的id
     */
    private void uploadAccumulator(String id) {
        String errorUrl = "";
        try {
            // Formats the id into the accumulator URL template and sends a GET; any exception is
            // logged and swallowed, so it does not reach the caller.
            errorUrl = UrlBuilder.buildUrl(String.format(AppConfig.ACCUMULATOR_URL_FORMAT, id));
            HttpClientHolder.getInstance().get(errorUrl);

        } catch (Exception e) {
            AppLogger.error(TAG, "uploadToAccumulator error !" + e);
            e.printStackTrace();
        }
    }

    public void reportTaskProgress(String vid, long currentMs, long lengthInMillis) {
        try {
            // Skips silently when the length is not positive, no upload URL is configured or no
            // user is logged in; ad layouts are skipped as well.
            if (lengthInMillis > 0 && !TextUtils.isEmpty(AppConfig.STATISTIC_UPLOAD_URL) &&
                    UserAccountPrefs.getInstance().isLoggedIn()) {
                if (videoInfo != null &&
                        VideoUtils.isAdLayout(videoInfo.getVideoType())) {
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("task_id", "task_4");
                params.put("aid", vid);
                // Whole seconds of accumulated playTime plus the running segment, truncated: 4999 ms gives 4.
                long elapsed = playTime;
                if (startTime != 0) {
                    elapsed += System.currentTimeMillis() - startTime;
                }
                int time = (int) (elapsed / 1000);
                params.put("times", String.valueOf(time));
                params.put("guid", UserAccountPrefs.getInstance().getString("uid"));
                params.put("token", UserAccountPrefs.getInstance().getString("token"));
                if (lengthInMillis > 0) {
                    // Position over length as a truncated percentage, so 30 000 of 120 000 ms
                    // gives 25.
                    int completeScale = (int) (currentMs * 100l / lengthInMillis);
                    params.put("complete_scale", String.valueOf(completeScale));
                } else {
                    params.put("complete_scale", "0");
                }
                // Total length in whole seconds, truncated.
                params.put("total_time", String.valueOf((int) (lengthInMillis / 1000)));

                String proid = UrlBuilder.getProductId();
                params.put("proid", proid);

                //增加设备号参数
                String deviceId = DeviceUtils.getDeviceId(IfengNewsApp.getInstance());
                params.put("deviceid", deviceId);


                String digitalUnionId = AppConfig.DIGITAL_UNION_ID;
                if (!TextUtils.isEmpty(digitalUnionId)) {
                    params.put("digital_union_id", digitalUnionId);
                }

                // An optional device identifier from the SDK controller is added only when the
                // controller is enabled and returns a non-empty value.
                if (ShuMeiSdkController.isEnabled()) {
                    String nextData = ShuMeiSdkController.getDeviceId();
                    if (!TextUtils.isEmpty(nextData)) {
                        params.put("nextdata", nextData);
                    }
                }

                Map<String, String> attributes = null;

                try {
                    // The parameter map is encrypted before it is posted to the statistics URL.
                    attributes = UserSecureParam.encryptParams(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String url = UrlBuilder.buildUrl(AppConfig.STATISTIC_UPLOAD_URL);
                HttpClientHolder.getInstance().post(url, attributes, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through computePlayTime, so it reads 0 for VIP or URL-less videos and leaves out any
     * running segment not yet folded in by a pause.
     */
    public long getPlayTime() {
        return computePlayTime();
    }

    private String getVideoTitle() {
        return videoInfo != null ? videoInfo.getTitle() : "unknown";
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

}
