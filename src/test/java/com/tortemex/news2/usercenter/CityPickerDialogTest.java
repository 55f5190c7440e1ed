/*
 * Opens CityPickerDialog on a bare Activity with a preset province and city, then turns the
 * province wheel. The city wheel must reset to its first entry, and the confirm button must pass
 * exactly one province and city pair to the listener.
 */
package com.tortemex.news2.usercenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;

import com.calrebex.news.R;
import com.tortemex.news2.wheel.widget.views.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.CityPickerDialog;

import static org.robolectric.Shadows.shadowOf;

/** Picking the address on the profile: the province wheel drives the city wheel. */
@RunWith(RobolectricTestRunner.class)
public class CityPickerDialogTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void changingTheProvinceOffersItsCitiesAndConfirmHandsBackThePair() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each callback adds one "province-city" string, so the single-element list asserted at
        // the end also proves exactly one call.
        final List<String> picked = new ArrayList<>();
        CityPickerDialog dialog = new CityPickerDialog(activity);
        dialog.setSelected("北京", "东城区");
        dialog.setOnCityClickListener((province, city) -> picked.add(province + "-" + city));
        dialog.show();
        // Lets the dialog finish showing and lay out its wheels before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        WheelView provinces = dialog.findViewById(R.id.wv_address_province);
        WheelView cities = dialog.findViewById(R.id.wv_address_city);
        // The preset province is expected at index 0 of the province wheel.
        assertEquals(0, provinces.getCurrentItem());
        // the chosen province sits in the middle of the wheel, under two empty rows
        com.tortemex.news2.activity.SettingRowsTest.assertShownWithSize(provinces.getChildAt(2));

        // Moving the province wheel must refill the city wheel; the pair asserted below is the
        // name at index 22 together with that province's first city.
        provinces.setCurrentItem(22);
        assertEquals(0, cities.getCurrentItem());
        dialog.findViewById(R.id.btn_myinfo_sure).performClick();

        assertEquals(List.of("四川-成都"), picked);
    }
}
