/*
 * Passes each jump on to LinkRouter and holds no state of its own, so its methods may be called in
 * any order. The shorter forms fill in defaults before calling the fuller ones, and the boolean
 * forms return LinkRouter's answer unchanged.
 */
package unnamed;

/** Opens a link as {@link LinkRouter} does, under the names the list items and players call. */
public class ChannelJumpUtil {

    /**
     * Every argument reaches openExtensionInChannelForResult as given, including the request code.
     */
    public static boolean jump(android.content.Context context, com.tortemex.news2.channel.entity.Extension link, int flag, com.tortemex.news2.bean.Channel channel, int requestCode) {
        return LinkRouter.openExtensionInChannelForResult(context, link, flag, channel, requestCode);
    }

    /** Opens a link from a list row outside any channel's own list. */
    public static boolean jump(android.content.Context context, com.tortemex.news2.channel.entity.Extension link, com.tortemex.news2.bean.Channel channel) {
        // Flag 0 and request code -1 are filled in. For example, jump(context, link, channel)
        // becomes jump(context, link, 0, channel, -1).
        return jump(context, link, 0, channel, -1);
    }

    public static boolean openLink(android.content.Context context, com.tortemex.news2.channel.entity.Extension link, int flag, com.tortemex.news2.bean.Channel channel, android.os.Bundle extra) {
        return LinkRouter.openExtensionInChannelWithBundle(context, link, flag, channel, extra);
    }

    public static boolean openLinkWithOptions(android.content.Context context, com.tortemex.news2.channel.entity.Extension link, int flag, com.tortemex.news2.bean.Channel channel, int requestCode, android.os.Bundle extra, int animateFlag, int[] animIds) {
        return LinkRouter.startExtension(context, link, flag, channel, requestCode, extra, animateFlag, animIds);
    }
    /**
     * This is openLinkWithOptions with animIds set to null. Both end in LinkRouter.startExtension.
     */
    public static boolean jumpToChannel(android.content.Context context, com.tortemex.news2.channel.entity.Extension link, int flag, com.tortemex.news2.bean.Channel channel, int requestCode, android.os.Bundle extra, int animateFlag) {
        return LinkRouter.startExtension(context, link, flag, channel, requestCode, extra, animateFlag, null);
    }

    /** Opens the main screen on bottom tab tabId (and its channel). */
    public static void jumpToTab(android.content.Context context, String tabId, String channelId, String pushId, com.tortemex.news2.bean.statistics.PageStatisticBean bean, com.tortemex.news2.bean.video.VideoInfo videoInfo) {
        // The page statistic and video info go to openLiveTab as they are, and may be null if the
        // callee allows it.
        LinkRouter.openLiveTab(context, tabId, channelId, pushId, bean, videoInfo);
    }

    public static void jumpToNavTab(android.content.Context context, String tabId, String channelId, String pushId) {
        // Unlike jumpToTab, this passes no page statistic or video info, and it uses
        // openTabWithChannel.
        LinkRouter.openTabWithChannel(context, tabId, channelId, pushId);
    }
}
