package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tortemex.news2.activity.VideoDetailNewActivity;
import com.tortemex.news2.bean.Channel;

import java.util.Map;

/**
 * Opens a video's page from a list: the extras the list gathered ("extra.com.ifeng.news2.video.id", title,
 * ...), the channel it was in and the action that tells the page where it was opened from.
 */
public class FormLauncher {

    public static void launch(Context context, Map<String, Object> extras, Channel channel, String action) {
        Intent intent = new Intent(context, VideoDetailNewActivity.class);
        intent.setAction(action);
        intent.putExtras(LinkOpener.toBundle(extras));
        if (channel != null) {
            intent.putExtra("extra.com.ifeng.news2.channel", channel);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
