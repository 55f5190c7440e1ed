/*
 * Links a WebView page with native code in both directions. Native-to-page messages are serialized
 * JsMessage objects wrapped in a window.postMessage script and run through loadUrl. Page-to-native
 * messages arrive through an object exposed under a configurable global name, are parsed into
 * JsMessage, and are passed to a JsMessageHandler through ThreadUtils.post. registerJsHandler also
 * turns JavaScript on, so it has to run before the page relies on the bridge.
 */
package com.ss.union.game.sdk.common.webview.jsbridge;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import unnamed.JsMessage;
import unnamed.JsMessageHandler;
import unnamed.LogUtils;
import unnamed.ThreadUtils;

@Keep
public class LGJsBridge {

    public static final String TAG = "LGJsBridge";

    public static final String DEFAULT_BRIDGE_INTERFACE_NAME = "WebViewJavascriptBridge";

    public String jsInterfaceName;

    public LGJsBridge() {

    }

    public LGJsBridge(String interfaceName) {
        this.jsInterfaceName = interfaceName;
    }

    public void injectJs(WebView webView, String script) {
        if (webView == null) {
            print("webView is null...");
            return;
        }
        // The javascript: scheme makes loadUrl evaluate the script in the current page rather than
        // navigate; a null webView is only logged.
        webView.loadUrl("javascript:" + script);
    }

    public void injectJsByModel(WebView webView, JsMessage message) {
        String templateJs = getTemplateJs(message);
        print("templateJs = " + templateJs);
        injectJs(webView, templateJs);
    }

    private String getTemplateJs(@NonNull JsMessage message) {
        // Posts the message to the page's own window with targetOrigin set to its current origin,
        // so the page receives it as an ordinary message event.
        return "window.postMessage(JSON.stringify(" + message.toJson() + "), location.origin);";
    }

    public void registerJsHandler(WebView webView, JsMessageHandler listener) {
        if (webView == null) {
            print("webView is null...");
            return;
        }
        JsMessageInterface jsMessageInterface = new JsMessageInterface(listener);
        openJsEnabled(webView);
        // Without a set name, the object is exposed to the page as window.WebViewJavascriptBridge.
        webView.addJavascriptInterface(jsMessageInterface, getJsInterfaceName());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void openJsEnabled(WebView webView) {
        WebSettings wvSettings = webView.getSettings();
        if (wvSettings != null) {
            try {
                wvSettings.setJavaScriptEnabled(true);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // Reached only when getSettings returns null; an exception from setJavaScriptEnabled is
        // printed and swallowed, and registration still continues.
        print("settings is null");
    }

    public static void print(String msg) {
        LogUtils.log(TAG, msg);
    }

    public static class JsMessageInterface {

        public JsMessageHandler listener;

        public JsMessageInterface(JsMessageHandler listener) {
            this.listener = listener;
        }

        /**
         * Called from page script as window.<interface name>.postMessage(json); a message whose
         * parsed type is empty is dropped and never reaches the listener.
         */
        @JavascriptInterface
        public void postMessage(String json) {
            print("postMessage json = " + json);
            final JsMessage message = new JsMessage();
            message.fromJson(json);
            if (TextUtils.isEmpty(message.type)) {
                print("jsBridgeModel.type is null...");
                return;
            }
            if (this.listener != null) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onJsMessage(message);
                    }
                });
            }
        }
    }

    private String getJsInterfaceName() {
        // A null or empty name, as left by the no-argument constructor, falls back to the default
        // bridge name.
        return TextUtils.isEmpty(jsInterfaceName) ? DEFAULT_BRIDGE_INTERFACE_NAME : jsInterfaceName;
    }
}
