/*
 * Stand-in for Fresco's BaseDataSubscriber: a data source (rp) calls onNewResult or onFailure,
 * which hand it to e (on new result) or f (on failure) of the subclass.
 */
package unnamed;

public abstract class ro<T> {

    public void onNewResult(rp<T> dataSource) {
        e(dataSource);
    }

    public void onFailure(rp<T> dataSource) {
        f(dataSource);
    }

    protected abstract void e(rp<T> dataSource);

    protected abstract void f(rp<T> dataSource);
}
