package unnamed;

public interface ItemModel {

    /** The view type a list adapter shows this item with. */
    int getAdapterType();
}
