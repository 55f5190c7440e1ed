/*
 * Copies statistics identifiers into an item's link extensions, changing the bean in place and
 * returning it. The main link, comment link, vote link and summary link each get a static id,
 * taken from the item's static id, then its document id, then its plain id. If the item has a sub
 * item, that sub item's link is filled the same way from the sub item. The sub item's link is then
 * numbered with the page number plus "_1", and the main item's links with "_0".
 */
package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.bean.SummaryBean;
import com.tortemex.news2.bean.SurveyList;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;

public class StatisticLinkFiller {
    public static ChannelItemBean fillStatistics(ChannelItemBean bean, String pageNumber) {
        Extension link = bean.getLink();
        Extension comment = bean.getCommentLink();
        Extension vote = null;
        SurveyList voteBean = bean.getVote();

        if (voteBean != null) vote = voteBean.getVoteLink();

        Extension summaryLink = null;
        SummaryBean summary = bean.getSummary();
        if (summary != null) summaryLink = summary.getLink();

        // Page "3" gives "3_0" for the main item's links and "3_1" for the sub item's link.
        String pageNumber1 = pageNumber + "_0";
        String pageNumber2 = pageNumber + "_1";
        boolean isMutiPicContent = bean.getSubItem() != null;
        // Without a sub item, no page number is written to any link; only static ids are filled.
        if (isMutiPicContent) {
            ChannelItemBean subBean = bean.getSubItem();
            if (TextUtils.isEmpty(subBean.getStatisticTag())) {
                // A sub item without a statistic tag gets the t72 tag.
                subBean.setStatisticTag(StatisticUtil.TagId.t72.toString());
            }
            fillStaticId(subBean.getLink(), subBean);
            applyPageNumber(subBean.getLink(), pageNumber2);
            applyPageNumber(link, pageNumber1);
            applyPageNumber(comment, pageNumber1);
            applyPageNumber(vote, pageNumber1);
            applyPageNumber(summaryLink, pageNumber1);
        }
        // Null extensions are skipped inside fillStaticId, so items without a comment, vote or
        // summary need no checks here.
        fillStaticId(link, bean);
        fillStaticId(comment, bean);
        fillStaticId(vote, bean);
        fillStaticId(summaryLink, bean);

        return bean;
    }

    private static void fillStaticId(Extension e, ChannelItemBean bean) {
        if (e == null || bean == null) {
            return;
        }
        // If all three ids are empty, the extension's existing static id is left as it is.
        if (!TextUtils.isEmpty(bean.getStaticId())) {
            e.setStaticId(bean.getStaticId());
        } else if (!TextUtils.isEmpty(bean.getDocumentId())) {
            e.setStaticId(bean.getDocumentId());
        } else if (!TextUtils.isEmpty(bean.getId())) {
            e.setStaticId(bean.getId());
        }
    }

    private static void applyPageNumber(Extension extension, String pageNumber) {
        // The page statistic bean is read without a null check, so each extension passed here must
        // already have one.
        if (extension != null && !TextUtils.isEmpty(pageNumber)) {
            extension.getPageStatisticBean().setRnum(pageNumber);
        }
    }
}
