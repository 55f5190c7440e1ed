/*
 * An image request that also carries a size hint, a transform callback and an options object,
 * built through ExtendedBuilder. The builder starts from a context and a Uri model and switches
 * crop on, so ImageLoader.loadRaw hands these requests to FrescoImageLoader. Because the model is
 * a Uri and not a String, getUrl returns null for them.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * 图片加载扩展参数
 */
public class ExtendedImageRequest extends ImageRequest {
    private int sizeHint;
    private ImageLoadCallback2 transform;
    private FrescoDataSubscriber options;

    /**
     * A null builder is passed on to the base constructor, which also returns early, so every
     * field keeps its default.
     */
    public ExtendedImageRequest(ExtendedBuilder builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.sizeHint = builder.sizeHint;
        this.transform = builder.transform;
        this.options = builder.options;
    }

    public int getSizeHint() {
        return sizeHint;
    }

    public ImageLoadCallback2 getTransform() {
        return transform;
    }

    public FrescoDataSubscriber getOptions() {
        return options;
    }

    public static class ExtendedBuilder extends Builder<ExtendedBuilder> {
        private int sizeHint;
        private ImageLoadCallback2 transform;
        private FrescoDataSubscriber options;

        /**
         * Delegates to createRequest, so a rebuild through the base type, as in ImageLoader's
         * setModel(...).build(), still yields an ExtendedImageRequest.
         */
        @Override
        public ImageRequest build() {
            return createRequest();
        }

        public ExtendedBuilder(Context context, Uri url) {
            super();
            this.context = context;
            this.model = url;
            this.cropEnabled = true;
        }

        public ExtendedBuilder setSizeHint(int sizeHint) {
            this.sizeHint = sizeHint;
            return this;
        }

        public ExtendedBuilder setTransform(ImageLoadCallback2 transform) {
            this.transform = transform;
            return this;
        }

        // build() 对外返回 ImageRequest，此方法返回具体的 ExtendedImageRequest
        public ExtendedImageRequest createRequest() {
            return new ExtendedImageRequest(this);
        }

    }

}
