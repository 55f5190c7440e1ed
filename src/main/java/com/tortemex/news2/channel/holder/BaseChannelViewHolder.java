/*
 * Base holder for channel list rows that keeps per-row state shared by every item type: the bound
 * channel item, a follow-state registration, a scroll helper and a lifecycle. Subclasses find
 * their views in initViews, which the constructor calls. Exposure time goes through an
 * ExposureReportBean stored as a tag on itemView, so setExposureReport must run before
 * reportExposureStart and reportExposureEnd do anything. unbind undoes what bind, setScrollHelper
 * and setLifecycle stored, so a recycled holder keeps no listener from its previous item.
 */
package com.tortemex.news2.channel.holder;

import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.statistics.ExposureReportBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.util.RecyclerViewScrollHelper;

import unnamed.ExposureDurationTracker;
import unnamed.FollowStateNotifier;
import unnamed.OnIdleStateListener;

public class BaseChannelViewHolder extends RecyclerView.ViewHolder {

    private ChannelItemBean channelItem;

    private FollowStateNotifier eventManager;

    private FollowStateNotifier.FollowListener listener;
    private String registrationKey;

    protected RecyclerViewScrollHelper scrollHelper;
    protected Lifecycle lifecycle;

    public BaseChannelViewHolder(@NonNull View itemView) {
        super(itemView);
        // initViews runs inside the superclass constructor, before subclass field initializers, so
        // a subclass field with an initializer would overwrite a view assigned in initViews.
        initViews(itemView);
    }

    protected void initViews(@NonNull View root) {
    }

    /**
     * The base default is null; subclasses return their scroll listener here so unbind can remove
     * it.
     */
    protected OnIdleStateListener getScrollCallback() {
        return null;
    }

    public final void setExposureReport(final ExposureReportBean report) {
        if (report != null) {
            itemView.setTag(R.id.view_tag_document_id, report);
        }
    }

    public void reportExposureStart() {
        ExposureReportBean report = (ExposureReportBean) itemView.getTag(R.id.view_tag_document_id);
        if (report != null) {
            // Start time in whole seconds since boot, rounded: 12,600 ms gives 12.6, which rounds
            // to 13.
            double start = Math.rint(1.0 * SystemClock.elapsedRealtime() / 1000);
            ExposureDurationTracker.recordDuration(report, (long) start);
        }
    }

    public void reportExposureEnd() {
        ExposureReportBean report = (ExposureReportBean) itemView.getTag(R.id.view_tag_document_id);
        if (report != null) {
            double start = ExposureDurationTracker.getDuration(report);
            if (start > 0) {
                // Elapsed seconds are added only when a positive start is stored; start 13 and now
                // 20,400 ms (rounds to 20) add 7.
                ExposureDurationTracker.accumulateDuration(report, (long) (Math.rint(1.0 * SystemClock.elapsedRealtime() / 1000) - start));
            }
        }
    }

    public void unbind() {
        if (itemView != null) {
            itemView.setOnClickListener(null);
        }
        channelItem = null;
        if (eventManager != null) {
            eventManager.removeFollower(registrationKey, listener);
        }
        this.lifecycle = null;
        if (scrollHelper != null) {
            // Removes the callback from getScrollCallback before the helper reference is dropped;
            // with the base default this passes null.
            scrollHelper.removeListener(getScrollCallback());
            scrollHelper = null;
        }
    }

    public final void setChannelItem(ChannelItemBean channelItem) {
        this.channelItem = channelItem;
    }

    public ChannelItemBean getChannelItem() {
        return channelItem;
    }

    public void bind(
            @NonNull String tag,
            @NonNull FollowStateNotifier eventManager,
            @NonNull FollowStateNotifier.FollowListener listener) {
        this.registrationKey = tag;
        this.eventManager = eventManager;
        this.listener = listener;
    }

    public void setScrollHelper(RecyclerViewScrollHelper scrollHelper) {
        this.scrollHelper = scrollHelper;
    }

    public void setLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }
}
