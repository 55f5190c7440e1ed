/*
 * Shows one tab of a user's home page as a paged pull-to-refresh list, and turns a long press on a
 * feed item into a popup with copy, reply, share, report and delete actions. Loading runs from
 * createBeanLoader through postExecut, which drops responses lacking user-main data, to
 * loadComplete, which on page 1 hands the user info to the hosting activity and the adapter. The
 * long-press handler stores the pressed feed in selectedFeed, and the popup actions read that
 * shared field. The wemediaInfo from the last load supplies the name and self-media fields for
 * replies and shares.
 */
package com.tortemex.news2.fragment;

import unnamed.ResponseParsers;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.UserMainActivity;
import com.tortemex.news2.adapter.UserMainRecyclerAdapter;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.WeMediaUserInfoBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.user_main.UserMainFeed;
import com.tortemex.news2.bean.user_main.UserMainRootData;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.util.StatisticUtil;
import com.jaltavia.form.CommenRecyclerAdapter;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.AppConfig;
import unnamed.CommentListHelper;
import unnamed.CommentPopup;
import unnamed.IoUtils;
import unnamed.ActivityStateUtil;
import unnamed.UserAccountPrefs;
import unnamed.ToastUtil;
import unnamed.NetworkUtils;
import unnamed.BeanRequest;
import unnamed.BeanLoadTask;
import unnamed.DeviceInfoUtils;
import unnamed.ShareDispatcher;

/**
 * 用户主页内容Tab Fragment
 */
public class UserMainListFragment extends UserMainBaseFragment<UserMainRootData> implements CommentPopup.CommentActionListener,
        PullRefreshRecyclerView.ListViewListener {
    private CommentPopup popupMenu;
    private UserMainFeed selectedFeed;
    private WeMediaUserInfoBean wemediaInfo;
    private UserMainRecyclerAdapter adapter;

    /**
     * Anchors the popup at the list's top on screen plus the status bar height; for example, a
     * list top of 300 px and a 60 px status bar gives 360. The feed is remembered afterward so
     * that later popup actions act on this item.
     */
    private UserMainRecyclerAdapter.FeedLongPressListener itemListener = (view, feed) -> {
        if (listView == null || view == null || getActivity() == null || popupMenu == null) {
            return;
        }
        int loc[] = new int[2];
        listView.getLocationOnScreen(loc);
        popupMenu.show(view, loc[1] + DeviceInfoUtils.getStatusBarHeight(getActivity()), feed.getGuid());
        selectedFeed = feed;
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment registers as the popup's listener here; the long-press handler returns
        // early while the popup is still null.
        popupMenu = new CommentPopup(getActivity());
        popupMenu.setListener(this);
    }

    @Override
    protected CommenRecyclerAdapter createAdapter() {
        // The adapter is kept in a field because loadComplete, deleteClick and onDestroy all use
        // it.
        adapter = new UserMainRecyclerAdapter(getActivity(), fragmentIndex, createChannel());
        adapter.setArgs(createArgs());
        // Only the tab at index 0 gets long-press handling, so the popup actions can be triggered
        // only from that tab.
        if (fragmentIndex == 0) {
            adapter.setLongPressListener(itemListener);
        }
        return adapter;
    }

    @Override
    protected BeanRequest<?, ?, ?> createBeanLoader(int page) {
        // isRefresh and typeCode are read when the request is built, so their values at this call
        // decide how the request behaves.
        return new BeanRequest<>(buildUrl(page), this, UserMainRootData.class, ResponseParsers.createUserMainRootParser(), isRefresh, typeCode);
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, UserMainRootData> beanRequest) {
        // Nulling the data when the root or its user-main part is missing skips the base
        // processing, and loadComplete then sees no data.
        if (beanRequest.getData() == null || beanRequest.getData().getUserMainData() == null) {
            beanRequest.setData(null);
        } else {
            super.postExecut(beanRequest);
        }
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, UserMainRootData> request) {
        if (request == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        UserMainRootData data = request.getData();
        if (data != null && data.getUserMainData() != null) {
            wemediaInfo = data.getUserMainData().getUserInfo();
            // Runs only on the first page: user info goes to the activity header and the adapter.
            // If page 1 has no feed items, the load is routed to loadFail, so the failure state is
            // shown instead of an empty list.
            if (wemediaInfo != null && currentPage == 1) {
                if (getActivity() != null && getActivity() instanceof UserMainActivity) {
                    ((UserMainActivity) getActivity()).bindUserMainData(data.getUserMainData());
                    adapter.setUserInfo(wemediaInfo);
                }
                if (data.getData() == null || data.getData().size() <= 0) {
                    super.loadFail(request);
                    return;
                }
            }
        }
        // Set before super so that every request built after the first completed load carries type
        // code 258.
        typeCode = 258;
        super.loadComplete(request);
        // A page shorter than pageSize counts as the last page. With pageSize 20 and 7 items, the
        // footer goes to state 2. If no items arrived and the adapter is empty, the wrapper's
        // state view is shown instead.
        if (listView != null && data != null && data.getData() != null && data.getData().size() < pageSize) {
            if (data.getData().size() == 0 && adapter.getItemCount() == 0 && getLoadableView() != null) {
                contentWrapper.showState();
            } else {
                listView.setFooterState(2);
            }
        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, UserMainRootData> request) {
        super.loadFail(request);
    }

    /**
     * 复制评论
     */
    @Override
    public void copyClick(View view) {
        popupMenu.dismiss();
        if (selectedFeed != null) {
            // Copies the comment text through the application context, so the copy does not depend
            // on the activity.
            IoUtils.copyToClipboard(IfengNewsApp.getInstance(), selectedFeed.getComment_contents());
            ToastUtil.create(getActivity()).show();
        }
    }

    /**
     * 回复评论
     */
    @Override
    public void onReplyClick(View view) {
        popupMenu.dismiss();
        // Opens the editor in text mode rather than on the emoji panel.
        showCommentWrite(false);
    }

    /**
     * 显示评论编辑框
     */
    public void showCommentWrite(boolean toEmoji) {
        // Returns without opening the editor when there is no network, showing only a
        // network-error toast.
        if (!NetworkUtils.isNetworkAvailable()) {//网络判断
            ToastUtil.create(IfengNewsApp.getInstance()).showNetworkError();
            return;
        }
        NormalCommentWriteFragment writeFragment = new NormalCommentWriteFragment();
        Bundle args = new Bundle();
        CommentParamBean commentParamBean = buildCommentParam();
        CommentNewItemBean replyBean = new CommentNewItemBean();
        if (wemediaInfo != null && !TextUtils.isEmpty(wemediaInfo.getNickname())) {
            replyBean.setUname(wemediaInfo.getNickname());
        }
        // The reply target is the pressed feed's comment id. The replied user name is the
        // self-media nickname when one is non-empty.
        replyBean.setComment_id(selectedFeed.getComment_id());
        commentParamBean.setNewReplyComment(replyBean);
        // The editor receives three things through its arguments bundle: the comment parameters,
        // the emoji flag, and a page statistic whose ref is the feed's doc id.
        args.putSerializable("comment_param_bean", commentParamBean);
        args.putBoolean("to_emoji", toEmoji);
        PageStatisticBean bean = new PageStatisticBean();
        bean.setRef(selectedFeed.getDocId());
        args.putSerializable("action.com.ifeng.new2.page.statistic.bean", bean);
        writeFragment.setArguments(args);
        writeFragment.show(getActivity().getSupportFragmentManager(), "comment");

        // All callbacks are empty, so sending a comment or failing to send one leaves this list
        // unchanged.
        writeFragment.setCommentListener(new NormalCommentWriteFragment.CommentWriteListener() {
            @Override
            public void onCommentSent(CommentNewItemBean newCommentData) {
            }

            @Override
            public void onSubmitFailed(int statusCode, String errorMsg) {
            }

            @Override
            public void onDismissed() {
            }
        });
    }

    /**
     * 创建发评论参数
     */
    public CommentParamBean buildCommentParam() {
        // With no selected feed, returns parameters built without any article fields.
        if (selectedFeed == null) {
            return CommentParamBean.newCommentParamBean().build();
        }
        //评论频道号
        String channelId = createChannel().getId();
        // Both the article id and the statistics id are the comment id. A feed with no link gives
        // an empty URL and an empty type.
        CommentParamBean.Builder builder = CommentParamBean.newCommentParamBean().articleId(selectedFeed.getComment_id())
                .staID(selectedFeed.getComment_id()).articleUrl(selectedFeed.getLink() == null ? "" : selectedFeed.getLink().getUrl())
                .addShareUrl(selectedFeed.getShare_url()).articleType(selectedFeed.getLink() != null ? selectedFeed.getLink().getType() : "")
                .title(selectedFeed.getTitle()).commentURL(selectedFeed.getCommentsUrl()).addDocThumbnail(selectedFeed.getThumbnail()).channelId(channelId);

        //自媒体相关字段处理
        if (wemediaInfo != null) {
            // Self-media id, name and type are added only when the last load returned user info.
            builder.wemediaInfo(wemediaInfo.getSub_id(), wemediaInfo.getSub_name(), wemediaInfo.getSub_type());
        }
        return builder.build();
    }

    /**
     * 分享
     */
    @Override
    public void shareClick(View view) {
        popupMenu.dismiss();
        // Returns after dismissing the popup if the fragment is no longer shown, so no share UI is
        // opened.
        if (ActivityStateUtil.isFragmentGone(this)) {
            return;
        }
        // Being offline and having no selected feed both lead to the same "no function" toast.
        if (NetworkUtils.isNetworkAvailable() && selectedFeed != null) {
            //评论分享
            CommentNewItemBean currentCommentItem = new CommentNewItemBean();
            currentCommentItem.setComment_id(selectedFeed.getComment_id());
            // Uses getName here, while the reply path uses getNickname; an absent name falls back
            // to an empty string.
            String userName = "";
            if (wemediaInfo != null && !TextUtils.isEmpty(wemediaInfo.getName())) {
                userName = wemediaInfo.getName();
            }
            currentCommentItem.setUname(userName);
            currentCommentItem.setComment_contents(selectedFeed.getComment_contents());
            ShareDispatcher.shareComment(getActivity(), selectedFeed.getTitle(), currentCommentItem, createChannel(), selectedFeed.getDocId(), selectedFeed.getShare_url(), null);
            //统计
            ActionStatistic actionStatistic = new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.share)
                    .addId(selectedFeed.getComment_id()).builder();
            // Records a share action keyed by the comment id, only after the share has been
            // dispatched.
            actionStatistic.runStatistics();
        } else {
            ToastUtil.showToast(IfengNewsApp.getInstance(), getResources().getString(R.string.toast_no_funcition));
        }
    }

    /**
     * 评论举报
     */
    @Override
    public void reportClick(View view) {
        popupMenu.dismiss();
        if (selectedFeed == null || getActivity() == null) {//当前item为空时不跳转
            return;
        }
        Intent intent = new Intent(getContext(), AdDetailActivity.class);
        String url = AppConfig.REPORT_URL;
        String title = "";
        String content = "";
        // If encoding throws, title and content stay empty strings and the report page still
        // opens.
        try {
            title = URLEncoder.encode(selectedFeed.getTitle(), "utf-8");
            content = URLEncoder.encode(selectedFeed.getComment_contents(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Fills the report URL format in this order: doc id, encoded title, comment id, encoded
        // content.
        intent.putExtra("URL", String.format(url, selectedFeed.getDocId(), title, selectedFeed.getComment_id(), content));
        intent.putExtra("extra.com.ifeng.extra_url_isad", false);
        startActivity(intent);
        // Applies the slide transition right after starting the report page.
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 删除评论
     */
    @Override
    public void deleteClick(View view) {
        popupMenu.dismiss();
        if (adapter == null || selectedFeed == null) {
            return;
        }
        // Matches by reference, so only the exact object captured by the long press is removed.
        // The server delete is requested with the stored uid whether or not the local removal
        // succeeded.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (selectedFeed == adapter.getItem(i)) {
                boolean removeSuccess = adapter.removeItem(i);
                CommentListHelper.deleteComment(selectedFeed.getComment_id(), UserAccountPrefs.getInstance().getString("uid"));
                // When the last item is removed, the current page is reloaded as a refresh.
                if (removeSuccess && adapter.getItemCount() == 0) {
                    isRefresh = true;
                    loadData(currentPage);
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the adapter and popup callbacks so that neither can call back into this
        // fragment after it is destroyed.
        super.onDestroy();
        if (adapter != null) {
            adapter.setLongPressListener(null);
        }
        if (popupMenu != null) {
            popupMenu.setListener(null);
        }
        itemListener = null;
    }
}
