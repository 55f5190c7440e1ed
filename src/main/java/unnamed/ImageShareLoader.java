/*
 * Downloads one picture described by a PictureToWeChatBean, draws its watermarks onto it, saves it
 * as a JPEG and hands the bitmap and file Uri to a listener on the UI thread. setBean must come
 * before download, since it also builds the HTTP client; without a bean or image URL, download
 * does nothing. The request runs asynchronously. The callback thread then decodes, copies,
 * watermarks and saves the picture, and fetches each image watermark with a blocking request.
 * Failures end quietly with at most a log line, and the listener hears only of success.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.tortemex.news2.bean.PictureToWeChatBean;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信助手
 */
@NBSInstrumented
public class ImageShareLoader {
    /**
     * Must be an Activity for a result to be delivered, since it supplies runOnUiThread and the
     * finishing check.
     */
    private Context context;
    private PictureToWeChatBean bean;
    /**
     * Built in setBean with the socket factory from SslConfigProvider.config, and reused for the
     * main picture and every image watermark.
     */
    private OkHttpClient client;
    private OnImageReadyListener listener;


    public ImageShareLoader(Context context) {
        this.context = context;
    }
    public void setBean(PictureToWeChatBean bean) {
        this.bean = bean;
        OkHttpClient.Builder  builder  = new OkHttpClient.Builder()
                .sslSocketFactory(SslConfigProvider.config.getSslSocketFactory());
        client = NBSOkHttp3Instrumentation.builderInit(builder);
    }


    public void setListener(OnImageReadyListener listener) {
        this.listener = listener;
    }

    public void download() {
        this.loadImage();
    }

    private void loadImage() {
        if (bean != null && !TextUtils.isEmpty(bean.imgUrl)) {
            // The default User-Agent header is replaced with DeviceUtil.getUserAgent(); image
            // watermarks are fetched with the same header.
            final Request request = new Request.Builder()
                    .get()
                    .url(bean.imgUrl)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", DeviceUtil.getUserAgent())
                    .build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // Only logged; the listener is not called, so the caller gets no result at
                    // all.
                    AppLogger.error("tag", "onFilure ==" + e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Bitmap bitmap;
                    try {
                        // A non-2xx status gives a null bitmap and ends the callback; the response
                        // is closed in either case before any drawing.
                        bitmap = response.isSuccessful()
                                ? NBSBitmapFactoryInstrumentation.decodeStream(response.body().byteStream()) : null;
                    } finally {
                        response.close();
                    }
                    if (bitmap == null)
                        return;
                    // Canvas requires a mutable bitmap, so the drawing goes onto a mutable
                    // ARGB_8888 copy.
                    bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    final Bitmap bitmap1 = drawWatermarks(bitmap);
                    // The result is dropped without notice when there is no watermarked bitmap, or
                    // unless context is an Activity that is not finishing and a listener is set.
                    if (bitmap1 == null)
                        return;
                    if (context == null)
                        return;
                    if (!(context instanceof Activity))
                        return;
                    if (listener == null)
                        return;
                    if (((Activity) context).isFinishing())
                        return;

                    //save the bitmap
                    final Uri img_uri = saveBitmap(context, bitmap1);

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onImageReady(bitmap1, img_uri);
                        }
                    });

                }
            });
        }
    }

    private static String newFileName() {
        return UUID.randomUUID().toString();
    }


    /**
     * Writes the bitmap at JPEG quality 100 to a new file and returns its file Uri, or null on
     * IOException. The base directory is the temp cache dir when external storage is mounted, else
     * the app cache dir.
     */
    public static Uri saveBitmap(Context contest, Bitmap bitmap) {
        File file = null;
        String getext = ".jpg";
        String saveDir = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {//如果SD卡存在，将图片存储到SD卡中
            File sdCardPath = StoragePaths.getCacheTempDir();
            saveDir = sdCardPath.getAbsolutePath() + File.separator + "pic";

        } else { //否则存储到应用程序内置存储器中
            File appPath = StoragePaths.getAppCacheDir();
            saveDir = appPath.getAbsolutePath() + File.separator + "pic";
        }

        try {
            // The random UUID plus .jpg is appended directly to saveDir, and missing parent
            // directories are created before the file.
            file = new File(saveDir + newFileName() + getext);
            if (!file.exists()) {
                File dir = file.getParentFile();
                dir.mkdirs();
                file.createNewFile();
            }
            FileOutputStream stream = new FileOutputStream(file);
            //进行压缩
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(file);
    }

    //画水印
    private Bitmap drawWatermarks(Bitmap bitmap) {

        // Draws on the passed bitmap itself and returns it. A bean without a watermark list gives
        // null, which drops the whole result.
        if (bitmap == null)
            return null;
        if (bean == null || bean.watermark == null)
            return null;
        Bitmap output = bitmap;
        Canvas canvas = new Canvas(output);
        // Marks are drawn in list order, so later ones paint over earlier ones where they overlap;
        // types other than text, qrcode and image are skipped.
        for (int i = 0; i < bean.watermark.size(); i++) {
            final PictureToWeChatBean.WaterMark wm = bean.watermark.get(i);
            if ("text".equals(wm.type)) {
                drawTextMark(canvas, bean.watermark.get(i));
            } else if ("qrcode".equals(wm.type)) {
                drawQrCodeMark(canvas, bean.watermark.get(i));
            } else if ("image".equals(wm.type)) {
                drawImageMark(canvas, bean.watermark.get(i));
            }
        }
        canvas.save();

        return output;

    }

    private void drawTextMark(Canvas canvas, PictureToWeChatBean.WaterMark waterMark) {
        String text = waterMark.title;
        // title
        Paint txtPaint = new Paint();
        txtPaint.setStrokeWidth(3); // 线条的宽度
        txtPaint.setAntiAlias(true); // 抗锯齿
        txtPaint.setTextSize(waterMark.fontSize);
        // parseColor takes forms such as "#RRGGBB" or "#AARRGGBB"; fontSize is in pixels, since
        // Paint.setTextSize uses pixels.
        txtPaint.setColor(Color.parseColor(waterMark.fontColor));
        //由于bitmap的origin在左上角，所以换算一下
        Rect titleRect = new Rect();
        txtPaint.getTextBounds(text, 0, text.length(), titleRect);

        // drawText takes the baseline, while top is the top edge of the text, so the bounds height
        // is added. With top 20 and text 30 pixels tall, the baseline lands at 50.
        canvas.drawText(text, waterMark.left, waterMark.top + titleRect.height(), txtPaint);

    }

    private void drawQrCodeMark(Canvas canvas, PictureToWeChatBean.WaterMark waterMark) {

        Paint rectPaint = new Paint();
        rectPaint.setStrokeWidth(3); // 线条的宽度
        // The QR square is qrCodeSize on each side with no margin, and its top-left corner sits at
        // left and top; a null bitmap draws nothing.
        Bitmap qrImage = QrCodeUtil.createQrBitmapWithMargin(waterMark.url, waterMark.qrCodeSize, waterMark.qrCodeSize, 0);
        if (qrImage == null)
            return;

        canvas.drawBitmap(qrImage, waterMark.left, waterMark.top, rectPaint);
    }

    private void drawImageMark(Canvas canvas, PictureToWeChatBean.WaterMark waterMark) {

        String url = waterMark.img;

        if (TextUtils.isEmpty(url))
            return;

        final Request request = new Request.Builder()
                .get()
                .url(url)
                .removeHeader("User-Agent")
                .addHeader("User-Agent", DeviceUtil.getUserAgent())
                .build();
        Call call = client.newCall(request);

        try {
            // A blocking request, which runs here on the download callback thread. An IOException
            // skips only this mark.
            Response response = call.execute();
            Bitmap qrImage;
            try {
                qrImage = NBSBitmapFactoryInstrumentation.decodeStream(response.body().byteStream());
            } finally {
                response.close();
            }
            if (qrImage == null)
                return;
            // The fetched picture is drawn unscaled with its top-left corner at left and top.
            Bitmap bitmap = qrImage.copy(Bitmap.Config.ARGB_8888, true);
            Paint rectPaint = new Paint();
            rectPaint.setStrokeWidth(3); // 线条的宽度
            canvas.drawBitmap(bitmap, waterMark.left, waterMark.top, rectPaint);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public interface OnImageReadyListener {
        void onImageReady(Bitmap bitmap, Uri url);
    }
}
