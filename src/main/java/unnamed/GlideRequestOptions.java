/*
 * A RequestOptions subclass whose overridden option methods each forward to a typed* counterpart.
 * Each typed* method calls the same RequestOptions method through super and casts the result to
 * GlideRequestOptions. Callers that use the typed* names therefore keep the subclass type, while
 * the overrides still satisfy the RequestOptions return types. Every cast depends on the
 * superclass returning an object of this class.
 */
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
 * Declared final and Cloneable, with clone narrowed to return GlideRequestOptions.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    @Override
    @CheckResult
    @NonNull
    public RequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return typedSizeMultiplier(sizeMultiplier);
    }

    /**
     * The int overload takes a drawable resource id and the Drawable overload an already loaded
     * drawable; each forwards to the typedPlaceholder overload with the same parameter type.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions placeholder(@DrawableRes int placeholderId) {
        return typedPlaceholder(placeholderId);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions placeholder(@Nullable Drawable placeHolder) {
        return typedPlaceholder(placeHolder);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions priority(@NonNull Priority priority) {
        return typedPriority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions format(@NonNull DecodeFormat decodeFormat) {
        return typedFormat(decodeFormat);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return typedDownsample(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions signature(@NonNull Key signature) {
        return typedSignature(signature);
    }

    /**
     * Generic over the option's value type Y, so the value must match the Option it is stored
     * under.
     */
    @Override
    @CheckResult
    @NonNull
    public <Y> RequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return typedSet(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return typedTransform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return typedDiskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions decode(@NonNull Class<?> resourceClass) {
        return typedDecode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions useUnlimitedSourceGeneratorsPool(boolean useUnlimitedPool) {
        return typedUseUnlimitedSourceGeneratorsPool(useUnlimitedPool);
    }

    /**
     * As with placeholder, the resource-id and Drawable overloads go to the matching typedError
     * overloads.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions error(@DrawableRes int errorId) {
        return typedError(errorId);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions error(@Nullable Drawable errorDrawable) {
        return typedError(errorDrawable);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions apply(@NonNull BaseRequestOptions<?> optionsApi) {
        // apply forwards to typedApply(BaseRequestOptions), which calls super.apply.
        return typedApply(optionsApi);
    }

    /**
     * Passing true limits the load to resources already in Glide's caches.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return typedOnlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return typedSkipMemoryCache(skipMemoryCache);
    }

    /**
     * clone() returns typedClone(), which copies through super.clone().
     */
    @Override
    @CheckResult
    public GlideRequestOptions clone() {
        return typedClone();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions override(int width, int height) {
        // Width and height are forwarded in the same order to super.override through typedOverride(int, int).
        return typedOverride(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions centerCrop() {
        return typedCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions fitCenter() {
        return typedFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions centerInside() {
        return typedCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions circleCrop() {
        return typedCircleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions dontAnimate() {
        return typedDontAnimate();
    }

    @Override
    @NonNull
    public RequestOptions lock() {
        return typedLock();
    }

    @Override
    @NonNull
    public RequestOptions autoClone() {
        return typedAutoClone();
    }

    /**
     * Each typed variant calls the RequestOptions method through super, bypassing the override of
     * the same name, and casts the result to GlideRequestOptions.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions typedSizeMultiplier(@FloatRange(from = 0.0d, to = 1.0d) float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions typedUseUnlimitedSourceGeneratorsPool(boolean useUnlimitedPool) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(useUnlimitedPool);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions typedOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (GlideRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions typedDiskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions typedPriority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions typedPlaceholder(@Nullable Drawable placeHolder) {
        return (GlideRequestOptions) super.placeholder(placeHolder);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions typedPlaceholder(@DrawableRes int placeholderId) {
        return (GlideRequestOptions) super.placeholder(placeholderId);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions typedError(@Nullable Drawable errorDrawable) {
        return (GlideRequestOptions) super.error(errorDrawable);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions typedError(@DrawableRes int errorId) {
        return (GlideRequestOptions) super.error(errorId);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions typedSkipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions typedOverride(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions typedSignature(@NonNull Key signature) {
        return (GlideRequestOptions) super.signature(signature);
    }

    /**
     * Returns a separate object, so later changes to the copy leave this instance as it was.
     */
    @CheckResult
    public GlideRequestOptions typedClone() {
        return (GlideRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull
    public <Y> GlideRequestOptions typedSet(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions typedDecode(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions typedFormat(@NonNull DecodeFormat decodeFormat) {
        return (GlideRequestOptions) super.format(decodeFormat);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions typedDownsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.downsample(downsampleStrategy);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions typedCenterCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions typedFitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions typedCenterInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions typedCircleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions typedTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    /**
     * Returns options that turn off transition animations for the load.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions typedDontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    /**
     * This is the target of apply above. It merges the given options by way of super.apply.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions typedApply(@NonNull BaseRequestOptions<?> optionsApi) {
        return (GlideRequestOptions) super.apply(optionsApi);
    }

    /**
     * Once locked, further option changes on this instance are rejected by RequestOptions;
     * typedAutoClone instead makes such changes apply to copies.
     */
    @NonNull
    public GlideRequestOptions typedLock() {
        return (GlideRequestOptions) super.lock();
    }

    @NonNull
    public GlideRequestOptions typedAutoClone() {
        return (GlideRequestOptions) super.autoClone();
    }

}
