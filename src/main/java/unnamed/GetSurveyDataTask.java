package unnamed;

import android.widget.code.DetailCopyActivity;

/** The page's survey: its data loads, then the page's callback is told. */
public class GetSurveyDataTask implements Runnable {
    private final DetailCopyActivity activity;
    private final String surveyId;

    public GetSurveyDataTask(DetailCopyActivity.JsInterface bridge, String surveyId) {
        this.activity = bridge.activity;
        this.surveyId = surveyId;
    }

    @Override
    public void run() {
        activity.loadSurvey(surveyId, surveyId);
    }
}
