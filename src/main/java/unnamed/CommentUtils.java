/*
 * Static helpers that keep a flat list of adapter rows in step with a threaded comment model.
 * Server comments are wrapped in ItemData rows stamped with statistics fields. Replies are stored
 * as children of their thread's comment rather than as their own rows, so adding or deleting a
 * reply changes one existing row, while a top-level comment is a row of its own. After removals or
 * pinning, the last DocDividingLineBean row is updated to record whether any comment rows remain.
 * Other helpers open the write and delete dialogs, the reply web page and sharing, and record
 * statistics.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.module_list.ShareInfoBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.CommentsBean;
import com.tortemex.news2.doc_detail.DocDividingLineBean;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.BaseItemAttribute;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentUtils {
    /**
     * Same as the five-argument overload with an empty advfhtid.
     */
    @NonNull
    public static List<ItemData> buildCommentItems(CommentsBean comment, String statisticsKey, String listType, boolean isToListHead) {
        return buildCommentItems(comment, statisticsKey, listType, "", isToListHead);
    }

    /**
     * Returns a new, possibly empty list and never null. Null entries are skipped. Each kept
     * comment and its direct children get the same fhtId, statistic id and page type before
     * wrapping. The first flag is only tested against index 0 of the source list, so when that
     * entry is null no item is marked first.
     */
    @NonNull
    public static List<ItemData> buildCommentItems(CommentsBean comment, String statisticsKey, String listType, String advfhtid, boolean isToListHead) {
        List<ItemData> items = new ArrayList<>();
        if (comment == null) {
            return items;
        }
        ArrayList<CommentNewItemBean> comments = comment.getComments();
        if (comments == null || comments.isEmpty()) {
            return items;
        }
        for (int i = 0; i < comments.size(); i++) {
            CommentNewItemBean commentNewItemBean = comments.get(i);
            if (commentNewItemBean == null) {
                continue;
            }
            // Turns null into an empty string once, and later iterations reuse the normalised
            // value.
            if (TextUtils.isEmpty(advfhtid))
                advfhtid = "";
            commentNewItemBean.setFhtId(advfhtid);
            commentNewItemBean.setStatisticId(statisticsKey);
            commentNewItemBean.setPageType(listType);
            if (isToListHead && i == 0) {
                commentNewItemBean.setFirst(true);
            }
            setChildStatistics(commentNewItemBean, statisticsKey, listType, advfhtid);
            items.add(new ItemData(commentNewItemBean));
        }
        return items;
    }

    /**
     * Only direct children are stamped, and each also gets its parent's comment id so it can be
     * tied back to that row. The loop does not descend into the children's own children.
     */
    private static void setChildStatistics(CommentNewItemBean commentNewItemBean, String statisticsKey, String statisticsListType, String advFhtId) {
        if (commentNewItemBean == null) {
            return;
        }
        CommentsBean children = commentNewItemBean.getChildren();
        if (children == null) {
            return;
        }
        ArrayList<CommentNewItemBean> comments = children.getComments();
        if (comments == null || comments.isEmpty()) {
            return;
        }
        for (CommentNewItemBean child : comments) {
            if (child == null) {
                continue;
            }
            child.setStatisticId(statisticsKey);
            child.setPageType(statisticsListType);
            child.setFhtId(advFhtId);
            child.setParents_comment_id(commentNewItemBean.getComment_id());
        }
    }

    /**
     * 展示评论弹窗
     */
    public static NormalCommentWriteFragment showCommentWriteDialog(CommentPostData param, FragmentManager fm, NormalCommentWriteFragment.CommentWriteListener listener) {
        // Reports onSubmitFailed with code -111 and an empty message, then returns null, when the
        // post data, the fragment manager or the comment parameters are missing. A reply target
        // comment takes precedence, and the extra text becomes the write tag only when no comment
        // item is given. The CommentParamBean from param is modified in place before it is put
        // into the arguments.
        if (param == null || fm == null) {
            if (listener != null) {
                listener.onSubmitFailed(-111, "");
            }
            return null;
        }
        final CommentParamBean commentParamBean = param.getCommentParams();
        //没有评论参数时不展示
        if (commentParamBean == null) {
            if (listener != null) {
                listener.onSubmitFailed(-111, "");
            }
            return null;
        }
        //设置回复评论参数
        CommentNewItemBean commentItem = param.getCommentItem();
        if (commentItem != null) {
            commentParamBean.setNewReplyComment(commentItem);
        } else {
            //回复非评论参数下用于标记回复的提示文案
            String extraText = param.getExtraText();
            if (!TextUtils.isEmpty(extraText)) {
                commentParamBean.setWriteCommentTag(extraText);
            }
        }

        // Passes the parameters, plus a page statistic whose ref is the post data's comment key,
        // as serializable fragment arguments.
        final Bundle args = new Bundle();
        args.putSerializable("comment_param_bean", commentParamBean);
        PageStatisticBean pageStatisticBean = new PageStatisticBean();
        pageStatisticBean.setRef(param.getCommentKey());
        args.putSerializable("action.com.ifeng.new2.page.statistic.bean", pageStatisticBean);

        final NormalCommentWriteFragment writeFragment = new NormalCommentWriteFragment();
        writeFragment.setArguments(args);
        writeFragment.setCommentListener(listener);
        writeFragment.show(fm, "comment");
        return writeFragment;
    }

    /**
     * 获取下一条评论的索引
     */
    public static int getNextCommentIndex(CommentNewItemBean expand, int position, List data) {
        // Beyond the null check, expand is not read. Returns position + 1 when position is below
        // data.size(), and -1 for null inputs, for position -1 or for a position at or past the
        // size. For example, with 5 rows position 2 gives 3 and position 5 gives -1.
        if (expand == null || position == -1 || data == null) {
            return -1;
        }
        if (position >= data.size()) {
            return -1;
        }
        return position + 1;
    }

    /**
     * 从给定的列表中统计用户自己发表的评论个数
     */
    public static int countUserComments(List sourceList) {
        // Counts only ItemData rows whose payload is a CommentNewItemBean flagged as written by
        // the user. Other row types are skipped, and replies nested inside a row are not counted.
        int count = 0;
        if (sourceList == null || sourceList.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < sourceList.size(); i++) {
            if (!(sourceList.get(i) instanceof ItemData)) {
                continue;
            }
            BaseItemAttribute data = (BaseItemAttribute) ((ItemData) sourceList.get(i)).getData();
            if (!(data instanceof CommentNewItemBean)) {
                continue;
            }
            if (((CommentNewItemBean) data).isUserWriteComment()) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * Scans from the end, so it returns the index of the last dividing line row, or -1 when there
     * is none.
     */
    public static int findLastDividingLineIndex(List adapterItems) {
        if (adapterItems == null || adapterItems.isEmpty()) {
            return -1;
        }
        for (int i = adapterItems.size() - 1; i >= 0; i--) {
            DocDividingLineBean dividingLineBean = ModuleDataUtils.toDividingLineBean(adapterItems.get(i));
            if (dividingLineBean != null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets hasComment on the last dividing line from a fresh scan for comment rows and returns
     * that row's index, so callers can refresh it or insert right after it. Returns -1 when the
     * list has no dividing line.
     */
    public static int updateDividingLineHasComment(List adapterItems) {
        if (adapterItems == null || adapterItems.isEmpty()) {
            return -1;
        }
        int index = findLastDividingLineIndex(adapterItems);
        if (index < 0) {
            return -1;
        }
        DocDividingLineBean docDividingLineBean = ModuleDataUtils.toDividingLineBean(adapterItems.get(index));
        if (docDividingLineBean == null) {
            return -1;
        }
        docDividingLineBean.setHasComment(hasAnyComment(adapterItems));
        return index;
    }

    /**
     * Returns true as soon as any row converts to a comment bean. Nested replies are not examined
     * because they live inside top-level rows.
     */
    public static boolean hasAnyComment(List adapterItems) {
        if (adapterItems == null || adapterItems.isEmpty()) {
            return false;
        }
        for (int i = adapterItems.size() - 1; i >= 0; i--) {
            if (ModuleDataUtils.toCommentNewItemBean(adapterItems.get(i)) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every method defaults to a no-op so callers override only the events they handle.
     * onItemRemoved and onItemChanged receive adapter row indexes.
     */
    public interface CommentActionCallback {
        default void onItemRemoved(int idx) {

        }

        default void onTopSet(boolean isTop) {

        }

        default void onItemChanged(int idx) {

        }

        default void onTopFailed(boolean oriTopSet) {

        }
    }

    /**
     * 查找将要插入的目标位置
     */
    public static int findInsertPosition(CommentNewItemBean target, CommentNewItemBean realComment, boolean asChild, List data) {
        // Same as the five-argument overload with no fhtId to stamp.
        return findInsertPosition(target, realComment, asChild, data, null);
    }

    /**
     * 从指定数据里面查找将要被插入的索引
     */
    public static int findInsertPosition(CommentNewItemBean target, CommentNewItemBean realComment, boolean asChild, List data, String advfhtid) {
        // Attaches realComment under a thread and returns the row index to refresh, or -1. With
        // asChild, the reply is appended to target's own children and the row of target's thread
        // id is looked up afterwards, so the reply stays attached even when that lookup returns
        // -1. Otherwise the thread row is found first, and the reply goes under that row's bean
        // only if it exists.
        if (target == null || realComment == null || data == null || data.isEmpty()) {
            return -1;
        }
        String threadCmtId = getThreadId(target);
        if (TextUtils.isEmpty(threadCmtId)) {
            return -1;
        }
        // Only a non-empty advfhtid overwrites the fhtId of realComment.
        if (!TextUtils.isEmpty(advfhtid)) {
            realComment.setFhtId(advfhtid);
        }
        if (asChild) {
            if (appendChildComment(target, realComment)) {
                return indexOfComment(threadCmtId, data);
            }
        } else {
            int threadCmtIndex = indexOfComment(threadCmtId, data);
            if (threadCmtIndex < 0 || threadCmtIndex >= data.size()) {
                return -1;
            }
            CommentNewItemBean existComment = ModuleDataUtils.toCommentNewItemBean(data.get(threadCmtIndex));
            if (existComment != null && appendChildComment(existComment, realComment)) {
                return threadCmtIndex;
            }
        }
        return -1;
    }

    /**
     * 查找评论索引
     */
    public static int indexOfComment(String commentId, List data) {
        // Linear scan that returns the first row whose comment bean id matches. Nested replies
        // inside rows are never matched.
        if (TextUtils.isEmpty(commentId)
                || data == null
                || data.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < data.size(); i++) {
            CommentNewItemBean commentItem = ModuleDataUtils.toCommentNewItemBean(data.get(i));
            if (commentItem == null) {
                continue;
            }
            if (TextUtils.equals(commentId, commentItem.getComment_id())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取评论触发的楼层id
     */
    public static String getThreadId(CommentNewItemBean commentItem) {
        // A comment with an empty quote id counts as top-level and its own id is the thread id; a
        // quoted reply maps to its main id instead. For example, an empty quote_id with comment_id
        // "a" gives "a", while quote_id "a" with main_id "m" gives "m".
        if (commentItem == null) {
            return null;
        } else {
            //二级子评论先指向的是主父评论
            String main_id = commentItem.getQuote_id();
            return TextUtils.isEmpty(main_id) ? commentItem.getComment_id() : commentItem.getMain_id();
        }
    }

    /**
     * 设置子评论到指定父评论下
     */
    private static boolean appendChildComment(@NonNull CommentNewItemBean threadCmt, @NonNull CommentNewItemBean realComment) {
        // Creates the children holder and list on demand, raises the local child count by one and
        // appends the reply. Returns false, changing nothing, only when the thread comment has no
        // id.
        String comment_id = threadCmt.getComment_id();
        if (TextUtils.isEmpty(comment_id)) {
            return false;
        }
        CommentsBean children_ = threadCmt.getChildren();
        if (children_ == null) {
            children_ = new CommentsBean();
            threadCmt.setChildren(children_);
        }
        ArrayList<CommentNewItemBean> children = children_.getComments();
        if (children == null) {
            children = new ArrayList<>();
            children_.setComments(children);
        }
        int root_count = threadCmt.getLocalChildCommentsCount() + 1;
        threadCmt.setLocalChildCommentsCount(root_count);
        children.add(realComment);
        return true;
    }

    /**
     * Deletion happens only when the dialog's confirm button is pressed. The adapter and comment
     * are captured for that listener.
     */
    public static void showDeleteConfirmDialog(final Context context, CommentNewItemBean commentItem, ModuleRecyclerAdapter adapter) {
        UserAccountPrefs.getInstance().getString("uid");
        DialogUtil.showDialogSafely(
                DialogBuilder
                        .newBuilder(context)
                        .setLayout(R.layout.confirm_cancel_dialog_comment_layout)
                        .setConfirmListener((dialog, which) -> deleteCommentAndRefresh(adapter, commentItem, dialog, which))
                        .build());
    }

    /**
     * Removes the comment from the adapter's backing list, then notifies its row as removed for a
     * top-level comment or as changed for a reply. When a removal leaves no comment rows at all,
     * the dividing line is refreshed to show that state.
     */
    private static void deleteCommentAndRefresh(ModuleRecyclerAdapter moduleAdapter, CommentNewItemBean commentItem, DialogInterface dialog, int which) {
        CommentUtils.removeComment(commentItem, moduleAdapter.getItems(), new CommentActionCallback() {
            @Override
            public void onItemRemoved(int idx) {
                if (moduleAdapter == null) {
                    return;
                }
                moduleAdapter.notifyItemRemoved(idx);
                if (!hasAnyComment(moduleAdapter.getItems())) {
                    refreshDividingLine(moduleAdapter);
                }
            }

            @Override
            public void onItemChanged(int idx) {
                if (moduleAdapter == null) {
                    return;
                }
                moduleAdapter.notifyItemChanged(idx);
            }
        });
    }

    /**
     * updateDividingLineHasComment sets the flag and yields the row index. The changer then sets
     * the flag again on whatever object changeItemData hands it.
     */
    private static void refreshDividingLine(ModuleRecyclerAdapter moduleAdapter) {
        if (moduleAdapter == null) {
            return;
        }
        List adapterItems = moduleAdapter.getItems();
        moduleAdapter.changeItemData(
                updateDividingLineHasComment(adapterItems),
                o -> updateDividingLine(adapterItems, o)
        );
    }

    private static void updateDividingLine(List adapterItems, Object itemData) {
        DocDividingLineBean dividingLineBean = ModuleDataUtils.toDividingLineBean(itemData);
        if (dividingLineBean == null) {
            return;
        }
        dividingLineBean.setHasComment(hasAnyComment(adapterItems));
    }

    /**
     * 删除指定的已评论
     */
    public static void removeComment(CommentNewItemBean target, List adapterItems, CommentActionCallback callback) {
        // Walks rows from the end and stops at the first match. A row whose own id matches is
        // deleted from adapterItems, and a matching direct child reply is deleted from that row's
        // children. Either way the callback gets the row index. The delete statistic and the
        // delete request for this id and its user are issued only after a removal. Nothing happens
        // when target has no id or callback is null.
        if (target == null || adapterItems == null || adapterItems.isEmpty() || callback == null) {
            return;
        }
        String targetCmtId = target.getComment_id();
        if (TextUtils.isEmpty(targetCmtId)) {
            return;
        }
        boolean removed = false;
        for (int i = adapterItems.size() - 1; i >= 0 && !removed; i--) {
            CommentNewItemBean commentBean = ModuleDataUtils.toCommentNewItemBean(adapterItems.get(i));
            if (commentBean == null) {
                continue;
            }
            //移除指定评论
            if (TextUtils.equals(targetCmtId, commentBean.getComment_id())) {
                // The row leaves the list before onItemRemoved runs, so checks such as
                // hasAnyComment inside the callback already see the list without it.
                adapterItems.remove(i);
                removed = true;
                callback.onItemRemoved(i);
                break;
            }
            CommentsBean children_ = commentBean.getChildren();
            if (children_ == null) {
                continue;
            }
            ArrayList<CommentNewItemBean> children = children_.getComments();
            if (children == null || children.isEmpty()) {
                continue;
            }

            for (int j = 0; j < children.size(); j++) {
                CommentNewItemBean child = children.get(j);
                if (child == null) {
                    continue;
                }
                String childCmtId = child.getComment_id();
                if (TextUtils.equals(targetCmtId, childCmtId)) {
                    children.remove(j);
                    removed = true;
                    callback.onItemChanged(i);
                    break;
                }
            }
        }
        if (!removed) {
            return;
        }
        ActionStatistic recordAction = new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.deletecomment).addId(targetCmtId).builder();
        recordAction.runStatistics();
        CommentListHelper.deleteComment(targetCmtId, target.getUser_id());
    }

    /**
     * Same as the five-argument overload with append true, so a newly pinned comment is moved
     * rather than updated in place.
     */
    public static void toggleCommentTop(CommentNewItemBean commentItemBean, ModuleRecyclerAdapter moduleAdapter, String docId, int position) {
        toggleCommentTop(commentItemBean, moduleAdapter, docId, position, true);
    }

    /**
     * 置顶或取消置顶
     *
     * @param append 为 true 时移除原位置的条目
     */
    public static void toggleCommentTop(CommentNewItemBean commentBean, ModuleRecyclerAdapter moduleAdapter, String docId, int position, boolean append) {
        // Asks CommentListHelper to change the pin state, sending 1 when either pin flag is set
        // and 2 otherwise, and applies the outcome in the callback. On success both flags follow
        // the new state. When pinning with append, the old row is removed and the bean is inserted
        // right after the last dividing line, whose hasComment flag is refreshed first. Without
        // append, the existing row is updated in place and nothing is inserted. Unpinning only
        // changes the bean's own flags.
        if (commentBean == null || TextUtils.isEmpty(docId)) {
            return;
        }
        // The list reference and comment id are taken now and used later, when the callback runs.
        List items = moduleAdapter.getItems();
        String commentId = commentBean.getComment_id();
        CommentListHelper.updateCommentTop(
                commentBean.getComment_id(),
                docId,
                commentBean.isAuthorTop() || commentBean.isTop() ? 1 : 2,
                new CommentActionCallback() {
                    @Override
                    public void onTopSet(boolean setTop) {
                        commentBean.setAuthorTop(setTop);
                        commentBean.setIsTop(setTop ? "1" : "0");
                        if (!setTop) {
                            return;
                        }
                        for (int i = items.size() - 1; i >= 0; i--) {
                            CommentNewItemBean holder = ModuleDataUtils.toCommentNewItemBean(items.get(i));
                            if (holder == null) {
                                continue;
                            }
                            if (TextUtils.equals(commentId, holder.getComment_id())) {
                                if (append) {
                                    items.remove(i);
                                    moduleAdapter.notifyItemRemoved(i);
                                } else {
                                    holder.setAuthorTop(setTop);
                                    holder.setIsTop(setTop ? "1" : "0");
                                    // The flags are already set on the holder just above, so
                                    // changeItemData receives an empty changer.
                                    moduleAdapter.changeItemData(i, new ModuleRecyclerAdapter.ItemDataChanger() {
                                        @Override
                                        public void changeData(Object dataInstance) {

                                        }
                                    });
                                    return;
                                }
                                break;
                            }
                        }

                        // With no dividing line this is -1, so the comment goes in at index 0. If
                        // no matching row was found above, nothing was removed and the comment is
                        // still inserted.
                        int headerIdx = CommentUtils.updateDividingLineHasComment(items);
                        if (commentBean.isAuthorTop()) {
                            ItemData<CommentNewItemBean> itemData = new ItemData<>(commentBean);
                            moduleAdapter.insertItem(itemData, headerIdx + 1);
                        }
                    }

                    /**
                     * 评论置顶添加失败
                     * 还原置顶操作
                     */
                    @Override
                    public void onTopFailed(boolean oriTopSet) {
                        // When oriTopSet is true, the matching row is found from the end, both its
                        // flags are cleared and it is refreshed. When false, only the bean's own
                        // fields change.
                        commentBean.setAuthorTop(oriTopSet);
                        commentBean.setIsTop(oriTopSet ? "0" : "1");
                        if (!oriTopSet) {
                            return;
                        }
                        for (int i = items.size() - 1; i >= 0; i--) {
                            CommentNewItemBean holder = ModuleDataUtils.toCommentNewItemBean(items.get(i));
                            if (holder == null) {
                                continue;
                            }
                            if (TextUtils.equals(commentId, holder.getComment_id())) {
                                holder.setAuthorTop(false);
                                holder.setIsTop("0");
                                moduleAdapter.changeItemData(i, new ModuleRecyclerAdapter.ItemDataChanger() {
                                    @Override
                                    public void changeData(Object dataInstance) {

                                    }
                                });
                                break;
                            }
                        }
                    }
                });
    }


    /**
     * Buckets a child under its parent's thread id and creates the bucket on first use. Duplicates
     * are kept, and nothing is added when the parent has no thread id.
     */
    public static void groupChildComment(HashMap<String, ArrayList<CommentNewItemBean>> childCommentsMap, CommentNewItemBean parentComment, CommentNewItemBean childComment) {
        if (childComment == null || childCommentsMap == null || parentComment == null) {
            return;
        }

        String threadCmtId = getThreadId(parentComment);
        if (TextUtils.isEmpty(threadCmtId)) {
            return;
        }
        ArrayList<CommentNewItemBean> holders = childCommentsMap.get(threadCmtId);
        if (holders == null) {
            holders = new ArrayList<>();
            childCommentsMap.put(threadCmtId, holders);
        }
        holders.add(childComment);
    }

    /**
     * Fills the reply URL template with the document URL, the encoded fhtId, the comment id and
     * the encoded comment text, in that order. It then opens the page in AdDetailActivity with the
     * ad flag false and a slide-in-from-right animation. Only the fhtId and the text are
     * URL-encoded, and if encoding throws, that value stays empty.
     */
    public static void openCommentWebPage(Activity activity, CommentNewItemBean comment, String replyFhtId, String docURL) {
        if (activity == null || comment == null) {
            return;
        }
        Intent intent = new Intent(activity, AdDetailActivity.class);
        //拼接 docUrl、fhtId、评论id 和评论内容
        String url = AppConfig.COMMENT_REPLY_URL;
        String fhtIDSafe = "";
        try {
            fhtIDSafe = URLEncoder.encode(replyFhtId, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String content = "";
        try {
            content = URLEncoder.encode(comment.getComment_contents(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        url = String.format(url, docURL, fhtIDSafe, comment.getComment_id(), content);
        intent.putExtra("URL", url);
        intent.putExtra("extra.com.ifeng.extra_url_isad", false);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Shows the unavailable toast when data is missing or there is no network. Otherwise it shares
     * with the info's title, web URL and share bean, then records a share statistic for the
     * comment id. A null context returns silently because the toast needs it.
     */
    public static void shareComment(Context context, CommentNewItemBean comment, ShareInfoBean info, Channel channel) {
        if (context == null) {
            return;
        }
        if (comment == null || info == null) {
            ToastUtil.show(context, context.getResources().getString(R.string.toast_no_funcition));
            return;
        }
        if (NetworkUtil.isNetworkAvailable()) {
            String commentId = comment.getComment_id();
            ShareDispatcher.shareComment(context, info.getTitle(), comment, channel, commentId, info.getWeburl(), info.getNewShareInfoBean());
            ActionStatistic recordAction = new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.share).addId(commentId).builder();
            recordAction.runStatistics();
        } else {
            ToastUtil.show(context, context.getResources().getString(R.string.toast_no_funcition));
        }
    }

    /**
     * Counts every row whose ItemData payload is a comment bean, whoever wrote it. Unlike
     * countUserComments, isUserWriteComment is not checked.
     */
    public static int countCommentItems(List adapterItems) {
        int count = 0;
        if (EmptyUtils.isNotEmpty(adapterItems)) {
            for (int i = 0; i < adapterItems.size(); i++) {
                boolean isCmtItem = adapterItems.get(i) instanceof ItemData
                        && ((ItemData) adapterItems.get(i)).getData() instanceof CommentNewItemBean;
                if (isCmtItem) {
                    count += 1;
                }
            }
        }
        return count;
    }
}
