package com.tortemex.signature.v1;

/** The base-32 alphabet of RFC 4648 used by {@link SignatureGenerator}. */
final class Base32Table {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    private Base32Table() {
    }

    /** The character for a 5-bit value (0 to 31). */
    static char charFor(byte value) {
        return ALPHABET.charAt(value);
    }
}
