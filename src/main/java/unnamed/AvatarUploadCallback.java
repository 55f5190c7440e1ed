package unnamed;

import com.tortemex.news2.activity.UserHomePageActivity;
import com.tortemex.news2.bean.UserAccountImageCallback;
import com.calrebex.news.R;

/**
 * The answer to an avatar upload (sent with the user's token): the new picture's address is stored
 * and shown; an error from the server is told in a toast.
 */
public class AvatarUploadCallback implements ResultCallback {
    private final UserHomePageActivity page;

    public AvatarUploadCallback(UserHomePageActivity page, String token) {
        this.page = page;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object result) {
        String url = ((UserAccountImageCallback) result).getUrl();
        UserAccountPrefs.getInstance().saveString("thumbnails", url);
        ToastUtil.showToast(page, R.string.avator_change_success);
        if (!page.isFinishing()) {
            UserHomePageActivity.loadAvatar(page, url);
        }
    }

    @Override
    public void onFailure(String errorMessage) {
        ToastUtil.showToast(page, errorMessage);
    }

    @Override
    public void onUpdate(Object value) {
    }

    @Override
    public void onMessage(String message) {
        ToastUtil.showToast(page, message != null ? message : page.getString(R.string.avator_change_fail));
    }
}
