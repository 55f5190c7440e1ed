/*
 * Gives BeanLoadTask a second name: each constructor hands its arguments unchanged to the
 * BeanLoadTask constructor of the same shape. HttpParserCallback casts the task it is told of back
 * to this type, so tasks reported to one must be built through this class.
 */
package unnamed;

/**
 * An HTTP request for a bean under the name its callers use: a {@link BeanLoadTask}.
 */
public class HttpRequest<P, Q, T> extends BeanLoadTask<P, Q, T> {

    public HttpRequest(P param, BeanLoadListener<T> listener, Class<?> resultClass, int flag) {
        super(param, listener, resultClass, flag);
    }

    public HttpRequest(P param, BeanLoadListener<T> listener, Class<?> resultClass, ResponseParser<T> parser, int flag) {
        super(param, listener, resultClass, parser, flag);
    }

    public HttpRequest(P param, BeanLoadListener<T> listener, Class<?> resultClass, ResponseParser<T> parser, int flag, boolean extraFlag) {
        super(param, listener, resultClass, parser, flag, extraFlag);
    }

    /**
     * In every overload, a boolean before flag is forceRefresh and a boolean after flag is
     * extraFlag.
     */
    public HttpRequest(P param, BeanLoadListener<T> listener, Class<?> resultClass, ResponseParser<T> parser, boolean forceRefresh, int flag) {
        super(param, listener, resultClass, parser, forceRefresh, flag);
    }

    public HttpRequest(P param, BeanLoadListener<T> listener, Class<?> resultClass, ResponseParser<T> parser, boolean forceRefresh, int flag, boolean extraFlag) {
        super(param, listener, resultClass, parser, forceRefresh, flag, extraFlag);
    }
}
