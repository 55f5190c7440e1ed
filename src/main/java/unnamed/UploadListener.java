package unnamed;

/**
 * Told when a post of a photo-text live has gone up (the pages are refreshed) and when its upload
 * task is done with.
 */
public interface UploadListener {

    void onUploadSuccess(UploadTask uploader);

    void onUploadFinished(UploadTask uploader);
}
