package unnamed;

import android.content.Context;

import com.calrebex.news.R;
import com.tortemex.news2.channel.entity.Extension;

/** Small dialogs the app shows over the current screen. */
public class AppDialogUtil {

    /** Shows the title with an "open" button that opens the link, and a cancel button. */
    public static void showLinkDialog(Context context, String title, Extension link) {
        DialogHelper.createConfirmDialog(context, title, null, context.getString(R.string.word_code_open),
                context.getString(android.R.string.cancel),
                (dialog, which) -> LinkRouter.openExtension(context, link), null);
    }
}
