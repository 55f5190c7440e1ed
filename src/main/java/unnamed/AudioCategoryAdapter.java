/*
 * Adapts a list of AudioCategoryBean.DataBean.DataItem objects to a list view, one text row per
 * item, drawn bold with highlight colors when the item reports isSelected. Rows are reused through
 * a ViewHolder kept in the view tag, so getView only inflates and looks up the TextView when no
 * recycled view is passed in.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortemex.news2.bean.AudioCategoryBean;
import com.calrebex.news.R;

import java.util.List;

public class AudioCategoryAdapter extends BaseAdapter {
    /**
     * Stored as passed, not copied, so changes made through the caller's list show up after
     * notifyDataSetChanged.
     */
    private final List<AudioCategoryBean.DataBean.DataItem> items;
    private final Context context;
    private final LayoutInflater inflater;

    public AudioCategoryAdapter(Context context, List<AudioCategoryBean.DataBean.DataItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            // Inflating with a null parent means the layout params of the XML root are not
            // applied.
            convertView = inflater.inflate(R.layout.add_subscript_category_item, null);
            vh.nameView = (TextView) convertView.findViewById(R.id.tv_subscript_category_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Both branches set color, background and typeface, because a recycled row may still carry
        // the other state.
        if (items.get(position).isSelected()) {//选中
            vh.nameView.setTextColor(ContextCompat.getColor(context, R.color.day_F54343_night_D33939));
            vh.nameView.setBackgroundColor(ContextCompat.getColor(context, R.color.day_FFFFFF_night_222226));
            vh.nameView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            vh.nameView.setTextColor(ContextCompat.getColor(context, R.color.day_4D4D4D_night_A6A6AD));
            vh.nameView.setBackgroundColor(ContextCompat.getColor(context, R.color.day_F7F7F7_night_17171A));
            vh.nameView.setTypeface(Typeface.DEFAULT);
        }
        vh.nameView.setText(items.get(position).getName());
        return convertView;
    }

    static class ViewHolder {
        private TextView nameView;
    }
}
