package com.tortemex.news2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.calrebex.news.Tappable;
import com.tortemex.news2.activity.ChannelListDetailActivity;
import com.tortemex.news2.activity.DownloadManageActivity;
import com.tortemex.news2.channel.holder.AudioAlbumViewHolder;
import com.tortemex.news2.channel.holder.AudioCategoryAlbumItemHolder;
import com.tortemex.news2.channel.holder.AudioSubViewHolder;
import com.tortemex.news2.channel.holder.BigImgAdVideoViewHolder;
import com.tortemex.news2.channel.holder.BigImgAnimAdVideoViewHolder;
import com.tortemex.news2.channel.holder.BigImgPreviewVideoViewHolder;
import com.tortemex.news2.channel.holder.FollowBigImgTvVideoViewHolder;
import com.tortemex.news2.channel.holder.FollowBigImgVideoHolder;
import com.tortemex.news2.channel.holder.FollowBigImgVideoPlayViewHolder;
import com.tortemex.news2.channel.holder.FollowCardBottomTextAdvViewHolder;
import com.tortemex.news2.channel.holder.FollowCardBottomTextViewHolder;
import com.tortemex.news2.channel.holder.FollowCardThreeImgNewAdvViewHolder;
import com.tortemex.news2.channel.holder.FollowHotspotCardViewHolder;
import com.tortemex.news2.channel.holder.FollowPreviewVideoViewHolder;
import com.tortemex.news2.channel.holder.FollowSingleTitleViewHolder;
import com.tortemex.news2.channel.holder.FollowSlideViewHolder;
import com.tortemex.news2.channel.holder.FollowTalkThemeHolder;
import com.tortemex.news2.channel.holder.FollowVideoShortPlayViewHolder;
import com.tortemex.news2.channel.holder.FollowWBVideoBigImgHolder;
import com.tortemex.news2.channel.holder.HotChartCommentViewHolder;
import com.tortemex.news2.channel.holder.HotChartLocalViewHolder;
import com.tortemex.news2.channel.holder.HotChartMustSeeViewHolder;
import com.tortemex.news2.channel.holder.HotChartTalkViewHolder;
import com.tortemex.news2.channel.holder.HotNewLargeAdvViewHolder;
import com.tortemex.news2.channel.holder.SurveyViewHolder;
import com.tortemex.news2.channel.holder.UserPreferenceSexViewHolder;
import com.tortemex.news2.channel.holder.UserPreferenceViewHolder;
import com.tortemex.news2.channel.holder.VideoChannelAdItemViewHolder;
import com.tortemex.news2.channel.holder.VideoCollectionRelativeViewHolder;
import com.tortemex.news2.channel.holder.VideoImmersionViewHolder;
import com.tortemex.news2.channel.holder.VideoLeftImageAdVideoViewHolder;
import com.tortemex.news2.channel.holder.BigImgTvVideoViewHolder;
import com.tortemex.news2.channel.holder.CornerBannerAdRenderHolder;
import com.tortemex.news2.channel.holder.ErrorAdViewHolder;
import com.tortemex.news2.channel.holder.RecommendInterestLabelViewHolder;
import com.tortemex.news2.channel.holder.SingleTitleChannelViewHolder;
import com.tortemex.news2.channel.holder.SlideimgPreviewViewHolder;
import com.tortemex.news2.channel.holder.TransparentAdViewHolder;
import com.tortemex.news2.channel.holder.VideoBrandAdViewHolder;
import com.tortemex.news2.channel.holder.VideoTextLiveBigImgIemViewHolder;
import com.tortemex.news2.channel.holder.VideoTopAdvRenderHolder;
import com.tortemex.news2.channel.holder.VideoAdvRightViewHolder;
import com.tortemex.news2.service.DownLoadAppService;
import com.tortemex.news2.widget.ChannelRecyclerList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.NewsServer;
import unnamed.BeanLoader;
import unnamed.ChannelRepository;
import unnamed.DownloadBaseDao;
import unnamed.MixedCache;

/** Items whose style the server names (tag, phvideo bigimg, an ad error, newvideo,
 * text_live videobigimg, heightimg, singletitle, newlarge, titleimg_right, previewImages) show through their own holders;
 * the TV video, single-title and video ad rows' dislike X opens its pop-up. */
@RunWith(RobolectricTestRunner.class)
public class FeedItemTypesTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    private NewsServer server;

    /** An earlier test's channels stay in the channel store: this one starts without them (and its taps count). */
    @Before
    public void clearStoredChannels() throws Exception {
        ChannelRepository repository = new ChannelRepository();
        for (com.tortemex.news2.bean.Channel channel : repository.getAllChannels()) {
            repository.deleteChannelById(channel.getId());
        }
        java.lang.reflect.Field last = unnamed.ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000000L);   // an earlier test's tap is long past (0 held a tap in the first 400 ms of this test's clock)
    }

    @After
    public void clear() throws Exception {
        server.clear();
        ChannelRepository repository = new ChannelRepository();
        for (com.tortemex.news2.bean.Channel channel : repository.getAllChannels()) {
            repository.deleteChannelById(channel.getId());
        }
    }

    @Test
    public void eachItemShowsThroughItsHolder() throws Exception {
        server = NewsServer.start();
        server.put("/channel_content/head", server.text("/channel_content/types"));
        View page = openNewsTab();
        assertTrue(Screens.waitFor(page, "兴趣标签 1"));
        ChannelRecyclerList list = Screens.find(page, ChannelRecyclerList.class);
        assertEquals(RecommendInterestLabelViewHolder.class, holderOf(list, "兴趣标签 1"));
        assertEquals(BigImgTvVideoViewHolder.class, holderOf(list, "卫视视频 1"));
        dislikeOpensItsPopup(list, "卫视视频 1");
        assertEquals(SingleTitleChannelViewHolder.class, holderOf(list, "单标题新闻 1"));
        dislikeOpensItsPopup(list, "单标题新闻 1");
        assertEquals(VideoAdvRightViewHolder.class, holderOf(list, "右图新闻 1"));
        assertEquals(SlideimgPreviewViewHolder.class, holderOf(list, "组图预览 1"));
        assertTrue(rowOf(list, ErrorAdViewHolder.class).itemView.isShown());   // an empty row
        assertEquals(VideoBrandAdViewHolder.class, holderOf(list, "视频广告 1"));
        dislikeOpensItsPopup(list, "视频广告 1");
        assertEquals(VideoTextLiveBigImgIemViewHolder.class, holderOf(list, "直播回看 1"));
        assertTrue(Screens.shows(list, "100次播放"));
        TransparentAdViewHolder transparent = rowOf(list, TransparentAdViewHolder.class);
        for (int i = 0; i < 100 && transparent.transparentImage.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(transparent.transparentImage.isShown());   // the ad's image, not the 1 px a missing one leaves
        assertTrue(transparent.transparentImage.getDrawable() != null);
        assertTrue(transparent.advWrapper.getHeight() > 1);
        assertEquals(VideoTopAdvRenderHolder.class, holderOf(list, "广告新闻 1"));
    }

    /** The follow cards, video and ad rows, hot chart, audio, survey and preference rows the server names (stand-in
     * channels fl2_*, one screen each as ChannelListDetailActivity opens a channel) show their titles through their
     * own holders; the follow, video and ad rows' dislike X opens its pop-up. */
    @Test
    public void followVideoHotAndAudioRowsShowThroughTheirHolders() throws Exception {
        server = NewsServer.start();
        Object[][] channels = {
                {"fl2_follow1", "关注大图 1", FollowCardBottomTextViewHolder.class, "推荐卡片 1", FollowCardBottomTextViewHolder.class},
                {"fl2_follow2", "关注新闻 1", FollowSingleTitleViewHolder.class, "关注组图 1", FollowSlideViewHolder.class},
                {"fl2_follow3", "关注热点 1", FollowHotspotCardViewHolder.class},
                {"fl2_follow4", "凤凰号作者", FollowHotspotCardViewHolder.class, "话题列表 1", FollowTalkThemeHolder.class},
                {"fl2_follow5", "关注视频预览 1", FollowPreviewVideoViewHolder.class},
                {"fl2_follow6", "微博视频 1", FollowWBVideoBigImgHolder.class},
                {"fl2_follow7", "关注短视频 1", FollowVideoShortPlayViewHolder.class},
                {"fl2_follow8", "上大图广告 1", FollowCardBottomTextAdvViewHolder.class, "关注卫视视频 1", FollowBigImgTvVideoViewHolder.class},
                {"fl2_ads1", "多图广告 1", FollowCardThreeImgNewAdvViewHolder.class, "上视频下图广告 1", FollowBigImgVideoHolder.class},
                {"fl2_ads2", "下载视频广告 1", FollowBigImgVideoHolder.class, "下载视频广告 2", FollowBigImgVideoPlayViewHolder.class},
                {"fl2_video1", "视频大图广告 1", BigImgAdVideoViewHolder.class, "手势动画广告 1", BigImgAnimAdVideoViewHolder.class},
                {"fl2_video2", "视频频道广告 1", VideoChannelAdItemViewHolder.class, "沉浸视频 1", VideoImmersionViewHolder.class},
                {"fl2_video3", "左图视频广告 1", VideoLeftImageAdVideoViewHolder.class, "视频预览 1", BigImgPreviewVideoViewHolder.class},
                {"fl2_video4", "大字号卫视视频 1", BigImgTvVideoViewHolder.class, "合辑视频 1", VideoCollectionRelativeViewHolder.class},
                {"fl2_hot1", "话题榜 1", HotChartTalkViewHolder.class, "本地榜 1", HotChartLocalViewHolder.class},
                {"fl2_hot2", "必看榜 1", HotChartMustSeeViewHolder.class, "评论榜 1", HotChartCommentViewHolder.class},
                {"fl2_misc", "调查 1", SurveyViewHolder.class, "你喜欢看哪类新闻", UserPreferenceViewHolder.class, "你的性别", UserPreferenceSexViewHolder.class},
                {"fl2_audio", "分类专辑 1", AudioCategoryAlbumItemHolder.class, "专辑音频 1", AudioAlbumViewHolder.class, "订阅专辑 1", AudioSubViewHolder.class},
        };
        for (Object[] channel : channels) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelListDetailActivity.class)
                    .putExtra("extra.com.ifeng.news.id", (String) channel[0])
                    .putExtra("extra.com.ifeng.news.title", (String) channel[0])
                    .putExtra("extra.com.ifeng.news2.url", server.baseUrl() + "/channel_content?id=" + channel[0]);
            View page = Robolectric.buildActivity(ChannelListDetailActivity.class, intent).setup().get().getWindow().getDecorView();
            assertTrue((String) channel[1], Screens.waitFor(page, (String) channel[1]));
            Screens.pagesLand(() -> { });   // the refresh's head pushes the rows down while it shows
            ChannelRecyclerList list = Screens.find(page, ChannelRecyclerList.class);
            for (int i = 1; i < channel.length; i += 2) {
                assertEquals((String) channel[i], channel[i + 1], holderOf(list, (String) channel[i]));
                if (java.util.Arrays.asList("关注热点 1", "关注视频预览 1", "微博视频 1", "视频大图广告 1", "手势动画广告 1",
                        "大字号卫视视频 1").contains(channel[i])) {
                    dislikeOpensItsPopup(list, (String) channel[i]);
                }
            }
            if ("fl2_hot1".equals(channel[0])) {   // the hot-news advert has a picture and no title
                HotNewLargeAdvViewHolder advert = rowOf(list, HotNewLargeAdvViewHolder.class);
                assertTrue(advert.image.isShown() && advert.image.getHeight() > 1);
            }
        }
    }

    /**
     * The rows of the stand-in channels feedlay1_* (cards, liked cards, ads, title rows, hotspots, flash news,
     * columns, short videos, community video), one channel of them all: each shows its title through its own holder,
     * the ad, title and short-video rows' dislike X opens its pop-up, the search card's 查看更多 opens the card, the
     * download ad's icon shows, and the framed ad's banner and sub-ad open their links.
     */
    @Test
    public void cardAdTitleAndHotspotRowsShowThroughTheirHolders() throws Exception {
        server = NewsServer.start();
        com.google.gson.JsonArray items = new com.google.gson.JsonArray();
        for (String group : new String[]{"card_doc", "card_video", "card_short", "card_survey", "favo1", "favo2", "ads1",
                "ads2", "ads3", "ads4", "ads5", "titles", "docs", "hotspot1", "hotspot2", "more", "web", "ads6"}) {
            items.addAll(com.google.gson.JsonParser.parseString(server.text("/channel_content/feedlay1_" + group))
                    .getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("item"));
        }
        server.put("/channel_content/head", "[{\"type\": \"list\", \"item\": " + items + "}]");
        View page = openNewsTab();
        assertTrue(Screens.waitFor(page, "图文卡片 1"));
        ChannelRecyclerList list = Screens.find(page, ChannelRecyclerList.class);
        String h = "com.tortemex.news2.channel.holder.";
        String[][] rows = {{"图文卡片 1", "CardDocHolder"}, {"视频卡片 1", "CardPhVideoViewHolder"},
                {"短视频卡片 1", "CardShortVideoViewHolder"}, {"投票卡片 1", "CardSurveyViewHolder"},
                {"喜欢图文 1", "CardLikeDocHolder"}, {"喜欢视频 1", "CardLikePhVideoViewHolder"},
                {"喜欢短视频 1", "CardLikeDocHolder"}, {"喜欢投票 1", "CardLikeSurveyDocHolder"},
                {"大图广告 1", "BigImgAdvViewHolder"}, {"动图广告 1", "BigImgAnimAdvViewHolder"},
                {"旋转广告 1", "BigImgPagerRotationAnimAdViewHolder"}, {"滑动广告 1", "BigImgPagerTranslationAnimAdViewHolder"},
                {"下载广告 1", "AppLoadAdvChannelHolder"}, {"横幅广告 1", "LargeBannerAdvViewHolder"},
                {"视频大图广告 1", "VideoBigImgAdvViewHolder"}, {"视频三图广告 1", "VideoSlideImgAdvViewHolder"},
                {"文中大图广告 1", "BigImgAdvViewHolder"}, {"文中组图广告 1", "SlideChannelViewHolder"},
                {"无标签新闻 1", "SingleTitleChannelViewHolder"}, {"置顶新闻 1", "SingleTitleChannelViewHolder"},
                {"大字新闻 1", "SingleTitleChannelViewHolder"}, {"大字左图 1", "NormalChannelViewHolder"},
                {"大字组图 1", "SlideChannelViewHolder"},
                {"文中左图 1", "NormalChannelViewHolder"}, {"文中标题 1", "SingleTitleChannelViewHolder"},
                {"订阅号 1", "SearchSubscriptViewHolder"}, {"热点专题 1", "HotSpot2ChannelViewHolder"},
                {"快讯滚动 1", "FastMessageScrollHolder"}, {"快讯滚动二 1", "FastMessageScrollHolder"},
                {"热点小专题 1", "HotSpot2ChannelViewHolder"}, {"精品阅读 1", "HotSpot2ChannelViewHolder"},
                {"搜索卡片 1", "SearchCardBigImgViewHolder"}, {"专栏视频 1", "TVColumnWemediaCenterColumnViewHolder"}, {"短视频列表 1", "HorizontalShortVideoViewHolder"},
                {"社区视频 1", "WBCommitVideoBigImgHolder"}, {"左文右图广告 1", "FollowLeftTextRightImgAdHolder"}};
        for (String[] row : rows) {
            assertEquals(row[0], h + row[1], holderOf(list, row[0]).getName());
            if (java.util.Arrays.asList("动图广告 1", "下载广告 1", "横幅广告 1", "置顶新闻 1", "大字新闻 1", "大字左图 1", "短视频列表 1", "左文右图广告 1").contains(row[0])) {
                dislikeOpensItsPopup(list, row[0]);
            }
            if ("下载广告 1".equals(row[0])) {   // its app's download icon shows a picture
                assertTrue(((ImageView) Tappable.check(row(list, row[0]).findViewById(R.id.img_download))).getDrawable() != null);
            }
            if ("搜索卡片 1".equals(row[0])) {   // its 查看更多 opens the card
                shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
                Tappable.check(row(list, row[0]).findViewById(R.id.ll_more_search_bigimg_card_layout)).performClick();
                assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
            }
        }
        // the framed ad (packetframe): its banner picture and the frame the ad colours open the ad, a sub-ad its own link
        View framed = row(list, "框架子广告 2");
        assertEquals("unnamed.BigImgAd2Adapter$BigImgAd2Holder", list.getChildViewHolder(framed).getClass().getName());
        Tappable.check(framed.findViewById(R.id.bottom_banner_line));
        for (int id : new int[]{R.id.top_banner_img, R.id.ad_item2}) {
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            Tappable.check(framed.findViewById(id)).performClick();
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        }
    }

    /** The first tap on the video big-picture ad's row opens its link. */
    @Test
    public void aTapOnTheVideoBigPictureAdOpensItsLink() throws Exception {
        server = NewsServer.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ChannelListDetailActivity.class).putExtra("extra.com.ifeng.news.id", "feedlay1_ads4")
                .putExtra("extra.com.ifeng.news2.url", server.baseUrl() + "/channel_content?id=feedlay1_ads4");
        View page = Robolectric.buildActivity(ChannelListDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        assertTrue(Screens.waitFor(page, "视频大图广告 1"));
        Screens.pagesLand(() -> { });
        shadowOf(app).clearNextStartedActivities();
        Tappable.check(row(Screens.find(page, ChannelRecyclerList.class), "视频大图广告 1")).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity() != null);
    }

    /** A community video row whose first theme label has no title shows the next label before its text. */
    @Test
    public void aCommunityVideoRowSkipsAnUntitledThemeLabel() throws Exception {
        server = NewsServer.start();
        com.google.gson.JsonArray feed = com.google.gson.JsonParser.parseString(server.text("/channel_content/feedlay1_web")).getAsJsonArray();
        for (com.google.gson.JsonElement item : feed.get(0).getAsJsonObject().getAsJsonArray("item")) {
            if ("fl1_wbvideo".equals(item.getAsJsonObject().get("id").getAsString())) {
                item.getAsJsonObject().add("themeLabels", com.google.gson.JsonParser.parseString(
                        "[{\"title\": \"\"}, {\"title\": \"话题甲\", \"link\": {\"type\": \"doc\", \"url\": \"/doc_detail?id=fl1_wbvideo\"}}]"));
            }
        }
        server.put("/channel_content/head", feed.toString());
        View page = openNewsTab();
        assertTrue(Screens.waitFor(page, "社区视频 1"));
        assertTrue(Screens.shows(row(Screens.find(page, ChannelRecyclerList.class), "社区视频 1"), "话题甲"));
    }

    /** The download ad's icon, then 确定 in 下载提示: the download screen titles the download with the ad's app name. */
    @Test
    public void theDownloadAdsAppShowsUnderItsNameOnTheDownloadScreen() throws Exception {
        server = NewsServer.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The download screen binds the download service, which Android creates.
        DownLoadAppService service = Robolectric.buildService(DownLoadAppService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownLoadAppService.class),
                service.onBind(new Intent(app, DownLoadAppService.class)));
        Intent intent = new Intent(app, ChannelListDetailActivity.class).putExtra("extra.com.ifeng.news.id", "feedlay1_ads3")
                .putExtra("extra.com.ifeng.news2.url", server.baseUrl() + "/channel_content?id=feedlay1_ads3");
        View page = Robolectric.buildActivity(ChannelListDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        assertTrue(Screens.waitFor(page, "下载广告 1"));
        Tappable.check(row(Screens.find(page, ChannelRecyclerList.class), "下载广告 1").findViewById(R.id.img_download)).performClick();
        Tappable.check(ShadowDialog.getLatestDialog().findViewById(R.id.ok)).performClick();   // 下载提示's 确定
        Screens.until(() -> new DownloadBaseDao().findAllAscending().stream().anyMatch(d -> d.getFinishedPercent() == 100));
        View downloads = Robolectric.buildActivity(DownloadManageActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(Screens.waitFor(downloads, "阅读器"));
        for (com.tortemex.news2.bean.download.DownloadCoreBean download : new DownloadBaseDao().findAllAscending()) {
            new DownloadBaseDao().deleteByUrl(download.getId());   // kept in a database that outlives the test
        }
    }

    /**
     * The video rows of the stand-in channels: the row's cover (its mask) shows the picture, with the play icon where the
     * row has one, and a tap on it plays the video in the row (the cover gives way to the player) or, on the preview and
     * text-live rows, opens the video's page; the follow preview's full-version button opens it too.
     */
    @Test
    public void aVideoRowsMaskShowsAndATapPlaysOrOpensTheVideo() throws Exception {
        server = NewsServer.start();
        String[][] rows = {{"fl2_video1", "视频大图广告 1", "plays"}, {"fl2_video2", "视频频道广告 1", "opens"},
{"fl2_video3", "左图视频广告 1", "plays"}, {"fl2_video3", "视频预览 1", "opens"},
                {"fl2_video4", "大字号卫视视频 1", "opens"}, {"fl2_follow5", "关注视频预览 1", "opens"},
                {"fl2_follow8", "关注卫视视频 1", "opens"}, {"fl2_ads1", "上视频下图广告 1", "plays"},
                {"fl2_ads2", "下载视频广告 2", "plays"}, {"types", "卫视视频 1", "opens"}, {"types", "视频广告 1", "plays"},
                {"types", "直播回看 1", "opens"}};
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.net.ConnectivityManager network = app.getSystemService(android.net.ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        com.tortemex.news2.IfengNewsApp.netType = 0;
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        for (String[] r : rows) {
            Intent intent = new Intent(app, ChannelListDetailActivity.class).putExtra("extra.com.ifeng.news.id", r[0])
                    .putExtra("extra.com.ifeng.news2.url", server.baseUrl() + "/channel_content?id=" + r[0]);
            org.robolectric.android.controller.ActivityController<ChannelListDetailActivity> screen =
                    Robolectric.buildActivity(ChannelListDetailActivity.class, intent).setup();
            View page = screen.get().getWindow().getDecorView();
            ChannelRecyclerList list = Screens.find(page, ChannelRecyclerList.class);
            Screens.pagesLand(() -> { });   // the first page and the refresh's: one landing after the tap would stop the row's video
            list.scrollBy(0, row(list, r[1]).getTop());   // the whole row in view, as a user taps it
            Screens.pagesLand(() -> { });   // and any page the scroll asked for
            View row = row(list, r[1]);   // again: a page that landed bound the rows anew
            View mask = Tappable.check(row.findViewById(R.id.video_mask_layer));
            ImageView thumb = row.findViewById(R.id.thumb);
            assertTrue(r[1], thumb.isShown() && thumb.getHeight() == mask.getHeight() || mask.getBackground() != null);
            ImageView start = row.findViewById(row.findViewById(R.id.img_start) != null ? R.id.img_start : R.id.start);
            assertTrue(r[1], start == null || start.isShown() && start.getDrawable() != null);
            shadowOf(app).clearNextStartedActivities();
            mask.performClick();
            // until the video plays or a screen opens (the stream loads on a thread of its own)
            Screens.until(() -> !mask.isShown() || shadowOf(app).peekNextStartedActivity() != null);
            if ("plays".equals(r[2])) {
                assertTrue(r[1], !mask.isShown() && shadowOf(app).getNextStartedActivity() == null);
            } else {
                assertTrue(r[1], shadowOf(app).getNextStartedActivity() != null);
            }
            if ("关注视频预览 1".equals(r[1])) {
                ImageView full = (ImageView) Tappable.check(row.findViewById(R.id.img_video_immersion_full_version));
                assertTrue(full.getDrawable() != null);
                full.performClick();
                assertTrue(shadowOf(app).getNextStartedActivity() != null);
            }
            screen.pause().stop().destroy();   // the user leaves the channel: its video stops
        }
    }

    /**
     * The Weibo-style row (feedlay1_web) shows its tools and its related item's grey card: the card opens the related
     * article, share opens the share sheet; the community video's mask lies over its picture.
     */
    @Test
    public void weiboRowShowsItsToolsAndItsRelatedCardOpensItsArticle() throws Exception {
        server = NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelListDetailActivity.class)
                .putExtra("extra.com.ifeng.news.id", "feedlay1_web")
                .putExtra("extra.com.ifeng.news2.url", server.baseUrl() + "/channel_content?id=feedlay1_web");
        FragmentActivity activity = Robolectric.buildActivity(ChannelListDetailActivity.class, intent).setup().get();
        View page = activity.getWindow().getDecorView();
        assertTrue(Screens.waitFor(page, "微博新闻 2"));
        ChannelRecyclerList list = Screens.find(page, ChannelRecyclerList.class);
        Tappable.check(row(list, "社区视频 1").findViewById(R.id.video_mask_layer));
        View weibo = row(list, "微博新闻 2");
        Tappable.check(weibo.findViewById(R.id.tools_layout_comment));
        Tappable.check(weibo.findViewById(R.id.relate_container)).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertTrue(started.getDataString() + started.getExtras(), String.valueOf(started.getExtras()).contains("head_1"));
        unnamed.PrivacyDialogUtil.agreePrivacy();
        Tappable.check(weibo.findViewById(R.id.tools_layout_share)).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.weibo_share).isShown());
    }

    /** The corner banner ad (feedlay1_ads5) shows its picture, its label and its X (the row held the X as a bare View, which its holder casts to an ImageView). */
    @Test
    public void cornerBannerAdShowsItsPictureLabelAndX() throws Exception {
        server = NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelListDetailActivity.class)
                .putExtra("extra.com.ifeng.news.id", "feedlay1_ads5")
                .putExtra("extra.com.ifeng.news2.url", server.baseUrl() + "/channel_content?id=feedlay1_ads5");
        FragmentActivity activity = Robolectric.buildActivity(ChannelListDetailActivity.class, intent).setup().get();
        View page = activity.getWindow().getDecorView();
        assertTrue(Screens.waitFor(page, "文中大图广告 1"));
        ChannelRecyclerList list = Screens.find(page, ChannelRecyclerList.class);
        CornerBannerAdRenderHolder corner = rowOf(list, CornerBannerAdRenderHolder.class);
        Tappable.check(corner.thumbnail);
        assertEquals("广告", ((android.widget.TextView) Tappable.check(corner.adIconText)).getText().toString());
        assertTrue(((ImageView) Tappable.check(corner.deleteIcon)).getDrawable() != null);
    }

    /** The sex question's boxes and the preference rows' dislike X show with pictures; a tap on a box answers it. */
    @Test
    public void sexQuestionBoxAnswersIt() throws Exception {
        server = NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelListDetailActivity.class)
                .putExtra("extra.com.ifeng.news.id", "fl2_misc")
                .putExtra("extra.com.ifeng.news2.url", server.baseUrl() + "/channel_content?id=fl2_misc");
        View page = Robolectric.buildActivity(ChannelListDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        assertTrue(Screens.waitFor(page, "调查 1"));
        Screens.pagesLand(() -> { });   // the refresh's head pushes the rows down while it shows
        View sex = row(Screens.find(page, ChannelRecyclerList.class), "你的性别");
        for (int id : new int[]{R.id.img_feedback_left_of_image, R.id.switch_woman_iv, R.id.switch_man_iv}) {
            assertTrue(((ImageView) Tappable.check(sex.findViewById(id))).getDrawable() != null);
        }
        sex.findViewById(R.id.switch_man_iv).performClick();
        assertTrue(Tappable.check(sex.findViewById(R.id.submit_success_lin)).isShown());
        assertTrue(!sex.findViewById(R.id.switch_man_or_woman_rlv).isShown());
    }

    /** A talk list row shows its item's title in its title view, not the item's update time. */
    @Test
    public void aTalkListRowShowsItsTitle() throws Exception {
        server = NewsServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        unnamed.TalkListItemAdapter talk = new unnamed.TalkListItemAdapter();
        View row = android.view.LayoutInflater.from(activity).inflate(talk.getLayoutRes(), null);
        com.tortemex.news2.channel.entity.ChannelItemBean item = new com.tortemex.news2.channel.entity.ChannelItemBean();
        item.setTitle("说说标题 1");
        item.setUpdateTime("10分钟前");
        talk.bind(new unnamed.ChannelItemContext(activity, row, 0, null,
                new com.tortemex.news2.module_list.data.ItemData<>(item), new com.tortemex.news2.bean.Channel()), null);
        assertEquals("说说标题 1", ((android.widget.TextView) row.findViewById(R.id.channel_title)).getText().toString());
    }

    /** A search account row rebound to an account without a thumbnail no longer shows the earlier account's avatar. */
    @Test
    public void aSearchAccountRowWithoutThumbnailHidesTheEarlierAvatar() throws Exception {
        server = NewsServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        unnamed.WeMediaSearchRenderHandler account = new unnamed.WeMediaSearchRenderHandler();
        View row = android.view.LayoutInflater.from(activity).inflate(account.getLayoutRes(), null);
        for (String thumbnail : new String[]{server.baseUrl() + "/avatar.png", ""}) {
            com.tortemex.news2.channel.entity.ChannelItemBean item = new com.tortemex.news2.channel.entity.ChannelItemBean();
            item.setThumbnail(thumbnail);
            account.bind(new unnamed.ChannelItemContext(activity, row, 0, null,
                    new com.tortemex.news2.module_list.data.ItemData<>(item), new com.tortemex.news2.bean.Channel()), null);
        }
        assertEquals(View.GONE, row.findViewById(R.id.user_head_layout).getVisibility());
    }

    /** A vote of five options in a card row shows three over its 查看全部选项 bar; a tap on the bar shows all five. */
    @Test
    public void foldedVoteUnfoldsItsOptions() throws Exception {
        server = NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelListDetailActivity.class)
                .putExtra("extra.com.ifeng.news.id", "feedlay1_card_survey")
                .putExtra("extra.com.ifeng.news2.url", server.baseUrl() + "/channel_content?id=feedlay1_card_survey");
        View page = Robolectric.buildActivity(ChannelListDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        assertTrue(Screens.waitFor(page, "海边"));
        Screens.pagesLand(() -> { });   // the refresh's page would fold the vote again
        View fold = Tappable.check(page.findViewById(R.id.survey_fold_container));
        View shown = page.findViewById(R.id.survey_fold_wrap_view);
        int folded = shown.getHeight();
        assertTrue(folded < page.findViewById(R.id.check_container_layout).getHeight());   // the last two are cut off
        fold.performClick();
        for (int i = 0; i < 40 && shown.getHeight() <= folded; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));   // the unfolding animation
        }
        assertTrue(shown.getHeight() > folded);
        assertTrue(!fold.isShown());
    }

    /** The row's dislike X shows, with a size and a picture, and a tap on it opens the pop-up of the item's reasons. */
    private static void dislikeOpensItsPopup(ChannelRecyclerList list, String title) throws InterruptedException {
        View row = row(list, title);
        View del = row.findViewById(R.id.del_click);
        View x = Tappable.check(del != null && del.getVisibility() == View.VISIBLE ? del : row.findViewById(
                row.findViewById(R.id.feedback_left_of_image_click_area) != null ? R.id.feedback_left_of_image_click_area : R.id.img_feedback_left_of_image));
        View picture = x instanceof ViewGroup ? ((ViewGroup) x).getChildAt(0) : x;
        assertTrue(title, picture instanceof ImageView && ((ImageView) picture).getDrawable() != null);
        x.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(title, popup.isShowing() && Screens.waitFor(popup.getWindow().getDecorView(), "内容重复"));
        popup.dismiss();
    }

    /** The news tab on its default channel, the head, as the app opens it; its page's view. */
    private static View openNewsTab() throws Exception {
        new MixedCache(BeanLoader.getInstance()).reset();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        return NewsTab.open(activity).currentFragment().getView();
    }

    /** The holder of the first row of that type shown, scrolling down to it. */
    private static <T> T rowOf(ChannelRecyclerList list, Class<T> type) {
        for (int step = 0; step < 10; step++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (type.isInstance(list.getChildViewHolder(list.getChildAt(i)))) {
                    return type.cast(list.getChildViewHolder(list.getChildAt(i)));
                }
            }
            list.scrollBy(0, list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("no row of " + type.getSimpleName());
    }

    /** The holder of the row showing title, scrolling down to it. */
    private static Class<?> holderOf(ChannelRecyclerList list, String title) throws InterruptedException {
        return list.getChildViewHolder(row(list, title)).getClass();
    }

    /** The row showing title, scrolling down to it. */
    private static View row(ChannelRecyclerList list, String title) throws InterruptedException {
        for (int step = 0; step < 20; step++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Screens.shows(list.getChildAt(i), title)) {
                    return list.getChildAt(i);
                }
            }
            list.scrollBy(0, list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);   // a later page the scroll asked for lands
        }
        throw new AssertionError("no row " + title);
    }
}
