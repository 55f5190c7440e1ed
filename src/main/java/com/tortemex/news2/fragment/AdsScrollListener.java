package com.tortemex.news2.fragment;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.util.StatisticUtil;

import unnamed.AppLogger;
import unnamed.ChannelItemRenderUtil;
import unnamed.DeviceInfoUtils;

/**
 * Slides the ad half out on downward scroll and back in after the list rests for idleDelay ms. It
 * also records scroll statistics on the host fragment.
 */
class AdsScrollListener extends RecyclerView.OnScrollListener {

    private Runnable hideAdsRunnable;
    long lastScrollTime;
    /**
     * True while the ad is shown in place. The slide-out in onScrolled runs only from true, and
     * the slide-in runnable runs only from false.
     */
    boolean adsAnimated = true;
    int idleDelay = 1800;
    final HeadChannelFragment fragment;

    AdsScrollListener(HeadChannelFragment fragment) {
        hideAdsRunnable = new AdsAnimationRunnable(this);
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        switch (scrollState) {
            case RecyclerView.SCROLL_STATE_IDLE: {
                fragment.downScrollDistance = 0;
                fragment.upScrollDistance = 0;
                AppLogger.verbose(HeadChannelFragment.TAG + "--CustomMediaPlayer", "SCROLL_STATE_IDLE");
                StatisticUtil.recordLastVisibleItem(ChannelItemBean.class, fragment.channelList);
                if (fragment.isDataRequested) {
                    fragment.isDataRequested = false;
                }
                AppLogger.verbose(HeadChannelFragment.TAG + "--CustomMediaPlayer", "list.getHeaderState():" + fragment.channelList.getHeaderState() + ";mAction:" + fragment.action);
                if (fragment.channelList.getHeaderState() != 5) {
                    view.stopScroll();
                    fragment.findAndPlayFirstListItem();
                    AppLogger.verbose("playAdAnim", "scroll");
                    ChannelItemRenderUtil.playAdAnimations(fragment.getActivity(), fragment.channelList);
                }
                lastScrollTime = System.currentTimeMillis();
                // The slide-in is posted 1800 ms after the list stops.
                fragment.handler.postDelayed(hideAdsRunnable, idleDelay);
                fragment.scheduleHideCheckNews();
                break;
            }
            case RecyclerView.SCROLL_STATE_DRAGGING:
                fragment.showBottomPullHint();
                if (fragment.scrollCallback != null) {
                    fragment.scrollCallback.onScrollStart();
                }
                // A drag or fling that starts within idleDelay of the last stop cancels the
                // pending slide-in. After that window the runnable has already run.
                if ((System.currentTimeMillis() - lastScrollTime) < idleDelay) {
                    fragment.handler.removeCallbacks(hideAdsRunnable);
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if ((System.currentTimeMillis() - lastScrollTime) < idleDelay) {
                    fragment.handler.removeCallbacks(hideAdsRunnable);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        // Only downward scrolling slides the ad out, and only once until the runnable resets the
        // flag.
        if (dy > 0 && adsAnimated) {
            adsAnimated = false;
            if (fragment.adsLayout != null && fragment.adsLayout.hasAds()
                    && fragment.adsLayout.getAdsLayout() != null) {
                int margin = fragment.getResources().getDimensionPixelSize(R.dimen.dimen_6dp);
                TranslateAnimation animation = new TranslateAnimation(0,
                        fragment.adsLayout.getAdsWidth() / 2 + margin,
                        0, 0);
                animation.setDuration(400);
                animation.setInterpolator(new AccelerateInterpolator());
                // fillAfter keeps the ad at its moved offset after the animation ends.
                animation.setFillAfter(true);
                fragment.adsLayout.getAdsLayout().startAnimation(animation);
            }
        }

        if (dy != 0 && fragment.scrollObserver != null) {
            fragment.scrollObserver.onScroll(view.getMeasuredHeight());
        }
        final int firstVisibleItem = fragment.channelList.getFirstVisiblePosition();
        fragment.cachedHeaderCount = firstVisibleItem;
        // 记录滚动到哪个item
        View firstView = view.getChildAt(0);
        int headersHeight = fragment.getHeaderOffset();
        if (firstView != null) {
            // The height and top of the first visible child are stored per position. An existing
            // entry is reused.
            HeadChannelFragment.HeightInfo info = fragment.headerSizes.get(firstVisibleItem);
            if (info == null) {
                info = fragment.new HeightInfo();
            }
            info.height = firstView.getHeight();
            info.offset = firstView.getTop();
            fragment.headerSizes.append(firstVisibleItem, info);

            // With a 1920px screen, ads refresh once the header offset reaches 480px.
            if (headersHeight >= DeviceInfoUtils.getScreenHeight((Context) fragment.getActivity()) / 4) {
                fragment.refreshAds();
            }
        }
        // Five positions count as one screen: positions 0–4 give 1, positions 5–9 give 2 and
        // position 12 gives 3.
        fragment.upScreenIndex = firstVisibleItem / 5 + 1;
        // 触发上屏统计
        if (fragment.channel != null) {
            StatisticUtil.recordUpScreen(fragment.channel, fragment.channel.getId(), fragment.upScreenIndex);
        }

        fragment.checkRecommendPosVisible();
        fragment.onListScrolled(view, dy, headersHeight);
    }
}
