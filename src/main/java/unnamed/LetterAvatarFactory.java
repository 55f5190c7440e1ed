/*
 * Draws letter avatars: the first character of a nickname, in white, on a colored circle or
 * square. The bitmap size comes from a dimension resource read once through the application
 * context. The color is chosen from a fixed table by the character's hash. Both drawing methods
 * share the same two paints held by the singleton.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.calrebex.news.R;

public class LetterAvatarFactory {
    private static final LetterAvatarFactory instance = new LetterAvatarFactory();
    private Context context;
    private final int avatarWidth;
    private final int avatarHeight;

    private Paint circlePaint = new Paint();
    private Paint textPaint = new Paint();
    /**
     * Three rows of four colors. The index math in the avatar methods always lands inside this
     * table.
     */
    String[][] avatarColors = new String[][] {
            {"#c2c2c2", "#b6c6eb", "#f2afaf", "#eeab8a"},
            {"#e1cc83", "#b4ca9e", "#b7dce6", "#ddc9ef"},
            {"#e6c3ce", "#a8d8cd", "#d6cdb1", "#c3bfd5"}
    };

    private LetterAvatarFactory() {
        context = IfengNewsApp.getInstance().getApplicationContext();
        // Pixel size of the dimension, already scaled for the screen density.
        // Height equals width.
        avatarWidth = (int) context.getResources().getDimension(R.dimen.form_logo_width_size);
        avatarHeight = avatarWidth;
        initPaints();
    }

    public static LetterAvatarFactory getInstance() {
        return instance;
    }

    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setAntiAlias(true);

        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);
        // Text is sized at 70% of the avatar width, so the letter leaves a margin inside the
        // circle.
        textPaint.setTextSize(avatarWidth * 0.7f);
    }

    public Bitmap createCircleAvatar(String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            return null;
        }
        // Only the first UTF-16 char is used, so a character outside the Basic Multilingual Plane
        // is split and only its first half is drawn.
        String letter = String.valueOf(nickName.charAt(0));
        Bitmap bitmap = Bitmap.createBitmap(avatarWidth, avatarHeight, Bitmap.Config.ARGB_4444);

        // The hash of a one-char string is that char's non-negative code, so the index is 0 to 9.
        // For "A" (65) the index is 5, which selects row 2, column 1.
        int index = letter.hashCode() % 10;
        String color = avatarColors[index % 3][index % 4];
        // The shared circle paint keeps the color from the last call, so every call sets it again
        // before drawing.
        circlePaint.setColor(Color.parseColor(color));

        Canvas canvas = new Canvas(bitmap);
        Rect rect = new Rect();
        textPaint.getTextBounds(letter, 0, 1, rect);
        Paint.FontMetrics fm = textPaint.getFontMetrics();

        float textWidth = textPaint.measureText(letter);
        float textHeight = fm.bottom - fm.top;
        float textLeft = (avatarWidth - textWidth) / 2;
        // This places the line box from fm.top to fm.bottom in the vertical middle and takes the
        // baseline as its bottom minus fm.bottom. For height 100, top -80 and bottom 20, the
        // result is 100 - 0 - 20 = 80.
        float textTop = avatarHeight - (avatarHeight - textHeight) / 2 - fm.bottom;

        int radius = avatarWidth / 2;
        canvas.drawCircle(radius, radius, radius, circlePaint);
        // Subtracting the density shifts the baseline up by one dp.
        canvas.drawText(letter, textLeft, textTop - context.getResources().getDisplayMetrics().density, textPaint);
        return bitmap;
    }

    public Bitmap createSquareAvatar(String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            return null;
        }
        String letter = String.valueOf(nickName.charAt(0));
        Bitmap bitmap = Bitmap.createBitmap(avatarWidth, avatarHeight, Bitmap.Config.ARGB_4444);

        int index = letter.hashCode() % 10;
        String color = avatarColors[index % 3][index % 4];
        circlePaint.setColor(Color.parseColor(color));

        Canvas canvas = new Canvas(bitmap);
        Rect rect = new Rect();
        textPaint.getTextBounds(letter, 0, 1, rect);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textWidth = textPaint.measureText(letter);
        float textHeight = fm.bottom - fm.top;
        float textLeft = (avatarWidth - textWidth) / 2;
        float textTop = avatarHeight - (avatarHeight - textHeight) / 2 - fm.bottom;

        // Same layout as the circle version, but the whole square is filled with the chosen color.
        canvas.drawRect(0, 0, avatarWidth, avatarHeight, circlePaint);
        canvas.drawText(letter, textLeft, textTop - context.getResources().getDisplayMetrics().density, textPaint);
        return bitmap;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables that are not BitmapDrawables are rendered at their intrinsic size into a new
        // RGB_565 bitmap, which has no alpha channel.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap =
                Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
