package unnamed;

/**
 * 回调接口
 */

public interface ProgressCallback {

    /**
     * Callback for a synthesis job: progress, messages, state changes, failure and success.
     */
    void onScale(double scale);

    void onIndex(int scale);
    /**
     * 提示消息
     *
     * @param msg
     */
    void onMessage(String msg);

    /**
     * 合成状态改变
     *
     * @param state
     */
    void onState(int state);

    /**
     * 合成失败
     *
     * @param error
     */
    void onError(String error);
    /**
     * 合成成功
     */
    void onFinish();

}
