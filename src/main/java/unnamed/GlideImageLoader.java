/*
 * Starts a Glide load for an ImageRequest. execute reads a RequestListener, a Target and a
 * Transformation from GlideImageOptions, then has buildRequest pick the lifecycle owner and the
 * model. It then adds the transition, transformation, listener, cache and priority options,
 * override size, decode format, and placeholder and error drawables. Finally it sends the load
 * into the ImageView, into the Target, or through submit. Problems found before the load starts
 * become GlideExceptions that notifyError passes to the listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.tortemex.news2.IfengNewsApp;
import com.calrebex.news.R;

/**
 * The RequestBuilder calls below discard their return values and rely on the builder being changed
 * in place.
 */
@SuppressLint("CheckResult")
public class GlideImageLoader extends ImageLoadTask {

    public GlideImageLoader(ImageRequest request) {
        super(request);
    }

    @Override
    public void execute() {
        // These stay null unless the request is a GlideImageOptions; a null request also leaves
        // listener null, so the report below goes nowhere.
        RequestListener<Drawable> listener = null;
        Target<Drawable> error = null;
        Transformation<Bitmap> imageTransformation = null;
        if (request instanceof GlideImageOptions) {
            listener = ((GlideImageOptions) request).getThumbnailBuilder();
            error = ((GlideImageOptions) request).getErrorBuilder();
            imageTransformation = ((GlideImageOptions) request).getTransformation();
        }
        if (request == null) {
            notifyError(listener, "imageLoadOption is null", null);
            return;
        }

        RequestBuilder<Drawable> requestBuilder = buildRequest(request, listener);
        if (requestBuilder == null) {
            notifyError(listener, "requestBuilder is null", null);
            return;
        }
        // A fade transition from the glide_load_img_alpa animation resource is added only when
        // animate is false.
        if (request instanceof GlideImageOptions && !((GlideImageOptions) request).isAnimate()) {
            requestBuilder.transition(new DrawableTransitionOptions().transition(R.anim.glide_load_img_alpa));
        }
        if (imageTransformation != null) {
            requestBuilder.transform(imageTransformation);
        }
        if (listener != null) {
            requestBuilder.listener(listener);
        }
        // Cache, priority and memory-cache settings come from GlideImageOptions; other requests
        // keep the defaults of a new RequestOptions.
        RequestOptions requestOptions = new RequestOptions();
        if (request instanceof GlideImageOptions) {
            requestOptions.diskCacheStrategy(((GlideImageOptions) request).getDiskCacheStrategy());
            requestOptions.priority(((GlideImageOptions) request).getPriority());
            requestOptions.onlyRetrieveFromCache(((GlideImageOptions) request).isCacheOnly());
            requestOptions.skipMemoryCache(((GlideImageOptions) request).isSkipMemoryCache());
        }
        Context context = request.getContext();
        // The application context fills in only for the size and placeholder lookups below; the
        // load itself was already bound in buildRequest.
        if(null == context){
            context = IfengNewsApp.getInstance().getApplicationContext();
        }
        String imageUrl = request.getUrl();
        applyOverrideSize(imageUrl, requestBuilder, context);
        applyDecodeFormat(imageUrl, requestBuilder);
        // The request's getWidth value serves as the error resource id, and inside
        // applyPlaceholder, getHeight serves as the placeholder id.
        applyPlaceholder(request.getWidth(), context, requestOptions);
        // Applied last, after override and format were set directly on requestBuilder.
        requestBuilder.apply(requestOptions);
        ImageView imageView = request.getImageView();
        // An ImageView wins over the Target from getErrorBuilder; with neither, submit starts the
        // load and its outcome is seen only through the listener.
        if (null != imageView) {
            requestBuilder.into(imageView);
        } else if (error != null) {
            requestBuilder.into(error);
        } else {
            requestBuilder.submit();
        }
    }

    /**
     * An explicit decode format is set first. Then, on API levels below 23, a String model that
     * ImageUrlUtils.isGif accepts forces PREFER_ARGB_8888, replacing any explicit format.
     */
    private void applyDecodeFormat(Object img, RequestBuilder<Drawable> builder) {
        if(request instanceof  GlideImageOptions){
            DecodeFormat decodeFormat = ((GlideImageOptions) request).getDecodeFormat();
            if(decodeFormat!=null){
                builder.format(decodeFormat);
            }
        }

        boolean isGif = Build.VERSION.SDK_INT < Build.VERSION_CODES.M && img instanceof String && ImageUrlUtils.isGif((String) img);
        if (isGif) {
            builder.format(DecodeFormat.PREFER_ARGB_8888);
        }
    }

    /**
     * Explicit sizes win, but each must be positive or Integer.MIN_VALUE (Glide's
     * Target.SIZE_ORIGINAL), so (0, 300) is skipped. Only then, when sizeFromUrl is on and the URL
     * is non-empty, is the size parsed from the URL.
     */
    private void applyOverrideSize(String imageUrl, RequestBuilder<Drawable> requestBuilder, Context context) {
        if(!(request instanceof  GlideImageOptions)){
            return;
        }
        int overrideWith = ((GlideImageOptions) request).getOverrideWidth();
        int overrideHeight = ((GlideImageOptions) request).getOverrideHeight();
        if ((overrideHeight > 0 || overrideHeight == Integer.MIN_VALUE) && (overrideWith > 0 || overrideWith == Integer.MIN_VALUE)) {
            requestBuilder.override(overrideWith, overrideHeight);
        } else if (((GlideImageOptions) request).isSizeFromUrl() && !TextUtils.isEmpty(imageUrl)) {
            int[] size = parseSizeFromUrl(imageUrl);
            if (size != null && size.length == 2) {
                int w = size[0];
                int h = size[1];
                // Parsed sizes must lie strictly inside the screen width and the real screen
                // height. On a 1080×1920 screen, 640×480 is used, while 1080×480 is ignored.
                if (w > 0 && w < DeviceInfoUtils.getScreenWidth(context) && h > 0 && h < DeviceInfoUtils.getRealScreenHeight(context)) {
                    requestBuilder.override(w, h);
                    AppLogger.verbose("ImageLoadManager -> GlideImageLoader ", "imageUrl:" + imageUrl + ",override width:" + w + ",height:" + h);
                }
            }
        }
    }

    /**
     * The placeholder defaults to R.color.transparent when getHeight is 0. When it equals
     * errorResId, one drawable serves as both placeholder and error image. Otherwise the
     * placeholder is set, and an error drawable is added only for a non-zero id whose resource
     * name resolves.
     */
    private void applyPlaceholder(int errorResId, Context context, RequestOptions requestOptions) {
        int placeholder = request.getHeight();
        if (placeholder == 0) {
            placeholder = R.color.transparent;
        }
        try {
            Resources resources = context.getResources();
            // 占位图 和 错误图相同
            if (errorResId == placeholder) {
                Drawable drawable = ResourcesCompat.getDrawable(resources, placeholder, context.getTheme());
                requestOptions.placeholder(drawable);
                requestOptions.error(drawable);
                return;
            }

            Drawable placeDrawable = ResourcesCompat.getDrawable(resources, placeholder, context.getTheme());
            requestOptions.placeholder(placeDrawable);
            // getResourceName throws Resources.NotFoundException for an unknown id; the catch
            // below swallows it, so the placeholder stays and no error drawable is set.
            boolean isValidErrorResId = errorResId != 0 && !TextUtils.isEmpty(resources.getResourceName(errorResId));
            if (isValidErrorResId) {
                Drawable errorDrawable = ResourcesCompat.getDrawable(resources, errorResId, context.getTheme());
                requestOptions.error(errorDrawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An Integer model is turned into a Drawable first, using the request's context, so a null
     * context throws and is reported through the catch. The load is then bound to the fragment,
     * else the activity, else the context. A gone fragment, a destroyed activity or an invalid
     * context is reported to the listener, and null is returned.
     */
    private RequestBuilder<Drawable> buildRequest(@NonNull ImageRequest option, RequestListener<Drawable> listener) {
        RequestBuilder<Drawable> result = null;

        try {
            Object image = option.getModel();
            if (image instanceof Integer) {
                image = ResourcesCompat.getDrawable(option.getContext().getResources(), (Integer) image, option.getContext().getTheme());
            }
            Fragment fragment = null;
            Activity activity = null;
            if (option instanceof GlideImageOptions) {
                fragment = ((GlideImageOptions) option).getFragment();
                activity = ((GlideImageOptions) option).getActivity();
            }

            Context context = option.getContext();
            if (fragment != null) {
                if (ViewUtils.isFragmentGone(fragment)) {
                    notifyError(listener, "fragment is not valid", null);
                } else {
                    ImageLogger.addLog("glide ->", image);
                    result = Glide.with(fragment).load(image);
                }
            } else if (activity != null) {
                if (ViewUtils.isActivityDestroyed(activity)) {
                    notifyError(listener, "activity is not valid", null);
                } else {
                    ImageLogger.addLog("glide ->", image);
                    result = Glide.with(activity).load(image);
                }
            } else if (context != null) {
                if (!isContextValid(context)) {
                    notifyError(listener, "context is not valid", null);
                } else {
                    ImageLogger.addLog("glide ->", image);
                    result = Glide.with(context).load(image);
                }
            } else {
                notifyError(listener, "fragment&activity&context is not valid", null);
            }
        } catch (Exception e) {
            AppLogger.verbose("ImageLoadManager -> GlideImageLoader ", " loadImageWithTransForm  catch exception ");
            e.printStackTrace();
            notifyError(listener, e.getMessage(), e);
        }
        return result;
    }

    /**
     * Does nothing without a listener. An empty message becomes "unkown error". The
     * GlideException, with the cause when one is given, is passed with a null model and target and
     * isFirstResource false, and the listener's return value is ignored.
     */
    private void notifyError(RequestListener<Drawable> listener, String msg, Throwable tr) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            msg = "unkown error";
        }
        if (tr != null) {
            listener.onLoadFailed(new GlideException(msg, tr), null, null, false);
        } else {
            listener.onLoadFailed(new GlideException(msg), null, null, false);
        }
    }

    /**
     * Takes the text after the last '/' (the whole string if there is none), requires both "_w"
     * and "_h", and splits on "_w", "_h" and '.'. Exactly four parts yield width and height: for
     * "pic_w640_h480.jpg" the parts are pic, 640, 480 and jpg, giving {640, 480}. Any other part
     * count gives null. A non-numeric part throws NumberFormatException, which is caught and also
     * gives null.
     */
    public static int[] parseSizeFromUrl(String url) {
        try {
            String imgName = url.substring(url.lastIndexOf("/") + 1);
            if (!TextUtils.isEmpty(imgName) && imgName.contains("_w") && imgName.contains("_h")) {
                String[] sizeStr = imgName.split("_w|_h|\\.");
                if (sizeStr.length == 4) {
                    return new int[]{Integer.parseInt(sizeStr[1]), Integer.parseInt(sizeStr[2])};
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only Activity contexts are checked, by whether the activity is destroyed; any other non-null
     * context, such as the application context, counts as valid.
     */
    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !ViewUtils.isActivityDestroyed(activity);
        }
        return true;
    }

}
