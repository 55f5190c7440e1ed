/*
 * Checks ReadCardTitleTextView in two ways. Measuring a plain title at a fixed width rewrites its
 * text with line breaks at each overflowing character, unless auto split is switched off. setTitle
 * appends tags after the title and a space, with one colour span per tag. Each view is measured
 * with an exact width and an unspecified height, so only the width decides where lines break.
 */
package com.tortemex.news2.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AutoSplitTitleTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Measure: a plain title breaks at the character that would overflow; switched off, it does not. */
    @Test
    public void plainTitleBreaksAtTheOverflowingCharacter() {
        ReadCardTitleTextView title = new ReadCardTitleTextView(activity);
        // room for four letters and half of a fifth
        int width = (int) (title.getPaint().measureText("aaaa") + title.getPaint().measureText("a") / 2);
        title.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        title.setText("aaaaaaaaaa");
        title.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Ten letters at four per line: the fifth letter overflows each time, giving 4 + 4 + 2,
        // and the newlines are written into the text itself.
        assertEquals("aaaa\naaaa\naa", title.getText().toString());

        ReadCardTitleTextView off = new ReadCardTitleTextView(activity);
        off.setIsAutoSplitEnabled(false);
        off.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        off.setText("aaaaaaaaaa");
        off.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // With auto split off, the same text at the same width gets no newline.
        assertFalse(off.getText().toString().contains("\n"));
    }

    /** State: appended tags follow the title and a space, each coloured over its own slice. */
    @Test
    public void tagsAreAppendedAndColouredOneByOne() {
        ReadCardTitleTextView title = new ReadCardTitleTextView(activity);
        title.setTitle("ab", Arrays.asList("#x", "#yy"), true);
        // Tags are joined with no space between them; only the title is followed by one.
        assertEquals("ab #x#yy", title.getText().toString());
        Spanned text = (Spanned) title.getText();
        ForegroundColorSpan[] colours = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, colours.length);
        // Offsets: "ab" takes 0–1 and the space 2, so "#x" takes 3–4 with span [3,5), and "#yy"
        // takes 5–7, giving an end of 8.
        assertEquals(3, text.getSpanStart(colours[0]));
        assertEquals(5, text.getSpanEnd(colours[0]));
        assertEquals(8, text.getSpanEnd(colours[1]));
    }
}
