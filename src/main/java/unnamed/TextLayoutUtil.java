/*
 * Builds a StaticLayout that mirrors a TextView's text settings at a given outer width. API 23 and
 * up uses StaticLayout.Builder with most of the view's settings. Older versions use the
 * constructor, which carries fewer of them.
 */
package unnamed;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * 获取StaticLayout的工具类
 *
 */
public class TextLayoutUtil {
    public static StaticLayout createStaticLayout(TextView textview, int width) {
        return createStaticLayout(textview,null,width);
    }

    public static StaticLayout createStaticLayout(TextView textview,@Nullable CharSequence text, int width) {
        // The width is the view's outer width and compound paddings come off it, so 1080 with 32
        // on each side gives 1016.
        width = width -textview.getCompoundPaddingLeft() - textview.getCompoundPaddingRight();
        StaticLayout staticLayout = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            staticLayout = createLayoutApi23(textview,text,width);
        } else {
            staticLayout = createLegacyLayout(textview,text,width);
        }
        return staticLayout;

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static StaticLayout createLayoutApi23(TextView textview,CharSequence text, int width){
        // An empty or null text argument means the TextView's own text is laid out; null then
        // falls back to "".
        if(TextUtils.isEmpty(text)) {
            text = textview.getText();
        }
        if(text == null) {
            text = "";
        }
        Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
        // getMaxLines is -1 when no limit is set in lines, and that is mapped to no limit.
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), textview.getPaint(), width)
                .setAlignment(align)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(textview.getLineSpacingExtra(), textview.getLineSpacingMultiplier())
                .setIncludePad(textview.getIncludeFontPadding())
                .setBreakStrategy(textview.getBreakStrategy())
                .setHyphenationFrequency(textview.getHyphenationFrequency())
                .setMaxLines(textview.getMaxLines() == -1 ? Integer.MAX_VALUE : textview.getMaxLines());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setJustificationMode(textview.getJustificationMode());
        }

        // As in TextView, editable text, which has a key listener, is not ellipsized; the
        // ellipsized width is the same inner width.
        if (textview.getEllipsize() != null && textview.getKeyListener() == null) {
            builder.setEllipsize(textview.getEllipsize())
                    .setEllipsizedWidth(width);
        }
        return builder.build();

    }

    private static StaticLayout createLegacyLayout(TextView textview,CharSequence text, int width) {
        if(TextUtils.isEmpty(text)) {
            text = textview.getText();
        }
        if(text == null) {
            text = "";
        }
        // This constructor takes no max lines, break strategy, hyphenation or justification, and
        // ellipsizes whenever the view has a truncate mode, editable or not.
        StaticLayout staticLayout = new StaticLayout(text, 0, text.length(), textview.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, textview.getLineSpacingMultiplier(), textview.getLineSpacingExtra(), textview.getIncludeFontPadding(), textview.getEllipsize(), width);//兼容6.0以下的版本。
        return staticLayout;
    }
}
