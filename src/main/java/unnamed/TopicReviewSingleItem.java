/*
 * Renders one entry of a topic review timeline: a time plus a summary line that may open a linked
 * page. bindViews picks one of two looks from the fold flag. One is a plain timeline row whose
 * connecting lines are hidden at the ends, the other a boxed row. bindViews then hands the summary
 * to bindSummary. Clicking a linked summary goes through onSummaryClick, which marks the summary
 * read and opens the link.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortemex.news2.bean.module_list.TopicReviewSingleData;
import com.tortemex.news2.bean.new_topic.NewTopicData;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.calrebex.news.R;

/**
 * 专题回顾单条模块
 */
public class TopicReviewSingleItem extends BaseChannelItem {

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public ReviewSingleHolder findHeaderLayout(View view) {
        return new ReviewSingleHolder(view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        TopicReviewSingleData data = (TopicReviewSingleData) this.data.getData();
        if (data == null) {
            return;
        }
        NewTopicData summaryData = data.getNewTopicData();
        // Items with neither a summary nor a time are skipped entirely. An item with only a time
        // still gets its layout set, and bindSummary then shows the time with an empty title.
        if (summaryData == null || (TextUtils.isEmpty(summaryData.getSummary()) && TextUtils.isEmpty(summaryData.getMoment()))) {
            return;
        }
        // When the row is not folded, the top line is hidden on the first entry and the bottom
        // line on the last, so a one-entry list shows neither. INVISIBLE keeps the lines' space in
        // the layout. The folded branch does not touch the two lines.
        final boolean hasNonSingle = data.isFold();
        final boolean isFirst = data.isFirst();
        final boolean isLast = data.isLast();
        if (!hasNonSingle) {
            ((ReviewSingleHolder) holder).background.setVisibility(View.GONE);
            ((ReviewSingleHolder) holder).topLine.setVisibility(isFirst ? View.INVISIBLE : View.VISIBLE);
            ((ReviewSingleHolder) holder).bottomLine.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
            ((ReviewSingleHolder) holder).emptyView.setVisibility(View.VISIBLE);
        } else {
            ((ReviewSingleHolder) holder).background.setVisibility(View.VISIBLE);
            ((ReviewSingleHolder) holder).emptyView.setVisibility(View.GONE);
        }
        bindSummary(summaryData, data.getSubjectId());
    }

    /**
     * Binds the time always; an empty summary leaves the title empty with no click listener. The summary text itself is the read-record key,
     * both for the colour chosen here and for markReaded on click.
     */
    private void bindSummary(NewTopicData topicData, final String subjectId) {
        if (topicData == null) {
            return;
        }
        ((ReviewSingleHolder) holder).time.setText(topicData.getMoment());
        if (TextUtils.isEmpty(topicData.getSummary())) {
            ((ReviewSingleHolder) holder).title.setText("");
            ((ReviewSingleHolder) holder).title.setOnClickListener(null);
            return;
        }
        final Extension extension = topicData.getLink();
        final String summary = topicData.getSummary();
        // An arrow and a click are attached only when the link has both a url and a type. Linked
        // summaries take their colour from read state, with an already-read summary drawn in the
        // dimmer colour. Unlinked summaries use the normal colour and drop any listener left from
        // a previous bind.
        if (extension != null && !TextUtils.isEmpty(extension.getUrl()) && !TextUtils.isEmpty(extension.getType())) {
            final int titleColor = ReadTimingBridge.isRead(summary) ? R.color.color_5C5C5C : R.color.day_212223_night_CFCFD1;
            ((ReviewSingleHolder) holder).title.setTextColor(ContextCompat.getColor(((ReviewSingleHolder) holder).title.getContext(), titleColor));
            // Two spaces are appended and the arrow image replaces only the last one, leaving the
            // other as a gap. For a 10-character summary the text is 12 long, so the span covers
            // index 11 to 12.
            SpannableString ss = new SpannableString(summary + "  ");
            int length = ss.length();
            Drawable rightArrow = ContextCompat.getDrawable(((ReviewSingleHolder) holder).title.getContext(), R.drawable.topic_to_detail);
            // An image span can only draw a drawable that has bounds; here the arrow takes its
            // natural size.
            rightArrow.setBounds(0, 0, rightArrow.getIntrinsicWidth(), rightArrow.getIntrinsicHeight());
            ss.setSpan(new VerticalCenterImageSpan(rightArrow), length - 1, length,
                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((ReviewSingleHolder) holder).title.setText(ss);
            ((ReviewSingleHolder) holder).title.setOnClickListener(v -> onSummaryClick(summary, extension, subjectId, v));
        } else {
            ((ReviewSingleHolder) holder).title.setTextColor(ContextCompat.getColor(((ReviewSingleHolder) holder).title.getContext(), R.color.day_212223_night_CFCFD1));
            ((ReviewSingleHolder) holder).title.setText(summary);
            ((ReviewSingleHolder) holder).title.setOnClickListener(null);
        }
    }

    /**
     * The title is recoloured at once instead of waiting for a rebind. Next the summary is
     * recorded as read. The subject id and the referring channel id (an empty string with no
     * channel) are then filled into the link before it is opened. These setters change the
     * Extension passed in, which is the object returned by getLink.
     */
    private void onSummaryClick(String summary, Extension extension, String subjectId, View view) {
        ((ReviewSingleHolder) holder).title.setTextColor(ContextCompat.getColor(((ReviewSingleHolder) holder).title.getContext(), R.color.color_5C5C5C));
        ReadTimingBridge.markReaded(summary);
        extension.setMSubjectId(subjectId);
        extension.getPageStatisticBean().setRef(channel == null ? "" : channel.getId());
        LinkRouter.openExtension(((ReviewSingleHolder) holder).title.getContext(), extension);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_topic_review_single_item;
    }

    /**
     * Holds the views of one review row. background is the boxed look's container, and emptyView
     * is visible only in the plain look.
     */
    static class ReviewSingleHolder extends BaseChannelVideoViewHolder {
        LinearLayout background;
        TextView time;
        TextView title;
        View topLine;
        View bottomLine;
        View emptyView;

        public ReviewSingleHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.review_time);
            title = itemView.findViewById(R.id.review_title);
            topLine = itemView.findViewById(R.id.topic_review_top_line);
            bottomLine = itemView.findViewById(R.id.topic_review_bottom_line);
            emptyView = itemView.findViewById(R.id.topic_single_empty_view);
            background = itemView.findViewById(R.id.topic_single_bg);
        }
    }
}
