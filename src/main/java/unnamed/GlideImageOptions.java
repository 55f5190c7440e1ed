/*
 * Carries Glide-specific load settings on top of ImageRequest. A Builder collects them, and its
 * constructors choose the lifecycle owner and the model. build, buildRequest and build3 each
 * create a new GlideImageOptions, whose constructor copies the builder's values. GlideImageLoader
 * then reads them through the getters when it builds the Glide request.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GlideImageOptions extends ImageRequest {

    // true 仅从缓存获取图片，false 允许从其他地方获取图片 比如 网络
    private boolean cacheOnly;

    /** 图片加载优先级 */
    private Priority priority;

    // 为 false 时加载图片使用渐显动画
    private boolean animate;

    // true 不从内存缓存获取图片
    private boolean skipMemoryCache;

    /** 加载图片大小 */
    private int overrideWidth;
    /**
     * Read together with overrideWidth; the loader applies the pair only when both are positive or
     * Integer.MIN_VALUE.
     */
    private int overrideHeight;

    /**
     * Passed straight to RequestOptions.diskCacheStrategy; the builder default is
     * DiskCacheStrategy.NONE.
     */
    private DiskCacheStrategy diskCacheStrategy;

    /**
     * Null means no explicit format; on API levels below 23, a GIF URL still forces
     * PREFER_ARGB_8888.
     */
    private DecodeFormat decodeFormat;
    /** 从url中获取图片大小 **/
    private boolean sizeFromUrl;

    /**
     * The loader binds the load to the fragment first, then the activity, then the request
     * context.
     */
    private Fragment fragment;
    private Activity activity;

    private RequestListener<Drawable> thumbnailBuilder;// 最终加载成功还是失败
    /**
     * Glide target used only when the request has no ImageView.
     */
    private Target<Drawable> errorBuilder;
    /**
     * Applied to the RequestBuilder when non-null; setTransformation can replace it after build,
     * and the loader reads it when execute runs.
     */
    private Transformation<Bitmap> transformation;

    /**
     * A null builder is passed on to the superclass and leaves every field here at false, 0 or
     * null.
     */
    public GlideImageOptions(Builder builder) {
        super(builder);
        if (null == builder) {
            return;
        }
        activity = builder.activity;
        fragment = builder.fragment;
        priority = builder.priority;
        skipMemoryCache = builder.skipMemoryCache;
        overrideWidth = builder.overrideWidth;
        overrideHeight = builder.overrideHeight;
        diskCacheStrategy = builder.diskCacheStrategy;
        decodeFormat = builder.decodeFormat;
        sizeFromUrl = builder.sizeFromUrl;
        thumbnailBuilder = builder.thumbnailBuilder;
        errorBuilder = builder.errorBuilder;
        transformation = builder.transformation;
        cacheOnly = builder.cacheOnly;
    }


    public boolean isCacheOnly() {
        return cacheOnly;
    }

    public Priority getPriority() {
        return priority;
    }

    public boolean isAnimate() {
        return animate;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public int getOverrideWidth() {
        return overrideWidth;
    }

    public int getOverrideHeight() {
        return overrideHeight;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public DecodeFormat getDecodeFormat() {
        return decodeFormat;
    }

    public boolean isSizeFromUrl() {
        return sizeFromUrl;
    }

    public Activity getActivity() {
        return activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public RequestListener<Drawable> getThumbnailBuilder() {
        return thumbnailBuilder;
    }

    public Target<Drawable> getErrorBuilder() {
        return errorBuilder;
    }

    public Transformation<Bitmap> getTransformation() {
        return transformation;
    }

    public void setTransformation(Transformation<Bitmap> transformation) {
        this.transformation = transformation;
    }

    /**
     * Always false; each Builder constructor also sets cropEnabled to false.
     */
    @Override
    public boolean isCropEnabled() {
        return false;
    }

    /**
     * Extends ImageRequest.Builder with itself as the type parameter, and its setters return this
     * for chaining.
     */
    public static class Builder extends ImageRequest.Builder<GlideImageOptions.Builder> {

        private Activity activity;
        private Fragment fragment;
        private boolean cacheOnly;
        /**
         * Defaults are NORMAL priority and DiskCacheStrategy.NONE for disk caching. All other options start as
         * false, 0 or null.
         */
        private Priority priority = Priority.NORMAL;
        private boolean skipMemoryCache;
        private int overrideWidth;
        private int overrideHeight;
        private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.NONE;
        private DecodeFormat decodeFormat;
        private boolean sizeFromUrl;

        private RequestListener<Drawable> thumbnailBuilder;
        private Target<Drawable> errorBuilder;
        private Transformation<Bitmap> transformation;

        /**
         * buildRequest and build3 both return build(), so each call creates a fresh
         * GlideImageOptions.
         */
        @Override
        public ImageRequest buildRequest() {
            return build();
        }

        @Override
        public GlideImageOptions build3() {
            return build();
        }

        /**
         * Sets the model and context fields directly rather than through the superclass
         * constructor; the activity doubles as the context.
         */
        public Builder(Activity activity, String path) {
            this.activity = activity;
            model = path;
            cropEnabled = false;
            this.context = activity;
        }

        public Builder(Context context, String path) {
            super(context, path);
            cropEnabled = false;
        }

        /**
         * Sets no context; if the request's context ends up null, the loader uses the application
         * context for resource lookups.
         */
        public Builder(Fragment fragment, String path) {
            this.fragment = fragment;
            model = path;
            cropEnabled = false;
        }

        /**
         * The loader turns an Integer model into a Drawable using this context, so a null context
         * makes the load fail with a reported error.
         */
        public Builder(Context context, int resourceId) {
            this.context = context;
            model = resourceId;
            cropEnabled = false;
        }

        public Builder setCacheOnly(boolean cacheOnly) {
            this.cacheOnly = cacheOnly;
            return this;
        }

        public Builder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public Builder setSkipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }

        /**
         * Both values are stored as given. For example, setOverrideSize(300, 200) makes the loader
         * call override(300, 200), while (0, 200) is ignored there.
         */
        public Builder setOverrideSize(int width, int height) {
            this.overrideWidth = width;
            this.overrideHeight = height;
            return this;
        }

        public Builder setDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        public Builder setDecodeFormat(DecodeFormat decodeFormat) {
            this.decodeFormat = decodeFormat;
            return this;
        }

        public Builder setSizeFromUrl(boolean sizeFromUrl) {
            this.sizeFromUrl = sizeFromUrl;
            return this;
        }

        /**
         * A fragment set here takes precedence over an activity from the constructor when the
         * loader picks the owner.
         */
        public Builder setFragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        /**
         * Stored as the RequestListener that the loader attaches and also uses for its own error
         * reports.
         */
        public Builder setThumbnail(RequestListener<Drawable> thumbnailBuilder) {
            this.thumbnailBuilder = thumbnailBuilder;
            return this;
        }

        /**
         * Stored as the Target the loader loads into when there is no ImageView.
         */
        public Builder setErrorRequest(Target<Drawable> errorBuilder) {
            this.errorBuilder = errorBuilder;
            return this;
        }

        public Builder setTransformation(Transformation<Bitmap> transformation) {
            this.transformation = transformation;
            return this;
        }

        public GlideImageOptions build() {
            return new GlideImageOptions(this);
        }

    }

}
