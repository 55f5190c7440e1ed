/*
 * Checks the signed play URL. The query goes after an existing query with '&', and se comes back
 * decoded to "a b". The sign is the MD5 of the id fields, joined in alphabetical order with empty
 * values for the unset gid and uid, followed by a fixed suffix. signVideoUrl is checked to encode
 * se only once.
 */
package com.tortemex.news2.video_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import unnamed.PlayUrlAuthUtils;
import unnamed.PlayUrlBuilder;
import unnamed.PlayUrlParams;
import unnamed.VideoParams;

/** The signed play URL a video is fetched with. */
@RunWith(RobolectricTestRunner.class)
public class PlayUrlBuilderTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // A signum of 1 keeps the digest positive, and %032x pads it to 32 hex digits, so digests
        // with a leading zero byte still match.
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void appendsQueryAndSignsTheIdFields() throws Exception {
        PlayUrlParams p = new PlayUrlParams();
        p.url = "http://127.0.0.1/v.mp4?k=1";
        p.vid = "v42";
        p.pver = "android_v1.0.0";
        p.sver = "dev";
        p.tm = 1700000000L;
        p.se = "a b";
        // A duration of 0 is expected as an empty duration parameter, not "0".
        p.duration = 0;

        String url = PlayUrlBuilder.buildPlayUrl(p);
        Uri uri = Uri.parse(url);

        // a URL that already has a query gets '&', not a second '?'
        assertTrue(url.startsWith("http://127.0.0.1/v.mp4?k=1&gid="));
        assertEquals("v42", uri.getQueryParameter("vid"));
        assertEquals("a b", uri.getQueryParameter("se"));
        assertEquals("", uri.getQueryParameter("duration"));
        assertEquals(md5("gid=&pver=android_v1.0.0&sver=dev&tm=1700000000&uid=&vid=v42SIGN_SALT_PLACEHOLDER"),
                uri.getQueryParameter("sign"));
    }

    @Test
    public void signedUrlCarriesTheColumnNameEncodedOnce() {
        VideoParams v = new VideoParams();
        v.setVid("v42");
        v.setSe("a b");
        String url = PlayUrlAuthUtils.signVideoUrl("http://127.0.0.1/v.mp4?ifsign=1", v);
        // A value encoded twice would decode to "a%20b" or "a+b", not "a b".
        assertEquals("a b", Uri.parse(url).getQueryParameter("se"));
    }
}
