/*
 * Static helpers for the video player. They turn feed items, live and review data, web-page video
 * tags, ad slots and detail responses into VideoInfo objects, and turn VideoInfo back into channel
 * items and audio-play beans. The playlist builders put head ads first, then the main video, then
 * tail ads, joined through combineVideoList in play order. The autoplay and play-next checks read
 * stored settings, network type, device memory and the current screen. State shared between calls
 * is static: the per-video speed cache here, plus the played-history list and the measured player
 * height kept in AppConfig.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.activity.VideoImmersionActivity;
import com.tortemex.news2.activity.VideoListPlayNextSettingActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.PhoenixTvLiveReviewBean;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.WebVideoInfoBean;
import com.tortemex.news2.bean.ad.AdDataBean;
import com.tortemex.news2.bean.ad.AdDataRawBean;
import com.tortemex.news2.bean.ad.AdEventLogBean;
import com.tortemex.news2.bean.ad.AdPreBackBean;
import com.tortemex.news2.bean.video.VideoDetailInfo;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.bean.video.VideoTagAdData;
import com.tortemex.news2.bean.video.VideoTagLinkInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.LiveInfoBean;
import com.tortemex.news2.channel.entity.PhVideoUnit;
import com.tortemex.news2.channel.manager.ChannelId;
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.share.NewShareInfoBean;
import com.tortemex.news2.util.FontSize;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.video_module.fragment.HomeVideoFragment;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.tortemex.news2.widget.controller.IfengTvLiveController;
import com.tortemex.news2.widget.controller.PhoenixTvDetailController;
import com.tortemex.news2.widget.controller.VideoCollectionDetailController;
import com.tortemex.news2.widget.controller.VideoDetailController;
import com.tortemex.news2.widget.controller.VideoIfengTvDetailController;
import com.tortemex.news2.widget.controller.advert.VideoAnimAdController;
import com.tortemex.news2.widget.controller.advert.VideoBrandAdController;
import com.tortemex.news2.widget.controller.advert.VideoLeftImageAdController;
import com.tortemex.news2.widget.controller.advert.VideoListAdController;
import com.tortemex.news2.widget.controller.advert.VideoPatchAdController;
import com.tortemex.news2.widget.controller.advert.VideoSmallAdController;
import com.tortemex.news2.widget.controller.advert.VideoWebAdController;
import com.calrebex.news.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * 视频播放器通用的工具方法
 *
 */
@SuppressWarnings("unchecked")
public class VideoUtils {

    /**
     * 该 Map 维护了视频 id => 播放速度的映射，其主要作用在于维护了不同选集中无法获取的视频
     * 进入播放器时的播放速度
     */
    private static Map<String, Float> speedCache = new HashMap<>(64);

    /**
     * Integer division truncates to whole seconds before formatting, so 125999 ms becomes 125 s
     * and prints "02:05".
     */
    public static String formatDurationMs(long timeInMs) {
        return formatDuration((int) (timeInMs / 1000));
    }

    /**
     * Splits the seconds into hours, minutes and seconds and drops the hour field when it is zero:
     * 3725 gives 1 h, 2 min, 5 s, printed "01:02:05", while 125 gives "02:05". Hours never wrap,
     * so 90000 s prints "25:00:00".
     */
    public static String formatDuration(int timeInSeconds) {
        int seconds = timeInSeconds % 60;
        int minutes = (timeInSeconds / 60) % 60;
        int hours = timeInSeconds / 3600;

        return (hours > 0) ? String.format("%02d:%02d:%02d",
                hours, minutes, seconds) : String.format("%02d:%02d",
                minutes, seconds);
    }

    /**
     * Like formatDuration, but the total length also decides whether the hour field appears, so a
     * position and its total share one layout. Position 125 s in a 3700 s video gives lengthHours
     * 1 and therefore "00:02:05" rather than "02:05". Both strings are built on every call and the
     * choice is made only at the end.
     */
    public static String formatDurationWithTotal(int timeInSeconds, int length) {
        int seconds = timeInSeconds % 60;
        int minutes = (timeInSeconds / 60) % 60;
        int hours = timeInSeconds / 3600;
        int lengthHours = length / 3600;

        String hourString = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                hours, minutes, seconds);
        String minuteString = String.format(Locale.getDefault(), "%02d:%02d",
                minutes, seconds);
        return (hours > 0 || lengthHours > 0) ? hourString : minuteString;
    }

    /**
     * Empty text, text that does not parse, zero and negative values all return an empty string
     * rather than "00:00"; "125" returns "02:05".
     */
    public static String formatDurationString(String durationString) {
        int duration = 0;
        if (!TextUtils.isEmpty(durationString)) {
            try {
                duration = Integer.parseInt(durationString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return duration > 0 ? formatDuration(duration) : "";
    }

    /**
     * Divides the parsed value by 1024 with integer division and returns the quotient as text.
     * Anything below 1024, empty or unparsable gives "": "2048" gives "2", "1000" gives "".
     */
    public static String formatKilobytes(String kiloBytesValue) {
        int kiloBytes = 0;
        try {
            if (!TextUtils.isEmpty(kiloBytesValue)) {
                kiloBytes = Integer.parseInt(kiloBytesValue) / 1024;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (kiloBytes > 0) ? kiloBytes + "" : "";
    }

    /**
     * Divides the parsed value by 1024.0, formats one decimal place in the default locale and
     * appends "M", so "1536" gives "1.5M". Empty input leaves the size at 0.0, and any exception
     * from parsing or formatting is caught; a size that is not positive makes the result "".
     */
    public static String formatMegabytes(String kiloBytesValue) {
        String megabytes = "";
        double sizeMBytes = 0.0d;
        try {
            if (!TextUtils.isEmpty(kiloBytesValue)) {
                sizeMBytes = IntParser.parseInt(kiloBytesValue) / 1024.0d;
            }
            megabytes = String.format(Locale.getDefault(), "%.1f", sizeMBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        megabytes = (sizeMBytes > 0.0d && !TextUtils.isEmpty(megabytes)) ? megabytes + "M" : "";

        return megabytes;
    }

    /**
     * Recurses through ContextWrapper.getBaseContext until it meets an Activity. A null context,
     * or a chain that ends at a context that is not a ContextWrapper without meeting an Activity,
     * yields null.
     */
    public static Activity asActivity(Context context) {
        if (context == null) {
            return null;
        }

        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return asActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Same walk, but it only descends through android.view.ContextThemeWrapper, so any other kind
     * of wrapper in the chain ends the search with null. Activity is itself such a wrapper, which
     * is why it is tested first.
     */
    public static Activity asActivityFromThemeWrapper(Context context) {
        if (context == null) {
            return null;
        }

        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextThemeWrapper) {
            return asActivityFromThemeWrapper(((ContextThemeWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * instanceof is already false for null, so this is true only when the theme-wrapper walk
     * reaches a VideoImmersionActivity.
     */
    public static boolean isImmersionContext(Context context) {
        Activity activity = asActivityFromThemeWrapper(context);
        return activity != null && activity instanceof VideoImmersionActivity;
    }

    /**
     * Same theme-wrapper walk as asActivityFromThemeWrapper, but it matches FragmentActivity; an
     * activity of another class is descended into, and the walk ends with null if no
     * FragmentActivity follows.
     */
    public static FragmentActivity asFragmentActivity(Context context) {
        if (context == null) {
            return null;
        }

        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        } else if (context instanceof ContextThemeWrapper) {
            return asFragmentActivity(((ContextThemeWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Does nothing unless a FragmentActivity is reachable through theme wrappers. It then shows
     * the framework action bar from getActionBar and clears FLAG_FULLSCREEN; enterFullscreen
     * undoes exactly these two steps in reverse.
     */
    public static void exitFullscreen(Context context) {
        FragmentActivity fragmentActivity = asFragmentActivity(context);
        if (fragmentActivity == null) {
            return;
        }

        ActionBar actionBar = fragmentActivity.getActionBar();
        if (actionBar != null) {
            actionBar.show();
        }

        // asActivity descends through every ContextWrapper, so it finds an Activity on any path
        // where the theme-wrapper walk above found one, and getWindow has a receiver.
        Activity activity = asActivity(context);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Mirror of exitFullscreen: hides the framework action bar, then sets FLAG_FULLSCREEN.
     */
    public static void enterFullscreen(Context context) {
        FragmentActivity fragmentActivity = asFragmentActivity(context);
        if (fragmentActivity == null) {
            return;
        }

        ActionBar actionBar = fragmentActivity.getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        Activity activity = asActivity(context);
        // Passing the flag as its own mask changes only that bit and leaves the window's other
        // flags as they are.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Types that play inside a feed body. Four of them (ad body, web ad body, new ad body and anim
     * ad) are also in isAdLayout, so a type can satisfy both checks.
     */
    public static boolean isBodyLayout(String videoType) {
        return "video_list_body".equals(videoType) || "video_ad_body".equals(videoType)
                || "video_web_ad_body".equals(videoType) || "video_new_ad_body".equals(videoType)
                || "bigimgpreview".equals(videoType) || "video_immersion_top_play".equals(videoType)
                || "video_immersion_play".equals(videoType) || "video_ifeng_tv_live".equals(videoType)
                || "video_anim_ad".equals(videoType) || "video_card".equals(videoType);
    }

    public static boolean isAdLayout(String videoType) {
        return "video_pre_ad".equals(videoType) || "video_after_ad".equals(videoType)
                || "video_ad_body".equals(videoType) || "video_web_ad_body".equals(videoType)
                || "video_new_ad_body".equals(videoType) || "video_small_ad".equals(videoType)
                || "video_ad_h5".equals(videoType) || "video_left_image_body".equals(videoType)
                || "video_anim_ad".equals(videoType);
    }

    /**
     * Narrower than isAdLayout: only the patch ads that play before or after the main video.
     */
    public static boolean isPreOrAfterAdTag(String tag) {
        return "video_after_ad".equals(tag) || "video_pre_ad".equals(tag);
    }

    /**
     * Matches the seven ad controller classes by instanceof; a null controller matches none and
     * gives false.
     */
    public static boolean isAdController(BaseMediaController controller) {
        return controller instanceof VideoBrandAdController || controller instanceof VideoWebAdController
                || controller instanceof VideoListAdController || controller instanceof VideoPatchAdController
                || controller instanceof VideoSmallAdController || controller instanceof VideoLeftImageAdController
                || controller instanceof VideoAnimAdController;
    }

    /**
     * Four detail-page controller classes; isNormalDetailController below accepts only two of
     * them.
     */
    public static boolean isDetailController(BaseMediaController controller) {
        return controller instanceof VideoDetailController || controller instanceof VideoIfengTvDetailController
                || controller instanceof VideoCollectionDetailController || controller instanceof PhoenixTvDetailController;
    }

    /**
     * Accepts only the plain detail and collection detail controllers, leaving out the two TV
     * detail controllers.
     */
    public static boolean isNormalDetailController(BaseMediaController controller) {
        return controller instanceof VideoDetailController || controller instanceof VideoCollectionDetailController;
    }

    /**
     * The live TV controller counts together with every controller isAdController accepts.
     */
    public static boolean isLiveOrAdController(BaseMediaController controller) {
        if (controller instanceof IfengTvLiveController) {
            return true;
        } else return isAdController(controller);
    }

    /**
     * Always returns a new list, which is empty when the data, its link list or all usable links
     * are missing. A link is kept only when it has an ad id and the parent has both a position id
     * and a pid, so a parent lacking either keeps none. Each kept link has the parent's position
     * id and pid set on it before it is added.
     */
    public static ArrayList<VideoTagLinkInfo> buildTagLinks(VideoTagAdData tagAdData) {
        ArrayList<VideoTagLinkInfo> tagLinkInfos = new ArrayList<>();
        if (tagAdData == null || tagAdData.getLink() == null || tagAdData.getLink().isEmpty()) {
            return tagLinkInfos;
        }

        for (VideoTagLinkInfo vtl : tagAdData.getLink()) {
            if (vtl != null && !TextUtils.isEmpty(vtl.getAdId())
                    && !TextUtils.isEmpty(tagAdData.getAdPositionId())
                    && !TextUtils.isEmpty(tagAdData.getPid())) {
                vtl.setAdPositionId(tagAdData.getAdPositionId());
                vtl.setPid(tagAdData.getPid());
                tagLinkInfos.add(vtl);
            }
        }

        return tagLinkInfos;
    }

    /**
     * Integer.valueOf is unboxed. Empty text, non-numeric text and values outside int range such
     * as "3000000000" all print a stack trace and give 0, so callers cannot tell them from a real
     * zero.
     */
    public static int parseIntSafe(String intString) {
        if (!TextUtils.isEmpty(intString)) {
            try {
                return Integer.valueOf(intString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 将一条视频信息添加到历史视频列表中
     *
     * @param videoInfo
     */
    public static void addToHistory(VideoInfo videoInfo) {
        // videoInfo must be non-null. Entries with an empty id, and entries flagged not to save
        // progress (as buildWebVideoInfo, buildAdVideoInfo and buildLiveVideoList set), never
        // enter the history.
        if (TextUtils.isEmpty(videoInfo.getId()) || !videoInfo.isCanSaveProgress()) return;
        // An earlier entry with the same id is removed so a replayed video moves to the end. The
        // loop breaks right after remove, so the iterator is not used again on the changed list,
        // and only the first match is removed.
        for (Iterator<VideoInfo> iterator = AppConfig.playedVideoList.iterator(); iterator.hasNext(); ) {
            VideoInfo info = iterator.next();
            if (TextUtils.equals(info.getId(), videoInfo.getId())) {
                //第二次播放添加，先删除旧的，再重新添加
                AppConfig.playedVideoList.remove(info);
                break;
            }
        }

        // The list is ordered oldest first. When it holds 20 entries, index 0, the oldest, is
        // dropped before the append, so its size stays at 20.
        if (AppConfig.playedVideoList.size() == 20) {
            AppConfig.playedVideoList.remove(0);
        }
        AppConfig.playedVideoList.add(videoInfo);
    }

    /**
     * 从历史观看中移除该视频
     *
     * @param videoInfo
     */
    public static void removeFromHistory(VideoInfo videoInfo) {
        // Unlike addToHistory this accepts null, and it applies the same id and save-progress
        // filter, so entries that could never have been added are not searched for.
        if (videoInfo == null || TextUtils.isEmpty(videoInfo.getId()) || !videoInfo.isCanSaveProgress()) {
            return;
        }

        // Only the first entry with the same id is removed; break ends the loop before the
        // iterator is used on the changed list.
        for (Iterator<VideoInfo> iterator = AppConfig.playedVideoList.iterator(); iterator.hasNext(); ) {
            VideoInfo played = iterator.next();
            if (TextUtils.equals(played.getId(), videoInfo.getId())) {
                AppConfig.playedVideoList.remove(played);
                break;
            }
        }
    }

    /**
     * @param videoId 视频的 id 字段
     * @return 返回该视频在历史播放列表中的数据
     */
    public static VideoInfo findHistoryById(String videoId) {
        // Linear scan that returns the first entry with this id and skips null entries; an empty
        // id or empty history returns null at once.
        if (TextUtils.isEmpty(videoId) || AppConfig.playedVideoList.isEmpty()) {
            return null;
        }

        for (VideoInfo historyItem : AppConfig.playedVideoList) {
            if (historyItem != null && TextUtils.equals(videoId, historyItem.getId())) {
                return historyItem;
            }
        }

        return null;
    }

    /**
     * 将新闻列表中的视频 item 转换成视频模块所需要的 VideoInfo
     *
     * @param channelItemBean
     * @return
     */
    public static VideoInfo buildVideoInfo(final ChannelItemBean channelItemBean) {
        // Several fields below are assigned more than once, and the last assignment wins, so the
        // order of the blocks matters when editing.
        VideoInfo videoInfo = new VideoInfo();

        Extension link = channelItemBean.getLink();
        videoInfo.setBusinessDataType(channelItemBean.getType());
        // Id priority: the ad id for ads, else the link's vid, else the link's URL; with none of
        // these the id stays unset.
        if (channelItemBean.isAd()) {
            videoInfo.setId(channelItemBean.getAdId());
        } else if (link != null) {
            if (!TextUtils.isEmpty(link.getVid())) {
                videoInfo.setId(link.getVid());
            } else if (!TextUtils.isEmpty(link.getUrl())) {
                videoInfo.setId(link.getUrl());
            }
        }
        videoInfo.setStatisticID(channelItemBean.getStaticId());

        videoInfo.setTitle(channelItemBean.getTitle());
        videoInfo.setThumbnail(channelItemBean.getThumbnail());
        videoInfo.setThumbnailLogo(channelItemBean.getThumbnailLogo());
        videoInfo.setCommentsUrl(channelItemBean.getCommentsUrl());
        videoInfo.setCommentCount(channelItemBean.getComments());
        videoInfo.setImageList(channelItemBean.getImageList());
        videoInfo.setRightsIcon(channelItemBean.getRightsIcon());
        videoInfo.setOfflineDownload(channelItemBean.getOfflineDownload());
        videoInfo.setOfflineDownloadAuth(channelItemBean.getOfflineDownloadAuth());
        videoInfo.setOfflineDownloadAuthUrl(channelItemBean.getOfflineDownloadAuthUrl());

        PhVideoUnit phvideo = channelItemBean.getPhvideo();

        // URL, ad, pid, play mode and share fields are set only inside this block, so an item
        // without a link leaves them unset.
        if (link != null) {
            // URL choice: previewable big-image items and immersion items play the preview URL;
            // anim videos play videourl and also carry the touch time, full video URL, closed flag
            // and touch GIF; every other item plays mp4.
            if ((VideoUtils.isVideoItem(channelItemBean) && phvideo != null
                    && phvideo.shouldShowPreview()) || ChannelVideoStyleKt.isVideoImmersion(channelItemBean)) {
                videoInfo.setUrl(link.getPreviewurl());
            } else if (ChannelVideoStyleKt.isAnimVideo(channelItemBean)) {
                videoInfo.setUrl(link.getVideourl());
                videoInfo.setTouchtime(link.getTouchtime());
                videoInfo.setFullvideourl(link.getFullvideourl());
                videoInfo.setIsClosed(link.getIsClosed());
                videoInfo.setTouchgifurl(link.getTouchgifurl());
            } else {
                videoInfo.setUrl(link.getMp4());
            }

            // News card videos then replace that choice with the first non-empty of preview URL,
            // mp4 and the phvideo play URL; when all three are empty the URL picked above stays.
            if ( ChannelVideoStyleKt.isNewsCardVideo(channelItemBean)) {
                if (EmptyUtils.isNotEmpty(channelItemBean.getLink().getPreviewurl())){
                    videoInfo.setUrl(channelItemBean.getLink().getPreviewurl());
                } else if (EmptyUtils.isNotEmpty(channelItemBean.getLink().getMp4())){
                    videoInfo.setUrl(channelItemBean.getLink().getMp4());
                } else if (EmptyUtils.isNotEmpty(channelItemBean.getPhvideo().getVideoPlayUrl())) {
                    videoInfo.setUrl(channelItemBean.getPhvideo().getVideoPlayUrl());
                }
            }

            videoInfo.setAdText(link.getStoptext());
            videoInfo.setAdImg(link.getStopimageURL());
            videoInfo.setAdClick(link.getStopurl());
            videoInfo.setAdPage(link.getVideopage());
            videoInfo.setPageMonitorOpen(link.getPagemonitor_open());
            videoInfo.setPageMonitorClose(link.getPagemonitor_close());
            // This length is the ad length; it is replaced by the phvideo length when phvideo
            // exists, and by the series length for series items, further down.
            videoInfo.setLength(link.getVideoAdLength());

            videoInfo.setVideoBegins(link.getVideo_begin());
            videoInfo.setVideoEnds(link.getVideo_end());
            videoInfo.setAsync_click(link.getAsync_click());
            videoInfo.setOid(link.getOid());
            videoInfo.setShareUrl(link.getWeburl());
            // The item's own pid is preferred; the link's pid is only a fallback.
            if (!TextUtils.isEmpty(channelItemBean.getPid())) {
                videoInfo.setPid(channelItemBean.getPid());
            } else {
                videoInfo.setPid(link.getPid());
            }

            // The "cardvideoshortimg" show type forces play mode "0" whatever the link says.
            if (TextUtils.equals("cardvideoshortimg", InfoFlowManager.getPicShowType(channelItemBean))) {
                videoInfo.setPlayMode("0");
            } else {
                videoInfo.setPlayMode(link.getPlayMode());
            }
            videoInfo.setAdClickPositionRecorder(link.getAdClickPositionRecorder());
            videoInfo.setQueryString(link.getQueryString());
        }

        if (channelItemBean.getStyle() != null) {
            videoInfo.setAdBtn(channelItemBean.getStyle().getBtn());
        }

        videoInfo.setThemeLabels(channelItemBean.getThemeLabels());

        if (channelItemBean.getShareInfo() != null) {
            videoInfo.setShareInfoBean(channelItemBean.getShareInfo());
        }

        // Counters, length, size and column data come from phvideo; its length overrides the ad
        // length set from the link.
        if (phvideo != null) {
            videoInfo.setPraise(phvideo.getPraise());
            videoInfo.setTread(phvideo.getTread());
            videoInfo.setPlayTimes(phvideo.getPlayTime());
            videoInfo.setLength(phvideo.getLength());
            videoInfo.setFileSize(phvideo.getFilesize());
            videoInfo.setColumnName(phvideo.getChannelName());
            videoInfo.setColumnId(phvideo.getColumnid());
            videoInfo.setPath(phvideo.getPath());
            videoInfo.setPreviewlength(phvideo.getPreviewlength());

            videoInfo.setShowFullIcon(phvideo.getCompletePlay());

            // 新版小视频的分享数取 shareCount，其余取 shareNum
            if (ChannelVideoStyleKt.isNewSmallShortVideo(channelItemBean)) {
                videoInfo.setShareCount(phvideo.getShareCount());
            } else {
                videoInfo.setShareCount(phvideo.getShareNum());
            }
            // Preview support uses the same test as the preview URL choice above, without the
            // immersion case, so immersion items get the preview URL but supportPreview false.
            if (isVideoItem(channelItemBean) && phvideo.shouldShowPreview()) {
                videoInfo.setSupportPreview(true);
            } else {
                videoInfo.setSupportPreview(false);
            }
        }

        SubscribeBean subscribe = channelItemBean.getSubscribe();
        if (subscribe != null) {
            videoInfo.setFollowid(subscribe.getFollowId());
            videoInfo.setWemediaLink(subscribe.getLink());
            videoInfo.setWemediaId(subscribe.getCateid());
            videoInfo.setWemediaName(subscribe.getCatename());
            videoInfo.setWemediaType(subscribe.getType());
            videoInfo.setWemediaDesc(subscribe.getDescription());
            videoInfo.setWemediaHeadPic(subscribe.getLogo());
            videoInfo.setWemediaHonorImg(subscribe.getHonorImg());
            videoInfo.setWemediaHonorNightImg(subscribe.getHonorImgNight());
            videoInfo.setWemediaRedirectTab(subscribe.getRedirectTab());
        }

        videoInfo.setVideoFull(channelItemBean.getVideofull());
        videoInfo.setInsertFlag(channelItemBean.getInsertFullVideoFlag());

        // Page type and show type are derived from the item; the show type set here is what the
        // ztag check below compares.
        videoInfo.setPageType(ChannelItemRenderUtil.getPageTypeForAdapter(channelItemBean));
        videoInfo.setShowType(InfoFlowManager.getPicShowType(channelItemBean));
        videoInfo.setRefType(ChannelItemRenderUtil.mapRemcommend(channelItemBean.getReftype()));
        videoInfo.setrToken(channelItemBean.getRecomToken());
        videoInfo.setSimId(channelItemBean.getSimId());
        videoInfo.setPayload(channelItemBean.getPayload());
        videoInfo.setAdapterType(channelItemBean.getAdapterType());
        videoInfo.setStatus(channelItemBean.getStatus());
        videoInfo.setAudioPlayUrl(channelItemBean.getAudioPlayUrl());
        // Series items override share URL, share title, length and file size; the length is
        // converted with DateUtil.toSeconds and stored as text.
        if (ChannelVideoStyleKt.isVideoSeries(channelItemBean)) {
            // 影视专用传参
            videoInfo.setShareUrl(channelItemBean.getShareUrl());
            videoInfo.setShareTitle(channelItemBean.getShareTitle());
            videoInfo.setLength(String.valueOf(DateUtil.toSeconds(channelItemBean.getVideoLength())));
            videoInfo.setFileSize(channelItemBean.getFilesize());
        }
        // wbcommitvideobigimg 样式的视频设置 ztag
        if (TextUtils.equals("wbcommitvideobigimg", videoInfo.getShowType())
                || TextUtils.equals("followwbcommitvideobigimg", videoInfo.getShowType())) {
            // Both of these show types use the item's static id as ztag. The statistic id switches
            // to the link's video static id only when phvideo marks the video as current with "1"
            // and a URL was chosen.
            videoInfo.setZtag(channelItemBean.getStaticId());
            // 当前播放的视频改用视频的静态 id
            if (phvideo != null && "1".equals(phvideo.getCurrentPlay()) && !TextUtils.isEmpty(videoInfo.getUrl())) {
                videoInfo.setStatisticID(link.getVideoStaticId());
            }
        }
        //集锦
        videoInfo.setSeriesTag(channelItemBean.getSeriesTag());

        // 直接将 Extension 缓存到视频对象中，可以保存一些视频 Extension 中其它字段的容器
        videoInfo.setExtension(link);
        AppLogger.verbose("IUtils buildVideoInfoBy", videoInfo.toString());
        return videoInfo;
    }

    /**
     * 将直播频道的 LiveInfoBean 转换为 VideoInfo
     *
     * @param liveInfoBean 直播频道返回的直播信息数据
     * @return 一个视频详情页可以识别的 VideoInfo
     */
    public static VideoInfo buildLiveVideoInfo(LiveInfoBean liveInfoBean) {
        // Plays the m3u8 stream and carries the TV id. Unlike the live entry in
        // buildLiveVideoList, it does not set a video type or canSaveProgress, so both keep
        // VideoInfo's defaults.
        VideoInfo liveVideoInfo = new VideoInfo();
        liveVideoInfo.setTitle(liveInfoBean.getTitle());
        liveVideoInfo.setUrl(liveInfoBean.getM3u8());
        liveVideoInfo.setStatisticID(liveInfoBean.getStaticId());
        // 凤凰卫视页另一种 pageType
        liveVideoInfo.setPageType(StatisticUtil.StatisticPageType.vlive);
        liveVideoInfo.setShowType("video");
        liveVideoInfo.setThumbnail(liveInfoBean.getThumbnail());
        liveVideoInfo.setTvId(liveInfoBean.getId());

        // Share info, and its web URL as the share URL, are copied only when the live data has
        // share info.
        final NewShareInfoBean shareInfoBean = liveInfoBean.getShareInfo();
        if (shareInfoBean != null) {
            liveVideoInfo.setShareInfoBean(shareInfoBean);
            liveVideoInfo.setShareUrl(shareInfoBean.getWeburl());
        }

        AppLogger.verbose("IUtils buildVideoInfoBy", liveVideoInfo.toString());

        return liveVideoInfo;
    }

    /**
     * 将页面信息接口返回的 WebVideoInfoBean 转换成 VideoInfo
     *
     * @param webVideoInfoBean WebView 标签返回的视频属性信息
     * @param videoUrl         视频的播放链接
     * @return 一个可以供 WebView + 原生模式播放器识别的 VideoInfo
     */
    public static VideoInfo buildWebVideoInfo(WebVideoInfoBean webVideoInfoBean, String videoUrl) {
        // The vid serves as both id and statistic id. canSaveProgress false keeps this entry out
        // of the played history, and the video type marks native playback driven by a WebView tag.
        VideoInfo webVideoInfo = new VideoInfo();

        webVideoInfo.setUrl(videoUrl);
        webVideoInfo.setId(webVideoInfoBean.getVid());
        webVideoInfo.setStatisticID(webVideoInfoBean.getVid());
        webVideoInfo.setShowType("video");
        webVideoInfo.setVideoRepeat(webVideoInfoBean.getLoop());
        webVideoInfo.setLength(webVideoInfoBean.getDu());
        webVideoInfo.setColumnId(webVideoInfoBean.getLm());
        webVideoInfo.setThumbnail(webVideoInfoBean.getPoster());
        webVideoInfo.setCanSaveProgress(false);

        webVideoInfo.setVideoType("video_web_h5_native");
        AppLogger.verbose("IUtils buildVideoInfoBy", webVideoInfo.toString());

        return webVideoInfo;
    }

    /**
     * 将直播频道的 LiveInfoBean 及其头广告转换为视频列表
     *
     * @param adDataBean   广告数据，可为 null
     * @param liveInfoBean 直播频道返回的直播信息数据
     * @return 头广告 + 直播视频组成的列表
     */
    public static LinkedList<VideoInfo> buildLiveVideoList(AdDataBean adDataBean, LiveInfoBean liveInfoBean) {
        // Builds the same live entry as buildLiveVideoInfo and also sets the TV detail video type
        // and canSaveProgress false, so live playback stays out of the history.
        LinkedList<VideoInfo> list = new LinkedList<>();

        VideoInfo liveVideoInfo = new VideoInfo();
        liveVideoInfo.setTitle(liveInfoBean.getTitle());
        liveVideoInfo.setUrl(liveInfoBean.getM3u8());
        liveVideoInfo.setStatisticID(liveInfoBean.getStaticId());
        // 凤凰卫视页另一种 pageType
        liveVideoInfo.setPageType(StatisticUtil.StatisticPageType.vlive);
        liveVideoInfo.setShowType("video");
        liveVideoInfo.setThumbnail(liveInfoBean.getThumbnail());
        liveVideoInfo.setVideoType("video_phoenix_tv_detail");
        liveVideoInfo.setCanSaveProgress(false);
        liveVideoInfo.setTvId(liveInfoBean.getId());

        final NewShareInfoBean shareInfoBean = liveInfoBean.getShareInfo();
        if (shareInfoBean != null) {
            liveVideoInfo.setShareInfoBean(shareInfoBean);
            liveVideoInfo.setShareUrl(shareInfoBean.getWeburl());
        }

        AppLogger.verbose("IUtils buildVideoInfoBy", liveVideoInfo.toString());

        // adDataBean may be null, and then the list holds only the live entry; only head ads are
        // used and the tail is passed as null.
        if (adDataBean != null) {
            list.addAll(VideoUtils.buildHeadAdInfos(adDataBean.getHead()));
        }

        return VideoUtils.combineVideoList(list, liveVideoInfo, null);
    }

    /**
     * 构建回看视频列表：头广告 + 回看视频 + 尾广告；回看地址为空时不带广告
     *
     * @param reviewItemBean
     * @return
     */
    public static LinkedList<VideoInfo> buildReviewVideoList(PhoenixTvLiveReviewBean.DataBean reviewItemBean,
                                                             NewShareInfoBean infoBean, String thumbnail,
                                                             String columnDay, int columnIndex, String columnType,
                                                             boolean vipNeedLogin, boolean vipNeedBuy, boolean needDisplayBackLive,
                                                             String title, boolean vip) {
        // reviewInfo is created even when reviewItemBean is null, so the result always holds
        // exactly one main entry.
        LinkedList<VideoInfo> headList = new LinkedList<>();
        LinkedList<VideoInfo> tailList = new LinkedList<>();

        VideoInfo reviewInfo = new VideoInfo();
        if (reviewItemBean != null) {
            reviewInfo.setTitle(title);
            reviewInfo.setUrl(reviewItemBean.getM3u8());
            // 如果返回的数据中 totalLength 不大于 0，则取时长 1
            long validTime = reviewItemBean.getTotalLength() > 0 ? reviewItemBean.getTotalLength() : 1;
            // totalLength is in seconds, with a floor of 1, and is stored in milliseconds: 3600
            // becomes 3600000, while 0 or a negative value becomes 1000.
            reviewInfo.setPhoenixVideoLength(validTime * 1000);
            reviewInfo.setShareInfoBean(infoBean);
            reviewInfo.setThumbnail(thumbnail);
            reviewInfo.setPhoenixColumnDay(columnDay);
            reviewInfo.setPhoenixColumnIndex(columnIndex);
            reviewInfo.setPhoenixColumnType(columnType);
            reviewInfo.setStatisticID(reviewItemBean.getStaticId());
            // 凤凰卫视页另一种 pageType
            reviewInfo.setPageType(StatisticUtil.StatisticPageType.vlive);
            reviewInfo.setShowType("video");
            reviewInfo.setVipVideo(vip);
            AppLogger.verbose("IUtils buildVideoInfoBy videoinfo", reviewInfo.toString());
            // Ads attach only when the review exists and carries ad data.
            if (reviewItemBean.getAdData() != null) {
                headList.addAll(VideoUtils.buildHeadAdInfos(reviewItemBean.getAdData().getHead()));
                tailList.addAll(VideoUtils.buildTailAdInfos(reviewItemBean.getAdData().getTail()));
            }
        }

        // An empty URL, which includes a null review, turns the entry into a blank placeholder:
        // fields are reset, the VIP login and buy flags and the back-to-live flag are recorded,
        // and both ad lists are cleared so no ads play around it. These three flags are set only
        // on this path.
        if (TextUtils.isEmpty(reviewInfo.getUrl())) {
            reviewInfo.setVipNeedLogin(vipNeedLogin);
            reviewInfo.setVipNeedBuy(vipNeedBuy);
            reviewInfo.setNeedDisplayBackLive(needDisplayBackLive);

            reviewInfo.setStatisticID("");
            reviewInfo.setTitle("");
            reviewInfo.setPhoenixVideoLength(0L);
            reviewInfo.setShareInfoBean(new NewShareInfoBean());
            reviewInfo.setThumbnail("");
            reviewInfo.setPhoenixColumnDay("");
            reviewInfo.setPhoenixColumnIndex(0);
            reviewInfo.setPhoenixColumnType("");
            reviewInfo.setPageType(StatisticUtil.StatisticPageType.vlive);
            reviewInfo.setShowType("video");
            // Play mode "1" when the back-to-live option should be displayed, "0" otherwise.
            if (needDisplayBackLive) {
                reviewInfo.setPlayMode("1");
            } else {
                reviewInfo.setPlayMode("0");
            }

            headList.clear();
            tailList.clear();
        }
        // The review video type is set on both paths, placeholder or real.
        reviewInfo.setVideoType("video_phoenix_tv_detail_review");
        return VideoUtils.combineVideoList(headList, reviewInfo, tailList);
    }

    /**
     * 用 head videoInfo list + videoInfo + tail videoInfo list 的形式组合成一个长列表，
     * 供连续播放使用
     *
     * @param headVideoInfoList
     * @param videoInfo
     * @param tailVideoInfoList
     * @return
     */
    public static LinkedList<VideoInfo> combineVideoList(LinkedList<VideoInfo> headVideoInfoList,
                                                         VideoInfo videoInfo, LinkedList<VideoInfo> tailVideoInfoList) {

        // Returns a new list on each call. A null or empty head or tail is skipped, while
        // videoInfo is always added: two head ads and one tail ad give [head1, head2, video,
        // tail1].
        LinkedList<VideoInfo> videoInfoList = new LinkedList<>();
        if (EmptyUtils.isNotEmpty(headVideoInfoList)) {
            videoInfoList.addAll(headVideoInfoList);
        }

        videoInfoList.add(videoInfo);

        if (EmptyUtils.isNotEmpty(tailVideoInfoList)) {
            videoInfoList.addAll(tailVideoInfoList);
        }

        return videoInfoList;
    }

    /**
     * Only the first ad of each slot is used. Slots that are null, have no ads, or whose first ad
     * has no data or an empty URL are skipped, and the result keeps slot order.
     */
    public static LinkedList<VideoInfo> buildHeadAdInfos(ArrayList<AdPreBackBean> adPreList) {
        LinkedList<VideoInfo> adInfoList = new LinkedList<>();

        if (EmptyUtils.isNotEmpty(adPreList)) {
            for (AdPreBackBean item : adPreList) {
                if (item == null || !EmptyUtils.isNotEmpty(item.getAds())
                        || item.getAds().get(0) == null
                        || item.getAds().get(0).getData() == null
                        || TextUtils.isEmpty(item.getAds().get(0).getData().getUrl())) continue;
                AdDataRawBean adDataRawBean = item.getAds().get(0).getData();
                if (adDataRawBean != null) {
                    VideoInfo headAdInfo = buildAdVideoInfo(adDataRawBean, item.getAdId(),
                            item.getAdPositionId(), "video_pre_ad");
                    AppLogger.verbose("IUtils buildVideoInfoBy head", headAdInfo.toString());
                    adInfoList.add(headAdInfo);
                }
            }
        }

        return adInfoList;
    }

    /**
     * Same filter as buildHeadAdInfos; entries are typed as after-ads so isPreOrAfterAdTag and
     * isAdLayout recognise them.
     */
    public static LinkedList<VideoInfo> buildTailAdInfos(ArrayList<AdPreBackBean> adPreList) {
        LinkedList<VideoInfo> adInfoList = new LinkedList<>();

        if (EmptyUtils.isNotEmpty(adPreList)) {
            for (AdPreBackBean item : adPreList) {
                if (item == null || !EmptyUtils.isNotEmpty(item.getAds())
                        || item.getAds().get(0) == null
                        || item.getAds().get(0).getData() == null
                        || TextUtils.isEmpty(item.getAds().get(0).getData().getUrl())) continue;

                AdDataRawBean adDataRawBean = item.getAds().get(0).getData();
                if (adDataRawBean != null) {
                    VideoInfo tailAdInfo = buildAdVideoInfo(adDataRawBean, item.getAdId(),
                            item.getAdPositionId(), "video_after_ad");
                    AppLogger.verbose("IUtils buildVideoInfoBy tail", tailAdInfo.toString());
                    adInfoList.add(tailAdInfo);
                }
            }
        }

        return adInfoList;
    }

    /**
     * adDataRawBean must be non-null. The position id is stored as pid, ad entries never save
     * progress, and start, middle, end and async click URLs are copied only when an event log is
     * present.
     */
    public static VideoInfo buildAdVideoInfo(AdDataRawBean adDataRawBean, String adId,
                                             String adPositionId, String videoType) {
        VideoInfo videoInfo = new VideoInfo();

        videoInfo.setUrl(adDataRawBean.getUrl());
        videoInfo.setAdDeepLink(adDataRawBean.getDpurl());
        videoInfo.setPid(adPositionId);
        videoInfo.setId(adId);
        videoInfo.setLength(adDataRawBean.getLength());
        videoInfo.setVideoType(videoType);
        videoInfo.setCanSaveProgress(false);
        videoInfo.setAdClick(adDataRawBean.getClick());

        final AdEventLogBean eventLogBean = adDataRawBean.getEventlog();
        if (eventLogBean != null) {
            videoInfo.setAdStart(eventLogBean.getStart());
            videoInfo.setAdMiddle(eventLogBean.getMiddle());
            videoInfo.setAdEnd(eventLogBean.getEnd());
            videoInfo.setAsync_click(eventLogBean.getAcurl());
        }

        return videoInfo;
    }

    /**
     * videoInfo must be non-null; the result is a boxed Boolean that is never null.
     */
    public static Boolean isPhoenixReviewVideo(VideoInfo videoInfo) {
        return "video_phoenix_tv_detail_review".equals(videoInfo.getVideoType());
    }

    /**
     * The feed styles counted as video items; buildVideoInfo uses this for the preview URL choice
     * and for supportPreview.
     */
    public static boolean isVideoItem(ChannelItemBean channelItemBean) {
        return ChannelVideoStyleKt.isVideoBigImgPreview(channelItemBean)
                || ChannelVideoStyleKt.isFollowVideoBigImgPreview(channelItemBean)
                || ChannelVideoStyleKt.isNewsCardVideo(channelItemBean);
    }

    /**
     * 将 VideoInfo 转换为 VideoParams，广告视频返回 null
     *
     * @param curPlayVideoInfo
     * @return
     */
    public static VideoParams toDownloadTask(VideoInfo curPlayVideoInfo) {
        // Returns null for null input and for every ad layout type; otherwise vid, se, cat and
        // duration are taken from the id, column name, path and length.
        if (curPlayVideoInfo != null && !isAdLayout(curPlayVideoInfo.getVideoType())) {
            VideoParams videoParams = new VideoParams();
            videoParams.setVid(curPlayVideoInfo.getId());
            videoParams.setSe(curPlayVideoInfo.getColumnName());
            videoParams.setCat(curPlayVideoInfo.getPath());
            videoParams.setDuration(curPlayVideoInfo.getLength());

            return videoParams;
        } else return null;
    }

    /**
     * Landscape uses 2:1, portrait uses 16:9.
     */
    public static void adjustHeightByOrientation(ViewGroup view, boolean isLandscape) {
        float aspectRatio = isLandscape ? 2.0F : 1.7777778F;
        VideoUtils.adjustViewHeight(view, aspectRatio);
    }

    /**
     * Acts only while the view has no height yet; the height is computed in a callback passed to
     * LayoutCallbackUtil.runOnFirstLayout, since it depends on the view's width. A view that
     * already has a height is left as it is.
     */
    @SuppressLint("InlinedApi")
    public static void adjustViewHeight(final ViewGroup view, final float aspectRatio) {
        if (view == null) return;
        // 只在高度尚未确定（height <= 0）时按宽高比调整高度
        if (view.getHeight() <= 0) {
            LayoutCallbackUtil.runOnFirstLayout(view, () -> applyLayoutHeight(view, aspectRatio));
        }
    }

    /**
     * The width is capped at the shorter screen side, and the height is width divided by the
     * ratio, truncated: 1080 at 16:9 gives 607, at 2:1 gives 540. A zero width leaves the params
     * untouched; otherwise the height is also stored in AppConfig.videoViewHeight for other code
     * to read.
     */
    private static void applyLayoutHeight(ViewGroup view, float aspectRatio) {
        // 取屏幕宽高中的较小值作为最大宽度
        int baseWidth = Math.min(DeviceInfoUtils.getScreenWidth(view.getContext()), DeviceInfoUtils.getScreenHeight(view.getContext()));
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int useWidth = view.getWidth();
        if (useWidth > baseWidth) {
            useWidth = baseWidth;
        }
        if (useWidth > 0) {
            layoutParams.width = useWidth;
            layoutParams.height = (int) (useWidth / aspectRatio);
            view.setLayoutParams(layoutParams);
            AppConfig.videoViewHeight = layoutParams.height;
        }
    }

    /**
     * @return 屏幕高宽比是否大于 16:9
     */
    public static boolean isTallScreen(Context context) {
        // Compares height/width with 16:9 in float: a 1080x2340 screen gives about 2.17, so true.
        int width = DeviceInfoUtils.getScreenWidth(context);
        int height = DeviceInfoUtils.getScreenHeight(context);
        return (float) height / (float) width > 1.7777778F;
    }

    public static void loadThumbnail(final Context context, final ImageView imageView,
                                     final String imageUrl, final boolean splashScreen, final int splashHeight) {
        // Null context or view makes this a no-op; an empty URL skips loading and shows the
        // placeholder directly.
        if (context == null || imageView == null) return;
        if (!TextUtils.isEmpty(imageUrl)) {
            // Skips the memory cache, lets the disk cache strategy be AUTOMATIC and applies
            // VideoThumbnailTransform; the listener is passed through setThumbnail.
            ImageRequest imageOptions = new GlideImageOptions.Builder(context, imageUrl)
                    .setSkipMemoryCache(true)
                    .setDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC)
                    .setImageView(imageView)
                    .setTransformation(new VideoThumbnailTransform(context))
                    .setThumbnail(new ImageLoadListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, ImageTarget2<Drawable> target, boolean isFirstResource) {
                            // A failed load sizes the view and shows the placeholder the same way
                            // an empty URL does.
                            showPlaceholder(imageView, splashHeight, splashScreen);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, ImageTarget2<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Special screens and multi-window stretch the view's height to its
                            // parent; otherwise the view's maximum size is capped at the
                            // drawable's intrinsic size, skipping dimensions that are not
                            // positive, such as the -1 of a drawable with no intrinsic size.
                            if (DeviceInfoUtils.hasSpecialScreen() || isInMultiWindow(context)) {
                                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                imageView.setLayoutParams(layoutParams);
                            } else if (resource != null) {
                                // 限制 ImageView 的最大尺寸为图片本身尺寸
                                if (resource.getIntrinsicWidth() > 0) {
                                    imageView.setMaxWidth(resource.getIntrinsicWidth());
                                }
                                if (resource.getIntrinsicHeight() > 0) {
                                    imageView.setMaxHeight(resource.getIntrinsicHeight());
                                }
                            }
                            return false;
                        }
                    }).build();
            ImageLoader.load(imageOptions);
        } else {
            showPlaceholder(imageView, splashHeight, splashScreen);
        }
    }

    /**
     * Splash mode gives the view an explicit height and a default image; otherwise resource 0
     * leaves the view with no image.
     */
    private static void showPlaceholder(ImageView imageView, int splashHeight, boolean splashScreen) {
        if (imageView == null) return;

        if (splashScreen) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = splashHeight;
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.drawable.small_video_default_img);
        } else {
            imageView.setImageResource(0);
        }
    }

    /**
     * A finishing activity counts as not in multi-window. The SDK check comes first so
     * isInMultiWindowMode is only called from API 24 up.
     */
    public static boolean isInMultiWindow(Context context) {
        Activity activity = asActivityFromThemeWrapper(context);
        return activity != null && !activity.isFinishing()
                && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && activity.isInMultiWindowMode());
    }

    public static boolean isHomeVideoChannel(Context context, Channel channel) {
        // channel must be non-null. True for the sp channel id, or when the main tab activity
        // currently shows HomeVideoFragment; the context is not unwrapped here, so a wrapped
        // context can match only by channel id.
        if (ChannelId.sp.toString().equals(channel.getId())) {
            return true;
        } else if (context instanceof IfengTabMainActivity) {
            if (((IfengTabMainActivity) context).getCurrentFragment() instanceof HomeVideoFragment) {
                return true;
            }
        }

        return false;
    }

    /**
     * @param channel 频道
     * @return 该频道是否为顺序播放
     */
    private static boolean isOrderPlay(Channel channel) {
        // channel must be non-null; this just reads the channel's own order-play flag.
        return channel.IsOrderPlay();
    }

    /**
     * The checks run in a fixed order and the first one that decides returns; a null context or a
     * low-RAM device never autoplays.
     */
    public static boolean shouldAutoPlay(Context context, Channel channel, String type) {
        if (context == null) {
            return false;
        }
        // 是否有强制禁止自动播放的需求
        if (DeviceInfoUtils.isLowRamDevice(context)) {
            return false;
        }

        // While the VIP player is playing, only cards and ad types can autoplay. The ad expression
        // reads as not-mobile OR (not new ad body AND not web ad body), since && binds tighter
        // than ||: on mobile the new and web ad bodies get false and other ad types true, and off
        // mobile every ad type gets true.
        if (new VipPlayerHelper().isPlaying()) {
            if ("video_card".equals(type)) {
                return true;
            } else if (VideoUtils.isAdLayout(type)) {
                // 移动网络下不自动播放 video_new_ad_body / video_web_ad_body 广告
                return !NetworkUtil.isMobileNetwork()
                        || !"video_new_ad_body".equals(type)
                        && !"video_web_ad_body".equals(type);
            } else {
                return false;
            }
        }
        // 该频道下只有直播和预览视频继续判断
        if (isHomeVideoChannel(context, channel) && !isLiveOrPreviewTag(type)) {
            return false;
        }

        // 预览视频只受预览自动播放设置控制
        if ("bigimgpreview".equals(type)) {
            return !isPreviewAutoPlayOff(context, type);
        }

        // On Wi-Fi everything that reaches this point plays, except a live TV item whose expand
        // setting is off.
        if (NetworkUtil.isWifi()) {
            // wifi 下只有收起状态的电视直播不自动播放
            if (isTvLiveCollapsed(context, type)) {
                return false;
            } else {
                return true;
            }
        }

        // Off Wi-Fi, immersion types and anim ads always play, expanded live TV and cards need 4G
        // or above, and anything else returns false.
        if ("video_immersion_top_play".equals(type)
                || "video_immersion_play".equals(type)) {
            return true;
        }

        if (isTvLiveExpanded(context, type) && NetworkUtil.is4GOrAbove()) {
            return true;
        }

        if ("video_anim_ad".equals(type)) {
            return true;
        }

        if ("video_card".equals(type) && NetworkUtil.is4GOrAbove()) {
            return true;
        }

        return false;
    }

    /**
     * @param type 视频 type
     * @return 当前视频是否为直播或预览视频
     */
    public static boolean isLiveOrPreviewTag(String type) {
        // These are the only two types allowed past the home-channel check in shouldAutoPlay.
        return "video_ifeng_tv_live".equals(type)
                || "bigimgpreview".equals(type);
    }

    /**
     * @param type 视频 type
     * @return 顶部直播视频 item 是否处于能够播放的状态
     */
    public static boolean isTvLiveExpanded(Context context, String type) {
        // The expand setting defaults to true, so with nothing stored the live item counts as
        // expanded.
        if (context == null) {
            return false;
        }

        final boolean nextPlayable = AppSettings.getBoolean(context, "ifeng_tv_live_expand", true);
        return "video_ifeng_tv_live".equals(type) && nextPlayable;
    }


    public static boolean isPreviewAutoPlayOff(Context context, String type) {
        // Only the preview type can be off. The stored value "0" turns it off, and the default "1"
        // keeps it on.
        if(!"bigimgpreview".equals(type)){
            return false ;
        }

        boolean free_spread_play = "0".equals(AppSettings.getString(context, "video_preview_auto_play", "1"));
        return "bigimgpreview".equals(type) && free_spread_play;

    }

    /**
     * @param type 视频 type
     * @return 顶部直播视频 item 是否处于不能播放的状态
     */
    public static boolean isTvLiveCollapsed(Context context, String type) {
        // Complement of isTvLiveExpanded for the live type; for every other type both checks
        // return false.
        final boolean nextPlayable = AppSettings.getBoolean(context, "ifeng_tv_live_expand", true);
        return "video_ifeng_tv_live".equals(type) && !nextPlayable;
    }

    public static boolean shouldAutoPlayNext(Context context, Channel channel) {
        // Null context, low-RAM devices and channels without order play all give false; channel
        // must be non-null.
        if (context == null) {
            return false;
        }

        // 是否有强制禁止自动播放的需求
        if (DeviceInfoUtils.isLowRamDevice(context)) {
            return false;
        }

        return isOrderPlay(channel) ? isAutoPlayNextAllowed(context) : false;
    }

    /**
     * 如果需要实现连续播放，则会判断全局的连续播放设置，该 Setting 的详细选项可以参见
     * {@link VideoListPlayNextSettingActivity.VideoListPlayNextStatus}
     *
     * @return 当前网络环境下是否允许连播下一个视频
     */
    public static boolean isAutoPlayNextAllowed(Context context) {
        // With nothing stored the status defaults to ONLY_WIFI; a stored value matching none of
        // the three statuses also gives false.
        SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(context);
        String status = share.getString("video_list_play_next_status",
                VideoListPlayNextSettingActivity.VideoListPlayNextStatus.ONLY_WIFI.toString());
        if (TextUtils.equals(VideoListPlayNextSettingActivity.VideoListPlayNextStatus.WIFI_AND_4G.toString(), status)) {
            return NetworkUtil.is4GOrAbove();
        } else if (TextUtils.equals(VideoListPlayNextSettingActivity.VideoListPlayNextStatus.ONLY_WIFI.toString(), status)) {
            return NetworkUtil.isWifi();
        } else if (TextUtils.equals(VideoListPlayNextSettingActivity.VideoListPlayNextStatus.NEVER.toString(), status)) {
            return false;
        }
        return false;
    }

    /**
     * An unknown stored name makes FontSize.valueOf throw; the catch falls back to "mid" and
     * rewrites the preference with apply, an asynchronous write, so later reads get a valid value.
     * The fallback needs FontSize to have a constant named mid.
     */
    public static FontSize getFontSizeSetting(Context context) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String fontSizeString = mPrefs.getString("fontSize", "mid");

        FontSize fontSize;
        try {
            fontSize = FontSize.valueOf(fontSizeString);
        } catch (Exception e) {
            e.printStackTrace();
            fontSize = FontSize.valueOf("mid");
            // 如果出现异常，重新将该字体设置存储为默认字号
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putString("fontSize", "mid");
            editor.apply();
        }

        return fontSize;
    }

    /**
     * detailInfo must be non-null; without we-media data an empty bean is returned, never null.
     */
    public static SubscribeBean buildSubscribeBean(VideoDetailInfo detailInfo) {
        final SubscribeBean subscribeBean = new SubscribeBean();
        if (detailInfo.getWeMedia() != null) {
            subscribeBean.setLink(detailInfo.getWeMedia().getLink());
            subscribeBean.setId(detailInfo.getWeMedia().getId());
            subscribeBean.setName(detailInfo.getWeMedia().getName());
            subscribeBean.setType(detailInfo.getWeMedia().getType());
            subscribeBean.setDescription(detailInfo.getWeMedia().getDesc());
            subscribeBean.setLogo(detailInfo.getWeMedia().getHeadPic());
            subscribeBean.setHonorImg(detailInfo.getWeMedia().getHonorImg());
            subscribeBean.setHonorImgNight(detailInfo.getWeMedia().getHonorNightImg());
            subscribeBean.setForbidFollow(detailInfo.getWeMedia().getForbidFollow());
            subscribeBean.setForbidJump(detailInfo.getWeMedia().getForbidJump());
            subscribeBean.setRedirectTab(detailInfo.getWeMedia().getRedirectTab());
        }
        return subscribeBean;
    }

    /**
     * A null detail gives an empty VideoInfo rather than null; the length is converted with
     * DateUtil.toSeconds and stored as text.
     */
    public static VideoInfo buildVideoInfoFromDetail(VideoDetailInfo videoDetailInfo) {
        VideoInfo videoInfo = new VideoInfo();
        if (videoDetailInfo == null) {
            return videoInfo;
        }

        videoInfo.setId(videoDetailInfo.getId());
        videoInfo.setTitle(videoDetailInfo.getTitle());
        videoInfo.setUrl(videoDetailInfo.getVideoUrl());
        videoInfo.setStatus(videoDetailInfo.getStatus());
        videoInfo.setThumbnail(videoDetailInfo.getImageUrl());
        videoInfo.setShareTitle(videoDetailInfo.getShareTitle());
        videoInfo.setShareUrl(videoDetailInfo.getShareURL());
        videoInfo.setMiniProgramPath(videoDetailInfo.getMiniProgramPath());
        videoInfo.setMiniProgramStatus(videoDetailInfo.isMiniProgramStatus());
        videoInfo.setDownloadUrl(videoDetailInfo.getDownloadVideoURL());
        videoInfo.setPublishTime(videoDetailInfo.getVideoPublishTime());
        videoInfo.setTimestamp(videoDetailInfo.getTimestamp());
        if (videoDetailInfo.getWeMedia() != null) {
            videoInfo.setWemediaLink(videoDetailInfo.getWeMedia().getLink());
            videoInfo.setWemediaId(videoDetailInfo.getWeMedia().getId());
            videoInfo.setFollowid(videoDetailInfo.getWeMedia().getFollowid());
            videoInfo.setWemediaName(videoDetailInfo.getWeMedia().getName());
            videoInfo.setWemediaType(videoDetailInfo.getWeMedia().getType());
            videoInfo.setWemediaDesc(videoDetailInfo.getWeMedia().getDesc());
            videoInfo.setWemediaHeadPic(videoDetailInfo.getWeMedia().getHeadPic());
            videoInfo.setWemediaHonorImg(videoDetailInfo.getWeMedia().getHonorImg());
            videoInfo.setWemediaHonorNightImg(videoDetailInfo.getWeMedia().getHonorNightImg());
            videoInfo.setOriginalName(videoDetailInfo.getWeMedia().getOriginalName());
            videoInfo.setWemediaDeclare(videoDetailInfo.getWeMedia().getDeclare());
            videoInfo.setWemediaForbidFollow(videoDetailInfo.getWeMedia().getForbidFollow());
            videoInfo.setWemediaforbidJump(videoDetailInfo.getWeMedia().getForbidJump());
            videoInfo.setWemediaFhtId(videoDetailInfo.getWeMedia().getFhtId());
            videoInfo.setWemediaRedirectTab(videoDetailInfo.getWeMedia().getRedirectTab());
            videoInfo.setCateSource(videoDetailInfo.getWeMedia().getCateSource());
            videoInfo.setWemediaIntroduction(videoDetailInfo.getWeMedia().getIntroduction());
        }

        if (videoDetailInfo.getShareInfo() != null) {
            videoInfo.setShareInfoBean(videoDetailInfo.getShareInfo());
        }

        videoInfo.setCommentsUrl(videoDetailInfo.getCommentsUrl());
        videoInfo.setColumnId(videoDetailInfo.getColumnId());
        videoInfo.setColumnName(videoDetailInfo.getColumnName());
        videoInfo.setPlayTimes(videoDetailInfo.getPlayTime());
        videoInfo.setLength(String.valueOf(DateUtil.toSeconds(videoDetailInfo.getVideoLength())));
        videoInfo.setStatisticID(videoDetailInfo.getStaticId());
        videoInfo.setPraise(videoDetailInfo.getPraise());
        videoInfo.setTread(videoDetailInfo.getTread());
        videoInfo.setHideTread(videoDetailInfo.hideTread());
        videoInfo.setFileSize(videoDetailInfo.getFilesize());
        videoInfo.setPlayMode(videoDetailInfo.getPlayMode());
        videoInfo.setVideoFull(videoDetailInfo.getVideoFull());

        videoInfo.setSummary(videoDetailInfo.getSummary());
        videoInfo.setSharesumary(videoDetailInfo.getSharesumary());

        videoInfo.setVideoAnthologies(videoDetailInfo.getAnthologies());
        videoInfo.setVideoAnthology(videoDetailInfo.getAnthology());
        videoInfo.setFollowVideo(videoDetailInfo.getFollowVideo());
        videoInfo.setSeries_staticId(videoDetailInfo.getSeries_staticId());

        videoInfo.setRightsIcon(videoDetailInfo.getRightsIcon());
        videoInfo.setOfflineDownload(videoDetailInfo.getOfflineDownload());
        videoInfo.setOfflineDownloadAuth(videoDetailInfo.getOfflineDownloadAuth());
        videoInfo.setOfflineDownloadAuthUrl(videoDetailInfo.getOfflineDownloadAuthUrl());

        videoInfo.setAudioPlayUrl(videoDetailInfo.getAudioPlayUrl());

        return videoInfo;
    }


    /**
     * Empty ids are ignored. At 48 or more entries the whole cache is cleared before the insert,
     * so it never holds more than 48: a 49th distinct id leaves one entry. Overwriting an existing
     * id at 48 entries clears the others too.
     */
    public static void putSpeed(String videoId, float speed) {
        // 在该方法内，我们并不希望过多缓存用户播放的各个选集的倍速，这里直接将已记录的倍速全部清除，重
        // 新时进行记录是更为合理的方式
        if (TextUtils.isEmpty(videoId)) return;

        if (speedCache.size() >= 48) {
            speedCache.clear();
        }

        speedCache.put(videoId, speed);
    }

    /**
     * Removing an id that is not cached has no effect.
     */
    public static void removeSpeed(String videoId){
        speedCache.remove(videoId);
    }

    /**
     * -1 marks an unknown id: after putSpeed("a", 1.5f), getSpeed("a") returns 1.5 and
     * getSpeed("b") returns -1. The stored values come from a primitive float, so the unboxing
     * never meets null.
     */
    public static float getSpeed(String videoId) {
        if (speedCache.containsKey(videoId)) {
            return speedCache.get(videoId);
        } else {
            return -1f;
        }
    }

    /**
     * @param videoInfo videoInfo
     * @return 是否为带有开始上报地址的广告视频
     */
    public static boolean isVideoAdWithBegin(VideoInfo videoInfo) {
        // True only for four ad types that have a non-empty begin list; "video_ad_body" is not
        // among them.
        return videoInfo != null
                && videoInfo.getVideoBegins() != null
                && !videoInfo.getVideoBegins().isEmpty()
                && ("video_web_ad_body".equals(videoInfo.getVideoType())
                || "video_new_ad_body".equals(videoInfo.getVideoType())
                || "video_left_image_body".equals(videoInfo.getVideoType())
                || "video_anim_ad".equals(videoInfo.getVideoType()));
    }

    /**
     * Groups the ad body types with the preview and live TV types; null gives false.
     */
    public static boolean isAdLikeVideo(VideoInfo videoInfo) {
        if (videoInfo == null) {
            return false;
        }

        return "video_ad_body".equals(videoInfo.getVideoType())
                || "video_web_ad_body".equals(videoInfo.getVideoType())
                || "bigimgpreview".equals(videoInfo.getVideoType())
                || "video_left_image_body".equals(videoInfo.getVideoType())
                || "video_ifeng_tv_live".equals(videoInfo.getVideoType());
    }

    /**
     * Reads the stored "video_speed" value with 1.0 as default, and returns 1.0 for a null context
     * too.
     */
    public static float getPlaybackSpeed(Context context) {
        if (context != null) {
            return AppSettings.getFloat(context, "video_speed", 1.0f);
        } else {
            return 1.0f;
        }
    }

    /**
     * API 23 or higher.
     */
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * @param type  type
     * @param count 已播放次数
     * @return
     */
    public static boolean shouldShowTimedAd(Context context, String type, int count) {
        // Logs the current timed-ad configuration before deciding.
        AppLogger.verbose("showConfig", AppConfig.showConfigNetwork + "=switch==" + AppConfig.showConfigSwitch
                + "==num==" + AppConfig.showConfigNum + "=time==" + AppConfig.showConfigTime);

        // Network rule: the configured value "wlan" requires a mobile network, "wifi" requires
        // Wi-Fi, and any other value allows every network. The value is lowercased first, so case
        // does not matter, and it must be non-null.
        boolean right_net = true;
        if ("wlan".equals(AppConfig.showConfigNetwork.toLowerCase())) {
            right_net = NetworkUtil.isMobileNetwork();
        } else if ("wifi".equals(AppConfig.showConfigNetwork.toLowerCase())) {
            right_net = NetworkUtil.isWifi();
        }

        // All conditions must hold: the switch is "1", the network rule passes, count is below the
        // limit, preview autoplay is not off, and the time is positive. With a limit of 3, counts
        // 0 to 2 pass and 3 fails.
        return "1".equals(AppConfig.showConfigSwitch) && right_net
                && count < AppConfig.showConfigNum
                && !isPreviewAutoPlayOff(context, type)
                && AppConfig.showConfigTime > 0;
    }

    public static boolean isPreAdTag(String type) {
        return "video_pre_ad".equals(type);
    }

    public static boolean isPhoenixTvTag(String type) {
        return "video_phoenix_tv_detail".equals(type)
                || "video_phoenix_tv_detail_review".equals(type);
    }

    public static AudioPlayInfoBean buildAudioPlayInfo(VideoInfo videoInfo) {
        AudioPlayInfoBean audioPlayInfoBean = new AudioPlayInfoBean();
        // A null video gives an empty bean rather than null.
        if (videoInfo == null) {
            return audioPlayInfoBean;
        } else {
            audioPlayInfoBean.setAudioId(videoInfo.getId());
            audioPlayInfoBean.setAudioStaticId(videoInfo.getStatisticID());
            audioPlayInfoBean.setAudioTitle(videoInfo.getTitle());
            audioPlayInfoBean.setAudioDesc("");
            audioPlayInfoBean.setDocTitle(videoInfo.getWemediaName());
            // The document source is a fixed prefix plus the we-media name; a null name appears as
            // the text "null".
            audioPlayInfoBean.setDocSource("\u6765\u6e90\uff1a" + videoInfo.getWemediaName());
            audioPlayInfoBean.setAudioImg(videoInfo.getThumbnail());
            audioPlayInfoBean.setAudioUrl(videoInfo.getAudioPlayUrl());
            audioPlayInfoBean.setDuration(videoInfo.getLength());
            audioPlayInfoBean.setPlayTimeStr(videoInfo.getPlayTimes());
            // The seek time is cast to int milliseconds for the resume position.
            audioPlayInfoBean.setCurPositionInMs((int) videoInfo.getSeekTime());
            audioPlayInfoBean.setDocStaticId(videoInfo.getStatisticID());
            Extension extension = new Extension();
            extension.setTid(videoInfo.getId());
            extension.setAid(videoInfo.getCrowdId());
            audioPlayInfoBean.setLink(extension);
            audioPlayInfoBean.setVideoType("video_audio_play");

            // Related items are kept only when their link has both mp4 and mp3. The current video
            // is rebuilt as a channel item and inserted at index 0, so the list size is totalCount
            // + 1 and order 0 points at the current video. Each ItemData must hold a
            // ChannelItemBean or the cast fails.
            if (videoInfo.getRelativeVideoData() != null) {

                List<ChannelItemBean> mData = new ArrayList<>();
                int totalCount = 0;
                for (ItemData itemData : videoInfo.getRelativeVideoData()) {
                    ChannelItemBean channelItemBean = (ChannelItemBean) itemData.getData();
                    if (channelItemBean.getLink() != null && !TextUtils.isEmpty(channelItemBean.getLink().getMp4())
                            && !TextUtils.isEmpty(channelItemBean.getLink().getMp3())) {
                        mData.add(channelItemBean);
                        totalCount++;
                    }

                }
                ChannelItemBean currentItem = buildChannelItemFromVideo(videoInfo);
                mData.add(0, currentItem);
                audioPlayInfoBean.setRelativeList(mData);
                audioPlayInfoBean.setTotalCount(totalCount);
                audioPlayInfoBean.setOrderNum(0);
                audioPlayInfoBean.setDocId(videoInfo.getId());
            }

            // This runs after the related-list block, so with anthology data the document id
            // becomes the crowd id even if a related list set it to the video id.
            if (videoInfo.getVideoAnthologies() != null) {
                audioPlayInfoBean.setVideoAnthologies(videoInfo.getVideoAnthologies());
                audioPlayInfoBean.setCrowId(videoInfo.getCrowdId());
                audioPlayInfoBean.setDocId(videoInfo.getCrowdId());
                if (EmptyUtils.isNotEmpty(videoInfo.getVideoAnthologies())) {
                    // Picks the anthology whose id equals the crowd id; the last match wins, and
                    // index 0 is used when nothing matches or the crowd id is empty.
                    int currentIndex = 0;
                    for (int i = 0; i < videoInfo.getVideoAnthologies().size(); i++) {
                        if (!TextUtils.isEmpty(videoInfo.getCrowdId()) && TextUtils.equals(videoInfo.getCrowdId(),
                                videoInfo.getVideoAnthologies().get(i).getId())) {
                            currentIndex = i;
                        }
                    }
                    // The video's position in the chosen anthology sets the order and the total:
                    // in a list of 5 with the video at index 2, order is 2 and total is 5, and
                    // title and source come from that entry. With no match, the earlier values
                    // stay.
                    List<ChannelItemBean> mData = videoInfo.getVideoAnthologies().get(currentIndex).getGylist();
                    if (EmptyUtils.isNotEmpty(mData)) {
                        for (int i = 0; i < Objects.requireNonNull(mData).size(); i++) {
                            ChannelItemBean channelItemBean = mData.get(i);
                            if (TextUtils.equals(videoInfo.getId(), channelItemBean.getId())) {
                                audioPlayInfoBean.setOrderNum(i);
                                audioPlayInfoBean.setTotalCount(mData.size());
                                audioPlayInfoBean.setDocTitle(channelItemBean.getSource());
                                audioPlayInfoBean.setDocSource("\u6765\u6e90\uff1a" + channelItemBean.getSource());
                                break;
                            }
                        }


                    }

                }
            }
            return audioPlayInfoBean;
        }

    }


    /**
     * Always returns a new bean, which stays empty unless both arguments are non-null. The related
     * item's link and phvideo must also be non-null.
     */
    public static AudioPlayInfoBean updateAudioPlayInfo(ChannelItemBean relationChannelItemBean, AudioPlayInfoBean audioPlayInfoBean) {
        AudioPlayInfoBean audioPlayInfoBeanNew = new AudioPlayInfoBean();
        if (relationChannelItemBean != null && audioPlayInfoBean != null) {
            {
                audioPlayInfoBeanNew.setAudioId(relationChannelItemBean.getLink().getVid());
                audioPlayInfoBeanNew.setAudioStaticId(relationChannelItemBean.getStaticId());
                audioPlayInfoBeanNew.setAudioTitle(relationChannelItemBean.getTitle());
                audioPlayInfoBeanNew.setAudioDesc(relationChannelItemBean.getIntro());
                audioPlayInfoBeanNew.setPlayTimeStr(relationChannelItemBean.getPhvideo().getPlayTime());
                audioPlayInfoBeanNew.setDocTitle(relationChannelItemBean.getSource());
                audioPlayInfoBeanNew.setDocSource("\u6765\u6e90\uff1a" + relationChannelItemBean.getSource());
                audioPlayInfoBeanNew.setAudioImg(relationChannelItemBean.getThumbnail());
                // The audio URL is the related item's mp3, not its video URL.
                audioPlayInfoBeanNew.setAudioUrl(relationChannelItemBean.getLink().getMp3());
                audioPlayInfoBeanNew.setDuration(relationChannelItemBean.getPhvideo().getLength());
                audioPlayInfoBeanNew.setLink(relationChannelItemBean.getLink());

                // Only the document id and total count carry over from the previous bean; order
                // number and related list are not set on the new one.
                audioPlayInfoBeanNew.setDocId(audioPlayInfoBean.getDocId());
                audioPlayInfoBeanNew.setTotalCount(audioPlayInfoBean.getTotalCount());
                audioPlayInfoBeanNew.setDocStaticId(relationChannelItemBean.getStaticId());
                audioPlayInfoBeanNew.setVideoType("video_audio_play");
            }
        }
        return audioPlayInfoBeanNew;

    }

    public static ChannelItemBean buildChannelItemFromVideo(VideoInfo videoInfo) {
        ChannelItemBean channelItemBean = new ChannelItemBean();

        // A null video gives an empty item rather than null.
        if (videoInfo == null) {
            return channelItemBean;
        }
        // Reuses the Extension that buildVideoInfo stored, so link fields not copied here still go
        // back into the item; a new Extension is used when none is stored.
        Extension link = videoInfo.getExtension();
        if (link == null) {
            link = new Extension();
        }

        channelItemBean.setType(videoInfo.getBusinessDataType());
        // The vid, mp4 and mp3 set on the link overwrite whatever the reused Extension held.
        link.setVid(videoInfo.getId());

        channelItemBean.setStaticId(videoInfo.getStatisticID());

        channelItemBean.setTitle(videoInfo.getTitle());
        channelItemBean.setThumbnail(videoInfo.getThumbnail());
        channelItemBean.setThumbnailLogo(videoInfo.getThumbnailLogo());
        channelItemBean.setCommentsUrl(videoInfo.getCommentsUrl());
        channelItemBean.setComments(videoInfo.getCommentCount());
        channelItemBean.setImageList(videoInfo.getImageList());
        channelItemBean.setRightsIcon(videoInfo.getRightsIcon());
        channelItemBean.setOfflineDownload(videoInfo.getOfflineDownload());
        channelItemBean.setOfflineDownloadAuth(videoInfo.getOfflineDownloadAuth());
        channelItemBean.setOfflineDownloadAuthUrl(videoInfo.getOfflineDownloadAuthUrl());

        PhVideoUnit bean = new PhVideoUnit();

        // mp4 receives whatever URL the VideoInfo plays, which may be a preview or anim URL chosen
        // in buildVideoInfo.
        link.setMp4(videoInfo.getUrl());
        link.setMp3(videoInfo.getAudioPlayUrl());

        channelItemBean.setThemeLabels(videoInfo.getThemeLabels());

        bean.setPraise(videoInfo.getPraise());
        bean.setTread(videoInfo.getTread());
        bean.setPlayTime(videoInfo.getPlayTimes());
        bean.setLength(videoInfo.getLength());
        bean.setChannelName(videoInfo.getColumnName());
        bean.setColumnid(videoInfo.getColumnId());
        bean.setPath(videoInfo.getPath());
        bean.setPreviewlength(videoInfo.getPreviewlength());

        channelItemBean.setPhvideo(bean);

        channelItemBean.setSimId(videoInfo.getSimId());
        channelItemBean.setPayload(videoInfo.getPayload());
        channelItemBean.setItemAdapterType(videoInfo.getAdapterType());

        channelItemBean.setStatus(videoInfo.getStatus());
        channelItemBean.setAudioPlayUrl(videoInfo.getAudioPlayUrl());
        // Same fixed source prefix as the audio beans, followed by the we-media name.
        channelItemBean.setSource("\u6765\u6e90\uff1a" + videoInfo.getWemediaName());

        // The video length is derived from the stored length with DateUtil.toSeconds and kept as
        // text.
        channelItemBean.setVideoLength(String.valueOf(DateUtil.toSeconds(videoInfo.getLength())));
        channelItemBean.setFilesize(videoInfo.getFileSize());
        channelItemBean.setSeriesTag(videoInfo.getSeriesTag());
        channelItemBean.setLink(link);


        return channelItemBean;
    }


}
