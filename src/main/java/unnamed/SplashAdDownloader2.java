/*
 * Downloads splash-ad files over HTTP on a background thread and stores them under a folder for
 * each ad. download checks its inputs and reserves the file name in a shared in-flight set, so the
 * same name is not fetched twice at once. It then hands off to fetchFile, which makes at most two
 * requests, writes the body beside the ad's "ads" folder, checks its length, copies it into that
 * folder and calls the listener. downloadAd uses this path with a listener that unzips the fetched
 * archive in place, and findIndexHtml can then locate a page inside the extracted tree.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@NBSInstrumented
public class SplashAdDownloader2 {
    /**
     * Chosen from external storage writability by the field initializer, so it is set before the
     * constructor body creates it on disk.
     */
    private File cacheRoot = defaultCacheDir();
    /**
     * A concurrent set because download adds on the caller's thread while fetchFile removes on a
     * background thread; a name left here would make later downloads of it be refused.
     */
    private CopyOnWriteArraySet<String> downloadingNames;

    /**
     * Builds cacheRoot/adId/ads and creates missing folders, e.g. adId "42" gives
     * <cacheRoot>/42/ads; returns null only for a null or empty id.
     */
    public File getAdDirectory(String adId) {
        if (TextUtils.isEmpty(adId)) {
            return null;
        }
        File directory = new File(cacheRoot.getPath() + File.separator + adId + File.separator + "ads");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    public SplashAdDownloader2() {
        if (!cacheRoot.exists()) {
            cacheRoot.mkdirs();
        }
        downloadingNames = new CopyOnWriteArraySet<>();
    }

    private File defaultCacheDir() {
        if (DeviceInfoUtils.isExternalStorageWritable()) {
            return StoragePaths.getAdvertDir();
        } else {
            return StoragePaths.getLegacyAdvertDir();
        }
    }

    public void download(String url, String adId, String filename, DownloadListener2 listener) {
        if (TextUtils.isEmpty(url)
                || TextUtils.isEmpty(adId)
                || TextUtils.isEmpty(filename)
                || !NetworkUtil.isNetworkAvailable()
                || getAdDirectory(adId) == null) {
            return;
        }

        // add returns false when the name is already in flight, so a second call with the same
        // filename is dropped even if its url or adId differ.
        if (!downloadingNames.add(filename)) {
            AppLogger.verbose("splash ad", url + "is downloading");
            return;
        }

        AppLogger.verbose("splash ad", "start download file :" + url);

        File adDir = getAdDirectory(adId);
        // The raw download lands in the ad's folder, the parent of "ads", so it is outside the
        // "ads" folder that fetchFile may delete before copying.
        final File finalFile = new File(adDir.getParent(), filename);
        AsyncTask.execute(() -> fetchFile(url, finalFile, filename, adDir, listener, adId));
    }

    private void fetchFile(String url, File finalFile, String filename, File adDir, DownloadListener2 listener, String adId) {
        int attempt = 0;
        // Post-increment checks 0<2 and 1<2 and stops at 2, so at most two requests are made.
        while (attempt++ < 2) {
            OkHttpClient.Builder builder = HttpClientHolder.getInstance().getClient().newBuilder()
                    .readTimeout(30, TimeUnit.SECONDS);
            // NBS 网络监控插桩
            OkHttpClient client = !(builder instanceof OkHttpClient.Builder) ? builder.build()
                    : NBSOkHttp3Instrumentation.builderInit(builder);
            ResponseBody responseBody = null;
            Response response = null;

            try {
                response = client.newCall(new Request.Builder()
                        .url(url)
                        .header("Connection", "close")
                        .build()).execute();
                responseBody = response.body();
                if (responseBody == null || !response.isSuccessful()) {
                    // A failed response moves to the next attempt without freeing the name; the
                    // finally block still closes body and response.
                    continue;
                }
                long contentLength = responseBody.contentLength();
                copyStream(finalFile, responseBody.byteStream());

                // Compares bytes written with the advertised length to catch a truncated transfer
                // before it is copied into place.
                if (finalFile.length() != contentLength) {
                    downloadingNames.remove(filename);
                    AppLogger.verbose("splash ad", "download file fail " + finalFile.getAbsolutePath());
                    continue;
                }

                // PNG files accumulate until the folder holds more than three entries, e.g. four
                // existing files trigger a wipe before the copy; any other type always clears the
                // folder first.
                if (filename.endsWith(".png")) {
                    File[] files = adDir.listFiles();
                    if (files != null && files.length > 3) {
                        FileUtils.deleteDirectory(adDir);
                    }
                } else {
                    FileUtils.deleteDirectory(adDir);
                }

                File targetFile = new File(adDir, filename);
                FileUtil.copyFile(finalFile, targetFile);

                // Freed before the listener runs, so a download of the same name started from the
                // listener is accepted.
                downloadingNames.remove(filename);
                if (listener != null) {
                    listener.onDownloadSuccess(url, adId, filename);
                }
                AppLogger.verbose("splash ad", "download file success " + targetFile.getAbsolutePath());
                return;
            } catch (IOException e) {
                e.printStackTrace();
                downloadingNames.remove(filename);
            } finally {
                FileUtils.closeQuietly(responseBody);
                FileUtils.closeQuietly(response);
            }
        }
        // Reached only when no attempt succeeded; frees the name so a later call can try again.
        downloadingNames.remove(filename);
    }

    public void downloadAd(String url, String adId) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The filename is derived from the url, so repeated calls for one url share one in-flight
        // entry; on success the archive is unzipped into that ad's "ads" folder.
        download(url, adId, ChannelIdGenerator.generateId(url), (u, id, path) -> {
            extractAd(u, id, path);
        });
    }

    private void extractAd(String url, String id, String filename) {
        unzip(filename, id);
    }

    /**
     * Copies in 4 KB chunks, truncating any existing file, and closes both streams even when a
     * read or write throws; the IOException still reaches fetchFile.
     */
    static void copyStream(File result, InputStream source) throws IOException {
        OutputStream sink = null;
        try {
            sink = new FileOutputStream(result);
            byte[] buf = new byte[4096];
            int len = 0;
            while ((len = source.read(buf)) != -1) {
                sink.write(buf, 0, len);
            }
        } finally {
            FileUtils.closeQuietly(sink);
            FileUtils.closeQuietly(source);
        }
    }

    /**
     * Deletes every regular file below the path; directories themselves are left in place.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null)
            return;
        if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete();
        } else if (fileOrDirectory.isDirectory()) {
            File[] list = fileOrDirectory.listFiles();
            if (list == null || list.length == 0) {
                return;
            }
            for (File child : list)
                deleteRecursive(child);
        }
    }

    /**
     * Depth-first search for a file named exactly index.html; returns the first hit in listFiles
     * order, which is not sorted, or null.
     */
    public File findIndexHtml(File adFileOrDirectory) {
        if (adFileOrDirectory == null)
            return null;
        File result = null;
        if (adFileOrDirectory.isFile()) {
            if (adFileOrDirectory.getName().equals("index.html")) {
                return adFileOrDirectory;
            }
        } else if (adFileOrDirectory.isDirectory()) {
            File[] list = adFileOrDirectory.listFiles();
            if (list == null || list.length == 0) {
                return null;
            }
            for (File child : list) {
                result = findIndexHtml(child);
                if (result != null) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The result reflects only whether ZipUtil.unzip threw, since the exists value is overwritten
     * either way. An empty AdvId makes getAdDirectory return null, and the resulting
     * NullPointerException is caught here as false.
     */
    public boolean unzip(String filePath, String AdvId) {
        File file = new File(getAdDirectory(AdvId), filePath);
        boolean success = file.exists();
        try {
            ZipUtil.unzip(file.getAbsolutePath(), getAdDirectory(AdvId).getAbsolutePath());
            success = true;
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Called on the background download thread after the file has been copied into the ad's
     * folder.
     */
    interface DownloadListener2 {
        void onDownloadSuccess(@NonNull String url, @NonNull String adId, @NonNull String filename);
    }
}
