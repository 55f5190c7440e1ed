/*
 * Holds the arguments of the tapped item's click (parent, view, position, id) until the dialog is
 * answered. onClick then replays item.onItemClick with those same values.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.tortemex.news2.activity.VideoDetailNewActivity;
import com.tortemex.news2.channel.entity.AbsVideoListItem;

/**
 * The detail page's mobile-data dialog for a tapped video item: confirming carries out the item's
 * click.
 */
public class ItemPlayConfirmListener implements DialogInterface.OnClickListener {

    /**
     * Captured at tap time, so the replay uses these values, not the list's state at the moment
     * the dialog is confirmed.
     */
    private final AbsVideoListItem item;
    private final AdapterView<?> parent;
    private final View view;
    private final int position;
    private final long id;

    public ItemPlayConfirmListener(VideoDetailNewActivity activity, AbsVideoListItem item,
                                   AdapterView<?> parent, View view, int position, long id) {
        this.item = item;
        this.parent = parent;
        this.view = view;
        this.position = position;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is not checked, so any dialog button this listener is set on replays
        // the click.
        item.onItemClick(parent, view, position, id);
    }
}
