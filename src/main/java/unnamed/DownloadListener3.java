package unnamed;

/**
 * <pre>
 * Description: 下载状态监听器
 * </pre>
 */
public interface DownloadListener3 {

    /**
     * 下载开始
     * @param id 任务id
     * @param fileName
     */
    void onDownloadStarted(String id, final String fileName);

    /**
     * 下载失败
     *
     * @param id 任务id
     * @param fileName
     */
    void onDownloadFailed(String id, final String url, String fileName);

    /**
     * 下载进度
     *
     * @param id  任务id
     * @param fileName 文件名称
     * @param downloadSize 已完成大小
     * @param length 文件总大小
     * @param percent 百分比
     */
    void onDownloadProgress(String id, final String url, final String fileName, long downloadSize, long length, int percent);

    /**
     * 下载速度回调
     * @param id  任务id
     * @param fileName 文件名称
     * @param downloadSize 已完成大小
     * @param length 文件总大小
     * @param percent 百分比
     */
    void onDownloadSpeedUpdate(String id, final String url, final String fileName, long downloadSize,
                               long length, int percent, long speed);

    /**
     * DownloadTaskManager holds listeners by soft reference. An instance kept nowhere else may be
     * collected and stop getting callbacks.
     */
    void onDownloadComplete(String id, final String url,final String fileName, String filePath, long totalSize);

    /**
     * 暂停
     */
    void onDownloadPaused(String id, final String url,String fileName, long downloadSize, long length, int percent);


}
