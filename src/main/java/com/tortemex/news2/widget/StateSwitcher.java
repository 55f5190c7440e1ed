package com.tortemex.news2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortemex.news2.R;

import unnamed.LoadStateView;
import unnamed.LoadableView;
import unnamed.RetryListener;

/**
 * Wraps a content view and switches between it, a loading view and a failure (retry) view. A tap
 * on the failure view is handed to the retry listener. The loading and failure views are made on
 * first use by createLoadingView and createRetryView, which subclasses replace. It starts out
 * loading.
 */
public class StateSwitcher extends LoadStateView implements LoadableView {

    public static final int STATE_CONTENT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_RETRY = 2;
    public static final int STATE_NONE = 3;

    protected Context context;
    protected View wrappedView;
    protected boolean nightMode;
    protected boolean dayMode;
    protected boolean showSearchState;
    protected boolean loadingBottom;

    private View loadingView;
    protected View retryView;
    private int state = STATE_LOADING;
    private RetryListener retryListener;
    private View.OnClickListener retryClickListener;

    public StateSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StateSwitcher);
        loadingBottom = a.getBoolean(R.styleable.StateSwitcher_ss_loadingBottom, false);
        dayMode = a.getBoolean(R.styleable.StateSwitcher_ss_modeDay, false);
        nightMode = a.getBoolean(R.styleable.StateSwitcher_ss_modeNight, false);
        showSearchState = a.getBoolean(R.styleable.StateSwitcher_ss_pageSearchState, false);
        a.recycle();
    }

    public StateSwitcher(Context context, View targetView, View loadingView, View retryView) {
        this(context, targetView, loadingView, retryView, false);
    }

    public StateSwitcher(Context context, View targetView, View loadingView, View retryView, boolean loadingBottom) {
        super(context);
        this.context = context;
        this.loadingBottom = loadingBottom;
        if (targetView != null) {
            wrappedView = targetView;
            addView(targetView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (loadingView != null) {
            attachLoadingView(loadingView);
        }
        if (retryView != null) {
            attachRetryView(retryView);
        }
    }

    /** In a layout the first child is the content. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (wrappedView == null && getChildCount() > 0) {
            wrappedView = getChildAt(0);
        }
        applyState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyState();
    }

    /** The default loading view: a spinner in the middle (or at the bottom). */
    protected View createLoadingView() {
        ProgressBar bar = new ProgressBar(getContext());
        FrameLayout holder = new FrameLayout(getContext());
        holder.addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                loadingBottom ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.CENTER));
        return holder;
    }

    /** The default failure view: a line of text asking for a tap to retry. */
    protected View createRetryView() {
        TextView text = new TextView(getContext());
        text.setText(R.string.detail_load_fail_retry);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    private void attachLoadingView(View view) {
        loadingView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void attachRetryView(View view) {
        retryView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.setVisibility(state == STATE_RETRY ? View.VISIBLE : View.GONE);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClicked(v);
            }
        });
    }

    private void onRetryClicked(View v) {
        if (retryListener != null) {
            retryListener.onRetry(v);
        } else if (retryClickListener != null) {
            retryClickListener.onClick(v);
        }
    }

    public View getLoadingView() {
        if (loadingView == null) {
            attachLoadingView(createLoadingView());
        }
        return loadingView;
    }

    public View getRetryView() {
        if (retryView == null) {
            attachRetryView(createRetryView());
        }
        return retryView;
    }

    public int getState() {
        return state;
    }

    private void setState(int newState) {
        state = newState;
        applyState();
    }

    private void applyState() {
        if (state == STATE_LOADING) {
            getLoadingView();
        } else if (state == STATE_RETRY) {
            getRetryView();
        }
        if (wrappedView != null) {
            wrappedView.setVisibility(state == STATE_CONTENT ? View.VISIBLE : View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        }
        if (retryView != null) {
            retryView.setVisibility(state == STATE_RETRY ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Also takes a RetryCallback, which is a RetryListener. A RetryListener is a click listener
     * too, so this overload is the one a bare null, a lambda or a method reference picks.
     */
    @Override
    public void setOnRetryListener(RetryListener listener) {
        retryListener = listener;
        retryClickListener = null;
    }

    public void setOnRetryListener(View.OnClickListener listener) {
        retryClickListener = listener;
        retryListener = null;
    }

    @Override
    public void showLoading() {
        setState(STATE_LOADING);
    }

    public void showContent() {
        setState(STATE_CONTENT);
    }

    @Override
    public void showNormal() {
        showContent();
    }

    /** Loading is over and the content is shown. */
    public void onRecycle() {
        showContent();
    }

    public void showRetry() {
        setState(STATE_RETRY);
    }

    @Override
    public void showRetryView() {
        showRetry();
    }

    /** Shows the failure (retry) view. */
    public void showState() {
        showRetry();
    }

    /** Nothing to show: the failure view, which subclasses fill with their empty picture. */
    public void showEmpty() {
        showRetry();
    }

    public void hideAll() {
        setState(STATE_NONE);
    }

    /** Back to the first state, loading. */
    public void reset() {
        showLoading();
    }
}
