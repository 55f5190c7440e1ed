/*
 * Covers the track SDK's storage and device helpers: the compression and XOR codecs, the config
 * file store, device and manifest lookups, the background thread pool, and the database upgrade.
 * Each test calls one helper with the Robolectric application and checks what it returns, or what
 * it left in shared preferences, a file or the database.
 */
package com.obtaren.track;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Base64;
import android.util.Pair;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void dataCodecsRoundTrip() {
        // The text repeats, so compression must make it shorter.
        byte[] data = "event,event,event,event,event".getBytes(StandardCharsets.UTF_8);
        byte[] packed = DataCodec.compress(data);
        assertTrue(packed.length < data.length);
        assertArrayEquals(data, DataCodec.decompress(packed));
        // A null input decompresses to an empty array rather than throwing.
        assertEquals(0, DataCodec.decompress(null).length);

        // a stored record: XOR key from its time, as DbCache writes and XorCodec reads it
        String json = "{\"page\":\"home\"}";
        long time = 1700000000123L;
        // The record's time serves as its key: the Base64 of its decimal digits, here
        // 1700000000123, is passed as the first part of the pair.
        String stored = XorCodec2.encode(json, time);
        String timeB64 = Base64.encodeToString(String.valueOf(time).getBytes(), Base64.NO_WRAP);
        assertEquals(json, XorCodec.decodeXorPair(new Pair<>(timeB64, stored)));
        assertEquals("plain", XorCodec.decodeXorPair(new Pair<>("", "plain")));
    }

    @Test
    public void truncatedPackedDataDecompressesToItselfInsteadOfHanging() throws Exception {
        byte[] packed = DataCodec.compress("event,event,event,event,event".getBytes(StandardCharsets.UTF_8));
        // Dropping the last 4 bytes leaves packed data that cannot be fully decoded.
        byte[] cut = Arrays.copyOf(packed, packed.length - 4);
        AtomicReference<byte[]> result = new AtomicReference<>();
        // Decoding runs on a daemon thread so a hang cannot hold the JVM open. If it hangs, result
        // is still null after the 5 s join and the assertion fails.
        Thread decoding = new Thread(() -> result.set(DataCodec.decompress(cut)));
        decoding.setDaemon(true);
        decoding.start();
        decoding.join(5000);
        // When decoding fails, decompress returns its input unchanged.
        assertArrayEquals(cut, result.get());
    }

    @Test
    public void configFileIsStoredUnderItsAppKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CollectConfig config = new CollectConfig();
        // the config's hidden keys are kept as the code holds them ("")
        ConfigFileManager.getInstance(app).storeConfigFile(config, new JSONObject().put("", "key42"));
        // The stored value also becomes the config's app key.
        assertEquals("key42", config.getAppKey());
        // The file's path is kept in shared preferences, and the file holds the value followed by
        // a newline.
        File stored = new File(SpHelper.getString(app, AppConfig.KEY_CONFIG_PATH, ""));
        assertEquals("key42\n", FileHelper.getInstance(app).readFile(stored));
        assertTrue(SpHelper.getBoolean(app, AppConfig.KEY_CONFIG_SAVED, false));
    }

    @Test
    public void deviceAndManifestInformation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfo5 device = DeviceInfo5.getInstance(app);
        assertEquals(app.getPackageName(), device.getPackageName());
        assertEquals("1.01", device.getAppVersion());
        assertFalse(device.getUserAgent(app).isEmpty());
        JSONObject info = DeviceInfo3.getInstance().collectDeviceInfo(app);
        assertNotNull(info.optJSONObject(""));

        // INTERNET is granted to the test app and CAMERA is not.
        assertTrue(ManifestUtils.hasPermission(app, Manifest.permission.INTERNET));
        assertFalse(ManifestUtils.hasPermission(app, Manifest.permission.CAMERA));
        assertFalse(AccessibilityUtils.isAccessibilityEnabled(app, TrackTest.class));

        // product 2 with os version 2 turns the intent flag on; the values land in DeviceInfo2
        device.applyIntentExtras(new Intent().putExtra("", 2));
        assertTrue(AppConfig.intentFlagEnabled);
        assertEquals("2", DeviceInfo2.getInstance().getProductName());
        device.applyIntentExtras(new Intent().putExtra("", 1));
        assertFalse(AppConfig.intentFlagEnabled);
    }

    @Test
    public void backgroundWorkLeavesTheMainThread() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Thread> ran = new AtomicReference<>();
        // The latch lets the test wait up to 5 s for the task and then compare the thread it ran
        // on with the test's own thread.
        ThreadPoolManager.runInBackground(() -> {
            ran.set(Thread.currentThread());
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), ran.get());
    }

    @Test
    public void upgradeRebuildsTheOpenDatabaseInPlace() {
        // A null cursor factory opens an in-memory database, so the upgrade runs against a
        // throwaway schema.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE old_events (id INTEGER)");
        // the tables' hidden create statements are kept as the code holds them (""), so the rebuild stops at the first
        assertThrows(SQLiteException.class, () -> DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).onUpgrade(db, 6, 7));
        // The old table is gone even though the upgrade threw, so its drop runs before the failing
        // create.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "sqlite_master", "name = ?", new String[]{"old_events"}));
    }
}
