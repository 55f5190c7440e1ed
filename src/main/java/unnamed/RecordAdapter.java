package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.bean.AudioRecordItem;

/**
 * The rows of the FM history: one line a record, showing the audio's title.
 */
public class RecordAdapter extends BaseListAdapter<AudioRecordItem> {

    public RecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int position) {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    protected void bindView(int position, View convertView) {
        AudioRecordItem item = (AudioRecordItem) getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getTitle());
    }
}
