package unnamed;

import android.widget.code.DetailCopyActivity;

/**
 * The script's loadImage: shows the image in its holder, from the cache or the network; autoLoad
 * false shows a placeholder first (the page loads it on a tap).
 */
public class LoadImageTask extends ImageTask {
    private final DetailCopyActivity activity;
    private final String holderId;
    private final String imageUrl;
    private final String imageType;
    private final String customWidth;
    private final boolean autoLoad;

    public LoadImageTask(DetailCopyActivity activity, String holderId, String imageUrl, String imageType,
                         String customWidth, boolean autoLoad) {
        this.activity = activity;
        this.holderId = holderId;
        this.imageUrl = imageUrl;
        this.imageType = imageType;
        this.customWidth = customWidth;
        this.autoLoad = autoLoad;
    }

    @Override
    public void run() {
        DetailCopyActivity.showImage(activity, holderId, imageUrl, autoLoad ? "forceLoad" : imageType);
    }
}
