/*
 * Base for a header block above a list item. Subclasses build the view in createView(). attach()
 * appends that view to the container when context, container and item data are present and the
 * view is non-null, and returns whether it was added. Unlike footers, no margin is applied.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.tortemex.news2.bean.Channel;

public abstract class HeaderItem extends EmptyCallback {

    protected Context context;
    protected LinearLayout container;
    protected Object item;
    protected int position;
    protected Channel channel;

    public HeaderItem(LinearLayout container, Object item, int position, Channel channel) {
        this.container = container;
        this.item = item;
        this.position = position;
        this.channel = channel;
        if (container != null) {
            this.context = container.getContext();
        }
    }

    public final boolean attach() {
        if (!canAttach()) {
            return false;
        }

        View view = createView();
        if (view == null) {
            return false;
        }

        container.addView(view);
        return true;
    }

    protected boolean canAttach() {
        return context != null && container != null && item != null;
    }

    public abstract View createView();
}
