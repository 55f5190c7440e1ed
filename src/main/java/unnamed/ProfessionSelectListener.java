package unnamed;

import com.tortemex.news2.activity.UserHomePageActivity;

/**
 * The profession chosen on the profile page: it is sent to the server (and reported for the profile credit),
 * whose answer then stores it.
 */
public class ProfessionSelectListener implements OptionPickerDialog.OnOptionSelectedListener {
    private final UserHomePageActivity page;

    public ProfessionSelectListener(UserHomePageActivity page) {
        this.page = page;
    }

    @Override
    public void onOptionSelected(String option) {
        String value = option;
        UserHomePageActivity.updateUserInfo(page, "profession", value);
        UserHomePageActivity.addUserInfoCredit(page, "profession", value);
    }
}
