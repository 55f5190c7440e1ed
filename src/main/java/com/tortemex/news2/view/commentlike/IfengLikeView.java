/*
 * Implements a like button as an image view that hands its touches to a LikeTouchManager and
 * reacts to the single-click, combo, long-press, layout-ready and touch-release callbacks it sends
 * back. A click selects the button and notifies the click listener. Every qualifying gesture plays
 * a short scale pulse and shows a burst in a SuperLikeLayout overlay placed over the window's
 * content root. That overlay is found by its id or created once, and the button keeps its local
 * like count in step with it. The overlay exists only after onLayoutReady, so count updates and
 * bursts before that are skipped.
 */
package com.tortemex.news2.view.commentlike;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.tortemex.news2.R;

import unnamed.LikeTouchManager;
import unnamed.LikeViewCallback;
import unnamed.SuperLikeProviderFactory;

public class IfengLikeView extends AppCompatImageView implements View.OnTouchListener, LikeViewCallback {

    /**
     * Receives every touch while clicks are enabled and reports gestures back through the
     * LikeViewCallback methods.
     */
    private LikeTouchManager clickOrComboOrLongPressManager;
    private ValueAnimator scaleAnimator; // 用于放大缩小动画
    private ValueAnimator.AnimatorUpdateListener scaleUpdateListener; // 动画更新时的监听回调
    private boolean canClick = true;
    /**
     * Passed unchanged to the overlay with each burst.
     */
    private int viewLocation = 0;
    /**
     * Number of single clicks and long presses since the last reset; combos do not add to it.
     */
    private int likeCount = 1; // 单击连击次数
    private FrameLayout contentView; // 根节点布局
    private int unselectedImageResId = R.drawable.detail_bottom_like_default; // 未选中状态下的默认图片资源ID
    private int selectedImageResId = R.drawable.detail_bottom_like_focus; // 选中状态下的默认图片资源ID
    private OnClickListener clickListener;
    private SuperLikeLayout superLikeLayout;

    public IfengLikeView(Context context) {
        this(context, null);
    }

    public IfengLikeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public IfengLikeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        // 获取自定义属性
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IfengLikeView);
        // Indexes 0 and 1 follow the attribute order of the IfengLikeView styleable; missing
        // attributes keep the default drawables.
        unselectedImageResId = typedArray.getResourceId(0, unselectedImageResId);
        selectedImageResId = typedArray.getResourceId(1, selectedImageResId);
        typedArray.recycle();

        setOnTouchListener(this);
        // At this point the overlay is still null, so the count reset inside does nothing and only
        // the unselected image is set.
        setLikeButtonImageSource(false);
        if (clickOrComboOrLongPressManager == null) {
            clickOrComboOrLongPressManager = new LikeTouchManager();
            clickOrComboOrLongPressManager.setCallback(this);
        }
    }

    private void attachSuperLikeLayout() {
        if (contentView == null) {
            View rootView = getRootView();
            if (rootView != null) {
                // The window's content root is looked up once and cached.
                contentView = rootView.findViewById(android.R.id.content);
            }
        }
        if (contentView == null) {
            return;
        }

        // Looking the overlay up by id lets several like buttons in one window share one overlay
        // instead of each adding its own.
        superLikeLayout = contentView.findViewById(R.id.super_like_layout);
        if (superLikeLayout == null) {
            superLikeLayout = new SuperLikeLayout(getContext());
            superLikeLayout.setProvider(SuperLikeProviderFactory.create(getContext()));
            superLikeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            superLikeLayout.setId(R.id.super_like_layout);
            contentView.addView(superLikeLayout);
        } else {
            // When an existing overlay is reused, it takes this button's count if it is above 1
            // and is reset to 1 otherwise.
            if (likeCount != 1) {
                superLikeLayout.setLikeCount(likeCount);
            } else {
                resetLikeCount();
            }
        }
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void setViewLocation(int location) {
        viewLocation = location;
    }

    private void resetLikeCount() {
        // 重置 likeCount
        if (superLikeLayout != null) {
            superLikeLayout.setLikeCount(1);
            likeCount = 1; // 同步本地状态
        }
    }

    /**
     * 设置点赞图片资源，包括选中和未选中状态下的点赞图片
     *
     * @param unselectedImageResId 未选中状态下的默认图片资源ID
     * @param selectedImageResId   选中状态下的默认图片资源ID
     */
    public void setLikeImageResources(int unselectedImageResId, int selectedImageResId) {
        this.unselectedImageResId = unselectedImageResId;
        this.selectedImageResId = selectedImageResId;
    }

    /**
     * 重置点赞按钮状态
     *
     * @param checked 是否选中
     */
    public void setLikeButtonImageSource(boolean checked) {
        if (checked) {
            setImageResource(selectedImageResId);
        } else {
            // Unselecting clears the combo count as well as swapping the image.
            resetLikeCount();
            setImageResource(unselectedImageResId);
        }
        setSelected(checked);
    }

    public LikeTouchManager getClickOrComboOrLongPressManager() {
        return clickOrComboOrLongPressManager;
    }

    /**
     * 触发超级点赞，执行放大缩小动画和超级点赞动画
     *
     * @param isCombo 触发超级点赞的动作是否是连击
     */
    public void triggerSuperLike(boolean isCombo) {
        // 执行放大缩小动画
        startScaleAnimation();

        // 添加超级点赞动画
        if (superLikeLayout != null) {
            int[] likeLocation = new int[2];
            int[] superLikeLocation = new int[2];
            this.getLocationOnScreen(likeLocation);
            superLikeLayout.getLocationOnScreen(superLikeLocation);

            // 获取点赞按钮的中心坐标
            int likeCenterX = likeLocation[0] + getWidth() / 2;
            // Y is converted into overlay coordinates by subtracting the overlay's screen top; for
            // example, a button at screen y 1800 with height 60 and an overlay top of 100 gives
            // 1800 - 100 + 30 = 1730. X keeps the screen value.
            int likeCenterY = likeLocation[1] - superLikeLocation[1] + getHeight() / 2;

            // 在中心位置显示超级点赞
            superLikeLayout.showSuperLike(likeCenterX, likeCenterY, viewLocation, isCombo);

            // Only a single click or a long press raises the count, and only while an overlay
            // exists.
            if (!isCombo) {
                likeCount++;
            }
        }
    }

    /**
     * 开启按钮放大缩小动画
     */
    public void startScaleAnimation() {
        // Cancelling first means rapid taps restart the pulse from 1.0 instead of running several
        // animators on the same view.
        cancelScaleAnimation();
        // Scales up to 1.2 and back to 1.0 over 200 ms.
        scaleAnimator = ValueAnimator.ofFloat(1.0f, 1.2f, 1.0f); // 放大到1.2倍再缩回
        scaleAnimator.setDuration(200);
        scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleUpdateListener = animation -> applyScale(animation);
        scaleAnimator.addUpdateListener(scaleUpdateListener);
        scaleAnimator.start();
    }

    private void applyScale(ValueAnimator animation) {
        // 更新图标的缩放比例
        float scaleFactor = (float) animation.getAnimatedValue();
        setScaleX(scaleFactor);
        setScaleY(scaleFactor);
    }

    /**
     * 取消放大缩小动画
     */
    public void cancelScaleAnimation() {
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
            // Listeners are removed and references dropped so a cancelled or detached view keeps
            // no animator.
            scaleAnimator.removeAllUpdateListeners();
            scaleAnimator = null;
            scaleUpdateListener = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (canClick && clickOrComboOrLongPressManager != null) {
            //分发触摸事件
            return clickOrComboOrLongPressManager.handleTouch(event, v);
        } else {
            // When clicks are disabled or there is no manager, the view falls back to its default
            // touch handling.
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void onLayoutReady() {
        attachSuperLikeLayout();
    }

    @Override
    public void onSingleClick() {
        // The button is selected and the listener notified only on the first click from the
        // unselected state, and only if a listener is set; the burst plays on every click.
        if (!isSelected() && clickListener != null) {
            setLikeButtonImageSource(true);
            clickListener.onClick(this);
        }
        triggerSuperLike(false);
    }

    @Override
    public void onComboClick() {
        if (isSelected()) {
            // The combo effect plays only while selected, but the listener is called on every
            // combo.
            triggerSuperLike(true);
        }
        if (clickListener != null) {
            clickListener.onClick(IfengLikeView.this);
        }
    }

    @Override
    public void onLongPress() {
        // Unlike a single click, the burst starts before the selection changes.
        triggerSuperLike(false);
        if (!isSelected() && clickListener != null) {
            setLikeButtonImageSource(true);
            clickListener.onClick(IfengLikeView.this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (clickOrComboOrLongPressManager != null) {
            // Releases the gesture manager and stops the pulse so nothing keeps running after the
            // view leaves the window.
            clickOrComboOrLongPressManager.release();
        }
        cancelScaleAnimation();
    }

    @Override
    public void onTouchRelease() {
        // Lets the parent intercept touches again once the gesture ends.
        getParent().requestDisallowInterceptTouchEvent(false);
        // Reapplies the current state; when unselected this also resets the count to 1.
        setLikeButtonImageSource(isSelected());
    }

    public void setLikeClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
