/*
 * Hosts a WebFragment child that loads the channel's api URL inside a load-state wrapper. The
 * child is added lazily, only when the view exists and the fragment is visible to the user.
 * onViewCreated and setUserVisibleHint each check both conditions, so whichever happens last adds
 * the child, and webLoaded stops a second add. Back presses, whether from PayChannelFragment or
 * from onKeyEvent, are answered by the web fragment's back handling. The fragment registers as a
 * state listener with an IfengTabMainActivity host in onCreate and unregisters in onDestroy.
 */
package com.tortemex.news2.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.tortemex.news2.IfengLoadableFragment;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import unnamed.ActivityHook;
import unnamed.AppLogger;
import unnamed.LoadableView;
import unnamed.NetworkUtil;
import unnamed.RetryListener;
import unnamed.ViewUtils;

@NBSInstrumented
public class SaleFragment extends IfengLoadableFragment<String> implements ActivityHook {

    private static final String logTag = "SaleFragment";

    /**
     * Null until addWebFragment runs, so canGoBack, retry and reload do nothing before then.
     */
    private WebFragment webFragment;

    private LoadableViewWrapper loadStateView;

    private Channel channel;

    /**
     * Set once the view hierarchy exists; together with the visible hint it gates the child add.
     */
    private boolean viewCreated = false;
    /**
     * Set after the first add so the web fragment is never added twice.
     */
    private boolean webLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            // Stays null when there are no arguments; the web URL then becomes an empty string.
            channel = (Channel) arguments.get("extra.com.ifeng.news2.channel");
        }

        FragmentActivity activity = getActivity();
        // Registration happens only for that host type; onDestroy makes the matching removal.
        if (activity instanceof IfengTabMainActivity) {
            ((IfengTabMainActivity) activity).addStateListener(this);
        }
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.tortemex.news2.fragment.SaleFragment", container);
        View view = inflater.inflate(R.layout.sale_layout, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.tortemex.news2.fragment.SaleFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadStateView = view.findViewById(com.calrebex.news.R.id.load_state_view);
        loadStateView.setOnRetryListener(new RetryListener() {

            @Override
            public void onRetry(View v) {
                // A retry does anything only when the web fragment exists and the network is
                // available; it then shows loading and refreshes.
                if (webFragment != null && NetworkUtil.isNetworkAvailable()) {
                    loadStateView.showLoading();
                    webFragment.refresh();
                }
            }
        });

        viewCreated = true;
        // If already visible, the child is added now; otherwise setUserVisibleHint adds it when
        // the fragment becomes visible.
        if (getUserVisibleHint()) {
            addWebFragment();
        }
    }

    private void addWebFragment() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Bundle args = new Bundle();
        args.putParcelable("extra.com.ifeng.news2.channel", channel);
        args.putBoolean("com.tortemex.news.web_fragment.SHOW_TOP_BAR", false);
        // The web URL is the channel's api, or an empty string when there is no channel. The top
        // bar is turned off.
        args.putString("com.tortemex.news.web_fragment.WEB_URL", channel != null ? channel.getApi() : "");
        webFragment = (WebFragment) Fragment.instantiate(getContext(), WebFragment.class.getName(), args);
        ft.replace(R.id.web_content, webFragment);
        // Allowing state loss avoids an exception when state is already saved, but then the add
        // may be lost on restore.
        ft.commitAllowingStateLoss();

        // commit only schedules the transaction, so the listener is attached before the child
        // actually runs.
        webFragment.setWebViewListener(new WebFragment.WebViewListener() {
            @Override
            public void onPageLoaded(@NonNull WebView webView, String url) {
                if (loadStateView != null) {
                    // The load-state view's onRecycle is called as soon as a page finishes
                    // loading.
                    loadStateView.onRecycle();
                }
            }

            @Override
            public void onWebViewReady(@NonNull WebView webView) {

            }

            @Override
            public boolean shouldInterceptUrl(@NonNull WebView webView, String url) {
                // Returning false leaves every URL to the web view.
                return false;
            }
        });
        webLoaded = true;
    }

    public boolean canGoBack() {
        // False until the child exists; after that, the web fragment's own back handling decides.
        return webFragment != null && webFragment.handleBackPressed();
    }

    @Override
    public LoadableView getLoadableView() {
        return loadStateView;
    }

    @Override
    public void reloadWebContent(boolean useCache) {
        if (getActivity() != null && getView() != null) {
            // The refresh runs 200 ms later on the view's queue. It is skipped entirely without an
            // activity or view, and at run time if the activity has been destroyed.
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!ViewUtils.isActivityDestroyed(getActivity())) {
                        if (webFragment != null) {
                            webFragment.refresh();
                        }
                    }
                }
            }, 200);
        }
    }

    @Override
    public void onDestroy() {
        FragmentActivity activity = getActivity();
        if (activity instanceof IfengTabMainActivity) {
            ((IfengTabMainActivity) activity).removeStateListener(this);
        }
        // After unregistering, both listeners are cleared so the views stop holding these
        // anonymous classes.
        super.onDestroy();
        if (loadStateView != null) {
            loadStateView.setOnRetryListener(null);
        }
        if (webFragment != null) {
            webFragment.setWebViewListener(null);
        }
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Any key event is consumed whenever the web content can go back.
        return canGoBack();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        String channelString = channel == null ? "" : channel.toString();
        AppLogger.verbose(logTag, "setUserVisibleHint, isVisibleToUser = " + isVisibleToUser + "; channel = " + channelString);
        // The lazy add for when the fragment becomes visible after its view already exists.
        if (isVisibleToUser && viewCreated && !webLoaded) {
            addWebFragment();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only logs the change; it does not touch the web content.
        super.onHiddenChanged(hidden);
        String channelString = channel == null ? "" : channel.toString();
        AppLogger.verbose(logTag, "onHiddenChanged, hidden = " + hidden + "; channel = " + channelString);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.tortemex.news2.fragment.SaleFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.tortemex.news2.fragment.SaleFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.tortemex.news2.fragment.SaleFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.tortemex.news2.fragment.SaleFragment");
    }
}
