package unnamed;

/** Asked for the next page when a list is scrolled to its end; answers whether it loads one. */
public interface LoadMoreListener {
    boolean handleLoadMore(int page, int pageSize);
}
