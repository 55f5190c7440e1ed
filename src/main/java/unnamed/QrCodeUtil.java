/*
 * Renders text into black-and-white QR bitmaps with zxing, optionally with a logo scaled into the
 * centre, and can fetch a short URL from the server and show its QR code in an ImageView. Both
 * encoders follow the same path: hints for UTF-8, low error correction and a margin, then a
 * BitMatrix scaled to the requested size, then a pixel array copied into an ARGB_8888 bitmap.
 * createQrBitmapWithLogo builds on createQrBitmap and mergeLogo. showShortUrlQrCode ends in
 * createQrBitmapWithLogo with no logo once its request completes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.ScreenShareShortUrlBean;

import java.util.HashMap;
import java.util.Map;

public class QrCodeUtil {

    /**
     * 生成一个二维码
     * @param url 字符串
     * @param width 宽度
     * @param height 高度
     * @return
     */
    public static Bitmap createQrBitmap(String url, int width, int height) {
        try {
            // 判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            Map<EncodeHintType, Object> hst = new HashMap<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 容错级别 这里选择L级别
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            // Margin 0 asks zxing for no quiet zone around the code; createQrBitmapWithMargin lets
            // the caller choose this value instead.
            hst.put(EncodeHintType.MARGIN, 0);
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, width, height, hst);
            // Pixels are stored row by row at y * width + x, the layout setPixels reads with
            // stride width; at width 200, point (3, 2) lands at index 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = Color.BLACK;
                    } else {
                        pixels[y * width + x] = Color.WHITE;
                    }

                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);

            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 生成一个二维码
     *
     * @param url        字符串
     * @param width      宽度
     * @param height     高度
     * @param margin     边距
     * @return
     */
    public static Bitmap createQrBitmapWithMargin(String url, int width, int height, int margin) {
        // Works the same as createQrBitmap except that the margin hint comes from the caller, and
        // the only text checks are for null and empty.
        try {
            // 判断URL合法性
            if (url == null || "".equals(url)) {
                return null;
            }

            Map<EncodeHintType, Object> hst = new HashMap<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 容错级别 这里选择L级别
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            // 设置边距
            hst.put(EncodeHintType.MARGIN, margin);


            // The margin counts QR modules, and zxing fits the code plus its margin into width by
            // height, so a larger margin shrinks each module.
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, width, height, hst);
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = Color.BLACK;
                    } else {
                        pixels[y * width + x] = Color.WHITE;
                    }

                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);

            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成一个带LOGO的二维码
     * @param url
     * @param logoWidth
     * @param logoHeight
     * @param logoBitmap
     * @return
     */
    public static Bitmap createQrBitmapWithLogo(String url, int logoWidth, int logoHeight,Bitmap logoBitmap) {
        // logoWidth and logoHeight are passed as the QR bitmap's own size. A failed encode returns
        // null, and a null logo returns the plain code.
        Bitmap  bitmap = createQrBitmap(url,logoWidth,logoHeight);
        if(bitmap == null){
            return null;
        }
        if(logoBitmap != null){
            bitmap = mergeLogo(bitmap,logoBitmap);
        }
        return bitmap;
    }

    /**
     * 合并二维码和LOGO
     * @param QR 二维码
     * @param logo LOGO
     * @return
     */
    private static Bitmap mergeLogo(Bitmap QR,Bitmap logo){
        // Returns null when the QR is missing or empty, or when drawing throws; a missing or empty
        // logo returns the QR unchanged.
        Bitmap bitmap = null;
        if(QR == null){
            return null;
        }
        if(logo  == null){
            return QR;
        }
        //QR width
        int QRWidth = QR.getWidth();
        //QR height
        int QRheight = QR.getHeight();
        // logo width
        int logoWidth = logo.getWidth();
        // logo height
        int logoHeight = logo.getHeight();
        if (QRWidth == 0 || QRheight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return QR;
        }
        //logo size = QR size * 0.2
        float scaleFactor = QRWidth * 1.0f / 5 / logoWidth;
        //生成一张水印图
        Bitmap canvasBitmap = Bitmap.createBitmap(QRWidth, QRheight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(canvasBitmap);
            // The QR is drawn before the canvas is scaled, so only the logo is shrunk, and it
            // covers the centre of the code.
            canvas.drawBitmap(QR, 0, 0, null);
            //缩放LOGO
            canvas.scale(scaleFactor,scaleFactor,QRWidth/2,QRheight/2);
            // The logo is placed centred in unscaled coordinates, and the canvas is scaled about
            // the QR centre by QRWidth / 5 / logoWidth, so the logo ends up centred at one fifth
            // of the QR width. Example: a QR 500 wide and a logo 200 wide give scale 0.5; the logo
            // spans 150 to 350, which maps to 200 to 300. Height uses the same factor, so the logo
            // keeps its aspect ratio.
            canvas.drawBitmap(logo,(QRWidth - logoWidth)/2,(QRheight - logoHeight)/2,null);
            canvas.save();
            canvas.restore();
            bitmap = canvasBitmap;
        } catch (Exception e) {
            e.getStackTrace();
        }
        return bitmap;
    }

    /**
     * 显示一个短地址的二维码
     * @param context
     * @param view
     * @param url
     * @param size
     */
    public static void showShortUrlQrCode(final Context context, final ImageView view, String url, final int size) {
        // Nothing happens without a URL or a view; the QR appears only after the request returns.
        if (TextUtils.isEmpty(url) || view == null) {
            return;
        }
        // Share parameters are appended first, and the result is posted as the url parameter to
        // the short-URL endpoint.
        String finalUrl = new ShareContentBuilder().appendShareParams(url);
        String mUrl = AppConfig.SCREEN_SHARE_SHORT_URL;
        Map<String, String> params = new HashMap<>();
        params.put("url", finalUrl);
        BeanLoadListener listener = new BeanLoadListener<ScreenShareShortUrlBean>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, ScreenShareShortUrlBean> task) {
                // Only a response with data, a non-empty short URL and a context updates the view;
                // failures and empty answers leave the view as it was.
                if (task != null && task.getResult() != null && task.getResult().getData() != null) {
                    String shorturl = task.getResult().getData().getShorturl();
                    if (!TextUtils.isEmpty(shorturl) && context != null) {
                        //拿到短地址，创建二维码
                        Bitmap bitmap = QrCodeUtil.createQrBitmapWithLogo(shorturl, size, size, null);
                        view.setImageBitmap(bitmap);
                    }
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, ScreenShareShortUrlBean> task) {

            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, ScreenShareShortUrlBean> task) {

            }
        };
        BeanLoadTask task = new BeanLoadTask<>(mUrl, listener, ScreenShareShortUrlBean.class,
                ResponseParsers.createScreenShareShortUrlParser(), 257, false);
        task.setPostRequest(true);
        task.setParams(params);
        IfengNewsApp.getBeanLoader().startLoading(task);
    }
}
