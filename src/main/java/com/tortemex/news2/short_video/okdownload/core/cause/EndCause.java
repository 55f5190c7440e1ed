package com.tortemex.news2.short_video.okdownload.core.cause;

public class EndCause {

    // ---- generated members
    public static Object CANCELED;

    public static Object COMPLETED;

    public static Object ERROR;
}
