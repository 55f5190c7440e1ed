/*
 * A FrameLayout holding a loading page and a failure (retry) page; showLoading, showRetry and
 * hideAll show one of them, the other, or neither. The loading page is inflated in onFinishInflate
 * and the retry page on the first showRetry. Both are added as children and reused afterwards. The
 * constructor reads the look from StateSwitcher attributes: night and day flags, a background
 * colour, rounded corners, a back button and a vertical margin in dp. Back taps go to a listener
 * if one is set, otherwise to the Activity's back handling.
 */
package com.tortemex.news2.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.fragment.IfengNewsFragment;

import unnamed.DimenUtil;
import unnamed.LoadableView;
import unnamed.NetworkUtils;
import unnamed.RetryListener;
import unnamed.DeviceInfoUtils;
import unnamed.ThemeUtil;
import unnamed.LayoutCallbackUtil;

/**
 *
 * 可自己配置样式的LoadingView。
 *
 */


public class LoadingOrRetryView extends FrameLayout implements LoadableView {

    // 加载中布局相关
    private View loadingRoot;
    private View loadingBackImage;
    private View notShowSearchView;
    private View showSearchView;
    private View normalLoadingWrapper;
    private LottieAnimationView loadingAnimation;


    // 失败页面相关
    private View retryRoot;
    private RelativeLayout retryWrapper;
    private RelativeLayout retryButton;
    private ImageView eyeImage;
    private TextView failLabel;
    private TextView spaceTextView;
    private ImageView retryBackImage;

    // 外部回调监听
    private RetryListener retryListener;

    // 上下文
    private Context context;
    private Drawable emptyDrawable = null;
    /**
     * -1 marks that no colour was given. As an ARGB int, -1 is also opaque white, so an explicit
     * white is treated as unset.
     */
    private int backgroundColor;
    /**
     * Read from the attributes. inflateLoadingLayout uses it only to decide whether the news
     * fragment's showSearch drives the search bars.
     */
    private boolean useDefaultBackground;
    private boolean dayMode;
    private boolean nightMode;
    private boolean roundedBackground;
    /**
     * Read from the attributes. It shows the back image on the loading page and, together with
     * backVisible, on the retry page.
     */
    private boolean showBackButton;
    // 控制是否显示返回按钮
    private boolean backVisible;
    // 返回点击回调
    private View.OnClickListener backClickListener;
    /**
     * A fixed width in px when positive; 0 means match parent.
     */
    private int screenWidth;
    /**
     * A margin in dp that applyTopMargins puts both above and below each page; 0 or less adds
     * none.
     */
    private float verticalMarginDp;


    public LoadingOrRetryView(@NonNull Context context ) {
        this(context, null);
    }
    public LoadingOrRetryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);

    }

    public LoadingOrRetryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Values are read by index within the StateSwitcher styleable, so each index must match
        // that attribute's position in the array. recycle releases the array after the values are
        // copied into fields.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StateSwitcher);

        backgroundColor = typedArray.getColor(0, -1);
        useDefaultBackground = typedArray.getBoolean(1, false);
        nightMode = typedArray.getBoolean(5, false);
        dayMode = typedArray.getBoolean(4, false);
        roundedBackground = typedArray.getBoolean(7, false);
        showBackButton = typedArray.getBoolean(8, false);
        verticalMarginDp = typedArray.getFloat(3, 0.0F);

        typedArray.recycle();
    }

    /**
     * 设置是否显示返回按钮并监听点击
     * @param visible 是否显示
     * @param listener 返回点击回调
     */
    public void setBackVisibleAndListener(boolean visible, View.OnClickListener listener) {
        this.backVisible = visible;
        setBackClickListener(listener);
    }

    /**
     * 设置返回点击监听
     */
    public void setBackClickListener(View.OnClickListener listener) {
        // A null listener leaves the previous one in place.
        if (listener != null) {
            backClickListener = listener;
        }
    }

    @Override
    protected void onFinishInflate() {
        // The loading page is built only here, so it exists only after inflation from XML. Until
        // then loadingRoot stays null and the visibility helpers skip it.
        super.onFinishInflate();
        inflateLoadingLayout();
    }

    private void inflateLoadingLayout() {
        loadingRoot = LayoutInflater.from(context).inflate(R.layout.loading_layout, this, false);
        showSearchView = loadingRoot.findViewById(R.id.show_search);
        notShowSearchView = loadingRoot.findViewById(R.id.not_show_search);
        normalLoadingWrapper = loadingRoot.findViewById(R.id.loading_normal_fenghuang_wrapper);
        loadingAnimation = loadingRoot.findViewById(R.id.loading_normal);
        loadingBackImage = loadingRoot.findViewById(com.calrebex.news.R.id.image_back);

        if (showBackButton) {
            // Needs an Activity context to read the status-bar height, which becomes the back
            // image's top margin.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingBackImage.getLayoutParams();
            layoutParams.topMargin = DeviceInfoUtils.getStatusBarHeight((Activity) context);
            loadingBackImage.setVisibility(VISIBLE);
            loadingBackImage.setOnClickListener(this::onLoadingBackClick);
        } else {
            loadingBackImage.setVisibility(View.GONE);
        }

        // These FrameLayout params replace the ones from inflation. applyTopMargins casts to and
        // edits the current params, so it must run after this line or its margins would be lost.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loadingRoot.setLayoutParams(layoutParams);
        applyRoundedBackground();
        applyTopMargins();
        addView(loadingRoot);

        // If the current fragment is not an IfengNewsFragment, neither search bar is touched and
        // both keep their visibility from the layout.
        if (useDefaultBackground && context instanceof IfengTabMainActivity) {
            IfengTabMainActivity activity = (IfengTabMainActivity) context;
            if (activity.getCurrentFragment() instanceof IfengNewsFragment) {
                IfengNewsFragment fragment = (IfengNewsFragment) activity.getCurrentFragment();
                if(fragment.showSearch){
                    showSearchView.setVisibility(VISIBLE);
                    notShowSearchView.setVisibility(GONE);
                }else{
                    notShowSearchView.setVisibility(VISIBLE);
                    showSearchView.setVisibility(GONE);
                }
            }
        } else {
            showSearchView.setVisibility(GONE);
            notShowSearchView.setVisibility(GONE);
        }

        // This also starts the looping animation, so it runs as soon as the view is inflated,
        // before any showLoading.
        applyLoadingBackground();
    }

    private void onLoadingBackClick(View v) {
        goBack(loadingBackImage);
    }

    /**
     * 执行返回逻辑
     */
    private void goBack(View loadingBackImage) {
        // A set listener replaces the default. Without one, the Activity's onBackPressed runs;
        // with a non-Activity context, the tap does nothing.
        if (backClickListener != null) {
            backClickListener.onClick(loadingBackImage);
        } else {
            Context ctx = getContext();
            if (ctx instanceof Activity) {
                ((Activity) ctx).onBackPressed();
            }
        }
    }

    /**
     * Like setRetryVisible, this does nothing while its page has not been built.
     */
    private void setLoadingVisible(boolean visible) {
        if (loadingRoot != null) {
            if (visible) {
                loadingRoot.setVisibility(VISIBLE);
            } else {
                // Only a running animation is cancelled.
                if (loadingAnimation != null && loadingAnimation.isAnimating()) {
                    loadingAnimation.cancelAnimation();
                }
                loadingRoot.setVisibility(GONE);
            }
        }
    }

    private void setRetryVisible(boolean visible) {
        if (retryRoot != null) {
            if (visible) {
                retryRoot.setVisibility(VISIBLE);
            } else {
                retryRoot.setVisibility(GONE);
            }
        }
    }

    /**
     * The background is chosen in this order: nightMode, then dayMode, then an explicit
     * backgroundColor, then the rounded drawable, then a theme colour resource. Only the last
     * three cases defer the asset choice to LayoutCallbackUtil.runOnFirstLayout. Every call ends
     * by cancelling and replaying with repeat count -1 (infinite), so each showLoading starts the
     * animation from its beginning.
     */
    private void applyLoadingBackground() {
        if (nightMode) {
            normalLoadingWrapper.setBackgroundColor(ContextCompat.getColor(context, R.color.color_242424));
            loadingAnimation.setAnimation("lottie/loading_night.json");
        } else if (dayMode) {
            normalLoadingWrapper.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            loadingAnimation.setAnimation("lottie/loading.json");
        } else {
            if (backgroundColor != -1) {
                normalLoadingWrapper.setBackgroundColor(backgroundColor);
            } else {
                if (roundedBackground) {
                    normalLoadingWrapper.setBackground(context.getResources().getDrawable(R.drawable.common_loading_rounder_bg));
                } else {
                    normalLoadingWrapper.setBackgroundColor(ContextCompat.getColor(context, R.color.day_FFFFFF_night_222226));
                }
            }

            if (loadingAnimation != null) {
                LayoutCallbackUtil.runOnFirstLayout(loadingAnimation, this::updateLottieAnimation);
            }
        }
        loadingAnimation.cancelAnimation();
        loadingAnimation.setRepeatCount(-1);
        loadingAnimation.playAnimation();
    }

    private void updateLottieAnimation() {
        loadingAnimation.setAnimation(ThemeUtil.isNightMode() ? "lottie/loading_night.json" : "lottie/loading.json");
    }

    /**
     * Builds the retry page only once; later calls return at once. A width set with setScreenWidth
     * after this point does not reach the retry page.
     */
    private void inflateRetryView() {
        if (retryRoot == null) {
            retryRoot = LayoutInflater.from(context).inflate(R.layout.load_fail_detail, this, false);
            retryWrapper = retryRoot.findViewById(R.id.rl_retry_wrapper);
            retryButton = retryRoot.findViewById(R.id.retry);
            eyeImage = retryRoot.findViewById(R.id.eye);
            failLabel = retryRoot.findViewById(R.id.label_fail);
            spaceTextView = retryRoot.findViewById(R.id.space_item_tv_space);

            RelativeLayout backLay = retryRoot.findViewById(R.id.image_back_rlv);
            RelativeLayout.LayoutParams backLp = (RelativeLayout.LayoutParams) backLay.getLayoutParams();
            if (context instanceof Activity) {
                // Without an Activity context, the back bar keeps the margin from its layout.
                backLp.topMargin = DeviceInfoUtils.getStatusBarHeight((Activity) context);
            }
            retryBackImage = retryRoot.findViewById(com.calrebex.news.R.id.image_back);

            // Inflating with this view as root but not attached gives FrameLayout params, which
            // applyTopMargins later casts.
            ViewGroup.LayoutParams  layoutParams = retryRoot.getLayoutParams();
            // A positive screenWidth fixes the page width, e.g. 1080 gives a width of 1080 px at
            // full height; otherwise the page fills this layout.
            if (screenWidth > 0 && retryRoot != null) {
                layoutParams.width = screenWidth;
                layoutParams.height = LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.width = LayoutParams.MATCH_PARENT;
                layoutParams.height= LayoutParams.MATCH_PARENT;
            }
            retryRoot.setLayoutParams(layoutParams);
            applyRetryRoundedBackground();
            // Re-applies the margins to both pages now that the retry page exists.
            applyTopMargins();

            addView(retryRoot);
        }
    }

    /**
     * 设置加载View
     */
    @Override
    public void showLoading() {

        setLoadingVisible(true);
        setRetryVisible(false);
        applyLoadingBackground();
    }

    @Override
    public void showNormal() {
        hideAll();
    }

    public void hideAll() {
        setLoadingVisible(false);
        setRetryVisible(false);
    }

    /**
     * 设置注册或失败View
     */
    @Override
    public void showRetryView() {
        showRetry();
    }

    /**
     * The retry views are inflated only on the first call; every call re-runs the icon choice and
     * the back-button setup.
     */
    public void showRetry() {
        inflateRetryView();
        setLoadingVisible(false);
        setRetryVisible(true);
        updateFailIcon();
        // The click handler is attached only if a listener exists at this moment. It reads
        // retryListener at tap time, so a listener set later is the one called.
        if (retryListener != null) {
            retryRoot.setOnClickListener(this::onRetryClick);
        }

        if (retryBackImage != null) {
            // The back image shows if setBackVisibleAndListener asked for it or the back-button
            // attribute is set.
            if (backVisible || showBackButton) {
                retryBackImage.setVisibility(VISIBLE);
                retryBackImage.setOnClickListener(this::onRetryBackClick);
            } else {
                retryBackImage.setVisibility(View.GONE);
            }
        }
    }

    private void onRetryClick(View v) {
        retryListener.onRetry(v);
    }

    private void onRetryBackClick(View v) {
        goBack(retryBackImage);
    }

    public void setOnRetryListener(RetryListener listener) {
        retryListener = listener;
    }

    /**
     * 设置失败页面的空白高度
     * @param height dp
     */
    public void setSpaceHeight(int height) {
        // Besides creating the retry views that hold spaceTextView, this switches the display to
        // the failure page.
        showRetry();// 这里需要走失败逻辑
        if (spaceTextView != null) {
            ViewGroup.LayoutParams layoutParams = spaceTextView.getLayoutParams();
            // height is in dp; DimenUtil.dpToPx turns it into px.
            layoutParams.height = DimenUtil.dpToPx(height);
            spaceTextView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Always returns -1; the class keeps no state value.
     */
    public int getCurrentState() {
        return -1;
    }

    private void updateFailIcon() {
        if (eyeImage == null) {
            return;
        }
        // A non-null emptyDrawable wins over both network-based icons.
        if (emptyDrawable != null) {
            eyeImage.setImageDrawable(emptyDrawable);
        } else {
            if (NetworkUtils.isNetworkAvailable()) {
                eyeImage.setImageResource(R.drawable.loading_failure_err);
            } else {
                eyeImage.setImageResource(R.drawable.loading_failure_nonet);
            }
        }
    }

    /**
     * Only the loading page is resized here. The retry page takes screenWidth only if it is
     * inflated after this call, and a value of 0 or less changes neither page.
     */
    public void setScreenWidth(int width) {
        screenWidth = width;
        if (screenWidth > 0) {
            if(loadingRoot != null) {
                ViewGroup.LayoutParams  layoutParams = loadingRoot.getLayoutParams();
                layoutParams.width = screenWidth;
                loadingRoot.setLayoutParams(layoutParams);
            }
        }

    }

    public void setTargetView(View view) {

    }


    @SuppressLint("UseCompatLoadingForDrawables")
    public void applyRoundedBackground() {
        // Has an effect only when the rounded attribute is set. A later applyLoadingBackground in
        // the night, day or explicit-colour case replaces the wrapper's rounded background.
        if (roundedBackground) {
            if (normalLoadingWrapper != null) {
                normalLoadingWrapper.setBackground(context.getResources().getDrawable(R.drawable.common_loading_rounder_bg));
            }
            if (loadingRoot != null) {
                loadingRoot.setBackground(context.getResources().getDrawable(R.drawable.common_loading_rounder_bg));
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void applyRetryRoundedBackground() {
        if (roundedBackground) {
            if (retryRoot != null) {
                retryRoot.setBackground(context.getResources().getDrawable(R.drawable.common_loading_rounder_bg));
            }

        }
    }

    public void applyTopMargins() {
        // Both margins get the same px value from DeviceInfoUtils.dpToPx. Pages not yet built are
        // skipped, which is why inflateRetryView calls this again.
        if (verticalMarginDp > 0) {
            if (loadingRoot != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) loadingRoot.getLayoutParams();
                layoutParams.topMargin = DeviceInfoUtils.dpToPx(context, verticalMarginDp);
                layoutParams.bottomMargin = DeviceInfoUtils.dpToPx(context, verticalMarginDp);
                loadingRoot.setLayoutParams(layoutParams);
            }

            if (retryRoot != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) retryRoot.getLayoutParams();
                layoutParams.topMargin = DeviceInfoUtils.dpToPx(context, verticalMarginDp);
                layoutParams.bottomMargin = DeviceInfoUtils.dpToPx(context, verticalMarginDp);
                retryRoot.setLayoutParams(layoutParams);
            }
        }
    }

}
