/*
 * A FrameLayout that holds banner content. It copies stored left and top margins into any
 * MarginLayoutParams it receives, and tells a one-shot listener when its last child is removed.
 * The setters return this for chaining. Margins take effect only inside setLayoutParams, so set
 * them before the view receives its params.
 */
package com.ss.union.game.sdk.ad.ad_mediation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BannerContainerView extends FrameLayout {


    public int leftMargin;
    public int topMargin;
    public OnEmptyListener emptyListener;

    public BannerContainerView(@NonNull Context context) {
        super(context);
    }
    /**
     * Only stores the values; nothing changes on screen until the next setLayoutParams call.
     */
    public BannerContainerView setMargins(int leftMargin, int topMargin) {
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        return this;
    }

    public BannerContainerView setEmptyListener(OnEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
        return this;
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Fires when the child count reaches zero, then clears the listener so it runs at most
        // once; later removals notify nothing unless a new listener is set.
        if (getChildCount() <= 0) {
            if (emptyListener != null) {
                emptyListener.onEmpty();
                this.emptyListener = null;
            }
        }
    }

    // Applies the configured margins when any are set
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // If both margins are zero, the caller's params keep their own margins. If either is
        // non-zero, both are written; for example (0, 50) sets left to 0 and top to 50.
        if (leftMargin != 0 || topMargin != 0) {
            // Params without margin support are passed on unchanged, so the stored margins have no
            // effect for such parents.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin = this.topMargin;
                ((ViewGroup.MarginLayoutParams) params).leftMargin = this.leftMargin;
            }
        }
        super.setLayoutParams(params);
    }

    public BannerContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnEmptyListener {
        void onEmpty();
    }
}
