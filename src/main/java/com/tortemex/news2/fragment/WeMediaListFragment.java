/*
 * Supplies the concrete list tab: the adapter that renders channel items, and a load task per page
 * built from getPageUrl. Results without data are turned into null before completion, and a null
 * result stops loadComplete early. On completion, the "article" tab reports the feed total as the
 * follow count when hosted by the subscription detail screen. In the comment-manager screen, every
 * item link is rewritten to open the comment detail page, and the original link type is kept as
 * JSON. The owner id is also saved and restored across instance state.
 */
package com.tortemex.news2.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.SubscriptionDetailNewActivity;
import com.tortemex.news2.activity.UserCommentManagerActivity;
import com.tortemex.news2.activity.UserCommentManagerDetailActivity;
import com.tortemex.news2.bean.WeMediaPageBean;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.form.CommenRecyclerAdapter;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

import java.util.List;

import unnamed.ResponseParsers;
import unnamed.BeanLoadTask;

@NBSInstrumented
public class WeMediaListFragment extends WeMediaBaseFragment<WeMediaPageBean> implements PullRefreshRecyclerView.ListViewListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.tortemex.news2.fragment.WeMediaListFragment", container);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.tortemex.news2.fragment.WeMediaListFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected CommenRecyclerAdapter<ChannelItemBean> createAdapter() {
        // Rows render against the channel from buildChannel and follow this fragment's lifecycle.
        return new ChannelRecyclerAdapter(getActivity(), buildChannel(), getLifecycle());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so cid can be restored if the arguments did not provide it.
        outState.putString("id", cid);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restores cid only when it is still empty after onCreate, and records the restored id
        // with the app's record utility.
        if (TextUtils.isEmpty(cid) && savedInstanceState != null) {
            cid = savedInstanceState.getString("id");
            IfengNewsApp.getInstance().getRecordUtil().addRecord(cid);
        }
    }

    @Override
    protected BeanLoadTask<?, ?, ?> createLoader(int page) {
        // A first-page load empties the list first, so a retry or first load replaces the rows
        // instead of adding to them.
        if (page == 1 && adapter != null) {
            adapter.removeAllItems();
        }
        return new BeanLoadTask<>(getPageUrl(page), this, WeMediaPageBean.class, ResponseParsers.createWeMediaPageParser(), enforceRefresh, 259);
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, WeMediaPageBean> task) {
        WeMediaPageBean bean = task.getResult();
        // A null result, including the one postExecut sets when data is missing, returns before
        // super.loadComplete runs.
        if (bean == null) {
            return;
        }
        if (getActivity() != null) {
            if (getActivity() instanceof SubscriptionDetailNewActivity) {
                SubscriptionDetailNewActivity activity = (SubscriptionDetailNewActivity) getActivity();
                if ("article".equals(navTag)) {
                    // Sets the follow count only for the "article" tab, and only when the root
                    // data and feeds are present.
                    if (bean.getRootData() != null && bean.getRootData().getFeeds() != null)
                        activity.setFollowNum(bean.getRootData().getFeeds().getTotal());
                }
            }
            if (getActivity() instanceof UserCommentManagerActivity) {

                List<ChannelItemBean> items = bean.getRootData().getFeeds().getList();
                // Each item's main link is rewritten whenever it exists. The comment and vote
                // links are rewritten only when both type and url are non-empty. In each case the
                // original type is kept in ext before the type is replaced.
                for (ChannelItemBean item : items) {
                    if (item.getLink() != null) {
                        item.getLink().setExt(buildExtJson(item.getLink()));
                        item.getLink().setType("commentManagerDetail");
                    }
                    if (item.getCommentLink() != null && !TextUtils.isEmpty(item.getCommentLink().getType()) && !TextUtils.isEmpty(item.getCommentLink().getUrl())) {
                        item.getCommentLink().setExt(buildExtJson(item.getCommentLink()));
                        item.getCommentLink().setType("commentManagerDetail");
                    }
                    if (item.getVote() != null && item.getVote().getVoteLink() != null
                            && !TextUtils.isEmpty(item.getVote().getVoteLink().getType())
                            && !TextUtils.isEmpty(item.getVote().getVoteLink().getUrl())) {

                        item.getVote().getVoteLink().setExt(buildExtJson(item.getVote().getVoteLink()));
                        item.getVote().getVoteLink().setType("commentManagerDetail");
                    }
                }
            }
        }

        super.loadComplete(task);
    }

    /**
     * Wraps the link's type as the raw link type in JSON for the detail screen, mapping
     * "videoshortimg" to "phvideo"; other types pass through unchanged.
     */
    private String buildExtJson(Extension link) {
        String type = link.getType();
        if ("videoshortimg".equals(type)) {
            type = "phvideo";
        }
        UserCommentManagerDetailActivity.LinkExtraData linkExtraData = new UserCommentManagerDetailActivity.LinkExtraData();
        linkExtraData.setRawLinkType(type);
        return JSON.toJSONString(linkExtraData);
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, WeMediaPageBean> task) {
        super.loadFail(task);
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, WeMediaPageBean> task) {
        // A missing result or missing data leaves the task with a null result instead of running
        // the parent's post-processing.
        if (task.getResult() == null || task.getResult().getData() == null) {
            task.setResult((WeMediaPageBean) null);
        } else {
            super.postExecut(task);
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(
                this.getClass(). getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.tortemex.news2.fragment.WeMediaListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.tortemex.news2.fragment.WeMediaListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(
                this.getClass().getName(), "com.tortemex.news2.fragment.WeMediaListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.tortemex.news2.fragment.WeMediaListFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
