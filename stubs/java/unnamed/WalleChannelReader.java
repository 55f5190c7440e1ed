// Stand-in for the Walle channel library (com.meituan.android.walle), which no registry here serves. Only the members the app calls.
package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stands in for Walle's (com.meituan.android.walle) channel reader: the channel JSON that the
 * packaging step writes into the APK signing block under id 0x71777777. Null when the app's APK
 * has no such block (as under Robolectric).
 */
public class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    public static WalleChannelInfo getChannelInfo(Context context) {
        try {
            String json = readChannelBlock(context.getApplicationInfo().sourceDir);
            if (json == null) {
                return null;
            }
            JSONObject object = new JSONObject(json);
            String channel = object.optString("channel", null);
            Map<String, String> extra = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!"channel".equals(key)) {
                    extra.put(key, object.optString(key));
                }
            }
            return new WalleChannelInfo(channel, extra);
        } catch (Exception e) {
            return null;
        }
    }

    private static String readChannelBlock(String apkPath) throws Exception {
        if (apkPath == null) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            long length = apk.length();
            // the end of central directory record (no zip comment is written by the packager)
            if (length < 22) {
                return null;
            }
            ByteBuffer eocd = read(apk, length - 22, 22);
            if (eocd.getInt(0) != 0x06054b50) {
                return null;
            }
            long centralDir = eocd.getInt(16) & 0xffffffffL;
            if (centralDir < 32) {
                return null;
            }
            ByteBuffer footer = read(apk, centralDir - 24, 24);
            if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
                return null;
            }
            long blockSize = footer.getLong(0);
            long start = centralDir - blockSize - 8;
            ByteBuffer pairs = read(apk, start + 8, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                int id = pairs.getInt();
                int valueLength = (int) (pairLength - 4);
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLength];
                    pairs.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                pairs.position(pairs.position() + valueLength);
            }
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
