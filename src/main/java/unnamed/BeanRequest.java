/*
 * Gives a BeanLoadTask the type its callers expect, BeanLoadCallback among them, whose default
 * methods cast the task to BeanRequest. It adds no state: each constructor passes its arguments
 * straight to the matching BeanLoadTask constructor.
 */
package unnamed;

/**
 * A bean load under the name its callers use: a {@link BeanLoadTask} whose flag is also
 * read as its load type.
 */
public class BeanRequest<P, Q, T> extends BeanLoadTask<P, Q, T> {

    public BeanRequest(P param, BeanLoadListener<T> listener, Class<?> resultClass, int flag) {
        super(param, listener, resultClass, flag);
    }

    public BeanRequest(P param, BeanLoadListener<T> listener, Class<?> resultClass, ResponseParser<T> parser, int flag) {
        super(param, listener, resultClass, parser, flag);
    }

    public BeanRequest(P param, BeanLoadListener<T> listener, Class<?> resultClass, ResponseParser<T> parser, int flag, boolean extraFlag) {
        super(param, listener, resultClass, parser, flag, extraFlag);
    }

    public BeanRequest(P param, BeanLoadListener<T> listener, Class<?> resultClass, ResponseParser<T> parser, boolean forceRefresh, int flag) {
        super(param, listener, resultClass, parser, forceRefresh, flag);
    }

    public BeanRequest(P param, BeanLoadListener<T> listener, Class<?> resultClass, ResponseParser<T> parser, boolean forceRefresh, int flag, boolean extraFlag) {
        super(param, listener, resultClass, parser, forceRefresh, flag, extraFlag);
    }

    /**
     * The same value as getFlag(); a flag of 256 also makes run() read the cache first.
     */
    public int getLoadType() {
        return flag;
    }

    public int getRequestType() {
        return flag;
    }
}
