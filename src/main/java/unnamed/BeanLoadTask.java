/*
 * Loads one bean by url, reading and writing a cache file on the way, and parses the text into the
 * result. BeanLoader hands the task to its pool, or runs it on the caller's thread, and run() does
 * the cache and network work there. run() always posts deliver() to the main thread, which tells
 * the listener unless the task was canceled. The volatile outcome fields are written by run() and
 * read by deliver(). The setters return the task so calls can be chained, and they only count if
 * made before the task is started.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaltavia.loader.Request;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * One load of a bean: the url (param), the listener told of the outcome, the parser that turns the
 * text into the bean, and the cache rules. {@link BeanLoader} runs it on its pool; the outcome is
 * handed to the listener on the main thread.
 */
public class BeanLoadTask<P, Q, T> extends Request<T> implements Runnable, Comparable<BeanLoadTask<?, ?, ?>> {

    /** Cache mode: answer from the cache when it holds the url, else from the network. */
    public static final int CACHE_FIRST = 1;
    /** Cache mode: ask the network, fall back to the cache when it fails. */
    public static final int NETWORK_FIRST = 0;
    /** Where the result came from ({@link #getSource()}): the cache, or the network. */
    public static final int SOURCE_CACHE = 512;
    public static final int SOURCE_NETWORK = 513;

    /**
     * Read only in the constructor, so changing it affects tasks built afterwards, not ones that
     * already exist.
     */
    public static Request.Priority defaultPriority = Request.Priority.NORMAL;

    /**
     * Bound to the main looper, so deliver() reaches listeners on the main thread even when run()
     * ran on a pool thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected P param;
    protected BeanLoadListener<T> listener;
    protected Class<?> resultClass;
    protected ResponseParser<T> parser;
    protected boolean forceRefresh;
    /**
     * A value of 256 makes run() read the cache first, as CACHE_FIRST does; BeanRequest also
     * reports this value as its load type.
     */
    protected int flag;
    protected boolean extraFlag;
    protected int cacheMode = NETWORK_FIRST;
    /**
     * When false, an answer fetched from the network is not written to the cache file, but an
     * existing cached copy can still be read.
     */
    protected boolean shouldCache = true;
    /**
     * When true, the fetch is given a form map: the params, or an empty map when none are set.
     */
    protected boolean post;
    protected Map<String, String> params;
    protected Object extraParam;
    protected Object userRecordParams;
    /**
     * When set, this names the cache file instead of the url, so different urls can share one
     * cached copy.
     */
    protected String cacheKey;
    protected String type;
    /** Whether the url gets the app's common parameters added before it is loaded. */
    protected boolean addCommonParams;
    /** A silent load does not log its failure. */
    protected boolean silentLoad;
    /** An async load runs on the loader's threads (the default); else on the caller's thread. */
    protected boolean async = true;

    /**
     * These four fields are volatile because run() writes them on a loader thread and deliver()
     * reads them on the main thread.
     */
    protected volatile T result;
    protected volatile String resultStr;
    protected volatile boolean fromCache;
    protected volatile Exception error;
    /**
     * Set by BeanLoader.startLoading; while it is null, cacheFile() falls back to the shared
     * BeanLoader.
     */
    protected BeanLoader loader;

    public BeanLoadTask(P param, BeanLoadListener<T> listener, Class<?> resultClass, int flag) {
        this(param, listener, resultClass, null, false, flag, false);
    }

    public BeanLoadTask(P param, BeanLoadListener<T> listener, Class<?> resultClass, ResponseParser<T> parser, int flag) {
        this(param, listener, resultClass, parser, false, flag, false);
    }

    public BeanLoadTask(P param, BeanLoadListener<T> listener, Class<?> resultClass, ResponseParser<T> parser, int flag, boolean extraFlag) {
        this(param, listener, resultClass, parser, false, flag, extraFlag);
    }

    public BeanLoadTask(P param, BeanLoadListener<T> listener, Class<?> resultClass, ResponseParser<T> parser, boolean forceRefresh, int flag) {
        this(param, listener, resultClass, parser, forceRefresh, flag, false);
    }

    /**
     * Every other constructor ends up here; the priority starts as the current defaultPriority.
     */
    public BeanLoadTask(P param, BeanLoadListener<T> listener, Class<?> resultClass, ResponseParser<T> parser, boolean forceRefresh, int flag, boolean extraFlag) {
        this.param = param;
        this.listener = listener;
        this.resultClass = resultClass;
        this.parser = parser;
        this.forceRefresh = forceRefresh;
        this.flag = flag;
        this.extraFlag = extraFlag;
        this.priority = defaultPriority;
    }

    /** A fresh copy of another task, to run it again. */
    public BeanLoadTask(BeanLoadTask<P, Q, T> other) {
        // Copies the request settings but not the outcome, canceled state, async, type, extraParam
        // or userRecordParams. The copy therefore starts async with no result. The params and
        // headers maps are shared with the original, not copied.
        this(other.param, other.listener, other.resultClass, other.parser, other.forceRefresh, other.flag, other.extraFlag);
        this.cacheMode = other.cacheMode;
        this.shouldCache = other.shouldCache;
        this.addCommonParams = other.addCommonParams;
        this.post = other.post;
        this.params = other.params;
        this.priority = other.priority;
        this.tag = other.tag;
        this.cacheKey = other.cacheKey;
        this.headers = other.headers;
        this.silentLoad = other.silentLoad;
    }

    // ---- what the caller asked for

    public P getParam() {
        return param;
    }

    public P getRequestParam() {
        return param;
    }

    public String getUrl() {
        if (param == null) {
            return null;
        }
        // With addCommonParams the url is passed through UrlBuilder.build; otherwise it is
        // String.valueOf(param) as it stands.
        return addCommonParams ? UrlBuilder.build(String.valueOf(param)) : String.valueOf(param);
    }

    public BeanLoadTask<P, Q, T> setAsync(boolean async) {
        this.async = async;
        return this;
    }

    public BeanLoadTask<P, Q, T> setSilentLoad(boolean silentLoad) {
        this.silentLoad = silentLoad;
        return this;
    }

    public BeanLoadTask<P, Q, T> setAddCommonParams(boolean addCommonParams) {
        this.addCommonParams = addCommonParams;
        return this;
    }

    public String getRequestUrl() {
        return getUrl();
    }

    /** The listener told of the result instead of the one given to the constructor. */
    public BeanLoadTask<P, Q, T> setListener(BeanLoadListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public BeanLoadListener<T> getListener() {
        return listener;
    }

    public int getFlag() {
        return flag;
    }

    public String getType() {
        return type;
    }

    public Object getExtraParam() {
        return extraParam;
    }

    public BeanLoadTask<P, Q, T> setExtraParam(Object extraParam) {
        this.extraParam = extraParam;
        return this;
    }

    @Override
    public BeanLoadTask<P, Q, T> setTag(Object tag) {
        super.setTag(tag);
        return this;
    }

    public BeanLoadTask<P, Q, T> setPriority(Request.Priority priority) {
        this.priority = priority;
        return this;
    }

    public BeanLoadTask<P, Q, T> withPriority(Request.Priority priority) {
        return setPriority(priority);
    }

    public BeanLoadTask<P, Q, T> setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public BeanLoadTask<P, Q, T> setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    public BeanLoadTask<P, Q, T> setCache(boolean cache) {
        return setShouldCache(cache);
    }

    public BeanLoadTask<P, Q, T> setCacheable(boolean cacheable) {
        return setShouldCache(cacheable);
    }

    public BeanLoadTask<P, Q, T> setCacheEnabled(boolean enabled) {
        return setShouldCache(enabled);
    }

    public BeanLoadTask<P, Q, T> setUseCache(boolean useCache) {
        // true selects CACHE_FIRST and false selects NETWORK_FIRST; shouldCache is left unchanged.
        this.cacheMode = useCache ? CACHE_FIRST : NETWORK_FIRST;
        return this;
    }

    public boolean isCacheWrite() {
        return shouldCache;
    }

    public BeanLoadTask<P, Q, T> setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public BeanLoadTask<P, Q, T> setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
        return this;
    }

    public BeanLoadTask<P, Q, T> setForceLoad(boolean forceLoad) {
        return setForceRefresh(forceLoad);
    }

    public BeanLoadTask<P, Q, T> setRefresh(boolean refresh) {
        return setForceRefresh(refresh);
    }

    public BeanLoadTask<P, Q, T> setFlags(int flag) {
        this.flag = flag;
        return this;
    }

    public BeanLoadTask<P, Q, T> setRequestFlag(boolean flag) {
        this.extraFlag = flag;
        return this;
    }

    public BeanLoadTask<P, Q, T> setUserRecordParams(Object userRecordParams) {
        this.userRecordParams = userRecordParams;
        return this;
    }

    public Object getUserRecordParams() {
        return userRecordParams;
    }

    public BeanLoadTask<P, Q, T> setPost(boolean post) {
        this.post = post;
        return this;
    }

    public BeanLoadTask<P, Q, T> setPostRequest(boolean post) {
        return setPost(post);
    }

    /** Form fields; a task with fields is sent as a POST. */
    public BeanLoadTask<P, Q, T> setParams(Map<String, String> params) {
        this.params = params;
        // A null map leaves post as it was, so clearing the params does not turn a POST back into
        // a GET.
        if (params != null) {
            post = true;
        }
        return this;
    }

    public BeanLoadTask<P, Q, T> setPostParams(Map<String, String> params) {
        return setParams(params);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public boolean isPost() {
        return post;
    }

    // ---- the outcome

    public T getResult() {
        return result;
    }

    public T getData() {
        return result;
    }

    public T getBean() {
        return result;
    }

    @SuppressWarnings("unchecked")
    public void setResult(Object result) {
        // The cast is unchecked, so a value of the wrong type only fails when a caller later uses
        // it as T.
        this.result = (T) result;
    }

    public void setData(Object data) {
        setResult(data);
    }

    public String getResultStr() {
        return resultStr;
    }

    public void setResultStr(Object resultStr) {
        this.resultStr = resultStr == null ? null : String.valueOf(resultStr);
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public int getSource() {
        return fromCache ? SOURCE_CACHE : SOURCE_NETWORK;
    }

    /** For a result handed in by the caller instead of loaded. */
    public BeanLoadTask<P, Q, T> setSource(int source) {
        // Any value other than SOURCE_CACHE, not only SOURCE_NETWORK, marks the result as coming
        // from the network.
        this.fromCache = source == SOURCE_CACHE;
        return this;
    }

    public Exception getError() {
        return error;
    }

    /** Why the load failed: 0 when it did not, 256 when the network failed, 257 when the answer was unusable. */
    public int getErrorType() {
        if (error == null) {
            return 0;
        }
        // A failed fetch throws IOException and gives 256; the ParseException run() makes for a
        // null result gives 257, as does any other exception.
        return error instanceof IOException ? 256 : 257;
    }

    protected Map<String, String> headers;

    /** Extra request headers sent with the load; none unless set. */
    public Map<String, String> getHeaders() {
        // When no headers are set, each call returns a new empty map, so anything put into it is
        // lost. run() sends the headers field itself, which may be null.
        return headers != null ? headers : new HashMap<>();
    }

    public BeanLoadTask<P, Q, T> setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    // ---- running

    @Override
    public void run() {
        // A task canceled before it starts does nothing and posts nothing. One canceled while
        // running still posts, and deliver() then drops the outcome.
        if (canceled) {
            return;
        }
        String url = getUrl();
        try {
            String text = null;
            // This is null when the url is null or the loader has no primary cache directory; in
            // that case the cache is neither read nor written.
            File cacheFile = cacheFile(url);
            // A load of type 256 is the screen's cached load: it reads the cache first too.
            if ((cacheMode == CACHE_FIRST || flag == 256) && !forceRefresh && cacheFile != null && cacheFile.exists()) {
                text = IoUtils.readText(cacheFile);
                // fromCache is set only when the read actually produced text; otherwise the code
                // falls through to the network.
                fromCache = text != null;
            }
            if (text == null) {
                try {
                    text = HttpClientHolder.getInstance().fetch(url, post ? (params == null ? new HashMap<>() : params) : null, headers);
                    // The cache is written only after a successful fetch, so a failed fetch never
                    // overwrites a good cached copy.
                    if (shouldCache && cacheFile != null) {
                        IoUtils.writeText(cacheFile, text);
                    }
                } catch (IOException e) {
                    // When the network fails, any cached copy is used whatever the cache mode.
                    // Only when there is no copy does the IOException reach the outer catch.
                    if (cacheFile == null || !cacheFile.exists()) {
                        throw e;
                    }
                    text = IoUtils.readText(cacheFile);
                    fromCache = true;
                }
            }
            resultStr = text;
            result = parse(text);
            // A parse that yields null is turned into a failure, so the listener gets loadFail
            // instead of loadComplete with a null result.
            if (result == null) {
                error = new ParseException("empty result for " + url, 0);
            }
        } catch (Exception e) {
            error = e;
            if (!silentLoad) {
                LogUtil.e("BeanLoadTask", "load failed " + url + ": " + e);
            }
        }
        // The outcome is posted even when the task ran synchronously on the main thread, so
        // listeners are always called later, never from inside run().
        MAIN.post(this::deliver);
    }

    @SuppressWarnings("unchecked")
    protected T parse(String text) throws Exception {
        // A custom parser takes precedence. Without one, a null or String result class returns the
        // raw text, even when it is empty.
        if (parser != null) {
            return parser.parse(text);
        }
        if (resultClass == null || resultClass == String.class) {
            return (T) text;
        }
        // For example, with a bean class and an empty answer this returns null, which run() then
        // turns into a ParseException.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        return (T) new Gson().fromJson(text, resultClass);
    }

    protected void deliver() {
        if (canceled || listener == null) {
            return;
        }
        // postExecut checks a loaded result (it may set it to null); a failed load goes straight to loadFail
        if (error == null && result != null) {
            listener.postExecut(this);
        }
        // The condition is checked again because postExecut may have cleared the result; in that
        // case the listener gets loadFail.
        if (error == null && result != null) {
            listener.loadComplete(this);
        } else {
            listener.loadFail(this);
        }
    }

    private File cacheFile(String url) {
        if (url == null) {
            return null;
        }
        // The loader that started the task is used, so tasks on different loaders use their own
        // cache directories.
        BeanLoader l = loader != null ? loader : BeanLoader.getInstance();
        return l.getCache().fileFor(cacheKey != null ? cacheKey : url);
    }

    @Override
    public int compareTo(BeanLoadTask<?, ?, ?> o) {
        // The larger priority ordinal sorts first. Tasks with equal priority run in the order
        // startLoading numbered them.
        int c = o.priority.ordinal() - priority.ordinal();
        return c != 0 ? c : Long.compare(sequence, o.sequence);
    }
}
