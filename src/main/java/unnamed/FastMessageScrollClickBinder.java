/*
 * Variant of the fast-news strip using a second layout, without the square-channel margin and
 * without the exposure position. A tap sets the link's show type from the item's view style and
 * opens it with argument 0. The click is wrapped in NBSActionInstrumentation enter and exit calls.
 */
package unnamed;

import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.FastMessageScrollHolder;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public final class FastMessageScrollClickBinder extends FastMessageScrollBinder {
    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    @Override
    public FastMessageScrollHolder findHeaderLayout(View view) {
        return new FastMessageScrollHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_item_fast_message_scroll_2;
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        final ChannelItemBean item = data.getData();
        if (item == null) {
            return;
        }

        ((FastMessageScrollHolder) itemHolder).rollingNewsLayout.setData(item); //快讯layout
        ((FastMessageScrollHolder) itemHolder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);

                Extension link = item.getLink();
                // Exit is called on the early return as well, so every enter is paired with an
                // exit.
                if (link == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // The show type comes from getViewFromStyle instead of InfoFlowManager, and no
                // rnum is set.
                link.getPageStatisticBean().setShowtype(item.getViewFromStyle());
                LinkRouter.openExtensionInChannel(context, link, 0, channel);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

}
