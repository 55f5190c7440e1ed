// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk), which no registry serves: it only lets the game SDK run.
package com.bytedance.msdk.api.v2;

import android.app.Activity;

/** The dislike choice a native ad offers; the stand-in keeps the choice made. */
public class GMAdDislike {
    public interface Callback {
        void onSelected(int position, String value);
    }

    private final Activity activity;
    private Callback callback;

    public GMAdDislike(Activity activity) {
        this.activity = activity;
    }

    public void setDislikeCallback(Callback callback) {
        this.callback = callback;
    }

    public void select(int position, String value) {
        if (callback != null) {
            callback.onSelected(position, value);
        }
    }

    public Activity getActivity() {
        return activity;
    }
}
