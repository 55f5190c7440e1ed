/*
 * Fetches the splash-ad pre-download list, reconciles it with the ad ids already recorded on the
 * device, and queues downloads for new ads. requestSplashAds() loads the list asynchronously, and
 * its callback does four things: it updates the request timeout, keeps the cached ids that are
 * still listed, prunes other cache folders and their records through deleteStaleDirs(), and builds
 * per-ad file lists with buildDownloadInfos(). startDownloads() then submits one AdDownloadTask
 * per ad to a single-thread executor, so ads download one after another in list order. The tasks
 * share this class's buffer pool and id store.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.advertise.splash.bean.SplashAdAction;
import com.tortemex.news2.advertise.splash.bean.SplashAdPreDownloadBean;
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit;
import com.tortemex.news2.bean.download.DownloadAdInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SplashAdDownloader {
    /**
     * Root cache folder; each ad gets a subfolder named by its id, and those names are matched
     * against recorded ids when pruning.
     */
    private final String downloadDir;
    /**
     * Name of a subfolder that pruning never deletes.
     */
    private final String keepDirName;
    private final SplashAdDao adIdStore = new SplashAdDao();
    private final BufferPool bufferPool = new BufferPool(2 * 1024);
    /**
     * One worker thread, so downloads of different ads never run at the same time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public SplashAdDownloader(String keepDirName) {
        downloadDir = SplashAdHelper.getSplashCacheDir();
        this.keepDirName = keepDirName;
        // Single-level mkdir, so the parent of the cache folder must already exist.
        File downloadFile = new File(downloadDir);
        if (!downloadFile.exists()) {
            downloadFile.mkdir();
        }
    }

    public void requestSplashAds() {
        AppLogger.verbose("splash ad", "requestSplashAdSource");
        String url = UrlBuilder.buildUrl(IfengNewsApp.getInstance(), UrlConstants.splashAdPreDownloadUrl);
        if (TextUtils.isEmpty(url)) {
            AppLogger.verbose("splash ad", "requestSplashAdSource,url is null");
            return;
        }

        BeanLoadTask<?, ?, SplashAdPreDownloadBean> beanLoadTask = new BeanLoadTask<>(url, new BeanLoadListener<SplashAdPreDownloadBean>() {
            @Override
            public void postExecut(BeanLoadTask<?, ?, SplashAdPreDownloadBean> task) {
                if (task == null) {
                    return;
                }
                SplashAdPreDownloadBean response = task.getResult();
                if (response == null) {
                    SplashAdHelper.logLoadFail("requestSplashAdSource fail : response is null");
                    return;
                }

                String limitTimeStr = response.getLimitTime();
                if (!TextUtils.isEmpty(limitTimeStr)) {
                    try {
                        // limitTime is in seconds, so "1.5" becomes 1500 ms. Zero, negative or
                        // unparseable values leave the stored timeout unchanged.
                        double limitTime = Double.parseDouble(limitTimeStr);
                        long timeout = (long) (limitTime * 1000);
                        if (timeout > 0) {
                            AppSettings.setSplashAdRequestTimeout(IfengNewsApp.getInstance(), timeout);
                            AppLogger.verbose("splash ad", "setSplashADRequestTimeout:" + timeout);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                List<SplashCoverUnit> units = response.getData();
                if (units == null) {
                    SplashAdHelper.logLoadFail("requestSplashAdSource fail : data is null");
                    return;
                }

                // An empty list means no ad is still wanted. Every cached folder except the kept
                // one, if a name is set, is deleted along with its record, and nothing is
                // downloaded.
                if (units.isEmpty()) {
                    deleteStaleDirs(null);
                    return;
                }

                // 存储全部本地已下载的广告ID
                List<String> allSplashAdIds = adIdStore.queryAllAdIds();
                AppLogger.verbose("splash ad", "download allSplashAdIds:" + allSplashAdIds.toString());

                // 存储本次需要保留的广告ID，也就是缓存有效的广告
                List<String> validAdIds = new ArrayList<>();
                // 存储广告下载信息，一条广告可包含若干zip、jpg、mp4等组合
                LinkedHashMap<String, List<DownloadAdInfo>> downloadAds = new LinkedHashMap<>();

                // validAdIds collected here drives pruning after the loop, and pruning runs before
                // downloads are queued, so a new ad's folder is never deleted in the same pass.
                // Folders of ads whose earlier download was incomplete have no recorded id, so
                // they are removed and their files fetched again.
                for (Iterator<SplashCoverUnit> iterator = units.iterator(); iterator.hasNext(); ) {
                    SplashCoverUnit unit = iterator.next();

                    SplashAdAction adAction = unit.getAdAction();
                    // A skipped unit's id is never added to validAdIds, so any cached folder for
                    // it is pruned.
                    if (adAction == null || TextUtils.isEmpty(adAction.getAdId()) || TextUtils.isEmpty(unit.getAdType())) {
                        continue;
                    }

                    // adId 重复的数据只保留第一条
                    if (downloadAds.containsKey(adAction.getAdId())) {
                        // Only ids already queued for download count as duplicates. A later unit
                        // with the same id is still tried if the earlier one produced no file
                        // list, and a cached id seen twice is added to validAdIds twice.
                        continue;
                    }

                    String adId = adAction.getAdId();
                    // Recorded ids are kept but not downloaded again; AdDownloadTask records an id
                    // only after all of its files succeed.
                    if (allSplashAdIds.contains(adId)) {
                        // 服务端是否需要继续返回已经缓存的广告，加入validAdIds中证明还需要，否则删除
                        validAdIds.add(adId);
                    } else {
                        // 该条广告存储逻辑
                        List<DownloadAdInfo> infos = buildDownloadInfos(unit);
                        if (infos != null && !infos.isEmpty()) {
                            downloadAds.put(adId, infos);
                        }
                    }
                }

                // 删除不在validAdIds中的本地缓存
                deleteStaleDirs(validAdIds);

                /* 开始下载 */
                startDownloads(downloadAds);
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, SplashAdPreDownloadBean> task) {
                SplashAdHelper.logLoadFail("requestSplashAdSource fail");
            }

            @Override
            public void loadComplete(BeanLoadTask<?, ?, SplashAdPreDownloadBean> task) {
            }
        }, SplashAdPreDownloadBean.class, ResponseParsers.createSplashAdPreDownloadParser(), 257);
        beanLoadTask.setCache(false);
        IfengNewsApp.getBeanLoader().load(beanLoadTask);
    }

    /**
     * 依据广告类型，构建下载信息 DownloadAdInfo
     *
     * @param unit 单条开屏广告缓存信息
     * @return 下载信息
     */
    public List<DownloadAdInfo> buildDownloadInfos(SplashCoverUnit unit) {
        if (unit == null) {
            return null;
        }
        List<DownloadAdInfo> infos = null;
        String adType = unit.getAdType();
        if (TextUtils.isEmpty(adType)) {
            return null;
        }
        // The ad id is read without a null check on the action, so callers must pass only units
        // whose action is present.
        final String adId = unit.getAdAction().getAdId();
        // Maps each ad type to the files it needs, leaving infos null for unknown types or missing
        // URLs. "image"/"fullimage" need one detail image and the two video types one video.
        // "newh5zip" needs one zip saved as "h5" and unzipped into the ad folder. "linkageh5" adds
        // a list video and list image to that zip, "linkplayvideo" needs a video, detail image and
        // corner icon, and "linkplayimage" a detail image and icon.
        switch (adType) {
            case "image":
            case "fullimage": {
                // 仅下载背景图
                String detailImage = unit.getDetailImage();
                if (!TextUtils.isEmpty(detailImage)) {
                    infos = toList(buildImageInfo(adId, detailImage));
                    AppLogger.verbose("splash ad", "find adType :" + adType + " , adId : " + adId);
                }
                break;
            }
            case "playvideo":
            case "fullvideo": {
                // 下载视频
                String videoUrl = unit.getVideoUrl();
                if (!TextUtils.isEmpty(videoUrl)) {
                    infos = toList(buildVideoInfo(adId, videoUrl));
                    AppLogger.verbose("splash ad", "find adType :" + adType + " , adId : " + adId);
                }
                break;
            }
            case "linkageh5": {
                // 列表视频、列表图片以及H5，三者地址都不为空才下载
                String listVideoUrl = unit.getListVideoUrl();
                String listVideoImg = unit.getListVideoImg();
                String newh5zip = unit.getNewh5zip();
                if (!TextUtils.isEmpty(listVideoUrl) && !TextUtils.isEmpty(listVideoImg) && !TextUtils.isEmpty(newh5zip)) {
                    DownloadAdInfo listVideoInfo = createInfo(adId, "listVideoUrl.mp4", listVideoUrl);
                    DownloadAdInfo listImgInfo = createInfo(adId, "listVideoImg.jpg", listVideoImg);
                    DownloadAdInfo h5Info = createInfo(adId, "h5", newh5zip);
                    h5Info.setNeedUnzip(true);
                    infos = toList(listVideoInfo, listImgInfo, h5Info);
                    AppLogger.verbose("splash ad", "find adType :" + adType + " , adId : " + adId);
                }
                break;
            }
            case "newh5zip": {
                // H5也需要解压缩
                String newh5zip = unit.getNewh5zip();
                if (!TextUtils.isEmpty(newh5zip)) {
                    DownloadAdInfo h5Info = createInfo(adId, "h5", newh5zip);
                    h5Info.setNeedUnzip(true);
                    infos = toList(h5Info);
                    AppLogger.verbose("splash ad", "find adType :" + adType + " , adId : " + adId);
                }
                break;
            }
            case "linkplayvideo": {
                String videoUrl = unit.getVideoUrl();
                DownloadAdInfo videoInfo = buildVideoInfo(adId, videoUrl);

                String detailImage = unit.getDetailImage();
                // Here the detail image is always named "detailImage.jpg", whatever the URL's
                // extension, unlike in buildImageInfo().
                DownloadAdInfo detailImgInfo = createInfo(adId, "detailImage.jpg", detailImage);

                String imgUrl = unit.getImageURL();
                DownloadAdInfo iconInfo = buildIconInfo(adId, imgUrl);

                // 任意资源地址为空即不下载
                if (TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(detailImage) || TextUtils.isEmpty(imgUrl)) {
                    break;
                }
                infos = toList(videoInfo, detailImgInfo, iconInfo);
                AppLogger.verbose("splash ad", "find adType :" + adType + " , adId : " + adId);
                break;
            }
            case "linkplayimage": {
                String detailImage = unit.getDetailImage();
                String imgUrl = unit.getImageURL();
                if (TextUtils.isEmpty(detailImage) || TextUtils.isEmpty(imgUrl)) {
                    return null;
                }
                infos = toList(buildImageInfo(adId, detailImage), buildIconInfo(adId, imgUrl));
                AppLogger.verbose("splash ad", "find adType :" + adType + " , adId : " + adId);
                break;
            }
        }
        return infos;
    }

    /**
     * Names the file "detailImage" plus the extension found for the URL, for example
     * "detailImage.png", or "detailImage.jpg" when none is found.
     */
    private DownloadAdInfo buildImageInfo(@NonNull String adId, @NonNull String detailImage) {
        String imageExtName = ImageUrlUtils.getImageExtension(detailImage);
        String fileName = !TextUtils.isEmpty(imageExtName) ? ("detailImage" + imageExtName) : "detailImage" + ".jpg";
        return createInfo(adId, fileName, detailImage);
    }

    /**
     * The extension is everything from the last "." in the URL's last path segment, lowercased:
     * ".../clip.MP4" gives "videoUrl.mp4". A missing segment or one without a dot makes this throw,
     * and the name falls back to "videoUrl.mp4".
     */
    private DownloadAdInfo buildVideoInfo(@NonNull String adId, @NonNull String videoUrl) {
        String videoName = null;
        try {
            String lastSegment = Uri.parse(videoUrl).getLastPathSegment();
            String videoExt = lastSegment.substring(lastSegment.lastIndexOf(".")).toLowerCase();
            if (!TextUtils.isEmpty(videoExt)) {
                videoName = "videoUrl" + videoExt;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(videoName)) {
            videoName = "videoUrl" + ".mp4";
        }
        return createInfo(adId, videoName, videoUrl);
    }

    /**
     * Names the corner icon "rightDownIcon" plus the URL's image extension, falling back to ".png"
     * when the extension is empty or its lookup throws.
     */
    private DownloadAdInfo buildIconInfo(@NonNull String adId, @NonNull String imgUrl) {
        String iconName = null;
        try {
            String imgExt = ImageUrlUtils.getImageExtension(imgUrl);
            if (!TextUtils.isEmpty(imgExt)) {
                iconName = "rightDownIcon" + imgExt;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(iconName)) {
            iconName = "rightDownIcon" + ".png";
        }
        return createInfo(adId, iconName, imgUrl);
    }

    private DownloadAdInfo createInfo(String adId, String videoName, String videoUrl) {
        DownloadAdInfo videoInfo = new DownloadAdInfo();
        videoInfo.setAdId(adId);
        videoInfo.setFileName(videoName);
        videoInfo.setDownloadUrl(videoUrl);
        return videoInfo;
    }

    /**
     * Wraps the entries in a fresh ArrayList because AdDownloadTask removes entries while
     * iterating, which a fixed-size Arrays.asList view would not allow.
     */
    private List<DownloadAdInfo> toList(DownloadAdInfo... infos) {
        return new ArrayList<>(Arrays.asList(infos));
    }

    /**
     * 删除本地缓存目录中不在有效adId列表内的目录，并同步删除本地记录；
     * 列表为空时清空全部缓存
     *
     * @param validAdIds 保留的有效的adIds
     */
    private void deleteStaleDirs(List<String> validAdIds) {
        // Adding the kept name turns a null or empty list into a one-entry list, so the full wipe
        // below happens only when keepDirName is empty. Note that the caller's list is modified in
        // place.
        if (!TextUtils.isEmpty(keepDirName)) {
            if (validAdIds == null) {
                validAdIds = new ArrayList<>();
            }
            validAdIds.add(keepDirName);
        }

        File storeDir = new File(downloadDir);
        if (validAdIds == null || validAdIds.isEmpty()) {
            // Removes the cache tree at downloadDir and clears every stored id together, so
            // records and folders stay in step.
            FileUtils.deleteRecursively(storeDir.getAbsolutePath());
            adIdStore.clearAllAds();
            AppLogger.verbose("splash ad", "download delete file " + storeDir.getAbsolutePath());
        } else {
            File[] subFiles = storeDir.listFiles();
            if (subFiles == null) return;

            File dirFile;
            for (int i = 0; i < subFiles.length; i++) {
                dirFile = subFiles[i];
                // Loose files at the top level are left alone; only subfolders are matched against
                // ids.
                if (dirFile == null || !dirFile.isDirectory()) {
                    continue;
                }
                String dirName = dirFile.getName();
                // A folder and its stored id are removed together; for example, with valid ids [a,
                // b], both folder "c" and record "c" go.
                if (!validAdIds.contains(dirName)) {
                    FileUtils.deleteRecursively(dirFile.getAbsolutePath());
                    // 删库
                    adIdStore.deleteAdId(dirName);
                    AppLogger.verbose("splash ad", "download delete file " + dirFile.getAbsolutePath());
                }
            }
        }
    }

    public void startDownloads(HashMap<String, List<DownloadAdInfo>> downloadAds) {
        if (downloadAds == null || downloadAds.isEmpty()) {
            return;
        }
        // Keys with an empty id or an empty list are skipped. Each remaining ad becomes one task,
        // and that task empties its list while running.
        for (String key : downloadAds.keySet()) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            List<DownloadAdInfo> infos = downloadAds.get(key);
            if (infos == null || infos.isEmpty()) {
                continue;
            }
            AdDownloadTask downloadTask = new AdDownloadTask(infos, downloadDir, key, bufferPool, adIdStore);
            executor.execute(downloadTask);
            AppLogger.verbose("splash ad", "add downloadTask:" + key);
        }
    }
}
