/*
 * Opens topic and list screens the way a list row does. The open helper builds an Extension from a
 * link type and a URL on the stub server, routes it through LinkRouter, checks which activity was
 * started, and builds that activity from the started intent. Each test waits for text the server's
 * data holds. Some tests also tap the screen's controls: back and follow buttons, a view-point
 * card, a row that opens an article, a question's reply and like, and a retry after a failed page.
 * row finds the list row that shows a text, so taps go to the row itself. Tests that change server
 * routes, the collection store or vote state undo that at their end.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.NewsServer;
import stubserver.routes.DetailRoutes;
import unnamed.AppConfig;
import unnamed.ClickThrottle;
import unnamed.CollectionDao;
import unnamed.LinkRouter;
import unnamed.UserAccountPrefs;
import unnamed.VoteUtils;

/** Topic and list links open their screens, which show the items the news server holds. */
@RunWith(RobolectricTestRunner.class)
public class TopicListsTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /** Opens a link of the type as a list row does and returns the screen it starts. */
    private Activity open(String type, String path, Class<? extends Activity> screen) throws Exception {
        // Starting the server here means each test can call open without starting it first.
        NewsServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Extension link = new Extension();
        link.setType(type);
        link.setUrl(AppConfig.SERVER + path);
        // The router must accept the type and start the expected class. Otherwise the test fails
        // here rather than later while waiting for text.
        assertTrue(LinkRouter.open(app, link));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void aggregateListShowsServerItems() throws Exception {
        // The link type "gregnewslist" must route to Aggregate24HoursActivity.
        Activity a = open("gregnewslist", "/aggregate_24h", Aggregate24HoursActivity.class);
        assertTrue(Screens.waitFor(a.getWindow().getDecorView(), "Morning brief: markets open higher"));
    }

    @Test
    public void hotFocusShowsItsBannerAndItems() throws Exception {
        NewsServer.start();
        // This screen is not reached through the router; its intent carries the topic id and the
        // URL as extras set directly.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotFocusActivity.class);
        intent.putExtra("extra.com.ifeng.news.id", "hot_floods");
        intent.putExtra("extra.com.ifeng.news2.url", AppConfig.SERVER + "/hot_focus");
        Activity a = Robolectric.buildActivity(HotFocusActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(a.getWindow().getDecorView(), "Shelters open in four towns"));
        assertTrue(Screens.shows(a.getWindow().getDecorView(), "Rivers rise after three days of rain"));
    }

    @Test
    public void topicShowsItsModulesFromTheServer() throws Exception {
        Activity a = open("topic3", "/topics/spring_floods", TopicDetailActivity.class);
        assertTrue(Screens.waitFor(a.getWindow().getDecorView(), "Rivers rise after three days of rain"));
        assertTrue(Screens.shows(a.getWindow().getDecorView(), "On the ground"));
        // back and follow stand over the banner (the tabs' bar fades in on scrolling) with pictures
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        android.widget.ImageView back = (android.widget.ImageView) com.calrebex.news.Tappable.check(a.findViewById(com.tortemex.news2.R.id.topic_back));
        // Walks from the back button through each parent view and fails if any has alpha 0,
        // because a fully transparent ancestor hides the button even when the button itself is
        // shown.
        for (View v = back; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            assertTrue(v + " is see-through", v.getAlpha() > 0);
        }
        assertTrue(back.getDrawable() != null);
        android.widget.ImageView follow = (android.widget.ImageView) com.calrebex.news.Tappable.check(a.findViewById(com.tortemex.news2.R.id.iv_topic_follow));
        assertTrue(follow.getDrawable() != null);
        follow.performClick();   // logged out, following asks for a login
        assertEquals(com.tortemex.news2.usercenter.activity.LoginDialogActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        back.performClick();
        // The back tap must finish the topic screen itself.
        assertTrue(a.isFinishing());
    }

    /** A topic's "point" subject shows each voice as a card; a tap on the card opens its article. */
    @Test
    public void viewPointCardOpensItsArticle() throws Exception {
        Activity a = open("topic3", "/topics/spring_floods", TopicDetailActivity.class);
        assertTrue(Screens.waitFor(a.getWindow().getDecorView(), "Rivers rise after three days of rain"));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // At most ten scrolls of half the list's height, each followed by 100 ms of looper time,
        // bring the card into view. The loop stops once its name is shown.
        for (int i = 0; i < 10 && !Screens.shows(list, "Li Wen"); i++) {
            list.scrollBy(0, list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Tappable.check hands back the container it checks, so that same view is clicked.
        View card = com.calrebex.news.Tappable.check(row(list, "Li Wen").findViewById(R.id.view_point_container));
        card.performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsCardDetailActivity.class.getName(), started.getComponent().getClassName());
        // The started intent's extras, written as a string, must contain 3001. The same string is
        // the assertion message, so a failure shows the extras.
        assertTrue(String.valueOf(started.getExtras()), String.valueOf(started.getExtras()).contains("3001"));
    }

    @Test
    public void newsListShowsTheChannelItems() throws Exception {
        // The query id picks which channel's content the server returns.
        Activity a = open("newlist", "/channel_content?id=tech", ChannelListDetailActivity.class);
        assertTrue(Screens.waitFor(a.getWindow().getDecorView(), "科技新闻 1"));
    }

    /** Once a channel page opened by its link has loaded, its list's head no longer says it refreshes. */
    @Test
    public void channelPageHeadStopsRefreshingOnceLoaded() throws Exception {
        Activity a = open("newlist", "/channel_content?id=fl2_follow1", ChannelListDetailActivity.class);
        assertTrue(Screens.waitFor(a.getWindow().getDecorView(), "关注大图 1"));
        // An empty action is passed, so nothing happens beyond the wait that pagesLand itself
        // performs.
        Screens.pagesLand(() -> { });
        // The loading hint is read from the app's string resource, so the check follows that text
        // whatever its wording.
        assertFalse(Screens.shows(a.getWindow().getDecorView(), a.getString(R.string.header_hint_loading)));
    }

    @Test
    public void checkMoreRowOpensTheTopicItems() throws Exception {
        Activity list = open("newlist", "/channel_content?id=topic_more", ChannelListDetailActivity.class);
        assertTrue(Screens.waitFor(list.getWindow().getDecorView(), "More on the floods"));
        // Setting lastClickTime to -1000000 puts the last tap far before any uptime value, so the
        // next tap is not throttled.
        java.lang.reflect.Field last = ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000000L);   // the tap throttle may stand on an earlier test's clock
        // row returns the RecyclerView child that holds the text, so the click goes to the whole
        // row as a user's tap would.
        row(list.getWindow().getDecorView(), "More on the floods").performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(TopicSecondaryActivity.class, started).setup().get();
        assertTrue(Screens.waitFor(a.getWindow().getDecorView(), "Shelters open in four towns"));
        assertTrue(Screens.shows(a.getWindow().getDecorView(), "Floods: all reports"));
    }

    @Test
    public void hotThemeListShowsItsBannerAndRows() throws Exception {
        Activity a = open("themelist", "/hot_themes/spring", HotThemeListActivity.class);
        assertTrue(Screens.waitFor(a.getWindow().getDecorView(), "Rain returns to the north"));
        assertTrue(Screens.shows(a.getWindow().getDecorView(), "Talk of the spring"));
    }

    /** The hot list shows its tab's rows; a row of the stand-in data opens its article. */
    @Test
    public void hotNewsRankShowsItsTabListWhoseRowOpensItsArticle() throws Exception {
        Activity a = open("hotNewsRank", "/hot_news_rank", NewHotListActivity.class);
        assertTrue(Screens.waitFor(a.getWindow().getDecorView(), "Shelters open in four towns"));
        assertTrue(Screens.shows(a.getWindow().getDecorView(), "Hot right now"));
        // One second back from the uptime clock is more than the 400 ms window, so the row tap
        // below counts as a new tap.
        java.lang.reflect.Field last = ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, android.os.SystemClock.uptimeMillis() - 1000);   // taps within 400 ms of the clock count as one
        row(a.getWindow().getDecorView(), "Shelters open in four towns").performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsCardDetailActivity.class.getName(), started.getComponent().getClassName());
        Activity article = Robolectric.buildActivity(NewsCardDetailActivity.class, started).setup().get();
        // the page's web view binds its script's objects once the article has come from the server
        Screens.until(() -> {
            android.webkit.WebView shown = Screens.find(article.getWindow().getDecorView(), android.webkit.WebView.class);
            return shown != null && shadowOf(shown).getJavascriptInterface("datas") != null;
        });
        android.webkit.WebView page = Screens.find(article.getWindow().getDecorView(), android.webkit.WebView.class);
        // The "datas" object bound to the page is the article's DocBody; its title shows that the
        // tapped row's article was opened.
        com.tortemex.news2.bean.DocBody body = (com.tortemex.news2.bean.DocBody) shadowOf(page).getJavascriptInterface("datas");
        assertEquals("Shelters open in four towns", body.getTitle());
        // back over the banner: shown with a picture, a tap closes the list
        android.widget.ImageView back = (android.widget.ImageView) com.calrebex.news.Tappable.check(a.findViewById(R.id.load_back_iv));
        assertTrue(back.getDrawable() != null);
        back.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void likedCardsShowInTheirGrid() throws Exception {
        // The liked-card grid's link needs no path, so the URL is just AppConfig.SERVER.
        Activity a = open("card_like_list_detail", "", CardLikeListActivity.class);
        assertTrue(Screens.waitFor(a.getWindow().getDecorView(), "Shelters open in four towns"));
    }

    @Test
    public void topicModulePageShowsItsSubjects() throws Exception {
        Activity a = open("topic2", "/topic_modules/spring", TopicDetailModuleActivity.class);
        assertTrue(Screens.waitFor(a.getWindow().getDecorView(), "Shelters open in four towns"));
        assertTrue(Screens.shows(a.getWindow().getDecorView(), "Latest reports"));
    }

    /** A topic the user has collected opens with the collected icon on its bottom bar. */
    @Test
    public void collectedTopicOpensWithItsCollectedIcon() throws Exception {
        com.tortemex.news2.bean.FlutterItemBean bean = new com.tortemex.news2.bean.FlutterItemBean();
        bean.setDocid("tm100");   // the document id of the spring topic's page
        bean.setType("topic2");
        bean.setGuid(UserAccountPrefs.getInstance().getString("uid"));   // as the app stores a collect (a guest's: none)
        // save must succeed so the topic is already collected when its screen opens and reads the
        // store.
        assertTrue(new CollectionDao().save(bean));
        try {
            Activity a = open("topic2", "/topic_modules/spring", TopicDetailModuleActivity.class);
            assertTrue(Screens.waitFor(a.getWindow().getDecorView(), "Shelters open in four towns"));
            android.widget.ImageView collect = a.findViewById(R.id.bottom_collection);
            // The icon can be set after the first layout, so the test waits until the drawable was
            // made from the collected icon resource.
            Screens.until(() -> collect.getDrawable() != null
                    && shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.detail_bottom_collected_icon);
            assertEquals(R.drawable.detail_bottom_collected_icon, shadowOf(collect.getDrawable()).getCreatedFromResId());
        } finally {
            // The collect is deleted by the same doc id and guid in finally, so later tests open
            // the topic uncollected even when this one fails.
            new CollectionDao().delete("tm100", bean.getGuid());
        }
    }

    @Test
    public void qaTopicRowsShowQuestionAndReplyAndTakeALike() throws Exception {
        // The URL's query names the topic id, the order and page 1, and the server answers for
        // that request.
        Activity a = open("qatopicinfo", "/qa_detail_page?id=qa_floods&order=hot&page=1", QAnswerDetailActivity.class);
        View root = a.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "Where can families from the river villages sleep tonight?"));
        View item = row(root, "Where can families from the river villages sleep tonight?");
        assertTrue(Screens.shows(item, "Four school halls are open as shelters") && Screens.shows(item, "Rescue Team Lead"));
        item.findViewById(R.id.answer_text).performClick();   // the cut reply opens in full
        assertTrue(Screens.shows(item, "which has a separate room for them."));
        View like = item.findViewById(R.id.like_heart_view);
        // A down event and an up event at point (1, 1) are dispatched, so the like goes through
        // the view's touch handling rather than through performClick.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            like.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
        // The row must come to show 13 once the like is counted.
        assertTrue(Screens.waitFor(item, "13"));
        // The test waits until the vote state for reply qa_floods_r1 reads "1".
        Screens.until(() -> "1".equals(VoteUtils.getFirstState("qa_floods_r1")));
        assertEquals("1", VoteUtils.getFirstState("qa_floods_r1"));   // the server took the like
        // The cached vote and the detail routes are reset so a later run does not find this reply
        // already liked.
        VoteUtils.removeDingCache("qa_floods_r1");
        DetailRoutes.reset();
    }

    /** The list row (a child of a RecyclerView) that shows the text. */
    private static View row(View root, String text) {
        // A match is a view whose direct parent is a RecyclerView and whose subtree shows the
        // text. Because the parent is checked first, the row itself is returned rather than an
        // inner text view.
        if (root.getParent() instanceof RecyclerView && Screens.shows(root, text)) {
            return root;
        }
        // The search is depth-first with children in order, so the first matching row in layout
        // order wins; null when no row shows the text.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** After a later page of liked cards failed, retry adds that page once, without the first page again. */
    @Test
    public void aRetryAfterAFailedLaterPageAddsThatPageOnce() throws Exception {
        NewsServer server = NewsServer.start();
        java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
        // The route answers only favoid f2, the page after the first. Its first request gets "not
        // json", which fails that page, and each later request gets a single card 3003; any other
        // favoid gets null.
        server.route("/news_card_like_list", ex -> !"f2".equals(ex.param("favoid")) ? null
                : asked.getAndIncrement() == 0 ? "not json"
                : "{\"code\": \"0\", \"msg\": \"ok\", \"data\": [{\"id\": \"3003\", \"documentId\": \"3003\", \"favoid\": \"f3\", "
                + "\"title\": \"Bridges reopen\", \"type\": \"doc\", \"link\": {\"type\": \"doc\", \"url\": \"/doc?p1=3003\"}, \"style\": {\"view\": \"titleimg\"}}]}");
        try {
            CardLikeListActivity a = (CardLikeListActivity) open("card_like_list_detail", "", CardLikeListActivity.class);
            assertTrue(Screens.waitFor(a.getWindow().getDecorView(), "Shelters open in four towns"));
            // Page 2 with a page size of 20 is requested directly.
            a.onLoadPage(2, 20);   // the grid asks its next page, as a scroll to its end does
            // asked reaches 1 once the failing answer has been served.
            Screens.until(() -> asked.get() == 1);
            Screens.settle();
            // retryRoot is read by reflection from the LoadingOrRetryView at card_like_root, and
            // that view is clicked as a user's retry tap would be.
            java.lang.reflect.Field retry = com.tortemex.news2.widget.LoadingOrRetryView.class.getDeclaredField("retryRoot");
            retry.setAccessible(true);
            ((View) retry.get(a.findViewById(R.id.card_like_root))).performClick();
            // asked reaches 2 once the retry has fetched page 2 again and got the card.
            Screens.until(() -> asked.get() == 2);
            Screens.settle();
            // 3 is the first page's cards plus the single retried card 3003, each counted once. A
            // second copy of either page would raise the count.
            assertEquals(3, ((RecyclerView) a.findViewById(R.id.card_list_recyclerview)).getAdapter().getItemCount());
        } finally {
            // A route returning null for every favoid replaces the failing one, so later tests get
            // the stored list.
            server.route("/news_card_like_list", ex -> null);
        }
    }

    /** A topic whose body has no content object still shows its subjects. */
    @Test
    public void topicModuleWithoutContentShowsItsSubjects() throws Exception {
        NewsServer server = NewsServer.start();
        // The regex removes the first ", "content": {...}" that holds no closing brace from the
        // spring topic's body. The result goes under a new path, so the spring page is left as it
        // was.
        server.put("/topic_modules/bare", server.text("/topic_modules/spring").replaceFirst(", \"content\": \\{[^}]*\\}", ""));
        try {
            Activity a = open("topic2", "/topic_modules/bare", TopicDetailModuleActivity.class);
            assertTrue(Screens.waitFor(a.getWindow().getDecorView(), "Shelters open in four towns"));
        } finally {
            server.clear();
        }
    }
}
