/*
 * Callbacks to reset, hide, or share to WeChat or Moments.
 */
package unnamed;


public interface VisibilityCallback {

    void onResetRequested();


    void hide();

    void shareToWeChat();

    void shareToMoments();
}
