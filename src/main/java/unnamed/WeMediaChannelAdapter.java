/*
 * Binds we-media channel units to rows that hold a name and a thumbnail loaded by Glide. Each page
 * loaded by a PageListView arrives through addData.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrebex.news.R;
import com.tortemex.news2.bean.WeMediaChannelUnit;

/** Rows of we-media channels: the channel's picture and its name; each page its list's pager loads is appended. */
public class WeMediaChannelAdapter extends BaseListAdapter<WeMediaChannelUnit> implements com.jaltavia.view.PageListView.DataListener {

    public WeMediaChannelAdapter(Context context) {
        super(context);
    }

    /** A page its list's pager loaded: its units go after those shown. */
    @Override
    public void addData(Object data) {
        // Anything other than a List is ignored, as are elements that are not channel units. The
        // list is redrawn once, after the whole page is appended.
        if (data instanceof java.util.List) {
            for (Object unit : (java.util.List<?>) data) {
                if (unit instanceof WeMediaChannelUnit) {
                    getItems().add((WeMediaChannelUnit) unit);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId(int position) {
        return R.layout.wemedia_channel_item;
    }

    @Override
    protected void bindView(int position, View convertView) {
        WeMediaChannelUnit unit = (WeMediaChannelUnit) getItem(position);
        ((TextView) convertView.findViewById(R.id.channel_item_text)).setText(unit.getName());
        ImageView thumb = convertView.findViewById(R.id.channel_item_thumb);
        // An empty thumbnail clears the image so a recycled row does not keep the previous
        // channel's picture.
        if (TextUtils.isEmpty(unit.getThumb())) {
            thumb.setImageDrawable(null);
        } else {
            Glide.with(context).load(unit.getThumb().toString()).into(thumb);
        }
    }
}
