/*
 * Covers the forum screens against the local news server. CommunityListActivity, opened on
 * Config.COMMUNITY_LIST_URL, must list the server's communities, also when one row has no entries.
 * RTEditorActivity, opened for community c1, must post a title and a body to /community_publish
 * with the group chosen last. The editor tests also check contrast between the chosen and unchosen
 * group labels. They also check that a typed title survives its row being bound again through the
 * adapter.
 */
package com.tortemex.news2.lun_tan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.calrebex.news.R;

import com.calrebex.news.Screens;
import com.dordevel.ffadsdk.AdServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsServer;
import com.tortemex.news2.Config;

/** The forum: the list of communities comes from the news server, and a note written in the editor is posted to it. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void communityListShowsServerCommunities() throws Exception {
        NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityListActivity.class);
        // The list screen takes the address it loads from this extra.
        intent.putExtra("extra.com.ifeng.news2.url", Config.COMMUNITY_LIST_URL);
        Activity list = Robolectric.buildActivity(CommunityListActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(list.getWindow().getDecorView(), "Hiking club"));
        assertTrue(Screens.shows(list.getWindow().getDecorView(), "Photography corner"));
    }

    /** The group chosen in the editor stands out from the others, each readable, and the note is posted to it. */
    @Test
    public void editorPostsTheNoteToTheServer() throws Exception {
        NewsServer server = NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RTEditorActivity.class);
        intent.putExtra("extra.com.ifeng.news2.community_id", "c1");
        Activity editor = Robolectric.buildActivity(RTEditorActivity.class, intent).setup().get();
        // Row 0 of this list holds the title field and row 1 is itself the body EditText, which
        // the setText calls below rely on.
        RecyclerView rows = editor.findViewById(R.id.rv_rich_text_list);
        assertTrue(Screens.waitFor(editor.getWindow().getDecorView(), "Gear"));
        // AdServer.find returns the view under the decor view that shows the given text. The group
        // labels are cast to TextView for their colors.
        TextView chosen = (TextView) AdServer.find(editor.getWindow().getDecorView(), "Gear");
        TextView other = (TextView) AdServer.find(editor.getWindow().getDecorView(), "Trips");
        other.performClick();
        chosen.performClick();   // the other group, chosen first, is unmarked again
        // Each label's background is a GradientDrawable whose single color is read. ColorUtils
        // gives the contrast ratio from 1 to 21. 3:1 is the common floor for telling interface
        // parts apart, and 4.5:1 is the common floor for normal text on its background.
        int chosenBackground = ((GradientDrawable) chosen.getBackground()).getColor().getDefaultColor();
        int otherBackground = ((GradientDrawable) other.getBackground()).getColor().getDefaultColor();
        assertTrue(ColorUtils.calculateContrast(chosenBackground, otherBackground) > 3);
        assertTrue(ColorUtils.calculateContrast(chosen.getCurrentTextColor(), chosenBackground) >= 4.5);
        assertTrue(ColorUtils.calculateContrast(other.getCurrentTextColor(), otherBackground) >= 4.5);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_new_title)).setText("Weekend hike");
        ((EditText) rows.getChildAt(1)).setText("Meet at the north gate at eight.");
        editor.findViewById(R.id.btn_send).performClick();

        // The post goes out after the click returns, so the test waits for the first recorded POST
        // before reading its form.
        Screens.until(() -> !server.posts("/community_publish").isEmpty());
        Map<String, String> form = server.posts("/community_publish").get(0).form();
        assertEquals("Weekend hike", form.get("title"));
        assertTrue(form.get("content").contains("Meet at the north gate at eight."));
        // Trips was chosen first and Gear second, so the posted group is gear, the id of the group
        // chosen last.
        assertEquals("gear", form.get("groupId"));
    }

    /** A title typed in the editor shows again when its row is bound anew, as when it scrolls back. */
    @Test
    public void aTypedTitleShowsAgainWhenItsRowIsBoundAnew() throws Exception {
        NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RTEditorActivity.class);
        intent.putExtra("extra.com.ifeng.news2.community_id", "c1");
        Activity editor = Robolectric.buildActivity(RTEditorActivity.class, intent).setup().get();
        RecyclerView rows = editor.findViewById(R.id.rv_rich_text_list);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_new_title)).setText("Weekend hike");
        // A fresh view holder is created and bound at position 0, as RecyclerView does when a row
        // scrolls back into view. The title must therefore come from the adapter's data, not from
        // the old EditText.
        RecyclerView.Adapter adapter = rows.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals("Weekend hike", ((EditText) row.itemView.findViewById(R.id.et_new_title)).getText().toString());
    }

    /** A communities row without entries (no list) shows only its logo, and the list around it shows. */
    @Test
    public void aCommunitiesRowWithoutEntriesLeavesTheListShown() throws Exception {
        NewsServer server = NewsServer.start();
        // The middle entry has type 2 and only a titleIcon, with no entries list, and sits between
        // two titled type 3 rows. The clear() in finally removes this answer again even if a check
        // fails.
        server.put("/community_list", "{\"totalPage\": 1, \"data\": ["
                + "{\"type\": 3, \"staticId\": \"c1\", \"title\": \"Hiking club\", \"backgroundImg\": \"\"},"
                + "{\"type\": 2, \"titleIcon\": \"\"},"
                + "{\"type\": 3, \"staticId\": \"c2\", \"title\": \"Photography corner\", \"backgroundImg\": \"\"}]}");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityListActivity.class);
            intent.putExtra("extra.com.ifeng.news2.url", Config.COMMUNITY_LIST_URL);
            Activity list = Robolectric.buildActivity(CommunityListActivity.class, intent).setup().get();
            assertTrue(Screens.waitFor(list.getWindow().getDecorView(), "Hiking club"));
            assertTrue(list.findViewById(R.id.iv_show_logo).isShown());   // the row without entries
        } finally {
            server.clear();
        }
    }
}
