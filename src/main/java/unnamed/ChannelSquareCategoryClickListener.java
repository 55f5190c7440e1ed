/*
 * Hands the tapped row's position, unchanged, to the activity's selectCategory. The listener keeps
 * no state.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.tortemex.news2.activity.ChannelSquareActivity;

/** A tap on a channel square category shows that category's channels. */
public class ChannelSquareCategoryClickListener implements AdapterView.OnItemClickListener {

    private final ChannelSquareActivity activity;

    public ChannelSquareCategoryClickListener(ChannelSquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is not used. Only the position decides the category.
        activity.selectCategory(position);
    }
}
