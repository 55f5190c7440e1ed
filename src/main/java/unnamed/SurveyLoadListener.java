package unnamed;

import android.widget.code.DetailCopyActivity;

import com.tortemex.news2.bean.SurveyUnit;

/** A survey in the article: the page's script is told when its load is over, either way. */
public class SurveyLoadListener implements BeanLoadListener<SurveyUnit> {
    private final DetailCopyActivity activity;
    private final String callback;

    public SurveyLoadListener(DetailCopyActivity activity, String callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, SurveyUnit> task) {
        DetailCopyActivity.notifySurveyComplete(activity, callback);
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, SurveyUnit> task) {
        DetailCopyActivity.notifySurveyComplete(activity, callback);
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, SurveyUnit> task) {
    }
}
