/*
 * Turns a VideoInfo into the media controller that plays it. createControllerForType maps the
 * info's video type string to one controller class and yields null for a null info, an empty type
 * or an unknown type, logging each reason. createController then gives the info to the controller
 * and may switch it to muted volume. Nothing is thrown for unsupported input, so callers must
 * handle a null result.
 */
package unnamed;

import android.content.Context;

import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.widget.PhoenixTvDetailReviewController;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.tortemex.news2.widget.controller.IfengTvLiveController;
import com.tortemex.news2.widget.controller.PhoenixTvDetailController;
import com.tortemex.news2.widget.controller.PhoenixTvLiveMiniController;
import com.tortemex.news2.widget.controller.VideoBigImgPlayController;
import com.tortemex.news2.widget.controller.VideoBigImgPreviewController;
import com.tortemex.news2.widget.controller.VideoCardController;
import com.tortemex.news2.widget.controller.VideoCollectionDetailController;
import com.tortemex.news2.widget.controller.VideoDetailController;
import com.tortemex.news2.widget.controller.VideoDocDetailController;
import com.tortemex.news2.widget.controller.VideoDocDetailFloatController;
import com.tortemex.news2.widget.controller.VideoFullScreenController;
import com.tortemex.news2.widget.controller.VideoIfengTvDetailController;
import com.tortemex.news2.widget.controller.VideoImmersionListController;
import com.tortemex.news2.widget.controller.VideoImmersionTopController;
import com.tortemex.news2.widget.controller.VideoListController;
import com.tortemex.news2.widget.controller.VideoSmallController;
import com.tortemex.news2.widget.controller.VideoWebDetailController;
import com.tortemex.news2.widget.controller.VideoWebNativeController;
import com.tortemex.news2.widget.controller.advert.VideoAfterAdController;
import com.tortemex.news2.widget.controller.advert.VideoAnimAdController;
import com.tortemex.news2.widget.controller.advert.VideoBrandAdController;
import com.tortemex.news2.widget.controller.advert.VideoLeftImageAdController;
import com.tortemex.news2.widget.controller.advert.VideoListAdController;
import com.tortemex.news2.widget.controller.advert.VideoPreAdController;
import com.tortemex.news2.widget.controller.advert.VideoSmallAdController;
import com.tortemex.news2.widget.controller.advert.VideoSplashAdController;
import com.tortemex.news2.widget.controller.advert.VideoWebAdController;

public class VideoControllerFactory {
  /**
   * switchMuteVolume is only a request: the switch runs when it is true, AppConfig.disableAutoMute
   * is false and the controller is not a VideoDetailController or subclass. Example: with
   * auto-mute allowed and the flag true, "video_list_body" gets switched but "video_detail_body"
   * does not.
   */
  public static BaseMediaController createController(Context context, VideoInfo videoInfo, boolean switchMuteVolume) {
    final BaseMediaController controller = createControllerForType(context, videoInfo);
    // Logged before the null check, so failed lookups also appear, with controller=null.
    AppLogger.debug("BaseMediaController", String.format("createController=%s, videoInfo=%s", controller, videoInfo));

    if (controller == null) return null;

    // The constructors take no VideoInfo, so this is where each controller receives it, before any
    // mute switch.
    controller.setVideoInfo(videoInfo);
    if (switchMuteVolume && !AppConfig.disableAutoMute && !(controller instanceof VideoDetailController)) {
      controller.setSwitchedMuteVolume();
    }
    return controller;
  }

  private static BaseMediaController createControllerForType(Context context, VideoInfo videoInfo) {
    // A null info is rejected first because the type is read from it next.
    if (videoInfo == null) {
      AppLogger.error("BaseMediaController", "createController return null, cause videoInfo=null");
      return null;
    }

    String videoType = videoInfo.getVideoType();
    // An empty type is rejected before the switch, with the value logged.
    if (EmptyUtils.isEmpty(videoType)) {
      AppLogger.error("BaseMediaController", "createController return null, cause videoType=" + videoType);
      return null;
    }

    // Matching uses String.equals, so it is exact and case-sensitive; each call builds a new
    // controller, so callers never share one.
    switch (videoType) {
      case "video_pre_ad":
        return new VideoPreAdController(context);
      case "video_after_ad":
        return new VideoAfterAdController(context);
      case "video_list_body":
        return new VideoListController(context, true, true);
      case "video_detail_body":
        return new VideoDetailController(context, true, true);
      case "video_ad_body":
        return new VideoListAdController(context);
      case "video_web_ad_body":
        return new VideoWebAdController(context);
      case "video_new_ad_body":
        return new VideoBrandAdController(context, true, true);
      case "video_ad_h5":
        return new VideoWebDetailController(context, true, true);
      // Both type strings here produce the same doc detail controller with identical arguments.
      case "video_big_img_play":
      case "video_doc_h5":
        return new VideoDocDetailController(context, true, true);
      case "video_doc_h5_float":
        return new VideoDocDetailFloatController(context);
      case "video_big_img_play_cool_boot":
        return new VideoBigImgPlayController(context, true, true);
      // Both small-video type strings produce the same controller.
      case "video_small":
      case "new_video_small":
        return new VideoSmallController(context, true);
      case "video_small_ad":
        return new VideoSmallAdController(context, true);
      case "video_splash_ad":
        return new VideoSplashAdController(context);
      case "bigimgpreview":
        return new VideoBigImgPreviewController(context, true, false);
      case "video_immersion_play":
        return new VideoImmersionListController(context, true, false);
      case "video_immersion_top_play":
        return new VideoImmersionTopController(context, true, true);
      case "video_ifeng_tv":
        return new VideoIfengTvDetailController(context, true, true);
      case "video_left_image_body":
        return new VideoLeftImageAdController(context, true);
      case "video_collection_detail_body":
        return new VideoCollectionDetailController(context, true, true);
      case "video_ifeng_tv_live":
        return new IfengTvLiveController(context, false, false);
      case "video_full_screen":
        return new VideoFullScreenController(context);
      case "video_anim_ad":
        return new VideoAnimAdController(context, true);
      case "video_card":
        return new VideoCardController(context, true, true);
      case "video_phoenix_tv_detail":
        return new PhoenixTvDetailController(context, true, false);
      case "video_phoenix_tv_detail_review":
        return new PhoenixTvDetailReviewController(context, true, true);
      case "video_phoenix_tv_live_mini":
        return new PhoenixTvLiveMiniController(context, false, false);
      case "video_web_h5_native":
        return new VideoWebNativeController(context, false, true);
      // An unmatched type is logged and gives null instead of a fallback controller.
      default:
        AppLogger.error("BaseMediaController", "createController return null, cause no matched videoType=" + videoType);
        return null;
    }
  }
}
