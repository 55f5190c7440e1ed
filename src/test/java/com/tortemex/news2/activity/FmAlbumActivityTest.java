/*
 * Opens the FM album page for album p01 against the stub server and checks its top bar and tabs.
 * The back image must be tappable and hold a drawable, and both tabs must be tappable. Tapping the
 * program tab must move the ViewPager to page 1 and show the first program.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.calrebex.news.Tappable;
import com.dordevel.ffadsdk.AdServer;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class FmAlbumActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void theAlbumsProgramTabListsItsPrograms() throws Exception {
        // Frame callbacks run only as the shadow clock moves, so a looping animation cannot stall
        // setup().
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FmAlbumActivity.class).putExtra("pid", "p01");
        FmAlbumActivity activity = Robolectric.buildActivity(FmAlbumActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "晨间新闻"));
        // the top bar's back shows its picture
        ImageView back = activity.findViewById(R.id.back);
        Tappable.check(back);
        assertTrue(back.getDrawable() != null);
        // the tabs read their titles; the program tab turns to the programs
        View programs = Screens.find(root, ViewPager.class);
        Tappable.check(findText(root, "简介"));
        Tappable.check(findText(root, "节目")).performClick();
        // Item 1 is the pager's second page, the program list.
        assertEquals(1, ((ViewPager) programs).getCurrentItem());
        assertTrue(Screens.waitFor(root, "第一期：早间要闻"));
    }

    /** The clickable tab that holds the text. */
    private static View findText(View root, String text) {
        // Climbs from the view holding the text to the first clickable ancestor. It stops at the
        // top of the tree, and returns null if the text is absent, so Tappable.check gets the tab
        // itself rather than its label.
        View view = AdServer.find(root, text);
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }
}
