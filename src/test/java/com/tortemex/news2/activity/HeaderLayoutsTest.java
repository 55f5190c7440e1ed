package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.calrebex.news.Tappable;
import com.google.gson.Gson;
import com.tortemex.news2.bean.new_topic.NewTopicMeta;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UserHeadLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsServer;
import unnamed.AppConfig;
import unnamed.LinkRouter;
import unnamed.TopicHeaderView2;

/** Headers laid out as their code sizes and places them: the topic's big banner, the hot list's banner and tabs, a head's honor badge. */
@RunWith(RobolectricTestRunner.class)
public class HeaderLayoutsTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /** A topic with a big banner shows it 313dp high at the top of its header. */
    @Test
    public void topicBigBannerShows() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TopicHeaderView2 header = new TopicHeaderView2(a);
        header.bindData(new Gson().fromJson("{\"isBigBanner\": \"1\", \"bannerImg\": \"" + AppConfig.SERVER
                + "/images/feed_picture.png\"}", NewTopicMeta.class), null, null);
        a.setContentView(header.getRootView());
        shadowOf(Looper.getMainLooper()).idle();
        View banner = header.getRootView().findViewById(R.id.new_topic_big_img_head_banner);
        assertTrue(banner.isShown());
        assertEquals(Math.round(313 * a.getResources().getDisplayMetrics().density), banner.getHeight());
    }

    /** The hot list's tabs show above its rows, not under them, on the banner with its pictures. */
    @Test
    public void hotListTabsShowAboveItsRows() throws Exception {
        NewsServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Extension link = new Extension();
        link.setType("hotNewsRank");
        link.setUrl(AppConfig.SERVER + "/hot_news_rank");
        assertTrue(LinkRouter.open(app, link));
        Intent started = shadowOf(app).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(NewHotListActivity.class, started).setup().get();
        assertTrue(Screens.waitFor(a.getWindow().getDecorView(), "Shelters open in four towns"));
        View tabs = Tappable.check(a.findViewById(R.id.tab_layout));
        int[] tabsAt = new int[2];
        int[] rowsAt = new int[2];
        tabs.getLocationInWindow(tabsAt);
        a.findViewById(R.id.viewpager).getLocationInWindow(rowsAt);
        assertTrue(tabsAt[1] + tabs.getHeight() <= rowsAt[1]);
        // the open banner shows its background and its title picture, 184dp wide
        android.widget.ImageView title = a.findViewById(R.id.img_center_small_thumbnail);
        android.widget.ImageView background = a.findViewById(R.id.img_headbg);
        Screens.until(() -> title.getDrawable() != null && background.getDrawable() != null);
        assertTrue(Tappable.check(title).getWidth() > 1 && title.getDrawable() != null);
        assertTrue(Tappable.check(background).getHeight() > 1 && background.getDrawable() != null);
    }

    /** A head with an honor shows the badge, the size its layout gives, at the head's bottom right corner. */
    @Test
    public void headShowsItsHonorAtItsCorner() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        View row = LayoutInflater.from(a).inflate(R.layout.video_immersion_item, null);
        UserHeadLayout head = row.findViewById(R.id.video_immersion_user_head_layout);
        head.setUrlsAndRefresh(AppConfig.SERVER + "/images/head.png", AppConfig.SERVER + "/images/honor.png", null);
        a.setContentView(row);
        shadowOf(Looper.getMainLooper()).idle();
        View honor = head.findViewById(R.id.user_honor_img);
        View face = head.findViewById(R.id.user_head_img);
        assertTrue(honor instanceof GalleryListRecyclingImageView && honor.isShown() && honor.getWidth() > 0);
        assertEquals(face.getRight(), honor.getRight());
        assertEquals(face.getBottom(), honor.getBottom());
    }

    /** A round head asks for its picture past the memory cache, so a picture another view shows is fetched again, not handed over from memory. */
    @Test
    public void aRoundHeadFetchesItsPictureAgainRatherThanFromMemory() throws Exception {
        NewsServer.start();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        String url = AppConfig.SERVER + "/images/feed_picture.png";
        GalleryListRecyclingImageView square = new GalleryListRecyclingImageView(a);
        GalleryListRecyclingImageView round = new GalleryListRecyclingImageView(a);
        round.setIsCircle(true);
        android.widget.LinearLayout row = new android.widget.LinearLayout(a);
        row.addView(square, 80, 80);
        row.addView(round, 80, 80);
        a.setContentView(row);
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<DataSource> sources = new java.util.ArrayList<>();
        RequestListener<Drawable> told = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                sources.add(dataSource);
                return false;
            }
        };
        square.loadImageWithCallback(url, told);
        assertTrue(Screens.until(() -> sources.size() == 1));
        round.loadImageWithCallback(url, told);
        assertTrue(Screens.until(() -> sources.size() == 2));
        assertNotEquals(DataSource.MEMORY_CACHE, sources.get(1));
    }

    /** A head first bound without a picture address (hidden) shows again when bound to a picture, as a reused row is. */
    @Test
    public void reusedHeadShowsAgainForAPicture() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        View row = LayoutInflater.from(a).inflate(R.layout.video_immersion_item, null);
        UserHeadLayout head = row.findViewById(R.id.video_immersion_user_head_layout);
        a.setContentView(row);
        head.setUrls("", "", "");
        head.setUrls(AppConfig.SERVER + "/images/head.png", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, head.getVisibility());
    }
}
