package com.obtaren.track;

/**
 * The library's hidden database and config strings. Handed back unchanged, none is decoded.
 */
public class StringDecoder {

    public static String decode(String value) {
        return StringLookup.get(value);
    }
}
