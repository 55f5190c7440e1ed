package unnamed;

/**
 * The app download manager under the name the article page uses: it hands out
 * {@link AppDownloadManager}.
 */
public class DownloadManager2 {

    public static AppDownloadManager getInstance() {
        return AppDownloadManager.getInstance();
    }
}
