/*
 * Contract for a share source: it holds ShareInfo2 data, reports a title and an enabled state, and
 * manages ShareCallback listeners.
 */
package unnamed;

public interface ShareHost {

    //得到标题
    public String getTitle();

    //设置分享数据
    void setContent(ShareInfo2 shareInfo2);

    //设置callback
    void setCallback(ShareCallback callback);

    void registerCallback(ShareCallback callback, boolean replaceOld);

    Boolean isEnabled();

    void removeCallback(ShareCallback callback);

    ShareInfo2 getContent2();


    void addCallback(ShareCallback callback);

    ShareCallback getCallback();
}
