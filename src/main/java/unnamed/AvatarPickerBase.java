package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The avatar chooser: shows the choice sheet that the subclass builds and sends the choice on,
 * 0 to the album, 1 to the camera, 3 to the recommended avatars.
 */
public abstract class AvatarPickerBase {

    protected abstract Dialog createShareDialog(Context context, DialogInterface.OnCancelListener cancelListener,
                                                ShareDialog.OnShareSelectedListener selectedListener, boolean isUrlShare);

    public abstract void openAlbum();

    public abstract void openCamera();

    public abstract void openNicknameEditor();

    public abstract void showRecommendDialog();

    /**
     * Shows the choice sheet. On a first login, leaving the sheet without a choice goes on to the
     * nickname editor, the next step of filling in the new profile.
     */
    public void showChooser(Activity activity, boolean firstLogin) {
        DialogInterface.OnCancelListener cancelListener = firstLogin ? dialog -> openNicknameEditor() : null;
        createShareDialog(activity, cancelListener, shareWay -> {
            switch (shareWay) {
                case 0:
                    openAlbum();
                    break;
                case 1:
                    openCamera();
                    break;
                case 3:
                    showRecommendDialog();
                    break;
                default:
                    break;
            }
        }, false);
    }
}
