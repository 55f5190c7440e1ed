/*
 * Checks that reply beans come out of JSON in each parsing style the app uses. Gson is called
 * through GsonHelper with annotated key names, hand-written org.json parsers handle comment items,
 * plain Gson reads ad replies, and Java serialization handles the channel catalogue. Each test
 * builds its input inline and asserts field by field, so a renamed key or getter fails as a single
 * assertion.
 */
package com.tortemex.news2.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.tortemex.news2.advertise.video.bean.PreAdBean;
import com.tortemex.news2.bean.ad.AdPreBackBean;
import com.tortemex.news2.bean.ad.AdDataRawBean;
import com.tortemex.news2.comment.CommentItemBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.GsonHelper;

@RunWith(RobolectricTestRunner.class)
public class BeanParsingTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /** Gson family: fields named by @JsonKey are read from those keys, not from the Java names. */
    @Test
    public void gsonReadsAnnotatedKeys() {
        // The like count arrives padded as " 12 " and is expected back as "12", so reading that
        // field trims it.
        String json = "{\"article_id\":\"a1\",\"comment_id\":\"c7\",\"nickname\":\"Li\",\"like\":\" 12 \","
                + "\"comment_contents\":\"well said\",\"userimg\":\"http://localhost/u.png\"}";
        ChannelFreshComment comment = new GsonHelper().fromJson(json, ChannelFreshComment.class);
        assertEquals("a1", comment.getArticle_id());
        assertEquals("c7", comment.getCommentID());
        assertEquals("Li", comment.getNickname());
        assertEquals("12", comment.getPraiseOrTrampleCount());
        assertEquals("well said", comment.getCommentContent());
        assertEquals("http://localhost/u.png", comment.getUserHeadURL());

        // Writes the bean back out and reads it again, checking that toJson writes the annotated
        // key and does not only read it.
        String back = new GsonHelper().toJson(comment);
        assertEquals("c7", new GsonHelper().fromJson(back, ChannelFreshComment.class).getCommentID());
    }

    /** org.json family: a comment list entry; one without comment_id ends the list (null). */
    @Test
    public void commentItemParsesAndRejectsMissingId() throws Exception {
        CommentItemBean item = CommentItemBean.parserCommentItemBean(new JSONObject(
                "{\"comment_id\":\"9\",\"comment_contents\":\"hi\",\"uname\":\"Wang\",\"uptimes\":\"3\"}"));
        assertEquals("9", item.getComment_id());
        assertEquals("hi", item.getComment_contents());
        assertEquals("Wang", item.getUname());
        assertEquals("3", item.getUptimes());
        // With no comment_id the parser gives null instead of an item whose id is empty.
        assertNull(CommentItemBean.parserCommentItemBean(new JSONObject("{\"comment_contents\":\"x\"}")));
    }

    /** The parsers' serializer (Gson): a video's pre-roll list and a slot ad read by their keys. */
    @Test
    public void videoAdRepliesReadByTheirKeys() {
        PreAdBean preAd = new Gson().fromJson("{\"hasAd\":\"yes\",\"data\":{\"column\":[\"c1\"],"
                + "\"subject\":[\"s1\"],\"vid\":[\"v1\",\"v2\"]}}", PreAdBean.class);
        assertEquals("yes", preAd.getHasAd());
        assertEquals("c1", preAd.getData().getColumn().get(0));
        assertEquals("s1", preAd.getData().getSubject().get(0));
        // vid holds two entries, which checks that the whole array is kept and not just its first
        // element.
        assertEquals(2, preAd.getData().getVid().size());

        AdPreBackBean slot = new Gson().fromJson("{\"adId\":\"9\",\"adPositionId\":\"p3\",\"ads\":[{\"data\":{"
                + "\"url\":\"http://localhost/a.jpg\",\"click\":\"http://localhost/c\",\"dpurl\":\"app://open\","
                + "\"eventlog\":{\"start\":[\"s\"],\"acurl\":[\"http://localhost/ac\"]}}}]}", AdPreBackBean.class);
        assertEquals("p3", slot.getAdPositionId());
        // Each entry of ads wraps the ad in a data field, so the ad's own fields are reached
        // through getAds().get(0).getData().
        AdDataRawBean ad = slot.getAds().get(0).getData();
        assertEquals("http://localhost/a.jpg", ad.getUrl());
        assertEquals("http://localhost/c", ad.getClick());
        assertEquals("app://open", ad.getDpurl());
        assertEquals("http://localhost/ac", ad.getEventlog().getAcurl().get(0));
    }

    /** The channel catalogue, which declares itself Serializable, writes out and reads back with its kept positions in order. */
    @Test
    public void channelCatalogueSerializesWithItsKeptPositions() throws Exception {
        SubscriptionBean catalogue = new SubscriptionBean();
        catalogue.getDefaultOrderMenuItems().add("头条");
        // Positions are put out of order, 3 and then 1. The check after reading back expects the
        // value at 1 first, so the map keeps its entries ordered by key through serialization.
        catalogue.getKeepPositionChannel().put(3, "财经");
        catalogue.getKeepPositionChannel().put(1, "直播");
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // Standard Java serialization into an in-memory byte array and back, with no file
        // involved.
        new java.io.ObjectOutputStream(bytes).writeObject(catalogue);
        SubscriptionBean back = (SubscriptionBean) new java.io.ObjectInputStream(
                new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("头条", back.getDefaultOrderMenuItems().get(0));
        assertEquals("[直播, 财经]", back.getKeepPositionChannel().values().toString());
    }
}
