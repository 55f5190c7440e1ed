/*
 * Turns timestamps and date strings into short Chinese labels for news items. The labels can be
 * relative phrases such as minutes ago, yesterday or last year, fixed-pattern dates, or
 * clock-style and elapsed durations. String dates go through parseDateTime, and
 * formatRelativeTimeWith then measures the gap to the current clock. It labels gaps under a day
 * itself and passes whole-day gaps to a DayTimeFormatter, chosen by the caller or by an item's
 * display flag. Numeric timestamps are first widened to millisecond digits by normalizeTimestamp,
 * and no state is kept between calls.
 */
package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 新闻时间格式化
 */
public class NewsTimeFormat {

    /**
     * The three day formatters differ only in how they label one day or more. SLASH_DATE_FORMATTER
     * gives "1天前" for one day and a yyyy/MM/dd date after that. DASH_DATE_FORMATTER gives "1天前",
     * "2天前" and then yyyy-MM-dd. RELATIVE_DAY_FORMATTER gives the one- and two-day labels and an
     * empty string for three days or more.
     */
    public static DayTimeFormatter SLASH_DATE_FORMATTER = (long days, long time) -> formatSlashDate(days, time);
    public static DayTimeFormatter RELATIVE_DAY_FORMATTER = (long days, long time) -> relativeDayLabel(days, time);
    public static DayTimeFormatter DASH_DATE_FORMATTER = (long days, long time) -> formatDashDate(days, time);

    // 小于13位的long补到13位
    public static long normalizeTimestamp(long timestamp) {
        // Pads by digit count, not by size: a 10-digit seconds value such as 1600000000 is
        // multiplied by 10^3 to 1600000000000. Values already 13 digits or longer pass through
        // unchanged.
        String timestampStr = String.valueOf(timestamp);
        if (timestampStr.length() < 13) {
            timestamp *= (long) Math.pow(10, 13 - String.valueOf(timestamp).length());
        }
        return timestamp;
    }

    /**
     * Uses the relative-day style, so dates three or more days old come back as an empty string.
     */
    public static String formatRelativeTime(String dateStr) {
        return formatRelativeTimeStyled(dateStr, false);
    }

    /**
     * isDie 为 true 时使用“/”作为日期间隔
     */
    public static String formatRelativeTimeStyled(String dataStr, boolean isDie) {
        // Only picks the day strategy; parsing and the sub-day labels are handled by
        // formatRelativeTimeWith.
        return formatRelativeTimeWith(dataStr, isDie ? SLASH_DATE_FORMATTER : RELATIVE_DAY_FORMATTER);
    }

    public static String formatRelativeTimeWith(String dataStr, DayTimeFormatter formatter) {
        // Returns "" instead of throwing when the string is empty or matches neither accepted
        // pattern.
        Date date = parseDateTime(dataStr);
        if (date == null) {
            return "";
        }

        long date_time = date.getTime();
        long currentTimeMillis = System.currentTimeMillis();
        // Each unit is a truncating division of the same millisecond gap, and the checks run from
        // days down, so the largest whole unit wins. A 90-minute gap gives mins 90, hours 1 and
        // days 0, and returns "1小时前". A date in the future makes the gap negative, every unit zero
        // or below, and the result "刚刚".
        long time = currentTimeMillis - date_time;
        long mins = time / (1000 * 60);
        long hours = time / (1000 * 60 * 60);
        long days = time / (1000 * 60 * 60 * 24);
        if (days > 0) {
            // The formatter receives both the day count and the parsed epoch milliseconds, so
            // date-style formatters can print the source date.
            return formatter.parseDayTime(days, date_time);
        } else if (hours > 0) {
            return hours + "小时前";
        } else if (mins > 0) {
            return mins + "分钟前";
        } else {
            return "刚刚";
        }
    }

    private static String formatSlashDate(long days, long time) {
        // An empty string comes back when either the day count or the timestamp is not positive.
        // The same guard appears in formatDashDate.
        if (days > 0 && time > 0) {
            String customDate;
            if (days == 1) {
                customDate = "1天前";
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
                customDate = sdf.format(new Date(time));
            }
            return customDate;
        }
        return "";
    }

    private static String formatDashDate(long days, long time) {
        if (days > 0 && time > 0) {
            String customDate;
            if (days == 1) {
                customDate = "1天前";
            } else if (days == 2) {
                customDate = "2天前";
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                customDate = sdf.format(new Date(time));
            }
            return customDate;
        }
        return "";
    }

    /**
     * 返回相对发布时间，跨年时显示"去年"、"前年"或年份
     */
    public static String formatPublishTime(long timestamp) {
        // Padding first lets a seconds-based value be compared against System.currentTimeMillis.
        timestamp = normalizeTimestamp(timestamp);
        long currentTimeMillis = System.currentTimeMillis();
        long time = currentTimeMillis - timestamp;
        long mins = time / (1000 * 60);
        long hours = time / (1000 * 60 * 60);
        int days = (int) (time / (1000 * 60 * 60 * 24));
        // The calendar-year check runs before the day count, so it takes priority. A timestamp
        // from late on the last evening of the previous year, read a few hours later, returns "去年"
        // rather than an hour label. A timestamp in a later year gives a negative difference and
        // falls through to the elapsed-time branches.
        int yearsDiff = yearDifference(timestamp);
        String customTime;
        if (yearsDiff > 0) {
            switch (yearsDiff) {
                case 1:
                    customTime = "去年";
                    break;
                case 2:
                    customTime = "前年";
                    break;

                default:
                    // Three or more years back shows the item's own four-digit year followed by
                    // "年".
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(timestamp);
                    int thisyear = cal.get(Calendar.YEAR);
                    customTime = thisyear+ "年";
                    break;
            }
        } else if (days > 0) {
            // Within the same year, one day is "昨天", two is "前天", and more is a count such as
            // "5天前". These count elapsed 24-hour spans, not calendar days.
            switch (days) {
                case 1:
                    customTime = "昨天";
                    break;
                case 2:
                    customTime = "前天";
                    break;
                default:
                    customTime = days + "天前";
                    break;
            }

        } else if (hours > 0) {
            customTime = hours + "小时前";
        } else if (mins > 0) {
            customTime = mins + "分钟前";
        } else {
            customTime = "刚刚";
        }

        return customTime;
    }

    /**
     * 求到某个时间点的年差
     *
     * @param timestamp 选择的时间点.
     * @return 年数差，比如今年是2013，选择的时间是在2011年，那么返回2.
     */
    public static int yearDifference(long timestamp) {
        // Zero is treated as no time at all and reports no difference, rather than the distance to
        // the epoch year.
        if (timestamp == 0) {
            return 0;
        }
        // Both years come from the same default-time-zone Calendar, read before and after moving
        // it to the timestamp, so a future timestamp yields a negative result.
        Calendar cal = Calendar.getInstance();

        int currentYear = cal.get(Calendar.YEAR);

        cal.setTimeInMillis(timestamp);
        int pickedYear = cal.get(Calendar.YEAR);

        return currentYear - pickedYear;

    }

    public static String formatWithPattern(long timeStamp, String pattern) {
        // The pattern is any SimpleDateFormat pattern; an invalid one makes the constructor throw
        // IllegalArgumentException.
        timeStamp = normalizeTimestamp(timeStamp);
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeStamp));
    }

    /**
     * 返回的是service时间 更新时间
     */
    public static String formatUpdateTime(ChannelItemBean itemBean) {
        if (itemBean == null) {
            return "";
        }
        // The item's isShowYYYYMMDD flag selects the slash-date style over the relative-day style.
        return formatRelativeTimeStyled(itemBean.getUpdateTime(), itemBean.isShowYYYYMMDD());
    }

    /**
     * 返回的是service时间 更新时间
     */
    public static String formatUpdateTimeShort(ChannelItemBean itemBean) {
        if (itemBean == null) {
            return "";
        }
        String updateTime = itemBean.getUpdateTime();
        // An empty or null update time is returned as it is, so null stays null, and only a
        // non-empty value reaches DateUtil.
        return !TextUtils.isEmpty(updateTime) ? DateUtil.formatShortTime(updateTime) : updateTime;
    }

    /**
     * 返回的是service时间 更新时间
     */
    public static String formatUpdateTimeFull(ChannelItemBean itemBean) {
        if (itemBean == null) {
            return "";
        }
        String updateTime = itemBean.getUpdateTime();
        return !TextUtils.isEmpty(updateTime) ? DateUtil.formatFullTime(updateTime) : updateTime;
    }

    /**
     * Input is in seconds. For example 3725 gives h 1, remainder 125, m 2 and s 5, so the result
     * is "01时02分05秒". Leading zero units are dropped, and a zero or negative duration gives "".
     */
    public static String formatClockDuration(final long duration) {
        final long second = 1L, minute = second * 60L, hour = minute * 60L;
        long left = duration;
        final long h = left / hour;
        left %= hour;
        final long m = left / minute;
        left %= minute;
        final long s = left;
        // "00" pads each part to at least two digits but does not cap hours, so 100 hours prints
        // as "100".
        DecimalFormat df = new DecimalFormat("00");
        StringBuilder sb = new StringBuilder();
        if (h > 0) {
            sb.append(df.format(h)).append("时").append(df.format(m)).append("分").append(df.format(s)).append("秒");
        } else if (m > 0) {
            sb.append(df.format(m)).append("分").append(df.format(s)).append("秒");
        } else if (s > 0) {
            sb.append(df.format(s)).append("秒");
        }

        return sb.toString();
    }

    /**
     * Input is in milliseconds, and anything under one second comes back raw, such as "500毫秒".
     * Otherwise units are taken off largest first, zero units are omitted and the remaining
     * milliseconds are dropped. For example 90061000 gives "1天1小时1分1秒" and 60000 gives "1分".
     */
    public static String formatElapsedMillis(long elapsedMillis) {
        if (elapsedMillis >= 1000) {
            try {
                long days = TimeUnit.MILLISECONDS.toDays(elapsedMillis);
                elapsedMillis -= TimeUnit.DAYS.toMillis(days);
                long hours = TimeUnit.MILLISECONDS.toHours(elapsedMillis);
                elapsedMillis -= TimeUnit.HOURS.toMillis(hours);
                long minutes = TimeUnit.MILLISECONDS.toMinutes(elapsedMillis);
                elapsedMillis -= TimeUnit.MINUTES.toMillis(minutes);
                long seconds = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis);
                StringBuilder b = new StringBuilder(64);
                if (days > 0) {
                    b.append(days).append("天");
                }
                if (hours > 0) {
                    b.append(hours).append("小时");
                }
                if (minutes > 0) {
                    b.append(minutes).append("分");
                }
                if (seconds > 0) {
                    b.append(seconds).append("秒");
                }

                return b.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return elapsedMillis + "毫秒";
    }

    /**
     * Only one or two days produce a label; anything else returns "".
     */
    private static String relativeDayLabel(long days, long time) {
        if (days > 0 && time > 0) {
            if (days == 1) {
                return "1天前";
            } else if (days == 2) {
                return "2天前";
            }
        }
        return "";
    }

    /**
     * Tries yyyy/MM/dd HH:mm:ss first and yyyy-MM-dd HH:mm:ss second, both in Locale.CHINA and the
     * default time zone. Returns null when the input is empty or neither pattern parses, printing
     * each failed attempt's stack trace.
     */
    private static Date parseDateTime(String dataStr) {
        if (TextUtils.isEmpty(dataStr)) return null;

        Date date = null;

        try {
            date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA)
                    .parse(dataStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A successful first parse returns at once, so the dash pattern is tried only after a
        // failure.
        if (date != null) {
            return date;
        }
        try { // 解析error时候，再试下另一种时间格式 解析
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .parse(dataStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Strategy for gaps of one day or more: days is the whole-day count and time is the source
     * date in epoch milliseconds.
     */
    public interface DayTimeFormatter {
        String parseDayTime(long days, long time);
    }
}
