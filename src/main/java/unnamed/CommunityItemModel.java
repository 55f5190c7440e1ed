package unnamed;

/**
 * A row of the community list adapter: the item model under the name the forum beans use; it
 * tells the adapter its row type.
 */
public interface CommunityItemModel extends ItemModel {

    int getAdapterType();
}
