/*
 * Opens QAnswerDetailActivity against NewsServer and checks its ask button in two cases. For an
 * unanswered question, the button shows non-empty text and its tap opens a dialog containing an
 * EditText. For a first page answered with code "102" and nothing else, the button still appears.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calrebex.news.Tappable;
import com.calrebex.news.R;
import com.calrebex.news.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.NewsServer;

/** A question with no answers yet shows its ask button, read as such, and a tap asks for the question. */
@RunWith(RobolectricTestRunner.class)
public class QAnswerAskButtonTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void unansweredQuestionShowsAskButtonThatAsksForTheQuestion() throws Exception {
        NewsServer server = NewsServer.start();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QAnswerDetailActivity.class)
                .putExtra("extra.com.ifeng.news2.url", server.baseUrl() + "/qa_detail_page?id=qa_unanswered&order=hot&page=1");
        QAnswerDetailActivity page = Robolectric.buildActivity(QAnswerDetailActivity.class, open).setup().get();
        // ask_btn exists only once the server's answer has been handled, so the test polls for it
        // before reading it.
        Screens.until(() -> page.findViewById(R.id.ask_btn) != null);   // the question comes from the server
        TextView ask = page.findViewById(R.id.ask_btn);
        assertNotNull(ask);
        // Idling runs the main looper's pending work, including layout, so the button has a size
        // before Tappable.check.
        shadowOf(Looper.getMainLooper()).idle();
        Tappable.check(ask);
        // The button's text is the assertion message, so a failure shows what it read.
        assertTrue(ask.getText().toString(), ask.getText().length() > 0);

        ask.performClick();
        // getLatestDialog returns the last dialog shown, which the click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(Screens.find(dialog.getWindow().getDecorView(), EditText.class));
    }

    /** A first page answered with code 102 and no data or topic opens the empty page, with its ask button. */
    @Test
    public void code102WithoutDataOpensTheEmptyPage() throws Exception {
        NewsServer server = NewsServer.start();
        // The code is the string "102", and the body has neither data nor topic, the case the
        // test's name describes.
        server.put("/qa_code102", "{\"code\": \"102\"}");
        try {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), QAnswerDetailActivity.class)
                    .putExtra("extra.com.ifeng.news2.url", server.baseUrl() + "/qa_code102");
            QAnswerDetailActivity page = Robolectric.buildActivity(QAnswerDetailActivity.class, open).setup().get();
            Screens.until(() -> page.findViewById(R.id.ask_btn) != null);
            assertNotNull(page.findViewById(R.id.ask_btn));
        } finally {
            // server.clear runs in finally, after the put route, whether or not the assertions
            // passed.
            server.clear();
        }
    }
}
