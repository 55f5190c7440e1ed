/*
 * Manages the comment emoji GIF package. It compares a server-given version with a stored one,
 * downloads the zip to online.zip in the app files directory, checks that every entry resolves
 * inside gif/online, extracts it there, and reads a config JSON file into a cached package list. A
 * code-to-file-name map is built lazily from that list and used to turn bracketed codes in text
 * into file paths, and paths back into codes. The package list, the map and the online directory
 * are static caches filled on first non-empty load, with the two builders synchronized on the
 * class.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.ConfigurationInfo;
import com.tortemex.news2.comment.EmojiPackageInfo;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@NBSInstrumented
public class GifManager {


    /**
     * Both paths are computed when the class loads, so the application instance must already exist
     * by then.
     */
    public static final String gifDir = IfengNewsApp.getInstance().getFilesDir().getAbsolutePath() + File.separator + "gif";
    public static final String onlineZipPath = IfengNewsApp.getInstance().getFilesDir().getAbsolutePath() + File.separator + "online.zip";

    public static String gifFolderName = "image";

    /**
     * Stays null until gif/online/image exists and lists at least one entry.
     */
    private static String onlineGifDir;
    /**
     * An empty list or map counts as not loaded, so lookups keep retrying the load until a package
     * has been read.
     */
    private static EmojiPackageInfo.EmojiPackageList emojiPackages = new EmojiPackageInfo.EmojiPackageList();
    private static HashMap<String, String> codeUrlMap = new HashMap<>();


    /**
     * 判断是否为表情相关资源文件
     *
     * @param gifpath 文件路径
     * @return 是 true
     */
    public static boolean isGifPath(String gifpath){
        AppLogger.verbose("gif_util","gif path:"+gifpath);
        if (TextUtils.isEmpty(gifpath)) {
            return false;
        }
        // A path counts as a GIF only if it contains <files>/gif/online/image/ followed by a name.
        return gifpath.contains(GifManager.getOnlineGifDir() + File.separator + GifManager.gifFolderName + File.separator);
    }


    /**
     *  组装图片名地址
     * @param gifNameWithType 文件名
     * @return 完整路径地址
     */
    public static String getGifPathByName(String gifNameWithType) {
        AppLogger.verbose("gif_util","gif_name:"+gifNameWithType);
        if (TextUtils.isEmpty(gifNameWithType)) {
            return "";
        }
        // Example: "smile.gif" becomes <files>/gif/online/image/smile.gif.
        return getOnlineGifDir() + File.separator + GifManager.gifFolderName + File.separator + gifNameWithType;
    }


    /**
     * 根据文件路径获取表情key
     * @param gifPath 文件路径
     */
    public static String getCodeByPath(String gifPath) {
        String gifCode = "";
        if (TextUtils.isEmpty(gifPath)||!isGifPath(gifPath)) {
            return gifCode;
        }
        // The text after the last '/' is the file name, which is matched against map values by
        // linear scan. If several codes share a file, the first in HashMap iteration order wins.
        String gifName = gifPath.substring(gifPath.lastIndexOf("/") + 1);
        for (Map.Entry<String, String> urlMap : getCodeUrlMap().entrySet()) {
            String key = urlMap.getKey();
            if(TextUtils.equals(urlMap.getValue(), gifName)){
                return key;
            }
        }
        return gifCode;
    }

    /**
     * 根据表情key获取文件路径
     * @param gifCode 表情key值
     */
    public static String getGifPathByCode(String gifCode) {
        if (TextUtils.isEmpty(gifCode)) {
            return "";
        }
        // An unknown code yields null, which getGifPathByName turns into "".
        String gifName = getCodeUrlMap().get(gifCode);
        return getGifPathByName(gifName);
    }


    private static synchronized HashMap<String, String> getCodeUrlMap() {
        // Rebuilt only while empty. A later code with the same key overwrites an earlier one.
        if (codeUrlMap == null || codeUrlMap.isEmpty()) {
            codeUrlMap = new HashMap<>();
            for (int i = 0; i < GifManager.loadEmojiPackages().size(); i++) {
                ArrayList<EmojiPackageInfo.EmojiImageInfo> list = GifManager.loadEmojiPackages().get(i).getList();
                if (list != null && list.size() > 0) {
                    for (EmojiPackageInfo.EmojiImageInfo emojiImageInfo : list) {
                        codeUrlMap.put(emojiImageInfo.getCode(), emojiImageInfo.getUrl());
                    }
                }
            }
        }
        return codeUrlMap;
    }

    /**
     * 检查最新的表情包是否需要下载
     */
    public static void checkAndDownloadGif(Context context, ConfigurationInfo.CommentBean commentBean) {
        if (commentBean != null) {
            int maxVersion = IntParser.parseInt(commentBean.getCommentDynamicZipVersion());
            // Defaults to -1 when no version was ever stored, so the first run with a non-negative
            // server version downloads.
            int localVersion = getGifConfigVersion(context);
            File file = new File(onlineZipPath);
            // Also downloads again when the zip file is gone, even if the stored version is
            // current.
            if (maxVersion > localVersion || !file.exists()) {
                AppLogger.error("gif_util","get Gif PackageInfo_start");
                downloadGif(context, commentBean.getCommentExpdynamicZip(), maxVersion);
            }
        }
    }

    /**
     * 下载表情包并保存版本号
     */
    private static void downloadGif(final Context context, final String url, final int version) {

        AppLogger.verbose("gif_util","downLoadGif url: "+url);
        // Only http and https URLs are fetched.
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }

        OkHttpClient okHttpClient = HttpClientHolder.getInstance().getClient();
        final Request request = new Request.Builder().get().url(url).build();

        // The callback runs on OkHttp's background thread, so writing, unzipping and loading the
        // config all happen off the caller's thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                AppLogger.error("gif_util","downLoadGif onFailure");

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                AppLogger.verbose("gif_util","downLoadGif. onResponse");

                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {

                    is = response.body().byteStream();
                    // A non-2xx status returns from inside the try; finally closes the stream, and
                    // the unzip below is skipped.
                    if (!response.isSuccessful()) {
                        AppLogger.error("gif_util","downLoadGif status: " + response.code());
                        return;
                    }
                    File file = new File(onlineZipPath);

                    if (file.isDirectory()) {
                        file.mkdirs();
                    } else if (file.isFile()) {
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                    }

                    fos = new FileOutputStream(file);

                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }

                    fos.flush();
                    //存储版本号
                    saveGifConfigVersion(context, version);


                } catch (Exception e) {
                    // After an exception the catch falls through, so the unzip below still runs on
                    // whatever online.zip currently holds.
                    e.printStackTrace();
                    AppLogger.error("gif_util","onResponse----fail: " + e.toString());
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                //解压操作
                unzipGif(18);

            }
        });

    }

    /**
     * 解压下载的表情包
     */
    private static void unzipGif(int version) {

        String unzipPath = "";

        if (18 == version) {
            unzipPath = gifDir + File.separator + "online";
        }

        File file = new File(onlineZipPath);

        AppLogger.verbose("gif_util","unzip path:"+unzipPath);

        // getFileExtension gives "zip" for online.zip, the text after its last dot.
        if ("zip".equals(getFileExtension(file))) {
            try {
                // Extraction happens only if every entry resolves inside the target directory;
                // otherwise the archive is skipped whole.
                if (entriesStayInside(file, unzipPath)) {
                    ZipUtil.unzip(file.getPath(), unzipPath);
                } else {
                    AppLogger.error("gif_util","unzip-fail");
                }
            } catch (IOException e) {
                e.printStackTrace();
                AppLogger.error("gif_util","unzip-fail");
            }

            // Runs after both success and failure, but loads only when the cache is empty, so a
            // list already loaded in this process is kept.
            loadEmojiPackages();
        }

    }

    private static boolean entriesStayInside(File zip, String destDir) throws IOException {
        // Canonical paths resolve ".." and symbolic links before comparing.
        String base = new File(destDir).getCanonicalPath();
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String path = new File(base, entries.nextElement().getName()).getCanonicalPath();
                // With base /a/online, an entry "../x" resolves to /a/x and is rejected. Appending
                // the separator stops a sibling such as /a/online2 from passing the prefix test.
                if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                    return false;
                }
            }
        } finally {
            // Closes the archive on both the early false return and the normal path.
            zipFile.close();
        }
        return true;
    }

    /**
     *
     * @param unzipDir 解压后的文件地址
     * @param gifDir 资源文件名称
     * @return File
     */
    private static File findFileByKeyword(String unzipDir, String gifDir) {
        // Returns the first child whose name contains the keyword. listFiles has no guaranteed
        // order, so with several matches any one may be returned.
        if (!TextUtils.isEmpty(unzipDir)) {
            File f = new File(unzipDir);
            if (!f.exists()) {
                return null;
            } else {
                File[] fs = new File(unzipDir).listFiles();
                if (fs == null) {
                    return null;
                }
                for (File item : fs) {
                    if (!TextUtils.isEmpty(gifDir) && item.getName().contains(gifDir)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取表情的表情信息
     */
    public static synchronized ArrayList<EmojiPackageInfo> loadEmojiPackages() {
        // Loads only while the cache is empty. The whole config file is read in 2048-char chunks
        // using the platform default charset.
        if (emojiPackages == null || emojiPackages.size() == 0) {
            emojiPackages = new EmojiPackageInfo.EmojiPackageList();
            String jsonStr = "";
            File file = findFileByKeyword(getOnlineGifDir(), "config");
            if (file != null && file.length() > 0) {
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(file);
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    StringBuilder sb = new StringBuilder();
                    char[] buffer = new char[2048];
                    int len = 0;
                    while ((len = inputStreamReader.read(buffer)) != -1) {
                        sb.append(new String(buffer, 0, len));
                    }
                    jsonStr = sb.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.error("gif_util","get Gif PackageInfo_fail");
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (!TextUtils.isEmpty(jsonStr)) {
                    try {
                        // A parse failure or null result leaves an empty list, so the next call
                        // tries again.
                        emojiPackages = NBSGsonInstrumentation.fromJson(new GsonHelper(), jsonStr, EmojiPackageInfo.EmojiPackageList.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (emojiPackages == null) {
                            emojiPackages = new EmojiPackageInfo.EmojiPackageList();
                        }
                    }
                }
            }
        }
        return emojiPackages;

    }


    /**
     *
     * @param packageIndex 表情包索引
     * @return 表情信息列表
     */
    public static synchronized ArrayList<EmojiPackageInfo.EmojiImageInfo> getEmojiImageList(int packageIndex) {
        // Does not trigger loading: it returns an empty list until loadEmojiPackages has filled
        // the cache, and also when the index is at or past its size.
        if (emojiPackages != null && emojiPackages.size() > packageIndex) {
            return emojiPackages.get(packageIndex).getList();
        }
        return new ArrayList<>();
    }

    /**
     * 获取文件后缀
     *
     * @param file 文件
     * @return 文件后缀
     */
    private static String getFileExtension(File file) {
        String name = file.getName();
        //"."在指定的字符串中最后一次出现处的索引
        int index = name.lastIndexOf(".");
        return name.substring(index + 1);
    }

    private static int getGifConfigVersion(Context context) {
        // Returns -1 when nothing has been saved under this key.
        return AppSettings.getInt3(context , "gif_config_version_new" , -1);
    }

    private static void saveGifConfigVersion(Context context , int version) {
        AppSettings.putInt(context, "gif_config_version_new",version);
    }

    public static String getOnlineGifDir(){

        // Returns null until the image folder lists at least one entry. file.list() is null when
        // the folder is missing, and the result is cached only once it is non-empty.
        if (TextUtils.isEmpty(onlineGifDir)) {
            File file = new File(gifDir + File.separator + "online" , gifFolderName);
            if (file.list() != null && file.list().length != 0) {
                onlineGifDir = gifDir + File.separator + "online";
            }
        }
        AppLogger.verbose("gif_util","mGif path:"+onlineGifDir);
        return  onlineGifDir;
    }

    /**
     * 入口
     * @param commentBean 获取服务器地址
     */
    public static void initGifDownload(ConfigurationInfo.CommentBean commentBean){

        AppLogger.verbose("gif_util","init gif downLoadGifOnline");

        // Uses the application instance as context for reading and storing the version.
        Context context = IfengNewsApp.getInstance();

        checkAndDownloadGif(context,commentBean);


    }

    /**
     * 从内容中取出gif图片路径
     */

    public static String getGifPathInText(String content) {
        String code = findGifCodeInText(content);
        // Returns "" when the text holds no bracketed code that resolves to a file.
        return TextUtils.isEmpty(code) ? "":GifManager.getGifPathByCode(code);
    }

    /**
     * 回复内容中取出gif
     */
    public static String findGifCodeInText(String content) {
        if (TextUtils.isEmpty(content)){
            return "";
        }
        // The non-greedy pattern matches each bracketed span including its brackets, so codes are
        // looked up with brackets. For "hi [smile] [x]" it tries "[smile]" and then "[x]",
        // returning the first that maps to a non-empty path.
        String regex = "\\[(.*?)\\]";
        Matcher matcher = Pattern.compile(regex).matcher(content);
        String code = "";
        while (matcher.find()) {
            code = matcher.group();
            if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(GifManager.getGifPathByCode(code))) {
                return code;
            }
        }
        return "";
    }

    /** The same as isGifPath. */
    public static boolean isGif(String path) {
        return isGifPath(path);
    }
}
