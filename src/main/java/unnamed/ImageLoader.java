/*
 * Static entry point for image work. load(ImageRequest) takes a crop path when the shared
 * ImageCropHelper.cropEnabled flag is on and the request has both a view and crop info: it waits
 * until the view is measured, builds a resized url on AppConfig.imageCdnHost and rebuilds the
 * request with it. Other requests go straight to loadRaw, with their url optionally capped to
 * three screen widths. loadRaw passes each request it receives to FrescoImageLoader or
 * GlideImageLoader, chosen by that request's own crop flag. The remaining helpers call Glide
 * directly to fetch bitmaps, files and preloads, to pause, resume or clear requests, and to trim
 * the memory cache.
 */
package unnamed;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.channel.entity.ImageCropInfo;

import java.io.File;

/**
 * 图片加载入口
 */
public class ImageLoader {

    /**
     * Created eagerly; it is needed only for the instance method loadImage, because every other
     * member is static.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Fetches a load task's image url into the image cache (as preload). */
    public static void load(BeanLoadTask<?, ?, ?> task) {
        // Only warms the cache through preload. Nothing is shown, and preload ignores a
        // non-network url.
        preload(task.getUrl());
    }

    /**
     * 加载图片
     */
    public static void load(ImageRequest request) {
        if (request == null) {
            return;
        }
        ImageView imageView = request.getImageView();
        ImageCropInfo cropInfo = request.getCropInfo();
        // All three conditions must hold for the resized path, and the return below keeps that
        // path from also running the plain one.
        if (ImageCropHelper.cropEnabled && imageView != null && cropInfo != null) {
            final int width = imageView.getMeasuredWidth();
            final int height = imageView.getMeasuredHeight();
            if (width > 0 && height > 0) {
                loadResized(width, height, request);
            } else {
                // 尚未测量时先显示占位图，测量完成后再按尺寸加载
                int resId = request.getHeight();
                if (resId != 0) {
                    imageView.setImageResource(resId);
                }
                // post runs after the current layout pass, when the view normally has its size. If
                // either side is still zero, loadResized falls back to a plain load.
                imageView.post(() -> loadWhenMeasured(imageView, request));
            }
            return;
        }
        if (request.isLoadOriginal()) {
            String resizeUrl = limitUrlBySize(request.getUrl());
            // setModel writes into the builder this request came from, so that builder keeps the
            // capped url. build() is overridable, so an ExtendedBuilder still yields its own
            // request type.
            loadRaw(request.getBuilder().setModel(resizeUrl).build());
        } else {
            loadRaw(request);

        }
    }

    /**
     * Loads the request's url into its view and tells the listener when the image is ready or
     * has failed.
     */
    public static void loadWithListener(ImageRequest request, RequestListener<Drawable> listener) {
        if (request == null) {
            return;
        }
        // Only the context, url and view carry over, and the listener is passed through
        // setThumbnail; the original request's crop info and placeholder ids are not copied.
        load(new GlideImageOptions.Builder(request.getContext(), request.getUrl())
                .setImageView(request.getImageView()).setThumbnail(listener).build());
    }

    /** Told when a request's picture is ready; by default it is shown in the request's view. */
    public static class LoadCallback {
        public void onLoaded(ImageView imageView, Drawable drawable, Context context) {
            if (imageView != null) {
                imageView.setImageDrawable(drawable);
            }
        }
    }

    /** Loads the request's url; once the picture is ready the callback shows it (and does what else it does). */
    public void loadImage(final ImageRequest request, final LoadCallback callback) {
        // Nothing happens without a view. The callback is not checked and must be non-null.
        if (request == null || request.getImageView() == null) {
            return;
        }
        final ImageView imageView = request.getImageView();
        with(imageView.getContext()).load(request.getUrl()).into(new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                callback.onLoaded(imageView, resource, imageView.getContext());
            }

            // Clearing the target leaves the view untouched, so the drawable the callback set
            // stays until something replaces it.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** Shows the given picture in place of an image that fails to load; with none, Glide's own error handling runs. */
    public static class DefaultImageListener implements RequestListener<Drawable> {
        private final Drawable failedDrawable;

        public DefaultImageListener(Drawable failedDrawable) {
            this.failedDrawable = failedDrawable;
        }

        @Override
        public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, Object model,
                                    com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
            // Returning false lets Glide run its own failure handling. Returning true after
            // showing failedDrawable marks the failure as handled.
            if (failedDrawable == null) {
                return false;
            }
            target.onLoadFailed(failedDrawable);
            return true;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target,
                                       com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
            // Returning false lets Glide deliver the picture to the target as usual.
            return false;
        }
    }

    /**
     * Re-reads the size after the post; if either side is still zero, loadResized sends the
     * request to loadRaw.
     */
    private static void loadWhenMeasured(ImageView imageView, ImageRequest request) {
        Context context = imageView.getContext();
        // 页面已不可用时丢弃该任务
        if (!GlideImageLoader.isContextValid(context)) {
            return;
        }
        final int width = imageView.getMeasuredWidth();
        final int height = imageView.getMeasuredHeight();
        loadResized(width, height, request);
    }

    private static void loadRaw(@NonNull ImageRequest request) {
        // The request's own flag, not the global one, picks the loader. ExtendedBuilder sets it to
        // true, while the base Builder leaves it false.
        if (request.isCropEnabled()) {
            runCallback(new FrescoImageLoader(request));
        } else {
            runCallback(new GlideImageLoader(request));
        }
    }

    /**
     * 按布局尺寸加载裁剪后的图片
     */
    private static void loadResized(int width, int height, @NonNull ImageRequest request) {
        // Without a measured size or a configured CDN host there is nothing to resize against, so
        // the request loads unchanged.
        if (width <= 0 || height <= 0 || TextUtils.isEmpty(AppConfig.imageCdnHost)) {
            loadRaw(request);
            return;
        }
        ImageCropInfo cropInfo = request.getCropInfo();
        if (cropInfo == null) {
            loadRaw(request);
        } else {
            // The crop entry's url wins and the request's url is the fallback. A non-String model
            // yields null here and ends in a plain load.
            String original = cropInfo.getUrl();
            if (TextUtils.isEmpty(original)) {
                original = request.getUrl();
            }
            // The requested size is the view size in dp times two: a view for which pxToDp gives
            // 180 by 90 asks the CDN for w360_h180. Webp is requested unless the crop entry is
            // marked as not webp.
            if (TextUtils.isEmpty(original)) {
                loadRaw(request);
                return;
            }
            // 根据布局宽高进行 resize
            String resizeUrl = buildResizeUrl(
                    original,
                    DensityUtil.pxToDp(width) * 2,
                    DensityUtil.pxToDp(height) * 2,
                    cropInfo.getExt(),
                    !cropInfo.isNotWebp()
            );
            AppLogger.verbose("ImageLoadManager", "url : " + original + " \n resizeUrl : " + resizeUrl);
            // As in load, the resized url replaces the model in the request's builder before the
            // rebuild.
            loadRaw(request.getBuilder().setModel(resizeUrl).build());
        }
    }

    /**
     * 根据需求大小构造裁剪 CDN 图片 URL
     */
    public static String buildResizeUrl(String original, int width, int height, String fitWay, boolean useWebp) {
        // An empty or null url comes back as it is.
        if (TextUtils.isEmpty(original)) {
            return original;
        }

        // fitWay is appended raw after the height; for 200 by 100 with no fitWay and webp on, the
        // segment is w200_h100_webp.
        String sizeSegment = "w" + width + "_h" + height + (fitWay != null ? fitWay : "");
        if (useWebp) {
            sizeSegment = sizeSegment + "_webp";
        }

        String resultUrl;
        Uri uri = Uri.parse(AppConfig.imageCdnHost);
        Uri originUri = Uri.parse(original);
        // Urls already on the CDN host are matched by authority and rewritten in place; any other
        // url is wrapped by the CDN host.
        boolean isOssUrl = TextUtils.equals(uri.getAuthority(), originUri.getAuthority());
        if (isOssUrl) {
            // Takes the CDN's scheme, then the regex swaps the first path segment after the image
            // domain for the size segment.
            resultUrl = Uri.parse(original).buildUpon().scheme(uri.getScheme()).build().toString()
                    .replaceFirst("(ifengimg.com/).*?(/)", "$1" + sizeSegment + "$2");
        } else {
            // The scheme-specific part starts with //host. Collapsing that to /host makes the
            // result the CDN host, then the size segment, then /host/path.
            String specificPart = originUri.getSchemeSpecificPart().replace("//", "/");
            resultUrl = AppConfig.imageCdnHost + sizeSegment + specificPart;
        }
        // A webp request must end in .webp, so the suffix is appended even after another
        // extension.
        if (useWebp && !resultUrl.endsWith(".webp")) {
            resultUrl = resultUrl + ".webp";
        }
        return resultUrl;
    }

    private static String limitUrlBySize(String url) {
        // The cap is three screen widths in px: a width of 1080 gives 3240.
        int maxSize = DensityUtil.getScreenWidthPx(IfengNewsApp.getInstance()) * 3;
        if (TextUtils.isEmpty(url) || maxSize <= 0) {
            return url;
        }
        try {
            int[] size = GlideImageLoader.parseSizeFromUrl(url);
            if (size != null && size.length == 2) {
                int originW = size[0];
                int originH = size[1];
                // Only the width is capped, and the height keeps the ratio: 4000 by 3000 with a
                // 3240 cap gives scale 0.81 and height 2430. If the url yields no two-element
                // size, or anything throws, the url stays as it was.
                if (originW > maxSize) {
                    float scale = maxSize * 1.f / originW;
                    int scaleH = (int) (originH * scale);
                    // Webp is kept only when the url already ends in webp, and fitWay is null, so
                    // no fit suffix is added.
                    String resizeUrl = buildResizeUrl(url, maxSize, scaleH, null, url.endsWith("webp"));
                    url = resizeUrl;
                    AppLogger.verbose("ImageLoadManager", "parseUrlByMaxSize , resizeUrl : " + resizeUrl);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return url;
    }

    /**
     * 加载单个图片，带指定尺寸
     */
    public static void loadWithSize(GlideImageOptions builder, int width, int height) {
        // The transformation is set on the options before load, and the two methods below follow
        // the same pattern. A null builder still goes to load, which ignores it.
        if (builder != null) {
            builder.setTransformation(new ResizeTransformation(width, height, false));
        }
        load(builder);
    }

    /**
     * 加载单个图片，带默认的裁剪属性
     */
    public static void loadWithDefaults(GlideImageOptions builder) {
        if (builder != null) {
            builder.setTransformation(new CenterCropTransformation());
        }
        load(builder);
    }

    /**
     * 加载单个图片，带圆角属性
     */
    public static void loadWithPlaceholder(GlideImageOptions builder, int radius) {
        if (builder != null) {
            builder.setTransformation(new RoundedCornersTransformation(radius));
        }
        load(builder);
    }

    /**
     * 加载 Bitmap
     */
    public static void loadBitmap(@Nullable Context context, String model, int placeholderRes, int errorRes, int width, int height, BitmapCallback callback) {
        // Nothing is loaded without a valid context and a callback. The target's width and height
        // set the decoded bitmap size, and the callback hears only of success; a failure is not
        // passed on.
        if (GlideImageLoader.isContextValid(context) && callback != null) {
            Glide.with(context).asBitmap().load(model).placeholder(placeholderRes).dontAnimate().error(errorRes).into(new SimpleTarget<Bitmap>(width, height) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    callback.onLoaded(resource);
                }
            });
        }
    }

    /**
     * Glide's request builder for callers that chain the load themselves.
     */
    public static com.bumptech.glide.RequestManager with(Context context) {
        return Glide.with(context);
    }

    public interface BitmapCallback {
        void onLoaded(Bitmap resource);
    }

    /**
     * Told when an image view starts loading, shows its drawable, or fails.
     */
    public interface DisplayCallback {
        void onLoadStart(ImageView img);

        void onLoadComplete(ImageView img, Drawable drawable, Context context);

        void onLoadFailed(ImageView img);
    }

    /**
     * 加载文件到本地
     */
    public static void loadFile(String url, ImageLoadCallback callback) {
        // Only network urls are fetched; anything else fails at once.
        if (!URLUtil.isNetworkUrl(url)) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        try {
            SimpleTarget<File> target = new SimpleTarget<File>() {
                @Override
                public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                    if (callback != null) {
                        String absolutePath = resource.getAbsolutePath();
                        // downloadOnly hands over the file in Glide's disk cache. If its path is
                        // empty, DrawableLoader's cached path for the url is tried before
                        // reporting failure.
                        if (TextUtils.isEmpty(absolutePath)) {
                            absolutePath = DrawableLoader.getCachedPath(url);
                        }
                        if (TextUtils.isEmpty(absolutePath)) {
                            callback.onFailure();
                        } else {
                            callback.onSuccess(absolutePath);
                        }
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            };
            // The application context is used, so the download is not tied to any page's
            // lifecycle.
            Glide.with(IfengNewsApp.getInstance())
                    .load(url)
                    .downloadOnly(target);
        } catch (Exception exception) {
            if (callback != null) {
                callback.onFailure();
            }
            exception.printStackTrace();
        }
    }

    /**
     * 预加载图片到磁盘缓存
     */
    public static void preload(String url) {
        // Non-network urls are skipped without any notice.
        if (URLUtil.isNetworkUrl(url)) {
            Glide.with(IfengNewsApp.getInstance())
                    .load(url)
                    .apply(ImageOptions.PRELOAD_OPTIONS)
                    .preload();
        }
    }

    /**
     * 加载单个图片
     */
    @Deprecated
    public static void loadLegacy(GlideImageOptions request, int radius) {
        if (request == null) {
            return;
        }
        // A radius of 0 or less adds no transformation. The request goes to GlideImageLoader
        // whatever its crop flag is.
        if (radius > 0) {
            request.setTransformation(new TopRoundTransform(radius));
        }
        runCallback(new GlideImageLoader(request));
    }

    public static void resumeRequests(Context context) {
        // Pausing and resuming happen only on low-RAM devices and for a live context; on other
        // devices requests keep running throughout.
        if (DeviceInfoUtils.isLowRamDevice(context) && isContextAlive(context)) {
            Glide.with(context).resumeRequests();
        }
    }

    public static void pauseRequests(Context context) {
        if (DeviceInfoUtils.isLowRamDevice(context) && isContextAlive(context)) {
            Glide.with(context).pauseRequests();
        }
    }

    /**
     * 清理图片加载请求
     */
    public static void clearView(Context context, View view) {
        // Errors from Glide while clearing are printed and swallowed.
        if (view != null && GlideImageLoader.isContextValid(context)) {
            try {
                Glide.with(context).clear(view);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * 清理图片加载请求
     */
    public static void clearFragmentView(Fragment fragment, View view) {
        if (view != null && !ViewUtils.isFragmentGone(fragment)) {
            Glide.with(fragment).clear(view);
        }
    }

    /**
     * 裁剪内存缓存
     */
    public static void trimMemory() {
        // Only the main process, with the memory cache helper enabled, trims, and a null cache is
        // skipped.
        if (IfengNewsApp.isMainProcess && MemoryCacheHelper.isEnabled()) {
            MemoryCache memoryCache = MemoryCacheHelper.getMemoryCache();
            if (memoryCache != null) {
                memoryCache.trim();
            }
        }
    }

    private static boolean isContextAlive(Context context) {
        // Only an Activity that is not finishing, or the application object itself, counts as
        // alive; any other context, such as a service, gives false.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            return true;
        } else if (context instanceof IfengNewsApp) {
            return true;
        }
        return false;
    }

    /**
     * 执行加载任务
     */
    private static void runCallback(ImageLoadTask task) {
        // A null task is ignored, and otherwise the task's execute does the load.
        if (task == null) {
            return;
        }
        task.execute();
    }
}
