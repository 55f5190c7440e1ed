// Stand-in for the GDT (Tencent ad network, com.qq.e) SDK: loads native express ads. A load answers the count asked of
// plain ad views, or "no ad" without an initialised SDK or a position id.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    private int maxVideoDuration;

    public void setVideoOption(VideoOption option) {
    }

    /** Longest video asked for, in seconds; a limit above 0 asks for a video ad. */
    public void setMaxVideoDuration(int seconds) {
        maxVideoDuration = seconds;
    }

    public void loadAD(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (GDTAdSdk.getAppId() == null || posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(5004, "no ad for position " + posId));
                    return;
                }
                List<NativeExpressADView> views = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    views.add(new NativeExpressADView(context, posId, listener, maxVideoDuration > 0
                            ? com.qq.e.comm.constants.AdPatternType.NATIVE_VIDEO : com.qq.e.comm.constants.AdPatternType.NATIVE_2IMAGE_2TEXT));
                }
                listener.onADLoaded(views);
            }
        });
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onNoAD(AdError adError);
    }
}
