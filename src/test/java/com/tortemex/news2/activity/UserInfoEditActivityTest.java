package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;

import com.tortemex.news2.R;
import com.calrebex.news.Screens;

import android.os.Looper;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.NewsServer;
import stubserver.routes.UserRoutes;
import unnamed.UserAccountPrefs;

/** The profile page: a gender picked from its list is saved on the server and kept on the device. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEditActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void pickedGenderIsSavedAndKept() throws Exception {
        NewsServer.start();
        UserRoutes.reset();
        UserAccountPrefs.getInstance().saveString("uid", "u5");
        UserAccountPrefs.getInstance().saveString("token", "tok5");
        UserInfoEditActivity page = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        page.findViewById(R.id.gender_btn).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView options = Screens.find(picker.getWindow().getDecorView(), ListView.class);
        options.performItemClick(null, 1, 1);
        String female = "女";
        for (int i = 0; i < 200 && !female.equals(UserAccountPrefs.getInstance().getString("gender")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(female, UserAccountPrefs.getInstance().getString("gender"));
        assertEquals(female, UserRoutes.profile("u5", "gender"));
        assertEquals(female, ((android.widget.TextView) page.findViewById(R.id.user_gender_txt)).getText().toString());
    }
}
