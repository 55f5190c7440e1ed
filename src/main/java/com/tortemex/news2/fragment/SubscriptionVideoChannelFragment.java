/*
 * Shows the user's video channels in a drag-sortable grid and hands the chosen channel back to the
 * video tab before removing itself from the back stack. onCreate builds the ChannelRepository that
 * the adapter reads from and registers the fragment as a listener on IfengTabMainActivity.
 * initViews then wires the grid, the drag helper and the adapter, and onResume asks the adapter to
 * reload. The close button, the back key and a channel tap all end in selectChannelAndClose, which
 * updates the fragment tagged "bottomNavVideo", pops the back stack and unregisters the listener.
 * onDestroy unregisters again and clears the adapter's items.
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
import com.tortemex.news2.adapter.SubscriptionVideoChannelAdapter;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.helper.ItemDragHelperCallback;
import com.tortemex.news2.video_module.fragment.HomeVideoFragment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragment;

import unnamed.ChannelOperationCallback;
import unnamed.ChannelRepository;
import unnamed.DeviceInfoUtils;
import unnamed.ActivityHook;
import unnamed.StatusBarUtil;
import unnamed.AppLogger;

@NBSInstrumented
public class SubscriptionVideoChannelFragment extends BaseFragment implements View.OnClickListener, ChannelOperationCallback, ActivityHook {
    /**
     * Tag used only for the verbose log lines in onCreate and notifyAdapterData.
     */
    private final String logTag = SubscriptionVideoChannelFragment.class.getSimpleName();
    private View rootView;
    /**
     * 状态栏背景
     */
    private View statusPlaceBg;
    private View closeButton;
    private RecyclerView recyclerView;
    private SubscriptionVideoChannelAdapter adapter;
    /**
     * Number of grid columns; the span lookup returns 3 for full-width rows, so it must stay equal
     * to this value.
     */
    private final int spanCount = 3;

    /**
     * Created in onCreate and passed to the adapter in initViews, so it exists before any view
     * work starts.
     */
    private ChannelRepository channelData;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The NBS trace and session calls bracket each lifecycle callback so the monitoring agent
        // can time it.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        AppLogger.verbose(logTag, "onCreate");
        channelData = new ChannelRepository();
        FragmentActivity activity = getActivity();
        // Registration is undone by unregisterFromActivity, both on close and in onDestroy.
        if (activity instanceof IfengTabMainActivity) {
            ((IfengTabMainActivity) activity).addStateListener(this);
        }
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.tortemex.news2.fragment.SubscriptionVideoChannelFragment", container);
        // Inflated without a parent; the fragment manager attaches the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.subscription_channel_layout, null);
        initViews();
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.tortemex.news2.fragment.SubscriptionVideoChannelFragment");
        return rootView;
    }

    /**
     * The adapter is null until initViews has run, so a call before the view exists does nothing.
     */
    private void notifyAdapterData() {
        AppLogger.verbose(logTag, "notifyData");
        if (adapter != null) {
            adapter.reload();
        }
    }

    private void initViews() {
        statusPlaceBg = rootView.findViewById(R.id.view_subscribe_status_place_bg);
        updateStatusPlaceHeight();
        closeButton = rootView.findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        // This layout manager catches an IndexOutOfBoundsException during layout and only prints
        // it. A mismatch between the adapter's data and the laid-out rows then leaves that layout
        // pass unfinished instead of ending the process.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        };

        recyclerView.setLayoutManager(layoutManager);
        // The same ItemTouchHelper is attached to the list and passed to the adapter, which
        // receives the helper so item drags can go through it.
        ItemDragHelperCallback itemDragHelperCallback = new ItemDragHelperCallback();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragHelperCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter = new SubscriptionVideoChannelAdapter(getActivity(), itemTouchHelper, channelData);
        // The adapter reports selections back through ChannelOperationCallback, so
        // onChannelSelected leads to selectChannelAndClose.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        // Span sizes are set on a three-column grid. View type 1 takes one column, and a view type
        // of -1, or no adapter, gives 0. Every other type takes the full row of 3. Example: types
        // [0,1,1,1,1] give a full-width row, then three items in one row, and the fourth item
        // wraps to the next row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter == null || adapter.getItemViewType(position) == -1)
                    return 0;
                if (adapter.getItemViewType(position) == 1) {
                    return 1;
                }
                return 3;
            }
        });
    }

    /**
     * When shown, the placeholder is sized to the device's status bar height. Otherwise it is set
     * to GONE so it takes no space.
     */
    private void updateStatusPlaceHeight() {
        if (shouldShowStatusBar()) {
            statusPlaceBg.setVisibility(View.VISIBLE);
            int statusBarHeight = DeviceInfoUtils.getStatusBarHeight(getActivity());
            ViewGroup.LayoutParams lp = statusPlaceBg.getLayoutParams();
            lp.height = statusBarHeight;
            statusPlaceBg.setLayoutParams(lp);
        } else {
            statusPlaceBg.setVisibility(View.GONE);
        }
    }

    /**
     * Inside the main tab activity, the answer comes from its hasNotificationPermission. Other
     * hosts defer to StatusBarUtil, and the method returns false when detached.
     */
    public boolean shouldShowStatusBar() {
        if (getActivity() instanceof IfengTabMainActivity) {
            return ((IfengTabMainActivity) getActivity()).hasNotificationPermission();
        }
        if (getActivity() != null) {
            return StatusBarUtil.isSupportStatusBar(getActivity());
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.close) {
            closeFragment();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * A null channel means the video tab keeps its current channel: onChannelsChanged still fires,
     * but with getCurrentChannel(). Nothing happens unless the fragment is attached and added.
     */
    private void selectChannelAndClose(Channel channel) {
        if (isActiveAndAdded()) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            if (fragmentManager != null) {
                HomeVideoFragment videoFragment = (HomeVideoFragment) fragmentManager.findFragmentByTag("bottomNavVideo");
                if (videoFragment != null) {
                    videoFragment.onChannelsChanged(channel == null ? videoFragment.getCurrentChannel() : channel);
                }
                // Popping removes this fragment. Unregistering afterwards stops the activity from
                // calling back into it.
                fragmentManager.popBackStack();
                unregisterFromActivity();
            }
        }
    }

    @Override
    public void onChannelSelected(Channel channel) {
        selectChannelAndClose(channel);
    }

    @Override
    public void onChannelAdded(Channel channel) {

    }

    @Override
    public void onChannelRemoved(Channel channel) {

    }

    /**
     * True only while the fragment has an activity and is added to it.
     */
    private boolean isActiveAndAdded() {
        return !(getActivity() == null || !isAdded());
    }


    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.tortemex.news2.fragment.SubscriptionVideoChannelFragment");
        super.onResume();
        // Each resume while attached asks the adapter to reload from the repository.
        if (isActiveAndAdded()) {
            notifyAdapterData();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.tortemex.news2.fragment.SubscriptionVideoChannelFragment");
    }

    @Override
    public boolean onKeyEvent(KeyEvent keyEvent) {
        // A back key press closes on every action except ACTION_UP and consumes that event.
        // ACTION_UP and all other keys return false.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
                closeFragment();
                return true;
            }
        }
        return false;
    }

    /**
     * Closes without choosing a channel, so the video tab is refreshed with its current channel.
     */
    public void closeFragment() {
        selectChannelAndClose(null);
    }

    @Override
    public void onEditModeChanged(boolean editMode) {
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also runs when the fragment is destroyed without going through close, so the activity
        // drops its reference either way.
        unregisterFromActivity();
        releaseAdapter();
    }

    private void unregisterFromActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof IfengTabMainActivity) {
            ((IfengTabMainActivity) activity).removeStateListener(this);
        }
    }

    private void releaseAdapter() {
        if (adapter != null) {
            adapter.clearItems();
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.tortemex.news2.fragment.SubscriptionVideoChannelFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.tortemex.news2.fragment.SubscriptionVideoChannelFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
