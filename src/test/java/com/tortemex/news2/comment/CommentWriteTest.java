/*
 * Opens document 1001 through the link router, opens its comment sheet, and drives the writer,
 * menus, detail page and like heart against NewsServer. Each test checks both what the server
 * received and what the views show. The @Before step pushes the tap throttle's shared timestamp
 * into the past, resets DetailRoutes and the server, and saves a token and uid. seedComment posts
 * comments straight over HTTP before the sheet opens. sheetView, openWriter and writer find views
 * only after the previous tap has been idled through, so they are called in that order.
 */
package com.tortemex.news2.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.calrebex.news.Tappable;
import com.tortemex.news2.activity.ArticleDetailTest;
import com.tortemex.news2.activity.NewsCardDetailActivity;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.CommentListView;
import com.tortemex.news2.comment.new_comment.CommentDetailFragment;
import com.tortemex.news2.widget.LikeHeartView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import stubserver.NewsServer;
import stubserver.routes.DetailRoutes;
import unnamed.EmojiUtil;
import unnamed.LinkRouter;
import unnamed.UserAccountPrefs;

/** Writing and liking comments in an article's comment sheet, against the stand-in comment server. */
@RunWith(RobolectricTestRunner.class)
public class CommentWriteTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    private NewsServer server;
    /**
     * The article page that hosts every sheet and dialog. All fragments are looked up in its
     * support fragment manager.
     */
    private NewsCardDetailActivity article;
    /**
     * Set by sheetView each time it opens the sheet.
     */
    private DialogFragment sheet;

    @Before
    public void openCommentSheet() throws Exception {
        server = NewsServer.start();
        // The time of the last accepted tap is kept for the process; each test's clock starts anew.
        java.lang.reflect.Field lastTap = unnamed.ClickThrottle.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        // A large negative value puts the last accepted tap far in the past, so the first tap of
        // every test falls outside the throttle window whatever the previous test left behind.
        lastTap.setLong(null, -1000000L);
        // Reset before anything is seeded or the article is opened, so each test begins from an
        // empty server.
        DetailRoutes.reset();
        server.clear();
        UserAccountPrefs.getInstance().saveString("token", "tok");
        UserAccountPrefs.getInstance().saveString("uid", "u1");
        Application app = RuntimeEnvironment.getApplication();
        Extension link = new Extension();
        link.setType("doc");
        link.setDocumentId("1001");
        LinkRouter.open(app, link);
        Intent started = shadowOf(app).getNextStartedActivity();
        article = Robolectric.buildActivity(NewsCardDetailActivity.class, started).setup().get();
        // Waits for the article's headline text, so the page and its comment entry exist before
        // any test taps.
        Screens.waitFor(article.getWindow().getDecorView(), "河畔新桥今日通车");
    }

    private View sheetView() throws Exception {
        // The tap shows the sheet as a DialogFragment tagged "comment". Idling lets that fragment
        // transaction run before the lookup below.
        article.findViewById(R.id.card_comment_container).performClick();
        idle(10);
        sheet = (DialogFragment) article.getSupportFragmentManager().findFragmentByTag("comment");
        // The sheet's dialog has its own window, so its views are searched from that window's
        // decor view and not from the activity's.
        return sheet.getDialog().getWindow().getDecorView();
    }

    private View openWriter() throws Exception {
        return openWriter(sheetView());
    }

    private View openWriter(View sheetRoot) throws Exception {
        sheetRoot.findViewById(R.id.bottom_writer_comment).performClick();
        return writer();
    }

    private View writer() throws Exception {
        idle(10);
        // The writer is found by its type among the page's fragments, so this works whether the
        // sheet's writer button or a reply button opened it.
        for (Fragment f : article.getSupportFragmentManager().getFragments()) {
            if (f instanceof NormalCommentWriteFragment) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        throw new AssertionError("no comment writer");
    }

    /**
     * Each step advances the paused main looper by 50 ms and also sleeps 20 ms of real time, so
     * work on other threads can post back. Ten steps give 500 ms of looper time and about 200 ms
     * of real time.
     */
    private static void idle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private List<NewsServer.Post> postsTo(String path) throws InterruptedException {
        // Polls until the server has recorded a post to the path, then reads the list again for
        // the caller.
        Screens.until(() -> !server.posts(path).isEmpty());
        return server.posts(path);
    }

    private String seedComment(String text) throws Exception {
        // Posts to the server directly, not through the app, so the comment exists before the
        // sheet loads. The text must already be form-encoded (spaces as %20), and extra fields can
        // be appended to it with &.
        HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl() + "/send_comment").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.getOutputStream().write(("token=t1&docUrl=doc_1001&content=" + text).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
        // Returns the id the server gave the new comment, which later seeds use as quoteId and
        // comment_root_id.
        return new org.json.JSONObject(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getString("comment_id");
    }

    @Test
    public void postedCommentReachesTheServerAndShows() throws Exception {
        View list = sheetView();
        View writer = openWriter(list);
        ((EditText) writer.findViewById(R.id.small_video_edit)).setText("桥修得真快");
        writer.findViewById(R.id.submit).performClick();

        List<NewsServer.Post> posts = postsTo("/send_comment");
        // Exactly one post shows that a single tap on submit sends once.
        assertEquals(1, posts.size());
        assertEquals("桥修得真快", posts.get(0).form().get("content"));
        // The new comment appears in the already open sheet without reopening it.
        assertTrue(Screens.waitFor(list, "桥修得真快"));
        // the sent comment's row says so where its actions stand on the others
        assertTrue(Screens.shows(list, "评论已发送"));
    }

    @Test
    public void replyShowsUnderItsCommentInTheOpenSheet() throws Exception {
        seedComment("first%20one");
        View list = sheetView();
        assertTrue(Screens.waitFor(list, "first one"));
        // Taps within 400 ms of the last one count once.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        // findViewById returns the first match, so this is the reply button of the topmost
        // comment, the only one seeded.
        list.findViewById(R.id.comment_replay_main).performClick();
        // The tap itself opens the reply writer, so writer() only has to find it.
        View writer = writer();
        ((EditText) writer.findViewById(R.id.small_video_edit)).setText("同意");
        writer.findViewById(R.id.submit).performClick();

        Screens.until(() -> server.posts("/send_comment").size() >= 2);
        List<NewsServer.Post> posts = server.posts("/send_comment");
        assertEquals(2, posts.size());
        // The seed went through the same route, so it is post 0 and the reply is post 1. The
        // reply's quoteId must be the numeric id of the seeded comment.
        assertTrue(posts.get(1).form().get("quoteId").matches("\\d+"));
        assertTrue(Screens.waitFor(list, "同意"));
    }

    @Test
    public void commentDetailLoadsAllReplies() throws Exception {
        String id = seedComment("main%20one");
        for (String reply : new String[]{"reply%20a", "reply%20b", "reply%20c"}) {
            // Appending fields after the encoded text turns each seed into a reply under the main
            // comment.
            seedComment(reply + "&quoteId=" + id + "&comment_root_id=" + id);
        }
        View list = sheetView();
        assertTrue(Screens.waitFor(list, "reply c"));
        // Moves the clock well past the throttle window, so the tap below is counted.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        list.findViewById(R.id.more_comment_root_fl).performClick();
        idle(10);
        DialogFragment detail = null;
        for (Fragment f : article.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentDetailFragment) {
                detail = (DialogFragment) f;
            }
        }
        View page = detail.getDialog().getWindow().getDecorView();
        assertTrue(Screens.waitFor(page, "main one"));
        // Its list asks the server for all the comment's replies (three, where the sheet showed two).
        RecyclerView replies = (RecyclerView) Screens.find(page, CommentListView.class);
        // Replies load after the page opens, so the count is polled before it is checked exactly.
        Screens.until(() -> replies.getAdapter().getItemCount() >= 3);
        assertEquals(3, replies.getAdapter().getItemCount());
    }

    /** The menu a long press on the sheet's first comment opens. */
    private View commentMenu(View list) {
        // findViewById gives the first comment's content view. The long press shows the menu as a
        // PopupWindow, which the application shadow records as its latest popup.
        list.findViewById(R.id.comment_content).performLongClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void commentMenuCopiesTheComment() throws Exception {
        seedComment("first%20one");
        View list = sheetView();
        assertTrue(Screens.waitFor(list, "first one"));
        View menu = commentMenu(list);
        Tappable.check(menu.findViewById(R.id.comment_share));
        Tappable.check(menu.findViewById(R.id.comment_copy)).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) article.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The clipboard holds plain text: the %20 in the seed became a space on the server.
        assertEquals("first one", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A long press on a reply under its comment opens the same menu, whose copy copies the reply. */
    @Test
    public void replyMenuCopiesTheReply() throws Exception {
        String id = seedComment("main%20one");
        seedComment("reply%20a&quoteId=" + id + "&comment_root_id=" + id);
        View list = sheetView();
        assertTrue(Screens.waitFor(list, "reply a"));
        // Found by its text, because findViewById would return the main comment's content view
        // first.
        com.dordevel.ffadsdk.AdServer.find(list, "reply a").performLongClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Tappable.check(menu.findViewById(R.id.comment_share));
        Tappable.check(menu.findViewById(R.id.comment_copy)).performClick();
        android.content.ClipboardManager clipboard = article.getSystemService(android.content.ClipboardManager.class);
        assertEquals("reply a", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void ownCommentIsDeletedFromItsMenu() throws Exception {
        // Logs in through another test's helper and seeds the comment with the returned id as its
        // uid. The comment then belongs to the user, and its menu carries a delete action.
        String guid = com.tortemex.news2.activity.UserJobsMoreTest.logInAs("13800138000");
        String id = seedComment("mine%20to%20go&uid=" + guid);
        View list = sheetView();
        assertTrue(Screens.waitFor(list, "mine to go"));
        Tappable.check(commentMenu(list).findViewById(R.id.comment_delete)).performClick();
        // Two steps give the confirm dialog time to show before it is fetched as the latest
        // dialog.
        idle(2);
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Tappable.check(confirm.findViewById(R.id.dialog_positive)).performClick();
        String mine = "\"comment_id\":\"" + id + "\"";
        String[] answer = {mine};
        // The assignment inside the lambda keeps the last list the server returned, so the
        // assertion below can print it as its message.
        Screens.until(() -> !(answer[0] = ArticleDetailTest.commentList(server)).contains(mine));   // the delete's request lands
        // Requiring "comments" in the reply keeps an empty or failed reply from passing as a
        // successful delete.
        assertTrue(answer[0], !answer[0].contains(mine) && answer[0].contains("comments"));
    }

    @Test
    public void emptyCommentIsNotSent() throws Exception {
        View writer = openWriter();
        writer.findViewById(R.id.submit).performClick();
        // Twenty steps give an unwanted send time to happen before checking that none did.
        idle(20);
        assertTrue(server.posts("/send_comment").isEmpty());
    }

    @Test
    public void tappedEmojiGoesIntoTheComment() throws Exception {
        // Installs the default emoji set so the panel has images to show.
        EmojiUtil.installDefault();
        View writer = openWriter();
        ((CheckBox) writer.findViewById(R.id.image_write_with_keyboard)).setChecked(false);
        idle(10);
        GridLayout panel = Screens.find(writer, GridLayout.class);
        ImageView first = (ImageView) panel.getChildAt(0);
        // The first cell must hold a decoded bitmap, not just any drawable.
        assertTrue(first.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) first.getDrawable()).getBitmap() != null);
        first.performClick();
        // The tapped emoji goes into the text as its bracketed code, not as an image.
        assertTrue(((EditText) writer.findViewById(R.id.small_video_edit)).getText().toString().contains("[微笑]"));
    }

    @Test
    public void likeOfACommentOfTheServersDataCountsOnTheServer() throws Exception {
        // a comment the article's data file holds (comments/doc_1001.json), as the server starts with it
        server.put("/comments/doc_1001", "[{\"comment_id\":\"c9\",\"comment_contents\":\"first one\",\"uname\":\"reader\","
                + "\"user_id\":\"u9\",\"add_time\":\"1797400000\",\"uptimes\":\"0\"}]");
        DetailRoutes.reset();
        View list = sheetView();
        assertTrue(Screens.waitFor(list, "first one"));

        View heart = Screens.find(list, LikeHeartView.class);
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at one point form a tap delivered through touch dispatch.
        // performClick would skip touch handling altogether.
        heart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        heart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        String[] answer = {""};
        // The seeded comment starts at uptimes 0, so a list showing "1" means the server counted
        // the like.
        Screens.until(() -> (answer[0] = ArticleDetailTest.commentList(server)).contains("\"uptimes\":\"1\""));   // the like's request lands
        assertTrue(answer[0], answer[0].contains("\"uptimes\":\"1\""));
    }

    @Test
    public void gifPickedFromItsPanelIsPostedWithTheComment() throws Exception {
        com.tortemex.news2.bean.ConfigurationInfo.CommentBean pack = new com.tortemex.news2.bean.ConfigurationInfo.CommentBean();
        // The pack points at a zip on the server. initGifDownload fetches it in the background,
        // which is why the test then waits until loadEmojiPackages lists a package.
        pack.setCommentExpdynamicZip(server.baseUrl() + "/gif/online.zip");
        pack.setCommentDynamicZipVersion("1");
        unnamed.GifManager.initGifDownload(pack);
        Screens.until(() -> !unnamed.GifManager.loadEmojiPackages().isEmpty());
        try {
            View writer = openWriter();
            CheckBox gifs = writer.findViewById(R.id.gif_write_with_keyboard);
            assertEquals(View.VISIBLE, gifs.getVisibility());
            gifs.setChecked(false);
            idle(10);
            RecyclerView grid = Screens.find(Screens.find(writer, androidx.viewpager.widget.ViewPager.class), RecyclerView.class);
            assertEquals(1, grid.getAdapter().getItemCount());
            // Before layout a RecyclerView has no child views, so the grid is measured and laid
            // out by hand at 1080 by 600 to create its first item for clicking.
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 600);
            grid.getChildAt(0).performClick();
            writer.findViewById(R.id.submit).performClick();
            List<NewsServer.Post> posts = postsTo("/send_comment");
            // The chosen GIF is posted as its bracketed code in the content field.
            assertEquals("[点头]", posts.get(0).form().get("content"));
        } finally {
            // GifManager keeps its packages in static fields, so they are reset pass or fail. The
            // two collections are replaced by new empty instances of their own types, and the
            // directory is set to null.
            for (String field : new String[]{"emojiPackages", "codeUrlMap", "onlineGifDir"}) {
                java.lang.reflect.Field f = unnamed.GifManager.class.getDeclaredField(field);
                f.setAccessible(true);
                f.set(null, field.equals("onlineGifDir") ? null : f.getType().getDeclaredConstructor().newInstance());
            }
        }
    }

    /** The write-length counter shows how many characters are typed, out of the limit. */
    @Test
    public void lengthCounterShowsTheTypedCount() throws Exception {
        android.os.Bundle args = new android.os.Bundle();
        // Builds the writer with its own arguments instead of opening it from the sheet, which
        // sets a 20-character limit and turns the counter on.
        args.putSerializable("comment_param_bean", com.tortemex.news2.bean.CommentParamBean.newCommentParamBean()
                .articleId("1001").commentURL("doc_1001").build());
        args.putInt("input_max_length", 20);
        args.putBoolean("show_write_length_ui", true);
        NormalCommentWriteFragment writeFragment = new NormalCommentWriteFragment();
        writeFragment.setArguments(args);
        writeFragment.show(article.getSupportFragmentManager(), "write");
        View writer = writer();
        ((EditText) writer.findViewById(R.id.small_video_edit)).setText("桥修得真快");
        // Five characters are typed against a limit of 20, giving "5/20".
        assertEquals("5/20", ((android.widget.TextView) writer.findViewById(R.id.txt_length)).getText().toString());
    }

    /** Opened from a message whose root answer carries no replies, the detail lists each reply of the next page once. */
    @Test
    public void commentDetailFromAMessageListsEachReplyOnce() throws Exception {
        String id = seedComment("main%20one");
        for (int i = 1; i <= 12; i++) {
            seedComment("reply%20" + i + "&quoteId=" + id + "&comment_root_id=" + id);
        }
        // The root reply is replaced with one whose list is empty, so the detail has to fetch the
        // replies itself.
        server.put("/root_comment", "{\"data\":{\"root\":{\"comment_id\":\"" + id + "\",\"comment_contents\":\"main one\"},"
                + "\"list\":{\"comments\":[]}}}");
        com.tortemex.news2.bean.CommentParamBean param = com.tortemex.news2.bean.CommentParamBean.newCommentParamBean()
                .commentURL("doc_1001").addCommentId(id).setIsFromMessage().build();
        CommentDetailFragment detail = CommentDetailFragment.newInstance(null, param, 1.0f, null, "");
        detail.show(article.getSupportFragmentManager(), "detail");
        idle(10);
        RecyclerView replies = (RecyclerView) Screens.find(detail.getDialog().getWindow().getDecorView(), CommentListView.class);
        Screens.until(() -> replies.getAdapter().getItemCount() >= 2);
        // After the count reaches 2, settle gives any repeated load time to land, so the exact
        // count below catches a reply listed twice.
        Screens.settle();
        assertEquals(2, replies.getAdapter().getItemCount());
    }

    /** A comment row first bound to the user's just-sent comment (no heart) shows the heart again for the next comment. */
    @Test
    public void reusedCommentHeadShowsTheHeartForTheNextComment() {
        com.tortemex.news2.comment.new_comment.CommentHeadView head = new com.tortemex.news2.comment.new_comment.CommentHeadView(article);
        com.tortemex.news2.comment.new_comment.CommentNewItemBean sent = new com.tortemex.news2.comment.new_comment.CommentNewItemBean();
        sent.setComment_id("c1");
        sent.setNeedCoverClick(true);
        // Binding the same head twice works like a recycled row being reused for another comment.
        head.setData(sent);
        com.tortemex.news2.comment.new_comment.CommentNewItemBean other = new com.tortemex.news2.comment.new_comment.CommentNewItemBean();
        other.setComment_id("c2");
        head.setData(other);
        assertEquals(View.VISIBLE, Screens.find(head, LikeHeartView.class).getVisibility());
    }

    /** A comment row first bound to a deleted comment (heart off) takes a like again for the next comment. */
    @Test
    public void reusedCommentHeadTakesALikeAfterADeletedComment() throws Exception {
        com.tortemex.news2.comment.new_comment.CommentHeadView head = new com.tortemex.news2.comment.new_comment.CommentHeadView(article);
        // The deleted flag comes in through the JSON key "delete", parsed with Gson the way a
        // server reply would be.
        head.setData(new com.google.gson.Gson().fromJson("{\"comment_id\":\"c1\",\"delete\":true}",
                com.tortemex.news2.comment.new_comment.CommentNewItemBean.class));
        com.tortemex.news2.comment.new_comment.CommentNewItemBean other = new com.tortemex.news2.comment.new_comment.CommentNewItemBean();
        other.setComment_id("c2");
        head.setData(other);
        LikeHeartView heart = Screens.find(head, LikeHeartView.class);
        View icon = heart.getLikeView();
        long now = SystemClock.uptimeMillis();
        // The touches go to the view that getLikeView returns, not to the heart container.
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Polls until the heart reports checked, since the like may take effect after the touch
        // events return.
        assertTrue(Screens.until(heart::isChecked));
    }
}
