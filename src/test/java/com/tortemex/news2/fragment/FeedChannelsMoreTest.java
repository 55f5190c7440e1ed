package com.tortemex.news2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.calrebex.news.Tappable;
import com.tortemex.news2.follow.FollowedUsersActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.NewsServer;
import stubserver.routes.UserRoutes;
import unnamed.BeanLoader;
import unnamed.ChannelRepository;
import unnamed.ClickThrottle;
import unnamed.MixedCache;

/** Feed screens the other feed tests leave out: an up-down head channel (its followed users and recommended accounts rows), a channel as a bottom tab, the news-card tab,
 * the VIP code, code list, rules and purchase history pages, and an FM album sold whole. */
@RunWith(RobolectricTestRunner.class)
public class FeedChannelsMoreTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    private NewsServer server;

    @Before
    public void start() throws Exception {
        server = NewsServer.start();
        new MixedCache(BeanLoader.getInstance()).reset();   // the answers an earlier test cached
        clearChannels();
        java.lang.reflect.Field last = ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000000L);   // the tap throttle may stand on an earlier test's clock
    }

    @After
    public void clear() {
        server.clear();
        clearChannels();
    }

    private static void clearChannels() {
        ChannelRepository repository = new ChannelRepository();
        for (com.tortemex.news2.bean.Channel channel : repository.getAllChannels()) {
            repository.deleteChannelById(channel.getId());
        }
    }

    /** A channel the server marks up-down opens as a HeadChannelFragment that shows the channel's items. */
    @Test
    public void upDownChannelShowsItsItemsInTheHeadPage() throws Exception {
        server.put("/feed_channels", "{\"defaultChannel\": [{\"id\": \"SYLB10\", \"name\": \"头条\", \"isUpDown\": \"1\","
                + " \"api\": \"/channel_content?id=head\"}], \"phoenixTvChannel\": [{\"id\": \"V1\", \"name\": \"V\"}]}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IfengNewsFragment news = NewsTab.open(activity);
        assertTrue(news.currentFragment() instanceof HeadChannelFragment);
        View page = news.currentFragment().getView();
        assertTrue(Screens.waitFor(page, "头条新闻 1"));
    }

    /**
     * An up-down channel's followed users row and recommended accounts row (the server's followlist and recommendlist
     * units): 换一换 shows the next accounts, 一键关注 follows the ticked ones only, 全部关注 and a user open the
     * followed users page (that user selected).
     */
    @Test
    public void followedUsersAndRecommendedAccountsRowsTakeTheirTaps() throws Exception {
        server.put("/feed_channels", "{\"defaultChannel\": [{\"id\": \"follow_units\", \"name\": \"关注\", \"isUpDown\": \"1\","
                + " \"api\": \"/channel_content?id=follow_units\"}], \"phoenixTvChannel\": [{\"id\": \"V1\", \"name\": \"V\"}]}");
        com.tortemex.news2.activity.UserJobsMoreTest.logInAs("13700137000");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View page = NewsTab.open(activity).currentFragment().getView();
        assertTrue(Screens.waitFor(page, "Harbour Weekly") && Screens.waitFor(page, "Quay Keeper"));
        Tappable.check(page.findViewById(R.id.follow_list_load_more_btn)).performClick();
        assertEquals(FollowedUsersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        com.tortemex.news2.widget.HoriListWithCheckMoreItemView users = page.findViewById(R.id.follow_list_hor_item_view);
        Tappable.check(users.getRecyclerView().getChildAt(0)).performClick();   // Quay Keeper
        android.content.Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FollowedUsersActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("f1", opened.getStringExtra("follow_users_selected_id"));
        Tappable.check(page.findViewById(R.id.follow_list_refresh_btn)).performClick();
        assertTrue(Screens.waitFor(page, "Cliff Path") && !Screens.shows(page, "Harbour Weekly"));
        android.widget.GridView grid = page.findViewById(R.id.follow_recommend_gv);
        grid.getChildAt(0).findViewById(R.id.follow_check_iv).performClick();   // Cliff Path no longer ticked
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // a tap within a second of the last is dropped
        Tappable.check(page.findViewById(R.id.one_key_follow_btn)).performClick();
        Screens.until(() -> UserRoutes.FOLLOWED.contains("weMedia_wm26"));
        assertTrue(UserRoutes.FOLLOWED.contains("weMedia_wm26") && !UserRoutes.FOLLOWED.contains("weMedia_wm25"));
        Screens.settle();   // the follow reloads the channel
    }

    /** An account unticked in the recommended accounts row stays unticked when the row goes off screen and comes back. */
    @Test
    public void anUntickedRecommendedAccountStaysUntickedWhenItsRowComesBack() throws Exception {
        server.put("/feed_channels", "{\"defaultChannel\": [{\"id\": \"follow_units\", \"name\": \"关注\", \"isUpDown\": \"1\","
                + " \"api\": \"/channel_content?id=follow_units\"}], \"phoenixTvChannel\": [{\"id\": \"V1\", \"name\": \"V\"}]}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View page = NewsTab.open(activity).currentFragment().getView();
        assertTrue(Screens.waitFor(page, "Harbour Weekly"));
        android.widget.GridView grid = page.findViewById(R.id.follow_recommend_gv);
        grid.getChildAt(0).findViewById(R.id.follow_check_iv).performClick();   // no longer ticked
        android.view.ViewGroup row = (android.view.ViewGroup) grid.getParent();
        int at = row.indexOfChild(grid);
        row.removeView(grid);   // off screen
        row.addView(grid, at);   // and back: the grid binds its rows anew
        Screens.settle();
        assertTrue(!((android.widget.CheckBox) grid.getChildAt(0).findViewById(R.id.follow_check_iv)).isChecked());
    }

    /** A channel given as a bottom tab (IfengTabMainActivity.showChannelFragment) shows the channel's page with its items. */
    @Test
    public void bottomTabChannelShowsTheChannelsItems() throws Exception {
        com.tortemex.news2.bean.Channel channel = new com.tortemex.news2.bean.Channel();   // as showChannelFragment copies it
        channel.setId("KJ123");
        channel.setApi(server.baseUrl() + "/channel_content?id=tech");
        channel.setIsUpDown("0");
        channel.setName("科技");
        channel.setType("");
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putParcelable("extra.com.ifeng.news2.channel", channel);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        androidx.fragment.app.Fragment tab = androidx.fragment.app.Fragment.instantiate(activity, TabChannelFragment.class.getName(), bundle);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, "channel").commitNow();
        assertTrue(Screens.waitFor(tab.getView(), "科技新闻 1"));
    }

    /** The news-card tab (IfengTabMainActivity.showNewsCardFragment) shows the server's cards. */
    @Test
    public void newsCardTabShowsTheServersCards() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        androidx.fragment.app.Fragment cards = androidx.fragment.app.Fragment.instantiate(activity, NewsCardFragment.class.getName());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cards, "bottomNavCard").commitNow();
        assertTrue(Screens.waitFor(cards.getView(), "卡片新闻 1"));
        // rewind and the liked cards show their pictures; logged out, the liked cards ask for a login
        for (int id : new int[]{com.calrebex.news.R.id.news_back, com.calrebex.news.R.id.right_likeview}) {
            assertTrue(((android.widget.ImageView) com.calrebex.news.Tappable.check(cards.getView().findViewById(id))).getDrawable() != null);
        }
        cards.getView().findViewById(com.calrebex.news.R.id.right_likeview).performClick();
        assertEquals(com.tortemex.news2.usercenter.activity.LoginDialogActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The screen a link of that type opens (LinkRouter), created from the intent it starts. */
    private static android.app.Activity openLink(String type) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.tortemex.news2.channel.entity.Extension link = new com.tortemex.news2.channel.entity.Extension();
        link.setType(type);
        assertTrue(unnamed.LinkRouter.open(app, link));
        return startedBy(app);
    }

    /** The activity the context started last, created and shown. */
    private static android.app.Activity startedBy(android.content.Context context) {
        android.content.Intent started = context instanceof android.app.Activity
                ? shadowOf((android.app.Activity) context).getNextStartedActivity()
                : shadowOf((android.app.Application) context).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                    .asSubclass(android.app.Activity.class), started).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A code typed on the VIP code page is exchanged by the server, which then lists it; the page closes. */
    @Test
    public void vipCodeIsExchanged() throws Exception {
        android.app.Activity page = openLink("vip_code_exchange");
        assertTrue(page instanceof com.tortemex.news2.activity.VIPCodeExchangeActivity);
        ((android.widget.EditText) page.findViewById(com.calrebex.news.R.id.et_input_vip_code)).setText("GOLD2026");
        page.findViewById(com.calrebex.news.R.id.btn_exchange_vip_code).performClick();
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "兑换成功，已开通黄金会员"));
        assertTrue(server.text("/vip_code_exchange_list").contains("GOLD2026"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(page.isFinishing());
    }

    /** The VIP code page's list link shows the codes the server has exchanged. */
    @Test
    public void vipCodeListShowsTheExchangedCodes() throws Exception {
        server.put("/vip_code_exchange_list", "{\"code\": 200, \"data\": {\"is_end\": \"1\", \"total_page\": 1, \"list\":"
                + " [{\"code\": \"GOLD2025\", \"active_date\": \"2025-12-01\", \"membership_days\": \"30\", \"membership_status\": 1}]}}");
        android.app.Activity page = openLink("vip_code_exchange");
        page.findViewById(com.calrebex.news.R.id.tv_vip_exchange_view_list).performClick();
        android.app.Activity list = startedBy(page);
        assertTrue(list instanceof com.tortemex.news2.activity.VIPCodeExchangeListActivity);
        assertTrue(Screens.waitFor(list.getWindow().getDecorView(), "兑换码：GOLD2025"));
        backWithAPictureCloses(list);
    }

    /** The title bar's back shows with a size and a picture; a tap on it closes the page. */
    private static void backWithAPictureCloses(android.app.Activity page) {
        android.widget.ImageView back = (android.widget.ImageView) com.calrebex.news.Tappable.check(
                page.findViewById(com.calrebex.news.R.id.iv_back_arrow));
        assertTrue(back.getDrawable() != null);
        back.performClick();
        assertTrue(page.isFinishing());
    }

    /** The VIP code page's instruction link shows the server's exchange rules. */
    @Test
    public void vipCodeInstructionShowsTheRules() throws Exception {
        android.app.Activity page = openLink("vip_code_exchange");
        page.findViewById(com.calrebex.news.R.id.ll_vip_exchange_instruction).performClick();
        android.app.Activity rules = startedBy(page);
        assertTrue(rules instanceof com.tortemex.news2.activity.VIPRuleInstructionActivity);
        assertTrue(Screens.waitFor(rules.getWindow().getDecorView(), "兑换码在会员页输入，每个码只能兑换一次。"));
        backWithAPictureCloses(rules);
    }

    /** The VIP square's top-bar button opens the purchase history, which lists the server's purchases. */
    @Test
    public void vipSquareOpensThePurchaseHistory() throws Exception {
        android.app.Activity square = openLink("vipsquare");
        assertTrue(Screens.waitFor(square.getWindow().getDecorView(), "Monthly pass"));
        square.findViewById(com.calrebex.news.R.id.top_bar).findViewById(com.calrebex.news.R.id.right).performClick();
        android.app.Activity history = startedBy(square);
        assertTrue(history instanceof com.tortemex.news2.activity.VIPBuyHistroryActivity);
        assertTrue(Screens.waitFor(history.getWindow().getDecorView(), "开通日期：2026-12-01"));
    }

    /** An FM album sold only as a whole (saleType 1) opens on its batch-purchase page, with its name. */
    @Test
    public void fmAlbumSoldWholeShowsTheBatchPage() throws Exception {
        server.put("/audio_detail", server.text("/audio_detail").replace("\"programName\": \"晨间新闻\"",
                "\"programName\": \"整套专辑\", \"saleType\": \"1\", \"price\": \"9.9\""));
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.tortemex.news2.activity.FmAlbumActivity.class).putExtra("pid", "p01");   // as the free list opens it
        FragmentActivity album = Robolectric.buildActivity(com.tortemex.news2.activity.FmAlbumActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(album.getWindow().getDecorView(), "整套专辑"));
        assertTrue(album.getSupportFragmentManager().getFragments().get(0) instanceof FmBatchAlbumFragment);
    }

    /** More styles the server names (titleimg, bigimg169, singleimg, videobigimg, topictitle, wbsingletext,
     * twsingletitle, videoshortimg) show in the news tab, the last three through their own holders. */
    @Test
    public void moreItemStylesShowThroughTheirHolders() throws Exception {
        server.put("/channel_content/head", server.text("/channel_types_more"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View page = NewsTab.open(activity).currentFragment().getView();
        assertTrue(Screens.waitFor(page, "左图新闻 1"));
        com.tortemex.news2.widget.ChannelRecyclerList list = Screens.find(page, com.tortemex.news2.widget.ChannelRecyclerList.class);
        for (String title : new String[]{"左图新闻 1", "宽图新闻 1", "单图新闻 1", "大图视频 1", "专题标题 1"}) {
            holderOf(list, title);   // shown, else it throws
        }
        assertEquals(com.tortemex.news2.channel.holder.WeibostyleItemHolder.class, holderOf(list, "微博新闻 1"));   // its intro
        assertEquals(com.tortemex.news2.channel.holder.Hours24ViewHolder.class, holderOf(list, "24小时新闻 1"));   // its intro
        assertEquals(com.tortemex.news2.channel.holder.ShortVideoViewHolder.class, holderOf(list, "短视频 1"));
    }

    /** Short video rows without a play time show none, also in the holders that showed the first rows' play times
     * once the list reuses them. */
    @Test
    public void aShortVideoRowWithoutAPlayTimeShowsNone() throws Exception {
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= 80; i++) {
            items.append(i > 1 ? "," : "").append("{\"id\": \"sv").append(i).append("\", \"documentId\": \"sv").append(i)
                    .append("\", \"title\": \"短视频 ").append(i).append("\", \"type\": \"phvideo\", \"thumbnail\": \"\",")
                    .append(" \"link\": {\"type\": \"phvideo\", \"url\": \"/video_detail?id=sv").append(i).append("\"},")
                    .append(" \"style\": {\"view\": \"videoshortimg\"}")
                    .append(i <= 2 ? ", \"phvideo\": {\"playTimeStr\": \"3万次播放\"}}" : "}");
        }
        server.put("/channel_content/head", "[{\"type\": \"list\", \"item\": [" + items + "]}]");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View page = NewsTab.open(activity).currentFragment().getView();
        assertTrue(Screens.waitFor(page, "短视频 1"));
        com.tortemex.news2.widget.ChannelRecyclerList list = Screens.find(page, com.tortemex.news2.widget.ChannelRecyclerList.class);
        boolean lastSeen = false;
        for (int step = 0; step < 400 && !lastSeen; step++) {
            for (int k = 0; k < list.getChildCount(); k++) {
                Object holder = list.getChildViewHolder(list.getChildAt(k));
                if (holder instanceof com.tortemex.news2.channel.holder.ShortVideoViewHolder) {
                    com.tortemex.news2.channel.holder.ShortVideoViewHolder row = (com.tortemex.news2.channel.holder.ShortVideoViewHolder) holder;
                    int number = Integer.parseInt(row.titleText.getText().toString().substring("短视频 ".length()));
                    assertEquals(row.titleText.getText().toString(), number <= 2 ? "3万次播放" : "", row.playTimeText.getText().toString());
                    lastSeen |= number == 80;
                }
            }
            list.scrollBy(0, list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(lastSeen);
    }

    /** The holder of the row showing title, scrolling down to it. */
    private static Class<?> holderOf(com.tortemex.news2.widget.ChannelRecyclerList list, String title) {
        for (int step = 0; step < 10; step++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Screens.shows(list.getChildAt(i), title)) {
                    return list.getChildViewHolder(list.getChildAt(i)).getClass();
                }
            }
            list.scrollBy(0, list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("no row " + title);
    }

    /** The batch page shows 150,000,000 plays as 1.5亿, its first decimal in tens of millions. */
    @Test
    public void fmBatchPageShowsAPlayCountInHundredMillions() throws Exception {
        server.put("/audio_detail", server.text("/audio_detail").replace("\"programName\": \"晨间新闻\"",
                "\"programName\": \"整套专辑\", \"saleType\": \"1\", \"listenNumShow\": \"150000000\""));
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.tortemex.news2.activity.FmAlbumActivity.class).putExtra("pid", "p01");
        FragmentActivity album = Robolectric.buildActivity(com.tortemex.news2.activity.FmAlbumActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(album.getWindow().getDecorView(), "整套专辑"));
        assertTrue(Screens.shows(album.getWindow().getDecorView(), "1.5亿"));
    }

    /** A tab made without its channel is hidden and shown again, as the main screen switches tabs. */
    @Test
    public void aTabWithoutItsChannelIsHiddenAndShownAgain() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        androidx.fragment.app.Fragment tab = androidx.fragment.app.Fragment.instantiate(activity, TabChannelFragment.class.getName());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, "channel").commitNow();
        activity.getSupportFragmentManager().beginTransaction().hide(tab).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(tab).commitNow();
        assertTrue(tab.isVisible());
    }
}
