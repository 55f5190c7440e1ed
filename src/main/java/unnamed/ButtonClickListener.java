/*
 * Handles the two head buttons of a topic list screen: the left button closes the activity, and
 * the right button opens a share dialog filled from the activity's topic fields.
 */
package unnamed;

import android.view.View;

import com.calrebex.news.R;
import com.tortemex.news2.activity.TopicListActivity;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.util.StatisticUtil;

import java.util.ArrayList;

/** The topic list's head buttons: the left one closes the list, the right one shares the topic's page. */
public class ButtonClickListener implements View.OnClickListener {

    private final TopicListActivity activity;

    public ButtonClickListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.check_head_left) {
            activity.finish();
        } else if (v.getId() == R.id.check_head_right) {
            // The title, url, introduction and document id are read from the activity on each
            // click, and an empty image list is passed.
            new ShareDialog2(activity, new ShareHandler(activity), TopicListActivity.getWwwUrl(activity),
                    TopicListActivity.getTopicTitle(activity), TopicListActivity.getIntroduction(activity),
                    new ArrayList<String>(), TopicListActivity.getDocumentId(activity),
                    StatisticUtil.StatisticPageType.topic, BaseShareUtil.ArticleType.topic).showShareDialog(activity);
        }
    }
}
