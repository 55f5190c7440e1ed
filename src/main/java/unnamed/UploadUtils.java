/*
 * File helpers for uploads: a SHA-1 id built from content and length, media-type codes from
 * extensions, a cache directory on external storage, and the block count for a given block size.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UploadUtils {

    /**
     * 获取文件sha1值作为file id
     *
     * @return sha1
     */
    public static String getFileId(File file) throws IOException, NoSuchAlgorithmException {
        FileInputStream fileInputStream = null;
        String sha1 = null;
        // Hashes at most the first 512 KB followed by the 8-byte length, so a 100-byte file hashes
        // a 108-byte buffer. Two files with the same length and the same first 512 KB get the same
        // id.
        try {
            fileInputStream = new FileInputStream(file);
            long fileLength = file.length();

            byte[] lengthAndSha = null;
            if (fileLength > 512 * 1024) {
                lengthAndSha = new byte[512 * 1024 + 8];
            } else {
                lengthAndSha = new byte[(int) fileLength + 8];
            }

            // 文件内容（最多前512KB）+ 文件长度 8个字节，再计算SHA1
            fileInputStream.read(lengthAndSha, 0, lengthAndSha.length - 8);
            byte[] fileLengthBytes = longToBytes(fileLength);
            System.arraycopy(fileLengthBytes, 0, lengthAndSha, lengthAndSha.length - 8, 8);
            sha1 = sha1Hex(lengthAndSha);
        } catch (Exception e) {
            // Failures are logged and rethrown; the stream is closed in finally either way.
            AppLogger.error("UploadTransUtils getFileId", e.getMessage());
            throw e;
        } finally {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        }

        return sha1;
    }

    /**
     * @return hash值
     * @throws NoSuchAlgorithmException
     */
    private static String sha1Hex(final byte[] bytes) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
        messageDigest.update(bytes);
        return BytesUtil.toHex(messageDigest.digest());
    }

    /**
     * @param i length
     * @return 8个字节，big-endian
     */
    private static byte[] longToBytes(final long i) {
        // Big-endian: 1000 (0x3E8) becomes 00 00 00 00 00 00 03 E8.
        byte[] result = new byte[8];
        for (int j = 0; j < result.length; j++) {
            result[j] = (byte) ((i >>> (8 * (result.length - 1 - j))) & 0xFF);
        }
        return result;
    }


    /**
     * @param name 文件名称
     * @return 媒体类型
     */
    public static String getMediaType(String name) {
        // Uses the lowercased text after the last dot, or the whole name if there is no dot.
        // Images give "3", mp4 and 3gp give "0", amr and mp3 give "1", and everything else gives
        // "2".
        String mime = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
        if (TextUtils.equals(mime, "jpg") || TextUtils.equals(mime, "png")
                || TextUtils.equals(mime, "gif") || TextUtils.equals(mime, "jpeg")) {
            return "3";
        }
        if (TextUtils.equals(mime, "mp4") || TextUtils.equals(mime, "3gp")) {
            return "0";
        }

        if (TextUtils.equals(mime, "amr") || TextUtils.equals(mime, "mp3")) {
            return "1";
        }
        return "2";
    }


    /**
     * 判断传入的字符串null或者为空
     *
     * @param str 需要传入一个字符串
     * @return 如果为null或者以空返回ture，否则返回false
     */
    public static boolean isNullOrEmpty(String str) {
        return TextUtils.isEmpty(str) || str.equals("null");
    }


    @Nullable
    public static File getCacheDir(Context context) {
        // Tries the app's external cache dir, then the external storage root; returns null if
        // neither yields a usable file_cache_dir.
        File dir = ensureDir(context.getExternalCacheDir());
        if (dir == null) {
            dir = ensureDir(Environment.getExternalStorageDirectory());
        }
        return dir;
    }

    private static File ensureDir(File baseDir) {
        if (baseDir == null || !baseDir.exists()) {
            return null;
        }
        File dir = new File(baseDir, "file_cache_dir");
        // mkdirs returns false when the directory already exists, so only a missing path or a
        // non-directory fails.
        if (!dir.mkdirs() && (!dir.exists() || !dir.isDirectory())) {
            return null;
        }
        return dir;
    }

    public static void clearCache(Context context) {
        // ensureDir may create the directory just before it is deleted; both candidate locations
        // are cleared.
        File dir = ensureDir(context.getExternalCacheDir());
        FileUtils.deleteDirectory(dir);

        dir = ensureDir(Environment.getExternalStorageDirectory());
        FileUtils.deleteDirectory(dir);
    }


    public static int getBlockCount(File f, long blockSize) {
        if (f == null)
            return 0;
        // Always one more than the number of whole blocks: 5 MB with 2 MB blocks gives 3, and
        // exactly 4 MB also gives 3. A null file gives 0.
        return (int) (f.length() / blockSize + 1);
    }

}
