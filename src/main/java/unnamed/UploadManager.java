package unnamed;

/**
 * The picture uploader under the name the note editor uses: it hands out {@link UploadExecutor}.
 */
public class UploadManager {

    public static UploadExecutor instance() {
        return UploadExecutor.getInstance();
    }
}
