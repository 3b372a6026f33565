/*
 * Provides static HRM helpers that forward date, number, string, reflection and URL calls to
 * DateUtil and StringUtil, and builds SQL IN and NOT IN conditions from comma-separated id lists.
 * The SQL builders have two entry forms: a List overload joins its elements with commas and hands
 * the text to the String overload. The String overload tokenizes the text, emits one clause when
 * there are fewer than 1000 ids, and otherwise splits the ids into 1000-id chunks joined by AND or
 * OR. getOracleSQLInTwo follows the same chunking but puts SqlUtil placeholder text inside the
 * parentheses instead of the raw ids.
 */
package com.zalmevel.verupgrade.hrm.common;

import com.zalmevel.verupgrade.common.DateUtil;
import com.zalmevel.verupgrade.general.SqlUtil;
import com.zalmevel.verupgrade.general.Util;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 工具类
 */
public class Tools extends StringUtil {

    /**
     * Each wrapper below passes its arguments unchanged to DateUtil and returns its result, so
     * format, null handling and time-zone rules are those of DateUtil.
     */
    public static String getDate(Date date) {
        return DateUtil.getDate(date);
    }

    public static String getDate(String date) {
        return DateUtil.getDate(date);
    }

    public static String getDate(String date, int day) {
        return DateUtil.getDate(date, day);
    }

    public static String formatDate(String date, String format) {
        return DateUtil.formatDate(date, format);
    }

    public static String getDate(Date date, int day) {
        return DateUtil.getDate(date, day);
    }

    public static String getDate(Date date, int day, String format) {
        return DateUtil.getDate(date, day, format);
    }

    /**
     * SimpleDateFormat-style pattern: four-digit year, two-digit month and day, then 24-hour time
     * down to seconds.
     */
    public static final String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";

    public static String getFullDate(Date date) {
        return DateUtil.getFullDate(date);
    }

    public static String getDateTime(Date date) {
        return DateUtil.getDateTime(date);
    }

    public static String getDate(Date date, String format) {
        return DateUtil.getDate(date, format);
    }

    public static String getDate(Timestamp date, String format) {
        return DateUtil.getDate(date, format);
    }

    public static Date getToday() {
        return DateUtil.getToday();
    }


    public static String getCurrentDate() {
        return DateUtil.getCurrentDate();
    }

    public static Date parseToDate(String sDate) {
        return DateUtil.parseToDate(sDate);
    }

    public static Date parseToDate(String sDate, String pattern) {
        return DateUtil.parseToDate(sDate, pattern);
    }

    public static Date parseToDateTime(String sDate) {
        return DateUtil.parseToDateTime(sDate);
    }

    public static Calendar getCalendar() {
        return DateUtil.getCalendar();
    }

    public static Calendar getCalendar(Date datetime) {
        return DateUtil.getCalendar(datetime);
    }


    public static String getYear() {
        return DateUtil.getYear();
    }

    public static String getMonth() {
        return DateUtil.getMonth();
    }

    public static String getDate() {
        return DateUtil.getDate();
    }

    public static Calendar addMinute(Calendar cal, int minute) {
        return DateUtil.addMinute(cal, minute);
    }

    public static Calendar addDay(Calendar cal, int day) {
        return DateUtil.addDay(cal, day);
    }

    public static Calendar addMonth(Calendar cal, int month) {
        return DateUtil.addMonth(cal, month);
    }


    public static int getWeekOfYear(Date date) {
        return DateUtil.getWeekOfYear(date);
    }

    public static Calendar getFirstWeekCalendar(Date time) {
        return DateUtil.getFirstWeekCalendar(time);
    }

    public static Date getFirstWeekDate(Date time) {
        return DateUtil.getFirstWeekDate(time);
    }

    public static Date getLastWeekDate(Date time) {
        return DateUtil.getLastWeekDate(time);
    }

    public static Date getFirstDayOfMonth(Date date) {
        return DateUtil.getFirstDayOfMonth(date);
    }

    public static Date getLastDayOfMonth(Date date) {
        return DateUtil.getLastDayOfMonth(date);
    }

    public static String getFirstDayOfYear() {
        return DateUtil.getFirstDayOfYear();
    }

    public static String getFirstDayOfYear(Date date) {
        return DateUtil.getFirstDayOfYear(date);
    }

    public static String getLastDayOfYear() {
        return DateUtil.getLastDayOfYear();
    }

    public static String getLastDayOfYear(Date date) {
        return DateUtil.getLastDayOfYear(date);
    }


    public static int compDate(String s1, String s2) {
        return DateUtil.compDate(s1, s2);
    }

    public static int compDate(Date d1, Date d2) {
        return DateUtil.compDate(d1, d2);
    }

    public static boolean isInDateRange(Date curDate, Date startDate, Date endDate) {
        return DateUtil.isInDateRange(curDate, startDate, endDate);
    }


    /**
     * Tools extends StringUtil, so these same-signature static methods hide the parent's versions.
     * The explicit StringUtil qualifier is what sends each call to the parent; without it the call
     * would resolve to the Tools method itself and recurse.
     */
    public static double round(double dou) {
        return StringUtil.round(dou);
    }

    public static double round(double dou, int scale) {
        return StringUtil.round(dou, scale);
    }


    public static long parseToLong(String str) {
        return StringUtil.parseToLong(str);
    }

    public static long parseToLong(String str, long value) {
        return StringUtil.parseToLong(str, value);
    }

    public static double parseToDouble(String str) {
        return StringUtil.parseToDouble(str);
    }

    public static double parseToDouble(String str, double value) {
        return StringUtil.parseToDouble(str, value);
    }


    public static boolean compare(String content) {
        return StringUtil.compare(content);
    }

    public static float parseToFloat(String str) {
        return StringUtil.parseToFloat(str);
    }

    public static float parseToFloat(String str, float value) {
        return StringUtil.parseToFloat(str, value);
    }

    public static int parseToInt(String str) {
        return StringUtil.parseToInt(str);
    }

    public static int parseToInt(String str, int value) {
        return StringUtil.parseToInt(str, value);
    }


    public static String vString(String str) {
        return StringUtil.vString(str);
    }

    public static String vString(String str, String value) {
        return StringUtil.vString(str, value);
    }

    public static String vString(Object obj) {
        return StringUtil.vString(obj);
    }

    public static String vString(Object obj, String value) {
        return StringUtil.vString(obj, value);
    }

    public static String vString(String str, int value) {
        return StringUtil.vString(str, value);
    }

    public static boolean isNull(String str) {
        return StringUtil.isNull(str);
    }

    public static boolean isNotNull(String str) {
        return StringUtil.isNotNull(str);
    }

    public static String replace(String str, String s0, String s1) {
        return StringUtil.replace(str, s0, s1);
    }

    public static String[] split(String str, String s1) {
        return StringUtil.split(str, s1);
    }

    public static String[] split(String str, String s1, boolean flag) {
        return StringUtil.split(str, s1, flag);
    }


    public static String getURLEncode(String str) {
        return StringUtil.getURLEncode(str);
    }

    public static String getURLDecode(String str) {
        return StringUtil.getURLDecode(str);
    }


    public static String doInvoke(String className, String methodName) {
        return StringUtil.doInvoke(className, methodName);
    }

    public static String doInvoke(String className, String methodName, List<Object> args) {
        return StringUtil.doInvoke(className, methodName, args);
    }

    public static String removeTag(String source, String tag, String isDeleteContent) {
        return StringUtil.removeTag(source, tag, isDeleteContent);
    }

    public static String removeTag(String source, String tag, String isDeleteContent, boolean flag) {
        return StringUtil.removeTag(source, tag, isDeleteContent, flag);
    }

    public static boolean contains(String source, String regex) {
        return StringUtil.contains(source, regex);
    }

    public static String getMatchResult(String str, String regex) {
        return StringUtil.getMatchResult(str, regex);
    }

    public static boolean isChinese(String strName) {
        return StringUtil.isChinese(strName);
    }


    public static String formatTimes(int totalSeconds, boolean withSeconds) {
        return StringUtil.formatTimes(totalSeconds, withSeconds);
    }

    public static String formatTimes(int totalSeconds) {
        return StringUtil.formatTimes(totalSeconds);
    }

    /**
     * 根据ids拼装oracle not id in的SQL
     *
     * @param ls
     * @return
     */
    public static String getOracleSQLNotIn(List ls, String fieldname) {
        // A null or empty list gives "". Otherwise the elements are joined by "," through string
        // concatenation, e.g. [3, 17, 42] becomes "3,17,42", and the String overload re-tokenizes
        // that text.
        if (ls == null || ls.size() == 0)
            return "";
        String ids = "";
        for (Object id : ls) {
            if (ids.length() > 0)
                ids += ",";
            ids += id;
        }
        return getOracleSQLNotIn(ids, fieldname);
    }

    public static String getOracleSQLNotIn(String ids, String fieldname) {
        // Empty or null id text yields "" rather than a clause, so callers must not wrap the
        // result in AND without checking for emptiness.
        if (Util.null2String(ids).length() == 0) {
            return "";
        }
        // The tokens are copied into a List so that subList can slice them into chunks below.
        String[] id = Util.TokenizerString2(ids, ",");
        List ls = new ArrayList();
        for (String tmpid : id) {
            ls.add(tmpid);
        }

        StringBuilder builder = new StringBuilder();

        int len = id.length;
        // Below 1000 tokens the original ids text is used verbatim, e.g. "id not in (3,17,42)".
        // Exactly 1000 ids takes the chunked path and yields a single clause.
        if (len < 1000) {
            return fieldname + " not in (" + ids + ")";
        }
        int count = 1000;

        // size is reused: first the remainder, then the chunk count, which is len / 1000 rounded
        // up. For example, 2500 ids leave remainder 500, giving 3 chunks; 3000 ids leave remainder
        // 0, giving exactly 3.
        int size = len % count;
        if (size == 0) {
            size = len / count;
        } else {
            size = len / count + 1;
        }
        for (int i = 0; i < size; i++) {
            int fromIndex = i * count;
            // Clamping to len keeps the last chunk in range; for 2500 ids the chunks are [0,1000),
            // [1000,2000) and [2000,2500).
            int toIndex = Math.min(fromIndex + count, len);
            List tmpls = ls.subList(fromIndex, toIndex);
            // The chunks are joined with " and " because a value is outside the whole list only
            // when it is outside every chunk.
            if (i != 0) {
                builder.append(" and ");
            }
            // List.toString renders "[a, b, c]", so stripping the brackets leaves ", "-separated
            // values; chunk clauses therefore use ", " while the short path keeps the caller's
            // separators.
            builder.append(fieldname + " not in (").append(tmpls.toString().replace("[", "").replace("]", ""))
                    .append(")");
        }
        return builder.toString();
    }

    /**
     * Same joining as the NOT IN list overload: a null or empty list gives "", and any other list
     * becomes comma-joined text passed to the String overload below.
     */
    public static String getOracleSQLIn(List ls, String fieldname) {
        if (ls == null || ls.size() == 0)
            return "";
        String ids = "";
        for (Object id : ls) {
            if (ids.length() > 0)
                ids += ",";
            ids += id;
        }
        return getOracleSQLIn(ids, fieldname);
    }

    public static String getOracleSQLIn(String ids, String fieldname) {
        if (Util.null2String(ids).length() == 0) {
            return "";
        }
        String[] id = Util.TokenizerString2(ids, ",");
        List ls = new ArrayList();
        for (String tmpid : id) {
            ls.add(tmpid);
        }

        StringBuilder builder = new StringBuilder();

        int len = id.length;
        // Same threshold as the NOT IN builder: below 1000 tokens, one clause built from the
        // unmodified ids text.
        if (len < 1000) {
            return fieldname + " in (" + ids + ")";
        }
        int count = 1000;

        int size = len % count;
        if (size == 0) {
            size = len / count;
        } else {
            size = len / count + 1;
        }
        for (int i = 0; i < size; i++) {
            int fromIndex = i * count;
            int toIndex = Math.min(fromIndex + count, len);
            List tmpls = ls.subList(fromIndex, toIndex);
            if (i != 0) {
                // The chunks are joined with " or " because membership in any chunk is enough. The
                // whole result carries no outer parentheses, so next to other AND terms each OR
                // splits the expression.
                builder.append(" or ");
            }
            builder.append(fieldname + " in (").append(tmpls.toString().replace("[", "").replace("]", "")).append(")");
        }
        return builder.toString();
    }

    /**
     * 使用占位符拼装in条件，避免sql注入
     *
     * @param ids
     * @param fieldname
     * @return
     */
    public static String getOracleSQLInTwo(String ids, String fieldname) {
        if (Util.null2String(ids).length() == 0) {
            return "";
        }
        // Tokenization, the 1000 threshold and the chunk-count arithmetic match getOracleSQLIn;
        // only the text inside the parentheses differs.
        String[] id = Util.TokenizerString2(ids, ",");
        List ls = new ArrayList();
        for (String tmpid : id) {
            ls.add(tmpid);
        }
        
        StringBuilder builder = new StringBuilder();

        int len = id.length;
        if (len < 1000) {
            // The whole ids string goes to SqlUtil, and only element 0 of the returned array, cast
            // to String, is read and placed inside the parentheses.
            Object[] descs = SqlUtil.toPlaceHolderAndParamsListForIds(ids);
            String hodler = (String)descs[0];
        	return fieldname + " in (" + hodler + ")";
        }
        int count = 1000;
        int size = len % count;
        if (size == 0) {
            size = len / count;
        } else {
            size = len / count + 1;
        }
        for (int i = 0; i < size; i++) {
            int fromIndex = i * count;
            int toIndex = Math.min(fromIndex + count, len);
            List tmpls = ls.subList(fromIndex, toIndex);
            if (i != 0) {
                builder.append(" or ");
            }
            // Each chunk is turned back into ", "-separated text and sent to SqlUtil separately,
            // so every OR clause gets its own placeholder text for at most 1000 ids.
            String tmpIds = tmpls.toString().replace("[", "").replace("]", "");
            Object[] descs = SqlUtil.toPlaceHolderAndParamsListForIds(tmpIds);
            String hodler = (String)descs[0];
            builder.append(fieldname + " in (").append(hodler).append(")");
        }
        return builder.toString();
    }
}
