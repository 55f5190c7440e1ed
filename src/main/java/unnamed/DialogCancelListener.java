package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.tortemex.news2.activity.UserHomePageActivity;

/**
 * A page's dialog closed with Back. Leaving the profile page's avatar options sheet without a choice on
 * a first login goes on to the nickname editor, as the avatar picker's own sheet does; elsewhere (the
 * comment page's progress dialog) closing is all.
 */
public class DialogCancelListener implements DialogInterface.OnCancelListener {
    private final Activity page;

    public DialogCancelListener(Activity page) {
        this.page = page;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (page instanceof UserHomePageActivity && UserAccountPrefs.getInstance().getBoolean("is_first_login")) {
            new AvatarImagePicker(page).openNicknameEditor();
        }
    }
}
