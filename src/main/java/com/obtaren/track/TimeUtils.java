package com.obtaren.track;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具
 */
public class TimeUtils {
    /**
     * 转换系统当前时间为设计格式
     *
     * @return
     */
    public static final String getCurrentTimeString() {
        SimpleDateFormat f = new SimpleDateFormat(StringLookup.get(""));
        return f.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 格式化时间, 返回String
     * @param msTimeStamp 时间戳
     * @return 格式化好的时间
     */
    public static final String formatTime(long msTimeStamp) {
        SimpleDateFormat f = new SimpleDateFormat(StringLookup.get(""));
        return f.format(Long.valueOf(msTimeStamp));
    }

}
