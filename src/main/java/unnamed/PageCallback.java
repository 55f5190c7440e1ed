/*
 * Generic interface with no methods, typed by T.
 */
package unnamed;

public interface PageCallback<T> {
}
