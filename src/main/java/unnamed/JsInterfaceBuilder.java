/*
 * Builder takes the WebView, which is required, and an optional Fragment, and build makes the
 * instance. init must then be called: it creates the JSInterface and adds it to the WebView under
 * JSInterface.NAME. Before init, getJsInterface returns null.
 */
package unnamed;

import android.app.Fragment;
import android.webkit.WebView;

import com.ss.union.game.sdk.core.browser.JSInterface;

/**
 * Puts the SDK's script interface on a browser page's WebView.
 */
public class JsInterfaceBuilder {
    private final WebView webView;
    private final Fragment fragment;
    private JSInterface jsInterface;

    private JsInterfaceBuilder(Builder builder) {
        this.webView = builder.webView;
        this.fragment = builder.fragment;
    }

    public JsInterfaceBuilder init() {
        jsInterface = new JSInterface(webView, fragment);
        webView.addJavascriptInterface(jsInterface, JSInterface.NAME);
        return this;
    }

    public JSInterface getJsInterface() {
        return jsInterface;
    }

    public static class Builder {
        private final WebView webView;
        /**
         * Optional; stays null when setFragment is never called, and that null is what JSInterface
         * receives.
         */
        private Fragment fragment;

        public Builder(WebView webView) {
            this.webView = webView;
        }

        public Builder setFragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public JsInterfaceBuilder build() {
            return new JsInterfaceBuilder(this);
        }
    }
}
