package unnamed;

import android.widget.code.DetailCopyActivity;

/** A survey of the page opens on its own screen. */
public class GoToSurveyTask implements Runnable {
    private final DetailCopyActivity activity;
    private final String surveyId;

    public GoToSurveyTask(DetailCopyActivity.JsInterface bridge, String surveyId) {
        this.activity = bridge.activity;
        this.surveyId = surveyId;
    }

    @Override
    public void run() {
        activity.openSurvey(surveyId);
    }
}
