/*
 * Builds comment-list request URLs and edits the mixed item list of an article page as comments
 * are loaded, trimmed, replied to, pinned and deleted. addCommentItems flattens each comment into
 * a main-comment cell, its reply cells and an optional "more" cell, and the delete and reply
 * helpers depend on that order, walking forward from a main comment until the next main-comment
 * cell. Dividing-line items sit before the comments: their hasComment flag is set when comments
 * arrive and cleared, or the divider removed, when comments go, and new main comments go right
 * after the first type-11 divider. Delete and pin requests are built with a URL-encoded token sent
 * as sid, handed to the application's bean loader, and report results only by toast or callback.
 * The remaining helpers size and open comment images, copy comment text, and measure or animate
 * the comment list.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.CommentTop;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.CommentImgBean;
import com.tortemex.news2.comment.CommentRecyclerAdapter;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.CommentsBean;
import com.tortemex.news2.comment.new_comment.MoreCommentItemBean;
import com.tortemex.news2.doc_detail.DocDividingLineBean;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.jaltavia.form.CommenRecyclerAdapter;
import com.jaltavia.view.recyclerview.UniversalRecyclerView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stateless holder of static helpers; every method works only on its arguments, the shared config
 * formats and the app-wide loader, so no setup or instance is needed.
 */
public class CommentListHelper {

    /**
     * Plain variant: fills the shared list format with the article url and page, appends a fixed
     * page size of 10 with no orderby or first_cmt_id, then runs the string through
     * UrlBuilder.build.
     */
    public static String getCommentListUrl(String url, int page) {

        //请求链接
        String urlStr = String.format(AppConfig.commentListFormat, url, page);
        urlStr = urlStr + "&pagesize=" + 10;
        urlStr = UrlBuilder.build(urlStr);

        return urlStr;
    }

    /**
     * Only the exact string "time" selects create_time ordering, and then firstId is dropped by
     * passing an empty id; any other value, null included, selects integral ordering with firstId,
     * which that builder keeps only for page 1 or lower.
     */
    public static String getCommentListUrlByOrder(String orderBy, String url, String firstId, int page) {
        if ("time".equals(orderBy)) {
            return getTimeCommentListUrlWithFirstId(url, "", page);
        } else {
            return getHotCommentListUrlWithFirstId(url, firstId, page);
        }
    }

    /**
     * Same as getCommentListUrlByOrder with no first comment id, so neither ordering adds
     * first_cmt_id.
     */
    public static String getCommentListUrlWithFirstId(String orderBy, String url, int page) {
        return getCommentListUrlByOrder(orderBy, url, "", page);
    }

    /**
     * 获取评论列表Url，带firstId。
     */
    public static String getHotCommentListUrlWithFirstId(String url, String firstId, int page) {
        //请求链接
        String urlStr = String.format(AppConfig.commentListFormat, url, page);
        // Integral ordering with 10 items per page.
        urlStr = urlStr + "&orderby=integral&pagesize=" + 10;

        //只有第一页带first_cmt_id
        if (page > 1) {
            // first_cmt_id survives only when page is 1 or lower; page 2 with id "42" gives a URL
            // with no first_cmt_id.
            firstId = "";
        }
        // An empty or null id adds nothing, so the parameter never appears with an empty value.
        urlStr = urlStr + (TextUtils.isEmpty(firstId) ? "" : "&first_cmt_id=" + firstId);
        urlStr = UrlBuilder.build(urlStr);

        return urlStr;
    }

    /**
     * 获取评论列表Url
     */
    public static String getHotCommentListUrl(String url, int page) {
        return getHotCommentListUrlWithFirstId(url, "", page);
    }

    /**
     * 获取评论列表Url，带firstId。
     */
    public static String getTimeCommentListUrlWithFirstId(String url, String firstId, int page) {
        //请求链接
        String urlStr = String.format(AppConfig.commentListFormat, url, page);
        // Same layout as the hot builder, ordered by create_time instead of integral.
        urlStr = urlStr + "&orderby=create_time&pagesize=" + 10;

        //只有第一页带first_cmt_id
        if (page > 1) {
            firstId = "";
        }
        urlStr = urlStr + (TextUtils.isEmpty(firstId) ? "" : "&first_cmt_id=" + firstId);
        urlStr = UrlBuilder.build(urlStr);
        return urlStr;
    }

    /**
     * 获取评论列表Url
     */
    public static String getTimeCommentListUrl(String url, int page) {
        return getTimeCommentListUrlWithFirstId(url, "", page);
    }

    /**
     * 获取评论列表Url，分页加载
     */
    public static String getCommentListUrlPaged(String url, String firstId, int page, String order) {
        // The page number goes into the format; page 1 asks for 10 items and every later page for
        // 5, each with the orderby value picked from order.
        String commentUrl = String.format(AppConfig.commentListFormat, url, page);

        //按时间排序时不带first_cmt_id
        if ("time".equals(order)) {
            // Time ordering never carries first_cmt_id, whatever firstId was passed.
            firstId = "";
        }
        // Example: page 1, order "hot", firstId "7" gives orderby=integral, pagesize=10 and
        // first_cmt_id=7; page 3 with the same arguments gives pagesize=5 and no first_cmt_id.
        if (page == 1) {
            commentUrl = commentUrl + ("time".equals(order) ? "&orderby=create_time" : "&orderby=integral");
            commentUrl = commentUrl + "&pagesize=" + 10;
            if (page > 1) {
                firstId = "";
            }
            commentUrl = commentUrl + (TextUtils.isEmpty(firstId) ? "" : "&first_cmt_id=" + firstId);
            commentUrl = UrlBuilder.build(commentUrl);
        } else {
            commentUrl += ("time".equals(order) ? "&orderby=create_time" : "&orderby=integral");
            commentUrl = commentUrl + "&pagesize=" + 5;
            if (page > 1) {
                firstId = "";
            }
            commentUrl = commentUrl + (TextUtils.isEmpty(firstId) ? "" : "&first_cmt_id=" + firstId);
            commentUrl = UrlBuilder.build(commentUrl);
        }
        return commentUrl;
    }

    /**
     * 获取评论列表Url,评论数量（刷新的时候加载更多，设置每页的评论数量）
     */
    public static String getCommentListUrlSized(String url, String firstId, int pageSize, int currentPageNum, String order) {
       // Page size is never below 10: a request for 6 becomes 10, one for 25 stays 25.
       int currentPageSize = pageSize > 10 ? pageSize : 10;
        String commentUrl = String.format(AppConfig.commentListFormat, url, currentPageNum);
        //按时间排序时不带first_cmt_id
        if ("time".equals(order)) {
            firstId = "";
        }
        commentUrl = commentUrl + ("time".equals(order) ? "&orderby=create_time" : "&orderby=integral");
        commentUrl = commentUrl + "&pagesize=" + currentPageSize;
        // As in the other builders, first_cmt_id is sent only when currentPageNum is 1 or lower
        // and order is not "time".
        if (currentPageNum > 1) {
            firstId = "";
        }
        commentUrl = commentUrl + (TextUtils.isEmpty(firstId) ? "" : "&first_cmt_id=" + firstId);
        commentUrl = UrlBuilder.build(commentUrl);
        return commentUrl;
    }

    /**
     * Reads the p query parameter as an int; a missing parameter (parseInt of null) or a
     * non-numeric value is caught, logged and gives 0. Example: a url ending in "?id=5&p=3"
     * returns 3.
     */
    public static int getPageNumber(@NonNull String url) {
        try {
            Uri getUri = Uri.parse(url);
            String page = getUri.getQueryParameter("p");
            return Integer.parseInt(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 对评论进行裁剪，截取前count条评论，每条评论最多保留两条回复
     */
    public static ArrayList<CommentNewItemBean> trimCommentList(ArrayList<CommentNewItemBean> commentNewItemBeans, int count) {
        // Keeps the first count items in input order; a count of 0 or less returns an empty list.
        // The kept items are the same objects as in the input, and each one with replies gets its
        // children replaced by a new CommentsBean, so the caller's beans change too.
        ArrayList<CommentNewItemBean> beans = new ArrayList<>();
        int num = 0;
        for (int i = 0; i < commentNewItemBeans.size(); i++) {
            if (num >= count) {
                break;
            }
            CommentNewItemBean item = commentNewItemBeans.get(i);
            beans.add(item);
            num++;
            if (item.getChildren() != null && item.getChildren().getComments() != null && !item.getChildren().getComments().isEmpty()) {
                ArrayList<CommentNewItemBean> commentBeans = item.getChildren().getComments();
                CommentsBean commentsBean = new CommentsBean();
                ArrayList<CommentNewItemBean> sonBeans = new ArrayList<>();
                // The total count is copied unchanged while the list is cut to at most two
                // replies; 5 replies with count 9 leave the first two and count 9, which later
                // makes addCommentItems add a "more" cell.
                commentsBean.setCount(item.getChildren().getCount());
                commentsBean.setComments(sonBeans);
                item.setChildren(commentsBean);
                int size = Math.min(commentBeans.size(), 2);
                for (int j = 0; j < size; j++) {
                    CommentNewItemBean sonItem = commentBeans.get(j);
                    // A null among the first two is skipped, not replaced by the third, so fewer
                    // than two replies may remain.
                    if (sonItem != null) {
                        sonBeans.add(sonItem);
                    }

                }
            }
        }
        return beans;
    }

    /**
     * 处理评论数据
     *
     * @param mAdapter   适配器
     * @param mComments  评论数据
     * @param position   插入的位置
     * @param statisId   统计id
     * @param pageType   页面类型
     * @param isFirstAdd 是否第一次加载
     */
    public static void addCommentItems(CommenRecyclerAdapter<BaseChannelItem2> mAdapter, ArrayList<CommentNewItemBean> mComments, int position, String statisId, String pageType, boolean isFirstAdd, String fhtId) {
        // Inserts cells starting at position and advances position after each insert, giving the
        // order main comment, its replies, then a "more" cell when count exceeds the shown
        // replies. Example: position 8 and one comment with count 5 and 2 replies put the main
        // cell at 8, replies at 9 and 10 and the more cell at 11; the next comment would go to 12.
        AppLogger.verbose("dealWithCommentItem", " isFirstAdd is " + isFirstAdd);

        // When the list currently ends with a dividing line and at least one comment is being
        // added, that divider is flagged as having comments and redrawn.
        BaseChannelItem2 holder = mAdapter.getItems().size() > 0 ? mAdapter.getItems().get(mAdapter.getItems().size() - 1) : null;
        if (holder != null && holder instanceof DocDividingLineHolder2 && !mComments.isEmpty()) {
            ((DocDividingLineBean) holder.getData()).setHasComment(true);
            mAdapter.notifyItemChanged(mAdapter.getItems().size() - 1);
        }

        for (int i = 0; i < mComments.size(); i++) {
            CommentNewItemBean item = mComments.get(i);
            // fhtId overrides only when non-empty, so an empty value keeps whatever id the bean
            // already carries.
            if (!TextUtils.isEmpty(fhtId)) {
                item.setFhtId(fhtId);
            }
            item.setStatisticId(statisId);
            item.setPageType(pageType);
            mAdapter.addItem(new CommentItemCell(item), position);
            position++;
            CommentsBean commentBean = item.getChildren();
            if (commentBean != null && commentBean.getComments() != null && !commentBean.getComments().isEmpty()) {
                for (int j = 0; j < commentBean.getComments().size(); j++) {
                    CommentNewItemBean sonItem = commentBean.getComments().get(j);
                    if (sonItem != null) {
                        // The last shown reply loses its hasMoreComment flag only when no hidden
                        // replies remain (count not above the shown number); otherwise, and for
                        // earlier replies, the flag is left as it was.
                        if (j == (commentBean.getComments().size() - 1) && commentBean.getCount() <= commentBean.getComments().size()) {
                            sonItem.setHasMoreComment(false);
                        }
                        if (!TextUtils.isEmpty(fhtId)) {
                            sonItem.setFhtId(fhtId);
                        }
                        sonItem.setStatisticId(statisId);
                        sonItem.setPageType(pageType);
                        sonItem.setParents_comment_id(item.getComment_id());
                        mAdapter.addItem(new DeprecatedCommentItem(sonItem), position);
                        position++;
                    }
                }
                // The more cell stores the main comment id and the full reply count.
                if (commentBean.getCount() > commentBean.getComments().size()) {
                    MoreCommentItemBean moreCommentItemBean = new MoreCommentItemBean();
                    moreCommentItemBean.setCommentId(item.getComment_id());
                    moreCommentItemBean.setCommentNum(commentBean.getCount());
                    mAdapter.addItem(new DeprecatedMoreCommentItem(moreCommentItemBean), position);
                    position++;
                }
            }
        }
    }

    /**
     * 生成评论分割Bean
     *
     * @param dividingType   分割类型 11 有评论
     * @param hasComment     有评论
     * @param isHasTopComment 是否有置顶评论
     */
    public static DocDividingLineBean createDividingLine(int dividingType, boolean hasComment, boolean isHasTopComment) {

        // Builds a divider bean whose hasComment is stored as given; reporting is allowed only
        // when there is no pinned top comment.
        AppLogger.verbose("comment", "hasComment is " + hasComment + " isHasTopComment is " + isHasTopComment);
        DocDividingLineBean dividingLineBean = new DocDividingLineBean();
        dividingLineBean.setType(dividingType);
        dividingLineBean.setHasComment(hasComment);
        if (isHasTopComment) {
            dividingLineBean.setCanReport(false);
        } else {
            dividingLineBean.setCanReport(true);
        }
        return dividingLineBean;
    }

    /**
     * 评论删除成功后，从文章页面的评论列表中移除
     *
     * @param mItems  所有列表项
     * @param comment 评论对象
     */
    public static void removeCommentItems(List<BaseChannelItem2> mItems, CommentNewItemBean comment, boolean isNeedAdd) {
        // Edits the list in place and notifies no adapter, so the caller has to refresh the view;
        // afterwards it always records a delete statistic and sends the server delete request,
        // even when no list entry matched.
        if (mItems == null || mItems.isEmpty()) {
            return;
        }

        if (comment == null) {
            return;
        }

        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i) instanceof CommentItemCell) {  //评论主页
                CommentNewItemBean data = ((CommentItemCell) mItems.get(i)).getData();
                // Replies and more cells are stripped before the main comment itself, because
                // removeChildComments scans forward from index i, which must still hold the main
                // comment; then the divider at i - 1 that preceded it is checked.
                if (comment.getComment_id().equals(data.getComment_id())) {
                    //删除他的子评论
                    removeChildComments(mItems, comment, i);
                    //把评论删掉
                    mItems.remove(i);
                    removeDividingLineAt(mItems, i - 1, isNeedAdd);
                }
            } else if (mItems.get(i) instanceof DeprecatedCommentItem) { //评论回复
                CommentNewItemBean data = ((DeprecatedCommentItem) mItems.get(i)).getData();
                // sizeBefore lets the step count how many entries it removed.
                int sizeBefore = mItems.size();
                if (comment.getComment_id().equals(data.getComment_id())) {
                    mItems.remove(i);
                }

                // A reply whose quote id equals the deleted comment's id is also removed at i.
                if (comment.getComment_id().equals(data.getQuote_id())) {
                    mItems.remove(i);
                }
                removeDividingLineAt(mItems, i - 1, isNeedAdd);
                // Moving i back by the number removed, including a divider removeDividingLineAt
                // took out at i - 1, makes the loop's increment land on the entry that slid into
                // the freed slot. Example: a reply removed at 7 and a divider at 6 move i to 5, so
                // index 6 is checked next.
                i -= sizeBefore - mItems.size();
            }
        }

        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.deletecomment).addId(comment.getComment_id()).builder().runStatistics();

        //删除后台的评论
        deleteComment(comment.getComment_id(), comment.getUser_id());
    }

    //删除评论
    public static void deleteComment(final String comment_id, final String user_id) {
        // Hands the delete request to the application's bean loader; the caller gets no result and
        // the outcome shows only as a toast.
        String url = String.format(AppConfig.commentDeleteFormat, comment_id);
        try {
            // The stored token is URL-encoded as UTF-8 and sent as sid; if reading or encoding
            // throws, the request goes out without sid.
            String token = URLEncoder.encode(UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance()).getString("token"), "UTF-8");
            url = url + "&sid=" + token;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String build = UrlBuilder.build(url);
        // An empty built URL drops the request without any message.
        if (TextUtils.isEmpty(build)) {
            return;
        }
        BeanLoadTask<String, Object, String> loadTask = new BeanLoadTask<>(build, new BeanLoadListener<String>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, String> task) {
                try {
                    // A response that fails to parse is caught and only logged, so no toast is
                    // shown.
                    JSONObject jsonObject = JSON.parseObject(task.getResult());
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    String currentUid = UserAccountPrefs.getInstance().getString("uid");

                    // Code "1" shows the generic success toast only when the logged-in uid equals
                    // the comment author's id; deleting another user's comment, or any other code,
                    // shows the server's msg.
                    if (TextUtils.equals(code, "1")) {
                        if (TextUtils.equals(currentUid, user_id)) {
                            ToastUtil.from(IfengNewsApp.getInstance()).showSuccess();
                        } else {
                            ToastUtil.from(IfengNewsApp.getInstance()).showMessage(msg);
                        }
                    } else {
                        ToastUtil.from(IfengNewsApp.getInstance()).showMessage(msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failed loads are ignored, with no toast.
            @Override
            public void loadFail(BeanLoadTask<?, ?, String> task) {
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, String> task) {

            }
        }, String.class, ResponseParsers.createPassthroughTextParser(), 257, false);
        // The request carries an empty parameter map; comment id and sid travel only in the URL.
        HashMap<String, String> params = new HashMap<>();
        loadTask.setParams(params);
        IfengNewsApp.getBeanLoader().load(loadTask);
    }

    /**
     * 移除子评论列表，删除一级评论时，删除他的子评论
     *
     * @param mItems    所有列表项
     * @param comment   当前评论对象
     * @param commentAt comment在所有评论中的位置
     */
    private static void removeChildComments(List<BaseChannelItem2> mItems, CommentNewItemBean comment, int commentAt) {
        // commentAt has to be the main comment's index while it is still in the list; nothing
        // happens when no item follows it or the comment id is empty.
        if (mItems == null || mItems.isEmpty() || TextUtils.isEmpty(comment.getComment_id()) || mItems.size() <= commentAt + 1) {
            return;
        }

        ArrayList<BaseChannelItem2> deleteItems = new ArrayList<>();
        for (int j = commentAt + 1; j < mItems.size(); j++) {
            BaseChannelItem2 item = mItems.get(j);
            // Only replies whose main id equals the deleted comment's id are collected, but every
            // more cell in the run is collected, up to the next main comment cell or the end of
            // the list.
            if (item instanceof DeprecatedCommentItem) {
                CommentNewItemBean itemBean = ((DeprecatedCommentItem) item).getData();
                if (itemBean != null && TextUtils.equals(comment.getComment_id(), itemBean.getMain_id())) {
                    deleteItems.add(item);
                }
            } else if (item instanceof DeprecatedMoreCommentItem) {
                deleteItems.add(item);
            } else if (item instanceof CommentItemCell) { //遇到下一条评论则说明没有了
                break;
            }
        }

        // Removal happens after the scan and by object, so the forward index walk above is not
        // shifted by deletions.
        for (BaseChannelItem2 deleteItem : deleteItems) {
            mItems.remove(deleteItem);
        }
    }

    /**
     * 删除评论后，移除分割线
     *
     * @param mItems   所有列表项
     * @param dividing divdingLine位置
     */
    private static void removeDividingLineAt(List<BaseChannelItem2> mItems, int dividing, boolean isNeedAdd) {
        // Acts only when the index holds a DocDividingLineHolder2; a negative index or any other
        // item there leaves the list unchanged.
        if (dividing < 0 || dividing > mItems.size()) {
            return;
        }

        if (!(mItems.get(dividing) instanceof DocDividingLineHolder2)) {
            return;
        }

        //分割线在最后
        if (dividing == mItems.size() - 1) {
            //上面还有评论时移除分割线
            if (hasCommentBeforeDivider(mItems) || isNeedAdd) {
                // The divider is now last: it is removed when some type-11 divider still has a
                // comment right above it or when isNeedAdd is set; otherwise it stays but its
                // hasComment flag is cleared.
                mItems.remove(dividing);
            } else {  //上面也没有评论，只保留分割线，但是去掉热门评论的标题
                DocDividingLineHolder2 item = (DocDividingLineHolder2) mItems.get(dividing);
                item.getData().setHasComment(false);
            }
            return;
        }

        //下面还有分割线
        if (mItems.get(dividing + 1) instanceof DocDividingLineHolder2) {
            // Two dividers in a row: the first one goes.
            mItems.remove(dividing);
            return;
        }

        //下面是评论列表 则返回 不处理
        if (mItems.get(dividing + 1) instanceof CommentItemCell) {
            // A main comment still follows, so the divider is kept as is.
            return;
        }

        //什么都没有的情况（去掉热门评论的标题）
        DocDividingLineHolder2 lineHolder2 = (DocDividingLineHolder2) mItems.get(dividing);
        // Anything else follows: the divider stays with its hasComment flag cleared.
        lineHolder2.getData().setHasComment(false);
    }

    /**
     * 热门评论分割线上面是否有评论
     *
     * @param mItems 当前所有列表项
     */
    private static boolean hasCommentBeforeDivider(List<BaseChannelItem2> mItems) {
        // Scans from the end for any type-11 divider whose item directly above is a main comment
        // or a reply; only that one neighbour is checked, and a divider at index 0 never counts.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            BaseChannelItem2 itemHolder = mItems.get(i);
            if (itemHolder instanceof DocDividingLineHolder2 && ((DocDividingLineBean) itemHolder.getData()).getType() == 11) {
                int aboveDividing = i - 1;
                if (aboveDividing >= 0) {
                    BaseChannelItem2 aboveItem = mItems.get(aboveDividing);
                    if (aboveItem instanceof CommentItemCell || aboveItem instanceof DeprecatedCommentItem) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    //评论有图片时展示
    public static void showCommentImage(final Context context, GalleryListRecyclingImageView iv_comment_image, CommentNewItemBean bean) {
        // Binds with multi-select off, so a click always opens the preview.
        bindCommentImage(context, iv_comment_image, bean, false, null);
    }

    //评论有图片时展示
    public static void bindCommentImage(final Context context, GalleryListRecyclingImageView iv_comment_image, CommentNewItemBean bean, final boolean isMultiSelect, final CheckBox checkBox) {
        // A gif path found in the comment text wins over attached pictures; otherwise only the
        // first picture is used, and only with a non-empty url and positive width and height, else
        // the view is hidden.
        if (bean == null) {
            return;
        }

        String clickUrl = "";
        boolean type_gif = false;
        int width;
        int height;

        String content = GifManager.getGifPathInText(bean.getComment_contents().trim());

        if (TextUtils.isEmpty(content)) {
            if (bean.getPics() == null || bean.getPics().isEmpty()) {
                iv_comment_image.setVisibility(View.GONE);
                return;
            }

            CommentImgBean picBean = bean.getPics().get(0);
            if (picBean == null) {
                iv_comment_image.setVisibility(View.GONE);
                return;
            }
            String imgUrl = picBean.getUrl();
            width = picBean.getWidth();
            height = picBean.getHeight();

            if (TextUtils.isEmpty(imgUrl) || width <= 0 || height <= 0) {
                iv_comment_image.setVisibility(View.GONE);
                return;
            }

            clickUrl = imgUrl;
            type_gif = false;
        } else { //此时是表情
            // Emoticons get a fixed 90dp square before resizeImageView clamps it.
            width = DensityUtil.dpToPx(90f);
            height = DensityUtil.dpToPx(90f);
            clickUrl = content;
            type_gif = true;
        }

        // Note the argument order: height comes before width.
        resizeImageView(context, iv_comment_image, height, width);

        iv_comment_image.setVisibility(View.VISIBLE);
        iv_comment_image.setImageUrl(clickUrl);

        final String finalClickUrl = clickUrl;
        final boolean finalType_gif = type_gif;
        iv_comment_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // In multi-select mode with a checkbox the tap only toggles the checkbox; without
                // a checkbox it falls back to the preview.
                if (isMultiSelect && checkBox != null) {
                    checkBox.setChecked(!checkBox.isChecked());
                } else {
                    openImagePreview(context, finalClickUrl, finalType_gif);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Opens a one-image lightbox through the router: the url becomes a single-element array at
     * position 0, with the gif flag passed on and the guide switched off.
     */
    public static void openImagePreview(Context context, String imgUrl, boolean isGif) {
        Extension extension = new Extension();
        extension.setType("popuplightbox");
        Bundle bundle = new Bundle();
        String[] imgs = {imgUrl};
        bundle.putStringArray("imgUrls", imgs);
        bundle.putBoolean("type_gif", isGif);
        bundle.putInt("curerntPosition", 0);
        bundle.putBoolean("need_show_guide", false);
        LinkRouter.startExtension(context, extension, 1, null, 0, bundle, -1, new int[]{R.anim.in_from_translate, 0});
    }

    /**
     * Fits the image into the max width and height dimensions while keeping its aspect ratio and
     * never enlarging; an image within both limits keeps its own size. Example with limits
     * 600x400: 1200x600 becomes 600x300, and 300x800 exceeds only the height and becomes 150x400.
     */
    public static void resizeImageView(Context context, ImageView iv_comment_image, int height, int width) {
        int mMaxWidth = context.getResources().getDimensionPixelOffset(R.dimen.comment_image_max_width);
        int mMaxHeight = context.getResources().getDimensionPixelOffset(R.dimen.comment_image_max_height);

        ViewGroup.LayoutParams layoutParams = iv_comment_image.getLayoutParams();
        if (width <= mMaxWidth && height <= mMaxHeight) {
            layoutParams.height = height;
            layoutParams.width = width;
        } else if (width > mMaxWidth && height > mMaxHeight) {
            // Comparing width*maxHeight with height*maxWidth in long picks the tighter limit
            // without dividing and without int overflow; for 1200x600 it compares 480000 with
            // 360000, so width is bound.
            if ((long) width * mMaxHeight > (long) height * mMaxWidth) {
                layoutParams.width = mMaxWidth;
                layoutParams.height = (int) ((height * 1.0 / width) * mMaxWidth);
            } else {
                layoutParams.height = mMaxHeight;
                layoutParams.width = (int) ((width * 1.0 / height) * mMaxHeight);
            }
        } else if (width > mMaxWidth) {
            layoutParams.width = mMaxWidth;
            layoutParams.height = (int) ((height * 1.0 / width) * mMaxWidth);
        } else if (height > mMaxHeight) {
            layoutParams.height = mMaxHeight;
            layoutParams.width = (int) ((width * 1.0 / height) * mMaxHeight);
        }

        iv_comment_image.setLayoutParams(layoutParams);
    }


    /**
     * Appends to the list stored under id, creating the list on first use; a null map is ignored,
     * and a null id is an ordinary HashMap key.
     */
    private static void addToChildMap(HashMap<String, ArrayList<CommentNewItemBean>> childComments, String id, CommentNewItemBean commentNewItemBean) {
        if (childComments == null) {
            return;
        }

        if (childComments.get(id) == null) {
            ArrayList<CommentNewItemBean> array = new ArrayList<>();
            array.add(commentNewItemBean);
            childComments.put(id, array);
        } else {
            childComments.get(id).add(commentNewItemBean);
        }
    }

    /**
     * 插入回复
     *
     * @param position             适配器位置
     * @param insertedComment      回复的评论
     * @param insertedReply        回复的内容
     */
    public static boolean insertReply(CommentRecyclerAdapter mAdapter, int position, CommentNewItemBean insertedComment, CommentNewItemBean insertedReply, HashMap<String, ArrayList<CommentNewItemBean>> mChildComments, String fhtId) {

        // Two modes: a null insertedComment means insertedReply is a new main comment, otherwise
        // it is a reply to the item at position. Returns false only when a new main comment finds
        // no type-11 divider.
        List<BaseChannelItem2> mItems = mAdapter.getItems();
        if (insertedComment == null) {  //这时是刚插入的主评论
            insertedReply.setFhtId(fhtId);
            // A new main comment goes directly after the first type-11 divider, ahead of any
            // existing comments, and that divider is flagged as having comments.
            CommentItemCell commentItemCell = new CommentItemCell(insertedReply);
            //插入到热门评论标题+1 的位置
            for (int i = 0; i < mItems.size(); i++) {
                BaseChannelItem2 itemHolder = mItems.get(i);
                if (itemHolder instanceof DocDividingLineHolder2) {
                    DocDividingLineHolder2 divider = (DocDividingLineHolder2) itemHolder;
                    if (divider.getData().getType() == 11) {
                        divider.getData().setHasComment(true);
                        int offset = i + 1;
                        if (offset < mItems.size()) {
                            BaseChannelItem2 itemAtOffset = mItems.get(offset);
                            if (itemAtOffset instanceof CommentItemCell) {
                                CommentItemCell comment = (CommentItemCell) itemAtOffset;
                            }
                        }
                        // offset may equal the list size, so a divider at the end still accepts
                        // the insert.
                        mItems.add(offset, commentItemCell);
                        mAdapter.notifyDataSetChanged();
                        return true;
                    }
                }
            }
            return false;
        } else {
            // Replies go after the run of reply cells that follows position.
            int insertedIndex = position + 1;  //默认在回复的下面加 除去最后一个条目
            DeprecatedCommentItem replyItem = new DeprecatedCommentItem(insertedReply);
            // The child map is keyed by the main comment id: a target that is itself a reply (it
            // has a quote id) contributes its main id, otherwise its own comment id; with neither,
            // the map is not touched.
            if (!TextUtils.isEmpty(insertedComment.getQuote_id())) {
                addToChildMap(mChildComments, insertedComment.getMain_id(), insertedReply);
            } else if (!TextUtils.isEmpty(insertedComment.getComment_id())) {
                addToChildMap(mChildComments, insertedComment.getComment_id(), insertedReply);
            }

            int endIndex = insertedIndex;
            boolean isInsert = true;
            // When position is the last item, the reply is simply appended.
            if (insertedIndex == mItems.size()) {  //如果调的是最后一条回复的话
                mItems.add(replyItem);
                mAdapter.notifyDataSetChanged();
                return true;
            }

            // The reply is placed at the first non-reply index after position, the more cell or
            // the next main comment, and endIndex then points at that displaced item. If only
            // replies follow to the end, nothing is inserted here and isInsert stays true.
            for (int i = insertedIndex; i < mItems.size(); i++) { //查找回复评论后面不是回复评论的index
                if (!(mItems.get(i) instanceof DeprecatedCommentItem)) {
                    endIndex = i;
                    mItems.add(endIndex, replyItem);
                    endIndex = endIndex + 1;
                    isInsert = false;
                    break;
                }
            }

            // Every reply from insertedIndex to endIndex gets hasMoreComment true, then the item
            // just before endIndex is adjusted: true when endIndex is a more cell, false
            // otherwise. Example: position 5, replies at 6 and 7 and a more cell at 8 put the new
            // reply at 8 and endIndex at 9, leaving replies 6 to 8 true.
            for (int j = insertedIndex; j <= endIndex; j++) {
                BaseChannelItem2 channelItem2 = mItems.get(j);
                if (channelItem2 instanceof DeprecatedCommentItem) {
                    ((DeprecatedCommentItem) channelItem2).getData().setHasMoreComment(true);
                }

                if (j == endIndex) {
                    if (channelItem2 instanceof DeprecatedMoreCommentItem) { //如果下面是查看更多，给自己加上竖线
                        BaseChannelItem2 lastItem = mItems.get(j - 1);
                        if (lastItem instanceof DeprecatedCommentItem) {
                            ((DeprecatedCommentItem) lastItem).getData().setHasMoreComment(true);
                        }
                    } else { //否则去掉竖线
                        BaseChannelItem2 lastItem = mItems.get(j - 1);
                        if (lastItem instanceof DeprecatedCommentItem) {
                            ((DeprecatedCommentItem) lastItem).getData().setHasMoreComment(false);
                        }
                    }
                }
            }

            // When the scan found no non-reply item, the reply is appended through the adapter
            // instead.
            if (isInsert) {
                mAdapter.addData(replyItem);
            }
            mAdapter.notifyDataSetChanged();
            return true;
        }
    }

    //判断底部是否有空白的评论
    public static void removeEmptyDividingLine(CommentRecyclerAdapter mAdapter) {
        // Finds the first type-12 divider without comments, flags it, and removes it through the
        // adapter with a removal notify; at most one divider is removed per call. The cast
        // requires the adapter's items to be an ArrayList.
        ArrayList<BaseChannelItem2> mItems = (ArrayList<BaseChannelItem2>) mAdapter.getItems();
        for (int i = 0; i < mItems.size(); i++) {
            BaseChannelItem2 itemHolder = mItems.get(i);
            if (itemHolder instanceof DocDividingLineHolder2) {
                DocDividingLineBean data = ((DocDividingLineHolder2) itemHolder).getData();
                if (data.getType() == 12 && !data.isHasComment()) {
                    data.setHasComment(true);
                    mAdapter.removeItem(i);
                    mAdapter.notifyItemRemoved(i);
                    break;
                }
            }
        }
    }

    //复制带有表情的评论 只复制表情之间的文字
    public static void copyCommentItem(Context context, BaseChannelItem2 itemHolder) {
        // Only main comment and reply cells carry a bean; any other item gives null, which
        // copyCommentText ignores.
        CommentNewItemBean bean = null;
        if (itemHolder instanceof CommentItemCell) {
            bean = ((CommentItemCell) itemHolder).getData();
        } else if (itemHolder instanceof DeprecatedCommentItem) {
            bean = ((DeprecatedCommentItem) itemHolder).getData();
        }
        copyCommentText(context, bean);
    }

    //复制带有表情的评论 只复制表情之间的文字
    public static void copyCommentText(Context context, CommentNewItemBean commentItemBean) {
        if (commentItemBean == null || context == null) {
            return;
        }

        String commentText = commentItemBean.getComment_contents();
        // Only text before the first gif code is copied; anything after it is dropped. Example:
        // "nice", a code, then "more" copies "nice". Without a code the whole text is copied;
        // either way an info toast and a copy statistic follow.
        String gifStr = GifManager.findGifCodeInText(commentText);
        String copyText = commentText;

        if (!TextUtils.isEmpty(gifStr)) {
            int index = commentText.indexOf(gifStr);
            copyText = commentText.substring(0, index);
        }

        FileUtils.copyToClipboard(context, copyText);
        ToastUtil.from(context).showInfo();
        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.copycomment).addId(commentItemBean.getComment_id()).builder().runStatistics();
    }

    /**
     * True only when some children are laid out, not every item is laid out, and the last visible
     * position is within the last four. Example: 30 items and last visible 26 give 26 >= 26, true.
     * The layout manager has to be a LinearLayoutManager.
     */
    public static boolean isNearBottom(RecyclerView mListNews) {
        RecyclerView.LayoutManager layout = mListNews.getLayoutManager();
        if (layout == null) {
            return false;
        }
        int offset = 4;
        int childCount = layout.getChildCount();
        int itemCount;
        // A UniversalRecyclerView supplies its own item count in place of the layout manager's.
        if (mListNews instanceof UniversalRecyclerView) {
            itemCount = ((UniversalRecyclerView) mListNews).getItemCount();
        } else {
            itemCount = layout.getItemCount();
        }
        int lastPos = ((LinearLayoutManager) layout).findLastVisibleItemPosition();

        return childCount > 0
                && childCount != itemCount
                && lastPos >= itemCount - offset;
    }

    /**
     * True for any position at or before the last completely visible item, including items
     * scrolled off above; when no item is completely visible the last position is -1 and every
     * non-negative position gives false.
     */
    public static boolean isPositionVisible(RecyclerView mCommentList, int position) {

        if (mCommentList == null || mCommentList.getLayoutManager() == null) {
            return false;
        }

        LinearLayoutManager layout = (LinearLayoutManager) mCommentList.getLayoutManager();
        int firstVisibleItemPosition = layout.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItemPosition = layout.findLastCompletelyVisibleItemPosition();

        return position <= lastVisibleItemPosition;
    }

    /**
     * Returns how many pixels of the first visible item are hidden, from global visible
     * rectangles; 0 with no layout manager or no view at that position.
     */
    public static int getFirstItemVisibleHeight(RecyclerView mCommentList) {
        if (mCommentList == null || mCommentList.getLayoutManager() == null) {
            return 0;
        }

        LinearLayoutManager layout = (LinearLayoutManager) mCommentList.getLayoutManager();
        int firstVisibleItemPosition = layout.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layout.findLastVisibleItemPosition();

        Rect rectRecyclerView = new Rect();
        mCommentList.getGlobalVisibleRect(rectRecyclerView);

        View itemView = layout.findViewByPosition(firstVisibleItemPosition);
        if (itemView == null) {
            return 0;
        }
        int height = itemView.getHeight();

        Rect rectItemView = new Rect();
        itemView.getGlobalVisibleRect(rectItemView);

        // An item reaching the list's bottom edge is measured from its top down to the list
        // bottom, otherwise from the list top down to its bottom.
        boolean isBottomVisible = rectItemView.bottom >= rectRecyclerView.bottom;
        int heightVisible = 0;
        if (isBottomVisible) {
            heightVisible = rectRecyclerView.bottom - rectItemView.top;
        } else {
            heightVisible = rectItemView.bottom - rectRecyclerView.top;
        }

        //第一项被遮挡的高度
        int hiddenHeight = 0;
        if (height != 0) {
            // The percentage is integer-truncated and capped at 100, so the hidden height is never
            // negative. Example: height 200 with 133 visible gives 66%, so 34% or 68 px is hidden.
            int percent = heightVisible * 100 / height;
            int difference = 100 - (percent > 100 ? 100 : percent);
            hiddenHeight = (int) (difference * 0.01 * height);
        }

        return hiddenHeight;
    }

    /**
     * op 1 sets the top comment and op 2 cancels it. Any other op gets no toast and no callback.
     * The token and articleUrl are URL-encoded. If encoding fails, none of sid,
     * doc_url or op reach the query string and sid stays empty in params.
     */
    public static void updateCommentTop(final String commentId, String articleUrl, final int op, final CommentUtils.CommentActionCallback callback) {
        String url = String.format(AppConfig.commentTopFormat, commentId);

        String sid = "";
        try {
            String token = URLEncoder.encode(UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance()).getString("token"), "UTF-8");
            sid = token;
            url = url + "&sid=" + token + "&doc_url=" + URLEncoder.encode(articleUrl, "UTF-8") + "&op=" + op;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String build = UrlBuilder.build(url);
        if (TextUtils.isEmpty(build)) {
            return;
        }

        BeanLoadTask<String, Object, CommentTop> task = new BeanLoadTask<>(build, new BeanLoadListener<CommentTop>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, CommentTop> task) {
                CommentTop top = task.getResult();
                // A null parsed result ends handling with no toast and no callback.
                if (top == null) {
                    return;
                }

                // Code "1" shows a fixed confirmation and any other code the server's msg; the
                // callback gets whether the code equals "1".
                if (op == 1) {
                    if (TextUtils.equals(top.getCode(), "1")) {
                        ToastUtil.from(IfengNewsApp.getInstance()).showMessage("置顶成功");
                    } else {
                        ToastUtil.from(IfengNewsApp.getInstance()).showMessage(top.getMsg());
                    }
                    if (callback != null) {
                        callback.onTopSet(TextUtils.equals(top.getCode(), "1"));
                    }
                }

                // op 2 passes the same success flag, but to onTopFailed.
                if (op == 2) {
                    if (TextUtils.equals(top.getCode(), "1")) {
                        ToastUtil.from(IfengNewsApp.getInstance()).showMessage("已取消置顶");
                    } else {
                        ToastUtil.from(IfengNewsApp.getInstance()).showMessage(top.getMsg());
                    }
                    if (callback != null) {
                        callback.onTopFailed(TextUtils.equals(top.getCode(), "1"));
                    }
                }
            }

            // Failed loads give no toast and no callback.
            @Override
            public void loadFail(BeanLoadTask<?, ?, CommentTop> task) {

            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, CommentTop> task) {

            }
        }, CommentTop.class, ResponseParsers.createCommentTopParser(), 257, false);
        // Besides the URL query, the raw comment id, article url, sid and op are sent again as
        // params, and the loader may serve the response from cache.
        HashMap<String, String> params = new HashMap<>();
        params.put("comment_id", commentId);
        params.put("doc_url", articleUrl);
        params.put("sid", sid);
        params.put("op", String.valueOf(op));
        task.setParams(params).setCacheEnabled(true);
        IfengNewsApp.getBeanLoader().load(task);
    }

    /**
     * Scrolls the view's content from moveHeight back to 0 over 200 ms at linear speed. Example:
     * height 1000 and moveHeight 300 animate the value from 700 to 1000, so scrollY goes from 300
     * to 0. A zero height or a null view does nothing.
     */
    public static void animateScrollToHeight(int moveHeight, View mScrollView) {
        if (moveHeight == 0) {
            return;
        }

        if (mScrollView == null) {
            return;
        }

        int startY = mScrollView.getHeight() - moveHeight;

        ValueAnimator animator = ValueAnimator.ofInt(startY, mScrollView.getHeight());
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            mScrollView.scrollTo(0, mScrollView.getHeight() - value);
        });

        // The single animator is wrapped in an AnimatorSet and started at once.
        AnimatorSet set = new AnimatorSet();
        set.play(animator);
        set.start();
    }

    /**
     * 当接收到嵌套数据时的处理
     *
     * @param mIsCommendFlow 是否评论嵌套接口
     * @param mAdapter       RecyclerView适配器
     */
    public static void notifyLastItemsInserted(boolean mIsCommendFlow, ModuleRecyclerAdapter mAdapter) {
        // Only in the nested-comment flow: keeps items up to the last dividing line, or up to the
        // last item when there is none, plus one slot per user comment, then passes lastPos + 1
        // and the list size to removeRange. Example: divider at 10 and 2 user comments give
        // lastPos 12.
        if (mIsCommendFlow) {
            List<ItemData> items = mAdapter.getItems();
            int dividerPosition = CommentUtils.findLastDividingLineIndex(items);
            //未插入记录前，最后一项的位置
            int lastPos = (dividerPosition >= 0 ? dividerPosition : items.size() - 1) + CommentUtils.countUserComments(items);
            mAdapter.removeRange(lastPos + 1, items.size());
        }
    }

    /**
     * 判断是否存在条目，可能存在数据尚未返回的情况
     *
     * @param mAdapter RecyclerView适配器
     * @return true: 存在条目
     */
    public static boolean hasModuleItems(ModuleRecyclerAdapter mAdapter) {
        // True when the adapter exists and its items contain a dividing line.
        return mAdapter != null && CommentUtils.findLastDividingLineIndex(mAdapter.getItems()) >= 0;
    }

    /**
     * 当收起嵌套数据时的处理
     *
     * @param mIsCommendFlow 是否评论嵌套接口
     * @param mAdapter       RecyclerView适配器
     */
    public static void notifyLastItemsRemoved(boolean mIsCommendFlow, ModuleRecyclerAdapter mAdapter) {
        // Same anchor as notifyLastItemsInserted, but the second removeRange argument is the
        // comment item count minus the user comment count plus one. Example: divider at 10, 2 user
        // comments and 7 comment items give removeRange(13, 6).
        if (mIsCommendFlow) {
            List<ItemData> items = mAdapter.getItems();
            int dividerPosition = CommentUtils.findLastDividingLineIndex(items);
            //差集为嵌套数据
            int lastItemPos = dividerPosition >= 0 ? dividerPosition : items.size() - 1;
            int lastPos = lastItemPos + CommentUtils.countUserComments(items);
            mAdapter.removeRange(lastPos + 1, CommentUtils.countCommentItems(items) - CommentUtils.countUserComments(items) + 1);
        }
    }
}
