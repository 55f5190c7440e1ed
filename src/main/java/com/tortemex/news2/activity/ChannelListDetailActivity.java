/*
 * Shows one news channel's content in a fragment inside a top bar, with a right-hand button that
 * subscribes to or unsubscribes from the channel. initPageStatistic reads the title, id, page type
 * and URL from the launching extras, and onResetRequested resolves them to a Channel. onCreate
 * then builds the views, sends the page statistic and picks or reuses the content fragment. It
 * also asks that fragment to start or skip a pull-down refresh and records that the channel was
 * shown. Deferred work goes through one Handler, whose queued callbacks onDestroy removes.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.fragment.NormalChannelFragment;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.IfengTop;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;
import com.jaltavia.loader.LoadableFragment;

import unnamed.AdTrackingSender;
import unnamed.ChannelFragmentFactory;
import unnamed.SubscribeCallback;
import unnamed.SubscribeManager;
import unnamed.ChannelRepository;
import unnamed.ThemeUtil;
import unnamed.ToastUtil;

@NBSInstrumented
public class ChannelListDetailActivity extends BaseFragmentActivity {

    /**
     * Set only by onResetRequested: either the repository's stored channel or a new one built from
     * the extras. Once that has run it is never null, even though later code still checks.
     */
    @NonNull
    private Channel channel;
    private String channelId;
    private String channelTitle;
    private String channelUrl;
    private String pageType = "";

    private Fragment contentFragment;
    private IfengTop topBar;
    private ImageView rightButton;

    /**
     * True only when the repository already knew channelId. It decides whether the subscribe
     * button is shown at all.
     */
    private boolean subscribed;
    private ChannelRepository channelManager = null;

    /**
     * Created on the thread that builds the activity, so postLoadingState runs setFragmentLoading
     * on that thread in a later message.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        NBSTraceEngine.startTracing(this.getClass().getName());

        // Must exist before initPageStatistic runs, because onResetRequested reads it. initViews,
        // sendPageStatistic and initFragment below all read channel, which only that path sets.
        channelManager = new ChannelRepository();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_left_activity_layout);

        initViews();
        sendPageStatistic();
        contentFragment = initFragment();

        // Runs after initFragment so that contentFragment already holds the fragment whose type is
        // tested here.
        checkFragmentLoadable();
        trackEvent(channelId);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void initPageStatistic() {
        super.initPageStatistic();
        // All four values come from the launching intent's extras; any of them may be absent.
        channelTitle = (String) getExtra("extra.com.ifeng.news.title");
        channelId = (String) getExtra("extra.com.ifeng.news.id");
        // A missing id becomes "" so the repository lookup and Channel constructor never get null.
        // An empty id later makes initFragment choose NormalChannelFragment.
        channelId = TextUtils.isEmpty(channelId) ? "" : channelId;
        pageType = (String) getExtra("extra.com.ifeng.news.pagetype");
        channelUrl = (String) getExtra("extra.com.ifeng.news2.url");
        onResetRequested();
    }

    /**
     * Looks the id up among the channels the repository holds. A hit marks the page as subscribed;
     * a miss builds a stand-alone Channel from the title, URL and id so the page can still load.
     */
    private void onResetRequested() {
        channel = channelManager.getChannelById(channelId);
        if (channel != null) {
            subscribed = true;
        } else {
            channel = new Channel(channelTitle, channelUrl, channelId);
        }
    }


    /**
     * Expects channel to be resolved already, since the title is read from it without a null
     * check.
     */
    private void initViews() {
        topBar = findViewById(com.calrebex.news.R.id.top);
        rightButton = findViewById(R.id.right);
        rightButton.setOnClickListener(rightClickListener);
        topBar.setTextContent(channel.getName());
        // Unsubscribed channels leave the button at its layout default. Subscribed ones show it
        // with one icon when the repository reports a default channel and the other icon
        // otherwise.
        if (channel != null && subscribed) {
            rightButton.setVisibility(View.VISIBLE);
            if (channelManager.isDefaultChannel(channel)) {
                rightButton.setImageResource(R.drawable.move_channel_selector);
            } else {
                rightButton.setImageResource(R.drawable.add_channel_selector);
            }
        }
    }


    private void sendPageStatistic() {
        // Any page type other than "shortlist", including the empty default, is reported as a
        // channel page.
        StatisticUtil.StatisticPageType statisticPageType = "shortlist".equals(pageType) ? StatisticUtil.StatisticPageType.shortlist : StatisticUtil.StatisticPageType.ch;
        builtPageBean.setId(channel.getId());
        builtPageBean.setType(statisticPageType.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start();
    }

    private Fragment initFragment() {
        // A fragment the fragment manager already holds in the container is reused, so a recreated
        // activity does not add a second copy.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.top_left_content);
        if (currentFragment == null) {
            Bundle args;
            // An empty id or the "shortlist" page type gives a NormalChannelFragment with the
            // channel passed as a parcelable argument. Every other channel goes through
            // ChannelFragmentFactory. For example, id "" always takes the first branch.
            if (TextUtils.isEmpty(channel.getId())) {
                args = new Bundle();
                args.putParcelable("extra.com.ifeng.news2.channel", channel);
                currentFragment = Fragment.instantiate(this, NormalChannelFragment.class.getName(), args);
            } else if (TextUtils.equals("shortlist", pageType)) {
                args = new Bundle();
                args.putParcelable("extra.com.ifeng.news2.channel", channel);
                currentFragment = Fragment.instantiate(this, NormalChannelFragment.class.getName(), args);
            } else {
                currentFragment = ChannelFragmentFactory.createChannelFragment(this, channel);
            }
            // If the factory returned null, nothing is added and contentFragment stays null.
            if (currentFragment != null) {
                final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.top_left_content, currentFragment);
                transaction.commit();
            }
        }
        return currentFragment;
    }

    /**
     * The shortlist page always posts false. Otherwise true is posted only when the channel is
     * neither a search nor an up-down channel and the content is a LoadableFragment; any other
     * case posts nothing.
     */
    private void checkFragmentLoadable() {
        boolean isLoadableFragment = channel != null && !ChannelFragmentFactory.isSearchChannel(channel)
                && !ChannelFragmentFactory.isUpDownChannel(channel);
        if ("shortlist".equals(pageType)) {
            postLoadingState(false);
        } else if (isLoadableFragment && (contentFragment instanceof LoadableFragment)) {
            postLoadingState(true);
        }
    }

    /**
     * Casts contentFragment directly, so it relies on callers posting only when the fragment
     * supports pullDownRefresh.
     */
    private void setFragmentLoading(Boolean loadingState) {
        ((LoadableFragment) contentFragment).pullDownRefresh(loadingState);
    }

    /**
     * Queued on the handler instead of run at once, so the refresh starts after onCreate has
     * returned. onDestroy drops it if the activity goes first.
     */
    public void postLoadingState(final Boolean loadingState) {
        handler.post(() -> setFragmentLoading(loadingState));
    }

    /**
     * Marks the channel as shown in the app's record and sends an ad-tracking event for the same
     * id. The id may be "".
     */
    public void trackEvent(String channelId) {
        IfengNewsApp.getInstance().getRecordUtil().markChannelShown(channelId);
        AdTrackingSender.getInstance().sendTrack(channelId);
    }

    @Override
    public void onDestroy() {
        // Removes any queued refresh so it cannot reach the fragment after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean isSwipeDismissEnabled() {
        return true;
    }

    /**
     * Toggles the subscription through switchChannel. The result arrives through the four
     * callbacks, which swap the icon and show a toast.
     */
    View.OnClickListener rightClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The instrumentation exit call must run on this early return as well as at the end,
            // so enter and exit stay paired.
            if (channel == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            channelManager.switchChannel(channel, new SubscribeCallback() {
                // Called when the channel has just been added. The button switches to the move
                // icon, and an action statistic carries the channel id plus the URL-encoded page
                // ref (empty when there is none) and the channel name.
                @Override
                public void onChannelPicked(Channel channel) {
                    if (ThemeUtil.isNightMode()) {
                        rightButton.setImageResource(R.drawable.move_channel_selector);
                    } else {
                        rightButton.setImageResource(R.drawable.move_channel_selector);
                    }
                    ToastUtil.with(ChannelListDetailActivity.this).show(R.drawable.search_page_channels_toast,
                            R.string.search_channel_added);
                    ActionStatistic.newActionStatistic()
                            .addType(StatisticUtil.StatisticRecordAction.btnrecmd)
                            .addId(channel.getId())
                            .addSw(StringUtil.encodeGetParamsByUTF_8(
                                    TextUtils.isEmpty(pageBean.getRef()) ? "" : pageBean.getRef()))
                            .addSrc(StringUtil.encodeGetParamsByUTF_8(channel.getName())).start();
                }

                // Shown when adding the channel fails.
                @Override
                public void onShow() {
                    showToast(R.string.subscribe_add_fail);
                }

                // Called when the channel has been removed. The button goes back to the add icon,
                // and the removal is recorded with whether the channel was a search channel.
                @Override
                public void onChannelDeselected(final Channel deselectedChannel) {
                    if (ThemeUtil.isNightMode()) {
                        rightButton.setImageResource(R.drawable.add_channel_selector);
                    } else {
                        rightButton.setImageResource(R.drawable.add_channel_selector);
                    }
                    ToastUtil.with(ChannelListDetailActivity.this).show(R.drawable.delete_toast, R.string.search_remove_toast);

                    boolean isSearch = ChannelFragmentFactory.isSearchChannel(deselectedChannel);
                    StatisticUtil.recordSearchAction(StatisticUtil.StatisticRecordAction.chsub,
                            deselectedChannel.getName(), isSearch, "other");
                }

                // Shown when removing the channel fails.
                @Override
                public void onHide() {
                    showToast(R.string.subscribe_os_fail);
                }

            });
            NBSActionInstrumentation.onClickEventExit();
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    public void onResume() {

        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {

        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {

        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }


}
