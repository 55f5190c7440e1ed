/*
 * Binds a topic's text module: an optional title, a subtitle that is always hidden, and an
 * optional menu link. When the item's topic menu has text, the menu view shows that text. A click
 * on it builds a new Extension from the menu's open type and url and opens it through LinkRouter.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.bean.TopicMenu;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.TopicTextHolderNew;
import com.calrebex.news.R;

/**
 * 专题文本模块
 */
public class TopicTextItem extends BaseChannelItem {

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public TopicTextHolderNew findHeaderLayout(View view) {
        return new TopicTextHolderNew(view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean bean = (ChannelItemBean) this.data.getData();
        if (bean == null) {
            return;
        }

        // A null or empty title hides the title view instead of leaving a blank line.
        if (!TextUtils.isEmpty(bean.getTitle())) {
            ((TopicTextHolderNew) holder).title.setText(bean.getTitle());
            ((TopicTextHolderNew) holder).title.setVisibility(View.VISIBLE);
        } else {
            ((TopicTextHolderNew) holder).title.setVisibility(View.GONE);
        }
        ((TopicTextHolderNew) holder).subTitle.setVisibility(View.GONE);
        final TopicMenu tpb = bean.getmTopicMenuContent();
        // Without menu text, the text is cleared and the view hidden, so a recycled holder shows
        // no old menu. The listener set on an earlier bind is left in place, but its view is gone.
        if (tpb != null && !TextUtils.isEmpty(tpb.getTxt())) {
            ((TopicTextHolderNew) holder).menu.setVisibility(View.VISIBLE);
            ((TopicTextHolderNew) holder).menu.setText(tpb.getTxt());
            ((TopicTextHolderNew) holder).menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link object is built from the captured menu on each click, so the item
                    // stores none.
                    Extension extension = new Extension();
                    extension.setType(tpb.getOpentype());
                    extension.setUrl(tpb.getUrl());
                    LinkRouter.openExtension(context, extension);
                }
            });
        } else {
            ((TopicTextHolderNew) holder).menu.setText(null);
            ((TopicTextHolderNew) holder).menu.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.text_module_new;
    }
}
