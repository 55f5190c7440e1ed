/*
 * Renders a top-level comment with its replies and a "more" button, delegating each piece to a
 * sub-item handler from RenderHandlerFactory: type 108 for the top comment, 109 for each reply and
 * 110 for the button. Reply views already in the container are reused and rebound, extras are
 * removed and missing ones are inflated, so the container's children follow the reply list.
 * Sub-items receive this item's click handler, position and channel.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.CommentHolder;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.CommentsBean;
import com.tortemex.news2.comment.new_comment.MoreCommentItemBean;
import com.tortemex.news2.module_list.data.ItemData;
import com.calrebex.news.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论外层容器 adapter
 */
public class CommentWrapperAdapter extends BaseChannelItem {

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    /**
     * 找view
     */
    public CommentHolder findHeaderLayout(View convertView) {
        return new CommentHolder(convertView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        // Without the main root there is nowhere to draw the top comment, so nothing is bound,
        // replies included.
        if (((CommentHolder) itemHolder).mainRoot == null) {
            return;
        }
        CommentNewItemBean model = (CommentNewItemBean) data.getData();
        // context is checked here because sub-items are inflated and bound with it.
        if (model == null || context == null) {
            return;
        }
        // 渲染一级评论
        bindSubItem(108, ((CommentHolder) itemHolder).mainRoot, position, new ItemData(model));

        CommentsBean container = model.getChildren();

        // 渲染二级评论
        bindChildComments(container);

        // 渲染查看更多按钮
        bindMoreButton(container, model);
    }

    /**
     * 渲染二级评论列表
     */
    private void bindChildComments(CommentsBean container) {
        if (((CommentHolder) itemHolder).childContainer == null) {
            return;
        }
        if (container == null) {
            ((CommentHolder) itemHolder).childContainer.removeAllViews();
            return;
        }
        ArrayList<CommentNewItemBean> comments = container.getComments();
        if (comments == null || comments.isEmpty()) {
            ((CommentHolder) itemHolder).childContainer.removeAllViews();
            return;
        }
        int commentSize = comments.size();
        // Example: 5 existing children and 3 replies remove indices 4 and 3, leaving 0 to 2 to
        // rebind, while 2 children and 4 replies rebind 0 and 1 and inflate 2 and 3. Removal runs
        // from the end so the remaining indices stay valid.
        int subChildCount = ((CommentHolder) itemHolder).childContainer.getChildCount();
        int count = subChildCount;
        if (subChildCount > commentSize) {
            for (int i = count - 1; i >= commentSize; --i) {
                ((CommentHolder) itemHolder).childContainer.removeViewAt(i);
            }
        }
        count = ((CommentHolder) itemHolder).childContainer.getChildCount();
        for (int i = 0; i < commentSize; ++i) {
            CommentNewItemBean item = comments.get(i);
            // A null reply is skipped, so no view is bound or added for it.
            if (item == null) {
                continue;
            }
            if (i < count) {
                bindSubItem(109, ((CommentHolder) itemHolder).childContainer.getChildAt(i), position, new ItemData(item));
            } else {
                View child = inflateSubItem(context, 109, position, new ItemData(item), channel);
                // A failed inflation adds nothing, leaving the container shorter than the reply
                // list.
                if (child != null) {
                    ((CommentHolder) itemHolder).childContainer.addView(child);
                }
            }
        }
    }

    /**
     * 渲染查看更多评论
     *
     * @param model     一级评论实体
     */
    private void bindMoreButton(CommentsBean container, @NonNull CommentNewItemBean model) {
        if (((CommentHolder) itemHolder).moreRoot == null) {
            return;
        }
        if (container == null) {
            ((CommentHolder) itemHolder).moreRoot.setVisibility(View.GONE);
            return;
        }
        ArrayList<CommentNewItemBean> comments = container.getComments();
        // 没有二级评论，隐藏按钮
        if (comments == null || comments.isEmpty()) {
            ((CommentHolder) itemHolder).moreRoot.setVisibility(View.GONE);
            return;
        }
        int commentSize = comments.size();
        int realCount = container.getCount();
        // 还有未展示的二级评论，显示按钮
        if (commentSize - model.getLocalChildCommentsCount() < realCount) {
            MoreCommentItemBean data = new MoreCommentItemBean();
            data.setCommentId(model.getComment_id());
            data.setCommentNum(realCount);
            boolean ret = bindSubItem(110, ((CommentHolder) itemHolder).moreRoot, position, new ItemData(data));
            // The button is shown only if a handler bound it; every other path ends at GONE.
            if (ret) {
                ((CommentHolder) itemHolder).moreRoot.setVisibility(View.VISIBLE);
                return;
            }
        }
        ((CommentHolder) itemHolder).moreRoot.setVisibility(View.GONE);
    }

    /**
     * Binds an existing view as a sub-item. It returns false for a null root, an unknown type or a
     * null holder, which lets callers hide the view. The type is written into itemData before
     * binding so the handler sees its own adapter type, and no payload list is passed.
     */
    private boolean bindSubItem(int type, View root, int pos, ItemData itemData) {
        if (root == null) {
            return false;
        }
        BaseChannelItem item = RenderHandlerFactory.createRenderHandler(type);
        if (item == null) {
            return false;
        }
        BaseChannelViewHolder holder = item.createHolder(root);
        if (holder == null) {
            return false;
        }
        item.setClickHandler(clickHandler);
        itemData.setItemAdapterType(type);
        item.bind(new ChannelItemContext(context, root, pos, holder, itemData, channel), (List) null);
        return true;
    }

    /**
     * Inflates the handler's own layout with no parent and binds it the same way as bindSubItem.
     * It returns the holder's itemView, or null if any step fails.
     */
    private View inflateSubItem(Context context, int type, int pos, ItemData itemData, Channel channel) {
        BaseChannelItem item = RenderHandlerFactory.createRenderHandler(type);
        if (item == null) {
            return null;
        }
        View root = View.inflate(context, item.getLayoutRes(), null);
        if (root == null) {
            return null;
        }
        BaseChannelViewHolder holder = item.createHolder(root);
        if (holder == null) {
            return null;
        }
        item.setClickHandler(clickHandler);
        itemData.setItemAdapterType(type);
        item.bind(new ChannelItemContext(context, root, pos, holder, itemData, channel), (List) null);
        return holder.itemView;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_comment_wrapper;
    }
}
