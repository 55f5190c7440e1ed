// Stand-in for the Lebo cast SDK (com.hpplay.sdk.source), which no registry serves: no network discovery;
// the receivers are those registered with LelinkSourceSDK.registerDevice, and playing on one only keeps its state.
package com.hpplay.sdk.source.api;

public interface ILelinkPlayerListener {
    void onLoading();

    void onStart();

    void onPause();

    void onCompletion();

    void onStop();

    void onSeekComplete(int position);

    void onInfo(int what, int extra);

    void onInfo(int what, String data);

    void onError(int what, int extra);

    void onVolumeChanged(float percent);

    void onPositionUpdate(long duration, long position);
}
