package unnamed;

import com.tortemex.news2.activity.UserHomePageActivity;

/**
 * The gender chosen on the profile page: it is sent to the server (and reported for the profile credit),
 * whose answer then stores it.
 */
public class GenderSelectListener implements OptionPickerDialog.OnOptionSelectedListener {
    private final UserHomePageActivity page;

    public GenderSelectListener(UserHomePageActivity page) {
        this.page = page;
    }

    @Override
    public void onOptionSelected(String option) {
        String value = option;
        UserHomePageActivity.updateUserInfo(page, "gender", value);
        UserHomePageActivity.addUserInfoCredit(page, "gender", value);
    }
}
