package unnamed

/**
 * The bean load under the name some screens use: it is [BeanLoadTask], so their listener methods
 * override BeanLoadListener's.
 */
typealias LoadContext<P, Q, T> = BeanLoadTask<P, Q, T>
