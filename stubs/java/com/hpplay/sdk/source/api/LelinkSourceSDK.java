// Stand-in for the Lebo cast SDK (com.hpplay.sdk.source), which no registry serves: no network discovery;
// the receivers are those registered with LelinkSourceSDK.registerDevice, and playing on one only keeps its state.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The cast SDK's entry: bind, browse the registered receivers, connect to one and play a URL on it.
 * Events reach the listeners on the main thread, as from the SDK.
 */
public class LelinkSourceSDK {
    public static final int MEDIA_TYPE_VIDEO = 102;
    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();
    private static final List<LelinkServiceInfo> devices = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IBindSdkListener bindListener;
    private IBrowseListener browseListener;
    private IConnectListener connectListener;
    private ILelinkPlayerListener playListener;
    private Context context;
    private boolean bound;
    private boolean browsing;
    private LelinkServiceInfo connected;
    private String playingUrl;
    private boolean paused;
    private int volume = 50;

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    /** Makes a receiver known to browsing (there is no network discovery here). */
    public static void registerDevice(LelinkServiceInfo info) {
        synchronized (devices) {
            if (!devices.contains(info)) {
                devices.add(info);
            }
        }
    }

    public static void clearDevices() {
        synchronized (devices) {
            devices.clear();
        }
    }

    public LelinkSourceSDK setBindSdkListener(IBindSdkListener listener) {
        bindListener = listener;
        return this;
    }

    public LelinkSourceSDK setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
        return this;
    }

    public LelinkSourceSDK setConnectListener(IConnectListener listener) {
        connectListener = listener;
        return this;
    }

    public LelinkSourceSDK setPlayListener(ILelinkPlayerListener listener) {
        playListener = listener;
        return this;
    }

    /**
     * appId and appSecret are ignored, so bindSdk succeeds for any credentials once a context is
     * set; the real SDK authenticates with them.
     */
    public LelinkSourceSDK setSdkInitInfo(Context context, String appId, String appSecret) {
        this.context = context;
        return this;
    }

    public void bindSdk() {
        bound = context != null;
        IBindSdkListener l = bindListener;
        boolean ok = bound;
        if (l != null) {
            handler.post(() -> l.onBindCallback(ok));
        }
    }

    public void unBindSdk() {
        stopBrowse();
        bound = false;
        connected = null;
        playingUrl = null;
    }

    public void startBrowse() {
        if (!bound) {
            throw new IllegalStateException("cast SDK is not bound");
        }
        browsing = true;
        List<LelinkServiceInfo> found;
        synchronized (devices) {
            found = new ArrayList<>(devices);
        }
        IBrowseListener l = browseListener;
        if (l != null) {
            handler.post(() -> l.onBrowse(IBrowseListener.BROWSE_SUCCESS, found));
        }
    }

    public void stopBrowse() {
        if (browsing) {
            browsing = false;
            IBrowseListener l = browseListener;
            if (l != null) {
                handler.post(() -> l.onBrowse(IBrowseListener.BROWSE_STOP, new ArrayList<>()));
            }
        }
    }

    public void connect(LelinkServiceInfo info) {
        boolean known;
        synchronized (devices) {
            known = info != null && devices.contains(info);
        }
        IConnectListener l = connectListener;
        if (!known) {
            if (l != null && info != null) {
                handler.post(() -> l.onDisconnect(info, IConnectListener.CONNECT_ERROR_FAILED, 212018));
            }
            return;
        }
        connected = info;
        info.setConnect(true);
        if (l != null) {
            handler.post(() -> l.onConnect(info, 1));
        }
    }

    public boolean disconnect(LelinkServiceInfo info) {
        if (info == null || !info.equals(connected)) {
            return false;
        }
        stopPlay();
        connected.setConnect(false);
        connected = null;
        IConnectListener l = connectListener;
        if (l != null) {
            handler.post(() -> l.onDisconnect(info, IConnectListener.CONNECT_INFO_DISCONNECT, 0));
        }
        return true;
    }

    /** Connects to the receiver if needed and starts playing the URL on it. */
    public void startPlayMediaImmed(LelinkServiceInfo info, String url, int mediaType, boolean screenCode) {
        ILelinkPlayerListener l = playListener;
        if (info == null || url == null || url.isEmpty()) {
            if (l != null) {
                handler.post(() -> l.onError(210000, 210001));
            }
            return;
        }
        if (!info.equals(connected)) {
            connect(info);
            if (!info.equals(connected)) {
                if (l != null) {
                    handler.post(() -> l.onError(210000, 210004));
                }
                return;
            }
        }
        // Nothing is sent to the receiver and no progress, completion or position update follows;
        // the real SDK reports playback through onPositionUpdate and onCompletion.
        playingUrl = url;
        paused = false;
        if (l != null) {
            handler.post(() -> {
                l.onLoading();
                l.onStart();
            });
        }
    }

    public void pause() {
        if (playingUrl != null && !paused) {
            paused = true;
            ILelinkPlayerListener l = playListener;
            if (l != null) {
                handler.post(l::onPause);
            }
        }
    }

    public void resume() {
        if (playingUrl != null && paused) {
            paused = false;
            ILelinkPlayerListener l = playListener;
            if (l != null) {
                handler.post(l::onStart);
            }
        }
    }

    public void stopPlay() {
        if (playingUrl != null) {
            playingUrl = null;
            paused = false;
            ILelinkPlayerListener l = playListener;
            if (l != null) {
                handler.post(l::onStop);
            }
        }
    }

    public void addVolume() {
        setVolume(volume + 10);
    }

    public void subVolume() {
        setVolume(volume - 10);
    }

    /**
     * The real SDK changes the receiver's volume; here a local value starting at 50 is stepped by
     * 10 and clamped, so 95 plus 10 gives 100, reported as 1.0.
     */
    private void setVolume(int value) {
        volume = Math.max(0, Math.min(100, value));
        ILelinkPlayerListener l = playListener;
        float percent = volume / 100f;
        if (l != null) {
            handler.post(() -> l.onVolumeChanged(percent));
        }
    }

    public String getPlayingUrl() {
        return playingUrl;
    }

    /** The receiver's volume, 0 to 100. */
    public int getVolume() {
        return volume;
    }

    public boolean isPaused() {
        return paused;
    }

    public LelinkServiceInfo getConnectedDevice() {
        return connected;
    }
}
