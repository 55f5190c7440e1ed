package unnamed;

import android.app.Dialog;
import android.view.View;

import com.tortemex.news2.activity.UserHomePageActivity;

/** "Change avatar" in the avatar options sheet: closes the sheet and opens the avatar picker. */
public class AvatarOptionClickListener implements View.OnClickListener {
    private final UserHomePageActivity page;
    private final Dialog dialog;

    public AvatarOptionClickListener(UserHomePageActivity page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        UserHomePageActivity.showAvatarPicker(page);
    }
}
