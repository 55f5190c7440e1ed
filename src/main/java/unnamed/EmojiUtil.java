/*
 * Manages emoji packages on local storage and the lookups built from them. checkUpdate compares a
 * configured version with the stored one. It either downloads online.zip asynchronously or copies
 * the bundled emoji.zip asset to default.zip, and unzipAll extracts each zip into an "online" or
 * "default" folder. resolveDir prefers the online folder when its image directory has entries, and
 * loadPackages parses that folder's config file with Gson into a static package list. buildCodeMap
 * and getImages derive their own static caches from that list. These caches fill only while empty,
 * so reload must clear them before new files are picked up.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.ConfigurationInfo;
import com.tortemex.news2.comment.EmojiPackageInfo;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@NBSInstrumented
public class EmojiUtil {
    /**
     * Root for default.zip, online.zip and the default and online folders they extract into.
     */
    private static final String EMOJI_DIR = "/data/data/com.calrebex.news/emoji";
    //压缩包解压后的目录
    public static String imageDir = "image";
    /**
     * Holds the folder last chosen by resolveDir; it is only written, never read.
     */
    private static String currentDir;
    /**
     * packageList, imageList and codeUrlMap are lazily built caches. imageIndex is the package
     * index imageList was built for, -1 before any build.
     */
    private static EmojiPackageInfo.EmojiPackageList packageList = new EmojiPackageInfo.EmojiPackageList();
    private static ArrayList<EmojiPackageInfo.EmojiImageInfo> imageList = new ArrayList<>();
    private static HashMap<String, String> codeUrlMap = new HashMap<>();
    private static int imageIndex = -1;

    /**
     * Replaces the caches with empty instances so loadPackages, buildCodeMap and getImages rebuild
     * from disk after extraction. imageIndex is left alone, but the empty imageList still forces a
     * rebuild.
     */
    static synchronized void reload() {
        packageList = new EmojiPackageInfo.EmojiPackageList();
        codeUrlMap = new HashMap<>();
        imageList = new ArrayList<>();
        unzipAll();
    }

    /**
     * deleteRecursive removes every file under the default folder but leaves its directories. If
     * copying the asset fails, the error is only logged and unzipAll still extracts whatever zips
     * exist.
     */
    public static synchronized void installDefault() {
        AppLogger.debug("emoji_util", "loadDefault");
        deleteRecursive(new File(EMOJI_DIR + File.separator + "default"));
        AssetManager assets = IfengNewsApp.getInstance().getAssets();
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = assets.open("emoji.zip", AssetManager.ACCESS_RANDOM);
            // getEmojiDir creates the root first so the output file can be opened.
            out = new FileOutputStream(getEmojiDir().getPath() + File.separator + "default.zip");
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("emoji_util", "fail--copy: "+e.toString());
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        unzipAll();
    }

    /**
     * Returns the root directory, creating it and any parents when it does not exist.
     */
    public static File getEmojiDir() {
        File file = new File(EMOJI_DIR);
        if (file.exists() && file.isDirectory()) {
        } else {
            file.mkdirs();
        }
        return file;
    }

    /**
     * A null or empty name yields "", which decodeBitmap treats as a missing file. Example:
     * "smile.png" becomes <root>/online/image/smile.png while the online images exist.
     */
    public static String getImagePath(String name) {
        if(TextUtils.isEmpty(name)) {
            return "";
        }
        return resolveDir() + File.separator + imageDir + File.separator +  name;
    }

    public static String getPathByCode(String code) {
        if(TextUtils.isEmpty(code)) {
            return "";
        }
        HashMap<String, String> map = buildCodeMap();
        // A code absent from the map gives map.get null, and so an empty path.
        return getImagePath(map.get(code));
    }

    /**
     * Built only while the map is empty; later package changes are seen only after reload clears
     * it. When several packages share a code, the later package's url overwrites the earlier one.
     */
    private static synchronized HashMap<String, String> buildCodeMap() {
        if(codeUrlMap == null || codeUrlMap.isEmpty()) {
            codeUrlMap = new HashMap<>();
            // loadPackages is called each time round, but after the first call it returns the
            // cached list.
            for(int i=0; i< loadPackages().size(); i++) {
                ArrayList<EmojiPackageInfo.EmojiImageInfo> list =  loadPackages().get(i).getList();
                if(list != null && list.size() > 0) {
                    for(EmojiPackageInfo.EmojiImageInfo item : list) {
                        codeUrlMap.put(item.getCode(), item.getUrl());
                    }
                }
            }
        }
        return codeUrlMap;
    }

    /**
     * Returns null when the file is absent or decoding throws; an empty path fails the exists
     * check.
     */
    public static Bitmap decodeBitmap(String path){
        Bitmap bitmap = null;
        try {
            if(new File(path).exists()) {
                bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("emoji_util", "getBitmapFromPath_fail");
        }
        return bitmap;
    }

    /**
     * The stored version defaults to -1, so with nothing saved any configured version of 0 or more
     * triggers a download. An equal or lower version does nothing and keeps the files already on
     * disk. A null config installs the bundled package instead.
     */
    public static void checkUpdate(Context context, ConfigurationInfo.CommentBean bean) {
        if (bean != null) {
            int configZipVersion = IntParser.parseInt(bean.getCommentStaticZipVersion());
            int localVersion = getSavedVersion(context);
            if (configZipVersion > localVersion) {
                downloadZip(context, bean.getCommentExpStaticZip(),configZipVersion);
            }
        } else {// 无法获取配置
            installDefault();
        }
    }



    /**
     * Runs asynchronously: the callbacks run on an OkHttp thread, and a url that
     * URLUtil.isNetworkUrl rejects falls back to the bundled package at once.
     */
    private static void downloadZip(final Context context,  String url, final int version){
        AppLogger.debug("emoji_util", "downLoadEmoji. url: "+url);
        if(!URLUtil.isNetworkUrl(url)) {
            installDefault();
            return;
        }
        OkHttpClient client = HttpClientHolder.getInstance().getClient();
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLogger.error("emoji_util", "downLoadEmoji onFailure");
                installDefault();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                AppLogger.debug("emoji_util", "downLoadEmoji. onResponse");
                InputStream is = null;
                FileOutputStream fos = null;
                byte[] buf = new byte[2048];
                int len;
                try {
                    if (!response.isSuccessful()) {
                        // Non-success HTTP codes go to the catch block and so to installDefault.
                        throw new IOException("unexpected code " + response.code());
                    }
                    is = response.body().byteStream();
                    File file = new File(EMOJI_DIR, "online.zip");
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    // The version is saved only after the whole body is written, so a failed
                    // download is retried on the next checkUpdate.
                    saveVersion(context,version);//只有更新成功之后才更新表情包版本
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.error("emoji_util", "onResponse----fail: "+e.toString() );
                    // After this fallback, reload below still runs, so extraction happens a second
                    // time.
                    installDefault();
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs after both success and failure, clearing the caches and re-extracting every
                // zip, including the new online.zip.
                reload();
            }
        });
    }

    /**
     * Extracts every .zip in the root in listFiles order: online.zip into online, default.zip into
     * default. It then calls loadPackages, which reparses only if the list is empty. After
     * installDefault, a list that is already filled is kept.
     */
    private static void unzipAll(){
        String defaultPath = EMOJI_DIR + File.separator + "default";
        String zipPath = EMOJI_DIR + File.separator + "online";
        File zipDirectory = getEmojiDir();
        File[] children = zipDirectory.listFiles();
        if (children != null && children.length > 0) {
            String path = "";
            for (File child : children) {
                AppLogger.debug("emoji_util", "child path :" + child.getAbsolutePath());
                if ("zip".equals(getExtension(child))) {
                    if (child.getName().contains("online.zip")) {
                        path = zipPath;
                    }
                    if (child.getName().contains("default.zip")) {
                        path = defaultPath;
                    }
                    try {
                        ZipUtil.unzip(child.getPath(), path);
                    } catch (IOException e) {
                        e.printStackTrace();
                        AppLogger.error("emoji_util", "unzip-fail");
                    }
                }
            }
        }

        loadPackages();
    }

    /**
     * Returns the first child whose name contains the substring, in listFiles order, or null when
     * the path is not a readable directory or nothing matches.
     */
    private static File findFile(String path, String name) {
        File[] children = new File(path).listFiles();
        if (children == null) {
            return null;
        }
        for (File file : children) {
            if (file.getName().contains(name)) {
                return file;
            }
        }
        return null;
    }

    /**
     * Reads the first file whose name contains "config" in the folder chosen by resolveDir, as
     * UTF-8, and parses it. A missing or empty file, or a parse failure, leaves an empty list, so
     * the next call tries again.
     */
    public static synchronized ArrayList<EmojiPackageInfo> loadPackages() {
        if(packageList == null || packageList.size() == 0) {
            packageList = new EmojiPackageInfo.EmojiPackageList();
            File file = findFile(resolveDir(), "config");
            if (file != null && file.length() > 0) {
                String content = "";
                FileInputStream in = null;
                try {
                    in = new FileInputStream(file);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] bys = new byte[1024];
                    int len;
                    while ((len = in.read(bys)) != -1) {
                        bos.write(bys, 0, len);
                    }
                    content = bos.toString("UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.error("emoji_util", "getEmojiPackageInfo_fail");
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if(!TextUtils.isEmpty(content)) {
                    try {
                        packageList = NBSGsonInstrumentation.fromJson(new Gson(), content, EmojiPackageInfo.EmojiPackageList.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Keeps the cache non-null even when parsing yields null.
                        if(packageList == null) {
                            packageList = new EmojiPackageInfo.EmojiPackageList();
                        }
                    }
                }
            }
        }
        return packageList;
    }


    /**
     * Rebuilds imageList only when it is empty or was built for another index, keeping non-null
     * entries marked to show. An index past the end returns a fresh empty list that is not cached.
     * This method relies on packageList already being loaded.
     */
    public static synchronized ArrayList<EmojiPackageInfo.EmojiImageInfo> getImages(int currentIndex) {
        if(packageList == null || packageList.size() <= currentIndex) {
            return new ArrayList<>();
        }
        if(imageList == null || imageList.size() == 0 || imageIndex != currentIndex) {
            imageList = new ArrayList<>();
            imageIndex = currentIndex;
            ArrayList<EmojiPackageInfo.EmojiImageInfo> list = packageList.get(currentIndex).getList();
            if(list != null && list.size() > 0) {
                for(int i=0; i< list.size(); i++) {
                    EmojiPackageInfo.EmojiImageInfo info = list.get(i);
                    if(info == null || !info.isShow()) {
                        continue;
                    }
                    imageList.add(info);
                }
            }
        }
        return imageList;
    }

    /**
     * Returns the text after the last dot, e.g. "online.zip" gives "zip"; a name with no dot is
     * returned whole.
     */
    private static String getExtension(File f) {
        String name = f.getName();
        return name.substring(name.lastIndexOf(".") + 1);
    }

    private static int getSavedVersion(Context context) {
        return AppSettings.getInt3(context, "emoji_config_version", -1);
    }

    private static void saveVersion(Context context, int version) {
        AppSettings.putInt(context, "emoji_config_version", version);
    }

    /**
     * Deletes every file beneath the given path; directories themselves are never deleted.
     */
    private static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null)
            return;
        if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete();
            return;
        }
        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            if (files == null || files.length == 0)
                return;
            else {
                for (File child : files)
                    deleteRecursive(child);
            }
        }
    }

    /**
     * Online is chosen when online/image lists at least one entry; otherwise default is returned
     * even if that folder does not exist.
     */
    public static String resolveDir() {
        File dir;
        dir = new File(EMOJI_DIR + File.separator + "online", imageDir);

        if (dir.list() != null && dir.list().length != 0) {
            currentDir = EMOJI_DIR + File.separator + "online";
        } else {
            currentDir = EMOJI_DIR + File.separator + "default";
        }

        AppLogger.debug("emoji_util", "emoji path:" + currentDir);
        return currentDir;
    }

    /**
     * Entry point that runs the version check with the application instance as context.
     */
    public static void initEmoji(ConfigurationInfo.CommentBean bean){
        AppLogger.debug("emoji_util", "initEmoji. downLoadEmojiOnline");
        checkUpdate(IfengNewsApp.getInstance(), bean);
    }

}
