package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The app's date formats and the date helpers around them: parsing server times, durations as
 * seconds, weekdays, today checks and live start labels.
 */
public class DateUtil {

    public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA);
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA);
    public static final SimpleDateFormat fullTimeFormat = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA);
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    public static final SimpleDateFormat updateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** The day (dayFormat) the main screen last started on. */
    public static String currentDate;

    public static Date now() {
        return new Date();
    }

    public static Date currentDate() {
        return now();
    }

    public static boolean isToday(long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    /** The date in the given pattern, null when the text is not one. */
    public static Date parse(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** A server time (yyyy-MM-dd HH:mm:ss), null when the text is not one. */
    public static Date parseDate(String text) {
        return parse(text, DATE_PATTERN);
    }

    /** A server time in milliseconds, 0 when the text is not one. */
    public static long parseToMillis(String text) {
        Date date = parseDate(text);
        return date == null ? 0L : date.getTime();
    }

    /** A duration as "HH:mm:ss", "mm:ss" or plain seconds, in seconds; 0 when unreadable. */
    public static int toSeconds(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return 0;
        }
        int seconds = 0;
        try {
            for (String part : duration.trim().split(":")) {
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }

    public static int parseDuration(String duration) {
        return toSeconds(duration);
    }

    /** Name of a Calendar.DAY_OF_WEEK value. */
    public static String weekdayName(int dayOfWeek) {
        if (dayOfWeek < Calendar.SUNDAY || dayOfWeek > Calendar.SATURDAY) {
            return "";
        }
        return WEEKDAYS[dayOfWeek - Calendar.SUNDAY];
    }

    /** The weekday of a time in yyyy-MM-dd HH:mm[:ss], "" when the text is not one. */
    public static String weekdayOf(String time) {
        Date date = parseDate(time);
        if (date == null) {
            date = parse(time, "yyyy-MM-dd HH:mm");
        }
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return weekdayName(calendar.get(Calendar.DAY_OF_WEEK));
    }

    public static String getWeekDay(String time) {
        return weekdayOf(time);
    }

    /** The clock part (HH:mm) of a yyyy-MM-dd HH:mm time. */
    public static String formatTimeText(String time) {
        Date date = parse(time, "yyyy-MM-dd HH:mm");
        return date == null ? "" : new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
    }

    /** A server time as "how long ago". */
    public static String formatShortTime(String time) {
        return NewsTimeFormat.formatRelativeTime(time);
    }

    public static String formatTimeStr(String time) {
        return NewsTimeFormat.formatRelativeTime(time);
    }

    public static String formatTime(String time) {
        return NewsTimeFormat.formatRelativeTime(time);
    }

    public static String formatCreateTime(String time) {
        return NewsTimeFormat.formatRelativeTime(time);
    }

    /** A server time as yyyy-MM-dd HH:mm; the text itself when it is not one. */
    public static String formatFullTime(String time) {
        Date date = parseDate(time);
        return date == null ? time : dateTimeFormat.format(date);
    }

    /** A live start: "今天 HH:mm", "明天 HH:mm", else "MM-dd HH:mm". */
    public static String formatLiveTime(Context context, long startMillis) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startMillis);
        Calendar day = Calendar.getInstance();
        String clock = new SimpleDateFormat("HH:mm", Locale.CHINA).format(start.getTime());
        if (isToday(startMillis)) {
            return "今天 " + clock;
        }
        day.add(Calendar.DAY_OF_YEAR, 1);
        if (start.get(Calendar.YEAR) == day.get(Calendar.YEAR) && start.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
            return "明天 " + clock;
        }
        return timeFormat.format(start.getTime());
    }

    public static String formatLiveTime(Context context, String startTime, long startMillis) {
        return formatLiveTime(context, startMillis);
    }
}
