package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.short_video.okdownload.core.cause.EndCause;
import com.tortemex.news2.short_video.okdownload.core.cause.ResumeFailedCause;

/**
 * 下载的事件监听器，主要用于回调下载状态。
 */
public interface DownloadEventListener {
    /**
     * 开始下载
     *
     * @param task 下载任务
     */
    void onTaskStart(DownloadTask task);

    /**
     * 下载信息就绪
     *
     * @param task 下载任务
     * @param info 下载信息
     */
    void onInfoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info);

    /**
     * 断点续传失败
     *
     * @param task    下载任务
     * @param info    下载信息
     * @param failedCause 续传失败原因
     */
    void onResumeFailed(@NonNull DownloadTask task, @NonNull BreakpointInfo info,
                              @Nullable ResumeFailedCause failedCause);

    /**
     * 任务执行结束
     *
     * @param task         下载任务
     * @param cause        结束原因
     * @param realCause 异常，可为null
     */
    void onTaskEnd(DownloadTask task, EndCause cause,
                           @Nullable Exception realCause);
}
