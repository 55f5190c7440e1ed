/*
 * Three ways to open an item's detail screen; the last two also take the source channel id,
 * clicked position and an optional containing item.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;

public interface ChannelItemActions {
    void openDetail(Context context, Channel channel, @Nullable ChannelItemBean elemItem);

    void openDetailAt(Context context, String channelIdPassedOn, int positionClicked, Channel channel, @Nullable ChannelItemBean channelListUnit, ChannelItemBean elemItem);

    void openDetailWithTag(String channelIdPassedOn, int positionClicked, Channel channel, @Nullable ChannelItemBean channelListUnit, ChannelItemBean elemItem);
}
