package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.Extension;

/**
 * Opens a row's link under the name the forum rows use: it is {@link LinkRouter}.
 */
public class LinkDispatcher {

    public static boolean dispatch(Context context, Extension extension, int flag, Channel channel, Bundle extra) {
        return LinkRouter.openExtensionInChannelWithBundle(context, extension, flag, channel, extra);
    }
}
