/*
 * Loads an ImageRequest through Fresco. execute resolves the request's model to a Uri. For an
 * ExtendedImageRequest it also takes a callback, a repeat count and an optional ready-made
 * subscriber from the request. loadImage checks the inputs, creates a FrescoDataSubscriber when
 * none was supplied, and fetches the decoded image with all frames decoded in ARGB_8888. The data
 * source is subscribed on Fresco's UI-thread executor, so the subscriber's view updates run on the
 * main thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoImageLoader extends ImageLoadTask {

    public FrescoImageLoader(ImageRequest request) {
        super(request);

    }

    @Override
    public void execute() {
        // A null request returns without notifying anyone, since no callback has been read yet.
        if (request == null) {
            return;
        }
        Context context = request.getContext();
        ImageView imageView = request.getImageView();
        Uri uri = resolveUri();
        ImageLoadCallback2 callback = null;
        // Plain ImageRequests keep these defaults: no callback, repeat count 0, and a subscriber
        // built in loadImage.
        int repeatCount = 0;
        FrescoDataSubscriber dataSubscriber = null;
        if (request instanceof ExtendedImageRequest) {
            callback = ((ExtendedImageRequest) request).getTransform();
            repeatCount = ((ExtendedImageRequest) request).getSizeHint();
            dataSubscriber = ((ExtendedImageRequest) request).getOptions();
        }
        loadImage(context, imageView, uri, repeatCount, dataSubscriber, callback);
    }

    private void loadImage(Context context, ImageView imageView, Uri uri, int repeatCount, FrescoDataSubscriber dataSubscriber, ImageLoadCallback2 callback) {
        // When no Uri was resolved, a non-zero value from the request's getWidth is tried as a
        // resource id.
        if (request != null && uri == null) {
            int res = request.getWidth();
            if (res != 0) {
                uri = UriUtil.getUriForResourceId(res);
            }
        }
        // Context, view and Uri are all required; otherwise the callback, if any, hears
        // onLoadFailed.
        if (context == null || imageView == null || uri == null) {
            if (callback != null) {
                callback.onLoadFailed();
            }
            return;
        }
        if (dataSubscriber == null) {
            // The new subscriber captures the same context, view, repeat count and callback; a
            // supplied subscriber is used as given.
            dataSubscriber = new FrescoDataSubscriber(context, imageView, repeatCount, callback);
        }
        ImageDecodeOptionsBuilder decodeOptionsBuilder = new ImageDecodeOptionsBuilder<>();
        decodeOptionsBuilder.setDecodeAllFrames(true);
        decodeOptionsBuilder.setBitmapConfig(Bitmap.Config.ARGB_8888);
        try {
            AppLogger.verbose("ImageLoadManager -> FrescoImageLoader ", uri.toString());
            ImageLogger.addLog("fresco ->", uri.toString());
            DataSource<CloseableReference<CloseableImage>> dataSource = ImagePipelineFactory.getInstance().getImagePipeline().fetchDecodedImage(ImageRequestBuilder.newBuilderWithSource(uri).setImageDecodeOptions(new ImageDecodeOptions(decodeOptionsBuilder)).build(), context);
            dataSource.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance());
        } catch (Exception e) {
            // A failure while building or submitting the fetch reaches the callback here; failures
            // after subscription arrive through the subscriber instead.
            e.printStackTrace();
            if (callback != null) {
                callback.onLoadFailed();
            }
        }
    }

    private Uri resolveUri() {
        if (request == null) {
            return null;
        }
        Uri uri = null;
        Object model = this.request.getModel();
        if (model instanceof Uri) {
            uri = (Uri) model;
        } else if (model instanceof String && !TextUtils.isEmpty((String)model)) {
            String url = (String) model;
            if (URLUtil.isValidUrl(url)) {
                uri = Uri.parse(url);
            } else {
                uri = Uri.parse("file://" + model);
            }
        } else if (model instanceof Integer) {
            uri = UriUtil.getUriForResourceId((Integer) model);
        } else if (this.request.getWidth() != 0) {
            uri = UriUtil.getUriForResourceId(this.request.getWidth());
        }
        return uri;
    }

}
