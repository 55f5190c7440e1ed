package com.obtaren.track;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class HashUtils {

    /** MD5 of the text as 32 lower-case hex digits, "" on failure. */
    public static String hash(String source) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Throwable t) {
            return "";
        }
    }
}
