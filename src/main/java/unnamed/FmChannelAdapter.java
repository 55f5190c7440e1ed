package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.FmChannelUnit;

/**
 * The rows of the audio channel page: one a card unit, showing its id and how many programs it
 * holds. The channel is "fm", or the paid channel in pay mode.
 */
public class FmChannelAdapter extends BaseListAdapter<FmChannelUnit> {

    private final Channel channel;
    private final boolean payType;

    public FmChannelAdapter(Context context, Channel channel, boolean payType) {
        super(context);
        this.channel = channel;
        this.payType = payType;
    }

    @Override
    protected int getLayoutId(int position) {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    protected void bindView(int position, View convertView) {
        FmChannelUnit unit = (FmChannelUnit) getItem(position);
        int count = unit.getCardDetails() == null ? 0 : unit.getCardDetails().size();
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(unit.getId() + " (" + count + ")");
    }
}
