package unnamed;

import android.widget.code.DetailCopyActivity;

/** A tapped picture of the page opens the picture viewer at that picture. */
public class PopupLightboxTask implements Runnable {
    private final DetailCopyActivity activity;
    private final String[] images;
    private final int index;

    public PopupLightboxTask(DetailCopyActivity.JsInterface bridge, String[] images, int index) {
        this.activity = bridge.activity;
        this.images = images;
        this.index = index;
    }

    @Override
    public void run() {
        DetailCopyActivity.openImageViewer(activity, images, index);
    }
}
