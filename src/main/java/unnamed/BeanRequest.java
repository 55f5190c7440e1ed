package unnamed;

public class BeanRequest<P, Q, T> {

    // ---- generated members
    private com.tortemex.news2.bean.module_list.HeaderBean data;

    public com.tortemex.news2.bean.module_list.HeaderBean getData() {
        return data;
    }

    private Object flag;

    public Object getFlag() {
        return flag;
    }

    private int loadFlag;

    public int getLoadFlag() {
        return loadFlag;
    }

    private int loadType;

    public int getLoadType() {
        return loadType;
    }

    private Object param;

    public Object getParam() {
        return param;
    }

    private Object requestType;

    public Object getRequestType() {
        return requestType;
    }

    private com.tortemex.news2.listen_audio.data.AudioAlbumBean result;

    public com.tortemex.news2.listen_audio.data.AudioAlbumBean getResult() {
        return result;
    }

    private String url;

    public String getUrl() {
        return url;
    }

    private boolean cache;

    public void setCache(boolean arg0) {
        this.cache = arg0;
    }

    private boolean cacheEnabled;

    public void setCacheEnabled(boolean arg0) {
        this.cacheEnabled = arg0;
    }

    private String cacheKey;

    public void setCacheKey(String arg0) {
        this.cacheKey = arg0;
    }

    private boolean cacheable;

    public void setCacheable(boolean arg0) {
        this.cacheable = arg0;
    }

    public void setData(Object arg0) {
        this.data = arg0;
    }

    private boolean forceRefresh;

    public Object setForceRefresh(boolean arg0) {
        this.forceRefresh = arg0; return null;
    }

    public void setLoadFlag(int arg0) {
        this.loadFlag = arg0;
    }

    private java.util.Map params;

    public unnamed.BeanLoadTask setParams(java.util.Map arg0) {
        this.params = arg0; return null;
    }

    private boolean post;

    public void setPost(boolean arg0) {
        this.post = arg0;
    }

    private java.util.Map postParams;

    public void setPostParams(java.util.Map arg0) {
        this.postParams = arg0;
    }

    public void setResult(Object arg0) {
        this.result = arg0;
    }

    private boolean useCache;

    public void setUseCache(boolean arg0) {
        this.useCache = arg0;
    }
}
