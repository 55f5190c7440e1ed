/*
 * Builds the bottom toolbar of a list item, with like, comment and share controls bound to the
 * item's ChannelItemBean. createView() inflates the toolbar layout and binds the comment count and
 * click, then the share click and count. It then sets the item's like flag from the stored vote
 * state before binding the like view. Unlike the summary and return-label footers, this one does
 * not leave out adverts or top news.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.module_list.ToolsBar;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.widget.LikeHeartView;
import com.calrebex.news.R;

public class ToolsBarItem extends FooterItem {

    // 工具条
    private ToolsBar toolsBar;

    public ToolsBarItem(LinearLayout container, ChannelItemContext itemData, ToolsBar toolsBar, boolean addMargin) {
        super(container, itemData, addMargin);
        this.toolsBar = toolsBar;
    }

    @Override
    public View createView() {
        if (!canAttach()) {
            return null;
        }

        ChannelItemBean itemDataBean = ModuleDataUtils.toChannelItemBean(item);
        if (itemDataBean == null) {
            return null;
        }

        LinearLayout toolsBarLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.wb_bottom_layout, container, false);
        LikeHeartView praise = (LikeHeartView) toolsBarLayout.findViewById(R.id.tools_layout_praise_trample);
        View comment = toolsBarLayout.findViewById(R.id.tools_layout_comment);
        View share = toolsBarLayout.findViewById(R.id.tools_layout_share);
        TextView shareCount = (TextView) toolsBarLayout.findViewById(R.id.tools_txt_share_count);
        TextView commentCount = (TextView) toolsBarLayout.findViewById(R.id.tools_txt_comment_count);

        ChannelItemRenderUtil.bindCommentCountText(commentCount, itemDataBean);
        ChannelItemRenderUtil.bindCommentClick(comment.getContext(), itemDataBean, commentCount, channel, null, itemData.positionStr, comment);
        // Sharing uses the share view's context and this item's channel.
        share.setOnClickListener(v -> onShareClick(share, itemDataBean, v));
        ChannelItemRenderUtil.bindShareCount(itemDataBean, shareCount);

        // The like flag is set on the bean first so bindLikeView sees the current state. It is
        // true only when the first stored vote state for the document id equals "1".
        itemDataBean.setIsLike("1".equals(VoteUtils.getFirstState(itemDataBean.getDocumentId())));
        ChannelItemRenderUtil.bindLikeView(praise, itemDataBean, channel);
        return toolsBarLayout;
    }

    private void onShareClick(View v, ChannelItemBean itemDataBean, View view) {
        ChannelItemRenderUtil.shareItem(v.getContext(), itemDataBean, channel);
    }
}
