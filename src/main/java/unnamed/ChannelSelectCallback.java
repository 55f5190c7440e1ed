/*
 * Callbacks for a channel picker being shown or hidden and a channel being picked or deselected.
 */
package unnamed;

import com.tortemex.news2.bean.Channel;

public interface ChannelSelectCallback {
    void onShow();
    void onHide();
    void onChannelPicked(Channel channel);
    void onChannelDeselected(Channel channel);
}
