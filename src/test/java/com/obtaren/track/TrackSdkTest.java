/*
 * Exercises three parts the track SDK uses: the EGUser builder and its Parcel form, the failures
 * of Stats.report, and MediaPlayerPreload's background preloading. The preload test serves a video
 * list and a small video file from a JDK HttpServer and switches the shadowed network to Wi-Fi. It
 * then follows the preload thread through the server's request counter and IMediaPlayer's count of
 * open players. The send helper writes every response.
 */
package com.obtaren.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;

import cn.shuzilm.sdk.Stats;

import com.lorvatec.monitor.EGUser;
import com.sun.net.httpserver.HttpServer;
import com.video.videosdk.MediaPlayerPreload;
import com.video.videosdk.player.IMediaPlayer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackSdkTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void egUserBuilderRejectsBadValuesAndParcels() {
        // 255 characters, a length the builder rejects for QQ, so getQQ reads back as empty.
        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i < 255; i++) {
            tooLong.append('a');
        }
        Map<String, Object> props = new HashMap<>();
        props.put("level", 3);
        // This entry is left out of the property JSON, which keeps only {"level":3}.
        props.put("", "dropped");
        EGUser user = new EGUser.Builder("u1").setUserName("Ann").setEmail("")
                .setQQ(tooLong.toString()).setUserPropertyDictionary(props).build();
        assertEquals("", user.getEmail());
        assertEquals("", user.getQQ());
        assertEquals("{\"level\":3}", user.getUserPropertyDictionary());

        // The parcel is written and then rewound to position 0, because reading continues from
        // where the writing stopped.
        Parcel parcel = Parcel.obtain();
        user.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        EGUser copy = EGUser.CREATOR.createFromParcel(parcel);
        assertEquals("u1", copy.getUserId());
        assertEquals("Ann", copy.getUserName());
        // Sex is never set on the builder and comes back from the parcel as "-1".
        assertEquals("-1", copy.getSex());
    }

    @Test
    public void statsReportNeedsNetworkAndItsLibrary() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Names a partner library that does not exist, so the first report has to throw.
        Stats.setParam("partnerCode", "no_such_partner_lib");
        try {
            Stats.report(app, "store", "custom");
            fail("the partner library is not on this machine");
        } catch (Exception expected) {
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network gives the offline case, and report throws again.
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            Stats.report(app, "store", "custom");
            fail("offline");
        } catch (Exception expected) {
        }
    }

    @Test(timeout = 60000)
    public void preloadBuffersOneVideoOnWifi() throws Exception {
        AtomicInteger videoRequests = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back for the URLs below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        int port = server.getAddress().getPort();
        // each group's file is listed above the 50 KB limit, so one fully buffered file ends the preload
        String list = "[{\"vid\":\"v1\",\"videos\":[{\"videoPlayUrl\":\"http://127.0.0.1:" + port
                + "/v1.mp4\",\"bitrate\":\"350k\",\"fileSize\":60000}]},{\"vid\":\"v2\",\"videos\":"
                + "[{\"videoPlayUrl\":\"http://127.0.0.1:" + port + "/v1.mp4\",\"bitrate\":\"350k\",\"fileSize\":60000}]}]";
        server.createContext("/next", ex -> send(ex, list.getBytes(StandardCharsets.UTF_8)));
        // Counts every request for the file; each request is served 1000 bytes.
        server.createContext("/v1.mp4", ex -> {
            videoRequests.incrementAndGet();
            send(ex, new byte[1000]);
        });
        server.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The shadowed connectivity manager reports a connected Wi-Fi network before the
            // preload starts.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            MediaPlayerPreload preload = new MediaPlayerPreload(app, "http://127.0.0.1:" + port + "/next");
            long started = System.nanoTime();
            preload.start();
            // first round opens a player for the group, which asks for its file; ten seconds later the buffered file
            // releases it (each wait ends on the event; the test's timeout bounds them)
            while (videoRequests.get() == 0) {
                Thread.sleep(20);
            }
            // While the file is buffering, exactly one player is open.
            assertEquals(1, IMediaPlayer.getMediaplayerRef());
            while (IMediaPlayer.getMediaplayerRef() != 0) {
                Thread.sleep(20);
            }
            // The player is released no sooner than ten seconds after the preload started.
            assertTrue(System.nanoTime() - started >= TimeUnit.SECONDS.toNanos(10));
            // The second group lists the same file path, so a count still at 1 shows that the file
            // was not fetched again.
            assertEquals(1, videoRequests.get());
            // the next round finds the limit reached and ends the thread before the second group
            preload.join(25000);
            assertFalse(preload.isAlive());
            assertEquals(1, videoRequests.get());
            // Interrupting and joining again stop the thread if it were still running, so it does
            // not outlive the test.
            preload.interrupt();
            preload.join(5000);
        } finally {
            server.stop(0);
        }
    }

    /**
     * Sends status 200 with a fixed Content-Length equal to the body length. Closing the stream at
     * the end of the try block completes the exchange.
     */
    private static void send(com.sun.net.httpserver.HttpExchange ex, byte[] body) throws java.io.IOException {
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
