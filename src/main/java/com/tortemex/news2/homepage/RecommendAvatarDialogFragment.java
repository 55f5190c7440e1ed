/*
 * Bottom-anchored dialog that loads groups of recommended avatars as JSON, shows them through
 * RecommendAvatarAdapter, and hands the chosen URL to a confirm listener. newInstance stores the
 * height proportion and the current avatar URL as arguments, onCreate reads them back, and
 * onViewCreated builds the views and adapter before starting the load. The load callback filters
 * the groups and fills the adapter. The adapter's selection callback updates selectedAvatar and
 * enables or disables the confirm text. Confirm, close, sliding the panel closed and any
 * configuration change all dismiss the dialog, allowing state loss.
 */
package com.tortemex.news2.homepage;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.RecommendAvatarBean;
import com.tortemex.news2.comment.CommentListView;
import com.tortemex.news2.comment.new_comment.CommentSlidingLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.DensityUtil;
import unnamed.DeviceInfoUtils;
import unnamed.ResponseParsers;

/**
 * Fields hold the views found in initViews, the arguments read in onCreate and the current pick;
 * selectedAvatar is only ever overwritten with a non-empty URL.
 */
@NBSInstrumented
public class RecommendAvatarDialogFragment extends DialogFragment implements View.OnClickListener {
    private CommentSlidingLayout slidingLayout;
    private RecyclerView.OnScrollListener scrollListener;
    private CommentListView commentList;
    private ImageView closeButton;
    private RelativeLayout rootLayout;
    private View topShadow;
    private OnAvatarConfirmListener confirmListener;
    private RecommendAvatarAdapter adapter;
    /**
     * Keeps 1.0 when no arguments were set.
     */
    private float heightProportion = 1.0f;
    private float topOffset = 0;

    private String avatarUrl;
    /**
     * Starts empty, so confirming before any pick passes an empty string.
     */
    private String selectedAvatar = "";
    /**
     * Holds "arrayIndex_urlIndex" of the current avatar as found in the loaded JSON.
     */
    private String selectedPosition;
    private TextView confirmText;

    /**
     * 获取选择头像fragment
     *
     * @param heightProportion 高度占比
     * @param currentUrl       当前使用头像url
     */
    public static RecommendAvatarDialogFragment newInstance(float heightProportion, String currentUrl) {
        // The values travel in the arguments bundle so onCreate can read them back, also when the
        // system recreates the fragment.
        Bundle args = new Bundle();
        RecommendAvatarDialogFragment fragment = new RecommendAvatarDialogFragment();
        args.putFloat("extra_height_proportion", heightProportion);
        args.putString("extra_user_avatar_url", currentUrl);
        fragment.setArguments(args);
        return fragment;
    }

    public void setConfirmListener(OnAvatarConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public RecommendAvatarDialogFragment() {
        // The listener reads commentList and topShadow, which exist only after initViews; it is
        // registered there, after both views are found.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int position = commentList.getFirstVisiblePosition();
                // The shadow is updated only while the first item is the first one visible: it
                // shows once that item's top is more than 200px above the list top, so a top of
                // -250 shows it and -150 hides it.
                if (position == 0) {
                    if (Math.abs(commentList.getChildAt(position).getTop()) > 200) {
                        topShadow.setVisibility(View.VISIBLE);
                    } else {
                        topShadow.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.CommentListFragment);
        if (getArguments() != null) {
            heightProportion = getArguments().getFloat("extra_height_proportion");
            avatarUrl = getArguments().getString("extra_user_avatar_url");
        }
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.tortemex.news2.homepage.RecommendAvatarDialogFragment", container);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.recommend_avator_layout, container, true);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortemex.news2.homepage.RecommendAvatarDialogFragment");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Views and the adapter must exist before loadAvatars, whose callbacks write to both.
        initViews(view);
        loadAvatars();
    }

    /**
     * UI初始化
     */
    private void initViews(View view) {
        slidingLayout = view.findViewById(R.id.user_recommend_avatar_root);
        rootLayout = view.findViewById(R.id.user_recommend_avatar_root_rlv);
        rootLayout.setOnClickListener(this);
        // Pushes the sliding panel 20dp below the top of the root.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) slidingLayout.getLayoutParams();
        rlp.topMargin = DensityUtil.dpToPx(20f);
        slidingLayout.setLayoutParams(rlp);
        commentList = view.findViewById(R.id.detail_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setRecycleChildrenOnDetach(true);
        commentList.setLayoutManager(layoutManager);
        slidingLayout.bindScrollViews(commentList, null);
        slidingLayout.setCommentSlidingListener(new CommentSlidingLayout.CommentSlidingListener() {
            @Override
            public void onSlideClose() {
                dismissAllowingStateLoss();
            }
        });
        commentList.setItemAnimator(null);
        commentList.addOnScrollListener(scrollListener);
        commentList.setFadingEdgeLength(0);
        // Keeps list children from taking focus.
        commentList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // initAdapter must come first; otherwise the adapter field is still null when it is set on
        // the list.
        initAdapter();
        commentList.setAdapter(adapter);
        topShadow = view.findViewById(R.id.user_recommend_avatar_top_shadow);
        topShadow.setVisibility(View.GONE);
        confirmText = view.findViewById(R.id.confirm_txt);
        confirmText.setOnClickListener(this);
        closeButton = view.findViewById(R.id.close);
        closeButton.setOnClickListener(this);
    }

    private void initAdapter() {
        adapter = new RecommendAvatarAdapter(getActivity());
        adapter.setSelectListener(new RecommendAvatarAdapter.OnAvatarSelectListener() {
            @Override
            public void onAvatarSelected(String avatar) {
                // On a cleared pick the previous URL stays in selectedAvatar, but the confirm text
                // is disabled, so its click listener is not called and that URL is not sent.
                if (!TextUtils.isEmpty(avatar)) {
                    selectedAvatar = avatar;
                }
                confirmText.setEnabled(!TextUtils.isEmpty(avatar));
            }
        });
    }

    private void loadAvatars() {
        // The list's load state is set before the request, after a non-empty result and on
        // failure; a null or empty array leaves it at this first value.
        commentList.setLoadState(0);
        String url = AppConfig.recommendAvatarUrl;
        BeanLoadTask loadTask = new BeanLoadTask(url, new BeanLoadListener<String>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, String> task) {
                // The passthrough parser leaves the response as raw text, which is parsed here as
                // a JSON array of groups.
                JSONArray ja = JSON.parseArray(task.getResult());
                if (ja != null && ja.size() > 0) {
                    List<RecommendAvatarBean> list = new ArrayList<RecommendAvatarBean>();
                    int size = ja.size();
                    for (int i = 0; i < size; i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        // Each element is written back to a string and parsed again into a bean.
                        RecommendAvatarBean bean = JSONObject.parseObject(jo.toString(), RecommendAvatarBean.class);
                        // Drops groups with an empty title or an empty, non-null URL list; a group
                        // with a null list is kept and renders an empty grid.
                        if (TextUtils.isEmpty(bean.getTitle()) || bean.getPicurl() != null && bean.getPicurl().size() == 0) {
                            continue;
                        }
                        if (bean.getPicurl() != null) {
                            int count = bean.getPicurl().size();
                            for (int index = 0; index < count; index++) {
                                // The break stops at the first match within a group, but a later
                                // group holding the same URL overwrites the value; i is the index
                                // in the JSON array, counting dropped groups.
                                if (TextUtils.equals(avatarUrl, bean.getPicurl().get(index))) {
                                    selectedPosition = i + "_" + index;
                                    break;
                                }
                            }
                        }

                        list.add(bean);
                    }
                    adapter.setBeans(list);
                    commentList.setLoadState(0x03);
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, String> task) {
                commentList.setLoadState(0x01);
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, String> task) {

            }
        }, RecommendAvatarBean.class, ResponseParsers.createPassthroughTextParser(), 0x103);
        // Runs the request through the app-wide bean loader; results come back through the
        // listener above.
        IfengNewsApp.getBeanLoader().startLoading(loadTask);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortemex.news2.homepage.RecommendAvatarDialogFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortemex.news2.homepage.RecommendAvatarDialogFragment");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.tortemex.news2.homepage.RecommendAvatarDialogFragment");
        super.onResume();
        // The dialog window exists by now, so its placement is set here: anchored to the bottom
        // and full width.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        // Notched devices get a full-screen window; others get the screen height minus the status
        // bar, for example 2340 - 80 = 2260px.
        if (DeviceInfoUtils.hasNotch(getActivity())) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        } else {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DeviceInfoUtils.getScreenHeight(getContext()) - DeviceInfoUtils.getStatusBarHeight(getActivity()));
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.tortemex.news2.homepage.RecommendAvatarDialogFragment");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change closes the dialog instead of laying it out again.
        dismissAllowingStateLoss();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int i = v.getId();
        // Any other clicked view, such as the root layout, matches neither branch and only passes
        // through the instrumentation calls.
        if (i == R.id.close) {
            dismissAllowingStateLoss();

        } else if (i == R.id.confirm_txt) {
            if (confirmListener != null) {
                // Passes the last non-empty pick, or an empty string if none was made.
                confirmListener.onConfirm(selectedAvatar);
            }
            dismissAllowingStateLoss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Called from the confirm text just before the dialog dismisses.
     */
    public interface OnAvatarConfirmListener {
        /**
         * 头像使用回调
         */
        void onConfirm(String avatar);

    }
}
