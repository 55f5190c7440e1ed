/*
 * A BeanLoadListener under another name; it adds no methods of its own.
 */
package unnamed;

public interface LoadCallback<T> extends BeanLoadListener<T> {
}
