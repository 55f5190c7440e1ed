/*
 * Forwards player commands to the DocVideoController returned by host.getSubComponent, fetching it
 * again on every call rather than caching it. Each method does nothing, or returns false, when
 * host or its sub-component is null.
 */
package unnamed;

public class PlayerController {

    /**
     * Public and unchecked at construction, so it may be null; every method guards against that.
     */
    public SurveyDetailComponent host;

    public PlayerController(SurveyDetailComponent ad) {
        this.host = ad;
    }

    public void pause() {
        if (host == null) {
            return;
        }
        DocVideoController ctrl = host.getSubComponent();
        if (ctrl == null) {
            return;
        }
        ctrl.scheduleAutoHide();
    }

    public void start() {
        if (host == null) {
            return;
        }
        DocVideoController ctrl = host.getSubComponent();
        if (ctrl == null) {
            return;
        }
        ctrl.markPaused();
    }

    public void stop() {
        if (host == null) {
            return;
        }
        DocVideoController ctrl = host.getSubComponent();
        if (ctrl == null) {
            return;
        }
        ctrl.runHideAnimation();
    }

    public boolean isPlaying() {
        if (host == null) {
            return false;
        }
        DocVideoController ctrl = host.getSubComponent();
        if (ctrl == null) {
            return false;
        }
        // The result is whatever release returns; the only other way to get false is through the
        // null guards above.
        return ctrl.release();
    }

    public boolean isReady() {
        if (host == null) {
            return false;
        }
        DocVideoController ctrl = host.getSubComponent();
        if (ctrl == null) {
            return false;
        }
        return ctrl.pauseIfPlaying();
    }

    /**
     * The flag is passed straight to setRotation.
     */
    public void setMuted(boolean mute) {
        if (host == null) {
            return;
        }
        DocVideoController ctrl = host.getSubComponent();
        if (ctrl == null) {
            return;
        }
        ctrl.setRotation(mute);
    }
}
