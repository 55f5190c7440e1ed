/*
 * Base for one footer block under a list item. The constructor copies the item data, position and
 * channel out of the ChannelItemContext. attach() asks the subclass's createView() for a view,
 * optionally gives it a 12dp bottom margin, and appends it to the container. A view is added only
 * when context, context data, container and item data are all present and createView() returns
 * non-null, and attach() reports whether it added one.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tortemex.news2.bean.Channel;

public abstract class FooterItem extends BaseItem {

    protected ChannelItemContext itemData;
    LinearLayout container;
    Object item;
    protected int position;
    protected Channel channel;
    protected Context context;

    protected boolean addMargin;

    /**
     * A null itemData returns before any field is set, so canAttach() stays false and attach()
     * adds nothing.
     */
    protected FooterItem(LinearLayout container, ChannelItemContext itemData, boolean addMargin) {
        if (itemData == null) {
            return;
        }
        this.itemData = itemData;
        this.container = container;
        this.item = itemData.data;
        this.position = itemData.position;
        this.channel = itemData.channel;
        this.addMargin = addMargin;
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

        if (addMargin) {
            applyBottomMargin(view);
        }

        container.addView(view);
        return true;
    }

    boolean canAttach() {
        return context != null && itemData != null && container != null && item != null;
    }

    public abstract View createView();

    /**
     * Only a null layout or a MarginLayoutParams gets the margin, and a null layout is given new
     * WRAP_CONTENT params first; any other LayoutParams type leaves the view unchanged.
     */
    private void applyBottomMargin(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams = null;
        if (layoutParams == null) {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        }

        if (marginLayoutParams != null) {
            marginLayoutParams.bottomMargin = DensityUtil.dpToPx(12f);
            view.setLayoutParams(marginLayoutParams);
        }
    }
}
