/*
 * Wraps a content view with a loading page and a load-failure (retry) page, on top of
 * StateSwitcher, which switches between them. createLoadingView and createRetryView inflate the
 * two pages and keep their inner views in fields. Later calls such as setEmptyImg, setSpaceHeight
 * and showState reach the retry page through those fields or getRetryView, and most of them skip
 * their work while it is absent. The loading page runs a looping Lottie animation. Its asset and
 * background follow the inherited nightMode and dayMode flags or, when neither is set, the app
 * theme. showState refreshes the failure icon and the back button on every run.
 */
package com.tortemex.news2.widget;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.fragment.IfengNewsFragment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import unnamed.LayoutCallbackUtil;
import unnamed.DimenUtil;
import unnamed.NetworkUtils;
import unnamed.DeviceInfoUtils;
import unnamed.ThemeUtil;
import unnamed.ViewUtils;

public class LoadableViewWrapper extends StateSwitcher {

    /**
     * Set in createRetryView and null until the retry page is built, which is why the methods that
     * use it check for null first.
     */
    protected RelativeLayout retryWrapper ;
    private LinearLayout loadingWrapper ;
    private LinearLayout normalLoadingWrapper;
    private View showSearchView;
    private View notShowSearchView;
    protected ImageView backImage;
    /**
     * Set together with emptyImg by setEmptyImg. Once set, showState re-applies the image on each
     * run and isEmptyImageShown can report true.
     */
    private boolean hasEmptyImg = false;
    private View loadingView;

    private Drawable emptyImg = null;
    private LottieAnimationView loadingAnimation;

    public LoadableViewWrapper(Context context, View targetView) {
        super(context, targetView, null, null);
    }

    public LoadableViewWrapper(Context context, View targetView, View loadingView, View retryView) {
        super(context, targetView, loadingView, retryView);
    }
    public LoadableViewWrapper(Context context, View targetView, boolean loadingBottom) {
        super(context, targetView, null, null,loadingBottom);
    }

    public LoadableViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected View createLoadingView() {
        // Inflated with no parent view, so no layout params are generated from the layout's root
        // here.
        loadingView = LayoutInflater.from(getContext()).inflate(R.layout.loading, null);
        loadingWrapper = loadingView.findViewById(R.id.ll_circle_loading_wrapper);
        showSearchView = loadingView.findViewById(R.id.show_search);
        notShowSearchView = loadingView.findViewById(R.id.not_show_search);
        // The search bars appear only when the inherited showSearchState flag is set and the
        // context is the tab main activity; the current fragment's showSearch then picks one of
        // the two. If that fragment is not an IfengNewsFragment, neither view is touched and both
        // keep their visibility from the layout.
        if (showSearchState && context instanceof IfengTabMainActivity) {
            final IfengTabMainActivity activity = (IfengTabMainActivity) context;
            if (activity.getCurrentFragment() instanceof IfengNewsFragment) {
                IfengNewsFragment fragment = (IfengNewsFragment)activity.getCurrentFragment();
                if(fragment.showSearch){
                    showSearchView.setVisibility(View.VISIBLE);
                    notShowSearchView.setVisibility(View.GONE);
                }else{
                    notShowSearchView.setVisibility(View.VISIBLE);
                    showSearchView.setVisibility(View.GONE);
                }
            }
        } else {
            showSearchView.setVisibility(View.GONE);
            notShowSearchView.setVisibility(View.GONE);
        }
        bindLoadingView(loadingView);
        return loadingView;
    }


    private void bindLoadingView(View loadingRootView) {
        // Resolved through ViewUtils.findOrInflateView from two ids. setupLottie colours this
        // wrapper, so it has to be resolved first.
        normalLoadingWrapper = (LinearLayout) ViewUtils.findOrInflateView(
                loadingRootView,
                R.id.vs_loading_normal_fenghuang_wrapper,
                R.id.loading_normal_fenghuang_wrapper
        );
        setupLottie(loadingRootView, normalLoadingWrapper);
        // Starts at once. The listener below restarts it each time it ends, which makes it loop.
        loadingAnimation.playAnimation();

        // Below API 11 no listener is added, so nothing restarts the animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            loadingAnimation.addAnimatorListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    loadingAnimation.playAnimation();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * nightMode wins over dayMode, and each sets a fixed background and asset. With neither flag,
     * the background is a colour resource and updateLottieAnimation is handed to
     * LayoutCallbackUtil.runOnFirstLayout, which picks the asset from the theme instead of from
     * the flags.
     */
    private void setupLottie(View loadingRootView, View normalLoadingWrapper) {
        View loadingAnimationverified = loadingRootView.findViewById(R.id.loading_normal);
        loadingAnimation = (LottieAnimationView) loadingAnimationverified;
        if (nightMode) {
            normalLoadingWrapper.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_242424));
            loadingAnimation.setAnimation("lottie/loading_night.json");
        } else if (dayMode) {
            normalLoadingWrapper.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            loadingAnimation.setAnimation("lottie/loading.json");
        } else {
            normalLoadingWrapper.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.day_FFFFFF_night_222226));
            if (loadingAnimation != null) {
                LayoutCallbackUtil.runOnFirstLayout(loadingAnimation, () -> updateLottieAnimation());
            }
        }
    }
    /**
     * Reads ThemeUtil.isNightMode at the moment it runs and ignores the nightMode and dayMode
     * fields.
     */
    private void updateLottieAnimation() {
        if (ThemeUtil.isNightMode()) {
            loadingAnimation.setAnimation("lottie/loading_night.json"); // 加载 Night 模式的动画
        } else {
            loadingAnimation.setAnimation("lottie/loading.json"); // 加载默认动画
        }
    }

    @Override
    protected View createRetryView() {

        // Inflated with no parent, like the loading page. The casts below need the context to be
        // an Activity and the back bar to sit in a RelativeLayout.
        View retryView =  LayoutInflater.from(getContext()).inflate(R.layout.load_fail_detail, null);
        retryWrapper = retryView.findViewById(R.id.rl_retry_wrapper);

        // The back bar is pushed down by the status-bar height so that it starts below the status
        // bar.
        int top = DeviceInfoUtils.getStatusBarHeight((Activity) getContext());
        RelativeLayout backLay = retryView.findViewById(R.id.image_back_rlv);
        RelativeLayout.LayoutParams backLp = (RelativeLayout.LayoutParams) backLay.getLayoutParams();
        backLp.topMargin = top;
        backImage =  retryView.findViewById(com.calrebex.news.R.id.image_back);
        updateRetryBackground();
        return retryView;
    }

    /**
     * Uses the same precedence as setupLottie: nightMode, then dayMode, then a colour resource.
     * showState never calls this, so a colour from setRetryBackgroundColor survives later
     * showState runs.
     */
    private void updateRetryBackground() {
        if (retryWrapper != null) {
            if (nightMode) {
                retryWrapper.setBackgroundColor(ContextCompat
                    .getColor(getContext(), R.color.color_242424));
            } else if (dayMode) {
                retryWrapper.setBackgroundColor(ContextCompat
                    .getColor(getContext(), R.color.white));
            } else {
                retryWrapper.setBackgroundColor(ContextCompat
                    .getColor(getContext(), R.color.day_FFFFFF_night_222226));
            }
        }
    }

    /**
     * Called when the back image is tapped; set through setRetryClickListener.
     */
    private View.OnClickListener clickListener;

    private boolean backClickEnabled = false;
    /**
     * 设置back的点击事件
     *
     * @param backClickEnabled back点击是否生效
     * @param listener         点击事件
     */
    public void setRetryClickListener(boolean backClickEnabled, View.OnClickListener listener) {
        // The enabled flag is always replaced, but a null listener leaves the previous one in
        // place. The back image is only wired on the next showState.
        this.backClickEnabled = backClickEnabled;
        if (listener != null) {
            clickListener = listener;
        }
    }

    public View getWrappedView() {
        return wrappedView;
    }

    /**
     * Cancels the loading animation after the inherited recycle work.
     */
    @Override
    public void onRecycle() {

        super.onRecycle();
        if (loadingAnimation != null) {
            loadingAnimation.cancelAnimation();
        }
    }

    /**
     * Runs in three steps. Before the inherited switch, it re-applies a stored empty image; when
     * no empty image is shown, it instead picks the failure icon and hides the message label.
     * After the switch, it stops the loading animation and wires the back image if enabled.
     * setSpaceHeight and setRetryBackgroundColor call it again, and each run replaces the back
     * image's click listener.
     */
    @Override
    public void showState() {
        if (hasEmptyImg && emptyImg != null) {
            setEmptyImg(emptyImg);
        }
        // isEmptyImageShown is false whenever the network is down, so the no-network icon then
        // replaces even a stored empty image. With the network up and no empty image, the error
        // icon shows.
        if (!isEmptyImageShown(context)) {
            updateFailIcon();
            View label = getRetryView() != null ? getRetryView().findViewById(R.id.label_fail) : null;
            if (label != null) label.setVisibility(View.INVISIBLE);
        }
        super.showState();
        if (loadingAnimation != null) {
            loadingAnimation.cancelAnimation();
        }

        // The back image is only ever made visible here, never hidden, so it stays visible if
        // backClickEnabled is cleared later.
        if (backClickEnabled && backImage != null) {
            backImage.setVisibility(View.VISIBLE);
            backImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The NBSActionInstrumentation enter and exit calls wrap the caller's
                    // listener. That listener is read from the field at tap time.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }


    /**
     * 设置重试View中空白区域的高度
     */
    public void setSpaceHeight(int height) {
        // height is in dp and is converted by DimenUtil.dpToPx. Before the retry page exists the
        // space view is left alone, but showState still runs.
        if (retryWrapper != null) {
            TextView spaceView = retryWrapper.findViewById(R.id.space_item_tv_space);
            ViewGroup.LayoutParams layoutParams = spaceView.getLayoutParams();
            layoutParams.height = DimenUtil.dpToPx(height);
            spaceView.setLayoutParams(layoutParams);
        }
        showState();
    }



    /**
     * 设置重试View的背景色
     */
    public void setRetryBackgroundColor(int color) {
        if (retryWrapper != null)
            retryWrapper.setBackgroundColor(color);
        showState();
    }

    /**
     * Shows the error icon when the network is available and the no-network icon otherwise,
     * overwriting any image set with setEmptyImg.
     */
    private void updateFailIcon() {
        if (retryWrapper == null) {
            return ;
        }

        final ImageView iconView = retryWrapper.findViewById(R.id.eye);
        if (NetworkUtils.isNetworkAvailable()) {
            iconView.setImageResource(R.drawable.loading_failure_err);
        } else {
            iconView.setImageResource(R.drawable.loading_failure_nonet);
        }
    }

    public void setEmptyMsg(String msg){
        if (getRetryView() == null) return;

        final TextView textView = (TextView) getRetryView().findViewById(R.id.label_fail);
        textView.setText(msg);
    }
    /**
     * Unlike setEmptyMsg, this also makes the label visible, sets it to 15 sp and colours it by
     * the app theme. That undoes the hiding done in showState until the next showState run.
     */
    public void setEmptyMsgForJumpOtherPage(String msg) {
        if (getRetryView() == null) {
            return;
        }
        final TextView textView = (TextView) getRetryView().findViewById(R.id.label_fail);
        textView.setVisibility(View.VISIBLE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        String textColor = ThemeUtil.isNightMode() ? "#ff237cd8" : "#ff309af5";
        textView.setTextColor(Color.parseColor(textColor));
        textView.setText(msg);
    }


    /**
     * True only when the network is available and setEmptyImg has stored an image.
     */
    public boolean isEmptyImageShown(Context context) {
        return NetworkUtils.isNetworkAvailable() && hasEmptyImg;
    }

    public void setEmptyMsgView(int VisibleOrGone) {
        getRetryView().findViewById(R.id.label_fail).setVisibility(VisibleOrGone);
    }

    public void setEmptyMsgViewPadding(int padding) {
        if (getRetryView() == null) return;
        getRetryView().findViewById(R.id.label_fail).setPadding(0, padding, 0, 0);
    }

    /**
     * If the retry page is not built yet, nothing is stored, so showState will not re-apply this
     * drawable later.
     */
    public void setEmptyImg(Drawable drawable) {
        if (getRetryView() == null) return;
        hasEmptyImg = true;
        emptyImg = drawable;
        final ImageView iconView = (ImageView) getRetryView().findViewById(R.id.eye);
        iconView.setImageDrawable(drawable);
    }

    public View getRetryView() {
        return super.getRetryView();
    }

    public View getLoadingWrapper() {
        return loadingWrapper;
    }
    /** The view whose tap retries the load, as a tap on the whole failure view does. */
    public void setTargetView(View view) {
        if (view != null) {
            view.setOnClickListener(v -> getRetryView().performClick());
        }
    }

    public View getRetryWrapper() {
        return retryWrapper;
    }
}
