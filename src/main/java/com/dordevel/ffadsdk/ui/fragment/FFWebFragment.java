/*
 * Hosts a web page for an ad click. handleIntent reads the target URL and a title-hiding flag.
 * createContentView inflates the layout and binds the WebView only when a URL was given.
 * onActivityCreated then configures that WebView, attaches its clients and loads the URL. Non-HTTP
 * links go to other apps through an ACTION_VIEW intent, APK downloads go to the shared download
 * manager, and the page title is copied into the header. The WebView is cleared and destroyed on
 * teardown, and null checks make a second teardown do nothing.
 */
package com.dordevel.ffadsdk.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.dordevel.ffadsdk.Common.Util.AdClick.FFAdDownMgr;
import com.dordevel.ffadsdk.Common.Util.FFAdLogger;
import com.dordevel.ffadsdk.FFCore.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ClickModel;

public class FFWebFragment  extends FFAdBaseFragment {

	private TextView backView;
	private TextView titleView;

	private WebView webView;

	/**
	 * Target page address from the "jumpUrl" extra; when it is null or empty, no WebView is bound
	 * and nothing is loaded.
	 */
	private String jumpUrl;
	/**
	 * Read from the "hideTitle" extra and false by default; createContentView depends on it, so
	 * handleIntent must have run first.
	 */
	private boolean hideTitle;

	@Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
		jumpUrl = intent.getStringExtra("jumpUrl");
		hideTitle = intent.getBooleanExtra("hideTitle", false);
	}

	@Override
	protected View createContentView() {
		LayoutInflater from = LayoutInflater.from(activity);
		View contentView = from.inflate(R.layout.activity_ffweb,null);
		// Looked up even when the header is hidden, because onReceivedTitle writes to it whenever
		// a non-null title arrives.
		titleView = contentView.findViewById(R.id.navi_title_view);
		if (hideTitle) {
			contentView.findViewById(R.id.web_title).setVisibility(View.GONE);
		} else {
			backView = contentView.findViewById(R.id.btn_navi_back_view);
			backView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSActionInstrumentation.onClickEventEnter(view, this);
					activity.finish();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}
		// Leaving webView null here makes onActivityCreated, onResume, onPause and both teardown
		// methods skip all WebView work.
		if(TextUtils.isEmpty(jumpUrl)){
			return contentView;
		}
		webView = contentView.findViewById(R.id.ff_ad_webview);
		return contentView;
	}

	@Override
	protected void dispatchMessage(Message msg) {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 没有跳转地址时不会创建WebView
		if (webView == null) {
			return;
		}
		WebSettings webSettings = webView.getSettings();
		//启用js功能
		webSettings.setJavaScriptEnabled(true);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		    webSettings.setSafeBrowsingEnabled(false); //关闭瀏覽保護
        }
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setDefaultTextEncodingName("utf-8");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		
		NBSWebLoadInstrument.setWebViewClient(webView, new NBSWebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// URLs starting with "http:" or "https:" stay in the WebView by returning false;
				// any other scheme is launched as a browsable ACTION_VIEW intent, and the load is
				// consumed by returning true.
				if (!(url.startsWith("http:") || url.startsWith("https:"))) {
					//对于非http或https协议的URL，交由系统打开
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						// Clearing the component leaves the choice of handler to the system's
						// intent resolution.
						intent.setComponent(null);
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// 没有可处理的应用时，只拦截 comifengnewsclient:// 协议
						if (url == null || !url.startsWith("comifengnewsclient://")) {
							return false;
						}

						return true;
					} catch (Exception e) {
						return false;
					}
					return true;
				} else {
					return false;
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				//开始加载网页时执行的动作
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				//网页加载完成时执行的动作
				super.onPageFinished(view, url);
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				//获取网页标题
				super.onReceivedTitle(view, title);
				if (title != null) {
					titleView.setText(title);
				}
			}
		});
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// Only downloads whose URL contains ".apk" or whose MIME type is the Android
				// package type are handled; all other downloads are ignored.
				if (url.contains(".apk") || "application/vnd.android.package-archive".equals(mimetype)) {
					try {
						JSONObject downJsonObject = new JSONObject();
						// The package name is left empty because only the download URL is known
						// here.
						downJsonObject.put("downurl", url).put("packagename", "");
						FFAdDownMgr.getInstance().down(activity, new ClickModel(downJsonObject), null);
					} catch (JSONException e) {
						// If building the request fails, the URL is opened with ACTION_VIEW
						// instead, so another app can fetch the file.
						FFAdLogger.e(e.getMessage());
						try {
							Uri uri = Uri.parse(url);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						} catch (Exception exception) {
							FFAdLogger.e(exception.getMessage());
						}
					}
				}
			}
		});
		webView.loadUrl(jumpUrl);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (webView != null) {
			// Cache, history, form data and SSL choices are cleared before destroy. The field is
			// then nulled so that onDestroy's identical block does nothing.
			webView.clearCache(true);
			webView.clearHistory();
			webView.clearFormData();
			webView.clearSslPreferences();
			webView.destroy();
			webView = null;
		}
	}

	@Override
	public void onDestroy() {
		// Releases the WebView only when onDestroyView has not already done so; the null check
		// keeps the cleanup from running twice.
		if (webView != null) {
			webView.clearCache(true);
			webView.clearHistory();
			webView.clearFormData();
			webView.clearSslPreferences();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
}
