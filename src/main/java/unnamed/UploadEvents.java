package unnamed;

import java.io.File;
import java.util.List;

/**
 * Progress of preparing picked pictures for upload: started, one file done, all done with the
 * files to send, or failed.
 */
public interface UploadEvents {

    void onStart();

    void onFileUploaded(File file);

    void onSuccess(List<File> files);

    void onError(Throwable error);
}
