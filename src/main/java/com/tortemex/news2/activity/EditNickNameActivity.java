/*
 * Lets the user replace their nickname. onCreate reads the token, nickname, uid and thumbnails
 * from UserAccountPrefs and then builds the screen, which shows the current name. The top bar's
 * right button sends the typed name to a nickname-update URL through UserAccountManager. One of
 * the request callbacks stores the name locally, pushes the profile through the app's bean loader
 * and closes the screen with a slide animation. The remaining lifecycle overrides only wrap the
 * superclass calls with NBS instrumentation hooks.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.UserAccountCallbackUnit;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.AppConfig;
import unnamed.ResultCallback;
import unnamed.UserAccountManager;
import unnamed.UrlBuilder;
import unnamed.UserAccountPrefs;
import unnamed.UserSyncHelper;
import unnamed.ToastUtil;
import unnamed.BeanLoadTask;
import unnamed.BeanLoadListener;
import unnamed.AppLogger;

/**
 * 设置用户名界面
 */
@NBSInstrumented
public class EditNickNameActivity extends BaseFragmentActivity implements View.OnClickListener{

	private ImageView backButton,rightButton;
	/* 修改前 昵称 昵称标题 */
	private TextView beforeNickNameView,beforeNickNameTitle;
	private EditText newNickNameEdit;
	/**
	 * Copied from the UserAccountPrefs keys nickname, token and uid in onResetRequested and never
	 * refreshed afterwards; an empty token makes updateNickName return without any message.
	 */
	private String nickName, token, guid;
	/**
	 * Not shown on screen; it is only passed on to syncUserProfile, so the profile push carries
	 * the stored thumbnails value unchanged.
	 */
	private String thumbnails;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
        setContentView(R.layout.user_edit_name);
        // Must run before initViews, because initViews picks the title text and fills the label
        // from nickName.
        onResetRequested();
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * Each value is read once per creation, so a change made elsewhere while this screen is open
	 * is not picked up.
	 */
	private void onResetRequested() {
		token = UserAccountPrefs.getInstanceFrom(activity).getString("token");
		nickName = UserAccountPrefs.getInstanceFrom(activity).getString("nickname");
		guid = UserAccountPrefs.getInstanceFrom(activity).getString("uid");
		thumbnails = UserAccountPrefs.getInstanceFrom(activity).getString("thumbnails");
		AppLogger.verbose(this , "getDatas:mNickName="+nickName+" mGuid="+guid);
	}
	
    /**
     * 初始化界面
     */
    private void initViews() {
        // The top-bar ids come from com.calrebex.news.R, except the right button. onClick compares
        // against the same ids, so change both places together.
        rightButton = (ImageView) findViewById(com.calrebex.news.R.id.top_bar).findViewById(R.id.right);
        backButton = (ImageView) findViewById(com.calrebex.news.R.id.top_bar).findViewById(com.calrebex.news.R.id.back);
        beforeNickNameView = (TextView) findViewById(R.id.before_nick_name);
        newNickNameEdit = (EditText) findViewById(R.id.new_nick_name);
        beforeNickNameTitle = (TextView) findViewById(R.id.before_nick_name_title);
        // A null or empty nickName selects the no-previous-name title; the setText below then
        // receives that same null or empty value, so the label shows nothing.
        if (TextUtils.isEmpty(nickName)) {
        	beforeNickNameTitle.setText(R.string.no_before_nick_name_title);
        }else {
        	beforeNickNameTitle.setText(R.string.before_nick_name_title);
		}
        beforeNickNameView.setText(nickName);
        
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // Compared with the id from the other R class, matching how backButton was looked up in
        // initViews.
        if (id == com.calrebex.news.R.id.back) {
            onBackPressed();
        } else if (id== R.id.right) {
        	updateNickName(token);
        }
		NBSActionInstrumentation.onClickEventExit();
    }
	/**
	 * 更新昵称
	 */
	private void updateNickName(final String  token){
		// Without a token no request is made and no toast is shown, so the tap is silently
		// ignored.
		if (TextUtils.isEmpty(token)) {
			return;
		}
		final String newNickName = newNickNameEdit.getText().toString();
		// Only emptiness is checked, with no trim, so a name made of two spaces passes and is
		// sent.
		if(TextUtils.isEmpty(newNickName)){
			ToastUtil.from(EditNickNameActivity.this).showWithIcon(R.drawable.prompt_warn, "昵称不可以为空！");
			return;
		}
		AppLogger.verbose(this, "updateNickName:"+token);
		try {
			// The name is URL-encoded as UTF-8 before being formatted into the URL together with
			// the token, so for example a b becomes a+b; the response is parsed as
			// UserAccountCallbackUnit.
			UserAccountManager.getInstance().executeRequest(0,
					UrlBuilder.buildUrl(String.format(AppConfig.NICK_NAME_UPDATE_URL, token, URLEncoder.encode(newNickName, "UTF-8"))), new ResultCallback() {
				
				@Override
				public void onUpdate(Object msgData) {
					
				}
				
				@Override
				public void onSuccess(Object msgData) {
				}
				
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onMessage(String message) {
	                // Server text is shown with the warning icon, and the screen stays open so the
	                // user can try again.
	                ToastUtil.from(EditNickNameActivity.this).showWithIcon(R.drawable.prompt_warn, message);
				}
				
				@Override
				public void onFailure(String message) {
					UserAccountPrefs.getInstanceFrom(activity)
							.saveString("nickname", newNickName);
					UserAccountPrefs.getInstanceFrom(activity)
					.saveBoolean("is_edit", true);
					syncUserProfile(guid, newNickName, thumbnails, token);
					ToastUtil.from(EditNickNameActivity.this).showWithIcon(R.drawable.prompt_success, message);
					onBackPressed();
					AppLogger.verbose(this, "updateNickName#onSuccess:mNickName="+newNickName+" mGuid="+guid);
				}
			}, UserAccountCallbackUnit.class);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this path is not expected;
			// if it were reached, no request would be sent and the user would see nothing.
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends uid, nickname, thumbnails and token, as encoded by UserSyncHelper.buildEncodedUrl,
	 * through the shared bean loader. All three listener methods are empty, so the outcome is
	 * never observed and nothing is retried.
	 */
	private void syncUserProfile(String uid, String nickname, String thumbnails, String token) {
		BeanLoadTask task = new BeanLoadTask(
				UserSyncHelper.buildEncodedUrl(uid, nickname, thumbnails, token),
				new BeanLoadListener<String>() {
					@Override
					public void loadFail(BeanLoadTask<?, ?, String> task) {}
					@Override
					public void loadComplete(BeanLoadTask<?, ?, String> task) {}
					@Override
					public void postExecut(BeanLoadTask<?, ?, String> task) {}
				}, String.class, 
				257); 
		task.setRefresh(false);
		IfengNewsApp.getBeanLoader().load(task);
	}
	
	/**
	 * Does not call super, so the back key, the back button and the close after an update all end
	 * the screen the same way. overridePendingTransition has to follow finish for the
	 * left-to-right slide to apply to this exit.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * This and the following lifecycle overrides call NBS instrumentation hooks before and after
	 * the superclass call; keep the super call between the hooks when editing them.
	 */
	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
	    super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}
}
