package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Re-declares each inherited option method so chained calls return GlideRequestOptions. Each
 * override forwards to a typed method that calls super and casts the result.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Every override pair must end in a super call. If the typed method called the override on
     * this class instead, the two would recurse without end.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return b(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions placeholder(@DrawableRes int placeholderId) {
        return c(placeholderId);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions placeholder(@Nullable Drawable placeHolder) {
        return c(placeHolder);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions priority(@NonNull Priority priority) {
        return b(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions format(@NonNull DecodeFormat decodeFormat) {
        return b(decodeFormat);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return b(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions signature(@NonNull Key encodeOption) {
        return c(encodeOption);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> RequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return b(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return b(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return c(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions decode(@NonNull Class<?> resourceClass) {
        return c(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions useUnlimitedSourceGeneratorsPool(boolean isCenterCrop) {
        return d(isCenterCrop);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions error(@DrawableRes int errorId) {
        return d(errorId);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions error(@Nullable Drawable errorDrawable) {
        return d(errorDrawable);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions apply(@NonNull BaseRequestOptions<?> optionsApi) {
        // apply forwards to a(BaseRequestOptions), which calls super.apply.
        return a(optionsApi);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return e(onlyRetrieveFromCache);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return f(skipMemoryCache);
    }

    /**
     * clone() returns a(), which copies through super.clone().
     */
    @Override
    @CheckResult
    public GlideRequestOptions clone() {
        return a();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions override(int width, int height) {
        // Width and height are forwarded in the same order to super.override through a(int, int).
        return a(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions centerCrop() {
        return b();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions fitCenter() {
        return c();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions centerInside() {
        return L();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions circleCrop() {
        return M();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions dontAnimate() {
        return N();
    }

    @Override
    @NonNull
    public RequestOptions lock() {
        return O();
    }

    @Override
    @NonNull
    public RequestOptions autoClone() {
        return P();
    }

    /**
     * Each cast below holds only if the superclass method returns an instance of this class.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions b(@FloatRange(from = 0.0d, to = 1.0d) float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions d(boolean isCenterCrop) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(isCenterCrop);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions e(boolean onlyRetrieveFromCache) {
        return (GlideRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions c(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions b(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions c(@Nullable Drawable placeHolder) {
        return (GlideRequestOptions) super.placeholder(placeHolder);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions c(@DrawableRes int placeholderId) {
        return (GlideRequestOptions) super.placeholder(placeholderId);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions d(@Nullable Drawable errorDrawable) {
        return (GlideRequestOptions) super.error(errorDrawable);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions d(@DrawableRes int errorId) {
        return (GlideRequestOptions) super.error(errorId);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions f(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions a(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions c(@NonNull Key encodeOption) {
        return (GlideRequestOptions) super.signature(encodeOption);
    }

    @CheckResult
    public GlideRequestOptions a() {
        return (GlideRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull
    public <Y> GlideRequestOptions b(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions c(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions b(@NonNull DecodeFormat decodeFormat) {
        return (GlideRequestOptions) super.format(decodeFormat);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions b(@NonNull DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.downsample(downsampleStrategy);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions b() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions c() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions L() {
        return (GlideRequestOptions) super.centerInside();
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions M() {
        return (GlideRequestOptions) super.circleCrop();
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions b(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions N() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    /**
     * This is the target of apply above. It merges the given options by way of super.apply.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions a(@NonNull BaseRequestOptions<?> optionsApi) {
        return (GlideRequestOptions) super.apply(optionsApi);
    }

    @NonNull
    public GlideRequestOptions O() {
        return (GlideRequestOptions) super.lock();
    }

    @NonNull
    public GlideRequestOptions P() {
        return (GlideRequestOptions) super.autoClone();
    }

}
