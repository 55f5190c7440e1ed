/*
 * Renderers for follow-list rows, cached one per follow-state key. bindView reuses the holder kept
 * in the row view's tag, or creates one and stores it there, before calling the subclass binder.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.tortemex.news2.channel.holder.BaseChannelViewHolder;

public abstract class ChannelItemRenderer<T extends BaseChannelViewHolder> {
    protected static SparseArray<ChannelItemRenderer> renderers = new SparseArray<>();

    /**
     * The cache is static, so one renderer instance per key is shared by every caller for the life
     * of the class.
     */
    public static ChannelItemRenderer getRenderer(int followState) {
        ChannelItemRenderer renderer = renderers.get(followState);
        if (renderer == null) {
            // Any key other than 101 gets a FollowAdapter, cached under its own key.
            switch (followState) {
                case 100:
                    renderer = new FollowAdapter();
                    break;
                case 101:
                    renderer = new FansAdapter();
                    break;
                default:
                    renderer = new FollowAdapter();
                    break;
            }
            renderers.append(followState, renderer);
        }

        return renderer;
    }

    public abstract int getLayoutRes();

    protected abstract T createViewHolder(View root);

    protected abstract void bindViewHolder(final Context context, View item,
                                       final FollowListAdapter adapter, T holder, final int position, final Object state);

    public void bindView(final Context context, View item,
                         final FollowListAdapter adapter, final int position, final Object state) {
        // The view's tag must be null or a BaseChannelViewHolder. A newly created holder is stored
        // on the view so the next bind of that view skips creation.
        BaseChannelViewHolder holder = (BaseChannelViewHolder) item.getTag();

        if (holder == null) {
            holder = createViewHolder(item);
            item.setTag(holder);
        }

        bindViewHolder(context, item, adapter, (T) holder, position, state);
    }
}
