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
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Re-declares each inherited option method so chained calls return GlideRequestOptions. Each
 * override forwards to a typed method that calls super and casts the result.
 */
public final class GlideRequestOptions extends nc implements Cloneable {

    /**
     * Every override pair must end in a super call. If the typed method called the override on
     * this class instead, the two would recurse without end.
     */
    @Override
    @CheckResult
    @NonNull
    public mw a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return b(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public mw a(@DrawableRes int placeholderId) {
        return c(placeholderId);
    }

    @Override
    @CheckResult
    @NonNull
    public mw a(@Nullable Drawable placeHolder) {
        return c(placeHolder);
    }

    @Override
    @CheckResult
    @NonNull
    public mw a(@NonNull Priority priority) {
        return b(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public mw a(@NonNull DecodeFormat decodeFormat) {
        return b(decodeFormat);
    }

    @Override
    @CheckResult
    @NonNull
    public mw a(@NonNull DownsampleStrategy downsampleStrategy) {
        return b(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public mw a(@NonNull fr encodeOption) {
        return c(encodeOption);
    }

    @Override
    @CheckResult
    @NonNull
    public mw a(@NonNull fs option, @NonNull Object value) {
        return b(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public mw a(@NonNull fw transformation) {
        return b(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public mw a(@NonNull gx diskCacheStrategy) {
        return c(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public mw a(@NonNull Class resourceClass) {
        return c(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public mw a(boolean isCenterCrop) {
        return d(isCenterCrop);
    }

    @Override
    @CheckResult
    @NonNull
    public mw b(@DrawableRes int errorId) {
        return d(errorId);
    }

    @Override
    @CheckResult
    @NonNull
    public mw b(@Nullable Drawable errorDrawable) {
        return d(errorDrawable);
    }

    @Override
    @CheckResult
    @NonNull
    public mw b(@NonNull mw optionsApi) {
        // Here the names are swapped: b(mw) forwards to a(mw), which calls super.b.
        return a(optionsApi);
    }

    @Override
    @CheckResult
    @NonNull
    public mw b(boolean onlyRetrieveFromCache) {
        return e(onlyRetrieveFromCache);
    }

    @Override
    @CheckResult
    @NonNull
    public mw c(boolean skipMemoryCache) {
        return f(skipMemoryCache);
    }

    /**
     * clone() returns a(), which copies through super.d(). No CloneNotSupportedException is thrown
     * by this code.
     */
    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        return a();
    }

    /**
     * d() and clone() both end in super.d(), so both yield the same kind of copy.
     */
    @Override
    @CheckResult
    public mw d() {
        return a();
    }

    @Override
    @CheckResult
    @NonNull
    public mw d(int width, int height) {
        // Width and height are forwarded in the same order to super.d through a(int, int).
        return a(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public mw g() {
        return b();
    }

    @Override
    @CheckResult
    @NonNull
    public mw h() {
        return c();
    }

    @Override
    @CheckResult
    @NonNull
    public mw i() {
        return L();
    }

    @Override
    @CheckResult
    @NonNull
    public mw j() {
        return M();
    }

    @Override
    @CheckResult
    @NonNull
    public mw k() {
        return N();
    }

    @Override
    @NonNull
    public mw l() {
        return O();
    }

    @Override
    @NonNull
    public mw m() {
        return P();
    }

    /**
     * Each cast below holds only if the superclass method returns an instance of this class.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions b(@FloatRange(from = 0.0d, to = 1.0d) float sizeMultiplier) {
        return (GlideRequestOptions) super.a(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions d(boolean isCenterCrop) {
        return (GlideRequestOptions) super.a(isCenterCrop);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions e(boolean onlyRetrieveFromCache) {
        return (GlideRequestOptions) super.b(onlyRetrieveFromCache);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions c(@NonNull gx diskCacheStrategy) {
        return (GlideRequestOptions) super.a(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions b(@NonNull Priority priority) {
        return (GlideRequestOptions) super.a(priority);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions c(@Nullable Drawable placeHolder) {
        return (GlideRequestOptions) super.a(placeHolder);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions c(@DrawableRes int placeholderId) {
        return (GlideRequestOptions) super.a(placeholderId);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions d(@Nullable Drawable errorDrawable) {
        return (GlideRequestOptions) super.b(errorDrawable);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions d(@DrawableRes int errorId) {
        return (GlideRequestOptions) super.b(errorId);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions f(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.c(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions a(int width, int height) {
        return (GlideRequestOptions) super.d(width, height);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions c(@NonNull fr encodeOption) {
        return (GlideRequestOptions) super.a(encodeOption);
    }

    @CheckResult
    public GlideRequestOptions a() {
        return (GlideRequestOptions) super.d();
    }

    @CheckResult
    @NonNull
    public <Y> GlideRequestOptions b(@NonNull fs<Y> option, @NonNull Y value) {
        return (GlideRequestOptions) super.a(option, value);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions c(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.a(resourceClass);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions b(@NonNull DecodeFormat decodeFormat) {
        return (GlideRequestOptions) super.a(decodeFormat);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions b(@NonNull DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.a(downsampleStrategy);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions b() {
        return (GlideRequestOptions) super.g();
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions c() {
        return (GlideRequestOptions) super.h();
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions L() {
        return (GlideRequestOptions) super.i();
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions M() {
        return (GlideRequestOptions) super.j();
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions b(@NonNull fw<Bitmap> transformation) {
        return (GlideRequestOptions) super.a(transformation);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions N() {
        return (GlideRequestOptions) super.k();
    }

    /**
     * This is the target of b(mw) above. It merges the given options by way of super.b.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions a(@NonNull mw<?> optionsApi) {
        return (GlideRequestOptions) super.b(optionsApi);
    }

    @NonNull
    public GlideRequestOptions O() {
        return (GlideRequestOptions) super.l();
    }

    @NonNull
    public GlideRequestOptions P() {
        return (GlideRequestOptions) super.m();
    }

}
