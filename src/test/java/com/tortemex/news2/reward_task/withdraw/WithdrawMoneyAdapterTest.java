/*
 * Binds the third of three withdrawal amounts, the first pre-selected, to a view holder and taps
 * it. Selection must move to the tapped item, and the listener must be told once, with that item
 * and its index. A second tap on the amount already chosen must not call the listener again.
 */
package com.tortemex.news2.reward_task.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.tortemex.news2.reward_task.bean.WithdrawItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Choosing a withdrawal amount in the withdraw centre. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawMoneyAdapterTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void tappingAnAmountSelectsOnlyItAndTellsTheListener() {
        final List<Object[]> selections = new ArrayList<>();
        // The listener stores each call's item and index as a pair so that both can be checked
        // later.
        WithdrawMoneyAdapter adapter = new WithdrawMoneyAdapter(RuntimeEnvironment.getApplication(),
                (item, index) -> selections.add(new Object[]{item, index}));
        ArrayList<WithdrawItem> items = new ArrayList<>();
        for (String amount : new String[]{"0.3", "1", "5"}) {
            WithdrawItem item = new WithdrawItem();
            item.setAmount_text(amount);
            items.add(item);
        }
        // The first amount starts selected so the test can see the tap clear it.
        items.get(0).setSelected(true);
        adapter.setItems(items);

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The FrameLayout serves only as the parent for inflating the item view.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        // Binding position 2 ties this holder's click to the third item, the amount "5".
        adapter.onBindViewHolder(holder, 2);
        assertEquals("5", ((TextView) holder.itemView.findViewById(com.calrebex.news.R.id.withdraw_money_item_rmb_num_tv)).getText().toString());

        holder.itemView.performClick();
        assertTrue(items.get(2).isSelected());
        assertFalse(items.get(0).isSelected());
        assertEquals(1, selections.size());
        assertSame(items.get(2), selections.get(0)[0]);
        // The index passed to the listener is the bound position, 2.
        assertEquals(2, selections.get(0)[1]);

        // tapping the amount already chosen changes nothing
        holder.itemView.performClick();
        // The count stays at 1 after the repeat tap.
        assertEquals(1, selections.size());
    }
}
