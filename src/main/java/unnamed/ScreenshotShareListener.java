package unnamed;

/** A page that can share a screenshot of itself from the share sheet. */
public interface ScreenshotShareListener {
    void shareScreenshot();
}
