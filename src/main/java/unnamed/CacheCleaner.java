/*
 * Deletes cached files, counts or sizes cache directories, and keeps an in-memory set of collected
 * document ids. clearAllCaches wipes two storage directories and several config caches on the
 * calling thread. deleteFiles first counts every file to set a progress bar's maximum, then
 * deletes, handing each subdirectory to a shared thread pool. File counting accumulates in the
 * static fileCount, so deleteFiles resets it before each top-level directory. The collected-id
 * methods all read and write the one static set.
 */
package unnamed;

import android.widget.ProgressBar;

import com.tortemex.news2.IfengNewsApp;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 清除缓存
 */
public class CacheCleaner {

    /** The ids of the documents the user collected during this run. */
    public static final java.util.Set<String> collectedIds = new java.util.HashSet<>();

    /**
     * The pool size is twice the processor count, so a four-core device gets eight deletion
     * threads.
     */
    private static final int THREAD_COUNT = Runtime.getRuntime().availableProcessors() * 2;

    /** 清除缓存用的线程 */
    private static ExecutorService executor = Executors.newFixedThreadPool(THREAD_COUNT);
    /** 计算文件数量用的临时变量 */
    private static int fileCount = 0;

    /**
     * 清除缓存，同步方法，不要在主线程调用
     */
    public static void clearAllCaches() {
        File[] files = new File[] { StoragePaths.getIfengDir(), StoragePaths.getCacheRootDir() };

        for (File dir : files) {
            FileUtils.deleteRecursively(dir.getAbsolutePath());
        }
        // After the directories, the web cache and both config caches are cleared, and the two md5
        // settings are overwritten rather than removed.
        WebCacheUtil.clearCache(IfengNewsApp.getInstance());
        ConfigCache.clear();
        CowConfigCache.Companion.clearConfigCache();
        AppSettings.putString(IfengNewsApp.getInstance(), "cow_resource_md5", "");
        AppSettings.putString(IfengNewsApp.getInstance(), "cow_config_md5", "");
    }


    public static void deleteFiles(final ProgressBar progressBar, File... dirs) {

        // A null bar throws at once, before any counting or deletion, so the helpers' own null
        // checks never fire through this method.
        if(progressBar == null) {
            throw new RuntimeException("Progressbar should not be null!");
        }

        progressBar.setProgress(0);
        int count = 0;

        for(File file : dirs) {
            // countFiles adds to the static fileCount and returns its running total, so resetting
            // it here makes each return the count for one directory. Example: directories holding
            // 3 and 2 files give 3, then 2, and a maximum of 5.
            fileCount = 0;
            count += countFiles(file);
        }
        progressBar.setMax(count);
        for(File file : dirs) {
            deleteRecursively(progressBar, file);
        }
    }

    private static void deleteRecursively(final ProgressBar progressBar, final File cur) {

        // Null, missing or plain-file arguments are skipped without touching the bar, and a null
        // listFiles result (an I/O error) also ends the call.
        if(cur != null && cur.exists() && cur.isDirectory()) {
            File[] files = cur.listFiles();
            if(files == null) {
                return;
            }
            // A directory found empty is deleted at once; otherwise it is deleted once its contents are gone.
            if(files.length == 0) {
                cur.delete();
                return;
            }

            for(final File file : files) {
                if(file.isDirectory()) {

                    // Each subdirectory is deleted on the pool, so this method returns before
                    // nested files are gone and the bar keeps advancing from pool threads.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            deleteTree(progressBar, file);
                            cur.delete();
                        }
                    });
                } else {

                    // Direct child files are deleted on the calling thread, and each one counts as
                    // one progress step, matching the one file countFiles counted for it.
                    file.delete();
                    if(null != progressBar) {
                        progressBar.incrementProgressBy(1);
                    }
                }
            }
            cur.delete();
        }
    }

    /**
     * Runs on a pool thread: it deletes files depth-first, one progress step each, then removes
     * the emptied directory itself.
     */
    private static void deleteTree(final ProgressBar progressBar, final File dir) {
        File[] files = dir.listFiles();
        if(files != null) {
            for(File file : files) {
                if(file.isDirectory()) {
                    deleteTree(progressBar, file);
                } else {
                    file.delete();
                    if(null != progressBar) {
                        progressBar.incrementProgressBy(1);
                    }
                }
            }
        }
        dir.delete();
    }

    /**
     * Returns the running total in fileCount, not a count for dir alone, unless the caller zeroed
     * fileCount first; a null, missing or non-directory argument returns 0 without touching it.
     */
    public static int countFiles(File dir) {
        if(dir != null && dir.exists() && dir.isDirectory()) {
            File[] files  = dir.listFiles();
            if(files == null) {
                return fileCount;
            }
            for(File file: files) {
                if(file != null) {
                    if(file.isDirectory()) {
                        // The recursive return value is ignored because the nested call adds
                        // straight into fileCount.
                        countFiles(file);
                    } else {
                        fileCount++;
                    }
                }
            }
            return fileCount;
        } else {
            return 0;
        }
    }

    /**
     * Sums FileSizeUtils.getSize over the existing directories given. Plain files and nulls are
     * skipped, and a directory whose size lookup throws adds nothing, so the total can come out
     * lower than the real size.
     */
    public static long calculateSize(File... files) {
        long size = 0;
        if (files == null) {
            return size;
        }
        for (File dir : files) {
            if (dir == null || !dir.exists() || !dir.isDirectory()) {
                continue;
            }
            try {
                size += FileSizeUtils.getSize(dir);
            } catch (Exception e){

            }
        }
        return size;
    }

    /** The callers that keep collectedIds through an instance. */
    public static final CacheCleaner instance = new CacheCleaner();

    /**
     * These instance methods share the static set, so every instance sees the same ids, and adding
     * a duplicate leaves the set unchanged.
     */
    public void addCollectedId(String docId) {
        collectedIds.add(docId);
    }

    public void removeCollectedId(String docId) {
        collectedIds.remove(docId);
    }

    public boolean isCollected(String docId) {
        return collectedIds.contains(docId);
    }
}
