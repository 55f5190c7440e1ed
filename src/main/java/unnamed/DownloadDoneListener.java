package unnamed;

import android.content.Context;

/** The end of an upgrade download: whether the file arrived. */
public interface DownloadDoneListener {

    void onDone(boolean result, Context context);
}
