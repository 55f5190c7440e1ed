/*
 * Builds the summary or comment block under a list item. It returns no view for adverts, top news,
 * a missing summary or item data that cannot be converted to a ChannelItemBean. createView()
 * inflates the combined layout and looks up its summary, comment and up-comment views. It hands
 * them to ChannelItemRenderUtil.bindSummary together with the item, position string, channel and
 * summary.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.SummaryBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;

public class SummaryItem extends FooterItem {

    private SummaryBean summary;

    public SummaryItem(LinearLayout container, ChannelItemContext itemData, SummaryBean summary, boolean addMargin) {
        super(container, itemData, addMargin);
        this.summary = summary;
    }

    @Override
    public View createView() {
        if (!canAttach() || summary == null) {
            return null;
        }
        ChannelItemBean itemDataBean = ModuleDataUtils.toChannelItemBean(item);
        if (itemDataBean == null) {
            return null;
        }

        // 广告及置顶新闻不处理
        String itemType = itemDataBean.getType();
        if (!TextUtils.isEmpty(itemType)) {
            if ("advert".equals(itemType)) {
                return null;
            }
        }
        if (itemDataBean.isTopNews()) {
            return null;
        }

        // Inflated with attachToRoot false so FooterItem.attach() can apply the optional bottom
        // margin before adding it to the container.
        LinearLayout summaryCommentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_channel_summary_comment_or_up_comment, container, false);
        LinearLayout allSummaryOrCommentAndUpCommentLayout = (LinearLayout) summaryCommentLayout.findViewById(R.id.ll_channel_summary_comment_or_up_comment);
        LinearLayout summaryOrCommentLayout = (LinearLayout) summaryCommentLayout.findViewById(R.id.ll_channel_summary_or_comment_layout);
        TextView summaryText = (TextView) summaryCommentLayout.findViewById(R.id.tv_summary_or_comment_text);
        RelativeLayout upCommentLayout = (RelativeLayout) summaryCommentLayout.findViewById(R.id.rl_channel_up_comment_layout);
        TextView upCommentName = (TextView) summaryCommentLayout.findViewById(R.id.tv_channel_up_comment_content);
        GalleryListRecyclingImageView upCommentIcon = (GalleryListRecyclingImageView) summaryCommentLayout.findViewById(R.id.gv_channel_up_avatar);

        // All filling of the views happens in bindSummary; this method only looks them up and
        // passes them on.
        ChannelItemRenderUtil.bindSummary(context, itemDataBean, itemData.positionStr, channel, allSummaryOrCommentAndUpCommentLayout, summaryOrCommentLayout, summaryText, upCommentLayout, upCommentName, upCommentIcon, summary);
        return summaryCommentLayout;
    }
}
