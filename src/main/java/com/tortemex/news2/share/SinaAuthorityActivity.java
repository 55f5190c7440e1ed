/*
 * Runs the Sina Weibo authorization page in a WebView: onCreate checks the network, then loads the
 * authorize URL and shows a progress dialog, or toasts and finishes when offline.
 * SinaWebViewClient and ExtraAfterAuthoritySinaTask get at private state and helpers through the
 * static accessors. handleRedirect passes the redirect's fragment to the task, and
 * handleAuthResult parses token, uid and expiry from it, stores them in SinaWeiboClient and
 * ShareAccountStore, fetches the nickname and avatar, then sets the result flags that callers read
 * back.
 */
package com.tortemex.news2.share;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tortemex.news2.R;

import unnamed.ExtraAfterAuthoritySinaTask;
import unnamed.NetworkUtil;
import unnamed.ShareAccountStore;
import unnamed.SinaAccessToken;
import unnamed.SinaAuthUrlBuilder;
import unnamed.SinaUserInfoHelper;
import unnamed.SinaWebViewClient;
import unnamed.SinaWeiboClient;
import unnamed.ThirdPartyLoginManager;
import unnamed.ToastUtil;
import unnamed.UrlParamUtil;

public class SinaAuthorityActivity extends Activity {

    // 初始化 WebView
    private WebView webView;

    private String url;

    /**
     * Set only when the network is available; the dialog and toast use it as their context.
     */
    private Activity activity = null;

    /** 授权结果 */
    private boolean authorized = true;
    /** 是否授权成功 */
    private boolean authSucceeded = false;
    /** 加载授权页面的进度框 */
    private ProgressDialog progressDialog;
    /** WebView所在的RelativeLayout */
    private RelativeLayout container;
    /** 是否从分享来的 */
    private boolean isShare = false;

    // 供WebViewClient及后台任务访问的方法
    public static Dialog createProgressDialog(SinaAuthorityActivity activity, String message) {
        return activity.buildProgressDialog(message);
    }

    public static boolean isAuthSucceeded(SinaAuthorityActivity activity) {
        return activity.authSucceeded;
    }

    public static void hideProgressDialog(SinaAuthorityActivity activity) {
        activity.dismissProgressDialog();
    }

    public static void processAuthResult(SinaAuthorityActivity activity, String param) {
        activity.handleAuthResult(param);
    }

    public static boolean isAuthorized(SinaAuthorityActivity activity) {
        return activity.authorized;
    }

    public static boolean isFromShare(SinaAuthorityActivity activity) {
        return activity.isShare;
    }

    public static void startEditShare(SinaAuthorityActivity activity) {
        activity.openEditShare();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sina_authority_activity);

        if (NetworkUtil.isNetworkAvailable()) {
            activity = this;

            loadConfig();

            initWebView();

        } else {
            ToastUtil.from(this).showToast(R.drawable.ico_offline,
                    R.string.setting_not_online,
                    R.string.setting_not_online_tip);
            finish();
        }
    }

    /**
     * 初始化授权Url
     * 　@return void
     */
    private void loadConfig() {
        String authURL = new SinaAuthUrlBuilder().getAuthUrl();

        // Read from the "isShare" extra, defaulting to false.
        isShare = getIntent().getBooleanExtra("isShare", false);

        // 初始新浪授权链接
        if (!TextUtils.isEmpty(authURL)) {
            url = authURL;
        }
    }

    /**
     * 初始化WebView
     * 　@return void
     *
     */
    private void initWebView() {
        // 初始化 WebView 信息
        container = (RelativeLayout) findViewById(R.id.sina_authority_container);
        webView = (WebView) findViewById(R.id.sina_authority_webview);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);// 设置显示缩放按钮

        webView.getSettings().setJavaScriptEnabled(true);
        // The client receives this activity so it can route redirects and dialogs back through the
        // static helpers.
        webView.setWebViewClient(new SinaWebViewClient(this, null));
        // Clears the disk cache as well, so the authorization page is fetched fresh.
        webView.clearCache(true);

        webView.loadUrl(url);// 加载授权Uri地址

        // The dialog is shown as loading starts; dismissal comes later through hideProgressDialog.
        buildProgressDialog("请稍候...").show();
    }

    /**
     * 对授权/拒绝授权时返回的信息进行处理
     * 　@return void
     *
     */
    public void handleRedirect(WebView view, String url) {
        // A null view does nothing; otherwise the fragment after '#' is used, e.g.
        // "callback#access_token=abc&uid=42" gives "access_token=abc&uid=42", and a URL without
        // '#' is passed whole.
        if (view != null) {
            // 去掉前面的url
            String param = url.substring(url.indexOf("#") + 1);
            // 后台线程中执行请求回调页面数据并解析
            ExtraAfterAuthoritySinaTask request = new ExtraAfterAuthoritySinaTask(
                    SinaAuthorityActivity.this, param, ThirdPartyLoginManager.getInstance().getLoginCallback());
            // Returns at once; the result is handled by the task later.
            request.execute();
        }
        return;
    }

    private Dialog buildProgressDialog(String message) {
        // A single dialog is reused across calls and created only while the activity is not
        // finishing.
        if (progressDialog == null && !isFinishing()) {
            progressDialog = new ProgressDialog(activity);
        }
        // Not cancelable by back or outside taps; onBackPressed dismisses it explicitly.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(message);
        return progressDialog;
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()
                && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    private void handleAuthResult(String param) {
        String token = UrlParamUtil.extractParams(param);
        // With no parameters nothing is stored and the failure is recorded only in the flag.
        if (TextUtils.isEmpty(token)) {
            authorized = false;
            return;
        }

        Bundle tokenBundle = UrlParamUtil.decodeParams(token);
        // 获取access_token并做校验
        String strAccessToken = tokenBundle.getString("access_token");
        // 获取该应用下用户id
        String strUid = tokenBundle.getString("uid");
        // The saved account id is the uid with a suffix, e.g. uid "42" gives "42_ext"; it is used
        // for saving the token and for the profile request.
        String openid = strUid + "_ext";
        // 获取该用户access_token的有效期
        String strExpiresIn = tokenBundle.getString("expires_in");
        // All three values are required; if any is missing nothing is stored.
        if (TextUtils.isEmpty(strExpiresIn) || TextUtils.isEmpty(openid)
                || TextUtils.isEmpty(strAccessToken)) {
            authorized = false;
            return;
        }
        // 保存access_token、expires_in（有效期时间）
        SinaAccessToken accessToken = new SinaAccessToken(strAccessToken, SinaWeiboClient.getAppSecret());
        accessToken.setExpiresIn(strExpiresIn);
        SinaWeiboClient.getInstance().setAccessToken(accessToken);

        // 授权成功，保存相关信息
        ShareAccountStore.saveToken(activity, "sina", strAccessToken, openid);

        // 获取用户个人资料
        String jsonStr = SinaUserInfoHelper.requestUserInfo(this, openid, accessToken);
        String nickName = "";
        String url = "";
        // 获取用户资料头像
        if (jsonStr != null && jsonStr.length() != 0) {
            try {
                nickName = SinaUserInfoHelper.parseNickName(jsonStr);
                url = SinaUserInfoHelper.parseAvatarUrl(jsonStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // expires_in must be a decimal string, e.g. "7200" becomes 7200L; a non-numeric value
        // throws here, after the token is saved but before the user info and flags.
        ShareAccountStore.saveExpires(activity, Long.valueOf(strExpiresIn).longValue(),
                "sina_expires");

        ShareAccountStore.saveUserInfo(activity, "sina", nickName, url);
        // Both flags are set only at the very end, once every store has succeeded.
        authorized = true;
        authSucceeded = true;

    }

    @Override
    public void onBackPressed() {
        dismissProgressDialog();
        finish();
        // Applied after finish() so the closing activity plays the custom exit animation with no
        // enter animation.
        overridePendingTransition(0,R.anim.activity_close_disappear);
    }

    /**
     * 自定义Toast
     *
     * @param message:内容
     */
    public void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Removing the WebView from its container before destroy() detaches it from the view
        // hierarchy first.
        if (webView != null && container !=null) {
            container.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    /** 打开编辑分享内容 */
    private void openEditShare() {
        // Starts the editor without finishing this activity.
        Intent editIntent = new Intent(this, EditShareActivity.class);
        startActivity(editIntent);
    }

}
