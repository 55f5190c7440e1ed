package unnamed;

public class ChannelItemClickHelper {

    /** A tapped row of a list opens its item, as the channel lists open theirs. */
    public static void openRowItem(android.content.Context context, Object item, android.widget.TextView title, com.tortemex.news2.bean.Channel channel, android.view.View view) {
        handleClick(context, item, title, channel, view);
    }

    public static void handleClick(android.content.Context context, Object item, android.widget.TextView title, com.tortemex.news2.bean.Channel channel, android.view.View view) {
        com.tortemex.news2.channel.util.ChannelItemRenderUtil.bindItem(context, item, title, channel, view, null);
    }

    public static void handleItemClick(com.tortemex.news2.activity.MySubscriptionNewActivity activity, Object item, android.widget.TextView title, com.tortemex.news2.bean.Channel channel, android.view.View view) {
        handleClick(activity, item, title, channel, view);
    }

    /** The picture about to be loaded into the view gets the day or night tint, as the lists' pictures do. */
    public static void prepareImage(com.tortemex.news2.activity.AudioDetailActivity activity, android.widget.ImageView imageView) {
        ChannelItemRenderUtil.applyNightTint(activity, imageView);
    }

    public static void resetImage(android.widget.ImageView imageView) {
        ViewUtils.prepareImageView(imageView);
    }
}
