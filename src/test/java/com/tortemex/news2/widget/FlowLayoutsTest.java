/*
 * Three widget checks. IfengFlowLayout applies its XML caps on items per line and on lines.
 * FlowTagView places tags by translation on a grid of rows and columns, with separate left offsets
 * for the two kinds of slot. RoundImageView still draws its image when a radius is set after
 * layout. Attributes come from Robolectric attribute sets, so each view reads them as it would
 * from layout XML, and every test measures (and where needed lays out) by hand before checking
 * sizes, translations or pixels.
 */
package com.tortemex.news2.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calrebex.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutsTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Measure: maxItemsPerLine and maxLines from XML break and cap the lines. */
    @Test
    public void flowLayoutWrapsByItemsPerLineAndStopsAtMaxLines() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ifengFlowLayout_maxItemsPerLine, "2")
                .addAttribute(R.attr.ifengFlowLayout_maxLines, "2")
                .build();
        IfengFlowLayout layout = new IfengFlowLayout(activity, attrs);
        for (int i = 0; i < 5; i++) {
            View child = new View(activity);
            // Each child is 30 wide and 10 high, so the 1000 width never forces a wrap: only
            // maxItemsPerLine does.
            layout.addView(child, new IfengFlowLayout.LayoutParams(30, 10));
        }
        // With the height unspecified, the measured height is the kept lines alone: 2 × 10 = 20,
        // with no spacing set.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 2 items a line, 5 items would need 3 lines: only 2 are measured.
        assertEquals(20, layout.getMeasuredHeight());
    }

    /** State: relayoutChildren places tags by row and column and tells the listener. */
    @Test
    public void flowTagViewPlacesTagsInRowsAndColumns() {
        // Three columns, 20px between columns and 5px between rows; evenRowLeft adds 10px and
        // oddRowLeft none.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.flowTagView_columnCount, "3")
                .addAttribute(R.attr.flowTagView_horizontalSpacing, "20px")
                .addAttribute(R.attr.flowTagView_verticalSpacing, "5px")
                .addAttribute(R.attr.flowTagView_evenRowLeft, "10px")
                .addAttribute(R.attr.flowTagView_oddRowLeft, "0px")
                .build();
        FlowTagView view = new FlowTagView(activity, attrs);
        for (int i = 0; i < 6; i++) {
            view.addView(new View(activity), new ViewGroup.LayoutParams(100, 40));
        }
        activity.setContentView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 1000);
        final boolean[] told = {false};
        // The listener is attached after the first measure and layout, so only the
        // relayoutChildren call below can set told.
        view.setOnAfterViewChangedListener(() -> told[0] = true);

        view.relayoutChildren();

        // position 2: row 1, column 2, an even slot
        assertEquals(10f, view.getChildAt(1).getTranslationX(), 0.01f);
        // Y is the 5px vertical spacing plus one row step of 40 height and 5 spacing: 5 + 45 = 50.
        assertEquals(5 + (40 + 5), view.getChildAt(1).getTranslationY(), 0.01f);
        // position 5 of 6: the last row is full, so it keeps column 2, an even slot
        View fifth = view.getChildAt(4);
        // X is the 10px even offset plus one column step of 100 width and 20 spacing: 10 + 120 =
        // 130.
        assertEquals(10 + (100 + 20), fifth.getTranslationX(), 0.01f);
        assertEquals(5 + (40 + 5), fifth.getTranslationY(), 0.01f);
        assertTrue(told[0]);
    }

    /** Draw: a corner radius given after the first layout rounds the image and still shows it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRadiusGivenAfterLayoutStillShowsTheImage() {
        RoundImageView image = new RoundImageView(activity);
        image.setImageDrawable(new ColorDrawable(Color.RED));
        image.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        image.layout(0, 0, 100, 100);
        // The radius is given only after measure and layout, which is the order under test.
        image.setRadius(10);
        Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(drawn));
        // In NATIVE graphics mode draw writes real pixels; the centre pixel, far from the 10px
        // corners, must still be the drawable's red.
        assertEquals(Color.RED, drawn.getPixel(50, 50));
    }
}
