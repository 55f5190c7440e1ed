/*
 * Bridges a WebView page to the SDK: the page calls close or pickFile, and both switch to the main
 * thread before touching the fragment. pickFile starts a content picker with request code 1001,
 * and the host must forward the result to onActivityResult, which posts the result code and uri
 * into the page.
 */
package com.ss.union.game.sdk.core.browser;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import unnamed.JsMessage;
import unnamed.ThreadUtils;

/**
 * What a browser page's script may ask of the SDK: close the page, or pick a file; the chosen
 * file's result goes back to the page as {"type":"activity_result",...}.
 */
public class JSInterface {
    public static final String NAME = "LGJSInterface";
    public static final int REQUEST_CODE_PICK = 1001;

    private final WebView webView;
    private final Fragment fragment;

    public JSInterface(WebView webView, Fragment fragment) {
        this.webView = webView;
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void close() {
        // WebView calls JavaScript interface methods on a background thread, so fragment
        // navigation is moved to the main thread.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Only a BrowserFragment can be sent back; with any other fragment, or null, close
                // does nothing.
                if (fragment instanceof BrowserFragment) {
                    ((BrowserFragment) fragment).back();
                }
            }
        });
    }

    @JavascriptInterface
    public void pickFile(final String mimeType) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (fragment != null && fragment.getActivity() != null) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    // A null type from the page means any file type.
                    intent.setType(mimeType == null ? "*/*" : mimeType);
                    fragment.startActivityForResult(intent, REQUEST_CODE_PICK);
                }
            }
        });
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results of other requests, or a missing WebView, are ignored.
        if (requestCode != REQUEST_CODE_PICK || webView == null) {
            return;
        }
        JsMessage message = new JsMessage();
        message.type = "activity_result";
        message.data = new JSONObject();
        try {
            message.data.put("result_code", resultCode);
            // A cancelled pick, or a result without data, sends an empty uri string.
            message.data.put("uri", data != null && data.getData() != null ? data.getData().toString() : "");
        } catch (Exception ignored) {
        }
        // Targeting location.origin delivers the message only to the page's current origin.
        webView.loadUrl("javascript:window.postMessage(JSON.stringify(" + message.toJson() + "), location.origin);");
    }
}
