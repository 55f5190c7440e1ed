package unnamed;

/**
 * A list screen that loads its pages on demand: asked for page type (the start) with num rows;
 * answers whether it already had them.
 */
public interface PageDataListener<T> {

    boolean loadPage(int type, int num);
}
