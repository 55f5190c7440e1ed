/*
 * Downloads every asset file of one splash ad into its own folder under a base directory, and
 * records the ad id in the store only when all files end up present. The constructor checks the
 * info list and creates the folder. run() then walks the list, keeps files already on disk,
 * fetches the rest through downloadFile() into a ".itmp" file that is renamed on success, and
 * unzips entries flagged for it. The info list passed in is emptied as it is processed, and the
 * read buffer is borrowed from the shared pool and returned to it.
 */
package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.bean.download.DownloadAdInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AdDownloadTask implements Runnable {

    private String adId, targetDir, baseDir;
    private OkHttpClient httpClient;
    private List<DownloadAdInfo> adInfos;
    private BufferPool bufferPool;
    private SplashAdDao listener;

    /**
     * If the list is null, or any entry is null or lacks a URL or file name, the constructor
     * returns before any field is set, so targetDir stays null and run() exits at once.
     */
    public AdDownloadTask(List<DownloadAdInfo> adInfos, String baseDir, String adId, BufferPool bufferPool,
                          SplashAdDao listener) {
        if (adInfos == null) {
            return;
        }
        for (int i = 0; i < adInfos.size(); i++) {
            DownloadAdInfo info = adInfos.get(i);
            if (info == null || TextUtils.isEmpty(info.getDownloadUrl()) || TextUtils.isEmpty(info.getFileName())) {
                return;
            }
        }
        this.adId = adId;
        this.baseDir = baseDir;
        this.adInfos = adInfos;
        this.httpClient = DownloadTaskManager.getInstance().getOkHttpClient();
        this.bufferPool = bufferPool;
        this.listener = listener;
        createTargetDir();
    }

    /**
     * Creates baseDir and baseDir/adId with single-level mkdir, so the parent of baseDir must
     * already exist. targetDir stays null when either name is empty or the resolved folder falls
     * outside the base.
     */
    private void createTargetDir() {
        if (TextUtils.isEmpty(baseDir) || TextUtils.isEmpty(adId)) {
            return;
        }

        File baseFile = new File(baseDir);
        if (!baseFile.exists()) {
            baseFile.mkdir();
        }

        File targetDirFile = new File(baseFile.getAbsolutePath(), adId);
        if (!isInsideDir(baseFile, targetDirFile)) {
            return;
        }
        if (!targetDirFile.exists()) {
            targetDirFile.mkdir();
        }
        this.targetDir = targetDirFile.getAbsolutePath();
    }

    /**
     * Compares canonical paths after adding a trailing separator to the parent, so "/a/bc" is not
     * taken as inside "/a/b". The child path must also be strictly longer, so the parent itself
     * does not count; an IOException while resolving counts as outside.
     */
    private static boolean isInsideDir(File parent, File child) {
        try {
            String parentPath = parent.getCanonicalPath();
            String childPath = child.getCanonicalPath();
            String prefix = parentPath.endsWith(File.separator) ? parentPath : parentPath + File.separator;
            return childPath.startsWith(prefix) && childPath.length() > prefix.length();
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(targetDir) || adInfos == null || adInfos.isEmpty()) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) return;

        //所有文件都下载成功才判为下载成功，adInfos 会在遍历中被移除，因此先记录数量
        int totalFileCount = adInfos.size();
        int downloadedFileCount = 0;
        try {
            Iterator<DownloadAdInfo> iterator = adInfos.iterator();
            while (iterator.hasNext()) {
                DownloadAdInfo adInfo = iterator.next();
                String localFileName = adInfo.getFileName();
                if (TextUtils.isEmpty(localFileName)) {
                    return;
                }
                // A file name that resolves outside targetDir, such as one containing "..", ends
                // the whole run without recording the ad.
                File downloadFile = new File(targetDir, localFileName);
                if (!isInsideDir(new File(targetDir), downloadFile)) {
                    return;
                }
                boolean downloadFlag;
                //文件存在步进并继续
                if (downloadFile.exists() && downloadFile.length() > 0) {
                    downloadFlag = true;
                } else {

                    // A leftover temp file from an earlier attempt is removed before the fresh
                    // download writes to that path.
                    final String tempFile = targetDir + File.separator + localFileName + ".itmp";
                    new File(tempFile).delete();

                    downloadFlag = downloadFile(tempFile, adInfo.getDownloadUrl(), localFileName);
                }
                // A failed file is still removed from the list but is not counted. With three
                // files and one failure, 2 != 3, so the ad id is not stored.
                if (downloadFlag) {
                    //步进
                    if (adInfo.isNeedUnzip()) {
                        ZipUtil.unzip(targetDir + File.separator + localFileName, targetDir);
                    }
                    downloadedFileCount++;
                }
                iterator.remove();
            }

            //添加adId
            if (totalFileCount == downloadedFileCount) {
                listener.insertAdId(adId);
                AppLogger.verbose("splash ad", " download success,adId:" + adId);
            }
        } catch (Exception e) {
            // An exception, including an IOException from downloadFile() or a failure while
            // unzipping, stops the loop, leaves unprocessed entries in the list and leaves the ad
            // id unrecorded.
            e.printStackTrace();
            AppLogger.verbose("splash ad", " download fail,adId:" + adId + " , error : " + e.getMessage());
        }
    }

    /**
     * Returns true only when all of these hold: the response is 200 or 206 with a body, the bytes
     * are fully written to tempFile, the length matches the body's declared length when that is
     * known, and the rename onto the final name succeeds. Every other path returns false.
     */
    private boolean downloadFile(String tempFile, String downloadUrl, String localFileName) throws IOException {
        Request request;
        Response response = null;
        InputStream input = null;
        ResponseBody responseBody = null;
        FileOutputStream output = null;
        byte[] buffer = null;
        try {
            request = new Request.Builder().url(downloadUrl).header("Connection", "close").build();
            response = httpClient.newCall(request).execute();
            responseBody = response.body();
            if (responseBody != null && (response.code() == 206 || response.code() == 200)) {
                long contentLength;//文件内容长度
                long totalSize = 0;//总的下载大小，用来计算文件下载完整

                input = responseBody.byteStream();
                if (bufferPool != null) {
                    buffer = bufferPool.obtain(2048);
                } else {
                    buffer = new byte[2048];
                }

                final File partFile = new File(tempFile);
                output = new FileOutputStream(partFile);

                int readSize;

                // Before each write, the temp file must still exist and hold exactly the bytes
                // written so far; otherwise the download is abandoned and false is returned.
                while ((readSize = input.read(buffer)) != -1) {
                    if (!partFile.exists() || totalSize != partFile.length()) {
                        return false;
                    }
                    totalSize += readSize;
                    output.write(buffer, 0, readSize);
                }

                // For a declared length of 5000, a body that ends after 4096 bytes is left in the
                // temp file and reported as a failure.
                contentLength = responseBody.contentLength();
                //contentLength < 0 表示长度未知，不校验长度
                if (totalSize == contentLength || contentLength < 0) {
                    File localFile = new File(targetDir, localFileName);
                    if (localFile.exists()) {
                        localFile.delete();
                    }
                    if (partFile.renameTo(localFile)) {
                        return true;
                    }
                }
            }
        } finally {
            // The streams and the response are closed on every path, and the buffer goes back to
            // the pool only if it came from one.
            FileUtils.closeQuietly(output);
            FileUtils.closeQuietly(input);
            FileUtils.closeQuietly(responseBody);
            FileUtils.closeQuietly(response);
            if (buffer != null && bufferPool != null) {
                bufferPool.recycle(buffer);
            }
        }
        return false;
    }
}
