package unnamed;

public class BeanLoadTask<P, Q, T> {

    // ---- generated members
    public static Object CACHE_FIRST;

    public static Object defaultPriority;

    private com.tortemex.news2.bean.TokenCheckBean bean;

    public com.tortemex.news2.bean.TokenCheckBean getBean() {
        return bean;
    }

    private Object extraParam;

    public Object getExtraParam() {
        return extraParam;
    }

    private Object param;

    public Object getParam() {
        return param;
    }

    private Object requestParam;

    public Object getRequestParam() {
        return requestParam;
    }

    private Object requestUrl;

    public Object getRequestUrl() {
        return requestUrl;
    }

    private com.tortemex.news2.listen_audio.data.AudioAlbumBean result;

    public com.tortemex.news2.listen_audio.data.AudioAlbumBean getResult() {
        return result;
    }

    private String type;

    public String getType() {
        return type;
    }

    private String url;

    public String getUrl() {
        return url;
    }

    private Object cacheWrite;

    public Object isCacheWrite() {
        return cacheWrite;
    }

    public void isFromCache() {
        
    }

    private boolean cache;

    public void setCache(boolean arg0) {
        this.cache = arg0;
    }

    private boolean cacheEnabled;

    public void setCacheEnabled(boolean arg0) {
        this.cacheEnabled = arg0;
    }

    private boolean cacheable;

    public void setCacheable(boolean arg0) {
        this.cacheable = arg0;
    }

    private Object data;

    public void setData(Object arg0) {
        this.data = arg0;
    }

    private int flags;

    public void setFlags(int arg0) {
        this.flags = arg0;
    }

    private boolean forceLoad;

    public void setForceLoad(boolean arg0) {
        this.forceLoad = arg0;
    }

    private boolean forceRefresh;

    public void setForceRefresh(boolean arg0) {
        this.forceRefresh = arg0;
    }

    private java.util.Map params;

    public unnamed.BeanLoadTask setParams(java.util.Map arg0) {
        this.params = arg0; return null;
    }

    private boolean post;

    public void setPost(boolean arg0) {
        this.post = arg0;
    }

    private boolean postRequest;

    public void setPostRequest(boolean arg0) {
        this.postRequest = arg0;
    }

    private boolean refresh;

    public void setRefresh(boolean arg0) {
        this.refresh = arg0;
    }

    private boolean requestFlag;

    public void setRequestFlag(boolean arg0) {
        this.requestFlag = arg0;
    }

    public void setResult(Object arg0) {
        this.result = arg0;
    }

    private Object resultStr;

    public void setResultStr(Object arg0) {
        this.resultStr = arg0;
    }

    private boolean shouldCache;

    public void setShouldCache(boolean arg0) {
        this.shouldCache = arg0;
    }

    private boolean useCache;

    public void setUseCache(boolean arg0) {
        this.useCache = arg0;
    }
}
