// Stand-in for the Baidu ad network SDK (com.baidu.mobads): one feed ad (title, image); it reports its exposure once its
// registered view is on screen.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class NativeResponse {
    private final String title;
    private final String imageUrl;

    NativeResponse(String title, String imageUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getMultiPicUrls() {
        return null;
    }

    public boolean isAdAvailable(Context context) {
        return true;
    }

    public void registerViewForInteraction(final View view, final AdInteractionListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable expose = new Runnable() {
            @Override
            public void run() {
                listener.onADExposed();
            }
        };
        if (view.isAttachedToWindow()) {
            handler.post(expose);
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    view.removeOnAttachStateChangeListener(this);
                    handler.post(expose);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    /**
     * The click is ignored in this stub: nothing opens and no listener hears of it. In the Baidu
     * SDK, handleClick acts on the ad's click.
     */
    public void handleClick(View view) {
    }

    public interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }
}
