/*
 * Carousel ad holder that advances its ViewPager2 on a timer: startAnimation posts message 100
 * after 1500 ms, and each handled message advances one page and reposts itself every 2000 ms until
 * seven advances are done. Starts come from lifecycle resume, exposure start and action start;
 * stops come from pause, exposure end, action end and unbind. stopAnimation ends a run by setting
 * loopCount to 7 and removing every pending message.
 */
package com.tortemex.news2.channel.holder;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.tortemex.news2.R;
import com.tortemex.news2.adapter.BigImgPagerAnimAdapter;

import unnamed.ActionCallback;
import unnamed.AppLogger;
import unnamed.ViewPagerSmoothScroller;

/**
 * 大图轮播广告-视图平移动画
 */
public class BigImgPagerTranslationAnimAdViewHolder extends BaseBigImgAdvViewHolder implements ActionCallback {

    public ViewPager2 viewPager;// 多图轮播

    private final ViewPagerSmoothScroller animator = new ViewPagerSmoothScroller();

    /**
     * Advances made in the current run; 7 means the run is over, whether by reaching it or by
     * stopAnimation.
     */
    private int loopCount = 0;

    /**
     * Handler created without an explicit Looper, so it posts to the looper of the thread that
     * constructs the holder.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 100) {
                advanceItem();
                // Reposts while under 7, even when advanceItem skipped a page; with no skips the
                // seventh advance lands at 1500 + 6 × 2000 = 13,500 ms.
                if (loopCount < 7) {
                    handler.sendEmptyMessageDelayed(100, 2000L);
                }
            }
            return false;
        }
    });

    public BigImgPagerTranslationAnimAdViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(@NonNull View root) {
        super.initViews(root);
        viewPager = root.findViewById(R.id.ad_pager);
    }

    private void startAnimation() {
        if (viewPager == null) {
            return;
        }
        RecyclerView.Adapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // Single-page or empty pagers schedule nothing and leave loopCount as it was.
        if (adapter.getItemCount() < 2) {
            return;
        }
        loopCount = 0;
        // Clearing pending messages first keeps two start calls, such as resume and exposure
        // start, from running two timer chains.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(100, 1500L);
        AppLogger.verbose("BigImgAD_Translation", "startChangeToNextItem");
    }

    private void advanceItem() {
        if (loopCount >= 7) {
            stopAnimation();
            return;
        }
        if (viewPager == null) {
            return;
        }
        RecyclerView.Adapter adapter = viewPager.getAdapter();
        if (!(adapter instanceof BigImgPagerAnimAdapter)) {
            return;
        }
        if (((BigImgPagerAnimAdapter) adapter).hasMultipleImages() && animator.canRunAnimation(viewPager)) {
            // Only an advance that passes the adapter and scroller checks is counted.
            loopCount++;
            animator.smoothScrollToPage(viewPager, viewPager.getCurrentItem() + 1, 1200L, new AccelerateDecelerateInterpolator());
        }
    }

    @Override
    public void setLifecycle(Lifecycle lifecycle) {
        super.setLifecycle(lifecycle);
        if (lifecycle != null) {
            // Each call adds a new observer; it removes itself on ON_DESTROY.
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_RESUME) {
                        startAnimation();
                    } else if (event == Lifecycle.Event.ON_PAUSE) {
                        stopAnimation();
                    } else if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    @Override
    public void reportExposureStart() {
        super.reportExposureStart();
        startAnimation();
    }

    @Override
    public void reportExposureEnd() {
        super.reportExposureEnd();
        stopAnimation();
    }

    @Override
    public void onActionStart() {
        startAnimation();
    }

    @Override
    public void onActionEnd() {
        stopAnimation();
    }

    @Override
    public void unbind() {
        super.unbind();
        stopAnimation();
    }

    private void stopAnimation() {
        loopCount = 7;
        handler.removeCallbacksAndMessages(null);
        AppLogger.verbose("BigImgAD_Translation", "destroyAnim");
    }
}
