/*
 * Robolectric tests of the user's own pages: nickname editing, the day's ten red packets, follow
 * and fans lists, read and push history, liked-by lists, the large head image, followed users and
 * the comment manager, plus two database migrations. Most tests start the NewsServer, log in by
 * writing prefs or through UserJobsMoreTest.logInAs, open a page by intent or by LinkRouter, and
 * wait for server text with Screens.waitFor. The history page has a Flutter side, which call plays
 * by invoking the page's method channel directly and waiting for its reply. After each test the
 * tap clock, the server's user routes and the prefs are reset.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.calrebex.news.Screens;
import com.tortemex.news2.R;
import com.tortemex.news2.reward_task.ten.TenRedPacketsActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.shadows.ShadowDialog;
import unnamed.ReadingHistoryDbManager;

import stubserver.NewsServer;
import unnamed.UserAccountPrefs;

/** The user's own pages: a new nickname is saved on the server and kept; the day's ten red packets are shown. */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /** Each test's clock starts anew, so the last accepted tap must not outlive this test. */
    @org.junit.After
    public void forgetTheLastTap() throws Exception {
        // lastClickTime is static, so it is set by reflection with a null target; the server
        // routes and prefs are then cleared and the URL user parameters rebuilt from the empty
        // account.
        java.lang.reflect.Field last = unnamed.ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000000L);
        stubserver.routes.UserRoutes.reset();
        UserAccountPrefs.getInstance().clearAll();
        unnamed.UrlBuilder.refreshUserParams(org.robolectric.RuntimeEnvironment.getApplication());
    }

    @Test
    public void newNicknameIsSavedOnTheServerAndKept() throws Exception {
        NewsServer server = NewsServer.start();
        UserAccountPrefs.getInstance().saveString("token", "tok-nick");
        UserAccountPrefs.getInstance().saveString("uid", "u7");
        // refreshUserParams runs after the token and uid are written, so the page's requests carry
        // user u7.
        unnamed.UrlBuilder.refreshUserParams(org.robolectric.RuntimeEnvironment.getApplication());
        EditNickNameActivity page = Robolectric.buildActivity(EditNickNameActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.new_nick_name)).setText("Harbour Walker");
        page.findViewById(R.id.right).performClick();
        Screens.until(page::isFinishing);   // the page closes once the server took the name
        assertEquals("Harbour Walker", UserAccountPrefs.getInstance().getString("nickname"));
        // The server's real-time info for u7 is read as raw JSON and searched for the saved
        // nickname field.
        try (InputStream in = new URL(server.baseUrl() + "/user_real_time_info?p1=u7").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"nickname\":\"Harbour Walker\""));
        }
    }

    @Test
    public void theDaysTenRedPacketsShowTheOpenedOnesAmounts() throws Exception {
        UserJobsMoreTest.logInAs("13700137000");
        TenRedPacketsActivity page = Robolectric.buildActivity(TenRedPacketsActivity.class).setup().get();
        android.view.View root = page.getWindow().getDecorView();
        // 2/10 is the opened count of the day's packets; waiting for it means the server's answer
        // has been applied.
        assertTrue(Screens.waitFor(root, "2/10"));
        Screens.settle(); // the rows are laid out by a frame after the count shows
        assertTrue(Screens.shows(root, "1.3元"));
        androidx.recyclerview.widget.RecyclerView rows = page.findViewById(R.id.task_ten_rv);
        // All ten packets have a row, opened or not; the second row's opened amount reads 8 and is
        // laid out with a width above zero.
        assertEquals(10, rows.getAdapter().getItemCount());
        android.widget.TextView second = rows.getChildAt(1).findViewById(R.id.task_ten_item_opened_cash_num);
        assertEquals("8", second.getText().toString());
        assertTrue(second.getWidth() > 0);
    }

    @Test
    public void fansPageFromTheUserCentreShowsTheServersList() throws Exception {
        NewsServer.start();
        UserAccountPrefs.getInstance().saveString("uid", "g42");
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // start2 starts the list from the host; the target is user_g42, matching the uid g42 in
        // the prefs, and the last two arguments are true and 1.
        FollowAndFansActivity.start2(host, "user_g42", "user_g42", "my", true, 1);
        android.content.Intent opened = shadowOf(host.getApplication()).getNextStartedActivity();
        FollowAndFansActivity page = Robolectric.buildActivity(FollowAndFansActivity.class, opened).setup().get();
        // A fan's name showing means the server's list has loaded and been bound.
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "Harbour Walker"));
        // a fan's follow button shows its picture; logged out, a tap on it asks for a login
        android.widget.ImageView follow = (android.widget.ImageView) com.calrebex.news.Tappable.check(page.findViewById(R.id.check_box_content));
        assertTrue(follow.getDrawable() != null);
        follow.performClick();
        // The follow tap with no token in the prefs starts LoginDialogActivity.
        assertEquals(com.tortemex.news2.usercenter.activity.LoginDialogActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // the title bar's back shows its picture and closes the list
        android.widget.ImageView back = (android.widget.ImageView) com.calrebex.news.Tappable.check(page.findViewById(R.id.img_back_follow_fans));
        assertTrue(back.getDrawable() != null);
        back.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pushedFollowAndFansLinkListsTheUsersTheUserFollows() throws Exception {
        NewsServer.start();
        UserAccountPrefs.getInstance().saveString("uid", "g42");
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.tortemex.news2.channel.entity.Extension link = new com.tortemex.news2.channel.entity.Extension();
        link.setType("followandfans");
        link.setFollowid("g42");
        // The followandfans link carries g42 as follow id; the started FollowAndFansActivity
        // intent is taken from the application's shadow.
        unnamed.LinkRouter.openExtensionInChannelWithBundle(host, link, 4101, null, null);
        android.content.Intent opened = shadowOf(host.getApplication()).getNextStartedActivity();
        FollowAndFansActivity page = Robolectric.buildActivity(FollowAndFansActivity.class, opened).setup().get();
        // Net Mender is followed by g42 and follows no one, so only the follow tab lists him
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "Net Mender"));
    }

    /** Plays the history page's Flutter side: calls the activity's channel and waits for its answer. */
    private static String call(ReadHistoryAndPushHistoryActivity page, String method, Map<String, Object> args) throws Exception {
        // Sends the call as if from Dart on the method channel named for read and push history;
        // the Result records success as a string, error as error plus its message, and not
        // implemented as a fixed text.
        AtomicReference<String> answer = new AtomicReference<>();
        page.getFlutterEngine().getDartExecutor().callFromDart("method_channel_read_history_and_push_history",
                new MethodCall(method, args), new MethodChannel.Result() {
                    public void success(Object result) {
                        answer.set(String.valueOf(result));
                    }

                    public void error(String code, String message, Object details) {
                        answer.set("error " + message);
                    }

                    public void notImplemented() {
                        answer.set("not implemented");
                    }
                });
        // While a delete call waits, any showing dialog is confirmed by tapping tv_confirm on each
        // poll, so a delete that asks first can still be answered.
        Screens.until(() -> {
            if (method.startsWith("delete") && ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing()) {
                ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            }
            return answer.get() != null;
        });
        // Returns null if no answer came within the wait.
        return answer.get();
    }

    @Test
    public void readHistoryIsListedAndDeleted() throws Exception {
        // as an article page records a read: id, url, title, type, time, device, user, src, thumbnail, source,
        // video length, slide count, query
        ReadingHistoryDbManager.Companion.getInstance().insertRecord("doc9", "http://news.example/doc9",
                "Ferry timetable changes", "doc", new Date(), "dev1", "", "", "", "", "0", "0", "");
        // The record is inserted before the page is built, so the first listing can include it.
        ReadHistoryAndPushHistoryActivity page = Robolectric.buildActivity(ReadHistoryAndPushHistoryActivity.class).setup().get();
        String listed = call(page, "get_read_history_data", new HashMap<>());
        assertTrue(listed, listed.contains("Ferry timetable changes"));
        Map<String, Object> which = new HashMap<>();
        // docIds is a string here, holding the one id to delete.
        which.put("docIds", "doc9");
        call(page, "delete_read_history", which);
        // A third call lists again to check the record is gone after the confirmed delete.
        assertTrue(!call(page, "get_read_history_data", new HashMap<>()).contains("Ferry timetable changes"));
    }

    /** A read kept by the old reading history database at version 2 is moved to the new one at the next start. */
    @Test
    public void readHistoryOfTheVersion2DatabaseIsMovedAtTheNextStart() throws Exception {
        // the app's start runs the same move on a worker thread: with no old file yet, it deletes the file
        Screens.settle();
        // Settling first lets that start-up move run before the old file is made, so it cannot
        // delete the file this test creates.
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("reading_history.db"), null);
        old.execSQL("CREATE TABLE NEWS_READING_HISTORY(LINK_URL TEXT, ARTICLE_ID VARCHAR(30), TITLE TEXT, TYPE VARCHAR(10) NOT NULL,"
                + " READED_TIME DATE NOT NULL, DEVICE_ID VARCHAR(21), USER_ID VARCHAR(21))");
        old.execSQL("INSERT INTO NEWS_READING_HISTORY VALUES ('http://news.example/doc7', 'doc7', 'Harbour walls raised', 'doc', ?, 'dev1', '')",
                new Object[]{unnamed.DateUtil.dateFormat.format(new Date())});
        old.setVersion(2);
        old.close();
        // migrate is called directly on the test thread, so the moved rows can be read right after
        // it returns.
        unnamed.LegacyDbMigrator.INSTANCE.migrate();
        StringBuilder moved = new StringBuilder();
        // Titles are joined with semicolons so a failing assert shows every moved title.
        for (com.tortemex.news2.bean.ReadingHist hist : new unnamed.ReadingHistoryDao2().getReadingHistory()) {
            moved.append(hist.getmTitle()).append(';');
        }
        assertTrue(moved.toString(), moved.toString().contains("Harbour walls raised"));
    }

    /** A collection saved while the app's database was at version 13 is still there after the upgrade to 21. */
    @Test
    public void collectionsOutliveTheUpgradeOfAnOlderDatabase() throws Exception {
        // create(null) gives an in-memory database; the tables below are made as the test takes
        // them to be at version 13, with one saved collection row.
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE ifeng_channel(_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id TEXT UNIQUE, auto_location INTEGER)");
        db.execSQL("CREATE TABLE table_download_base(_id INTEGER PRIMARY KEY AUTOINCREMENT, download_base_url TEXT UNIQUE)");
        db.execSQL("CREATE TABLE table_download_extend_app(_id INTEGER PRIMARY KEY AUTOINCREMENT, download_base_url TEXT UNIQUE)");
        db.execSQL("CREATE TABLE table_vote_items(_id INTEGER PRIMARY KEY AUTOINCREMENT, question_item_id TEXT UNIQUE)");
        db.execSQL("CREATE TABLE ifeng_collection(_id INTEGER PRIMARY KEY AUTOINCREMENT, doc_id TEXT, type VARCHAR(30), title TEXT,"
                + " source TEXT, publish_time TEXT, video_length TEXT, slide_count TEXT, publish_time_timestamp TEXT)");
        db.execSQL("INSERT INTO ifeng_collection(doc_id, type, title) VALUES ('doc9', 'doc', 'Ferry timetable changes')");
        // The helper is loaded by name through reflection; setAccessible lets the constructor be
        // called even if the class is not public.
        java.lang.reflect.Constructor<?> helper = Class.forName("unnamed.IfengDatabaseHelper").getConstructor(android.content.Context.class);
        helper.setAccessible(true);
        ((android.database.sqlite.SQLiteOpenHelper) helper.newInstance(org.robolectric.RuntimeEnvironment.getApplication())).onUpgrade(db, 13, 21);
        // try-with-resources closes the cursor; moveToFirst is false if the row did not survive.
        try (android.database.Cursor kept = db.rawQuery("SELECT title FROM ifeng_collection WHERE doc_id = ?", new String[]{"doc9"})) {
            assertTrue(kept.moveToFirst());
            assertEquals("Ferry timetable changes", kept.getString(0));
        }
        db.close();
    }

    @Test
    public void pushHistoryIsListed() throws Exception {
        NewsServer.start();
        ReadHistoryAndPushHistoryActivity page = Robolectric.buildActivity(ReadHistoryAndPushHistoryActivity.class).setup().get();
        Map<String, Object> which = new HashMap<>();
        // pageNum 1 asks for the first page of push history.
        which.put("pageNum", 1);
        String listed = call(page, "get_push_history_data", which);
        assertTrue(listed, listed != null && listed.contains("Harbour bridge reopens") && listed.contains("Night trains return"));
    }

    @Test
    public void whoLikedACommentIsListed() throws Exception {
        NewsServer.start();
        // The comment id c7 goes in under PraiseDetailActivity's own key.
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                PraiseDetailActivity.class).putExtra(PraiseDetailActivity.commentIdKey, "c7");
        PraiseDetailActivity page = Robolectric.buildActivity(PraiseDetailActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "Ann"));
        assertTrue(Screens.shows(page.getWindow().getDecorView(), "Bo"));
    }

    @Test
    public void theLargeHeadImageIsShownAndATapClosesIt() throws Exception {
        NewsServer server = NewsServer.start();
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // start6 starts the head image page for an image URL on the test's server.
        UserHeadImageActivity.start6(host, server.baseUrl() + "/images/wall.png");
        android.content.Intent opened = shadowOf(host.getApplication()).getNextStartedActivity();
        // The controller stops after create here, unlike setup(), so the image view can be read
        // between create and the rest of the lifecycle.
        org.robolectric.android.controller.ActivityController<UserHeadImageActivity> opening =
                Robolectric.buildActivity(UserHeadImageActivity.class, opened).create();
        UserHeadImageActivity page = opening.get();
        android.widget.ImageView head = page.findViewById(R.id.head_image);
        // the placeholder, taken before the first layout: the picture loads once the view has a size, and may land within setup
        android.graphics.drawable.Drawable placeholder = head.getDrawable();
        // These steps finish what setup() would do; the view gets a size and the picture can load.
        opening.start().postCreate(null).resume().visible();
        // The drawable is compared by identity with the placeholder; the wait ends once any other
        // drawable is set.
        assertTrue(Screens.until(() -> head.getDrawable() != placeholder));
        head.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void followedUsersPageShowsTheUsersAndTheSelectedOnesNews() throws Exception {
        NewsServer server = NewsServer.start();
        UserJobsMoreTest.logInAs("13700137000");
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.tortemex.news2.channel.entity.Extension link = new com.tortemex.news2.channel.entity.Extension();
        link.setType("follownewslist");
        link.setUrl(server.baseUrl() + "/follow_users?id=f2");
        android.os.Bundle extras = new android.os.Bundle();
        // The bundle repeats the link's url and names f2 at position 1 as the selected user.
        extras.putString("extra.com.ifeng.news2.url", link.getUrl());
        extras.putString("follow_users_selected_id", "f2");
        extras.putInt("follow_users_selected_position", 1);
        unnamed.LinkRouter.openExtensionInChannelWithBundle(host, link, 0, null, extras);
        android.content.Intent opened = shadowOf(host.getApplication()).getNextStartedActivity();
        android.view.View root = Robolectric.buildActivity(com.tortemex.news2.follow.FollowedUsersActivity.class, opened)
                .setup().get().getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "Net Mender"));
        assertTrue(Screens.waitFor(root, "Nets mended before the storm"));
        // the selected user's page shows its news on screen
        assertTrue(root.findViewById(R.id.vp_followed_content).findViewById(com.calrebex.news.R.id.normal_left_text_view)
                .getGlobalVisibleRect(new android.graphics.Rect()));
    }

    @Test
    public void commentManagerListsTheMediasArticles() throws Exception {
        NewsServer.start();
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                UserCommentManagerActivity.class).putExtra("ifeng.we.media.cid", "wm7");
        UserCommentManagerActivity page = Robolectric.buildActivity(UserCommentManagerActivity.class, intent).setup().get();
        android.view.View root = page.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "Articles"));
        assertTrue(Screens.waitFor(root, "Harbour lights return"));
    }

    @Test
    public void commentManagerDetailListsTheArticlesComments() throws Exception {
        NewsServer server = NewsServer.start();
        // A comment on wm7_1 is posted to the server as a form body before the page opens, so the
        // detail list has it; the 200 check makes sure the post was taken.
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new URL(server.baseUrl() + "/send_comment").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.getOutputStream().write("token=t1&docUrl=wm7_1&content=Lights%20at%20last".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.tortemex.news2.channel.entity.Extension link = new com.tortemex.news2.channel.entity.Extension();
        link.setType("commentManagerDetail");
        link.setUrl("wm7_1");
        // Both the url and the comment URL are set to wm7_1; the router gets 1 and an empty
        // bundle.
        link.setmCommentURL("wm7_1");
        unnamed.LinkRouter.openExtensionInChannelWithBundle(host, link, 1, null, new android.os.Bundle());
        android.content.Intent opened = shadowOf(host.getApplication()).getNextStartedActivity();
        android.view.View root = Robolectric.buildActivity(UserCommentManagerDetailActivity.class, opened).setup().get()
                .getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "Lights at last"));
    }

    /** With the news server out of reach the push history is still answered, with an empty list. */
    @Test
    public void pushHistoryOutOfReachIsAnsweredEmpty() throws Exception {
        // The server is stopped before the page is built, so its requests cannot reach it.
        NewsServer.stopServer();
        ReadHistoryAndPushHistoryActivity page = Robolectric.buildActivity(ReadHistoryAndPushHistoryActivity.class).setup().get();
        Map<String, Object> which = new HashMap<>();
        which.put("pageNum", 1);
        String listed = call(page, "get_push_history_data", which);
        // The empty list's JSON form [] must appear in the answer, and the answer must not be
        // null.
        assertTrue(listed, listed != null && listed.contains("[]"));
    }
}
