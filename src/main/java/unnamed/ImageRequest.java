/*
 * Holds one image load's settings, copied from a Builder at construction, for ImageLoader and the
 * loaders it calls. The Builder is generic in its own type, so subclass builders keep that type
 * through chained setters. The built request keeps a reference to its builder so that ImageLoader
 * can change the model and build again. Building also applies the builder's scale type to the view
 * straight away, before any load.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.tortemex.news2.channel.entity.ImageCropInfo;

/**
 * 图片加载参数
 */
public class ImageRequest {
    /**
     * Kept so that ImageLoader can rewrite the model and build a new request; it is null when the
     * request was constructed from a null builder.
     */
    protected Builder builder;
    protected boolean cropEnabled;
    protected Context context;
    protected ImageView imageView;
    protected int width;
    protected int height;
    protected Object model;
    protected ImageCropInfo cropInfo; // 裁剪参数
    protected boolean loadOriginal;

    /**
     * A null builder leaves every field at its default of null, 0 or false.
     */
    public ImageRequest(Builder builder) {
        if (builder == null) {
            return;
        }
        this.builder = builder;
        this.cropEnabled = builder.cropEnabled;
        this.context = builder.context;
        this.imageView = builder.imageView;
        this.width = builder.width;
        this.height = builder.height;
        this.model = builder.model;
        this.cropInfo = builder.cropInfo;
        this.loadOriginal = builder.loadOriginal;
        // The scale type goes on the view during construction, so the view changes as soon as a
        // request is built, even if that request is never loaded. A null scale type leaves the
        // view as it is.
        if (builder.scaleType != null) {
            builder.scaleType.applyTo(imageView);
        }
    }

    /**
     * A url shown in a view. The loader decodes into the view whatever the type asks for, and the
     * flag (258 in the callers) takes nothing from the view's cache rules, so neither is kept.
     */
    public ImageRequest(String url, ImageView view, Class<?> type, int flag) {
        this(url, view, type, flag, view != null ? view.getContext() : null);
    }

    public ImageRequest(String url, ImageView view, Class<?> type, int flag, Context context) {
        this(new Builder(context, url).setImageView(view));
    }

    public Context getContext() {
        return context;
    }

    /**
     * Only a String model counts as a url. A Uri or resource model gives null, which makes
     * loadResized fall back to the crop entry's url or to a plain load.
     */
    public String getUrl() {
        if (model instanceof String) {
            return (String) model;
        }
        return null;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isCropEnabled() {
        return cropEnabled;
    }

    public Object getModel() {
        return model;
    }

    public ImageCropInfo getCropInfo() {
        return cropInfo;
    }

    public boolean isLoadOriginal() {
        return loadOriginal;
    }

    public Builder getBuilder() {
        return builder;
    }

    /**
     * T is the concrete builder type, and the setters cast this to T unchecked, so a subclass must
     * name itself as T, as ExtendedBuilder does.
     */
    public static class Builder<T extends ImageRequest.Builder> {
        protected Context context;
        protected Object model;
        protected ImageView imageView;
        protected ImageCropInfo cropInfo; // 裁剪参数
        protected boolean cropEnabled;
        protected boolean loadOriginal;
        protected ImageScaleType scaleType;
        private int width;
        private int height;

        /**
         * Leaves every field unset, for subclasses that assign the fields directly, as
         * ExtendedBuilder does.
         */
        public Builder() {
        }

        public Builder(Context context, String model) {
            this.context = context;
            this.model = model;
        }

        /** A model that is no address: a drawable or a resource the app holds. */
        public Builder(Context context, Object model) {
            this.context = context;
            this.model = model;
        }

        /** 1: the image is loaded as it is, at its own size (no crop). */
        public T setMode(int mode) {
            this.loadOriginal = mode == 1;
            return (T) this;
        }

        // 覆盖图片地址
        public T setModel(String model) {
            // Takes only a String; other model types go through the Object constructor.
            this.model = model;
            return (T) this;
        }

        public T setImageView(ImageView imageView) {
            this.imageView = imageView;
            return (T) this;
        }

        public T setWidth(int width) {
            this.width = width;
            return (T) this;
        }

        public T setHeight(int height) {
            this.height = height;
            return (T) this;
        }

        public T setCropInfo(ImageCropInfo cropInfo) {
            this.cropInfo = cropInfo;
            return (T) this;
        }

        public T setLoadOriginal(boolean loadOriginal) {
            this.loadOriginal = loadOriginal;
            return (T) this;
        }

        /**
         * Overridable: ExtendedBuilder returns its own request type from here.
         */
        public ImageRequest build() {
            return new ImageRequest(this);
        }

        /*
         * The callers' other names for the setters above: the loaders read the placeholder id
         * from height and the error id from width.
         */
        public T setPlaceholder(int resId) {
            return setHeight(resId);
        }

        public T setPlaceholderRes(int resId) {
            return setHeight(resId);
        }

        public T setPlaceholderResId(int resId) {
            return setHeight(resId);
        }

        public T placeholder(int resId) {
            return setHeight(resId);
        }

        public T setErrorResId(int resId) {
            return setWidth(resId);
        }

        public T setErrorRes(int resId) {
            return setWidth(resId);
        }

        public T setErrorImage(int resId) {
            return setWidth(resId);
        }

        public T setError(int resId) {
            return setWidth(resId);
        }

        public T error(int resId) {
            return setWidth(resId);
        }

        public T setTarget(ImageView imageView) {
            return setImageView(imageView);
        }

        public T setTargetView(ImageView imageView) {
            return setImageView(imageView);
        }

        public T target(ImageView imageView) {
            return setImageView(imageView);
        }

        public T into(ImageView imageView) {
            return setImageView(imageView);
        }

        public T scaleType(ImageScaleType scaleType) {
            this.scaleType = scaleType;
            return (T) this;
        }

        /**
         * Both aliases call build, so a subclass override applies to them too.
         */
        public ImageRequest buildRequest() {
            return build();
        }

        public ImageRequest build3() {
            return build();
        }

    }

}
