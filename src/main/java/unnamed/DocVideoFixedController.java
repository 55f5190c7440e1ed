/*
 * Hosts the article-page video player in a root layout, which is inflated into either a fixed
 * container or a web view, and shows up to three related-video slots over it. Callers supply data
 * with setRecommendData and size the root with setVideoBounds, then call showRecommend with a guid
 * to look up that video's relations and fill the slots. Tapping a slot builds a VideoInfo and
 * passes it to the VideoActionListener; replay passes back the video type saved by
 * captureMediaState. restoreFloatVideo moves the player back from whichever parent holds it,
 * reapplies the saved controller and carries over the mute state. setVideoBounds re-arms exposure
 * reporting, so the next showRecommend reports its slots.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.RelativeVideoExposure;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.bean.video.VideoRelation;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.IfengWebView;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.tortemex.news2.widget.controller.VideoDocDetailController;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Map;

/**
 * 管理资讯详情页视频播放相关逻辑 显示在videohouse中。
 */
@NBSInstrumented
public class DocVideoFixedController implements View.OnClickListener {
    /**
     * Inflated from detail_video_layout and holds the player at child index 0 under the
     * recommendation overlay. It stays null when a constructor received a null argument.
     */
    private RelativeLayout rootLayout;
    private MediaPlayerFrameLayout videoPlayer;
    private VideoActionListener videoListener;
    /**
     * Related videos keyed by video guid; showRecommend picks the list for the guid it is given.
     */
    private Map<String, ArrayList<VideoRelation>> relationMap;
    private DocDetailParams statParams;
    private DocUnit docUnit;

    private BaseMediaController mediaController;
    /**
     * Type of the playing item as saved by captureMediaState. Replay hands it back, and
     * restoreFloatVideo uses it when no controller was saved.
     */
    private String videoType = null;
    /**
     * Set by setVideoBounds and cleared by showRecommend once it reaches a non-null relation, so
     * exposure is reported for one showing per bounds change.
     */
    private boolean exposurePending;
    private boolean fixedMode;

    private RelativeLayout recommendLayout;
    private LinearLayout recomVideo1;
    private LinearLayout recomVideo2;
    private LinearLayout recomVideo3;
    private GalleryListRecyclingImageView videoImg1;
    private GalleryListRecyclingImageView videoImg2;
    private GalleryListRecyclingImageView videoImg3;
    private TextView videoTitle1;
    private TextView videoTitle2;
    private TextView videoTitle3;

    /**
     * List chosen by the last showRecommend; playRecommend reads it to resolve a tapped slot.
     */
    private ArrayList<VideoRelation> relations;

    //fixed模式
    public DocVideoFixedController(RelativeLayout videoHouse, MediaPlayerFrameLayout videoPlayer, VideoActionListener listener) {
        if (videoHouse != null && videoPlayer != null) {
            fixedMode = true;
            initVideo(videoHouse, videoPlayer, listener);
        }
    }

    //不定长模式
    DocVideoFixedController(IfengWebView container, MediaPlayerFrameLayout videoPlayer, VideoActionListener listener) {
        if (container != null && videoPlayer != null) {
            fixedMode = false;
            this.videoPlayer = videoPlayer;
            this.videoListener = listener;
            rootLayout = (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.detail_video_layout, container, false);
            // Index 0 places the player below the overlay views inflated from the layout, so the
            // overlay draws on top of it.
            rootLayout.addView(this.videoPlayer, 0);
            container.addView(rootLayout);
            initViews();
        }
    }

    private void initVideo(ViewGroup videoHouse, MediaPlayerFrameLayout videoPlayer, VideoActionListener listener) {
        this.videoPlayer = videoPlayer;
        this.videoListener = listener;
        // Passing false for attach gives the root layout params of the container's type without
        // adding it; the addView below attaches it after the player has been inserted.
        rootLayout = (RelativeLayout) LayoutInflater.from(videoHouse.getContext()).inflate(R.layout.detail_video_layout, videoHouse, false);
        rootLayout.addView(this.videoPlayer, 0);
        rootLayout.setContentDescription("video_root");
        videoHouse.addView(rootLayout);
        initViews();
    }

    /**
     * 修改videohouse size
     */
    void setVideoBounds(int left, int top, int width, int height, boolean isFullScreen) {
        rootLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
        params.width = width;
        params.height = height;
        rootLayout.setLayoutParams(params);
        if (isFullScreen) {
            rootLayout.setX(0);
            rootLayout.setY(0);
        } else {
            rootLayout.setX(left);
            rootLayout.setY(top);
        }
        hideRecommend();
        exposurePending = true;
        ViewGroup.LayoutParams playerParams = videoPlayer.getLayoutParams();
        playerParams.width = width;
        playerParams.height = height;
        videoPlayer.setLayoutParams(playerParams);
    }

    private void initViews() {
        recommendLayout = (RelativeLayout) rootLayout.findViewById(R.id.layout_video_recommend);
        // 推荐层拦截所有触摸事件
        recommendLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches go to the children first, so slot and replay clicks still fire;
                // returning true consumes only what they leave, which keeps it from the player
                // below.
                return true;
            }
        });
        recomVideo1 = (LinearLayout) rootLayout.findViewById(R.id.recom_video_1);
        recomVideo2 = (LinearLayout) rootLayout.findViewById(R.id.recom_video_2);
        recomVideo3 = (LinearLayout) rootLayout.findViewById(R.id.recom_video_3);
        videoImg1 = (GalleryListRecyclingImageView) rootLayout.findViewById(R.id.video_img_1);
        videoImg2 = (GalleryListRecyclingImageView) rootLayout.findViewById(R.id.video_img_2);
        videoImg3 = (GalleryListRecyclingImageView) rootLayout.findViewById(R.id.video_img_3);
        // The three thumbnails and the replay button share onClick, which dispatches by view id.
        videoImg1.setOnClickListener(this);
        videoImg2.setOnClickListener(this);
        videoImg3.setOnClickListener(this);

        videoTitle1 = (TextView) rootLayout.findViewById(R.id.video_title_1);
        videoTitle2 = (TextView) rootLayout.findViewById(R.id.video_title_2);
        videoTitle3 = (TextView) rootLayout.findViewById(R.id.video_title_3);

        rootLayout.findViewById(R.id.replay).setOnClickListener(this);
    }

    void showRecommend(String guid) {
        // With no data at all, or none for this guid, the whole root is hidden rather than showing
        // an empty overlay.
        if (relationMap == null || relationMap.isEmpty()) {
            rootLayout.setVisibility(View.GONE);
            return;
        }
        relations = relationMap.get(guid);
        if (relations == null || relations.isEmpty()) {
            rootLayout.setVisibility(View.GONE);
            return;
        }

        // The player is hidden only while it is parented to this root; a player moved elsewhere is
        // left alone.
        if (isVideoAttached()) {
            videoPlayer.setVisibility(View.GONE);
        }
        recommendLayout.setVisibility(View.VISIBLE);
        rootLayout.setBackgroundResource(R.color.transparent);
        // The slots are rebound on every call. Exposure is reported only while it is pending.
        boolean reportExposure = exposurePending;
        // Only indices 0 to 2 have slots, so a fourth relation binds nothing but is still
        // reported, as position 4, while reporting is on. Slots beyond the list's length keep
        // their previous visibility.
        for (int i = 0; i < relations.size(); i++) {
            VideoRelation relation = relations.get(i);
            if (relation == null) {
                continue;
            }
            if (i == 0) {
                recomVideo1.setVisibility(View.VISIBLE);
                videoImg1.setImageUrl(relation.getThumbnail());
                videoTitle1.setText(relation.getTitle());
            } else if (i == 1) {
                recomVideo2.setVisibility(View.VISIBLE);
                videoImg2.setImageUrl(relation.getThumbnail());
                videoTitle2.setText(relation.getTitle());
            } else if (i == 2) {
                recomVideo3.setVisibility(View.VISIBLE);
                videoImg3.setImageUrl(relation.getThumbnail());
                videoTitle3.setText(relation.getTitle());
            }
            // Reported positions are one-based, so the relation at index 1 is reported as position
            // 2.
            if (reportExposure && statParams != null && docUnit != null) {
                RelativeVideoExposure.newRelativeVideoExposure().addDocID(relation.getStaticId())
                        .addPosition(String.valueOf(i + 1))
                        .addRefvid(statParams.getCategory())
                        .addChannelStatistic(docUnit.getDocumentIdfromMeta())
                        .addRecomToken(statParams.getVideoUrl())
                        .addSimid(statParams.getSubtitle()).start();
            }
            // The flag is cleared inside the loop, but the local copy keeps reporting on for the
            // rest of this call. If every relation is null, the flag stays pending.
            exposurePending = false;
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Slot views map to one-based positions, which playRecommend turns back into list indices.
        switch (view.getId()) {
            case R.id.video_img_1:
                playRecommend(1);
                break;
            case R.id.video_img_2:
                playRecommend(2);
                break;
            case R.id.video_img_3:
                playRecommend(3);
                break;
            case R.id.replay:
                onReplay();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Hides the overlay before validating, so even a tap that fails the checks dismisses it. The
     * size check runs before get: position 3 with two relations returns without reading the list.
     */
    private void playRecommend(int position) {
        hideRecommend();
        if (relations == null || position > relations.size() || relations.get(position - 1) == null || videoListener == null || videoPlayer == null) {
            return;
        }
        VideoRelation relation = relations.get(position - 1);
        // Builds playback info from the relation with the fixed type video_doc_h5 and hands it to
        // the listener to play.
        VideoInfo vi = new VideoInfo();
        vi.setVideoType("video_doc_h5");
        vi.setUrl(relation.getMp4Url());
        vi.setId(relation.getGuid());
        vi.setStatisticID(relation.getStaticId());
        vi.setTitle(relation.getTitle());
        vi.setThumbnail(relation.getThumbnail());
        vi.setLength(relation.getDuration());
        videoListener.playVideo(vi);
    }

    /**
     * Reports a repeat action when stat params exist, then passes the listener the type saved by
     * captureMediaState, which is null if no capture ever recorded one.
     */
    private void onReplay() {
        hideRecommend();
        if (statParams != null) {
            new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.repeat)
                    .addId(statParams.getCategory())
                    .addPty(StatisticUtil.StatisticPageType.article.toString())
                    .addSrc(statParams.getChannelId())
                    .addRecomToken(statParams.getVideoUrl())
                    .addSimId(statParams.getSubtitle())
                    .builder().runStatistics();
        }
        if (videoListener != null) {
            videoListener.setVideoType(videoType);
        }
    }

    /**
     * Must run before the player moves to another host so restoreFloatVideo can reattach this
     * controller. When nothing is playing, the type from the previous capture is kept.
     */
    void captureMediaState() {
        mediaController = videoPlayer.getMediaController();
        VideoInfo playingVideo = videoPlayer.getPlayingVideoInfo();
        if (playingVideo != null) {
            videoType = playingVideo.getVideoType();
        }
    }

    /**
     * Returns early when the player already sits in this root; otherwise it detaches the player
     * from its current parent and reinserts it below the overlay.
     */
    void restoreFloatVideo(int mediaStartState) {
        if (videoPlayer == null || rootLayout == null) {
            return;
        }
        ViewGroup existHouse = (ViewGroup) videoPlayer.getParent();
        if (existHouse == rootLayout) {
            return;
        }
        String showType = "showFix";
        AppLogger.info("DocVideoFixed", String.format("restoreFloatVideoView %s", showType));
        if (existHouse != null) {
            existHouse.removeView(videoPlayer);
        }
        rootLayout.addView(videoPlayer, 0);
        VideoUtils.adjustHeightByOrientation(videoPlayer, false);
        if (DeviceInfoUtils.hasSpecialScreen()) {
            LayoutUtils.adaptGroupWidth(videoPlayer);
        }

        // Held so its mute state can be carried over to the controller set below.
        BaseMediaController curController = videoPlayer.getMediaController();
        AppLogger.verbose("DocVideoFixed", String.format("restoreFloatVideoView mFixMediaController=%s", mediaController));
        if (mediaController != null) {
            // Reuses the saved controller; a mediaStartState of 1 becomes true for the start/pause
            // button state.
            videoPlayer.setMediaController(mediaController, "video_doc_h5", true);
            if (mediaController instanceof VideoDocDetailController) {
                ((VideoDocDetailController) mediaController).setStartPauseBtnState(mediaStartState == 1);
                mediaController.hideThumb();
                mediaController.showNormal();
            }
        } else {
            // Without a saved controller the player is given null together with the saved type.
            videoPlayer.setMediaController(null, videoType, true);
        }
        // If the new controller's mute state differs from the one it replaced, a single toggle
        // makes them match.
        if (curController != null) {
            BaseMediaController newController = videoPlayer.getMediaController();
            if (newController != null && curController.isMuted() != newController.isMuted()) {
                newController.toggleMute();
            }
        }
    }

    /**
     * Only stores the references; they take effect on the next showRecommend.
     */
    void setRecommendData(Map<String, ArrayList<VideoRelation>> relationMap, DocDetailParams statParams, DocUnit docUnit) {
        this.relationMap = relationMap;
        this.statParams = statParams;
        this.docUnit = docUnit;
    }

    /**
     * Reverses showRecommend's overlay step: black background, and the player shown again if it is
     * in this root.
     */
    private void hideRecommend() {
        recommendLayout.setVisibility(View.GONE);
        rootLayout.setBackgroundResource(R.color.black);
        if (isVideoAttached()) {
            videoPlayer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only when the player's direct parent is this root.
     */
    private boolean isVideoAttached() {
        return videoPlayer != null && rootLayout != null && videoPlayer.getParent() == rootLayout;
    }

    void setRootHidden(boolean hidden) {
        if (rootLayout != null) rootLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * After this, slot taps only hide the overlay, and replay only hides it and reports.
     */
    public void detachListener() {
        videoListener = null;
    }
}
