package unnamed;

import com.tortemex.news2.activity.UserHomePageActivity;

/**
 * The birthday (year-month-day) chosen on the profile page: it is sent to the server (and reported for the profile credit),
 * whose answer then stores it.
 */
public class BirthdaySelectListener implements BirthdayPickerDialog.OnDateSelectedListener {
    private final UserHomePageActivity page;

    public BirthdaySelectListener(UserHomePageActivity page) {
        this.page = page;
    }

    @Override
    public void onDateSelected(String year, String month, String day) {
        String value = year + "-" + month + "-" + day;
        UserHomePageActivity.updateUserInfo(page, "birthday", value);
        UserHomePageActivity.addUserInfoCredit(page, "birthday", value);
    }
}
