/*
 * Starts and stops a RollingNewsLayout so that it scrolls only while the row is exposed and its
 * host activity is in the foreground. Exposure start begins scrolling and registers an activity
 * lifecycle listener on the application. Exposure end and unbind stop scrolling and remove that
 * listener. While the listener is registered, it restarts scrolling when the host activity resumes
 * and stops it when that activity pauses or is destroyed.
 */
package com.tortemex.news2.channel.holder;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.widget.RollingNewsLayout;

public final class FastMessageScrollHolder extends BaseChannelViewHolder {
    public RollingNewsLayout rollingNewsLayout;

    public FastMessageScrollHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews(View itemView) {
        rollingNewsLayout = (RollingNewsLayout) itemView.findViewById(R.id.roll_news_layout);
    }

    @Override
    public void reportExposureStart() {
        super.reportExposureStart();
        rollingNewsLayout.startScrolling();
        // The application context is cast to Application, the type that accepts lifecycle
        // callbacks; registration is skipped if no context comes back.
        Application application = (Application) itemView.getContext().getApplicationContext();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
    }

    @Override
    public void reportExposureEnd() {
        super.reportExposureEnd();
        rollingNewsLayout.stopScrolling();
        Application application = (Application) itemView.getContext().getApplicationContext();
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
    }

    @Override
    public void unbind() {
        super.unbind();
        rollingNewsLayout.stopScrolling();
        itemView.setOnClickListener(null);
        // Reaches the application through IfengNewsApp.getInstance rather than through the item's
        // context. Unregistering a callback that is not registered has no effect, so unbind after
        // reportExposureEnd changes nothing more.
        IfengNewsApp.getInstance().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    // 跟随所在Activity的可见状态开始或停止滚动
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {
            // Events from every activity in the app arrive here; comparing with the item's context
            // keeps only the activity hosting this row. For example, opening a second activity
            // pauses the host and stops scrolling, and returning resumes the host and restarts it.
            if (itemView.getContext() == activity) {
                rollingNewsLayout.startScrolling();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (itemView.getContext() == activity) {
                rollingNewsLayout.stopScrolling();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (itemView.getContext() == activity) {
                rollingNewsLayout.stopScrolling();
            }
        }
    };
}
