package com.obtaren.track;

public class Encryptor {
    /** Set when a batch read from the database stopped at its size limit. */
    public static volatile boolean reachedLimit = false;
}
