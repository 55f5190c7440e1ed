package unnamed;

/**
 * The older screens' BeanLoadListener: told of a BeanLoadTask's outcome on the main thread,
 * postExecut first, then loadComplete or loadFail.
 */
public interface NetDataListener<T> extends BeanLoadListener<T> {
}
