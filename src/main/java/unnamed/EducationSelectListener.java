package unnamed;

import com.tortemex.news2.activity.UserHomePageActivity;

/**
 * The education chosen on the profile page: it is sent to the server (and reported for the profile credit),
 * whose answer then stores it.
 */
public class EducationSelectListener implements OptionPickerDialog.OnOptionSelectedListener {
    private final UserHomePageActivity page;

    public EducationSelectListener(UserHomePageActivity page) {
        this.page = page;
    }

    @Override
    public void onOptionSelected(String option) {
        String value = option;
        UserHomePageActivity.updateUserInfo(page, "education", value);
        UserHomePageActivity.addUserInfoCredit(page, "education", value);
    }
}
