package unnamed;

/**
 * A list screen that loads its pages on demand: asked for page type (the start) with num rows;
 * answers whether it already had them. It is the owner its {@link PageManager} asks for pages.
 */
public interface PageDataListener<T> extends PageManager.PageOwner {

    boolean loadPage(int type, int num);

    @Override
    default boolean onLoadPage(int pageNo, int pageSize) {
        return loadPage(pageNo, pageSize);
    }
}
