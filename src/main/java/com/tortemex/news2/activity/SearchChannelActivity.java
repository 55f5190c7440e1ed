/*
 * Shows the results for one channel, either passed in by intent or found or created from a search
 * query. A top-bar right button subscribes or unsubscribes that channel. initPageStatistic reads
 * query, args, api, channel and a subscribe-button flag from the intent and builds pageId, which
 * reportPageStatistic sends from onCreate. onResetRequested then resolves the channel and passes
 * it to showChannel, which swaps the result fragment in and sets the button's visibility and icon.
 * finish and onResume also write static fields in StatisticUtil.
 */
package com.tortemex.news2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.Args;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.manager.ChannelId;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.StatisticUtil.SpecialPageId;
import com.tortemex.news2.util.StatisticUtil.StatisticPageType;
import com.tortemex.news2.util.StatisticUtil.StatisticRecordAction;
import com.tortemex.news2.util.StatisticUtil.TagId;
import com.tortemex.news2.widget.IfengTop;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;
import com.jaltavia.loader.LoadableFragment;

import unnamed.ActivityHook;
import unnamed.ChannelFragmentFactory;
import unnamed.ChannelRepository;
import unnamed.ChannelSelectCallback;
import unnamed.ThemeUtil;
import unnamed.ToastUtil;

@NBSInstrumented
public class SearchChannelActivity extends BaseFragmentActivity {

    /**
     * Raw search text from the intent. It is used as-is for statistics and display, and
     * upper-cased for the channel lookup.
     */
    protected String query;
    protected Channel channel;
    private ChannelRepository channelManager;
    private ImageView rightImage;
    private Fragment resultFragment;
    /**
     * Defaults to true. The intent can turn it off, and updateAddButton then hides the subscribe
     * button.
     */
    protected boolean showChannelSubscribe = true;
    /**
     * When non-null, a channel built from the query is reconfigured as a guide channel. The same
     * args are also passed to the fragment factory.
     */
    private Args args;
    /**
     * Applied to the channel only when args is non-null and this string is non-empty.
     */
    private String api;

    protected String pageId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_channel_search_layout);
        channelManager = new ChannelRepository();
        // 页面统计
        reportPageStatistic();
        // Must run after setContentView and after channelManager is created, because it looks up
        // views and channels.
        onResetRequested();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void initPageStatistic() {
        super.initPageStatistic();
        // Default id kept when the activity has no intent. Otherwise it is replaced by a suffixed
        // form below.
        pageId = SpecialPageId.srhkey.toString();
        Intent intent = getIntent();
        if (intent != null) {
            query = intent.getStringExtra("query");
            args = intent.getParcelableExtra("extra.com.ifeng.news.args");
            api = intent.getStringExtra("api");
            channel = intent.getParcelableExtra("extra.com.ifeng.news2.channel");
            showChannelSubscribe = intent.getBooleanExtra("show_channel_subscribe", true);
            // A guide channel is keyed by its id, anything else by the query. For example, with no
            // channel and query "nba", pageId becomes the srhkey value followed by "_nba".
            if (channel != null && "guide".equals(channel.getFrom())) {
                pageId = SpecialPageId.srhkey.toString() + '_' + channel.getId();
            } else {
                pageId = SpecialPageId.srhkey.toString() + '_' + query;
            }
        }
    }

    private void reportPageStatistic() {
        // Reads pageId and query as set by initPageStatistic and sends them as id and search word,
        // with ch as the page type.
        builtPageBean.setId(pageId);
        builtPageBean.setType(StatisticPageType.ch.toString());
        builtPageBean.setSw(query);
        PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start();
    }


    /**
     * An intent channel wins; otherwise a non-empty query is resolved. If there is neither a
     * channel nor a query, nothing is shown and the right button keeps its layout state.
     */
    public void onResetRequested() {
        rightImage = (ImageView) findViewById(R.id.right);
        IfengTop top = (IfengTop) findViewById(com.calrebex.news.R.id.top);
        top.setAllContentClickListener(topListener);
        // The title shows the raw query even when a channel came from the intent.
        top.setTextContent(query);
        if (channel != null) {
            showChannel(channel);
        } else if (!TextUtils.isEmpty(query)) {
            // Lookup uses the upper-cased query, so "nba" matches a channel named "NBA". If no
            // channel matches, a search channel with that name is created.
            channel = channelManager.getChannelByName(query.toUpperCase());

            if (null == channel) {
                channel = channelManager.createSearchChannel(query.toUpperCase());
            }
            // With args present, the channel is rewritten as a guide channel with the sp id. That
            // changes the refresh rule in showResultFragment and the pending statistics set in
            // onResume.
            if (null != args) {
                if (!TextUtils.isEmpty(api)) {
                    channel.setApi(api);
                }
                channel.setType("default");
                channel.setFrom("guide");
                channel.setId(ChannelId.sp.toString());
                channel.setIsUpDown("1");
            }
            showChannel(channel);
        }
    }

    /**
     * Top-bar handler: left acts as back, the title does nothing, and right toggles the current
     * channel's subscription through channelManager.
     */
    private IfengTop.OnContentClickListener topListener = new IfengTop.OnContentClickListener() {
        @Override
        public void onLeftClick() {
            SearchChannelActivity.this.onBackPressed();
        }

        @Override
        public void onTitleClick() {

        }

        @Override
        public void onRightClick() {
            // 切换当前频道的订阅状态
            channelManager.switchChannel(channel, new ChannelSelectCallback() {
                @Override
                public void onChannelPicked(final Channel channel) {
                    if (ThemeUtil.isNightMode()) {
                        rightImage.setImageResource(R.drawable.move_channel_selector);
                    } else {
                        rightImage.setImageResource(R.drawable.move_channel_selector);
                    }
                    ToastUtil.getInstance(SearchChannelActivity.this).show(R.drawable.search_page_channels_toast, R.string.search_channel_added);
                    ActionStatistic.Builder builder = ActionStatistic.newActionStatistic();
                    builder.addType(StatisticRecordAction.btnrecmd).addId(query)
                            .addSw(pageBean.getRef()).addSrc(StringUtil.encodeGetParamsByUTF_8(query));
                    // Tag t10 marks the page as reached from search, so the action's page type is
                    // search; any other tag gives other.
                    if (TextUtils.equals(TagId.t10.toString(), pageBean.getTag())) {
                        builder.addPty(StatisticPageType.search.toString());
                    } else {
                        builder.addPty(StatisticPageType.other.toString());
                    }
                    builder.start();
                }

                @Override
                public void onChannelDeselected(Channel channel) {
                    if (ThemeUtil.isNightMode()) {
                        rightImage.setImageResource(R.drawable.add_channel_selector);
                    } else {
                        rightImage.setImageResource(R.drawable.add_channel_selector);
                    }
                    ToastUtil.getInstance(SearchChannelActivity.this).show(R.drawable.delete_toast, R.string.search_remove_toast);
                    boolean pty = ChannelFragmentFactory.isSearchChannel(channel);
                    String typeIndex = TextUtils.equals(TagId.t10.toString(), pageBean.getTag()) ?
                            StatisticPageType.search.toString() : StatisticPageType.other.toString();
                    StatisticUtil.recordSearchAction(StatisticUtil.StatisticRecordAction.chsub, query, pty, typeIndex);
                }

                @Override
                public void onShow() {
                    showToast(R.string.subscribe_add_fail);
                }

                @Override
                public void onHide() {
                    showToast(R.string.subscribe_os_fail);
                }
            });
        }
    };

    /**
     * Visibility comes from showChannelSubscribe. The icon comes from whether a channel with this
     * name is already subscribed: the remove icon if so, the add icon if not.
     */
    private void updateAddButton(String channel) {
        if (showChannelSubscribe) {
            rightImage.setVisibility(View.VISIBLE);
        } else {
            rightImage.setVisibility(View.GONE);
        }
        if (channelManager.isSubscribedByName(channel)) {
            rightImage.setImageResource(R.drawable.move_channel_selector);
        } else {
            rightImage.setImageResource(R.drawable.add_channel_selector);
        }
    }

    private void showChannel(Channel channel) {
        // Replaces the fragment first and then sets the button for the channel's name.
        showResultFragment(channel);
        updateAddButton(channel.getName());

    }

    @Override
    public void finish() {
        // Leaving from a guess ref marks the hot-action source and clears the main-tab and
        // user-center flags. Any other ref only sets the user-center flag.
        if (StatisticPageType.guess.toString().equals(pageBean.getRef())) {
            StatisticUtil.fromHotAction = true;
            StatisticUtil.fromMainTab = false;
            StatisticUtil.fromUserCenter = false;
        } else {
            StatisticUtil.fromUserCenter = true;
        }
        super.finish();
        // The exit animation is set right after finish, so this screen slides out to the right.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    private void showResultFragment(final Channel channel) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment is built from both the channel and args, so a guide channel receives the
        // same args that triggered its guide setup.
        resultFragment = ChannelFragmentFactory.createFragmentWithArgs(this, channel, args);
        ft.replace(R.id.fl_search_result, resultFragment);
        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved, at the cost of that change possibly being lost on restore.
        ft.commitAllowingStateLoss();

        // Refresh is forced only for loadable fragments that are neither search nor up-down
        // channels, or for any guide channel.
        if ((resultFragment instanceof LoadableFragment && !ChannelFragmentFactory.isSearchChannel(channel) && !ChannelFragmentFactory.isUpDownChannel(channel)) || "guide".equals(channel.getFrom())) {
            // The commit runs asynchronously, so the refresh is posted to run in a later
            // main-thread message.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if ("guide".equals(channel.getFrom())) {
                        ((LoadableFragment) resultFragment).pullDownRefresh(true);
                    } else {
                        ((LoadableFragment) resultFragment).pullDownRefresh(true);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        // Done before super.onResume, so the pending sid and status are already set when the base
        // resume runs. A guide channel reports its id as ch; everything else reports srhkey as
        // other.
        if (channel != null && !TextUtils.isEmpty(channel.getFrom()) && "guide".equals(channel.getFrom())) {
            StatisticUtil.pendingSid = channel.getId();
            StatisticUtil.pendingStatus = StatisticPageType.ch.toString();
        } else {
            StatisticUtil.pendingSid = SpecialPageId.srhkey.toString();
            StatisticUtil.pendingStatus = StatisticPageType.other.toString();
        }
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Each hook may consume the event first. The back-key and default handling below run only
        // if none does.
        for (ActivityHook hook : hooks) {
            if (hook.handleKeyEvent(keyEvent)) {
                return true;
            }
        }
        // Back is handled on the down event (its repeats are consumed) and not passed on, while the
        // up event falls through to super.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() != KeyEvent.ACTION_UP) {
            if (keyEvent.getRepeatCount() == 0) {
                onBackPressed();
            }
            return false;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public void onBackPressed() {
        // When the page ref is back_channel, the main tab activity is started before this screen
        // closes.
        if ("back_channel".equals(pageBean.getRef())) {
            Intent intent = new Intent();
            intent.setClass(this, IfengTabMainActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only reports the key for instrumentation and returns super's result unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // Start and stop notify the NBS state monitor before calling super.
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
