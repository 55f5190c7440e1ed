/*
 * Rewrites media play URLs with signed query parameters when the URL asks for it. Both public
 * methods return a URL unchanged unless its ifsign query value is "1". Otherwise they copy the
 * fields of a VideoParams into a PlayUrlParams and set a pver string that differs between video
 * and audio. PlayUrlBuilder then appends the parameters and the signature.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;

public class PlayUrlAuthUtils {
    private static final String TAG = "PlayUrlAuthUtils";
    private static final String IF_V_SIGN = "1";

    /**
     * 对需要独立播放器播放的视频播放url加密, 返回新的加密的url
     *
     * @param url 原始url
     * @param obj 其他参数
     * @return 加密后url
     */
    public static String signVideoUrl(String url, VideoParams obj) {
        String originUrl = url;
        // Null or empty input is returned as it is, before Uri.parse runs.
        if (TextUtils.isEmpty(originUrl)) {
            return originUrl;
        }
        if (IF_V_SIGN.equals(Uri.parse(originUrl).getQueryParameter("ifsign"))) {
            PlayUrlParams playUrlParams = buildAuthParams(originUrl, obj);
            // pver is part of the string PlayUrlBuilder signs, so the video and audio signatures
            // differ even for the same params.
            playUrlParams.pver = "news_v0.6.5";
            url = PlayUrlBuilder.buildPlayUrl(playUrlParams);
            AppLogger.verbose(TAG, "video url :" + url);
        }
        return url;
    }

    /**
     * 对需要独立播放器播放的音频播放url加密, 返回新的加密的url
     *
     * @param url 原始url
     * @param obj 其他参数
     * @return 加密后url
     */
    public static String signAudioUrl(String url, VideoParams obj) {
        String originUrl = url;
        if (TextUtils.isEmpty(originUrl)) {
            return originUrl;
        }
        if (IF_V_SIGN.equals(Uri.parse(originUrl).getQueryParameter("ifsign"))) {
            PlayUrlParams playUrlParams = buildAuthParams(originUrl, obj);
            playUrlParams.pver = "android_v1.0.0";
            url = PlayUrlBuilder.buildPlayUrl(playUrlParams);
            AppLogger.verbose(TAG, "audio url :" + url);
        }
        return url;
    }

    /**
     * Copies request fields into a new PlayUrlParams. gid and uid are not assigned here, so they
     * keep whatever PlayUrlParams holds by default.
     */
    private static PlayUrlParams buildAuthParams(String url, VideoParams obj) {
        PlayUrlParams playUrlParams = new PlayUrlParams();
        // With a null obj, only an error is logged, and a params object with none of these fields
        // copied is returned.
        if (obj == null) {
            AppLogger.error(TAG, "video params can not be null");
            return playUrlParams;
        }
        // A missing vid raises a toast only when sign checking is enabled; building still goes on
        // with the empty vid.
        if (TextUtils.isEmpty(obj.getVid()) && AppConfig.ENABLE_SIGN_CHECK) {
            ToastUtil.show(IfengNewsApp.getInstance(), "缺少参数视频ID，防盗链构建失败");
        }
        playUrlParams.url = url;
        playUrlParams.vid = obj.getVid();
        // The VideoParams field named deviceId is sent as sver.
        playUrlParams.sver = obj.getDeviceId();
        // se is copied only when non-empty. buildPlayUrl encodes it.
        if (!TextUtils.isEmpty(obj.getSe())) {
            playUrlParams.se = obj.getSe();
        }
        playUrlParams.cat = obj.getCat();
        playUrlParams.ptype = obj.getPtype();
        playUrlParams.from = obj.getFrom();
        playUrlParams.platform = obj.getPlatform();
        playUrlParams.sourceType = obj.getSourceType();
        playUrlParams.dt = obj.getDt();
        playUrlParams.publishId = obj.getPublishId();
        playUrlParams.loginId = obj.getLoginId();
        playUrlParams.tm = obj.getTm();
        playUrlParams.ext = obj.getExt();
        playUrlParams.type = obj.getType();
        try {
            // A duration that is not a whole number, such as the empty VideoParams default, throws
            // inside the try and leaves playUrlParams.duration as it was.
            playUrlParams.duration = Long.parseLong(obj.getDuration());
        } catch (Exception e) {}
        AppLogger.verbose(TAG, "authparam--->  url:" + playUrlParams.url +
                " vid:" + playUrlParams.vid + " sver:" + playUrlParams.sver +
                " se:" + playUrlParams.se + " ptype:" + playUrlParams.ptype +
                " from:" + playUrlParams.from + " plantform:" + playUrlParams.platform +
                " sourceType:" + playUrlParams.sourceType + " dt:" + playUrlParams.dt +
                " publishID:" + playUrlParams.publishId + " loginid:" + playUrlParams.loginId +
                " gid:" + playUrlParams.gid + " tm:" + playUrlParams.tm +
                " type:" + playUrlParams.type + " ext:" + playUrlParams.ext);
        return playUrlParams;
    }

}
