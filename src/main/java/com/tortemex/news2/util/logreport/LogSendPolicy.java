package com.tortemex.news2.util.logreport;

/** When LogReporter sends the errors it holds. */
public enum LogSendPolicy {
    /** at once */
    SEND_IMMEDIATELY,
    /** once ten errors are waiting */
    SEND_PER_THRESHOLD,
    /** what is left, when the app exits */
    SEND_REMAIN_ON_EXIT,
    /** what an earlier failed send cached, when the app starts */
    SEND_CACHE_ON_START
}
