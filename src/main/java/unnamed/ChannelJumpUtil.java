package unnamed;

/** Opens a link as {@link LinkRouter} does, under the names the list items and players call. */
public class ChannelJumpUtil {

    public static boolean jump(android.content.Context context, com.tortemex.news2.channel.entity.Extension link, int flag, com.tortemex.news2.bean.Channel channel, int requestCode) {
        return LinkRouter.openExtensionInChannelForResult(context, link, flag, channel, requestCode);
    }

    public static boolean openLink(android.content.Context context, com.tortemex.news2.channel.entity.Extension link, int flag, com.tortemex.news2.bean.Channel channel, android.os.Bundle extra) {
        return LinkRouter.openExtensionInChannelWithBundle(context, link, flag, channel, extra);
    }

    public static boolean openLinkWithOptions(android.content.Context context, com.tortemex.news2.channel.entity.Extension link, int flag, com.tortemex.news2.bean.Channel channel, int requestCode, android.os.Bundle extra, int animateFlag, int[] animIds) {
        return LinkRouter.startExtension(context, link, flag, channel, requestCode, extra, animateFlag, animIds);
    }
}
