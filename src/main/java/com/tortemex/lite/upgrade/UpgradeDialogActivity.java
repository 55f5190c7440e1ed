/*
 * Shows an upgrade prompt whose title, button labels and introduction come from intent extras.
 * Most of these are overwritten once the first posted task runs. The title and OK label depend on
 * whether the download for the url is already recorded as successful, and the cancel label becomes
 * a countdown from 9 seconds. Both buttons pass the click to an UpgradeClickHandler when one
 * exists and then close the dialog. The dialog also closes itself when the countdown runs out.
 */
package com.tortemex.lite.upgrade;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrebex.news.R;
import com.tortemex.lite.download.LoadInfo;

import unnamed.DownloadCenter;
import unnamed.UpgradeClickHandler;

public class UpgradeDialogActivity extends Activity {

	TextView titleView;
    TextView introView;

    TextView okButton;
    TextView cancelButton;

    String okText;
    String cancelText;
    String titleText;
    String introText;

    String url;
    /**
     * Stays null until the posted task runs, which is why both click listeners check it.
     */
    UpgradeClickHandler clickHandler;
    /**
     * Drives the countdown; onDestroy clears it so pending ticks do not run after the activity is
     * gone.
     */
    Handler handler = new Handler();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.upgrade_layout);

        titleView = findViewById(R.id.title);
        introView = findViewById(R.id.introduction);

        okButton=findViewById(R.id.ok);
        cancelButton=findViewById(R.id.cancel);

        okText=getIntent().getStringExtra("upgrade_ok");
        cancelText=getIntent().getStringExtra("upgrade_cancel");
        titleText=getIntent().getStringExtra("upgrade_titile");
        introText=getIntent().getStringExtra("upgrade_introduction");
        // Adds spacing after each asterisk, but only when no asterisk is already followed by a
        // space; for example "*a*b" becomes "*  a*  b".
        if(introText!=null&&introText.contains("*")&&!introText.contains("* ")){
            introText = introText.replaceAll("\\*", "*  ");
        }
        url=getIntent().getStringExtra("upgrade_url");

        // Posting defers the label setup until after onCreate has wired the buttons. This is a new
        // Handler, not the field, so onDestroy does not remove this task.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                // The first label shows 9 to match the countdown below, whose ticks then show 8, 7
                // and so on.
                cancelText = String.format(getResources().getString(R.string.upgrade_later_text),"9");
                startCountdown(9);

                final LoadInfo mLoadInfo = DownloadCenter.getInstance().getLoadInfo(UpgradeDialogActivity.this, url);
                if (mLoadInfo != null && mLoadInfo.isDownloadSuccess()) {
                    titleText = getResources().getString(R.string.upgrade_install_title);
                    okText = getResources().getString(R.string.upgrade_install);
                } else {
                    titleText = getResources().getString(R.string.upgrade_down_title);
                    okText = getResources().getString(R.string.upgrade_down);
                }
                clickHandler = new UpgradeClickHandler(UpgradeDialogActivity.this,
                        mLoadInfo, url,
                        "upnow", "later");
                if(!TextUtils.isEmpty(okText)){
                    okButton.setText(okText);
                }
                if(!TextUtils.isEmpty(cancelText)){
                    cancelButton.setText(cancelText);
                }
                if(!TextUtils.isEmpty(titleText)){
                    titleView.setText(titleText);
                }
                // An empty introduction hides the view instead of leaving a blank area.
                if(TextUtils.isEmpty(introText)){
                    introView.setVisibility(View.GONE);
                }else{
                    introView.setVisibility(View.VISIBLE);
                    introView.setText(introText);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(clickHandler!=null) clickHandler.onClick(okButton);
                finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(clickHandler!=null) clickHandler.onClick(cancelButton);
                finish();
            }
        });

	}

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // 每秒刷新一次取消按钮上的倒计时，归零时关闭对话框
    private void startCountdown(final int seconds) {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Trace: startCountdown(9) ticks after one second and shows 8. The tick with
                // seconds 1 shows 0, and the next tick, about ten seconds after the start,
                // finishes the activity.
                if(seconds==0){
                    finish();
                }else{
                    int next=seconds-1;
                    cancelText = String.format(getResources().getString(R.string.upgrade_later_text),next+"");
                    if(!TextUtils.isEmpty(cancelText)){
                        cancelButton.setText(cancelText);
                    }
                    startCountdown(next);
                }
            }
        },1000);
    }
}
