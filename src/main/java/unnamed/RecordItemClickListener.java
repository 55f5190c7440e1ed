/*
 * Opens AudioDetailActivity for the tapped history record, passing its audio id and the history
 * page's id as the ref extra. The detail page is started from the history activity and stacks on
 * top of it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tortemex.news2.activity.AudioDetailActivity;
import com.tortemex.news2.activity.FmHistoryActivity;
import com.tortemex.news2.bean.AudioRecordItem;

/**
 * A tap on an FM history record opens that audio's detail page, with the history page as ref.
 */
public class RecordItemClickListener implements AdapterView.OnItemClickListener {

    private final FmHistoryActivity activity;

    public RecordItemClickListener(FmHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Anything else at the position, including null, is ignored.
        if (item instanceof AudioRecordItem) {
            Intent intent = new Intent(activity, AudioDetailActivity.class);
            intent.putExtra("audioId", ((AudioRecordItem) item).getAudioId());
            // The ref value is the string form of the fmhis page id.
            intent.putExtra("ifeng.page.attribute.ref", StatisticUtil.SpecialPageId.fmhis.toString());
            activity.startActivity(intent);
        }
    }
}
