package unnamed;

import android.widget.code.DetailCopyActivity;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.SurveyHttpResult;

/**
 * The page submits its survey: the page's query ("SURVEY_ID&sur[QUESTION][]=OPTION...") goes to the survey
 * address; once accepted the survey counts as answered (SurveyVoteStore, kind 1 survey, 2 vote) and the
 * page's script is told either way.
 */
public class SubmitSurveyTask implements Runnable, BeanLoadListener<SurveyHttpResult> {
    private final DetailCopyActivity activity;
    private final String callback;
    private final String query;
    private final int type;

    public SubmitSurveyTask(DetailCopyActivity.JsInterface bridge, String callback, String query, int type) {
        this.activity = bridge.activity;
        this.callback = callback;
        this.query = query;
        this.type = type;
    }

    @Override
    public void run() {
        IfengNewsApp.getBeanLoader().load(new BeanLoadTask<>(AppConfig.SURVEY_SUBMIT_URL + query, this,
                SurveyHttpResult.class, ResponseParsers.createSurveyResultParser(), 257).setCacheable(false));
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, SurveyHttpResult> task) {
        if (task.getResult() != null && task.getResult().getIfsuccess() == 1) {
            SurveyVoteStore.markShown(activity, query.split("&")[0], type);
        }
        DetailCopyActivity.notifySurveyComplete(activity, callback);
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, SurveyHttpResult> task) {
        DetailCopyActivity.notifySurveyComplete(activity, callback);
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, SurveyHttpResult> task) {
    }
}
