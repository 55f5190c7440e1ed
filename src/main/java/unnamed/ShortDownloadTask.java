/*
 * Downloads one url into parentFile/filename on the thread that calls execute, posting each stage
 * to the listener through one main-looper handler. Bytes stream into a ".tmp" sibling that is
 * renamed to the target only after the whole body is read. Cancel, an HTTP error or an I/O failure
 * deletes the temp file and ends with CANCELED or ERROR. With passIfAlreadyCompleted, a non-empty
 * target ends COMPLETED with no request.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.tortemex.news2.short_video.okdownload.core.cause.EndCause;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * One file fetched from a url into a folder (the short-video preloader's task). Its listener is
 * told on the main thread. Two tasks are equal when they fetch the same url into the same file.
 */
public class ShortDownloadTask {

    /**
     * Posts from one thread to one handler run in the order they were made, so the listener sees
     * start, connect, progress and end in sequence.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final File parentFile;
    private final String filename;
    private final boolean passIfAlreadyCompleted;
    private Object tag;
    /**
     * Volatile, so a cancel from another thread is seen by the read loop, which checks it after
     * each read.
     */
    private volatile boolean canceled;

    private ShortDownloadTask(Builder builder) {
        url = builder.url;
        parentFile = builder.parentFile;
        filename = builder.filename;
        passIfAlreadyCompleted = builder.passIfAlreadyCompleted;
    }

    public String getUrl() {
        return url;
    }

    public String getFilename() {
        return filename;
    }

    /**
     * Builds a new File on each call; equals and hashCode compare this path.
     */
    public File getFile() {
        return new File(parentFile, filename);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void cancel() {
        canceled = true;
    }

    /** Fetches the file on the calling thread; a finished file is written in one rename. */
    void execute(DownloadSpeedListener listener) {
        File target = getFile();
        SpeedListenerAssist.SpeedModel model = new SpeedListenerAssist.SpeedModel();
        post(() -> listener.onTaskStart(this));
        // Only a non-zero length is checked, not the size the server would send.
        if (passIfAlreadyCompleted && target.length() > 0) {
            post(() -> listener.onTaskEnd(this, EndCause.COMPLETED, null, model));
            return;
        }
        // With a temp sibling, a partial download never sits under the target name, which the
        // check above would count as done.
        File temp = new File(parentFile, filename + ".tmp");
        post(() -> listener.onConnectStart(this, 0, Collections.emptyMap()));
        // try-with-resources closes the response on every path, including the early return and
        // thrown exceptions.
        try (Response response = HttpClientHolder.getInstance().get(url)) {
            int code = response.code();
            Map<String, List<String>> headers = response.headers().toMultimap();
            post(() -> listener.onConnectEnd(this, 0, code, headers));
            // A non-success code or a missing body becomes an IOException, so it ends on the same
            // ERROR path as a network failure.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // contentLength is -1 when the server sends no length; it is passed on as the total
            // unchanged.
            long total = response.body().contentLength();
            BreakpointInfo info = new BreakpointInfo(url, target, total);
            post(() -> listener.onInfoReady(this, info, false, model));
            // The folder is made only after a successful response. Its result is not checked; a
            // folder that cannot be made fails when the stream opens, and that ends as ERROR.
            parentFile.mkdirs();
            long offset = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    // The check comes after a read, so once canceled the last buffer read is not
                    // written.
                    if (canceled) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    offset += n;
                    model.bytes = offset;
                    // offset changes on every pass, so its value is copied into a final local for
                    // the lambda; e.g. after three full reads the posted value is 24576.
                    long current = offset;
                    post(() -> {
                        listener.onProgressBlock(this, 0, current);
                        listener.onProgress(this, current);
                    });
                }
            }
            // The partial temp file is removed and the target is left untouched.
            if (canceled) {
                temp.delete();
                post(() -> listener.onTaskEnd(this, EndCause.CANCELED, null, model));
                return;
            }
            // The whole download is reported as a single block 0 of offset bytes.
            BlockInfo block = new BlockInfo(0, offset);
            post(() -> listener.onBlockEnd(this, 0, block));
            // renameTo returns false instead of throwing, so a failure is turned into an
            // IOException to reach the ERROR path.
            if (!temp.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
            post(() -> listener.onTaskEnd(this, EndCause.COMPLETED, null, model));
        } catch (IOException | RuntimeException e) {
            // Also reached before the temp file exists; delete then just returns false.
            temp.delete();
            post(() -> listener.onTaskEnd(this, EndCause.ERROR, e, model));
        }
    }

    private static void post(Runnable callback) {
        MAIN.post(callback);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ShortDownloadTask)) {
            return false;
        }
        ShortDownloadTask other = (ShortDownloadTask) o;
        // Compared by url and full path only, so tasks that differ in tag or
        // passIfAlreadyCompleted are equal.
        return url.equals(other.url) && getFile().equals(other.getFile());
    }

    @Override
    public int hashCode() {
        // Built from the same two values as equals, so equal tasks share a hash.
        return url.hashCode() * 31 + getFile().hashCode();
    }

    public static class Builder {
        private final String url;
        private final File parentFile;
        private String filename;
        private boolean passIfAlreadyCompleted;

        /**
         * The url and folder are given here; the file name is set separately.
         */
        public Builder(String url, File parentFile) {
            this.url = url;
            this.parentFile = parentFile;
        }

        public Builder setFilename(String filename) {
            this.filename = filename;
            return this;
        }

        /** A file already on disk counts as done without fetching it again. */
        public Builder setPassIfAlreadyCompleted(boolean pass) {
            this.passIfAlreadyCompleted = pass;
            return this;
        }

        public ShortDownloadTask build() {
            return new ShortDownloadTask(this);
        }
    }
}
