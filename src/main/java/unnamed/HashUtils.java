package unnamed;

import java.security.MessageDigest;

public class HashUtils {

    /** MD5 of the bytes as lower-case hex, null if the digest is unavailable. */
    public static String digest(byte[] bytes) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** MD5 of the text's UTF-8 bytes as lower-case hex. */
    public static String hash(String text) {
        return digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
