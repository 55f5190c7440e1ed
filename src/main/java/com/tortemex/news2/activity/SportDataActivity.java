/*
 * Shows sport data for one match in a WebView inside a loading wrapper. onCreate reads the
 * "matchid" extra, builds the views and loads the URL made by formatting AppConfig.sportDataUrl
 * with that id. SportWebViewClient is given this activity and can reach the wrapper through
 * getLoadableWrapper.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.LoadableViewWrapper;

import unnamed.SportWebViewClient;
import unnamed.AppConfig;

public class SportDataActivity extends AppBaseActivity {

    private LinearLayout rootLayout;
    private WebView webView;
    private LoadableViewWrapper loadableWrapper;
    private WebSettings webSettings;
    private boolean loaded = false;

    private String matchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        matchId = getIntent().getStringExtra("matchid");
        initViews();
        String ifengSportUrl = String.format(AppConfig.sportDataUrl, matchId);
        webView.loadUrl(ifengSportUrl);
    }

    private void initViews() {
        // The layout is inflated with no parent and becomes the content view only at the end,
        // after the wrapper has been added.
        rootLayout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.sport_data_activity, null);
        webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadableWrapper = new LoadableViewWrapper(this, webView);
        rootLayout.addView(loadableWrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        webSettings = webView.getSettings();
        // JavaScript is enabled here, before onCreate calls loadUrl, so the first page already
        // runs its scripts.
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new SportWebViewClient(this));
        setContentView(rootLayout);
    }

    public LoadableViewWrapper getLoadableWrapper() {
        return loadableWrapper;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish(), this makes the exit slide back to the left.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
