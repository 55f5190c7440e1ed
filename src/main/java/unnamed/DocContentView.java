/*
 * Shows one article body in a WebView that is inflated from a layout, and offers it to a detail
 * page as a component. The constructor inflates and binds the views. Only when the unit has a body
 * does it also set up the page client, the WebView settings and the JavaScript bridge. bind() and
 * updateUnit() both load content through reload(), which runs loadUnit() and then bindVideos().
 * After updateUnit() has run, the pending flag stays set, so later bind() calls skip reloading.
 * release() shuts down the bridge and the client's observer, then destroys the WebView itself.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.video.VideoBody;
import com.tortemex.news2.bean.video.VideoRelation;
import com.tortemex.news2.doc_detail.DetailJsInterface;
import com.tortemex.news2.util.FontSize;
import com.tortemex.news2.widget.IfengWebView;
import com.calrebex.news.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DocContentView implements SurveyDetailComponent {

    // 子视图
    private View contentView;
    /**
     * Created even when no view was inflated; its fields then stay null.
     */
    private WebViewHolder holder;
    class WebViewHolder {
        IfengWebView webView;
        LinearLayout topAreaWrapper; // 顶部区域容器

        private WebViewHolder() {}

        /**
         * Finds the WebView and the top-area container by id. itemView must come from
         * getLayoutId()'s layout, or both fields end up null.
         */
        public void bindViews(View itemView) {
            webView = (IfengWebView) itemView.findViewById(R.id.doc_detail_web);
            topAreaWrapper = (LinearLayout) itemView.findViewById(R.id.top_area_wrapper);
        }
    }

    // 其他
    private DocUnit unit;
    /**
     * Set by updateUnit() after it reloads; from then on bind() returns without loading.
     */
    private boolean pending = false;
    /**
     * Passed to each finish observer in loadUnit(). updateUnit() clears it before reloading, and
     * setLoaded() lets the owner set it.
     */
    private boolean loaded = false;
    private DetailJsInterface jsInterface;
    private DocWebViewClient client;
    /**
     * Shared with the bridge, the finish observers, the video helper and the header panel, which
     * reads its channel id.
     */
    private DocDetailParams adapter;
    private Activity activity;
    private Handler handler;
    private DocDetailHeader extraPanel;

    public DocContentView(DocUnit unit, Activity activity, ViewGroup parent, Handler mHandler, DocDetailParams adapter) {
        this.unit = unit;
        this.handler = mHandler;
        this.activity = activity;
        this.adapter = adapter;

        // 初始化子视图
        if (parent != null) {
            // attachToRoot is false, so the caller attaches the view, which it gets from
            // getView2().
            contentView = LayoutInflater.from(activity).inflate(getLayoutId(), parent, false);
        }
        holder = new WebViewHolder();
        if (contentView != null) {
            holder.bindViews(contentView);
        }

        // holder is never null at this point, so only the unit and its body decide. Without them,
        // client and jsInterface stay null, and reload() and updateUnit() then do nothing.
        if (getUnit() == null || getUnit().getBody() == null || holder == null) {
            return;
        }

        client = new DocWebViewClient(this.activity, getUnit(), this.handler);
        holder.webView.setWebViewClient(client);
        // The night-mode flag is read once here to pick the background color. A later theme change
        // does not update it in this class.
        holder.webView.setBackgroundColor(this.activity.getResources().getColor(ThemeUtil.isNightMode() ? R.color.medium_gray_night : R.color.ivory2));
        configureWebView(holder.webView);

        // 获取js调用原生包含的数据
        RelativeLayout rlWebview = (RelativeLayout) contentView.findViewById(R.id.webview_wrapper);
        // Gets the wrapper layout, the unit, the params, the WebView and the handler. loadUnit()
        // exposes it to local pages under the name "ifeng".
        jsInterface = new DetailJsInterface(this.activity, rlWebview, getUnit(), this.adapter, holder.webView, mHandler);
        jsInterface.setTopAreaWrapper(holder.topAreaWrapper);
    }

    /**
     * Creates the header panel at most once. If any dependency is null, nothing is created, so a
     * later call can try again.
     */
    public void initExtraPanel(DocUnit unit) {
        if (extraPanel != null) {
            return;
        }
        if (unit != null && adapter != null && handler != null && contentView != null) {
            extraPanel = new DocDetailHeader(unit, adapter.getChannelId(), handler);
            extraPanel.bindViews(contentView);
            extraPanel.loadTopBanner();
        }
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public void bind() {
        if (pending) {
            return;
        } else {
            reload();
        }
    }

    /**
     * The unit is compared by reference, so a distinct but equal unit still reloads. The call is
     * skipped when construction left the view or the bridge unset.
     */
    public void updateUnit(DocUnit unit) {
        if (unit == null || unit == this.unit || holder == null || contentView == null || jsInterface == null) {
            return;
        }
        // 重置
        loaded = false;
        AppLogger.verbose(LogTags.PRELOAD, "更新正文内容");
        // The old page is stopped and its content and child views are removed before reset() and
        // reload(), so the new unit loads into an emptied view.
        holder.webView.stopLoading();
        holder.webView.clear();
        holder.webView.releaseAction();
        holder.webView.removeAllViews();

        // 更新 js 通信对象的 doc
        this.unit = unit;
        jsInterface.reset(this.unit);

        // The old video overlay is dismissed here; bindVideos(), called from reload(), then
        // installs the new unit's video relations.
        holder.webView.getDocVideoHelper().animateOut();

        // 替换
        reload();
        // Set only after reload(), so this load still runs and only later bind() calls are
        // skipped.
        pending = true;
    }

    private DocUnit getUnit() {
        return unit;
    }

    /**
     * Turns on JavaScript and DOM storage, turns off zoom, multiple windows and saved passwords,
     * and uses a single-column layout. It also installs the selection menu and the "mid" font
     * size.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(IfengWebView mWeb) {
        WebChromeClient mWebChromeClient = new WebChromeClient();
        mWeb.getSettings().setAppCacheEnabled(false);
        mWeb.getSettings().setSupportZoom(false);
        mWeb.getSettings().setJavaScriptEnabled(true);
        mWeb.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWeb.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWeb.getSettings().setDomStorageEnabled(true);
        mWeb.getSettings().setSupportMultipleWindows(false);
        mWeb.getSettings().setBuiltInZoomControls(false);
        mWeb.getSettings().setSavePassword(false);
        mWeb.setHorizontalScrollBarEnabled(false);
        mWeb.setVerticalScrollBarEnabled(true);
        mWeb.setWebChromeClient(mWebChromeClient);

        if (mWeb != null) {
            // Applies from API 10 up to but not including API 17; outside that range these three
            // names are left alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mWeb.removeJavascriptInterface("searchBoxJavaBridge_");
                mWeb.removeJavascriptInterface("accessibility");
                mWeb.removeJavascriptInterface("accessibilityTraversal");
            }
        }

        mWeb.setmActionList(buildMenuItems());
        // applyFontSize() first sets text zoom to 100 and then applies the custom size.
        applyFontSize(mWeb, FontSize.valueOf("mid"));
        mWeb.setVerticalScrollBarEnabled(false);
    }

    @Override
    public View getView2() {
        return contentView;
    }

    /**
     * Does nothing if the WebView, the unit or the bridge is null.
     */
    public void reload() {
        if (holder != null && holder.webView != null && getUnit() != null && jsInterface != null) {
            loadUnit(holder.webView, getUnit(), jsInterface);
            bindVideos(holder.webView);
        }
    }

    /**
     * Each load makes a new finish observer and hands it to both the bridge and the client.
     * setObserver() stops the previous observer first.
     */
    private void loadUnit(IfengWebView mWeb, DocUnit unit, DetailJsInterface mJsInterface) {
        if (mWeb == null) {
            return;
        }

        DocWebFinishObserver onFinishObserver = new DocWebFinishObserver(holder.webView, unit, handler, adapter);
        mJsInterface.setDocWebFinishObserver(onFinishObserver);
        client.setObserver(onFinishObserver);
        if (client != null) {
            client.setUnit(unit);
        }
        mWeb.setmUnit(unit);

        // A non-empty recovery URL loads that remote page directly. An empty or null one loads the
        // bundled asset page.
        String url = unit.getMeta().getRecoveryurl();
        // The view can take focus only for the local page.
        mWeb.setFocusable(TextUtils.isEmpty(url));
        // Bind javascript interface (local page only)
        if (TextUtils.isEmpty(url)) {
            // Both bridge objects are added only for the local page. For a recovery URL they are
            // removed, so the remote page gets neither.
            mWeb.addJavascriptInterface(mJsInterface, "ifeng");
            if (unit.getBody() != null) {
                mWeb.addJavascriptInterface(unit.getBody(), "datas");
            }
        } else {
            mWeb.removeJavascriptInterface("ifeng");
            mWeb.removeJavascriptInterface("datas");
        }
        // Load page
        if (TextUtils.isEmpty(url)) {
            // Night mode loads a separate asset file instead of restyling the day page.
            mWeb.loadUrl(ThemeUtil.isNightMode() ? "file:///android_asset/detail_page_night.html"
                    : "file:///android_asset/detail_page.html");
        } else {
            mWeb.loadUrl(url);
        }
        AppLogger.verbose("DocWebFinishObserver", "loadUrl");
        if (handler != null) {
            // Sends message code 1 to the owner's handler after each load request.
            handler.sendEmptyMessage(1);
        }
        // Observation starts after loadUrl(), with the current loaded flag.
        onFinishObserver.startObserving(loaded);
    }

    /**
     * Labels for the custom text-selection menu, in display order.
     */
    private ArrayList<String> buildMenuItems() {
        ArrayList<String> actionList = new ArrayList<String>();
        actionList.add("全选复制");
        actionList.add("复制");
        actionList.add("分享");
        actionList.add("搜索");
        actionList.add("错别字");
        return actionList;
    }

    @Nullable
    public DetailJsInterface getJsInterface() {
        return jsInterface;
    }

    /**
     * 设置字体大小
     */
    private void applyFontSize(IfengWebView mWeb, FontSize size) {
        mWeb.getSettings().setTextZoom(100);
        mWeb.setFontSize(size);
    }

    /**
     * 处理视频信息
     */
    private void bindVideos(IfengWebView mWeb) {
        // Maps each video's guid to its relation list. Null entries are skipped, and a repeated
        // guid keeps the later entry. With no videos, an empty map is still passed to the helper.
        if (mWeb != null) {
            Map<String, ArrayList<VideoRelation>> mapVideoRelation = new HashMap<>();
            ArrayList<VideoBody> videos = getUnit().getBody() != null ? getUnit().getBody().getVideos() : null;
            if (videos != null && !videos.isEmpty()) {
                for (VideoBody entity : videos) {
                    if (entity != null) {
                        mapVideoRelation.put(entity.getGuid(), entity.getRelation());
                    }
                }
            }
            DocVideoController helper = mWeb.getDocVideoHelper();
            helper.setRelations(mapVideoRelation, adapter, getUnit());
        }
    }

    /**
     * Detaches the WebView from its parent, stops it, turns off JavaScript, loads a blank page and
     * destroys it. After destroy() the view cannot be used again.
     */
    public void destroyWebView() {
        if (holder == null || holder.webView == null) {
            return;
        }
        holder.webView.releaseAction();
        ViewParent parent = holder.webView.getParent();
        if (parent != null) {
            // If removing the view from its parent fails, the error is printed and teardown
            // continues.
            try {
                ((ViewGroup) parent).removeView(holder.webView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.webView.stopLoading();
        holder.webView.getSettings().setJavaScriptEnabled(false);
        holder.webView.clearHistory();
        // 加载空白页
        holder.webView.loadUrl("about:blank");
        holder.webView.removeAllViews();
        holder.webView.destroy();
        AppLogger.verbose("DocWebFinishObserver", "webDestroy");
    }


    public IfengWebView getWebView() {
        if (holder != null) {
            return holder.webView;
        }
        return null;
    }

    @Override
    public void release() {
        // The bridge and the client's observer are released before destroyWebView() destroys the
        // view.
        if (holder != null && holder.webView != null) {
            holder.webView.clear();
        }
        if (jsInterface != null) {
            jsInterface.destroy();
        }
        if (client != null) {
            client.release();
        }
        destroyWebView();
    }

    @Override
    public DocVideoController getSubComponent() {
        if (holder != null && holder.webView != null) {
            return holder.webView.getDocVideoHelper();
        } else {
            return null;
        }
    }

    @Override
    public int getHeight() {
        if (holder != null && holder.webView != null) {
            // Content height is scaled by the current scale and then truncated. For example, 2000
            // at scale 1.5 gives 3000. Without a WebView the result is 0.
            return (int) (holder.webView.getContentHeight() * holder.webView.getScale());
        }
        return 0;
    }

    @Override
    public void setVisible(boolean isVisible) {
        if (holder != null && holder.webView != null) {
            // Calls the page's changeSubButtonImg function with true or false through a
            // javascript: URL. It has an effect only if the loaded page defines that function.
            holder.webView.loadUrl("javascript:changeSubButtonImg(" + isVisible + ")");
        }
    }

    public void resumeAudio() {
        if (holder != null && holder.webView != null) {
            holder.webView.getDocAudioHelper().checkResumeAudio();
        }
    }

    public int getLayoutId() {
        return R.layout.doc_detail_item_view;
    }


}
