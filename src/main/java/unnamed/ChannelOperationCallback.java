/*
 * Callbacks through which a channel list reports refresh, channel selection, edit-mode changes,
 * and channels being added or removed.
 */
package unnamed;

import com.tortemex.news2.bean.Channel;

public interface ChannelOperationCallback {

    void onRefresh();
    void onChannelSelected(Channel channel);
    void onEditModeChanged(boolean isEditing);
    void onChannelAdded(Channel channel);
    void onChannelRemoved(Channel channel);
}
