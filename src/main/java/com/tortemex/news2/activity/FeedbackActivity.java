/*
 * Runs the help-and-feedback screen on top of SubjectActivity's web-based composer. On creation it
 * reports a help-page statistic, sets the toolbar title, loads the user's feedback history and
 * clears the feedback red dot; when opened from a push, it also reloads the user's feedback
 * messages. The page's JavaScript reaches back through FeedbackInterface, registered as grounds,
 * to report page switches and change the toolbar. A submission goes to the page by loading a
 * javascript: URL that calls subject_callback with escaped values. onResume reloads the feedback
 * status page after a push entry, or once the user has logged in during the visit.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.UserFeedBackBean;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.Timer;

import unnamed.AppConfig;
import unnamed.ResponseParsers;
import unnamed.UserMessageManager;
import unnamed.RedDotStore;
import unnamed.UrlBuilder;
import unnamed.UserAccountPrefs;
import unnamed.ToastUtil;
import unnamed.BeanLoadTask;

/**
 * 用户反馈界面
 *
 */
@NBSInstrumented
public class FeedbackActivity extends SubjectActivity {

	private EditText userInfoEdit;
	/**
	 * Snapshot of the login state taken in onResetRequested; onResume compares it with the current
	 * state to detect a login that happened while this screen was open.
	 */
	private boolean isLogin = false;
	/**
	 * Newlines in submitted content are replaced by this marker before escaping, so the page
	 * receives {breakLine} rather than an escaped newline.
	 */
	private final String breakLineTag = "{breakLine}";
	private Timer timer = new Timer();
	// 是否跳过进入帮助页统计
	private boolean skipFirstHelpStatistic = true;
	/**
	 * Tracks which page the WebView last reported; onResume uses it to pick status flag 0 for help
	 * or 1 for feedback.
	 */
	private boolean fromHelpPage = true;
	/**
	 * Set from the launching intent's action and cleared by onResume after its first status
	 * reload.
	 */
	private boolean fromPush = false;
	@Override
	public void initPageStatistic() {
		super.initPageStatistic();
		String action = getIntent().getAction();
		// The literal is the receiver of equals, so an intent with no action simply yields false.
		if("action.com.ifeng.news2.push".equals(action)){
			fromPush = true;
		}else {
			fromPush = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		// 上报帮助页统计
		reportHelpPageStatistic();
		toolBar.setTitle("帮助与反馈");
		loadFeedbackHistory();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * 上报帮助页统计
	 */
	private void reportHelpPageStatistic() {
		// Fills the superclass's builtPageBean with the help id and the other type; no ref is set
		// on it here.
		builtPageBean.setId(StatisticUtil.SpecialPageId.help.toString());
		builtPageBean.setType(StatisticUtil.StatisticPageType.other.toString());
		PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start();
	}

	/**
	 * 加载反馈历史记录
	 */
	private void loadFeedbackHistory(){
		String uid = UserAccountPrefs.getInstance().getString("uid");
		String url = UrlBuilder.resolveUrl(String.format(AppConfig.FEEDBACK_HISTORY_URL, uid));
		// The listener argument is null, so this activity never sees the parsed UserFeedBackBean.
		BeanLoadTask task =new BeanLoadTask<>(
				url, null, UserFeedBackBean.class, ResponseParsers.createUserFeedBackParser(),
				257, false);
		IfengNewsApp.getBeanLoader().load(task);
		// Clears the feedback red-dot flag every time the history is requested, whether or not the
		// load succeeds.
		RedDotStore.setFeedbackShowed(false);
		// Only a push entry also asks UserMessageManager to reload the user feedback.
		if(fromPush){
			UserMessageManager.getInstance().loadUserFeedBack();
		}
	}

	@Override
	protected void onResetRequested() {
		super.onResetRequested();
		// Type 4 is the one onToolBarChanged below handles itself: camera button shown, composer
		// title and photo hint set.
		switchToolBar(4);
		userInfoEdit = (EditText)findViewById(com.tortemex.news2.R.id.user_info);
		// Read once here; onResume relies on this value staying at its start-of-visit state.
		isLogin = UserAccountPrefs.getInstanceFrom(this).isLoggedIn();
	}

	@Override
	protected void initViews() {
		super.initViews();
	}


	@Override
	protected void setupWebView(WebView webView) {
		// The submit script calls grounds.sendFailCallback when the page has no subject_callback,
		// so this name must match that script.
		webView.addJavascriptInterface(new FeedbackInterface(),"grounds");
	}

	public class FeedbackInterface extends SubjectInterface{

		@JavascriptInterface
		public void addHelpStatistic() {
			if (skipFirstHelpStatistic) {
				skipFirstHelpStatistic = false;
				return;
			}
			fromHelpPage = true;
			PageStatisticBean statisticBean = new PageStatisticBean();
			statisticBean.setId(StatisticUtil.SpecialPageId.help.toString());
			statisticBean.setRef(StatisticUtil.SpecialPageId.fbk.toString());
			statisticBean.setType(StatisticUtil.StatisticPageType.other.toString());
			PageStatistic.newPageStatistic().addPageStatisticBean(statisticBean).start();
		}

		@JavascriptInterface
		public void addFeedbackStatistic() {
			fromHelpPage = false;
			PageStatisticBean statisticBean = new PageStatisticBean();
			statisticBean.setId(StatisticUtil.SpecialPageId.fbk.toString());
			statisticBean.setRef(StatisticUtil.SpecialPageId.help.toString());
			statisticBean.setType(StatisticUtil.StatisticPageType.other.toString());
			PageStatistic.newPageStatistic().addPageStatisticBean(statisticBean).start();
		}

		@Override
		@JavascriptInterface
		public void setToolBarType(final int toolBarType) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Types 1 to 4 each map to the same switchToolBar value; the values are
					// exclusive, so at most one call runs, and any other type is ignored.
					if(toolBarType==1){
						switchToolBar(1);
					}
					if(toolBarType==2){
						switchToolBar(2);
					}else if(toolBarType==3){
						switchToolBar(3);
					}else if(toolBarType==4){
						switchToolBar(4);
					}
				}
			});
		}
	}

	/**
	 * Newlines are swapped for breakLineTag before escaping, so for example a newline b'c becomes
	 * a{breakLine}b\'c, and the escaper's own newline branch never fires for content.
	 */
	@Override
	public void submitSubject(Bundle sourceBundle){
		// 转义反斜杠和单引号，保证拼接出的 JS 字符串有效
		String content = escapeJsString(sourceBundle.getString("content").replace("\n", breakLineTag));
		// Holds the trimmed contact text that collectParams puts under the userinfo key.
		String checkCode = sourceBundle.getString("userinfo");
		String[] imageUrls = sourceBundle.getStringArray("images");

		String uid = UserAccountPrefs.getInstanceFrom(FeedbackActivity.this)
			.getString("uid");
		String nickname = UserAccountPrefs.getInstanceFrom(FeedbackActivity.this)
			.getString("nickname");

		// Passes eleven arguments in a fixed order: uid, nickname twice, content, thumbnails,
		// joined image URLs, checkCode, typeId, subjectId, sourceId and channelId. The page's
		// subject_callback must accept them in this order. Content was already escaped above and
		// is inserted as is; escaping it again would double its backslashes.
		String jsMethod = "javascript: try { if(typeof subject_callback=='function') { subject_callback('"
				+ escapeJsString(uid) + "','" + escapeJsString(nickname) + "','"+ escapeJsString(nickname) + "','"+ content + "','" +
				escapeJsString(UserAccountPrefs.getInstanceFrom(FeedbackActivity.this)
					.getString("thumbnails")) + "','" +  escapeJsString(joinImageUrls(imageUrls)) + "','" +escapeJsString(checkCode)+
				"','" +escapeJsString(typeId) + "','" +escapeJsString(subjectId)+"','"+escapeJsString(sourceId)+"','"+escapeJsString(channelId)+
				"'); } else { grounds.sendFailCallback();}}catch(e){console.log('callback_error');}";

		// Only the WebView at the current index receives the script; without one the submission is
		// dropped, but the state below is still cleared.
		if(webViews!=null&&webViews.get(getCurrentWebIndex())!=null){
			webViews.get(getCurrentWebIndex()).loadUrl(jsMethod);
		}

		// Clears the chosen images and resets the composer right after handing off, without
		// waiting for the page's answer.
		imagePaths = new ArrayList<>();
		reset();
	}

	/**
	 * Makes any value safe inside a single-quoted JavaScript literal. String.valueOf turns null
	 * into the text null, and each listed character becomes an escape sequence, so a'b<c becomes
	 * a\'b\x3cc.
	 */
	private static String escapeJsString(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\') {
				sb.append("\\\\");
			} else if (c == '\'') {
				sb.append("\\'");
			} else if (c == '"') {
				sb.append("\\\"");
			} else if (c == '\n') {
				sb.append("\\n");
			} else if (c == '\r') {
				sb.append("\\r");
			} else if (c == '<') {
				// Writing < as \x3c keeps a sequence such as </script> from appearing literally in
				// the generated code.
				sb.append("\\x3c");
			} else if (c == '%') {
				sb.append("\\x25");
			} else if (c == (char) 0x2028) {
				// U+2028 and U+2029 end a line inside older JavaScript string literals, so they
				// are written as escapes.
				sb.append("\\u2028");
			} else if (c == (char) 0x2029) {
				sb.append("\\u2029");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	protected void onToolBarChanged(int toolBarType) {
		// Type 4 is the feedback composer set up in onResetRequested; every other type falls back
		// to the superclass layout.
		if(toolBarType == 4){
			cameraButton.setVisibility(View.VISIBLE);

			titleView.setText("发表意见");
			contentEdit.setHint("可点击右下角相机图标上传图片");
		}else {
			super.onToolBarChanged(toolBarType);
		}
	}

	@Override
	protected Bundle collectParams() {
		// Adds the trimmed contact text that submitSubject later reads back as checkCode.
		Bundle params = super.collectParams();
		params.putString("userinfo", userInfoEdit.getText().toString().trim());
		return params;
	}

	@Override
	protected boolean validateStep(int step){
		// Step 2 is passed through unchanged; every other step is checked by the superclass as
		// step 5 and then by the content rule below.
		if(2 == step){
			return super.validateStep(2);
		}
		if(!super.validateStep(5)){
			return false;
		}

		String content = contentEdit.getText().toString().trim();
		// Fails only when nothing is uploaded, no image is chosen and the trimmed text is under 10
		// characters; for example, 9 characters with one chosen image still pass.
		if(uploadedCount<=0 && (imagePaths==null || imagePaths.size()<=0) && content.length()<10){
			ToastUtil.from(activity).show(com.tortemex.news2.R.drawable.font_not_less_toast,
					com.tortemex.news2.R.string.toast_feedback_little_content);
			return false;
		}
		return true;
	}

	@Override
	protected boolean checkImageLimit() {
		// Eight images are allowed; a ninth makes the check fail.
		if(imagePaths!=null && imagePaths.size()>8){
			showToast("超过图片上传上线");
			return false;
		}
		return true;
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		// A null uid becomes an empty string, so the status URL is built without the text null.
		String uid = UserAccountPrefs.getInstanceFrom(this).getString("uid");
		if(TextUtils.isEmpty(uid)){
			uid = "";
		}
		// A push entry always shows the feedback status page with flag 1, then clears fromPush so
		// later resumes skip this branch.
		if(fromPush){
			this.webViews.get(getCurrentWebIndex())
					.loadUrl(UrlBuilder.resolveUrl(String.format(AppConfig.FEEDBACK_STATUS_URL, uid, 1) + "&" + UrlBuilder.commonParamsSuffix()));
			fromPush = false;
		}else if(UserAccountPrefs.getInstanceFrom(this).isLoggedIn()){
			if(!isLogin){
				final WebView wv = this.webViews.get(getCurrentWebIndex());
				if(fromHelpPage){
					wv.loadUrl(UrlBuilder.resolveUrl(String.format(AppConfig.FEEDBACK_STATUS_URL, uid, 0) + "&" + UrlBuilder.commonParamsSuffix()));
				}else {
					wv.loadUrl(UrlBuilder.resolveUrl(String.format(AppConfig.FEEDBACK_STATUS_URL, uid, 1) + "&" + UrlBuilder.commonParamsSuffix()));
				}
				// Clears history one second after the reload so that going back does not return to
				// the page shown before login.
				wv.postDelayed(new Runnable() {
					@Override
					public void run() {
						wv.clearHistory();
					}
				}, 1000);
			}
		}
		// The reloads are issued before the superclass resume runs.
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onSubmitStateChanged(boolean submitSuccess){
		// After a failed submit the contact field is emptied before the superclass updates the
		// rest of the state.
		if(!submitSuccess){
			userInfoEdit.setText("");
		}
		super.onSubmitStateChanged(submitSuccess);
	}

	@Override
	public void finish() {
		// Sets the shared static flag on every exit, including back and swipe.
		StatisticUtil.fromSubscribe = true;
		super.finish();
	}
	@Override
	public boolean isSwipeDismissEnabled() {
		// Swipe-to-dismiss is turned off on this screen.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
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
