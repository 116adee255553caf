/*
 * Converts between the server's timestamp text, the display pattern yyyy-MM-dd HH:mm, Date objects
 * and readable durations. Every parseUTCto* method goes through formatUTC, which parses with
 * parseUTC and re-formats with the method's own pattern. Each call builds a new SimpleDateFormat,
 * so no formatter instance is shared between threads.
 */
package com.eldelio.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式转换
 * 服务器时间格式为 yyyy-MM-dd'T'HH:mm:ss（后面的毫秒和时区部分忽略），按本地时区读取
 */
public class DateUtil {

    private static final String UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
    // 页面显示和选择时间用的格式，parseStringtoDate可以读回
    private static final String SHOW_PATTERN = "yyyy-MM-dd HH:mm";

    private static Date parseUTC(String utc) {
        try {
            // DateFormat.parse(String) stops once the pattern is matched, so
            // "2019-05-01T12:30:45.123Z" parses and ".123Z" is ignored; text that does not match
            // from the start throws ParseException and yields null.
            return new SimpleDateFormat(UTC_PATTERN, Locale.CHINA).parse(utc);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String formatUTC(String utc, String pattern) {
        Date date = parseUTC(utc);
        if (date == null) {
            // A string that cannot be parsed comes back unchanged rather than as null.
            return utc;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    // 2019-05-01 12:30
    public static String parseUTCtoString(String utc) {
        return formatUTC(utc, SHOW_PATTERN);
    }

    // 2019-05-01
    public static String parseUTCtoDate(String utc) {
        return formatUTC(utc, "yyyy-MM-dd");
    }

    // 2019年05月01日
    public static String parseUTCtoStringDay(String utc) {
        return formatUTC(utc, "yyyy年MM月dd日");
    }

    // 2019-05-01 12:30
    public static String parseUTCtoYmdHm(String utc) {
        return formatUTC(utc, SHOW_PATTERN);
    }

    // 2019-05-01
    public static String parseUTCtoYmd(String utc) {
        return formatUTC(utc, "yyyy-MM-dd");
    }

    // 05-01 12:30
    public static String parseUTCtomdHm(String utc) {
        return formatUTC(utc, "MM-dd HH:mm");
    }

    /**
     * 毫秒时间（System.currentTimeMillis()）转成服务器的时间格式
     */
    public static String parseSecondsToUTC(long millis) {
        // Inverse of parseUTC: it formats in the default time zone, with no milliseconds and no
        // zone suffix.
        return new SimpleDateFormat(UTC_PATTERN, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 读取parseUTCtoString、parseDateToString、parseDateString生成的时间
     */
    public static Date parseStringtoDate(String time) {
        try {
            return new SimpleDateFormat(SHOW_PATTERN, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String parseDateToString(Date date) {
        return new SimpleDateFormat(SHOW_PATTERN, Locale.CHINA).format(date);
    }

    public static String parseDateString(Date date) {
        return parseDateToString(date);
    }

    /**
     * 秒数转成 分:秒，超过一小时为 时:分:秒
     */
    public static String parseSecondsToMinutesString(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        // For 3725 seconds: hours 1, minutes 2, second 5, giving "1:02:05"; 125 seconds gives
        // "02:05".
        int second = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, second);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, second);
    }

    /**
     * 有效期分钟数转成 天/小时/分钟
     */
    public static String MinutesToHoursOrDays(int minutes) {
        // The largest unit that divides evenly wins: 2880 gives "2天", 120 gives "2小时", and 90
        // falls through to "90分钟". Zero and negative values also end in minutes.
        if (minutes >= 24 * 60 && minutes % (24 * 60) == 0) {
            return minutes / (24 * 60) + "天";
        }
        if (minutes >= 60 && minutes % 60 == 0) {
            return minutes / 60 + "小时";
        }
        return minutes + "分钟";
    }
}
