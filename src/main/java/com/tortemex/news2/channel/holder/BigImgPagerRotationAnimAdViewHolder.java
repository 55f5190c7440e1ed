/*
 * Carousel ad holder that pages its ViewPager2 when the surrounding list scrolls far enough:
 * scrollCallback receives offsets from scrollHelper and moves one page forward or back once an
 * offset passes 96 dp. The callback is registered on exposure start or action start and removed on
 * exposure end, action end and, through getScrollCallback, on base unbind.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.tortemex.news2.R;
import com.tortemex.news2.adapter.BigImgPagerAnimAdapter;

import unnamed.ActionCallback;
import unnamed.DensityUtil;
import unnamed.OnIdleStateListener;
import unnamed.AppLogger;
import unnamed.ViewPagerSmoothScroller;

/**
 * 大图轮播广告-视图轮播动画
 */
public class BigImgPagerRotationAnimAdViewHolder extends BaseBigImgAdvViewHolder implements ActionCallback {

    public ViewPager2 viewPager;// 多图轮播
    /**
     * Threshold in pixels, computed once when the class loads from 96 dp, so it uses the density
     * at that moment.
     */
    private static final int swipeThreshold;

    static {
        swipeThreshold = DensityUtil.dp2px(96.0F);
    }

    private final ViewPagerSmoothScroller animator = new ViewPagerSmoothScroller();
    /**
     * One lambda instance held in a final field so addListener and removeListener receive the same
     * object.
     */
    public final OnIdleStateListener scrollCallback = offset -> onScrollOffset(offset);

    private void onScrollOffset(int offset) {
        // Compared by magnitude: with a 288 px threshold an offset of -300 pages back, 300 pages
        // forward, and 200 does nothing.
        if (Math.abs(offset) > swipeThreshold) {
            switchPage(offset > 0);
        }
    }

    public BigImgPagerRotationAnimAdViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(@NonNull View root) {
        super.initViews(root);
        viewPager = root.findViewById(R.id.ad_pager);
    }

    private void switchPage(boolean forward) {
        if (viewPager == null) {
            return;
        }
        RecyclerView.Adapter adapter = viewPager.getAdapter();
        if (!(adapter instanceof BigImgPagerAnimAdapter)) {
            return;
        }
        // Paging needs a BigImgPagerAnimAdapter with more than one image and canRunAnimation
        // returning true; otherwise the offset is ignored.
        if (((BigImgPagerAnimAdapter) adapter).hasMultipleImages() && animator.canRunAnimation(viewPager)) {
            if (forward) {
                scrollToNext();
            } else {
                scrollToPrevious();
            }
        }
    }

    private void scrollToNext() {
        if (viewPager == null) {
            return;
        }
        AppLogger.verbose("BigImgAD_Rotation", "changeToNextItem");
        // Animates to the next index over 1200 ms with an accelerate-decelerate curve.
        animator.smoothScrollToPage(viewPager, viewPager.getCurrentItem() + 1, 1200L, new AccelerateDecelerateInterpolator());
    }

    private void scrollToPrevious() {
        if (viewPager == null) {
            return;
        }
        AppLogger.verbose("BigImgAD_Rotation", "changeToNextItem");
        // Same 1200 ms animation as scrollToNext, toward the index before the current one.
        animator.smoothScrollToPage(viewPager, viewPager.getCurrentItem() - 1, 1200L, new AccelerateDecelerateInterpolator());
    }

    @Override
    public void reportExposureStart() {
        super.reportExposureStart();
        registerScrollCallback();
    }

    @Override
    public void reportExposureEnd() {
        super.reportExposureEnd();
        unregisterScrollCallback();
    }

    @Override
    public void onActionStart() {
        registerScrollCallback();
    }

    @Override
    public void onActionEnd() {
        unregisterScrollCallback();
    }

    @Override
    protected OnIdleStateListener getScrollCallback() {
        return scrollCallback;
    }

    private void registerScrollCallback() {
        if (scrollHelper != null) {
            scrollHelper.addListener(scrollCallback);
        }
    }

    private void unregisterScrollCallback() {
        if (scrollHelper != null) {
            scrollHelper.removeListener(scrollCallback);
        }
    }
}
