package unnamed;

import android.content.Context;
import android.view.View;

import com.tortemex.news2.activity.TopicListActivity;
import com.tortemex.news2.widget.LoadableViewWrapper;

/** The topic list's loading and retry states around its content. */
public class TopicLoadableWrapper extends LoadableViewWrapper {

    public TopicLoadableWrapper(Context context, TopicListActivity activity, View content) {
        super(context, content);
    }
}
