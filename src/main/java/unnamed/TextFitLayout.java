package unnamed;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * The text laid out across a given width (a StaticLayout), used to fit text into a view.
 */
public class TextFitLayout extends StaticLayout {

    public TextFitLayout(CharSequence source, TextPaint paint, int width, Layout.Alignment align,
                         float spacingMult, float spacingAdd, boolean includePad) {
        super(source, paint, width, align, spacingMult, spacingAdd, includePad);
    }
}
