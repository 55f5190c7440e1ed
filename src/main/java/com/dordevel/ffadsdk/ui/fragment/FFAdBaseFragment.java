/*
 * Base for the ad fragments. It reads the host activity's Intent through handleIntent in onCreate,
 * builds its view through createContentView in onCreateView, and routes messages posted to its
 * main-thread Handler into dispatchMessage. Because onCreate runs before onCreateView, fields
 * parsed from the Intent are ready when the view is built. Lifecycle overrides wrap their super
 * calls in the tracing agent's begin and end hooks.
 */
package com.dordevel.ffadsdk.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dordevel.ffadsdk.Common.Util.FFAdLogger;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

public abstract class FFAdBaseFragment extends Fragment {
    private final String tag = "BaseFragment";
    protected Activity activity;
    protected View contentView;
    protected Handler handler;

    protected abstract void dispatchMessage(Message message);

    protected abstract View createContentView();

    public Handler getHandler() {
        return handler;
    }

    public FFAdBaseFragment() {
        // Created in the constructor, so the Handler exists before onCreate, and every message is
        // dispatched on the main thread.
        handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message message) {
                FFAdBaseFragment.this.dispatchMessage(message);
            }

        };
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.dordevel.ffadsdk.ui.fragment.FFAdBaseFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.dordevel.ffadsdk.ui.fragment.FFAdBaseFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.dordevel.ffadsdk.ui.fragment.FFAdBaseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.dordevel.ffadsdk.ui.fragment.FFAdBaseFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.dordevel.ffadsdk.ui.fragment.FFAdBaseFragment", container);
        try {
            // If building the view throws, the exception is logged and the existing contentView is
            // returned; on first creation that is null, which leaves the fragment without a view.
            contentView = createContentView();
        } catch (Exception e) {
            FFAdLogger.e(tag, e);
        }
        View view = contentView;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.dordevel.ffadsdk.ui.fragment.FFAdBaseFragment");
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // The activity is cached before handleIntent so subclasses can use it while parsing and
        // while building views later.
        activity = getActivity();
        handleIntent(activity.getIntent());
        setHasOptionsMenu(true);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages so dispatchMessage is not called on a destroyed fragment.
        getHandler().removeCallbacksAndMessages(null);
    }

    protected void handleIntent(Intent intent) {
    }
}
