/*
 * Static helpers for the splash ad screen. getCachedAdType decides whether a cached ad can be
 * shown by checking the files its type needs inside the splashAd folder under the app's files
 * directory, which has one subfolder per ad id; the three file getters all resolve through
 * findCachedFile. showLogo sizes and shows a downloaded logo through applyLogo, or falls back to
 * the animation view. The remaining methods start the caching service, request ads, record and
 * report exposure, pick a usable screen height and log load failures.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.advertise.splash.SplashService;
import com.tortemex.news2.advertise.splash.bean.SplashAdAction;
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit;
import com.calrebex.news.R;

import java.io.File;

/**
 * 启动页工具类
 */
public class SplashAdHelper {


    /**
     * show the logo of the ad view, or the fallback view if no logo url is set
     *
     * @param context       context
     * @param logoImageView logo
     * @param doctorIV      animation view
     * @param adFlagRl      logo container
     */
    public static void showLogo(final Context context, final ImageView logoImageView, final ImageView doctorIV, final View adFlagRl) {
        // If any argument is null nothing happens, not even the fallback view.
        if (context != null && logoImageView != null && doctorIV != null && adFlagRl != null) {
            // A missing or empty logo URL goes straight to the fallback, while a failed download
            // below leaves all three views as they were.
            String logoUrl = AppSettings.getString3(context, "logoUrl", (String) null);
            if (!TextUtils.isEmpty(logoUrl)) {
                ImageLoader.load(new GlideImageOptions.Builder(context, logoUrl)
                        .setThumbnail(new ImageLoadListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, ImageTarget2<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Sizing and visibility changes run only once a drawable is ready.
                                applyLogo(context, resource, logoImageView, doctorIV, adFlagRl);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, ImageTarget2<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .build3());
            } else {
                showFallbackLogo(logoImageView, doctorIV, adFlagRl);
            }
        }
    }

    /**
     * Returns the ad type only when the ad has an action, a type and an id, and every cached asset
     * that type needs is present; otherwise, including for unknown types, it returns null.
     */
    public static String getCachedAdType(SplashCoverUnit cachedData) {
        String type = null;
        if (cachedData != null && cachedData.getAdAction() != null && !TextUtils.isEmpty(cachedData.getAdType()) && !TextUtils.isEmpty(cachedData.getAdAction().getAdId())) {
            type = cachedData.getAdType();
            // mkdir creates only the last folder level; Android creates the files directory itself
            // when getFilesDir is called.
            File cacheDir = new File(getSplashCacheDir());
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }
            String id = cachedData.getAdAction().getAdId();
            // Each ad's assets live in a subfolder named by its ad id, e.g. splashAd/123.
            File splashAdDir = new File(cacheDir, id);
            switch (type) {
                // This type needs only the h5 subfolder inside the ad folder.
                case "newh5zip":
                    if (splashAdDir.exists()) {
                        File htmlDir = new File(splashAdDir, "h5");
                        if (htmlDir.exists()) {
                            return "newh5zip";
                        }
                    }
                    break;
                // The list video, its cover image and the h5 subfolder must all be present.
                case "linkageh5":
                    if (splashAdDir.exists()) {
                        File videoFile = new File(splashAdDir, "listVideoUrl.mp4");
                        File imageFile = new File(splashAdDir, "listVideoImg.jpg");
                        File htmlDir = new File(splashAdDir, "h5");
                        if (videoFile.exists() && imageFile.exists() && htmlDir.exists()) {
                            return "linkageh5";
                        }
                    }
                    break;
                case "image":
                    // A non-empty detail image URL is enough on its own; only without it must the
                    // detail image file exist on disk.
                    if (!TextUtils.isEmpty(cachedData.getDetailImage())) {
                        return "image";
                    }
                    File imageFile = getDetailImageFile(splashAdDir);
                    if (imageFile != null && imageFile.exists()) {
                        return "image";
                    }
                    break;
                case "playvideo":
                    File videoFile = getVideoFile(splashAdDir);
                    if (videoFile != null && videoFile.exists()) {
                        return "playvideo";
                    }
                    break;
                case "linkplayvideo":
                    File videoFile2 = getVideoFile(splashAdDir);
                    // permFile and icon are declared here and reused by the linkplayimage case,
                    // since all switch cases share one scope.
                    File permFile = getDetailImageFile(splashAdDir);
                    File icon = getRightDownIconFile(splashAdDir);
                    // All three assets (video, detail image and corner icon) must be on disk.
                    if (videoFile2 != null && videoFile2.exists() && permFile != null && permFile.exists() && icon != null && icon.exists()) {
                        return "linkplayvideo";
                    }
                    break;

                case "linkplayimage":
                    // Any of four pairs qualifies: both URLs, both files, the detail file plus the
                    // image URL, or the icon file plus the detail URL. For example, a cached
                    // detailImage.jpg with an empty image URL and no rightDownIcon file fails
                    // every check and falls through to null.
                    if (!TextUtils.isEmpty(cachedData.getDetailImage()) && !TextUtils.isEmpty(cachedData.getImageURL())) {
                        return "linkplayimage";
                    }
                    permFile = getDetailImageFile(splashAdDir);
                    icon = getRightDownIconFile(splashAdDir);
                    if (permFile != null && permFile.exists() && icon != null && icon.exists()) {
                        return "linkplayimage";
                    } else if (permFile != null && permFile.exists() && !TextUtils.isEmpty(cachedData.getImageURL())) {
                        return "linkplayimage";
                    } else if (icon != null && icon.exists() && !TextUtils.isEmpty(cachedData.getDetailImage())) {
                        return "linkplayimage";
                    }
                    break;
                case "fullimage":
                    // Same rule as the image case.
                    if (!TextUtils.isEmpty(cachedData.getDetailImage())) {
                        return "fullimage";
                    }
                    imageFile = getDetailImageFile(splashAdDir);
                    if (imageFile != null && imageFile.exists()) {
                        return "fullimage";
                    }
                    break;
                case "fullvideo":
                    // Same rule as playvideo; only the video file is needed.
                    File videoFile3 = getVideoFile(splashAdDir);
                    if (videoFile3 != null && videoFile3.exists()) {
                        return "fullvideo";
                    }
                    break;
            }
        }
        return null;
    }

    public static File getDetailImageFile(File adDir) {
        return findCachedFile(adDir, "detailImage.jpg",
                "detailImage");
    }

    public static File getVideoFile(File adDir) {
        return findCachedFile(adDir, "videoUrl.mp4",
                "videoUrl");
    }

    public static File getRightDownIconFile(File adDir) {
        return findCachedFile(adDir, "rightDownIcon.png",
                "rightDownIcon");
    }

    /**
     * Tries the exact file name first, then the first directory entry whose name starts with the
     * prefix and does not end in ".itmp". Example: without videoUrl.mp4, a folder holding
     * videoUrl_2.mp4.itmp and videoUrl_2.mp4 yields videoUrl_2.mp4. listFiles gives no set order,
     * so with several matches the pick is not fixed.
     */
    private static File findCachedFile(File adDir, String exactFileName, String filePrefix) {
        if (adDir == null || !adDir.exists() || TextUtils.isEmpty(exactFileName)) {
            return null;
        }
        File targetFile = new File(adDir, exactFileName);
        if (targetFile.exists()) {
            return targetFile;
        }
        if (TextUtils.isEmpty(filePrefix) || !adDir.isDirectory()) {
            return null;
        }
        File[] cachedFiles = adDir.listFiles();
        // listFiles returns null on an I/O error.
        if (cachedFiles == null || cachedFiles.length == 0) {
            return null;
        }
        for (File cachedFile : cachedFiles) {
            if (cachedFile == null) {
                continue;
            }
            String fileName = cachedFile.getName();
            if (!TextUtils.isEmpty(fileName) && fileName.startsWith(filePrefix)
                    && !fileName.endsWith(".itmp")) {
                return cachedFile;
            }
        }
        return null;
    }

    public static String getSplashCacheDir() {
        return IfengNewsApp.getInstance().getFilesDir().getPath() + File.separator + "splashAd";
    }


    /**
     * Scales the logo relative to a 720 px wide design, then caps the width at the screen width
     * and the height at logo_layout_max_height. Example: a 1080 px screen gives scale 1.5, so a
     * 400 x 120 logo becomes 600 x 180 unless 180 exceeds the cap. The caps apply separately, so
     * capping one side changes the aspect ratio. The logo's layout params must be RelativeLayout
     * params or the cast fails.
     */
    private static void applyLogo(@NonNull Context context, @NonNull Drawable resource, @NonNull ImageView logoImageView, @NonNull ImageView doctorIV, @NonNull View adFlagRl) {
        int screenWidth = DeviceInfoUtils.getScreenWidth(context);
        int width = resource.getIntrinsicWidth();
        int height = resource.getIntrinsicHeight();
        float logoScale = (screenWidth * 1.0f) / 720.0f;
        Resources resources = context.getResources();
        int maxHeight = resources.getDimensionPixelSize(R.dimen.logo_layout_max_height);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) logoImageView.getLayoutParams();
        layoutParams.width = Math.min((int) (width * logoScale), screenWidth);
        layoutParams.height = Math.min((int) (height * logoScale), maxHeight);
        logoImageView.setLayoutParams(layoutParams);
        logoImageView.setImageDrawable(resource);
        // The logo replaces the animation view; the container is shown in either case.
        doctorIV.setVisibility(View.GONE);
        logoImageView.setVisibility(View.VISIBLE);
        adFlagRl.setVisibility(View.VISIBLE);
    }

    /**
     * show animation logo if logo can not be loaded
     *
     * @param logoImageView logo
     * @param doctorIV      animation view
     * @param adFlagRl      logo container
     */
    private static void showFallbackLogo(@NonNull ImageView logoImageView, @NonNull ImageView doctorIV, @NonNull View adFlagRl) {
        doctorIV.setVisibility(View.VISIBLE);
        logoImageView.setVisibility(View.GONE);
        adFlagRl.setVisibility(View.VISIBLE);
    }

    /**
     * 开启缓存服务
     *
     * @param activity
     */
    public static void startSplashService(Activity activity) {
        // A destroyed activity starts nothing.
        if (ViewUtils.isActivityDestroyed(activity)) {
            return;
        }
        try {
            Intent intent = new Intent();
            // The explicit component targets SplashService in this app's package; start failures
            // are printed and ignored.
            intent.setComponent(new ComponentName(activity.getPackageName(), SplashService.class.getName()));
            activity.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动页初始化开机广告上报事件
     */
    public static void reportEvent(String url) {
        // Without a configured splash ad URL or a network connection, the request is dropped
        // silently.
        boolean canDoTask = !TextUtils.isEmpty(UrlConstants.splashAdUrl) && NetworkUtil.isNetworkAvailable();
        if (!canDoTask) {
            return;
        }

        SplashAdDownloader downloader = new SplashAdDownloader(url);
        downloader.requestSplashAds();
    }

    /**
     * 获取可用的高度
     *
     * @param activity
     * @return
     */
    public static int getAvailableHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        // isInMultiWindowMode exists from API 24, so older devices count as single-window.
        boolean isMultiWindow = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode());
        int availableHeight;
        // The real screen height is used only for a notched screen outside multi-window; every
        // other case uses the regular screen height.
        if (isMultiWindow || !DeviceInfoUtils.hasNotch(activity)) {
            availableHeight = DeviceInfoUtils.getScreenHeight((Context) activity);
        } else {
            availableHeight = DeviceInfoUtils.getRealScreenHeight(activity);
        }
        return availableHeight;
    }

    /**
     * 加载启动页广告，请求广告
     */
    public static void loadSplashAd(Context context, SplashCoverUnit cachedData) {
        // Default position id, used when there is no cached data or its position id is empty or
        // "0".
        String lUid = "10000112";
        String reportTime = null;
        if (cachedData != null) {
            SplashAdAction splashAd = cachedData.getAdAction();
            if (!TextUtils.isEmpty(cachedData.getAdPositionId()) && !"0".equals(cachedData.getAdPositionId())) {
                lUid = cachedData.getAdPositionId();
            }
            if (splashAd != null) {
                // The ad start time becomes the report time; it stays null when there is no cached
                // action.
                reportTime = splashAd.getAdStartTime();
            }
        }
        // The showed and exposure counts are recorded under the same position id that the channel
        // report then uses.
        AdManager.getInstance().recordShowedByPid(lUid);
        AdManager.getInstance().recordExposureByPid(lUid);
        AdExposureReporter.reportAdShowInChannelWithTime(lUid, context, null, null, reportTime);
    }

    /**
     * 打印加载广告失败的日志
     *
     * @param detail
     */
    public static void logLoadFail(String detail) {
        // Debug builds log to Logcat directly; other builds go through AppLogger.error.
        if (AppConfig.debug) {
            Log.e("splash ad", "loadSplashAdFail:" + detail);
        } else {
            AppLogger.error("splash ad", "loadSplashAdFail:" + detail);
        }
    }

}
