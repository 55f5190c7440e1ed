package unnamed;

import com.tortemex.news2.activity.InterestActivity;
import com.tortemex.news2.bean.InterestTags;

/**
 * The interest submit of InterestActivity: once the server stores the chosen tags the choice counts as
 * made, as a skip does ("interst_tag_select").
 */
public class InterestTagsListener implements BeanLoadListener<InterestTags> {
    private final InterestActivity activity;

    public InterestTagsListener(InterestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, InterestTags> task) {
        InterestTags result = task.getResult();
        if (result != null && result.getCode() == 200) {
            ScoreStore.save(activity.getApplication(), "interst_tag_select", true);
        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, InterestTags> task) {
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, InterestTags> task) {
    }
}
