package unnamed;

public interface ItemModel {

    // ---- generated members
    /** The view type a list adapter shows this item with. */
    int getAdapterType();

    public static com.tortemex.news2.channel.entity.Extension getLink() {
        return null;
    }

    public static Object getNewsList() {
        return null;
    }

    public static Object getRelation() {
        return null;
    }

    public static CharSequence getStaticId() {
        return null;
    }

    public static void setInsertFullVideoFlag(boolean arg0) {
        
    }
}
