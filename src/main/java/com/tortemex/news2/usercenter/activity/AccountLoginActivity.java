/*
 * Runs a login screen with three panels that replace one another: SMS code login, account and
 * password login, and one-key phone-number login through OneKeyLoginHelper. updateModeViews shows
 * the panel for loginMode, hides the other two and relabels the switch links, and onClick moves
 * loginMode between modes when a link is tapped. Successful password, SMS and one-key logins all
 * end in onLoginSuccess, which stores the user, refreshes app-wide user state and then opens
 * BindActivity or finishes with result 101. One-key callbacks and OkHttp responses reach views
 * only through messageHandler or runOnUiThread. The panels share the activity's deviceInfo,
 * loginAccount, agreement check boxes and captcha state.
 */
package com.tortemex.news2.usercenter.activity;

import unnamed.ResponseParsers;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.bean.IfengLocation;
import com.tortemex.news2.bean.LinkedMeBean;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.UserAccountCallbackUnit;
import com.tortemex.news2.bean.UserDeviceInfo;
import com.tortemex.news2.bean.UserInfoBean;
import com.tortemex.news2.bean.UserLoginBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.usercenter.UserLogin;
import com.tortemex.news2.usercenter.UserLogin.LoginType;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ClearEditText;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.BeanLoadCallback;
import unnamed.BeanRequest;
import unnamed.CacheManager;
import unnamed.ChannelSyncHelper;
import unnamed.ClickThrottle;
import unnamed.CollectionManager;
import unnamed.DeviceUtil;
import unnamed.DimenUtil;
import unnamed.HttpClientProvider;
import unnamed.JsonEncoder;
import unnamed.JsonSerializer;
import unnamed.KeyValuePair;
import unnamed.LocationManager;
import unnamed.UserInfoUtil;
import unnamed.LoadingDialogManager;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.OneKeyLoginHelper;
import unnamed.PermissionUtils;
import unnamed.PopupUtil;
import unnamed.UserAccountPrefs;
import unnamed.PrivacyDialogUtil;
import unnamed.ResultCallback;
import unnamed.ShareManager;
import unnamed.AppSettings;
import unnamed.SmsVerifyPresenter;
import unnamed.SoftKeyUtil;
import unnamed.SpannableUtil;
import unnamed.FollowManager;
import unnamed.ThemeUtil;
import unnamed.ToastUtil;
import unnamed.UrlBuilder;
import unnamed.UserAccountManager;
import unnamed.UserCreditManager;
import unnamed.UserCenterAdLoader;
import unnamed.UserMessageManager;

/**
 * The NBS calls in each lifecycle and input override only report to the performance agent; the
 * login behaviour is in the panels and the mode switching below.
 */
@NBSInstrumented
public class AccountLoginActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static final String TAG = AccountLoginActivity.class.getSimpleName();
	private View backView, weiboView, tenqzView, weixinView;
	private TextView forgotPasswordView, changeModeView, phoneLinkmeView, accountPwLoginView;
	private UserInfoBean userInfo;
	private UserDeviceInfo deviceInfo;
	/**
	 * Both fields are typed as LoginPanel, so onClick and onActivityResult cast defaultPanel back
	 * to DefaultLoginPanel to reach doLogin, onUserAccountResult and onBindResult.
	 */
	private LoginPanel defaultPanel, smsPanel;
	/**
	 * Each box is assigned in its own panel's bindViews, so all three are null until initViews has
	 * run. isAgreementChecked picks the box for the current mode.
	 */
	private CheckBox defaultAgreeBox, smsAgreeBox, linkedMeAgreeBox;
	/**
	 * loginMode starts at MODE_SIMPLE, so the SMS panel shows first. MODE_LINKEDME is reached only
	 * by message 110 or by switch links that updateModeViews makes visible only when one-key
	 * number info exists.
	 */
	private final int MODE_SIMPLE = 1, MODE_DEFAULT = 2, MODE_LINKEDME = 3;
	private int loginMode = MODE_SIMPLE;
	/**
	 * Compared with the code of a password login's result unit to decide whether the captcha
	 * dialog must be shown or given a new image.
	 */
	private final String captchaRequiredCode = "CaptchaRequired";
	private final String captchaNotMatchCode = "CaptchaNotMatch";
	private LinkedMeLoginPanel linkedMePanel;
	/**
	 * Stays null when the privacy agreement is not accepted or one-key verification is off. The
	 * one-key panel only fills after this helper reports a pre-login result, so its button uses a
	 * helper that exists.
	 */
	private OneKeyLoginHelper linkedMeHelper;
	private OneKeyLoginHelper.AuthCallback helperListener;
	/**
	 * Sent as part of the collect value and used as the username fallback in SMS login. Seeded
	 * from the launch extra in initPageStatistic and overwritten with the phone number whenever an
	 * SMS send result arrives.
	 */
	private String loginAccount;
	private Dialog ownerDialog;

	/**
	 * Panels are built before initData because initData calls their init. initData runs before
	 * initViews because bindViews of the password panel reads the preset account captured in init,
	 * and the SMS presenter is created in init.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_login);
		defaultPanel = new DefaultLoginPanel();
		smsPanel = new SmsLoginPanel();
		linkedMePanel = new LinkedMeLoginPanel();
		initData();
		initViews();
		trackPage();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * Reads the launch extra into loginAccount when the base class sets up page statistics, so
	 * resolveUsername has a fallback even before any SMS is sent.
	 */
	@Override
	public void initPageStatistic() {
		super.initPageStatistic();
		loginAccount = (String) this.getExtra("action.com.ifeng.news2.login_account");
	}

	/**
	 * Tags the inherited builtPageBean as the lgp page of type other, then starts the page
	 * statistic with it.
	 */
	private void trackPage() {
		builtPageBean.setId(StatisticUtil.StatisticPageType.lgp.toString());
		builtPageBean.setType(StatisticUtil.StatisticPageType.other.toString());
		PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start();
	}

	/**
	 * buildDeviceInfo replaces the userInfo and deviceInfo assigned here. Location is written
	 * after that call so it lands on the object the login requests later use, and only when
	 * location permission is already granted.
	 */
	private void initData() {
		userInfo = new UserInfoBean();
		deviceInfo = UserInfoUtil.getDeviceInfo(this);
		defaultPanel.init();
		smsPanel.init();
		buildDeviceInfo();
		if (PermissionUtils.hasPermission(this, PermissionUtils.LOCATION_PERMISSION)) {
			updateLocation();
		}
	}

	/**
	 * Builds a new UserInfoBean with statid and commid set to "-1", the IMEI, and empty SIM, IMSI,
	 * language and device fields. It wraps the bean in a new UserDeviceInfo together with the MAC
	 * address.
	 */
	private void buildDeviceInfo() {
		userInfo = new UserInfoBean();
		userInfo.setStatid("-1");
		userInfo.setCommid("-1");

		deviceInfo = new UserDeviceInfo();
		userInfo.setIMEI(DeviceUtil.getImei(this));
		userInfo.setSIM("");
		userInfo.setIMSI("");
		// 系统语言
		userInfo.setLang("");
		// 手机型号
		userInfo.setDevice("");
		String mac = DeviceUtil.getMacAddress(activity);
		deviceInfo.setMacAddress(mac);
		deviceInfo.setUserInfo(userInfo);

		// The same bean is also serialized to JSON and URL-encoded into si. Every Java platform
		// must support UTF-8, so the catch is not expected to run; if it did, si would stay unset.
		String userJson = JsonEncoder.toJson(userInfo);
		try {
			deviceInfo.setSi(URLEncoder.encode(userJson, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The activity's onClick handles the shared links, the back view and the three third-party
	 * buttons. Clicks on account_content fall into an empty case. Panels bind their views before
	 * updateModeViews runs, because that method shows and hides those views.
	 */
	private void initViews() {
		getWindow().setBackgroundDrawableResource(R.drawable.grey_color);
		weiboView = findViewById(R.id.weibo_account);
		tenqzView = findViewById(R.id.tenqz_account);
		weixinView = findViewById(R.id.weixin_account);
		backView = findViewById(com.calrebex.news.R.id.back);

		forgotPasswordView = (TextView) findViewById(R.id.ul_forgot_password);
		forgotPasswordView.setOnClickListener(this);
		changeModeView = (TextView) findViewById(R.id.tv_change_mode);
		changeModeView.setOnClickListener(this);

		phoneLinkmeView = (TextView) findViewById(R.id.phone_linkme_change);
		phoneLinkmeView.setOnClickListener(this);

		accountPwLoginView = (TextView) findViewById(R.id.account_pw_login);
		accountPwLoginView.setOnClickListener(this);

		findViewById(R.id.account_content).setOnClickListener(this);
		backView.setOnClickListener(this);
		weiboView.setOnClickListener(this);
		tenqzView.setOnClickListener(this);
		weixinView.setOnClickListener(this);

		defaultPanel.bindViews(findViewById(R.id.login_default));
		smsPanel.bindViews(findViewById(R.id.login_simple));
		linkedMePanel.bindViews(findViewById(R.id.login_linkme_layout));

		initLinkedMeHelper();
		updateModeViews();
	}

	/**
	 * Leaves linkedMeHelper null and the screen in SMS mode when either guard returns. Otherwise
	 * it registers the callback and starts pre-login; the results come back through
	 * helperListener.
	 */
	private void initLinkedMeHelper() {
		//隐私协议未同意时，不进行任何初始化操作
		if (!PrivacyDialogUtil.isPrivacyAgreed()) {
			return;
		}
		if (!OneKeyLoginHelper.isVerifyEnabled()) {
			return;
		}

		linkedMeHelper = new OneKeyLoginHelper(this);
		helperListener = new OneKeyLoginHelper.AuthCallback() {
			@Override
			public void onPreLoginResult(boolean success, KeyValuePair result, String errorMsg) {
				// A failed pre-login is ignored, so the one-key panel and its links stay hidden.
				if (success) {
					//预登录成功，显示linkedme按钮
					Message message = new Message();
					// Message 110 carries the number info to messageHandler, which stores it and
					// switches to the one-key panel.
					message.what = 110;
					message.obj = result;
					messageHandler.sendMessage(message);
				}
			}

			// The auth result comes back after the one-key button calls loginAuth. On success, the
			// operator credential is taken from the value, and the key is used as a token to fetch
			// the phone data through message 111.
			@Override
			public void onAuthResult(boolean success, KeyValuePair result,
									 String errorMsg) {
				//根据授权结果向应用服务器申请token，然后拉取手机号
				if (success) {
					//授权成功
					if (result != null) {
						linkedMePanel.setCredential(OneKeyLoginHelper.toOperatorCode(result.getValue()));
						//调用接口拉取手机号
						Message message = new Message();
						message.what = 111;
						message.obj = result;
						messageHandler.sendMessage(message);
					}
				} else {
					// On failure, stops the spinner started by the one-key button and calls
					// openUrlOnUi with no message.
					linkedMePanel.hideLoadingAsync();
					//授权失败，切回联网登陆
					OneKeyLoginHelper.openUrlOnUi(AccountLoginActivity.this, null);
				}
			}
		};

		linkedMeHelper.setCallback(helperListener);
		linkedMeHelper.preLogin();
	}

	/**
	 * The handler is created while the activity is constructed, so handleMessage runs on that
	 * thread. Case 110 shows the one-key panel, 111 fetches number data using the key as token,
	 * and 114 starts quickLogin for an unregistered number. onDestroy removes every pending
	 * message.
	 */
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 110:
					//展示linkedme登陆页
					KeyValuePair userInfo = (KeyValuePair) msg.obj;
					linkedMePanel.setLinkedMeInfo(userInfo);
					loginMode = MODE_LINKEDME;
					updateModeViews();
					break;
				case 111:
					KeyValuePair info = (KeyValuePair) msg.obj;
					linkedMePanel.requestLinkedMeInfo(info.getKey());
					break;
				//linkedme快捷登陆
				case 114:
					LinkedMeBean linkedMeBean = (LinkedMeBean) msg.obj;
					linkedMePanel.quickLogin(linkedMeBean);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Hides the other two panels before showing the chosen one, then sets the forgot-password
	 * link, the change-mode link and the two switch links. In SIMPLE, phone_linkme_change leads to
	 * one-key and account_pw_login to password. In DEFAULT, tv_change_mode returns to SMS and
	 * account_pw_login goes to one-key. In LINKEDME, phone_linkme_change returns to SMS.
	 */
	private void updateModeViews() {
		switch (loginMode) {
			case MODE_SIMPLE:
				defaultPanel.hide();
				linkedMePanel.hide();

				//第一次未校验，未展示linkedme，简单登录按钮显示，其余不显示
				smsPanel.show(true);
				forgotPasswordView.setVisibility(View.GONE);
				changeModeView.setVisibility(View.GONE);
				//不存在号码登陆入口时，也隐藏
				if (linkedMePanel.getLinkedMeInfo() != null) {
					// The one-key link is offered only when number info exists, because
					// LinkedMeLoginPanel.show returns without showing anything when the info is
					// null.
					phoneLinkmeView.setText(R.string.linkedme_login);
					phoneLinkmeView.setVisibility(View.VISIBLE);
				} else {
					phoneLinkmeView.setVisibility(View.GONE);
				}
				accountPwLoginView.setText(R.string.account_passoword_login);
				accountPwLoginView.setVisibility(View.VISIBLE);
				break;
			case MODE_DEFAULT:
				smsPanel.hide();
				linkedMePanel.hide();

				defaultPanel.show(true);
				forgotPasswordView.setVisibility(View.VISIBLE);
				changeModeView.setVisibility(View.VISIBLE);
				changeModeView.setText(R.string.phone_sms_login);
				phoneLinkmeView.setVisibility(View.GONE);
				//展示linkedme时，显示号码页入口
				if (linkedMePanel.getLinkedMeInfo() != null) {
					accountPwLoginView.setText(R.string.linkedme_login);
					accountPwLoginView.setVisibility(View.VISIBLE);
				} else {
					accountPwLoginView.setVisibility(View.GONE);
				}
				break;
			case MODE_LINKEDME:
				smsPanel.hide();
				defaultPanel.hide();

				linkedMePanel.show(true);
				forgotPasswordView.setVisibility(View.GONE);
				changeModeView.setVisibility(View.GONE);

				phoneLinkmeView.setText(R.string.change_phone);
				phoneLinkmeView.setVisibility(View.VISIBLE);
				accountPwLoginView.setText(R.string.account_passoword_login);
				accountPwLoginView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * Uses only the last saved location. x gets the latitude and y the longitude as strings;
	 * nothing is set when no location was saved.
	 */
	private void updateLocation() {
		IfengLocation location = LocationManager.getInstance().getSavedLocation();
		if (location != null) {
			String lat = String.valueOf(location.getLatitude());
			String lng = String.valueOf(location.getLongitude());
			deviceInfo.setX(lat);
			deviceInfo.setY(lng);
		}
	}

	/**
	 * An unknown mode counts as not agreed, so third-party buttons stay blocked.
	 */
	private boolean isAgreementChecked() {
		switch (loginMode) {
			case MODE_SIMPLE:
				return smsAgreeBox.isChecked();
			case MODE_DEFAULT:
				return defaultAgreeBox.isChecked();
			case MODE_LINKEDME:
				return linkedMeAgreeBox.isChecked();
			default:
				break;
		}
		return false;
	}

	/**
	 * The three third-party buttons are stopped first unless the current panel's box is checked.
	 * That early return still closes the instrumentation event.
	 */
	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		if (view.getId() == R.id.tenqz_account || view.getId() == R.id.weibo_account
				|| view.getId() == R.id.weixin_account) {
			if (!isAgreementChecked()) {
				//提醒用户同意协议
				ToastUtil.show(this, getString(R.string.agree_txt));
				NBSActionInstrumentation.onClickEventExit();
				return;
			}
		}
		// Only the third-party cases set pty, so the btnbind statistic at the end is recorded only
		// for those clicks.
		String pty = null;
		switch (view.getId()) {
			case R.id.ul_forgot_password:
				openAgreement();
				ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.forget_password)
						.builder().runStatistics();
				break;
			case R.id.tv_change_mode:
				// This link is visible only in DEFAULT mode, so in practice only the
				// DEFAULT-to-SIMPLE change happens. updateModeViews runs either way.
				if (loginMode == MODE_DEFAULT) {
					loginMode = MODE_SIMPLE;
				}
				updateModeViews();
				break;
			case com.calrebex.news.R.id.back:
				onBackPressed();
				break;
			// Third-party logins always go through the password panel's doLogin, whichever panel
			// is showing. doLogin also sends whatever that panel's fields hold.
			case R.id.tenqz_account:
				((DefaultLoginPanel) defaultPanel).doLogin(LoginType.TenQQ);
				pty = StatisticUtil.ActionPty.qq.toString();
				break;
			case R.id.weibo_account:
				((DefaultLoginPanel) defaultPanel).doLogin(LoginType.SinaMicroBlog);
				pty = StatisticUtil.ActionPty.swb.toString();
				break;
			case R.id.weixin_account:
				((DefaultLoginPanel) defaultPanel).doLogin(LoginType.Wechat);
				pty = StatisticUtil.ActionPty.wxgf.toString();
				break;
			// Toggles between SMS and one-key. From DEFAULT the link is hidden, and the mode is
			// left unchanged there.
			case R.id.phone_linkme_change:
				if (loginMode == MODE_SIMPLE) {
					loginMode = MODE_LINKEDME;
				} else if (loginMode == MODE_LINKEDME) {
					loginMode = MODE_SIMPLE;
				}
				updateModeViews();
				break;
			// From DEFAULT this goes to one-key, where the link shows only when number info
			// exists. From SIMPLE or LINKEDME it goes to password login.
			case R.id.account_pw_login:
				if (loginMode == MODE_DEFAULT) {
					loginMode = MODE_LINKEDME;
				} else {
					loginMode = MODE_DEFAULT;
				}
				updateModeViews();
				break;
			case R.id.account_content:
				break;
			default:
				break;
		}
		if (!TextUtils.isEmpty(pty)) {
			ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.btnbind).addPty(pty)
					.builder().runStatistics();
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Opens AppConfig.FORGET_PASSWORD_URL in AdDetailActivity, marked as not an ad and with window
	 * resizing.
	 */
	private void openAgreement() {
		Intent intent = new Intent(this, AdDetailActivity.class);
		intent.putExtra("URL", AppConfig.FORGET_PASSWORD_URL);
		intent.putExtra("extra.com.ifeng.extra_url_isad", false);
		intent.putExtra("WINDOW_RESIZE", true);
		startActivity(intent);
	}

	/**
	 * Hides the keyboard for both password-panel fields, then finishes 80 ms later with a
	 * left-to-right transition. super.onBackPressed is not called, so the delayed runnable is the
	 * only thing that closes the screen here.
	 */
	@Override
	public void onBackPressed() {
		defaultPanel.release();
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		}, 80);
	}

	/**
	 * The user is saved and app state refreshed before branching. An account without a bound phone
	 * goes to BindActivity and this screen stays open; otherwise the screen finishes with the
	 * login result. isLinkedMeLogin only adds the one-key credit event.
	 */
	private void onLoginSuccess(UserLoginBean userLoginBean, final boolean isLinkedMeLogin) {
		UserInfoUtil.saveUserInfo(userLoginBean.getUserinfo(), true);
		notifyLoginState();

		CollectionManager.getInstance().registerServerMerge();

		if (!userLoginBean.isAccountPhoneBinded()) {
			BindActivity.start(this, deviceInfo);
		} else {
			finishWithLoginResult(isLinkedMeLogin);
		}
		StatisticUtil.checkAppUnikey2(this);
	}

	/**
	 * Refreshes URL user parameters, channels, ads, messages, cache and follow data after a login.
	 * The login.state broadcast goes out from both onSuccess and onFail of the follow sync, so
	 * receivers hear about the login either way, but only once that sync returns.
	 */
	private void notifyLoginState() {
		UrlBuilder.refreshUserParams(IfengNewsApp.getInstance());
		ChannelSyncHelper.downloadChannels(true);
		UserCenterAdLoader.Companion.getInstance().loadAd();
		UserMessageManager.getInstance().updateOfflineMessage();
		UserMessageManager.getInstance().loadUserFeedBack();
		CacheManager.getInstance().refresh();
		AppSettings.setFollowChannelListRefreshNeeded(true);
		FollowManager.uploadLocalFollows();
		FollowManager.syncFollowList(this, new FollowManager.FollowCallback() {
			@Override
			public void onSuccess() {
				Intent intent = new Intent();
				intent.setAction("com.tortemex.news2.login.state");
				sendBroadcast(intent);
			}

			@Override
			public void onFail() {
				Intent intent = new Intent();
				intent.setAction("com.tortemex.news2.login.state");
				sendBroadcast(intent);
			}
		});
	}

	/**
	 * The caller receives result code 101. Credit event 2 is sent for every login that finishes
	 * here, and event 11 is sent as well for one-key logins.
	 */
	private void finishWithLoginResult(boolean isLinkedMeLogin) {
		setResult(101);
		UserCenterAdLoader.Companion.getInstance().loadAd();
		ToastUtil.with(this).showSuccessToast(getResources().getString(R.string.login_success));
		UserCreditManager.sendViewTime(IfengNewsApp.getInstance(), 2, "");
		if (isLinkedMeLogin) {
			UserCreditManager.sendViewTime(this, 11, "");
		}

		finish();
	}

	/**
	 * Request code 200 brings an account name back into the password panel and 300 brings a bind
	 * outcome. Both are handled by DefaultLoginPanel; other codes are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 200:
				((DefaultLoginPanel) defaultPanel).onUserAccountResult(data, resultCode);
				break;
			case 300:
				((DefaultLoginPanel) defaultPanel).onBindResult(data, resultCode);
				break;
			default:
				break;
		}
	}

	/**
	 * Dismisses the dialogs this screen may still hold before teardown.
	 */
	@Override
	public void onDestroy() {
		LoadingDialogManager.getInstance().dismiss();
		if (ownerDialog != null) {
			ownerDialog.dismiss();
			ownerDialog = null;
		}
		if (captchaDialog != null) {
			captchaDialog.dismiss();
		}
		ShareManager.getInstance().release();
		// Drops queued 110, 111 and 114 messages so they do not reach the panels of a destroyed
		// activity.
		messageHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Every close path runs through here. It sets fromSubscribe when the page came from the yz
	 * page type and fromUserCenter otherwise, before the activity finishes.
	 */
	@Override
	public void finish() {
		if (StatisticUtil.StatisticPageType.yz.toString().equals(pageBean.getRef())) {
			StatisticUtil.fromSubscribe = true;
		} else {
			StatisticUtil.fromUserCenter = true;
		}
		super.finish();
	}

	/**
	 * Created once by showCaptchaDialog and reused. captchaResult holds the latest answer for
	 * doLogin and is cleared whenever a new graph code is loaded.
	 */
	private GraphCodeDialog captchaDialog;
	private GraphCodeDialog.GraphAnswer captchaResult;
	/**
	 * Created in SmsLoginPanel.init and created again by sendSms if still null.
	 */
	private SmsVerifyPresenter smsSender;

	/**
	 * Maps a login type to its register type, for example TenQQ to newTenQQRegister. Any other
	 * type only shows the network error toast.
	 */
	public void startThirdPartyRegister(LoginType loginType, String uid) {
		switch (loginType) {
			case SinaMicroBlog:
				registerThirdParty(LoginType.newSinaMicroBlogRegister, uid);
				break;
			case TenQQ:
				registerThirdParty(LoginType.newTenQQRegister, uid);
				break;
			case Wechat:
				registerThirdParty(LoginType.newWechatRegister, uid);
				break;
			default:
				showNetworkError();
				break;
		}
	}

	/**
	 * Registers with the uid as token and no account or device info. Success saves the user and
	 * finishes with the login result directly, skipping the phone-binding check in onLoginSuccess;
	 * any error shows the generic network toast.
	 */
	private void registerThirdParty(LoginType registerType, String uid) {
		// 注册用户
		if (isFinishing()) {
			return;
		}
		// The isFinishing check above keeps this loading dialog from opening on a screen that is
		// already closing.
		LoadingDialogManager.getInstance().show(this, getString(R.string.login_wating));
		LoadingDialogManager.getInstance().begin();
		UserLogin.newTask(this).setLoginType(registerType).setAccount(null).setToken(uid)
				.setDeviceInfo((UserDeviceInfo) null).setCallback(new UserLogin.LoginCallback() {

			@Override public void onLoginResult(Object object) {

			}

			@Override
			public void onLoginSuccess(UserAccountCallbackUnit accountCallbackUnit) {
			}

			@Override
			public void onLoginComplete(UserLoginBean bean, UserAccountCallbackUnit unit) {
				LoadingDialogManager.getInstance().dismiss();
				UserInfoUtil.saveUserInfo(bean.getUserinfo(), true);
				notifyLoginState();
				finishWithLoginResult(false);
			}

			@Override
			public void onError(String string) {
				LoadingDialogManager.getInstance().dismiss();
				showNetworkError();
			}

			@Override
			public void onBindRequired(LoginType loginType, String errMsg) {

			}
		}).start();
	}

	private void showNetworkError() {
		showToast("网络错误，请稍后重试");
	}

	/**
	 * Moves the view from -10 to +10 pixels in 50 ms steps. Repeat count 4 with REVERSE gives five
	 * passes, about 250 ms of shaking.
	 */
	public void shakeView(TextView errorText) {
		TranslateAnimation move = new TranslateAnimation(-10, 10, 0, 0);
		move.setDuration(50);
		move.setRepeatCount(4);
		move.setRepeatMode(Animation.REVERSE);
		move.setInterpolator(new AccelerateDecelerateInterpolator());
		errorText.startAnimation(move);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}

	/**
	 * Calls the activity makes on each panel: init from initData, bindViews from initViews, show
	 * and hide from updateModeViews. release is called from onBackPressed, and only on the
	 * password panel.
	 */
	interface LoginPanel {
		void init();

		void bindViews(View view);

		void show(boolean b);

		void hide();

		void release();
	}

	/**
	 * 默认登录
	 */
	@NBSInstrumented
	class DefaultLoginPanel implements View.OnClickListener, TextView.OnEditorActionListener, LoginPanel {
		/**
		 * Account passed in the launch intent, copied into the account field by bindViews unless a
		 * stored last account replaces it.
		 */
		private String presetAccount;
		private View panelView;
		private ClearEditText accountEdit;
		private EditText passwordEdit;
		private View passwordLine, mailLine;
		private TextView loginButton, passwordError, accountError;
		private CheckBox eyeCheck;// 显示密码眼睛
		private ImageView clearPasswordIcon;
		private TextView protocolText;
		private boolean panelShown = false;

		/**
		 * Must run before bindViews, which reads presetAccount.
		 */
		@Override
		public void init() {
			Intent intent = getIntent();
			presetAccount = intent.getStringExtra("action.com.ifeng.news2.login_account");
		}

		/**
		 * Most views are looked up on the whole activity; the eye toggle, clear icon, agreement
		 * box and protocol text come from the panel view.
		 */
		@Override
		public void bindViews(View panel) {
			this.panelView = panel;

			accountEdit = (ClearEditText) findViewById(R.id.ul_input_user_account);
			passwordEdit = (EditText) findViewById(R.id.ul_input_user_password);
			passwordLine = findViewById(R.id.password_line);
			mailLine = findViewById(R.id.mail_line);
			loginButton = (TextView) findViewById(R.id.ul_button_login);
			passwordError = (TextView) findViewById(R.id.password_hint_error);
			accountError = (TextView) findViewById(R.id.account_hint_error);
			if (ThemeUtil.isNightMode()) {
				loginButton.setTextColor(getResources().getColorStateList(R.color.login_activity_text_night_selector));
			} else {
				loginButton.setTextColor(getResources().getColorStateList(R.color.white));
			}
			// The preset account is set first and then replaced by the last password-login account
			// if one is stored, so the stored account wins.
			if (!TextUtils.isEmpty(presetAccount)) {
				accountEdit.setText(presetAccount);
			}
			loginButton.setOnClickListener(this);
			accountEdit.setOnEditorActionListener(this);
			passwordEdit.setOnEditorActionListener(this);

			eyeCheck = (CheckBox) panel.findViewById(R.id.passwd_eye);
			clearPasswordIcon = (ImageView) panel.findViewById(R.id.img_default_clear_passwd);
			// The button starts disabled; both text watchers call updateLoginButton, which enables
			// it only while both fields are non-empty.
			loginButton.setEnabled(false);
			eyeCheck.setOnClickListener(this);
			clearPasswordIcon.setOnClickListener(this);
			accountEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void afterTextChanged(Editable s) {
					// Editing the account also clears its error text and red underline.
					updateLoginButton();
					clearAccountError();
				}
			});

			passwordEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void afterTextChanged(Editable edit) {
					if (!TextUtils.isEmpty(edit)) {
						clearPasswordIcon.setVisibility(View.VISIBLE);
					} else {
						clearPasswordIcon.setVisibility(View.INVISIBLE);
					}
					updateLoginButton();
					clearPasswordError();
				}
			});
			// The clear icon is sized to 14 dp square before it is handed to ClearEditText.
			Drawable clearIcon = getResources().getDrawable(R.drawable.account_edit_del);
			clearIcon.setBounds(0, 0, DimenUtil.dp2px(14), DimenUtil.dp2px(14));
			accountEdit.setmClearDrawable(clearIcon);

			String prevAccount = AppSettings.getLastPswLoginAccount(AccountLoginActivity.this);
			if (!TextUtils.isEmpty(prevAccount)) {
				accountEdit.setText(prevAccount);
			}

			defaultAgreeBox = (CheckBox) panel.findViewById(R.id.cb_login_default);
			protocolText = (TextView) panelView.findViewById(R.id.tv_login_default_protocol);
			// SpannableUtil turns the two phrases in the layout text into links to the user
			// agreement and privacy policy URLs.
			String text = protocolText.getText().toString();

			String protocol1 = "用户协议";
			String protocol2 = "隐私政策";
			ArrayList<SpannableUtil.SpanInfo> spanInfoList = new ArrayList<>(3);
			int normalColor = getResources().getColor(R.color.day_4D4D4D_night_A6A6AD);
			spanInfoList.add(SpannableUtil.createSpanInfo(protocol1, AppConfig.USER_AGREEMENT_URL, normalColor));
			spanInfoList.add(SpannableUtil.createSpanInfo(protocol2, AppConfig.PRIVACY_POLICY_URL, normalColor));
			protocolText.setMovementMethod(LinkMovementMethod.getInstance());
			protocolText.setText(SpannableUtil.buildSpannable(AccountLoginActivity.this, text, spanInfoList));
		}

		private void updateLoginButton() {
			if (!TextUtils.isEmpty(passwordEdit.getText()) && !TextUtils.isEmpty(accountEdit.getText())) {
				loginButton.setEnabled(true);
			} else {
				loginButton.setEnabled(false);
			}
		}

		@Override
		public void hide() {
			panelShown = false;
			panelView.setVisibility(View.GONE);
		}

		/**
		 * The animated flag is ignored. The keyboard opens on the password field when the account
		 * already holds non-blank text, and on the account field otherwise.
		 */
		@Override
		public void show(boolean animated) {
			panelShown = true;
			panelView.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(accountEdit.getText().toString().trim())) {
				SoftKeyUtil.toggleSoftInput(AccountLoginActivity.this, passwordEdit, true);
			} else {
				SoftKeyUtil.toggleSoftInput(AccountLoginActivity.this, accountEdit, true);
			}
		}

		/**
		 * Hides the keyboard for both fields; called from onBackPressed before the delayed finish.
		 */
		@Override
		public void release() {
			SoftKeyUtil.toggleSoftInput(activity, accountEdit, false);
			SoftKeyUtil.toggleSoftInput(activity, passwordEdit, false);
		}

		/**
		 * The clear icon empties only the password. The eye box switches between visible and
		 * masked text. The login button checks the agreement box before validating.
		 */
		@Override
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			switch (v.getId()) {
				case R.id.img_default_clear_passwd:
					passwordEdit.setText("");
					break;
				case R.id.passwd_eye:
					//显示或隐藏密码
					if (eyeCheck.isChecked()) {
						passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					} else {
						passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
					}
					// Moves the cursor back to the end of the password after the transformation
					// change.
					passwordEdit.setSelection(passwordEdit.getText().toString().length());
					break;
				case R.id.ul_button_login:
					if (!defaultAgreeBox.isChecked()) {
						ToastUtil.show(AccountLoginActivity.this, getString(R.string.agree_txt));
						NBSActionInstrumentation.onClickEventExit();
						return;
					}
					loginIfValid();
					break;
			}
			NBSActionInstrumentation.onClickEventExit();
		}

		/**
		 * Result 201 with data fills in the returned account name and empties the password; any
		 * other result is ignored.
		 */
		public void onUserAccountResult(Intent data, int resultCode) {
			if (resultCode == 201 && data != null) {
				String userName = data.getStringExtra("user_account_name");
				accountEdit.setText(userName);
				passwordEdit.setText(null);
			}
		}

		/**
		 * NEXT on the account field only marks the password field selected. DONE on the password
		 * field runs the same agreement check, validation and login as the button.
		 */
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_NEXT) {
				if (v.getId() == R.id.ul_input_user_account) {
					passwordEdit.setSelected(true);
				}
			} else if (actionId == EditorInfo.IME_ACTION_DONE) {
				if (v.getId() == R.id.ul_input_user_password) {
					if (!defaultAgreeBox.isChecked()) {
						ToastUtil.show(AccountLoginActivity.this, getString(R.string.agree_txt));
					} else if (validateInput()) {
						doLogin(LoginType.Ifeng);
						ActionStatistic.newActionStatistic()
								.addType(StatisticUtil.StatisticRecordAction.btnbind)
								.builder().runStatistics();
					}
				}
			}
			// Returning false lets the editor keep its default handling of the action.
			return false;
		}

		/**
		 * Serves password login and, through the activity's onClick, the third-party logins; the
		 * current field texts are sent in both cases. Only LoginType.Ifeng records the btnlogin
		 * statistic.
		 */
		public void doLogin(final LoginType loginType) {
			final String account = accountEdit.getText().toString();
			final String password = passwordEdit.getText().toString();
			if (loginType == LoginType.Ifeng) {
				ActionStatistic.newActionStatistic()
						.addType(StatisticUtil.StatisticRecordAction.btnlogin)
						.builder().runStatistics();
			}
			// Empty strings are sent when no captcha has been answered; an earlier answer is
			// reused until reopenCaptchaDialog clears it.
			String captchaId = "";
			String captchaCode = "";
			if (captchaResult != null) {
				captchaId = captchaResult.getId();
				captchaCode = captchaResult.getPositions();
			}
			UserLogin.newTask(AccountLoginActivity.this)
					.setLoginType(loginType).setCaptchaId(captchaId).setCaptchaCode(captchaCode)
					.setAccount(account).setPassword(password)
					.setDeviceInfo(deviceInfo)
					.setCallback(new UserLogin.LoginCallback() {
						@Override
						public void onLoginResult(Object data) {
							// Only password logins react to a result unit. A captcha code shows
							// the server message and opens or reloads the dialog; any other code
							// closes the dialog and shows the message.
							if (loginType == LoginType.Ifeng &&
									data != null && data instanceof UserAccountCallbackUnit) {
								UserAccountCallbackUnit accountUnit = (UserAccountCallbackUnit) data;
								if (TextUtils.equals(accountUnit.getCode(), captchaRequiredCode)
										|| TextUtils.equals(accountUnit.getCode(), captchaNotMatchCode)) {
									ToastUtil.show(AccountLoginActivity.this, accountUnit.getMessage());
									// A dialog not yet showing is created, given a new graph code
									// and then shown. One already on screen only gets a new code.
									if (captchaDialog == null || !captchaDialog.isShowing()) {
										showCaptchaDialog();
										reopenCaptchaDialog();
										PopupUtil.showDialogSafely(captchaDialog);
									} else {
										reopenCaptchaDialog();
									}
								} else {
									dismissCaptchaDialog();
									ToastUtil.show(AccountLoginActivity.this, accountUnit.getMessage());
								}
							}
							// Runs for every result, so the loading dialog is closed even when no
							// branch applies.
							LoadingDialogManager.getInstance().dismiss();
						}

						@Override
						public void onLoginSuccess(UserAccountCallbackUnit userAccount) {}

						// Maps login types to statistic labels, for example Wechat to "wct" and
						// TenQQ to "qzone". Other types give null, and no login statistic is
						// recorded for them.
						private String toStatisticPty(LoginType loginType) {
							String pty = null;
							if (loginType == LoginType.SinaMicroBlog) {
								//新浪微博
								pty = "swb";
							} else if (loginType == LoginType.TenQQ) {
								//腾讯qq
								pty = "qzone";
							} else if (loginType == LoginType.Wechat) {
								//微信app
								pty = "wct";
							} else if (loginType == LoginType.Ifeng) {
								pty = "ifeng";
							}
							return pty;
						}

						// Stores the account field text before reporting success, so the next
						// bindViews fills it back in. The login statistic is recorded only for
						// mapped types.
						@Override
						public void onLoginComplete(UserLoginBean userLoginBean, UserAccountCallbackUnit userAccount) {
							// 储存登录用户手机号或邮箱
							AppSettings.setLastPswLoginAccount(
									AccountLoginActivity.this, accountEdit.getText().toString());

							LoadingDialogManager.getInstance().dismiss();
							String statisticPty = toStatisticPty(loginType);
							if (!TextUtils.isEmpty(statisticPty)) {
								StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.login,
										"type=" + statisticPty);
							}
							AccountLoginActivity.this.onLoginSuccess(userLoginBean, false);
						}

						@Override
						public void onError(String errMsg) {
							LoadingDialogManager.getInstance().dismiss();
							ToastUtil.show(AccountLoginActivity.this, errMsg);
						}

						// The server wants the third-party account bound first. BindActivity
						// receives the device info, the bind type and the server message.
						@Override
						public void onBindRequired(LoginType bindType, String errMsg) {
							LoadingDialogManager.getInstance().dismiss();
							String statisticPty = toStatisticPty(loginType);
							if (!TextUtils.isEmpty(statisticPty)) {
								StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.login,
										"type=" + statisticPty);
							}
							BindActivity.start(AccountLoginActivity.this, deviceInfo, true, bindType, errMsg);
						}
					}).start();
		}

		/**
		 * Creates the dialog once. Its listener stores the answer and retries through
		 * loginIfValid, so each answer starts a new doLogin carrying the captcha id and positions.
		 */
		private void showCaptchaDialog() {
			if (captchaDialog == null) {
				captchaDialog = new GraphCodeDialog(AccountLoginActivity.this,
						true, new GraphCodeDialog.AnswerListener() {
					@Override
					public void onAnswer(GraphCodeDialog.GraphAnswer answer) {
						captchaResult = answer;
						loginIfValid();
					}
				});
			}
			captchaDialog.setOwnerActivity(AccountLoginActivity.this);
		}

		/**
		 * Clearing captchaResult before loading a new image means a retry made before the user
		 * answers sends no stale captcha.
		 */
		private void reopenCaptchaDialog() {
			if (captchaDialog == null) {
				showCaptchaDialog();
			}
			captchaResult = null;
			captchaDialog.loadGraphCode(false);
		}

		private void dismissCaptchaDialog() {
			if (captchaDialog != null) {
				captchaDialog.dismiss();
			}
		}

		/**
		 * Shared by the button, the captcha answer listener and the statistic; doLogin runs only
		 * when validateInput passes.
		 */
		private void loginIfValid() {
			if (validateInput()) {
				doLogin(LoginType.Ifeng);
				ActionStatistic.newActionStatistic()
						.addType(StatisticUtil.StatisticRecordAction.btnbind)
						.builder().runStatistics();
			}
		}

		/**
		 * Also closes the loading dialog, then shows the message, shakes it and turns the account
		 * underline red.
		 */
		private void showAccountError(String errMsg) {
			LoadingDialogManager.getInstance().dismiss();
			accountError.setVisibility(View.VISIBLE);
			accountError.setText(errMsg);
			shakeView(accountError);
			mailLine.setBackgroundColor(getResources().getColor(R.color.day_80F54343_night_D33939));
		}

		/**
		 * Restores the normal underline colour; INVISIBLE keeps the error row's space in the
		 * layout.
		 */
		private void clearAccountError() {
			accountError.setVisibility(View.INVISIBLE);
			mailLine.setBackgroundColor(getResources().getColor(R.color.day_EEEEEE_night_313133));
		}

		private void showPasswordError(String errMsg) {
			LoadingDialogManager.getInstance().dismiss();
			passwordError.setVisibility(View.VISIBLE);
			passwordError.setText(errMsg);
			shakeView(passwordError);
			passwordLine.setBackgroundColor(getResources().getColor(R.color.day_80F54343_night_D33939));
		}

		private void clearPasswordError() {
			passwordError.setVisibility(View.INVISIBLE);
			passwordLine.setBackgroundColor(getResources().getColor(R.color.day_EEEEEE_night_313133));
		}

		/**
		 * Result 302 with data starts third-party registration from the type and credential in the
		 * extras. Otherwise, a user who is now logged in gets the login result, and anyone else
		 * just closes the screen.
		 */
		public void onBindResult(Intent data, int resultCode) {
			if (resultCode == 302 && data != null) {
				startThirdPartyRegister((LoginType) data.getSerializableExtra("bind_new_third_party_name"),
						(String) data.getSerializableExtra("bind_new_third_party_credential"));
			} else if (UserAccountPrefs.getInstance().isLoggedIn()) {
				finishWithLoginResult(false);
			} else {
				finish();
			}
		}

		/**
		 * Checks run in a fixed order and stop at the first failure: network, empty account, empty
		 * password, password length, account format, password characters. The keyboard is hidden
		 * only after every check passes.
		 */
		private boolean validateInput() {
			if (!NetworkUtils.isNetworkAvailable()) {
				ToastUtil.with(AccountLoginActivity.this).showNetworkError();
				return false;
			}
			String account = accountEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			if (TextUtils.isEmpty(account)) {
				showAccountError("账号不能为空");
				return false;
			}
			if (TextUtils.isEmpty(password)) {
				showPasswordError("密码不能为空");
				return false;
			}
			// Length is measured after trimming. "  abcde " counts as 5 and fails, while a space
			// inside the password still goes on to the character check below.
			if (password.trim().length() < 6 || password.trim().length() > 20) {
				showPasswordError("密码格式不正确");
				return false;
			}
			// An account containing "@" is checked as an e-mail address, anything else with
			// StringUtil.isValuedChineseCellPhoneNumber.
			if (account.contains("@")) {
				if (!StringUtil.isValuedEmailStr(account)) {
					showAccountError("邮箱地址格式不对");
					return false;
				}
			} else {
				if (!StringUtil.isValuedChineseCellPhoneNumber(account)) {
					showAccountError("请输入有效手机号");
					return false;
				}
			}
			// Every character must lie between 0x21 and 0x7d, so spaces and "~" are rejected. "abc
			// 123" passes the length check with 7 characters but fails here.
			if (!Pattern.compile("[\\x21-\\x7d]+").matcher(password).matches()) {
				showPasswordError("密码格式不正确");
				return false;
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(accountEdit.getWindowToken(), 0);
			return true;
		}
	}

	/**
	 * 不需要密码登录
	 */
	@NBSInstrumented
	class SmsLoginPanel implements View.OnClickListener, SmsVerifyPresenter.SmsCallback, LoginPanel {
		/**
		 * Login runs in two steps: a code request, then loginWithSmsCode. A successful response is
		 * then exchanged through loginWithAccountUnit for the final login bean.
		 */
		private View panelView;
		private EditText phoneEdit, smsEdit;
		private TextView getCodeView;
		private ImageView clearPhoneIcon, clearSmsIcon;
		private TextView accountError, passwordError;
		//切线
		private View phoneLine, smsLine;
		private TextView loginButton;
		private TextView protocolText;
		private boolean panelShown = false;
		private SmsCountdownTask countdownTask = null;
		/**
		 * -1 before any send and 0 after a countdown ends; any value at or below 0 means a new
		 * code may be requested.
		 */
		private int secondsLeft = -1;
		private int intervalMs = 1000;
		/**
		 * Created with the panel on the thread that builds the activity; the countdown task
		 * reposts itself on it.
		 */
		private Handler handler = new Handler();

		/**
		 * The first tick runs one interval later, after secondsLeft is set to 60. The label then
		 * counts 59 down to 1, and the link is enabled again on the sixtieth tick, about 60
		 * seconds after sending.
		 */
		private void startCountdown() {
			countdownTask = new SmsCountdownTask();
			handler.postDelayed(countdownTask, intervalMs);
			secondsLeft = 60;
		}

		/**
		 * Unlike the password panel, every view here is looked up inside the panel view, and the
		 * SMS agreement box is stored on the activity.
		 */
		@Override
		public void bindViews(View panel) {
			panelView = panel;
			phoneEdit = (EditText) panel.findViewById(R.id.edt_login_nopasswd_phone);
			smsEdit = (EditText) panel.findViewById(R.id.edit_login_nopasswd_smscode);
			getCodeView = (TextView) panel.findViewById(R.id.tv_login_nopasswd_getSmscode);
			clearPhoneIcon = (ImageView) panel.findViewById(R.id.img_login_clear_phone);
			clearSmsIcon = (ImageView) panel.findViewById(R.id.img_account_smscode_clear);
			accountError = (TextView) panel.findViewById(R.id.account_hint_error);
			passwordError = (TextView) panel.findViewById(R.id.account_hint_error_passwd);
			phoneLine = panel.findViewById(R.id.phone_line);
			smsLine = panel.findViewById(R.id.smdcode_line);
			loginButton = (TextView) panel.findViewById(R.id.btn_account_phone_num_login);

			getCodeView.setOnClickListener(this);
			clearPhoneIcon.setOnClickListener(this);
			clearSmsIcon.setOnClickListener(this);
			loginButton.setOnClickListener(this);
			smsAgreeBox = (CheckBox) panel.findViewById(R.id.cb_login_nopwd);
			protocolText = (TextView) panelView.findViewById(R.id.tv_login_nopwd_protocol);
			String text = protocolText.getText().toString();
			String protocol1 = "用户协议";
			String protocol2 = "隐私政策";
			ArrayList<SpannableUtil.SpanInfo> spanInfoList = new ArrayList<>(3);
			int normalColor = getResources().getColor(R.color.day_4D4D4D_night_A6A6AD);
			spanInfoList.add(SpannableUtil.createSpanInfo(protocol1, AppConfig.USER_AGREEMENT_URL, normalColor));
			spanInfoList.add(SpannableUtil.createSpanInfo(protocol2, AppConfig.PRIVACY_POLICY_URL, normalColor));
			protocolText.setMovementMethod(LinkMovementMethod.getInstance());
			protocolText.setText(SpannableUtil.buildSpannable(AccountLoginActivity.this, text, spanInfoList));

			if (ThemeUtil.isNightMode()) {
				loginButton.setTextColor(getResources().getColorStateList(R.color.login_activity_text_night_selector));
			} else {
				loginButton.setTextColor(getResources().getColorStateList(R.color.white));
			}
			// The get-code link stays disabled until the phone watcher sees exactly 11 characters.
			getCodeView.setEnabled(false);

			// The clear icon shows only while the field has focus and text.
			phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						toggleClearIcon(clearPhoneIcon, phoneEdit.getText().toString());
					} else {
						clearPhoneIcon.setVisibility(View.INVISIBLE);
					}
				}
			});
			phoneEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable editable) {
					toggleClearIcon(clearPhoneIcon, editable.toString());
					// For example, at 10 characters the link is greyed. At 11 with secondsLeft -1
					// it is enabled; during a countdown it stays as the countdown task left it.
					if (editable.toString().length() != 11) {
						getCodeView.setEnabled(false);
						getCodeView.setTextColor(getResources().getColor(R.color.day_9E9E9E_night_626266));
					} else {
						if (secondsLeft <= 0) {
							getCodeView.setEnabled(true);
							getCodeView.setTextColor(getResources().getColor(R.color.day_212223_night_CFCFD1));
						}
					}
					clearError(accountError, phoneLine);
					// The login button needs both phone and code to be non-empty; the format is
					// checked only on click.
					loginButton.setEnabled(isInputFilled());
				}
			});

			smsEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					toggleClearIcon(clearSmsIcon, s.toString());
					clearError(passwordError, smsLine);
					loginButton.setEnabled(isInputFilled());
				}
			});

			smsEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean focused) {
					if (focused) {
						toggleClearIcon(clearSmsIcon, smsEdit.getText().toString());
					} else {
						clearSmsIcon.setVisibility(View.INVISIBLE);
					}
				}
			});

		}

		private void toggleClearIcon(ImageView iconView, String content) {
			if (TextUtils.isEmpty(content)) {
				iconView.setVisibility(View.INVISIBLE);
			} else {
				iconView.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Creates the presenter that sends codes and reports back through onSmsResult and
		 * onSmsHandled.
		 */
		@Override
		public void init() {
			smsSender = new SmsVerifyPresenter(AccountLoginActivity.this, this);
		}

		@Override
		public void hide() {
			panelShown = false;
			panelView.setVisibility(View.GONE);
		}

		/**
		 * With a stored SMS account the phone field is prefilled. When animated is false the
		 * keyboard opens on the code field; when true only the cursor moves to the end.
		 * updateModeViews always passes true.
		 */
		@Override
		public void show(boolean animated) {
			panelShown = true;
			panelView.setVisibility(View.VISIBLE);
			String account = AppSettings.getLastSmsLoginAccount(AccountLoginActivity.this);
			if (!TextUtils.isEmpty(account)) {
				phoneEdit.setText(account);
				if (!animated) {
					SoftKeyUtil.toggleSoftInput(AccountLoginActivity.this, smsEdit, true);
				} else {
					phoneEdit.setSelection(account.length());
				}
			} else {
				if (!animated) {
					SoftKeyUtil.toggleSoftInput(AccountLoginActivity.this, phoneEdit, true);
				}
			}
		}

		/**
		 * Ignored if the phone field was emptied meanwhile.
		 */
		@Override
		public void onSmsResult(boolean ok, String tipMsg, int error) {
			String phoneNum = phoneEdit.getText().toString();
			if (TextUtils.isEmpty(phoneNum)) {
				return;
			}
			// The number becomes loginAccount for the collect value and username fallback. Success
			// focuses the code field and starts the countdown; failure re-enables the link and
			// shows any tip under the phone field.
			AccountLoginActivity.this.loginAccount = phoneNum;
			if (ok) {
				SoftKeyUtil.toggleSoftInput(AccountLoginActivity.this, smsEdit, true);
				getCodeView.setEnabled(false);
				clearPhoneIcon.setVisibility(View.GONE);
				startCountdown();
				clearError(accountError, phoneLine);
			} else {
				getCodeView.setEnabled(true);
				//提示框
				if (!TextUtils.isEmpty(tipMsg)) {
					showError(tipMsg, accountError, phoneLine);
				}
			}
		}

		@Override
		public void onSmsHandled() {
			getCodeView.setEnabled(true);
		}

		@Override
		public void release() {
			//nothing right now
		}

		/**
		 * The phone text is read once at the start and used by both the get-code and the login
		 * branch.
		 */
		@Override
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			final String phone = phoneEdit.getText().toString();
			switch (v.getId()) {
				case R.id.tv_login_nopasswd_getSmscode:
					if (validatePhone(phone)) {
						// While a countdown runs, taps are ignored even after the phone validates.
						if (secondsLeft <= 0) {
							getCodeView.setEnabled(false);
							sendSms(phone);
							ActionStatistic.newActionStatistic()
									.addId(StatisticUtil.StatisticPageType.lgp.toString())
									.addType(StatisticUtil.StatisticRecordAction.btnvc)
									.builder()
									.runStatistics();
						}
					}
					break;
				case R.id.img_login_clear_phone:
					phoneEdit.setText("");
					break;
				case R.id.img_account_smscode_clear:
					smsEdit.setText("");
					break;
				case R.id.btn_account_phone_num_login:
					if (!smsAgreeBox.isChecked()) {
						ToastUtil.show(AccountLoginActivity.this, getString(R.string.agree_txt));
						NBSActionInstrumentation.onClickEventExit();
						return;
					}
					// Login goes through requestSmsCode, which calls loginWithSmsCode from its
					// onFailure and onMessage callbacks; its onSuccess does nothing.
					if (validatePhone(phone)) {
						requestSmsCode();
					}
					break;
			}
			NBSActionInstrumentation.onClickEventExit();
		}

		/**
		 * Formats the phone into R_SMS_REQUEST, appends the common URL parameters and runs it as
		 * request type 1. The code field text is read when the callback fires.
		 */
		private void requestSmsCode() {
			final String phone = phoneEdit.getText().toString();
			String url = String.format(AppConfig.R_SMS_REQUEST, phone);
			UserAccountManager.getInstance().executeRequest(1,
					UrlBuilder.appendParams(url), new ResultCallback() {
						@Override
						public void onStart() {

						}

						@Override
						public void onFailure(String errMsg) {
							loginWithSmsCode(phone, smsEdit.getText().toString());
						}

						@Override
						public void onMessage(String message) {
							loginWithSmsCode(phone, smsEdit.getText().toString());
						}

						@Override
						public void onUpdate(Object unit) {

						}

						@Override
						public void onSuccess(Object unit) {

						}
					}, UserAccountCallbackUnit.class);
		}

		/**
		 * When the presenter needs a captcha first, it gets the number and shows the graph code,
		 * and the link is re-enabled for another try. Otherwise the code is sent, and the answer
		 * arrives in onSmsResult.
		 */
		private void sendSms(String account) {
			if (smsSender == null) {
				init();
			}
			if (smsSender.isCaptchaRequired()) {
				smsSender.setMobile(account);
				smsSender.showGraphCode();
				getCodeView.setEnabled(true);
			} else {
				smsSender.sendSms(account);
			}
		}

		/**
		 * Shows the message under the phone field and returns false on empty or invalid input. On
		 * success it only hides the error text and leaves the underline colour alone.
		 */
		private boolean validatePhone(String phone) {
			if (TextUtils.isEmpty(phone)) {
				showError("手机号不能为空", accountError, phoneLine);
				return false;
			} else if (!StringUtil.isValuedChineseCellPhoneNumber(phone)) {
				showError("请输入有效手机号", accountError, phoneLine);
				return false;
			}
			accountError.setVisibility(View.INVISIBLE);
			return true;
		}

		/**
		 * Shared error display for both fields, chosen by the hint and underline passed in.
		 */
		private void showError(String tipMsg, TextView errHint, View line) {
			errHint.setVisibility(View.VISIBLE);
			errHint.setText(tipMsg);
			shakeView(errHint);
			line.setBackgroundColor(getResources().getColor(R.color.day_80F54343_night_D33939));
		}

		private void clearError(TextView errHint, View line) {
			errHint.setVisibility(View.INVISIBLE);
			line.setBackgroundColor(AccountLoginActivity.this.getResources().getColor(R.color.day_EEEEEE_night_313133));
		}

		/**
		 * Handles the loginWithSmsCode response as raw text.
		 */
		private BeanLoadCallback<String> loadCallback = new BeanLoadCallback<String>() {
			@Override
			public void loadComplete(BeanRequest<?, ?, String> request) {
				try {
					String json = request.getResult();
					JSONObject jo = new JSONObject(json);
					// Code 1 means the phone is saved for prefill and the same JSON is parsed as
					// an account unit. A missing code or message field throws JSONException and
					// ends in loadFail, which shows the generic failure.
					int code = jo.getInt("code");
					if (code == 1) {
						String phone = phoneEdit.getText().toString();
						//储存用户输入的手机号
						AppSettings.setLastSmsLoginAccount(AccountLoginActivity.this, phone);
						parseLoginResult(request.getResult(), true);
					} else {
						// An empty server message is replaced with the default failure text before
						// showing it under the code field.
						String errMsg = jo.getString("message");
						if (TextUtils.isEmpty(errMsg)) {
							errMsg = "登录失败";
						}
						showError(errMsg, passwordError, smsLine);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loadFail(null);
				}
			}

			@Override
			public void loadFail(BeanRequest<?, ?, String> request) {
				showError("登录失败", passwordError, smsLine);
			}

			@Override
			public void postExecut(BeanRequest<?, ?, String> request) {

			}
		};

		//验证码登录
		public void loginWithSmsCode(String phoneNum, String smsCode) {
			// Posts the phone as u and the code as cert to AL_REQUEST with a raw text parser, so
			// loadCallback receives the body as a string.
			Map<String, String> paramMap = new HashMap<>();
			paramMap.put("u", phoneNum);
			paramMap.put("cert", smsCode);
			IfengNewsApp.getBeanLoader().startLoading(new BeanRequest<>(
					UrlBuilder.appendParams(AppConfig.AL_REQUEST),
					loadCallback, String.class, ResponseParsers.createRawTextParser(), false,
					257, true)
					.setPost(true).setPostParams(paramMap));
			// Records the btnbind statistic with pty pw as soon as the request is queued, before
			// any result.
			ActionStatistic.newActionStatistic()
					.addType(StatisticUtil.StatisticRecordAction.btnbind)
					.addPty(StatisticUtil.ActionPty.pw.toString())
					.builder().runStatistics();
		}

		/**
		 * Parses with Gson through the NBS wrapper, then continues with the same unit in
		 * loginWithAccountUnit.
		 */
		public void parseLoginResult(String json, boolean autoCreateName) {
			JsonSerializer parser = new JsonSerializer();
			UserAccountCallbackUnit accountUnit = NBSGsonInstrumentation.fromJson(parser,
					json, UserAccountCallbackUnit.class);
			loginWithAccountUnit(accountUnit, autoCreateName);
		}

		/**
		 * A null unit ends silently, with no error shown.
		 */
		public void loginWithAccountUnit(UserAccountCallbackUnit accountUnit, final boolean autoCreateName) {
			if (accountUnit == null) {
				return;
			}
			// guid and token from the unit, plus the resolved nickname, decoded avatar and
			// username, go into the login URL. collect and an optional introduction go as POST
			// parameters.
			String guid = accountUnit.getData().getGuid();
			String nickname = resolveNickname(accountUnit);

			String profile = resolveImage(accountUnit);
			String uId = resolveUsername(accountUnit);

			String nickNameStatus = accountUnit.getData().getNicknameStatus();
			String introduction = accountUnit.getData().getUserDesc();
			Map<String, String> params = new HashMap<>();
			String collect = UserInfoUtil.buildCollectParam("ifeng_sso",
					"", profile, nickNameStatus, loginAccount);
			params.put("collect", collect);
			if (!TextUtils.isEmpty(introduction)) {
				params.put("introduction", introduction);
			}
			BeanLoadCallback callback = new BeanLoadCallback<UserLoginBean>() {
				@Override
				public void loadComplete(BeanRequest<?, ?, UserLoginBean> successRequest) {
					onLoginSuccess(successRequest.getResult(), false);
				}

				@Override
				public void loadFail(BeanRequest<?, ?, UserLoginBean> failRequest) {
					Logger.error("tag", "onErr ----");
					showError("登录失败", passwordError, smsLine);
				}

				@Override
				public void postExecut(BeanRequest<?, ?, UserLoginBean> request) {
				}
			};
			// The response is parsed into a UserLoginBean; success joins the shared onLoginSuccess
			// path, and failure shows the generic error under the code field.
			String proUrl = UserInfoUtil.buildLoginUrl(AccountLoginActivity.this, guid,
					accountUnit.getData().getToken(), nickname, profile, uId);
			BeanRequest request = new BeanRequest(proUrl, callback, UserLoginBean.class,
					ResponseParsers.createUserLoginParser(),
					257, false);
			request.setPost(true);
			request.setPostParams(params);
			IfengNewsApp.getBeanLoader().startLoading(request);
		}

		/**
		 * An empty nickname becomes the fixed prefix plus the last four digits of the mobile. For
		 * example, "13912345678" gives prefix + "5678"; a null mobile or one of four characters or
		 * fewer gives the prefix alone.
		 */
		String resolveNickname(UserAccountCallbackUnit accountUnit) {
			String nickname = accountUnit.getData().getNickname();
			if (TextUtils.isEmpty(nickname)) {
				String mobile = accountUnit.getData().getMobile();
				String unregisterName = "手机用户";
				if (mobile != null && mobile.length() > 4) {
					unregisterName = "手机用户" + mobile.substring(mobile.length() - 4);
				}
				nickname = unregisterName;
				if (TextUtils.isEmpty(unregisterName)) {
					nickname = getResources().getString(R.string.no_nickname);
				}
			}
			return nickname;
		}

		/**
		 * Returns the URL-decoded image. It returns "" when the image is empty or decoding throws.
		 */
		private String resolveImage(UserAccountCallbackUnit accountUnit) {
			String profile = "";
			String image = accountUnit.getData().getImage();
			try {
				if (!TextUtils.isEmpty(image)) {
					profile = URLDecoder.decode(image, "UTF-8");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return profile;
		}

		/**
		 * Falls back to loginAccount, the number from the last SMS send or the launch extra, when
		 * the server gives no username.
		 */
		private String resolveUsername(UserAccountCallbackUnit accountUnit) {
			String uId = accountUnit.getData().getUsername();
			if (TextUtils.isEmpty(uId)) {
				uId = loginAccount;
			}
			return uId;
		}

		/**
		 * 验证码与密码输入完毕，登录按钮高亮
		 */
		private boolean isInputFilled() {
			if (phoneEdit == null || smsEdit == null) {
				return false;
			}
			String phone = phoneEdit.getText().toString();
			String sms = smsEdit.getText().toString();
			return (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(sms));
		}

		/**
		 * Each run decrements secondsLeft. Above 0 it shows the remaining seconds and reposts
		 * itself; at 0 it restores the resend label and enables the link. sendSms is only reached
		 * with secondsLeft at or below 0.
		 */
		public class SmsCountdownTask implements Runnable {
			@Override
			public void run() {
				if (AccountLoginActivity.this == null) {
					return;
				}
				secondsLeft--;
				if (secondsLeft <= 0) {
					getCodeView.setText("重新发送");
					getCodeView.setEnabled(true);
					getCodeView.setTextColor(getResources().getColor(R.color.day_212223_night_CFCFD1));
				} else {
					getCodeView.setText("重新发送(" + secondsLeft + ")");
					handler.postDelayed(this, intervalMs);
					getCodeView.setTextColor(getResources().getColor(R.color.day_9E9E9E_night_626266));
				}
			}
		}
	}

	@NBSInstrumented
	class LinkedMeLoginPanel implements View.OnClickListener, LoginPanel {
		private View panelView;
		private RelativeLayout loginLayout;
		private TextView phoneText, operatorText, protocolText, linkedMeLoginText;
		private ImageView loadingIcon;
		private boolean panelShown;
		/**
		 * Set from the pre-login result. The key is the phone number shown, and the value is
		 * turned into the operator credential.
		 */
		private KeyValuePair linkedMeInfo;
		private String carrierName = "";
		/**
		 * Set on show and again from each auth result. It selects the operator texts, protocol
		 * name and protocol URL.
		 */
		private String credential;

		@Override
		public void init() {

		}

		public void setCredential(String credential) {
			this.credential = credential;
		}

		public KeyValuePair getLinkedMeInfo() {
			return linkedMeInfo;
		}

		public void setLinkedMeInfo(KeyValuePair linkedMeInfo) {
			this.linkedMeInfo = linkedMeInfo;
		}


		/**
		 * The agreement box drives the selected state of the login button and its texts, so the
		 * button looks active only while the box is checked.
		 */
		@Override
		public void bindViews(View view) {
			this.panelView = view;
			phoneText = (TextView) panelView.findViewById(R.id.linkedMePhone);
			linkedMeLoginText = (TextView) panelView.findViewById(R.id.linkedmeLoginText);
			operatorText = (TextView) panelView.findViewById(R.id.operator);
			linkedMeAgreeBox = (CheckBox) panelView.findViewById(R.id.check_box);
			protocolText = (TextView) panelView.findViewById(R.id.protocol);
			loginLayout = (RelativeLayout) panelView.findViewById(R.id.txt_login_btn_quick);
			loginLayout.setSelected(linkedMeAgreeBox.isChecked());
			loadingIcon = (ImageView) panelView.findViewById(R.id.linkdeme_login_loading);
			panelView.findViewById(R.id.txt_login_btn_quick).setOnClickListener(this);
			// 当选择协议的单选框段状态变化时，其背景也相应的随之变化
			linkedMeAgreeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					loginLayout.setSelected(isChecked);
					phoneText.setSelected(isChecked);
					linkedMeLoginText.setSelected(isChecked);
				}
			});
		}

		@Override
		public void hide() {
			this.panelShown = false;
			panelView.setVisibility(View.GONE);
		}

		/**
		 * Returns without showing anything when no number info is set. When the number is empty,
		 * the panel becomes visible but is not filled.
		 */
		@Override
		public void show(boolean b) {
			//如果号码信息为空，直接返回
			if (linkedMeInfo == null) {
				return;
			}
			this.panelShown = true;
			panelView.setVisibility(View.VISIBLE);
			String phone = linkedMeInfo.getKey();
			if (TextUtils.isEmpty(phone)) {
				return;
			}
			phoneText.setVisibility(View.VISIBLE);
			phoneText.setText(phone);
			// The operator texts, carrier protocol name and button styling all follow from this
			// credential.
			this.credential = OneKeyLoginHelper.toOperatorCode(linkedMeInfo.getValue());
			operatorText.setTextColor(getResources().getColor(R.color.day_9E9E9E_night_626266));
			protocolText.setTextColor(getResources().getColor(R.color.day_9E9E9E_night_626266));
			OneKeyLoginHelper.setProtocolText(credential, operatorText, protocolText);
			carrierName = OneKeyLoginHelper.getProtocolName(AccountLoginActivity.this, credential);
			loginLayout.setBackgroundResource(ThemeUtil.isNightMode()
					? R.drawable.linkedme_login_night_selector : R.drawable.linkedme_login_selector);
			loginLayout.setSelected(linkedMeAgreeBox.isChecked());
			linkedMeLoginText.setTextColor(ThemeUtil.isNightMode()
					? getResources().getColorStateList(R.color.linkedme_login_text_night_selector)
					: getResources().getColorStateList(R.color.white));
			linkedMeLoginText.setSelected(linkedMeAgreeBox.isChecked());

			// Builds three links in the protocol text: the carrier's protocol from the credential,
			// the user agreement and the privacy policy.
			String text = protocolText.getText().toString();
			ArrayList<SpannableUtil.SpanInfo> spanInfoList = new ArrayList<>(3);
			int normalColor = getResources().getColor(R.color.day_4D4D4D_night_A6A6AD);
			spanInfoList.add(SpannableUtil.createSpanInfo(carrierName, OneKeyLoginHelper.getProtocolUrl(credential),
					normalColor));
			spanInfoList.add(SpannableUtil.createSpanInfo("用户协议", AppConfig.USER_AGREEMENT_URL, normalColor));
			spanInfoList.add(SpannableUtil.createSpanInfo("隐私政策", AppConfig.PRIVACY_POLICY_URL, normalColor));
			protocolText.setMovementMethod(LinkMovementMethod.getInstance());
			protocolText.setText(SpannableUtil.buildSpannable(AccountLoginActivity.this, text, spanInfoList));

		}

		/**
		 * Opens the current credential's operator protocol through the helper and draws the link
		 * without underline.
		 */
		ClickableSpan protocolSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				linkedMeHelper.openProtocol(credential, AccountLoginActivity.this);
				NBSActionInstrumentation.onClickEventExit();
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
			}
		};

		/**
		 * ClickThrottle drops repeated taps. The agreement check then runs before any network
		 * work.
		 */
		@Override
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			if (ClickThrottle.isThrottled()) {
				NBSActionInstrumentation.onClickEventExit();
				return;
			}
			if (v.getId() == R.id.txt_login_btn_quick) {
				//勾选协议
				if (!linkedMeAgreeBox.isChecked()) {
					ToastUtil.show(AccountLoginActivity.this, getString(R.string.agree_txt));
					NBSActionInstrumentation.onClickEventExit();
					return;
				}
				//获取authCode申请凭据
				showLoading();
				// The spinner starts before loginAuth. Its result arrives in
				// helperListener.onAuthResult, and every failure path from there on stops the
				// spinner.
				linkedMeHelper.loginAuth();
				ActionStatistic.newActionStatistic()
						.addType(StatisticUtil.StatisticRecordAction.onequick)
						.start();
			}
			NBSActionInstrumentation.onClickEventExit();
		}

		/**
		 * OkHttp runs these callbacks off the main thread, so view work goes through runOnUiThread
		 * or hideLoadingAsync. A registered number logs in directly; an unregistered one goes to
		 * quickLogin through message 114.
		 */
		private void requestLinkedMeInfo(String token) {
			//拼接获取holdermobile手机号
			String url = OneKeyLoginHelper.buildJgTokenUrl(token);
			final Request request = new Request.Builder().url(url).build();
			Call call = null;
			try {
				call = HttpClientProvider.getInstance().getClient().newCall(request);
				call.enqueue(new okhttp3.Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						runOnUiThread(() -> resetLoginUi());
					}

					private void resetLoginUi() {
						LinkedMeLoginPanel.this.hideLoadingAsync();
						OneKeyLoginHelper.openUrlOnUi(AccountLoginActivity.this, null);
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						Logger.verbose(TAG, "linkedMeLogin loadComplete");
						// Any status other than 200 closes the body, stops the spinner and calls
						// openUrlOnUi with no message.
						if (response.code() != 200) {
							Logger.error(TAG, "linkedMeLogin loadFail");
							response.close();
							LinkedMeLoginPanel.this.hideLoadingAsync();
							OneKeyLoginHelper.openUrlOnUi(AccountLoginActivity.this, null);
							return;
						}
						LinkedMeBean linkedMeBean = null;
						try {
							JsonSerializer parser = new JsonSerializer();
							// Parse errors are only printed; linkedMeBean then stays null and the
							// failure branch below runs.
							String json = response.body().string();
							linkedMeBean = NBSGsonInstrumentation.fromJson(parser, json,
									LinkedMeBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Success needs a parsed bean, a data object and the string code "200".
						// Otherwise the bean's message, if any, is passed to openUrlOnUi.
						if (linkedMeBean != null
								&& linkedMeBean.getData() != null
								&& TextUtils.equals("200", linkedMeBean.getCode())) {
							//是否已注册
							if (linkedMeBean.getData().isRegistered()) {
								//直接登陆
								loginWithLinkedMe(linkedMeBean);
							} else {
								// Handing the bean to messageHandler starts quickLogin on the
								// handler's thread.
								Message message = new Message();
								message.what = 114;
								message.obj = linkedMeBean;
								messageHandler.sendMessage(message);
							}
						} else {
							Logger.error(TAG, "linkedMeLogin loadFail");
							String msg = null;
							if (linkedMeBean != null) {
								msg = linkedMeBean.getMsg();
							}
							final String finalMsg = msg;
							runOnUiThread(() -> resetLoginUi(finalMsg));
						}
					}

					private void resetLoginUi(String finalMsg) {
						LinkedMeLoginPanel.this.hideLoadingAsync();
						OneKeyLoginHelper.openUrlOnUi(AccountLoginActivity.this, finalMsg);
					}
				});
			} catch (Exception e) {
				// Only failures while creating or queuing the call land here; a call that was
				// created is cancelled.
				if (call != null) {
					call.cancel();
				}
				e.printStackTrace();
			}
		}

		/**
		 * Does nothing when views are not bound yet.
		 */
		private void showLoading() {
			if (loadingIcon == null) {
				return;
			}
			loadingIcon.setVisibility(View.VISIBLE);
			Animation operatingAnim = AnimationUtils.loadAnimation(
					AccountLoginActivity.this, R.anim.anim_linkedme_login_loading);
			loadingIcon.startAnimation(operatingAnim);
		}

		/**
		 * Callable from any thread. The null check comes before posting, and the posted lambda
		 * stops the animation and hides the icon.
		 */
		private void hideLoadingAsync() {
			if (loadingIcon == null) {
				return;
			}
			LinkedMeLoginPanel panel = LinkedMeLoginPanel.this;
			runOnUiThread(() -> panel.hideLoading());
		}

		private void hideLoading() {
			loadingIcon.clearAnimation();
			loadingIcon.setVisibility(View.GONE);
		}

		/**
		 * Sends the login data through the helper. On success it stops the spinner and joins
		 * onLoginSuccess flagged as one-key login; this interface has no failure callback.
		 */
		private void loginWithLinkedMe(LinkedMeBean linkedMeBean) {
			OneKeyLoginHelper.sendLinkedMeToken(linkedMeBean.getData(),
					AccountLoginActivity.this,
					new OneKeyLoginHelper.UserInfoCallback() {
						@Override
						public void onLoginSuccess(UserLoginBean loginBean) {
							Logger.verbose(TAG, "linkedMeLoginSuccess" + " " + "onSendSuccess");
							hideLoadingAsync();
							AccountLoginActivity.this.onLoginSuccess(loginBean, true);
						}
					});
		}

		//一键登陆页面手机号码快捷登陆
		private void quickLogin(LinkedMeBean linkedMeBean) {
			//获取uid
			String url = OneKeyLoginHelper.buildCredentialUrl(linkedMeBean.getData().getCredential());
			// Exchanges the credential for login data with a second request, parsed with fastjson,
			// then logs in through loginWithLinkedMe.
			final Request request = new Request.Builder().url(url).build();
			Call call = null;
			try {
				call = HttpClientProvider.getInstance().getClient().newCall(request);
				call.enqueue(new okhttp3.Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						hideLoadingAsync();
						OneKeyLoginHelper.openUrlOnUi(AccountLoginActivity.this, null);
					}

					@Override public void onResponse(Call call, Response response) {
						try {
							// A failed status closes the body, stops the spinner and calls
							// openUrlOnUi. Exceptions while reading or parsing are only logged.
							if (response.isSuccessful()) {
								String json = response.body().string();
								LinkedMeBean bean = JSON.parseObject(json, LinkedMeBean.class);
								// A null parse result leads to no further call.
								if (bean != null) {
									//调用登陆接口
									loginWithLinkedMe(bean);
								}
							} else {
								Logger.error(TAG, "linkedMeQuickLogin loadFail");
								response.close();
								hideLoadingAsync();
								OneKeyLoginHelper.openUrlOnUi(AccountLoginActivity.this, null);
							}
						} catch (Exception e) {
							e.printStackTrace();
							Logger.error(TAG, "linkedMeQuickLogin loadFail" + e.getMessage());
						}
					}
				});
			} catch (Exception e) {
				// Reached only when creating or queuing the call throws; the created call is
				// cancelled.
				if (call != null) {
					call.cancel();
				}
				e.printStackTrace();
			}
		}

		@Override
		public void release() {

		}
	}
}
