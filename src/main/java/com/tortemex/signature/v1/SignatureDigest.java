package com.tortemex.signature.v1;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The digest part of a signature: MD5 of the random salt and the signed text, in hex. */
final class SignatureDigest {

    private SignatureDigest() {
    }

    static String compute(String uuid, String salt) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((salt + uuid).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
