/*
 * Callback contract for an operation that reports start, success, failure, updates and messages.
 */
package unnamed;

public interface ResultCallback {
    void onStart();

    void onSuccess(Object result);

    /**
     * 失败回调
     *
     * @param errorMessage 异常描述信息
     */
    void onFailure(String errorMessage);

    void onUpdate(Object value);

    void onMessage(String message);
}
