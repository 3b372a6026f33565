/*
 * String and number helpers built on Util. The parseTo methods default to 0, and vString trims and
 * replaces blank values with a default. Other helpers evaluate simple comparison expressions,
 * split and replace literally, URL-encode, call methods by reflection, strip tags and run regex
 * lookups. Helpers that catch failures return "" or the default and do not throw.
 */
package com.zalmevel.verupgrade.hrm.common;

import com.zalmevel.verupgrade.general.Util;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * 四舍五入保留两位小数
     */
    public static double round(double dou) {
        return round(dou, 2);
    }

    /**
     * 四舍五入保留scale位小数
     */
    public static double round(double dou, int scale) {
        // Double.toString keeps the short decimal form: 2.675 becomes BigDecimal("2.675") and
        // rounds to 2.68, whereas the exact binary value would give 2.67. HALF_UP rounds -1.005 to
        // -1.01. NaN or infinity gives "NaN" or "Infinity" text, which BigDecimal rejects with
        // NumberFormatException.
        return new BigDecimal(Double.toString(dou)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static long parseToLong(String str) {
        return parseToLong(str, 0L);
    }

    /**
     * 转换失败时返回默认值
     */
    public static long parseToLong(String str, long value) {
        return Util.getLongValue(str, value);
    }

    public static double parseToDouble(String str) {
        return parseToDouble(str, 0d);
    }

    public static double parseToDouble(String str, double value) {
        return Util.getDoubleValue(str, value);
    }

    public static float parseToFloat(String str) {
        return parseToFloat(str, 0f);
    }

    public static float parseToFloat(String str, float value) {
        return Util.getFloatValue(str, value);
    }

    public static int parseToInt(String str) {
        return parseToInt(str, 0);
    }

    public static int parseToInt(String str, int value) {
        return Util.getIntValue(str, value);
    }

    /**
     * 计算比较表达式，如 "3>2"、"a==a"；两边都是数字时按数值比较，否则按字符串比较
     */
    public static boolean compare(String content) {
        if (isNull(content)) {
            return false;
        }
        // The reluctant left group stops at the first operator position. Two-character operators
        // are listed first so "3>=2" splits into "3", ">=", "2" rather than at ">".
        Matcher m = Pattern.compile("^(.*?)(>=|<=|!=|==|<>|>|<|=)(.*)$").matcher(content.trim());
        if (!m.find()) {
            return false;
        }
        String left = m.group(1).trim();
        String op = m.group(2);
        String right = m.group(3).trim();
        int result;
        try {
            // Numbers compare by value ignoring scale, so "2.0==2" is true. If either side is not
            // a number, both are compared as strings.
            result = new BigDecimal(left).compareTo(new BigDecimal(right));
        } catch (NumberFormatException e) {
            result = left.compareTo(right);
        }
        switch (op) {
            case ">=": return result >= 0;
            case "<=": return result <= 0;
            case ">": return result > 0;
            case "<": return result < 0;
            case "!=":
            case "<>": return result != 0;
            // Both "=" and "==" reach this equality branch.
            default: return result == 0;
        }
    }

    /**
     * null 转空串并去掉首尾空格
     */
    public static String vString(String str) {
        return vString(str, "");
    }

    /**
     * 为空时返回默认值
     */
    public static String vString(String str, String value) {
        return isNull(str) ? value : str.trim();
    }

    public static String vString(Object obj) {
        return vString(obj, "");
    }

    public static String vString(Object obj, String value) {
        // Goes through the String overload, so the toString text is trimmed too.
        return obj == null ? value : vString(obj.toString(), value);
    }

    public static String vString(String str, int value) {
        return vString(str, String.valueOf(value));
    }

    /**
     * null、空串或只有空格
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotNull(String str) {
        return !isNull(str);
    }

    /**
     * 替换全部s0为s1（不按正则）
     */
    public static String replace(String str, String s0, String s1) {
        if (str == null) {
            return "";
        }
        if (s0 == null || s0.length() == 0) {
            return str;
        }
        return str.replace(s0, s1 == null ? "" : s1);
    }

    /**
     * 按分隔符拆分（不按正则），去掉空项
     */
    public static String[] split(String str, String s1) {
        return split(str, s1, false);
    }

    /**
     * 按分隔符拆分（不按正则），flag为true时保留空项
     */
    public static String[] split(String str, String s1, boolean flag) {
        List<String> list = new ArrayList<>();
        if (str == null) {
            return new String[0];
        }
        int from = 0;
        int at;
        // The delimiter check stops an empty delimiter from looping forever, because indexOf("")
        // always matches at from. split("a,,b", ",") gives [a, b], or [a, "", b] when flag is
        // true.
        while (s1 != null && s1.length() > 0 && (at = str.indexOf(s1, from)) >= 0) {
            String item = str.substring(from, at);
            if (flag || item.length() > 0) {
                list.add(item);
            }
            from = at + s1.length();
        }
        // The text after the last delimiter; with a null or empty delimiter it is the whole
        // string.
        String item = str.substring(from);
        if (flag || item.length() > 0) {
            list.add(item);
        }
        return list.toArray(new String[0]);
    }

    public static String getURLEncode(String str) {
        try {
            // Form encoding: a space becomes "+", and null becomes "".
            return URLEncoder.encode(vString(str), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String getURLDecode(String str) {
        try {
            // "+" decodes to a space. A malformed % escape throws IllegalArgumentException, which
            // is not caught here.
            return URLDecoder.decode(vString(str), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * 反射调用无参方法，返回结果字符串；失败时返回空串
     */
    public static String doInvoke(String className, String methodName) {
        return doInvoke(className, methodName, new ArrayList<Object>());
    }

    /**
     * 反射调用方法（按方法名和参数个数匹配，非静态方法用无参构造的实例），返回结果字符串；失败时返回空串
     */
    public static String doInvoke(String className, String methodName, List<Object> args) {
        try {
            Class<?> clazz = Class.forName(className);
            Object[] params = args == null ? new Object[0] : args.toArray();
            // getMethods lists public methods, inherited ones included, in no fixed order. The
            // first one with the same name and argument count is invoked.
            for (Method method : clazz.getMethods()) {
                if (method.getName().equals(methodName) && method.getParameterCount() == params.length) {
                    // Each non-static call builds a new instance. A missing or inaccessible no-arg
                    // constructor, or an argument type mismatch, ends in the catch and gives "".
                    Object target = Modifier.isStatic(method.getModifiers()) ? null : clazz.getDeclaredConstructor().newInstance();
                    return vString(method.invoke(target, params));
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 去掉指定标签；isDeleteContent为"1"或"true"时连同标签内容一起去掉
     */
    public static String removeTag(String source, String tag, String isDeleteContent) {
        return removeTag(source, tag, isDeleteContent, false);
    }

    /**
     * flag为true时标签名忽略大小写
     */
    public static String removeTag(String source, String tag, String isDeleteContent, boolean flag) {
        if (source == null) {
            return "";
        }
        // DOTALL lets .*? span line breaks.
        int mode = flag ? Pattern.CASE_INSENSITIVE | Pattern.DOTALL : Pattern.DOTALL;
        String t = Pattern.quote(tag);
        if ("1".equals(isDeleteContent) || "true".equalsIgnoreCase(isDeleteContent)) {
            // The (\s[^>]*)? part needs whitespace after the name, so tag b does not match <br>.
            // Reluctant matching pairs each opening tag with the nearest close: "<b><b>x</b></b>"
            // loses "<b><b>x</b>", and the next pass removes the leftover "</b>".
            source = Pattern.compile("<" + t + "(\\s[^>]*)?>.*?</" + t + "\\s*>", mode).matcher(source).replaceAll("");
        }
        // Removes the opening, closing and self-closing forms, such as "<br/>" and "<br />".
        return Pattern.compile("</?" + t + "(\\s[^>]*)?/?>", mode).matcher(source).replaceAll("");
    }

    /**
     * source中是否有匹配regex的内容
     */
    public static boolean contains(String source, String regex) {
        if (source == null || regex == null) {
            return false;
        }
        // find matches anywhere in source, not the whole string. An invalid regex throws
        // PatternSyntaxException.
        return Pattern.compile(regex).matcher(source).find();
    }

    /**
     * 第一个匹配（有分组时取第一个分组），没有时返回空串
     */
    public static String getMatchResult(String str, String regex) {
        if (str == null || regex == null) {
            return "";
        }
        Matcher m = Pattern.compile(regex).matcher(str);
        if (!m.find()) {
            return "";
        }
        // getMatchResult("id=42", "id=(\\d+)") gives "42". A group that did not take part is null,
        // which vString turns into "".
        return m.groupCount() > 0 ? vString(m.group(1)) : m.group();
    }

    /**
     * 是否含有中文字符
     */
    public static boolean isChinese(String strName) {
        // The range is the basic CJK Unified Ideographs block, so extension characters and CJK
        // punctuation do not count.
        return strName != null && Pattern.compile("[\\u4e00-\\u9fa5]").matcher(strName).find();
    }

    /**
     * 秒数格式化为 HH:mm:ss，withSeconds为false时为 HH:mm
     */
    public static String formatTimes(int totalSeconds, boolean withSeconds) {
        // 3725 seconds give 1, 2 and 5, so "01:02:05". Hours do not wrap at 24: 90000 gives
        // "25:00:00".
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds % 3600 / 60;
        int seconds = totalSeconds % 60;
        return withSeconds ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", hours, minutes);
    }

    public static String formatTimes(int totalSeconds) {
        return formatTimes(totalSeconds, true);
    }
}
