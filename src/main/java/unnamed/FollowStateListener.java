package unnamed;

/**
 * Lets a caller enable or disable the one-key follow button.
 */
public interface FollowStateListener {
    /**
     * @param enabled - 一键关注按钮是否可以点击，true 为可以点击，false 为不可以点击
     */
    void setFollowEnabled(boolean enabled);
}
