/*
 * Carries everything one list-item binding works with (context, item view, adapter position,
 * holder, item data and channel) as public mutable fields, plus the position as a string.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.module_list.data.ItemData;

public class ChannelItemContext<T extends BaseChannelViewHolder, Data extends ItemData> {
    public View view;
    public int position;
    public String positionStr;
    public T holder;

    public Data data;

    public Context context;
    public Channel channel;

    public ChannelItemContext(Context context,
                              View view,
                              int position,
                              T holder,
                              Data data,
                              Channel channel) {
        this.context = context;
        this.view = view;
        this.position = position;
        this.holder = holder;
        this.data = data;
        this.channel = channel;

        // positionStr has no initializer, so it is still null here and always becomes the decimal
        // text of position; for example, position 3 gives "3".
        if (TextUtils.isEmpty(positionStr)) {
            positionStr = String.valueOf(position);
        }
    }
}
