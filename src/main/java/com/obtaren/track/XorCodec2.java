package com.obtaren.track;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The record codec of the event table: Base64 of the JSON text, then XOR with the record's time
 * key modulo 120, as XorCodec reads it back.
 */
public class XorCodec2 {

    public static String encode(String plain, long key) {
        if (plain == null) {
            return null;
        }
        byte[] body = Base64.encode(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        body = XorCodec.xorBytes(body, String.valueOf(key % 120));
        return new String(body, StandardCharsets.ISO_8859_1);
    }

    public static String decode(String encoded, long key) {
        if (encoded == null) {
            return null;
        }
        byte[] body = encoded.getBytes(StandardCharsets.ISO_8859_1);
        body = XorCodec.xorBytes(body, String.valueOf(key % 120));
        return new String(Base64.decode(body, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
