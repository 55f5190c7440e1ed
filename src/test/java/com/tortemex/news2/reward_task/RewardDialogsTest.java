/*
 * Shows two finish cards built from the same factory, each given a button callback and a close
 * callback that append to one shared list. The first card's button is tapped and that card must no
 * longer be showing. The second card's close mark is tapped. The list must then read button,
 * close, in that order, once each.
 */
package com.tortemex.news2.reward_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrebex.news.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import unnamed.RewardDialogs;

/** A finished task's reward card: its button and its close mark each end the card with their own callback. */
@RunWith(RobolectricTestRunner.class)
public class RewardDialogsTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void buttonAndCloseMarkCallTheirCallbacks() {
        // A plain Activity is enough to host the dialogs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        // The callbacks are Kotlin functions returning Unit, so each Java lambda returns
        // Unit.INSTANCE.
        Dialog dialog = RewardDialogs.showFinishDialog(activity, "任务完成", "10", "金币", null, null, "继续",
                false, true, () -> { calls.add("button"); return Unit.INSTANCE; }, () -> { calls.add("close"); return Unit.INSTANCE; });
        assertNotNull(dialog);
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        // This relies on find reaching the card's action button as its first Button.
        Screens.find(root, Button.class).performClick();
        assertFalse(dialog.isShowing());

        // A second card is built because the first was dismissed by its button.
        Dialog second = RewardDialogs.showFinishDialog(activity, "任务完成", "10", "金币", null, null, "继续",
                false, true, () -> { calls.add("button"); return Unit.INSTANCE; }, () -> { calls.add("close"); return Unit.INSTANCE; });
        second.show();
        // The close mark is expected to be the first TextView that find reaches in the card.
        TextView close = Screens.find(second.getWindow().getDecorView(), TextView.class);
        close.performClick();

        // Each callback ran exactly once, and in tap order.
        assertEquals(List.of("button", "close"), calls);
    }
}
