package unnamed;

import com.tortemex.news2.activity.UserHomePageActivity;
import com.tortemex.news2.bean.UserCreditMessage;

/**
 * The server's answer to one profile field sent for the profile credit: a confirmed value is stored
 * (a location "province,city" as "province-city") and shown; a refused one puts back the stored values.
 */
public class CreditCallback implements FetchUtil.ValueCallback2<UserCreditMessage> {
    private final UserHomePageActivity page;
    private final String key;
    private final String value;

    public CreditCallback(UserHomePageActivity page, String key, String value) {
        this.page = page;
        this.key = key;
        this.value = value;
    }

    @Override
    public void onSuccess(UserCreditMessage result) {
        String stored = "location".equals(key) && value != null ? value.replace(",", "-") : value;
        UserAccountPrefs.getInstance().saveString(key, stored);
        if (!page.isFinishing()) {
            UserHomePageActivity.refreshUserInfoViews(page);
        }
    }

    @Override
    public void onEmpty(UserCreditMessage result) {
        if (!page.isFinishing()) {
            UserHomePageActivity.refreshUserInfoViews(page);
            ToastUtil.showToast(page, com.calrebex.news.R.string.network_err);
        }
    }

    @Override
    public void onResult(UserCreditMessage result) {
        onSuccess(result);
    }
}
