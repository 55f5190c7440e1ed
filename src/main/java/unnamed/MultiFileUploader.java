/*
 * Builds one transfer bean per path up front, then submits one upload task per bean to a shared
 * executor and merges their per-file callbacks into a single outcome. Completions are counted
 * under the instance lock. The reported flag, guarded by the same lock, lets the callback hear
 * onUploadFinished or onUploadError at most once, whichever comes first. A null or empty path
 * array finishes at once with the empty list.
 */
package unnamed;

import com.tortemex.news2.bean.TransmissionFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads a batch of files, one UploadTask each on UploadExecutor's pool, and tells the callback
 * once when all are done or at the first error.
 */
public class MultiFileUploader {

    private final List<TransmissionFileBean> files = new ArrayList<>();
    private final UploadCallback callback;
    /**
     * Files reported done so far; reaching files.size() leads to finish.
     */
    private int doneCount;
    private boolean reported;

    public MultiFileUploader(String[] paths, UploadCallback callback) {
        this.callback = callback;
        if (paths != null) {
            for (String path : paths) {
                TransmissionFileBean bean = new TransmissionFileBean();
                bean.setFile(new File(path));
                files.add(bean);
            }
        }
    }

    public void startAll() {
        if (files.isEmpty()) {
            finish();
            return;
        }
        for (TransmissionFileBean bean : files) {
            UploadExecutor.getInstance().getExecutor().execute(new UploadTask(bean, new FileUploadListener() {
                @Override
                public void onFileDone() {
                    synchronized (MultiFileUploader.this) {
                        doneCount++;
                        // Counted and compared inside the lock, so only the call that brings the
                        // count to the total goes on to finish. With 3 files, the third onFileDone
                        // sees 3 and the first two return early.
                        if (doneCount < files.size()) {
                            return;
                        }
                    }
                    finish();
                }

                @Override
                public void onFileError(int code, String message) {
                    synchronized (MultiFileUploader.this) {
                        if (reported) {
                            return;
                        }
                        reported = true;
                    }
                    if (callback != null) {
                        callback.onUploadError(code, message);
                    }
                }
            }));
        }
    }

    private void finish() {
        synchronized (this) {
            if (reported) {
                return;
            }
            reported = true;
        }
        if (callback != null) {
            callback.onUploadFinished(files);
        }
    }

    /** What one file's UploadTask reports back. */
    public interface FileUploadListener {

        void onFileDone();

        void onFileError(int code, String message);
    }
}
