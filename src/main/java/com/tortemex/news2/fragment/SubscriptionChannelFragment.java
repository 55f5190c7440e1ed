/*
 * Shows the channel-management screen as a four-column grid with drag reordering, then returns to
 * the news fragment with a chosen channel by popping the back stack. onCreate reads the ref of the
 * caller's page statistic, snapshots the repository's default channels and registers this fragment
 * as a key hook on the main activity, so Back closes the screen. The adapter reports selections,
 * additions, removals and mode changes through ChannelOperationCallback, and additions build
 * selectedChannels. On destroy the hook is removed, the adapter cleared and the snapshot compared
 * with the repository's current defaults to record what changed.
 */
package com.tortemex.news2.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.adapter.SubscriptionChannelAdapter;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.helper.ItemDragHelperCallback;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragment;

import java.util.ArrayList;

import unnamed.ActivityHook;
import unnamed.AppLogger;
import unnamed.ChannelOperationCallback;
import unnamed.ChannelRepository;
import unnamed.DeviceInfoUtils;
import unnamed.StatusBarUtil;

/**
 * Receives channel events from the adapter through ChannelOperationCallback and the main
 * activity's key events through ActivityHook.
 */
@NBSInstrumented
public class SubscriptionChannelFragment extends BaseFragment implements View.OnClickListener,
        ChannelOperationCallback, ActivityHook {

    private final String logTag = SubscriptionChannelFragment.class.getSimpleName();

    private View rootView, statusPlaceholder;
    private View closeButton;
    private RecyclerView recyclerView;
    /**
     * Columns in the grid; getSpanSize returns the literal 4 for full-width rows, so the two must
     * stay equal.
     */
    private final int spanCount = 4;

    private SubscriptionChannelAdapter channelAdapter;
    /**
     * Ref of the page statistic that opened this screen; reused as the ref of this screen's own
     * statistic.
     */
    private String refId;
    /**
     * Default channels as they were when the screen opened, compared on destroy with the
     * repository's current list.
     */
    private ArrayList<Channel> originalChannels = new ArrayList<>();
    /**
     * Channels added during this visit, in order; closing returns the first one.
     */
    private final ArrayList<Channel> selectedChannels = new ArrayList<>();
    private ChannelRepository channelRepository;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());

        super.onCreate(savedInstanceState);

        AppLogger.verbose(logTag, "onCreate");
        // Requires arguments to be set; a missing bean leaves refId null.
        PageStatisticBean item = (PageStatisticBean) getArguments().getSerializable("action.com.ifeng.new2.page.statistic.bean");
        if (item != null) {
            refId = item.getRef();
        }
        channelRepository = new ChannelRepository();
        originalChannels = channelRepository.getDefaultChannels();
        FragmentActivity activity = getActivity();
        // Hooking into the main activity routes its key events to onKeyEvent.
        if (activity instanceof IfengTabMainActivity) {
            ((IfengTabMainActivity) activity).addHook(this);
        }

        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.tortemex.news2.fragment.SubscriptionChannelFragment", viewGroup);

        rootView = layoutInflater.inflate(R.layout.subscription_channel_layout, null);

        initViews();
        // The page statistic is sent each time the view is created.
        sendPageStatistic();

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortemex.news2.fragment.SubscriptionChannelFragment");
        return rootView;
    }

    /**
     * Reports the page as id cmg of type set, with the opener's ref.
     */
    private void sendPageStatistic() {
        PageStatisticBean item = new PageStatisticBean();
        item.setId(StatisticUtil.StatisticPageType.cmg.toString());
        item.setRef(refId);
        item.setType(StatisticUtil.StatisticPageType.set.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(item).start();
    }

    private void notifyData() {
        AppLogger.verbose(logTag, "notifyData");
        if (channelAdapter != null) {
            channelAdapter.refreshData();
        }
    }

    private void initViews() {
        statusPlaceholder = rootView.findViewById(R.id.view_subscribe_status_place_bg);
        updateStatusPlaceholder();

        closeButton = rootView.findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        // A layout pass that throws IndexOutOfBoundsException is abandoned and its stack trace
        // printed instead of crashing.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        // The same helper is handed to the adapter, so items can start drags on it.
        ItemTouchHelper.Callback callback = new ItemDragHelperCallback();
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);

        channelAdapter = new SubscriptionChannelAdapter(getActivity(), helper, channelRepository);
        channelAdapter.setCallback(this);
        recyclerView.setAdapter(channelAdapter);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type -1 gets span 0. For example, with 4 columns a type-1 item takes 1
                // cell, so four fit in a row, while any other type fills a row with 4.
                if (channelAdapter == null || channelAdapter.getItemViewType(position) == -1) {
                    return 0;
                }
                // channel items take one cell, every other row spans the whole width
                switch (channelAdapter.getItemViewType(position)) {
                    case 1:
                    case 3:
                    case 5:
                    case 6:
                        return 1;
                }
                return 4;
            }
        });
    }

    /**
     * Sizes the placeholder to the status bar height when an inset is needed, and removes it from
     * layout otherwise.
     */
    private void updateStatusPlaceholder() {
        if (hasStatusBarInset()) {
            statusPlaceholder.setVisibility(View.VISIBLE);
            int statusBarHeight = DeviceInfoUtils.getStatusBarHeight(getActivity());
            ViewGroup.LayoutParams layoutParams = statusPlaceholder.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusPlaceholder.setLayoutParams(layoutParams);
        } else {
            statusPlaceholder.setVisibility(View.GONE);
        }
    }

    /**
     * Inside IfengTabMainActivity this follows hasNotificationPermission; in any other activity it
     * follows StatusBarUtil; with no activity it is false.
     */
    public boolean hasStatusBarInset() {
        if (getActivity() instanceof IfengTabMainActivity) {
            return ((IfengTabMainActivity) getActivity()).hasNotificationPermission();
        } else if (getActivity() != null) {
            return StatusBarUtil.isSupportStatusBar(getActivity());
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Only the close button is handled; other views fall through with no action.
        switch (view.getId()) {
            case R.id.close:
                closeFragment();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Does nothing unless attached. A null channel makes the news fragment tagged "bottomNavNews"
     * keep its current channel. The back stack is popped and the hook removed even when that news
     * fragment is not found.
     */
    private void returnWithChannel(Channel channel) {
        if (isFragmentAttached()) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            if (fm != null) {
                IfengNewsFragment ifengNewsFragment = (IfengNewsFragment) fm.findFragmentByTag("bottomNavNews");
                if (ifengNewsFragment != null) {
                    channel = channel == null ? ifengNewsFragment.getCurrentChannel() : channel;
                    ifengNewsFragment.selectChannel(channel);
                }
                fm.popBackStack();
                unregisterListener();
            }
        }
    }

    @Override
    public void onEditModeChanged(boolean isEditMode) {
        // Only entering edit mode is recorded, not leaving it.
        if (isEditMode) {
            new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.editch).builder().runStatistics();
        }
    }

    @Override
    public void onChannelSelected(Channel channel) {
        returnWithChannel(channel);
    }

    @Override
    public void onChannelAdded(Channel channel) {
        // Every addition is kept, duplicates included.
        selectedChannels.add(channel);
    }

    @Override
    public void onChannelRemoved(Channel channel) {
        // Removes the first entry equal to the channel, if any.
        selectedChannels.remove(channel);
    }

    @Override
    public void onRefresh() {
        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.more_ch).builder().runStatistics();
    }

    private boolean isFragmentAttached() {
        return getActivity() != null && isAdded();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.tortemex.news2.fragment.SubscriptionChannelFragment");

        super.onResume();
        // While attached, the adapter reloads its data on every resume.
        if (isFragmentAttached()) {
            notifyData();
        }

        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.tortemex.news2.fragment.SubscriptionChannelFragment");
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Back is consumed on any action other than ACTION_UP, so the activity never sees the
        // press; all other keys return false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() != KeyEvent.ACTION_UP) {
            closeFragment();
            return true;
        }
        return false;
    }

    public void closeFragment() {
        // With no additions null is passed, so the news page stays on its current channel.
        returnWithChannel(selectedChannels.isEmpty() ? null : selectedChannels.get(0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.verbose(logTag, "onDestroy");
        // Removes the hook again for exits that did not go through returnWithChannel.
        unregisterListener();
        clearData();
    }

    private void unregisterListener() {
        AppLogger.verbose(logTag, "removeListener");
        FragmentActivity activity = getActivity();
        if (activity instanceof IfengTabMainActivity) {
            ((IfengTabMainActivity) activity).removeHook(this);
        }
    }

    private void clearData() {
        AppLogger.verbose(logTag, "clear");
        if (channelAdapter != null) {
            channelAdapter.clear();
        }
        selectedChannels.clear();
        // Runs after the adapter is cleared, comparing the channels from when the screen opened
        // with the repository's defaults now.
        StatisticUtil.recordChannelChanges(originalChannels, channelRepository.getDefaultChannels());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());

        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortemex.news2.fragment.SubscriptionChannelFragment");

        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortemex.news2.fragment.SubscriptionChannelFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());

        super.setUserVisibleHint(isVisibleToUser);
    }
}
