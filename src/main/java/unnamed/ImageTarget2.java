package unnamed;

import com.bumptech.glide.request.target.Target;

/**
 * The Glide target an {@link ImageLoadListener} is told about.
 */
public class ImageTarget2<T> {

    private final Target<T> target;

    public ImageTarget2(Target<T> target) {
        this.target = target;
    }

    public Target<T> getTarget() {
        return target;
    }
}
