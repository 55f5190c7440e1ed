package unnamed;

/**
 * setPosition must come before startAnim. Otherwise startAnim reports onAnimEnd at once.
 */
public interface SplashCircleCropAnimControl {
    /**
     * 设置初始位置
     * @param startX 初始 X 轴位置 view 的左上角
     * @param startY 初始 Y 轴位置 view 的左上角
     * @param width 目标 view 宽度
     * @param height 目标 view 高度
     */
    void setPosition(int startX, int startY, float width, float height);

    /**
     * 开始动画
     * @param listener 动画监听
     */
    void startAnim(SplashCircleCropAnimListener listener);

    /**
     * 重置资源
     */
    void reset();
}
