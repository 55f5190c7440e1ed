package unnamed;

/**
 * A list load under the name its callers use: a {@link BeanLoadTask}.
 */
public class CustomListRequest<P, Q, T> extends BeanLoadTask<P, Q, T> {

    public CustomListRequest(P param, BeanLoadListener<T> listener, Class<?> resultClass, int flag) {
        super(param, listener, resultClass, flag);
    }

    public CustomListRequest(P param, BeanLoadListener<T> listener, Class<?> resultClass, ResponseParser<T> parser, int flag) {
        super(param, listener, resultClass, parser, flag);
    }

    public CustomListRequest(P param, BeanLoadListener<T> listener, Class<?> resultClass, ResponseParser<T> parser, int flag, boolean extraFlag) {
        super(param, listener, resultClass, parser, flag, extraFlag);
    }

    public CustomListRequest(P param, BeanLoadListener<T> listener, Class<?> resultClass, ResponseParser<T> parser, boolean forceRefresh, int flag) {
        super(param, listener, resultClass, parser, forceRefresh, flag);
    }

    public CustomListRequest(P param, BeanLoadListener<T> listener, Class<?> resultClass, ResponseParser<T> parser, boolean forceRefresh, int flag, boolean extraFlag) {
        super(param, listener, resultClass, parser, forceRefresh, flag, extraFlag);
    }
}
