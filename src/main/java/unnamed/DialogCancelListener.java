package unnamed;

import android.content.DialogInterface;

import com.tortemex.news2.activity.UserHomePageActivity;

/**
 * Leaving the avatar options sheet without a choice: on a first login the profile goes on to the
 * nickname editor, as the avatar picker's own sheet does.
 */
public class DialogCancelListener implements DialogInterface.OnCancelListener {
    private final UserHomePageActivity page;

    public DialogCancelListener(UserHomePageActivity page) {
        this.page = page;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (UserAccountPrefs.getInstance().getBoolean("is_first_login")) {
            new AvatarImagePicker(page).openNicknameEditor();
        }
    }
}
