package unnamed;

/** Opens a link as {@link LinkRouter#openExtension} does. */
public class ItemRouter {

    public static void open(android.content.Context context, com.tortemex.news2.channel.entity.Extension link) {
        LinkRouter.openExtension(context, link);
    }

    /** True when the link was opened. */
    public static boolean route(android.content.Context context, com.tortemex.news2.channel.entity.Extension link) {
        return LinkRouter.openExtension(context, link);
    }
}
