/*
 * Declares callbacks for the stages of one download task: task start, a trial connection with its
 * request and response headers, a choice between downloading from the beginning or from a
 * breakpoint, per-block connect and fetch events, and task end. Block callbacks carry a block
 * index annotated as zero or more, so a task split into several blocks reports each block
 * separately.
 */
package unnamed;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.short_video.okdownload.core.cause.EndCause;
import com.tortemex.news2.short_video.okdownload.core.cause.ResumeFailedCause;

import java.util.List;
import java.util.Map;

public interface DownloadListener2 {

    void onTaskStart(@NonNull DownloadTask task);

    void onConnectTrialStart(@NonNull DownloadTask task,
            @NonNull Map<String, List<String>> requestHeaderFields);

    void onConnectTrialEnd(@NonNull DownloadTask task,
            int responseCode,
            @NonNull Map<String, List<String>> responseHeaderFields);

    /**
     * Unlike onDownloadFromBreakpoint, this callback also carries a non-null ResumeFailedCause
     * with the info.
     */
    void onDownloadFromBeginning(@NonNull DownloadTask task, @NonNull BreakpointInfo info,
            @NonNull ResumeFailedCause cause);

    void onDownloadFromBreakpoint(@NonNull DownloadTask task, @NonNull BreakpointInfo info);

    void onConnectStart(@NonNull DownloadTask task,
                        @IntRange(from = 0) int blockIndex,
                        @NonNull Map<String, List<String>> requestHeaderFields);

    void onConnectEnd(@NonNull DownloadTask task,
                      @IntRange(from = 0) int blockIndex,
                      int responseCode,
                      @NonNull Map<String, List<String>> responseHeaderFields);

    void onFetchStart(@NonNull DownloadTask task,
                      @IntRange(from = 0) int blockIndex,
                      @IntRange(from = 0) long contentLength);

    /**
     * Takes a per-call byte count for one block, while onFetchStart and onFetchEnd take a content
     * length.
     */
    void onFetchProgress(@NonNull DownloadTask task,
                             @IntRange(from = 0) int blockIndex,
                             @IntRange(from = 0) long increaseBytes);

    void onFetchEnd(@NonNull DownloadTask task,
                    @IntRange(from = 0) int blockIndex,
                    @IntRange(from = 0) long contentLength);

    /**
     * realCause is nullable, so a task can end with a cause but no exception.
     */
    void onTaskEnd(@NonNull DownloadTask task, @NonNull EndCause cause,
                   @Nullable Exception realCause);

}
