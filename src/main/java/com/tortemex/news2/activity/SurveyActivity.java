package com.tortemex.news2.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.SurveyInfo;

import unnamed.AppConfig;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.SignUtil;

/**
 * A survey on its own screen (an article's survey link, extra "id"): its title and closing date from
 * the survey address; the article asks again whether it was answered when this screen closes.
 */
public class SurveyActivity extends AppBaseActivity implements BeanLoadListener<SurveyInfo> {
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        titleView.setPadding(32, 32, 32, 32);
        setContentView(titleView);
        String url = SignUtil.sign(this, AppConfig.surveyUrl + "id=" + getIntent().getStringExtra("id"));
        IfengNewsApp.getBeanLoader().load(new BeanLoadTask<>(url, this, SurveyInfo.class, 259));
        setResult(RESULT_OK);
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, SurveyInfo> task) {
        SurveyInfo survey = task.getResult();
        if (survey != null && !isFinishing()) {
            titleView.setText(survey.getTitle() + (survey.getExpire() == null ? "" : "\n" + survey.getExpire()));
        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, SurveyInfo> task) {
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, SurveyInfo> task) {
    }
}
