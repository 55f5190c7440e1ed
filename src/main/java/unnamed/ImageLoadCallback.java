package unnamed;

/**
 * 图片加载回调
 */
public interface ImageLoadCallback {

    /**
     * 加载成功
     *
     * @param cacheFilePath 图片缓存地址
     */
    void onSuccess(String cacheFilePath);

    /**
     * 加载失败
     */
    void onFailure();
}
