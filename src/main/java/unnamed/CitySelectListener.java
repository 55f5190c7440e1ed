package unnamed;

import com.tortemex.news2.activity.UserHomePageActivity;

/**
 * The location (sent as "province,city") chosen on the profile page: it is sent to the server (and reported for the profile credit),
 * whose answer then stores it.
 */
public class CitySelectListener implements CityPickerDialog.OnCityClickListener {
    private final UserHomePageActivity page;

    public CitySelectListener(UserHomePageActivity page) {
        this.page = page;
    }

    @Override
    public void onClick(String province, String city) {
        String value = province + "," + city;
        UserHomePageActivity.updateUserInfo(page, "location", value);
        UserHomePageActivity.addUserInfoCredit(page, "location", value);
    }
}
