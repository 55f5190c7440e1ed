/*
 * Binds the divider row above a document's comments, choosing by bean type which header parts
 * show, and wires the sort toggle and the tap on the empty-comments area. bindViews branches on
 * type, and bindCommentState then chooses between three outcomes: the comment entry with a sort
 * button, a hidden entry for locked comments, or a tappable empty state. showCommentEntry and
 * hideCommentEntry set the bean's canReport flag, which reportPageStatistic reads at the end of
 * each bind that gets past the data checks. Clicks pass ClickThrottle first, then go to
 * dividerListener's listener or to the inherited clickHandler.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.doc_detail.DocDividingLineBean;
import com.tortemex.news2.doc_detail.DocDividingLineHolder;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

public class DocDividingLineItem extends BaseChannelItem<DocDividingLineHolder, ItemData<DocDividingLineBean>> {

    private Activity activity;

    /**
     * When it has a listener, that listener takes precedence over clickHandler on divider clicks.
     */
    private DocDividingLineHolder2 dividerListener;

    @Override
    public DocDividingLineHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setDividerListener(DocDividingLineHolder2 listener) {
        this.dividerListener = listener;
    }

    public DocDividingLineHolder findHeaderLayout(View view) {
        return new DocDividingLineHolder(view);
    }

    /**
     * The root layout is made visible first, so a holder hidden by an earlier type-16 bind shows
     * again; type 16 is the only branch that hides it. Types outside 11 to 17 match no branch and
     * only reach the statistic step.
     */
    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }

        DocDividingLineBean docDividingLineBean = data.getData();
        if (docDividingLineBean == null) return;
        final int type = docDividingLineBean.getType();
        itemHolder.rootLayout.setVisibility(View.VISIBLE);
        if (type == 11) {
            itemHolder.commentTopWrap.setVisibility(View.VISIBLE);
            itemHolder.commentLogo.setVisibility(View.VISIBLE);
            itemHolder.commentLogo.setText(context.getResources().getString(R.string.comment));
            bindCommentState(position, itemHolder, docDividingLineBean);
        }
        else if (type == 12) {
            itemHolder.commentTopWrap.setVisibility(View.VISIBLE);
            itemHolder.commentLogo.setText(context.getResources().getString(R.string.comment));

            // Type 12 decides only from hasComment and never consults lockComment, so a type-12
            // row without comments always shows the tappable empty layout, and neither path
            // changes canReport.
            if (docDividingLineBean.isHasComment()) {
                itemHolder.commentsEmptyLayout.setVisibility(View.GONE);
                bindSortButton(true, docDividingLineBean.getCommentParamBean().getStaID());
            } else {
                itemHolder.commentsEmptyLayout.setVisibility(View.VISIBLE);
                bindClick(itemHolder.commentsEmptyLayout, position);
            }
        }
        else if (type == 14) {
            itemHolder.commentTopWrap.setVisibility(View.GONE);
            itemHolder.commentLogo.setVisibility(View.GONE);
            bindCommentState(position, itemHolder, docDividingLineBean);
        }
        else if (type == 15 || type == 13 || type == 17) {
            itemHolder.commentTopWrap.setVisibility(View.VISIBLE);
            itemHolder.commentLogo.setVisibility(View.VISIBLE);
            bindCommentState(position, itemHolder, docDividingLineBean);
        }
        else if (type == 16) {
            itemHolder.commentTopWrap.setVisibility(View.GONE);
            itemHolder.commentLogo.setVisibility(View.GONE);
            itemHolder.commentsEmptyLayout.setVisibility(View.GONE);
            itemHolder.rootLayout.setVisibility(View.GONE);
            itemHolder.placeHolderLine.setVisibility(View.VISIBLE);
            bindSortButton(false, null);
        }
        // Runs for every type; when the chosen branch did not set canReport, the bean's earlier
        // value decides.
        reportPageStatistic(docDividingLineBean);
    }

    /**
     * When the sort control is shown, the loading view loses any earlier click listener, and the
     * time label gets a listener that captures the statistic id.
     */
    private void bindSortButton(boolean isVisible, final String id) {
        if (isVisible) {
            itemHolder.sortLayout.setVisibility(View.VISIBLE);
            itemHolder.sortLoading.setOnClickListener(null);
            itemHolder.sortTime.setOnClickListener(v -> onSortClick(id, v));
        } else {
            itemHolder.sortLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the order by reading the current label. If sortTime reads "按热度" (by heat), the
     * header switches to "最新评论" (latest comments) with the label "按时间" (by time) and records
     * tmrank. Any other text switches to "热门评论" (hot comments) with the label "按热度" and records
     * htrank. Without a clickHandler, nothing changes, not even the labels.
     */
    private void onSortClick(String id, View v) {
        if (ClickThrottle.isThrottled()) {
            return;
        }

        if (clickHandler != null) {
            boolean isToNew = "按热度".equals(itemHolder.sortTime.getText().toString());
            String title = isToNew ? "最新评论" : "热门评论";
            String key = isToNew ? "按时间" : "按热度";

            itemHolder.sortLoading.setVisibility(View.VISIBLE);
            itemHolder.sortTitle.setText(title);
            itemHolder.sortTime.setText(key);
            ActionStatistic.newActionStatistic()
                    .addType(isToNew ? StatisticUtil.StatisticRecordAction.tmrank : StatisticUtil.StatisticRecordAction.htrank)
                    .addId(id)
                    .start();

            clickHandler.onCommentVisibility(isToNew, itemHolder.sortLoading);
        }
    }

    /**
     * Comments present: show the entry and sort button. No comments and locked: hide everything.
     * Otherwise: show the empty layout, which taps through to onItemClick.
     */
    private void bindCommentState(int position, DocDividingLineHolder holder, DocDividingLineBean bean) {
        if (bean.isHasComment()) {
            showCommentEntry(bean);
            bindSortButton(true, bean.getCommentParamBean().getStaID());
        } else {
            bindSortButton(false, null);
            if (bean.isLockComment()) {
                hideCommentEntry(bean);
            } else {
                holder.commentsEmptyLayout.setVisibility(View.VISIBLE);
                bindClick(holder.commentsEmptyLayout, position);
            }
        }
    }

    /**
     * Collapses all header parts and the root padding, and marks the bean as not reportable so
     * that reportPageStatistic sends nothing.
     */
    private void hideCommentEntry(DocDividingLineBean bean) {
        itemHolder.placeHolderLine.setVisibility(View.INVISIBLE);
        itemHolder.commentLogo.setVisibility(View.GONE);
        itemHolder.commentTopWrap.setVisibility(View.GONE);

        itemHolder.commentsEmptyLayout.setVisibility(View.GONE);
        itemHolder.rootLayout.setPadding(0, 0, 0, 0);
        if (bean != null) {
            bean.setCanReport(false);
        }
    }

    /**
     * Type 14 keeps zero top padding and an invisible placeholder line that still takes up space.
     * Other types drop the line and get an 18 dp top padding, converted to pixels.
     */
    private void showCommentEntry(DocDividingLineBean bean) {
        itemHolder.commentsEmptyLayout.setVisibility(View.GONE);
        if (bean.getType() == 14) {
            itemHolder.rootLayout.setPadding(0, 0, 0, 0);
            itemHolder.placeHolderLine.setVisibility(View.INVISIBLE);
        } else {
            itemHolder.placeHolderLine.setVisibility(View.GONE);
            itemHolder.rootLayout.setPadding(0, DensityUtil.dipToPx(18.0F), 0, 0);
        }

        if (bean != null) {
            bean.setCanReport(true);
        }
    }

    /**
     * Sends the page view once, because sendPage is then set on the same CommentParamBean. The id
     * is staID, or documentID when staID is empty. The ref is the page ref when the bean can move
     * to comments, and otherwise the id itself. For example, an empty staID with canMoveToComment
     * false makes both id and ref the documentID.
     */
    private void reportPageStatistic(DocDividingLineBean bean) {
        if (bean != null && bean.isCanReport()) {
            CommentParamBean beanData = bean.getCommentParamBean();
            if (beanData != null) {
                if (!beanData.isSendPage()) {
                    String id = beanData.getStaID();
                    if (TextUtils.isEmpty(id)) {
                        id = beanData.getDocumentID();
                    }
                    String ref = bean.isCanMoveToComment() ? beanData.getmPageRef() : id;
                    PageStatisticBean pageStatisticBean = new PageStatisticBean();
                    pageStatisticBean.setId(id);
                    pageStatisticBean.setRef(ref);
                    pageStatisticBean.setReftype(beanData.getmRefType());
                    pageStatisticBean.setType(StatisticUtil.StatisticPageType.comment.toString());
                    pageStatisticBean.setRecomToken(beanData.getRecomToken());
                    pageStatisticBean.setSimid(beanData.getSimId());
                    pageStatisticBean.setSrc(beanData.getSrc());
                    pageStatisticBean.setShowtype(beanData.getmRefShowType());
                    pageStatisticBean.setTag(beanData.getRefTag());
                    PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
                    bean.getCommentParamBean().setSendPage(true);
                }
            }
        }
    }

    /**
     * The position is captured at bind time and handed to onItemClick on each tap.
     */
    private void bindClick(ViewGroup parent, final int position) {
        parent.setOnClickListener(v -> onItemClick(position, v));
    }

    /**
     * The dividerListener's listener receives the tapped view in both view slots, then the
     * dividerListener itself and the position.
     */
    private void onItemClick(int position, View view) {
        if (ClickThrottle.isThrottled()) {
            return;
        }

        // clickHandler is only the fallback when dividerListener has no listener.
        if (dividerListener != null && dividerListener.getListener() != null) {
            dividerListener.getListener().onItemClick(view, view, dividerListener, position);
        } else if (clickHandler != null){
            clickHandler.onCommentRefresh();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.doc_dividing_line_layout;
    }
}
