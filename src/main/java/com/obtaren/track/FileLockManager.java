package com.obtaren.track;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 文件锁管理
 */
public class FileLockManager {

    private Map<String, FileLockEntry> lockMap = new HashMap<>();

    private FileLockManager() {
    }

    public static FileLockManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 创建文件
     *
     * @param context
     * @param filename
     * @return
     */
    public boolean createFile(Context context, String filename, long offsetValue) {
        try {
            final Context ctx = ContextHolder.getContext();
            if (ctx == null) {
                return false;
            }
            File lockFile = new File(ctx.getFilesDir(), filename);

            File fileDirs = new File(lockFile.getParent());
            if (!fileDirs.exists()) {
                fileDirs.mkdirs();
            }
            if (!lockFile.exists()) {
                if (lockFile.createNewFile()) {
                    lockFile.setExecutable(true);
                    lockFile.setWritable(true);
                    lockFile.setReadable(true);
                    lockFile.setLastModified(System.currentTimeMillis() - (offsetValue + 1000L));
                }
            }
            return lockFile.exists();
        } catch (Throwable t) {
        }
        return false;
    }

    // 获取文件修改时间
    private long getLastModified(Context context, String filename) {
        try {
            Context ctx = ContextHolder.getContext();
            if (ctx != null) {
                File lockFile = new File(ctx.getFilesDir(), filename);
                if (!lockFile.exists()) {
                    createFile(ctx, filename, 0L);
                }
                return lockFile.lastModified();
            }
        } catch (Throwable t) {
        }
        return -1;
    }

    //设置文件最后修改时间
    public synchronized boolean setLastModified(Context context, String filename, long value) {
        try {
            Context ctx = ContextHolder.initAndGet(context);
            if (ctx != null) {
                File file = new File(ctx.getFilesDir(), filename);

                if (!file.exists()) {
                    file.createNewFile();
                    file.setExecutable(true);
                    file.setWritable(true);
                    file.setReadable(true);
                }
                file.setLastModified(value);
            }
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * 尝试锁定文件
     *
     * @param offset 间隔
     **/
    public synchronized boolean tryLockFile(Context context, String lockFileName, long offset, long current) {
        try {
            Context initCtx = ContextHolder.initAndGet(context);
            if (initCtx == null) {
                return false;
            }
            if (Math.abs(getLastModified(initCtx, lockFileName) - current) > offset) {

                File file = new File(initCtx.getFilesDir(), lockFileName);
                if (!file.exists()) {
                    file.createNewFile();
                }
                if (lockMap.containsKey(lockFileName)) {
                    return true;
                } else {
                    RandomAccessFile randomAccessFile = new RandomAccessFile(file, StringLookup.get("ED8="));
                    FileChannel fileChannel = randomAccessFile.getChannel();

                    FileLock fileLock = fileChannel.tryLock();
                    if (fileLock != null) {
                        FileLockEntry lockEntry = new FileLockEntry(fileLock, randomAccessFile, fileChannel);
                        lockMap.put(lockFileName, lockEntry);
                        return true;
                    }
                    // 未获得锁时释放文件句柄
                    randomAccessFile.close();

                }
            }
            return false;
        } catch (Throwable t) {
            return false;
        }

    }

    static class SingletonHolder {
        private static FileLockManager instance = new FileLockManager();
    }

    class FileLockEntry {
        private FileLock lock = null;
        private RandomAccessFile file = null;
        private FileChannel channel = null;

        public FileLockEntry(FileLock lock, RandomAccessFile file, FileChannel channel) {
            this.lock = lock;
            this.file = file;
            this.channel = channel;

        }

    }
}
