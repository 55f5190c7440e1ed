/*
 * Tracks whether an ad container has really been seen on screen and reports it through
 * AdShowListener.adShow. Attach, window-focus and temporary-detach callbacks start or stop a
 * polling loop on a main-thread Handler. Message 1 runs a visibility check; if it passes, message
 * 2 is scheduled one second later and must pass again before adShow fires, while any failed check
 * falls back to message 1. So an impression needs two passing checks a second apart. The
 * hasSendAdShow, isCheckIng and maxNum fields are shared by every start and stop path, so once
 * adShow has fired no further checks run.
 */
package com.dordevel.ffadsdk.FFCore.layout;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.dordevel.ffadsdk.Common.Util.FFAdLogger;

public class FFAdView extends FFRelativeLayout implements Handler.Callback {

    public static interface AdShowListener {
        public void adShow();

        public void adClose();
    }

    /**
     * Shared by all check sessions and never reset by startCheckShow, so at about one message per
     * second this caps polling at roughly 1800 seconds over the view's life. Once it reaches 0, a
     * start still queues message 1, but handleMessage drops it without rescheduling.
     */
    private int maxNum = 1800;// 最多检测次数
    private boolean hasSendAdShow = false;
    private AdShowListener adShowListener;
    private Handler mHanded;

    public int index;

    public FFAdView(Context context) {
        super(context);
        mHanded = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * True while a loop is queued; canCheckAdShow reads it so a repeated start does not reset a
     * loop that is already running.
     */
    private boolean isCheckIng = false;
    private boolean needCheckAdShow = true;

    @Override
    public boolean handleMessage(Message msg) {
        // Drops stray messages after a stop or once the budget is spent, without scheduling
        // another.
        if (!isCheckIng || maxNum <= 0 || mHanded == null)
            return false;

        // Any lost precondition ends the loop: the view is detached, there is no listener, the
        // impression was already sent, or checking was turned off through setAdShowListener.
        if (maxNum == 0 || getParent() == null || getRootView() == null
                || adShowListener == null || hasSendAdShow
                || !needCheckAdShow) {
            stopCheckShow();
            return false;
        }

        switch (msg.what) {
            case 1:
                // First stage: a pass moves on to the confirming stage one second later, and a
                // miss retries this stage.
                if (isShow()) {
                    mHanded.sendEmptyMessageDelayed(2, 1000);
                } else {
                    mHanded.sendEmptyMessageDelayed(1, 1000);
                }
                break;

            case 2:
                if (isShow()) {
                    // Setting this makes the guard above and canCheckAdShow reject every later
                    // start, so adShow is called at most once per view.
                    hasSendAdShow = true;
                    adShowListener.adShow();
                    stopCheckShow();
                } else {
                    mHanded.sendEmptyMessageDelayed(1, 1000);
                }
                break;
        }
        // Counts every processed message, including the one that fires adShow.
        maxNum--;
        return false;
    }

    /**
     * Passing false for needCheckAdShow turns impression tracking off, while closeBtnAction still
     * uses the listener. Neither assignment starts a check, so a listener set after attach waits
     * for the next focus gain, attach or checkViewShow call.
     */
    public void setAdShowListener(final AdShowListener adShowListener, boolean needCheckAdShow) {
        this.adShowListener = adShowListener;
        this.needCheckAdShow = needCheckAdShow;
    }

    public AdShowListener getAdShowListener() {
        return adShowListener;
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        stopCheckShow();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        startCheckShow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing focus discards any pending confirmation; regaining it restarts from message 1.
        if (hasWindowFocus) {
            startCheckShow();
        } else {
            stopCheckShow();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        FFAdLogger.d("onAttachedToWindow" + index);
        startCheckShow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FFAdLogger.d("onDetachedFromWindow" + index);
        stopCheckShow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Reports the close and stops polling. The listener stays set, so a later attach or focus gain
     * can restart checking if no impression was sent yet.
     */
    protected void closeBtnAction() {
        if (adShowListener != null) {
            adShowListener.adClose();
            stopCheckShow();
            mHanded = null;
        }
    }

    private void startCheckShow() {
        if (canCheckAdShow()) {
            if (mHanded == null)
                mHanded = new Handler(Looper.getMainLooper(), this);
            isCheckIng = true;
            // Clears any pending stage so a restart always begins at message 1 and never leaves
            // two loops on the queue.
            mHanded.removeCallbacksAndMessages(null);
            mHanded.sendEmptyMessage(1);
        }
    }

    private boolean canCheckAdShow() {
        return adShowListener != null && needCheckAdShow && !hasSendAdShow && !isCheckIng && getParent() != null;
    }

    private void stopCheckShow() {
        isCheckIng = false;
        if (mHanded != null) {
            mHanded.removeCallbacksAndMessages(null);
            // startCheckShow builds a new Handler on demand, so a stopped view holds none.
            mHanded = null;
        }
    }

    protected void checkViewShow() {
        startCheckShow();
    }

    /**
     * Subclasses can return a child here. isShow then runs every size, focus and area test on that
     * view, while handleMessage still checks this container's own parent.
     */
    protected View getCheckView() {
        return this;
    }

    /**
     * 判断广告是否已经呈现
     */
    private boolean isShow() {
        // Passes only if the check view has a visible on-screen rect, is attached with window
        // focus, measures over 50 px on both sides, and its visible rect covers more than a fifth
        // of its measured area. Example: measured 400x300 gives 120000, so the visible rect must
        // exceed 24000 px; 400x60 fails and 400x61 passes.
        boolean isShow = false;
        View checkView = getCheckView();
        Rect rect = new Rect();
        boolean show = checkView.getGlobalVisibleRect(rect);
        FFAdLogger.d("监测是否在屏幕内:" + index + " hasWindowFocus():" + checkView.hasWindowFocus()
                + " getParent():" + getParent() + "rect width:" + rect.width() + " height:" + rect.height() + " left:" + rect.left + "top:" + rect.top + " show:" + show
                + "getMeasuredWidth:" + checkView.getMeasuredWidth() + "getMeasuredHeight:" + checkView.getMeasuredHeight());
        if (!show) {
            isShow = false;
        } else if (checkView.getMeasuredWidth() * checkView.getMeasuredHeight() <= 0) {
            isShow = false;
        } else if (checkView.getParent() == null ||
                !checkView.hasWindowFocus() ||
                checkView.getMeasuredWidth() <= 50 ||
                checkView.getMeasuredHeight() <= 50 ||
                rect.width() * rect.height() <= checkView.getMeasuredWidth() * checkView.getMeasuredHeight() * 0.2) {// 可见面积需超过 20%
            isShow = false;
        } else {
            isShow = true;
        }
        return isShow;
    }
}
