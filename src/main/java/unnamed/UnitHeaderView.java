/*
 * Shows a topic's title above its introduction, both read from the topic list activity.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.activity.TopicListActivity;

/** The topic list's header: the topic's title and introduction, as the last load gave them. */
public class UnitHeaderView extends LinearLayout {

    private final TopicListActivity activity;
    private final TextView title;
    private final TextView introduction;

    public UnitHeaderView(Context context, TopicListActivity activity) {
        super(context);
        this.activity = activity;
        setOrientation(VERTICAL);
        title = new TextView(context);
        introduction = new TextView(context);
        addView(title);
        addView(introduction);
    }

    /**
     * The texts stay as they are until this is called; each call copies the activity's current
     * title and introduction, so it belongs after each load.
     */
    public void refresh() {
        title.setText(TopicListActivity.getTopicTitle(activity));
        introduction.setText(TopicListActivity.getIntroduction(activity));
    }
}
