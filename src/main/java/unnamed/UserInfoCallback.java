/*
 * Handles the answer of the profile load. When the result carries personal data, it saves gender,
 * birthday, education, profession and the joined location into the account preferences and sets
 * the is_save_user_info flag. It then refreshes the home page's profile views unless the page is
 * finishing. Failure and the post-execute step do nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.activity.UserHomePageActivity;
import com.tortemex.news2.bean.UserPersonInfo;

/**
 * The user's profile as the server holds it: its fields are stored (the location's parts joined
 * with "-"), marked as saved so the page does not ask again, and shown.
 */
public class UserInfoCallback implements BeanLoadListener<UserPersonInfo> {
    private final UserHomePageActivity page;

    public UserInfoCallback(UserHomePageActivity page) {
        this.page = page;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, UserPersonInfo> task) {
        UserPersonInfo info = task.getResult();
        // A missing level at any depth ends here without writing anything, so the saved flag keeps
        // its earlier value.
        if (info == null || info.getData() == null || info.getData().getPersonal() == null) {
            return;
        }
        UserPersonInfo.DataBean.PersonalBean personal = info.getData().getPersonal();
        UserAccountPrefs prefs = UserAccountPrefs.getInstance();
        prefs.saveString("gender", personal.getGender());
        prefs.saveString("birthday", personal.getBirthday());
        prefs.saveString("education", personal.getEducation());
        prefs.saveString("profession", personal.getProfession());
        // A null location is skipped and any stored value is kept; a list such as [a, b] is stored
        // as "a-b".
        if (personal.getLocation() != null) {
            prefs.saveString("location", TextUtils.join("-", personal.getLocation()));
        }
        prefs.saveBoolean("is_save_user_info", true);
        // Preferences are saved even when the page has closed; only the view refresh is skipped.
        if (!page.isFinishing()) {
            UserHomePageActivity.refreshUserInfoViews(page);
        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, UserPersonInfo> task) {
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, UserPersonInfo> task) {
    }
}
