package unnamed;

/** A page that can share a screenshot of itself from the share sheet. */
public interface ScreenshotShareListener extends ShareDialog2.ScreenShareListener {
    void shareScreenshot();

    @Override
    default void screenShareClick() {
        shareScreenshot();
    }
}
