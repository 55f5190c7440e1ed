/*
 * Callback invoked when a video's required downloaded files are on disk.
 */
package unnamed;

public interface ResourceReadyCallback {

    /**
     * 资源准备就绪回调
     */
    void onReady();

}
