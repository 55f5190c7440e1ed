package com.obtaren.track;

/**
 * Lookup of the library's hidden strings. The strings stay as the files hold them: each is handed
 * back unchanged, none is decoded.
 */
public class StringLookup {

    public static String get(String value) {
        return value == null ? "" : value;
    }

    public static String decode(String value) {
        return get(value);
    }

    public static String lookup(String value) {
        return get(value);
    }
}
