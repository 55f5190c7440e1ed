package unnamed;

import android.content.DialogInterface;
import android.widget.code.DetailCopyActivity;

import com.tortemex.news2.util.FontSize;

/**
 * The article's font dialog: the choice (0 big, 1 mid, 2 small, as getSelectedFontIndex counts)
 * is stored as the font size setting and applied to the page.
 */
public class FontSizeChoiceListener implements DialogInterface.OnClickListener {

    private final DetailCopyActivity activity;

    public FontSizeChoiceListener(DetailCopyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FontSize fontSize = which == 0 ? FontSize.big : which == 2 ? FontSize.small : FontSize.mid;
        FontSizeUtil.saveFontSize(fontSize.toString(), activity);
        activity.onFontSizeChanged(fontSize);
        dialog.dismiss();
    }
}
