package unnamed;

import android.widget.ImageView;

/**
 * How a loaded image fills its view: DEFAULT leaves the view's own scale type.
 */
public enum ImageScaleType {
    DEFAULT(null),
    CENTER_CROP(ImageView.ScaleType.CENTER_CROP);

    private final ImageView.ScaleType viewScaleType;

    ImageScaleType(ImageView.ScaleType viewScaleType) {
        this.viewScaleType = viewScaleType;
    }

    public void applyTo(ImageView imageView) {
        if (imageView != null && viewScaleType != null) {
            imageView.setScaleType(viewScaleType);
        }
    }
}
