/*
 * Formats, parses and shifts java.util.Date values, mostly as "yyyy-MM-dd" or "yyyy-MM-dd
 * HH:mm:ss" text. The getDate overloads funnel into getDate(Date, String), which turns a null date
 * into "". Every parse goes through parseToDate(String, String), which turns blank or unparseable
 * text into null. Week and month bounds first cut the time to midnight by formatting the date with
 * the date pattern and parsing it back. All methods are static and share no state.
 */
package com.zalmevel.verupgrade.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 * 日期格式 yyyy-MM-dd，时间格式 HH:mm:ss
 */
public class DateUtil {

    private static final String FORMAT_DATE = "yyyy-MM-dd";
    private static final String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";

    /**
     * 日期转字符串 yyyy-MM-dd
     */
    public static String getDate(Date date) {
        return getDate(date, FORMAT_DATE);
    }

    /**
     * 日期字符串（可带时间）取日期部分 yyyy-MM-dd，无法解析时返回空串
     */
    public static String getDate(String date) {
        return getDate(date, 0);
    }

    /**
     * 日期字符串加减天数，返回 yyyy-MM-dd，无法解析时返回空串
     */
    public static String getDate(String date, int day) {
        Date d = parseToDate(date);
        // Only the date pattern is used, so a time part is dropped. A null parse result returns ""
        // before getCalendar is reached, since that method cannot take null.
        return d == null ? "" : getDate(d, day);
    }

    /**
     * 当天 yyyy-MM-dd
     */
    public static String getDate() {
        return getDate(new Date());
    }

    /**
     * 日期加减天数，返回 yyyy-MM-dd
     */
    public static String getDate(Date date, int day) {
        return getDate(date, day, FORMAT_DATE);
    }

    /**
     * 日期加减天数，按格式返回
     */
    public static String getDate(Date date, int day, String format) {
        Calendar cal = addDay(getCalendar(date), day);
        return getDate(cal.getTime(), format);
    }

    /**
     * 日期按格式转字符串，日期为空时返回空串
     */
    public static String getDate(Date date, String format) {
        if (date == null) {
            return "";
        }
        // A new SimpleDateFormat per call keeps formatter instances from being shared between
        // threads.
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * 日期字符串按格式重新输出，无法解析时返回空串
     */
    public static String formatDate(String date, String format) {
        // The full pattern is tried first because the date pattern would also accept text with a
        // time and drop that time. Plain date text fails the full pattern and falls back. Text
        // that neither pattern accepts ends as null, which gives "".
        Date d = parseToDateTime(date);
        if (d == null) {
            d = parseToDate(date);
        }
        return getDate(d, format);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String getFullDate(Date date) {
        return getDate(date, FORMAT_FULL);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String getDateTime(Date date) {
        return getDate(date, FORMAT_FULL);
    }

    /**
     * 当天零点
     */
    public static Date getToday() {
        // Formatting now with the date pattern and parsing it back gives midnight of the current
        // day in the default time zone.
        return parseToDate(getDate());
    }

    /**
     * 当天 yyyy-MM-dd
     */
    public static String getCurrentDate() {
        return getDate();
    }

    /**
     * yyyy-MM-dd（可带时间，时间部分忽略）转日期，无法解析时返回null
     */
    public static Date parseToDate(String date) {
        return parseToDate(date, FORMAT_DATE);
    }

    /**
     * 按格式转日期，无法解析时返回null
     */
    public static Date parseToDate(String date, String pattern) {
        if (date == null || date.trim().length() == 0) {
            return null;
        }
        try {
            // DateFormat.parse reads from the start and may leave trailing text unread, and
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing.
            return new SimpleDateFormat(pattern).parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转日期，无法解析时返回null
     */
    public static Date parseToDateTime(String date) {
        return parseToDate(date, FORMAT_FULL);
    }

    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }

    /**
     * setTime dereferences the date, so a null date fails here with NullPointerException.
     */
    public static Calendar getCalendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    /**
     * 当前年 yyyy
     */
    public static String getYear() {
        return getDate(new Date(), "yyyy");
    }

    /**
     * 当前月 MM
     */
    public static String getMonth() {
        return getDate(new Date(), "MM");
    }

    public static Calendar addMinute(Calendar cal, int minute) {
        cal.add(Calendar.MINUTE, minute);
        return cal;
    }

    public static Calendar addDay(Calendar cal, int day) {
        cal.add(Calendar.DAY_OF_MONTH, day);
        return cal;
    }

    /**
     * Calendar.add keeps the day inside the target month, so from day 31 a shorter month ends on
     * its last day.
     */
    public static Calendar addMonth(Calendar cal, int month) {
        cal.add(Calendar.MONTH, month);
        return cal;
    }

    /**
     * 一年中的第几周，周一为一周的第一天
     */
    public static int getWeekOfYear(Date date) {
        Calendar cal = getCalendar(date);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // Monday as first day plus a first week of at least four days give ISO-style week numbers.
        // Setting the time again makes get recompute the fields under these rules.
        cal.setMinimalDaysInFirstWeek(4);
        cal.setTime(date);
        return cal.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * 所在周的周一零点
     */
    public static Calendar getFirstWeekCalendar(Date date) {
        Calendar cal = getCalendar(parseToDate(getDate(date)));
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so this gives days since Monday: Monday
        // (2+5)%7=0, Saturday (7+5)%7=5, Sunday (1+5)%7=6.
        int offset = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        cal.add(Calendar.DAY_OF_MONTH, -offset);
        return cal;
    }

    /**
     * 所在周的周一
     */
    public static Date getFirstWeekDate(Date date) {
        return getFirstWeekCalendar(date).getTime();
    }

    /**
     * 所在周的周日
     */
    public static Date getLastWeekDate(Date date) {
        // The result is Sunday at midnight, not the end of that day.
        return addDay(getFirstWeekCalendar(date), 6).getTime();
    }

    /**
     * 所在月第一天
     */
    public static Date getFirstDayOfMonth(Date date) {
        Calendar cal = getCalendar(parseToDate(getDate(date)));
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    /**
     * 所在月最后一天
     */
    public static Date getLastDayOfMonth(Date date) {
        Calendar cal = getCalendar(parseToDate(getDate(date)));
        // getActualMaximum gives 28 to 31 for the calendar's own month and year, so leap years are
        // covered.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }

    public static String getFirstDayOfYear() {
        return getFirstDayOfYear(new Date());
    }

    /**
     * 所在年第一天 yyyy-01-01
     */
    public static String getFirstDayOfYear(Date date) {
        return getDate(date, "yyyy") + "-01-01";
    }

    public static String getLastDayOfYear() {
        return getLastDayOfYear(new Date());
    }

    /**
     * 所在年最后一天 yyyy-12-31
     */
    public static String getLastDayOfYear(Date date) {
        return getDate(date, "yyyy") + "-12-31";
    }

    /**
     * 两个日期（yyyy-MM-dd）相差的天数 s2 - s1
     */
    public static int compDate(String s1, String s2) {
        // Blank or unparseable text becomes null and then fails in compDate(Date, Date).
        return compDate(parseToDate(s1), parseToDate(s2));
    }

    /**
     * 两个日期相差的天数 d2 - d1（按日期，忽略时间）
     */
    public static int compDate(Date d1, Date d2) {
        // Going through date text and epoch days counts calendar days whatever the time, so 23:59
        // one day and 00:01 the next differ by 1. A null date formats to "", which LocalDate.parse
        // rejects with DateTimeParseException.
        long day1 = java.time.LocalDate.parse(getDate(d1)).toEpochDay();
        long day2 = java.time.LocalDate.parse(getDate(d2)).toEpochDay();
        return (int) (day2 - day1);
    }

    /**
     * curDate 在 startDate 与 endDate 之间（含两端）
     */
    public static boolean isInDateRange(Date curDate, Date startDate, Date endDate) {
        // Both ends count, and the full instants are compared, time included.
        return !curDate.before(startDate) && !curDate.after(endDate);
    }
}
