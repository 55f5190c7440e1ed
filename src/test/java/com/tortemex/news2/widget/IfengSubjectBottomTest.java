/*
 * Builds the subject bottom bar with type 2, records every listener callback in a list, and taps
 * the top, action and close views in that order, checking that each tap maps to its own callback.
 * The action button's label is checked first. The 2 given to the constructor must come back as the
 * action's type.
 */
package com.tortemex.news2.widget;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import com.calrebex.news.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SubjectBottomListener;

@RunWith(RobolectricTestRunner.class)
public class IfengSubjectBottomTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void replyBarHandsItsThreeTapsToThePage() {
        IfengSubjectBottom bar = new IfengSubjectBottom(RuntimeEnvironment.getApplication(), 2);
        List<String> taps = new ArrayList<>();
        bar.setListener(new SubjectBottomListener() {
            @Override
            public void onTitleClick() {
                taps.add("title");
            }

            @Override
            public void onActionClick(int type) {
                taps.add("action " + type);
            }

            @Override
            public void onCloseClick() {
                taps.add("close");
            }
        });
        Button action = bar.findViewById(R.id.go_action);
        // With type 2, the action button must read this label.
        assertEquals("回复", action.getText().toString());

        bar.findViewById(R.id.go_top).performClick();
        action.performClick();
        bar.findViewById(R.id.go_close).performClick();
        // The list keeps the order of the taps, so a callback that fires twice, goes missing or
        // comes out of turn fails this equality.
        assertEquals(List.of("title", "action 2", "close"), taps);
    }
}
