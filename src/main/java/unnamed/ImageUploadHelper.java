/*
 * Passes the paths to UploadExecutor as an array and turns its callback into one result for the
 * caller: either the first uploaded file's url, or an error code and message.
 */
package unnamed;

import android.content.Context;

import com.tortemex.news2.bean.TransmissionFileBean;

import java.util.List;

/**
 * Uploads the user's pictures (a new avatar) through the file uploader and hands back the address
 * the upload server gave the first one.
 */
public class ImageUploadHelper {

    public interface ImageUploadListener {
        void onSuccess(String url);

        void onError(int code, String message);
    }

    private ImageUploadHelper() {
    }

    /**
     * paths must not be null, since it is turned into an array at once; a null listener lets the
     * upload run with no report.
     */
    public static void uploadImages(Context context, List<String> paths, final ImageUploadListener listener) {
        UploadExecutor.getInstance().upload(paths.toArray(new String[0]), new UploadCallback() {
            @Override
            public void onUploadFinished(List<TransmissionFileBean> fileList) {
                if (listener == null) {
                    return;
                }
                // An empty or null list, or a first entry without a url, is reported as code -1
                // with a null message.
                if (fileList == null || fileList.isEmpty() || fileList.get(0).getUrl() == null) {
                    listener.onError(-1, null);
                } else {
                    listener.onSuccess(fileList.get(0).getUrl());
                }
            }

            @Override
            public void onUploadError(int type, String msg) {
                if (listener != null) {
                    listener.onError(type, msg);
                }
            }
        });
    }
}
