/*
 * Preloads short video files into a cache folder and tracks them. preload walks the list after the
 * playing index, skips ads and items whose filesize is empty or above 10000, and queues up to the
 * requested count of new tasks into a DownloadQueue started with ShortDownloadListener. Queued
 * tasks go into pendingTasks; the listener records completed ones in taskMap under their
 * normalized URL and drops completed, canceled or errored ones from pendingTasks. trimCache bounds
 * the cache folder to ten entries and does nothing until a preload has set cacheDir.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.short_video.okdownload.core.cause.EndCause;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShortDownloadManager {
    /**
     * <video_mp4_url,video_mp4_url_task>
     */
    private Map<String,ShortDownloadTask> taskMap = new HashMap<>();
    /**
     * Set on the first preload to a "short" folder under the app's cache directory; null until
     * then.
     */
    private File cacheDir;

    /**
     * Preload Queue
     */
    private DownloadQueue downloadQueue;
    /**
     * pending task
     */
    private List<ShortDownloadTask> pendingTasks = new ArrayList<>();

    public static ShortDownloadManager getInstance() {
        return InstanceHolder.instance;
    }

    public ShortDownloadManager() {
    }

    /**
     * Recreates the map if it was set to null, so callers receive a non-null map.
     */
    public Map<String, ShortDownloadTask> getTaskMap() {
        if(taskMap == null){
            taskMap = new HashMap<>();
        }
        return taskMap;
    }

    public String normalizeUrl(String url){

        String mp4Url = TextUtils.isEmpty(url) ? "" : url;
        if(url != null && url.contains(".m3u8")){
            mp4Url = url.substring(0,url.lastIndexOf("/"));
            mp4Url = mp4Url + ".mp4";
        }

        if(url != null && url.contains(".mp4")){
            mp4Url = url.substring(0,url.lastIndexOf("."));
            mp4Url = mp4Url + ".mp4";
        }
        return mp4Url;
    }

    /**
     * Takes the text after the last "/"; with no "/" lastIndexOf gives -1, so the whole string is
     * returned.
     */
    private String fileNameOf(String mp4Url){
        return mp4Url.substring(mp4Url.lastIndexOf("/")+1);
    }

    /**
     * 预加载列表
     *
     * @param index             当前播放position
     * @param list              video list
     * @param preloadTaskNumber 要预先加载的个数
     */
    public void preload(int index, final List<ChannelItemBean> list, int preloadTaskNumber) {
        Log.d("ShortDownloadManager","index position "+index +"\t list size :" + list.size());
        DownloadQueue.Settings builder = new DownloadQueue.Settings();
        if (cacheDir == null) {
            cacheDir = new File(getCacheDir(IfengNewsApp.getInstance()), "short");
        }
        builder.setParentPath(cacheDir.getAbsolutePath());
        DownloadQueue.Builder queueBuilder = builder.commit();
        // Starts one past the current index, so the playing item is never queued here.
        for (int i = index + 1; i < list.size(); i++) {
            ChannelItemBean itemBean = list.get(i);
            if (itemBean == null || itemBean.isAd()) {
                continue;
            }
            // filesize <= 10000
            if(TextUtils.isEmpty(itemBean.getPhvideo().getFilesize())
                  || Integer.parseInt(itemBean.getPhvideo().getFilesize()) > 10000){
                // An empty filesize is skipped here, but a non-numeric one makes Integer.parseInt
                // above throw NumberFormatException out of preload.
                continue;
            }
            String mp4Url = normalizeUrl(itemBean.getLink().getMp4());
            String filename = fileNameOf(mp4Url);
            // taskMap only gains entries for completed downloads, so this skips URLs already
            // fetched.
            if (!taskMap.containsKey(mp4Url)) {
                ShortDownloadTask task = new ShortDownloadTask.Builder(mp4Url, cacheDir).setFilename(filename).setPassIfAlreadyCompleted(true).build();
                task.setTag(itemBean.getTitle());
                queueBuilder.add(task);
                // The budget drops only when a task is added: a count of 2 stops after two new
                // tasks, and a count of 0 or less still adds the first eligible task, since --0
                // gives -1 before the break.
                if (--preloadTaskNumber <= 0) {
                    break;
                }
            }
        }
        // Each call replaces downloadQueue, so cancelAll afterwards stops only the queue built by
        // the latest preload.
        downloadQueue = queueBuilder.build();
        downloadQueue.start(new ShortDownloadListener());
        // Tasks are recorded as pending after the queue starts; the listener removes them again
        // when they end.
        pendingTasks.addAll(Arrays.asList(downloadQueue.getTasks()));
    }

    /**
     * Prefers external cache storage and falls back to internal cache when the external one is
     * null.
     */
    public File getCacheDir(@NonNull Context context) {
        File rootDir = context.getExternalCacheDir();
        if (rootDir == null) {
            return context.getCacheDir();
        }
        return rootDir;
    }

    /**
     * 修剪缓存，只保留10个文件
     */
    public void trimCache() {
        if (cacheDir == null || !cacheDir.isDirectory()) {
            return;
        }
        // Counts every entry, directories included.
        int length = cacheDir.list().length;
        if (length <= 10) {
            return;
        }
        File[] files = cacheDir.listFiles();
        int cacheSize = 0;
        // Deletes in listFiles order, which is not sorted by age; with 13 entries three are
        // deleted, because the loop stops once length minus the deleted count reaches 10. The
        // counter grows even when a delete fails.
        for (File file : files) {
            if (file.exists()) {
                file.delete();
            }
            cacheSize++;
            if ((length - cacheSize) <= 10) {
                break;
            }
        }

    }

    public void remove(String url) {
        // Returns early for an empty URL or when nothing is pending, which covers any call before
        // the first preload.
        if (TextUtils.isEmpty(url) || pendingTasks == null || pendingTasks.size() == 0) {
            return;
        }
        // A task is rebuilt from the raw URL, cache dir and file name and matched with
        // ShortDownloadTask.equals. The URL is not normalized here.
        String filename = fileNameOf(url);
        ShortDownloadTask task
                = new ShortDownloadTask.Builder(url, cacheDir).setFilename(filename).build();
        Iterator<ShortDownloadTask> iterator = pendingTasks.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(task)) {
                task.cancel();
                iterator.remove();
            }
        }
    }

    /**
     * 取消下载
     */
    public void cancelAll() {
        // Does nothing before the first preload.
        if (downloadQueue != null) {
            downloadQueue.stop();
        }
    }


    /**
     * Only task start and task end are handled; the connect, progress and block callbacks are left
     * empty.
     */
    class ShortDownloadListener extends DownloadSpeedListener {

        private ShortDownloadListener() {
        }

        @Override
        public void onTaskStart(@NonNull ShortDownloadTask task) {
            Log.d("ShortDownloadManager"," task Start " + task.getFilename());
        }

        @Override
        public void onConnectStart(@NonNull ShortDownloadTask task,
                                   int blockIndex,
                                   @NonNull Map<String, List<String>> requestHeaderFields) {

        }

        @Override
        public void onConnectEnd(@NonNull ShortDownloadTask task, int blockIndex, int responseCode,
                                 @NonNull Map<String, List<String>> responseHeaderFields) {

        }

        @Override
        public void onInfoReady(ShortDownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint,
                                @NonNull SpeedListenerAssist.SpeedModel model) {

        }

        @Override
        public void onProgress(ShortDownloadTask task, long currentOffset) {

        }

        @Override
        public void onProgressBlock(ShortDownloadTask task, int blockIndex, long currentBlockOffset) {

        }

        @Override
        public void onBlockEnd(ShortDownloadTask task, int blockIndex, BlockInfo info) {

        }

        @Override
        public void onTaskEnd(ShortDownloadTask task, EndCause cause, @Nullable Exception realCause, @NonNull
                SpeedListenerAssist.SpeedModel model) {
            Log.d("ShortDownloadManager"," task End " + task.getFilename() + "\t " + cause + "\t exception " + realCause);
            if(cause == EndCause.COMPLETED){
                // task.getUrl() is the normalized URL the task was built with, matching the key
                // preload checks with containsKey.
                taskMap.put(task.getUrl(),task);
            }

            // Any other end cause leaves the task in pendingTasks.
            if(cause == EndCause.COMPLETED || cause == EndCause.CANCELED || cause == EndCause.ERROR){
                Iterator<ShortDownloadTask> iterator = pendingTasks.iterator();
                while (iterator.hasNext()){
                    if(iterator.next().equals(task)){
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * The holder class is loaded on the first getInstance call, which creates the shared instance
     * at that point.
     */
    static class InstanceHolder {
        private static final ShortDownloadManager instance = new ShortDownloadManager();

    }

}
