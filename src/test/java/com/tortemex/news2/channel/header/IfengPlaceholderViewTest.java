/*
 * Builds the stock header row from an adapter holding two stocks and checks that the row shows one
 * child per stock. A tap must report its position with the row itself as parent, and the row must
 * rebuild when the adapter calls back after its list grows. Setting the adapter to null must empty
 * the row and stop later callbacks from refilling it.
 */
package com.tortemex.news2.channel.header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrebex.news.R;
import com.tortemex.news2.bean.Stock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import unnamed.StockHeaderAdapter;

@RunWith(RobolectricTestRunner.class)
public class IfengPlaceholderViewTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /**
     * A real set-up activity supplies the context and theme the row's inflated cells need. JUnit
     * builds a fresh instance, and so a fresh activity, for each test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static Stock stock(String title) {
        Stock stock = new Stock();
        stock.setTitle(title);
        // Only the title differs between stocks. The other fields just need values for a cell to
        // bind.
        stock.setIndex("3000.1");
        stock.setOdds("+1.2");
        stock.setPrecent("0.4%");
        return stock;
    }

    /** The stock channel header: one cell a stock, a tap reports its position, a change rebuilds. */
    @Test
    public void headerRowShowsAdapterCellsReportsTapsAndRebuildsOnChange() {
        IfengPlaceholderView row = new IfengPlaceholderView(activity);
        StockHeaderAdapter adapter = new StockHeaderAdapter(activity, "finance");
        ArrayList<Stock> stocks = new ArrayList<>();
        stocks.add(stock("上证"));
        stocks.add(stock("深证"));
        adapter.setStocks(stocks);
        row.setAdapter(adapter);

        assertEquals(2, row.getChildCount());
        // Child 1 is the second stock added, so its title cell must show that stock's title.
        TextView title = row.getChildAt(1).findViewById(R.id.header_title_1);
        assertEquals("深证", title.getText().toString());

        // One-element arrays let the lambda store what it receives, since captured locals must be
        // effectively final.
        final int[] tapped = {-1};
        final ViewGroup[] parent = {null};
        row.setOnItemClick((position, view, p) -> {
            tapped[0] = position;
            parent[0] = p;
        });
        row.getChildAt(1).performClick();
        assertEquals(1, tapped[0]);
        assertSame(row, parent[0]);

        stocks.add(stock("恒生"));
        // The list was changed in place, so the row only picks up the third stock once the
        // adapter's callback runs.
        adapter.notifyCallback();
        assertEquals(3, row.getChildCount());

        row.setAdapter(null);
        assertEquals(0, row.getChildCount());
        adapter.notifyCallback();
        // After setAdapter(null), a callback from the old adapter must leave the row empty.
        assertEquals("a dropped adapter no longer rebuilds the row", 0, row.getChildCount());
    }
}
