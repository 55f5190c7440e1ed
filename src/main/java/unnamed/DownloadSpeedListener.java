/*
 * A callback set for one ShortDownloadTask: a subclass must implement every step, from onTaskStart
 * through connection, per-block progress and block end, to onTaskEnd.
 */
package unnamed;

import com.tortemex.news2.short_video.okdownload.core.cause.EndCause;

import java.util.List;
import java.util.Map;

/** Told on the main thread how a download task goes, from its start to its end. */
public abstract class DownloadSpeedListener {

    public abstract void onTaskStart(ShortDownloadTask task);

    /**
     * blockIndex tells which block of the task a connection or progress call belongs to.
     */
    public abstract void onConnectStart(ShortDownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields);

    public abstract void onConnectEnd(ShortDownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields);

    public abstract void onInfoReady(ShortDownloadTask task, BreakpointInfo info, boolean fromBreakpoint, SpeedListenerAssist.SpeedModel model);

    public abstract void onProgress(ShortDownloadTask task, long currentOffset);

    public abstract void onProgressBlock(ShortDownloadTask task, int blockIndex, long currentBlockOffset);

    public abstract void onBlockEnd(ShortDownloadTask task, int blockIndex, BlockInfo info);

    /**
     * onTaskEnd gets the EndCause and an Exception as realCause, along with the same kind of
     * SpeedModel that onInfoReady receives.
     */
    public abstract void onTaskEnd(ShortDownloadTask task, EndCause cause, Exception realCause, SpeedListenerAssist.SpeedModel model);
}
