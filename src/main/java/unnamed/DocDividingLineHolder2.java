/*
 * Wraps a dividing-line bean as a list item and hands layout, holder creation and binding to a
 * render handler from RenderHandlerFactory. The two-argument constructor first builds that handler
 * from getAdapterType(). bindView() then replaces it with one built from getViewType() (111). When
 * that handler is a DocDividingLineItem, it also gets this item as its divider listener, along
 * with the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.doc_detail.DocDividingLineBean;
import com.tortemex.news2.module_list.data.ItemData;

import java.util.List;

@Deprecated
public class DocDividingLineHolder2 extends BaseChannelItem2<DocDividingLineBean> {

    /**
     * getLayoutRes() needs this to be non-null, so it needs the two-argument constructor or an
     * earlier bindView().
     */
    private BaseChannelItem adapter;
    private Activity activity;
    private boolean loaded = false;

    public DocDividingLineHolder2(DocDividingLineBean entity) {
        super(entity);
    }

    public DocDividingLineHolder2(DocDividingLineBean data, Activity activity) {
        this(data);
        this.activity = activity;
        adapter = RenderHandlerFactory.createRenderHandler(getAdapterType());
    }

    @Override
    public int getViewType() {
        return 111;
    }

    @Override
    public int getLayoutRes() {
        return adapter.getLayoutRes();
    }

    @Override
    public BaseChannelViewHolder createHolder(View v) {
        // Returns null when no handler has been created.
        if (adapter != null) return adapter.createHolder(v);
        return null;
    }

    @Override
    public void bindView(Context context, View v, BaseChannelViewHolder holder, int position, String page) {
        DocDividingLineBean data = getData();
        adapter = RenderHandlerFactory.createRenderHandler(getViewType());
        if (adapter instanceof DocDividingLineItem) {
            ((DocDividingLineItem) adapter).setDividerListener(this);
            ((DocDividingLineItem) adapter).setActivity(activity);
        }
        adapter.bind(new ChannelItemContext(context, v, position, holder, new ItemData<>(data), null), (List) null);
    }

    /**
     * 是否允许删除
     */
    @Override
    public boolean isDismissible() {
        // The item is dismissible when its type is 15, 13 or 17 and the top line is shown. Every
        // other case, including null data, uses the base rule.
        DocDividingLineBean data = getData();
        if (data == null) {
            return super.isDismissible();
        }
        int type = data.getType();
        if ((type == 15 || type == 13 || type == 17) && data.isShowTopLine()) {
            return true;
        }
        return super.isDismissible();
    }

}
