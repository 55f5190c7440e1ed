package com.tortemex.news2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import java.util.HashMap;

import com.tortemex.news2.util.FontSize;

import unnamed.AppConfig;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.CollectionManager;
import unnamed.ModuleListPageUtil;
import unnamed.NetworkUtil;
import unnamed.VideoUtils;

/**
 * Base of the article and audio detail screens: the share switches and font size they read from the
 * settings, and the network and collection checks.
 */
public class FunctionActivity extends com.tortemex.news2.activity.AppBaseActivity {

    protected SharedPreferences preferences;
    protected boolean weiboOpen;
    protected boolean pengyouOpen;
    /** The font size's place in FontSize, as read when the screen was made. */
    protected int fontSizeIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        weiboOpen = preferences.getBoolean("isWeiboOpen", false);
        pengyouOpen = preferences.getBoolean("isPengyouOpen", false);
        fontSizeIndex = getFontSize().ordinal();
    }

    /** Reads the screen's extras; the screens read theirs after this. */
    public void parseIntent() {
    }

    public Object getExtra(String key) {
        return getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
    }

    public Object getExtraOrDefault(String key, Object defaultValue) {
        Object value = getExtra(key);
        return value == null ? defaultValue : value;
    }

    /** Shows the web page's text at the given size. */
    public void setWebFont(WebView webview, FontSize fontSize) {
        webview.loadUrl("javascript:setFontSize('" + fontSize.toString() + "')");
    }

    /** The reader picked another font size. */
    public void onFontSizeChanged(FontSize fontSize) {
        fontSizeIndex = fontSize.ordinal();
    }

    /** Opens the screen's share sheet; the screens build theirs. */
    protected void share() {
    }

    /** Adds the item to the user's collection on the server (params: guid, token, data). */
    protected void addCollection(HashMap<String, String> params) {
        post(AppConfig.addCollectUrl, params, true);
    }

    /** Removes the item (params: guid, token, docid) from the user's collection on the server. */
    protected void removeCollection(HashMap<String, String> params, boolean isCollect) {
        post(AppConfig.deleteCollectUrl, params, false);
    }

    private void post(String url, HashMap<String, String> params, final boolean adding) {
        CollectionManager.sendCollectRequest(url, params, new BeanLoadListener<String>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, String> task) {
                if (adding) {
                    onCollectSuccess();
                } else {
                    onUncollectSuccess();
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, String> task) {
                if (adding) {
                    onCollectFail();
                } else {
                    onUncollectFail();
                }
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, String> task) {
            }
        });
    }

    protected void onCollectSuccess() {
    }

    protected void onCollectFail() {
    }

    protected void onUncollectSuccess() {
    }

    protected void onUncollectFail() {
    }

    public FontSize getFontSize() {
        return VideoUtils.getFontSizeSetting(this);
    }

    public boolean hasNetwork(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    public boolean isCollected(String key) {
        return ModuleListPageUtil.isCollected(key);
    }
}
