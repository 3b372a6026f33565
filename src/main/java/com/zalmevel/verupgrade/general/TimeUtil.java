/*
 * Date and time arithmetic on text through java.time, which parses strictly, with dateAdd
 * delegating to the lenient DateUtil.
 */
package com.zalmevel.verupgrade.general;

import com.zalmevel.verupgrade.common.DateUtil;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

/**
 * 日期时间工具类: dates are "yyyy-MM-dd", times "yyyy-MM-dd HH:mm:ss".
 */
public class TimeUtil {

    private static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * 两个日期相差的天数 (date2 - date1)
     */
    public static int dateInterval(String date1, String date2) {
        // LocalDate.parse needs exact ISO "yyyy-MM-dd" and throws DateTimeParseException
        // otherwise.
        return (int) ChronoUnit.DAYS.between(LocalDate.parse(date1), LocalDate.parse(date2));
    }

    /**
     * 日期加减天数
     */
    public static String dateAdd(String date, int days) {
        return DateUtil.getDate(date, days);
    }

    /**
     * 两个时间相差的秒数 (time2 - time1)
     */
    public static long timeInterval(String time1, String time2) {
        return ChronoUnit.SECONDS.between(LocalDateTime.parse(time1, DATETIME), LocalDateTime.parse(time2, DATETIME));
    }

    /**
     * 星期几: 0 为星期日, 6 为星期六
     */
    public static int dateWeekday(String date) {
        DayOfWeek day = LocalDate.parse(date).getDayOfWeek();
        // DayOfWeek runs from Monday 1 to Sunday 7, so %7 maps only Sunday to 0.
        return day.getValue() % 7;
    }
}
