/*
 * Receives queue-level events: once when a DownloadQueue starts, and once per task as it ends,
 * with its EndCause, an optional exception and the count of tasks still remaining.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.short_video.okdownload.core.cause.EndCause;

public interface DownloadSetListener {

    void onQueueStart(@NonNull DownloadQueue queueSet);

    void onQueueTaskEnd(@NonNull DownloadQueue queueSet, @NonNull DownloadTask task,
                @NonNull EndCause cause, @Nullable Exception realCause,
                int remainCount);
}
