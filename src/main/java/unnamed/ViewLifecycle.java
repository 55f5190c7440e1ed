/*
 * Three callbacks a view receives when shown, hidden or refreshed.
 */
package unnamed;

public interface ViewLifecycle {
    /**
     * 视图显示时
     */
    void onShow();

    /**
     * 视图隐藏时
     */
    void onHide();

    /**
     * 视图刷新时
     */
    void onRefresh();
}
