/*
 * Builds one row of tag labels from the summary list and shows nothing for adverts or top news.
 * Tags are added left to right while their estimated widths fit the screen width less 15dp on each
 * side. The first tag is always added, and the row stops at the first tag that would overflow.
 * Each tag opens its link through the shared item-click dispatch. The static ids of the shown tags
 * are joined with "|" and reported as a label statistic.
 */
package unnamed;

import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.SummaryBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

import java.util.List;

public class ReturnLabelItem extends FooterItem {

    private List<SummaryBean> summaries;
    /**
     * Caps both the TextView width and the width estimate, so the estimate matches what is drawn.
     */
    private int maxTagWidth = DensityUtil.dpToPx(154);

    public ReturnLabelItem(LinearLayout container, ChannelItemContext itemData, List<SummaryBean> summaries, boolean addMargin) {
        super(container, itemData, addMargin);
        this.summaries = summaries;
    }

    @Override
    public View createView() {
        if (!canAttach() || summaries == null) {
            return null;
        }
        ChannelItemBean itemDataBean = ModuleDataUtils.toChannelItemBean(item);
        if (itemDataBean == null) {
            return null;
        }

        String itemType = itemDataBean.getType();
        if (!TextUtils.isEmpty(itemType)) {
            if ("advert".equals(itemType)) {
                return null;
            }
        }
        if (itemDataBean.isTopNews()) {
            return null;
        }

        LinearLayout returnLabelLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_returnlable_item, container, false);
        int width = DensityUtil.getScreenWidth(context);
        // Remaining width budget. With 1dp = 3px on a 1080px screen this is 1080 - 90 = 990px.
        int left = width - 2 * DensityUtil.dpToPx(15);
        TextPaint textPaint = null;
        StringBuilder staticId = null;
        for (int j = 0; j < summaries.size(); j++) {
            SummaryBean summary = summaries.get(j);
            if (summary == null) {
                continue;
            }

            int textWidth = 0;
            // The paint comes from the previous tag's TextView, so the first tag has no pre-check
            // and is measured only after it is added.
            if (textPaint != null) {
                // The estimate is the trimmed tag width plus 17dp for padding, capped at
                // maxTagWidth. At 1dp = 3px, a 200px tag gives 251px, which is under the 462px
                // cap.
                textWidth = (int) textPaint.measureText(summary.getTag().trim()) + DensityUtil.dpToPx(17);
                textWidth = textWidth > maxTagWidth ? maxTagWidth : textWidth;
                if (textWidth > left) {
                    // No room left for this tag: report what has been shown so far
                    reportLabelStatistic(itemDataBean, staticId);
                    return returnLabelLayout;
                }
            }

            TextView textView = createTagView(itemDataBean, summary, j);
            returnLabelLayout.addView(textView);
            textPaint = textView.getPaint();

            if (textWidth == 0) {
                textWidth = (int) textPaint.measureText(summary.getTag().trim()) + DensityUtil.dpToPx(17);
                textWidth = textWidth > maxTagWidth ? maxTagWidth : textWidth;
            }
            // Each tag also costs the 10dp left margin that createTagView gives every tag after
            // the first. Example: 990 - 251 - 30 leaves 709px for the next tag.
            left = left - textWidth - DensityUtil.dpToPx(10);
            AppLogger.verbose("ReturnLableRender", textWidth + "/" + left + "/" + returnLabelLayout.getChildCount());
            // Tags without a static id are shown but left out of the joined id string.
            if (!TextUtils.isEmpty(summary.getStaticId())) {
                if (staticId != null) {
                    staticId.append("|");
                    staticId.append(summary.getStaticId());
                } else {
                    staticId = new StringBuilder(summary.getStaticId());
                }

                // The end-of-row report fires at the last summary only when that summary has its
                // own static id. A row that is cut short is reported where it stops.
                if (j == summaries.size() - 1 && !TextUtils.isEmpty(staticId)) {
                    reportLabelStatistic(itemDataBean, staticId);
                }
            }
        }

        return returnLabelLayout;
    }

    /**
     * position is the tag's index in the summary list. It sets the left margin, 0 for the first
     * tag and 10dp otherwise, and is passed to the click holder as its label.
     */
    private TextView createTagView(ChannelItemBean itemDataBean, SummaryBean summary, int position) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (position == 0) {
            params.leftMargin = 0;
            textView.setLayoutParams(params);
        } else {
            params.leftMargin = DensityUtil.dpToPx(10);
            textView.setLayoutParams(params);
        }

        textView.setText(summary.getTag().trim());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textView.setMaxLines(1);
        textView.setMaxWidth(maxTagWidth);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(DensityUtil.dpToPx(8), DensityUtil.dpToPx(4), DensityUtil.dpToPx(8), DensityUtil.dpToPx(4));
        textView.setBackgroundResource(R.drawable.bg_returnlable);
        textView.setTextColor(context.getResources().getColor(R.color.day_212223_night_CFCFD1));

        ChannelItemHolder holder = new ChannelItemHolder(context, itemDataBean);
        holder.setLink(summary.getLink());
        holder.setSubtitle(StatisticUtil.TagId.t75.toString());
        holder.setChannel(channel);
        holder.setLabel(position + "");
        textView.setOnClickListener(view -> onTagClick(holder, view));
        return textView;
    }

    private static void onTagClick(ChannelItemHolder holder, View view) {
        ChannelItemRenderUtil.dispatchItemClick(holder);
    }

    /**
     * Skips empty id strings and repeats. The item's own static id plus the joined ids is compared
     * with AppConfig.lastLabelStaticIds, so a row bound twice in a row is reported once.
     */
    private void reportLabelStatistic(ChannelItemBean item, StringBuilder staticid) {
        if (TextUtils.isEmpty(staticid)) {
            return;
        }
        String oldSrc = item.getStaticId() + staticid.toString();
        if (oldSrc.equals(AppConfig.lastLabelStaticIds)) return;
        ActionStatistic.newActionStatistic()
                .addId(staticid.toString())
                .addType(StatisticUtil.StatisticRecordAction.label.toString())
                .addCh(channel.getId())
                .start();
        AppConfig.lastLabelStaticIds = oldSrc;
    }
}
