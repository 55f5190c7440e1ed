package unnamed;

/**
 * Receives load outcomes and animation events from FrescoDataSubscriber.
 */
public interface ImageLoadCallback2 {

    void onLoadFailed();

    void onEmpty();

    /**
     * 动画开始运行。
     */
    void onAnimationStart2();

    /**
     * 动画运行结束。
     */
    void onAnimationStop();

    /**
     * gif 每播放一珍
     * @param animation
     * @param frameNumber 当前第几帧
     */
    void onAnimationFrame(AdEntity animation, int frameNumber);
}
