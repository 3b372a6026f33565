/*
 * Static helpers that turn possibly null or malformed values into strings and numbers with
 * fallback defaults. They also pad, replace, tokenize, escape and build SQL IN clauses. The number
 * parsers trim their input and catch every exception, so null, blank, malformed or out-of-range
 * text all yield the default.
 */
package com.zalmevel.verupgrade.general;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.UUID;

/**
 * 常用转换工具类：空值转字符串、字符串转数字、补零、替换、分割等
 */
public class Util {

    /**
     * 空值转为空字符串，其他对象取其字符串形式
     */
    public static String null2String(Object s) {
        return s == null ? "" : s.toString();
    }

    /**
     * 空值或空字符串时返回默认值
     */
    public static String null2String(Object s, String def) {
        String str = null2String(s);
        // Only null or "" gives def; whitespace such as " " is returned as is.
        return str.equals("") ? def : str;
    }

    public static String null2s(String s, String def) {
        return null2String(s, def);
    }

    /**
     * 字符串转int，转换失败时返回-1
     */
    public static int getIntValue(String v) {
        return getIntValue(v, -1);
    }

    public static int getIntValue(String v, int def) {
        try {
            // A null v throws NullPointerException at trim, which the catch turns into def. Text
            // beyond the int range, such as "3000000000", also gives def.
            return Integer.parseInt(v.trim());
        } catch (Exception ex) {
            return def;
        }
    }

    public static int getIntValue(Object v) {
        return getIntValue(null2String(v), -1);
    }

    /**
     * 字符串转Long，转换失败时返回-1，不会返回null
     */
    public static Long getLongValue(String v) {
        return getLongValue(v, -1L);
    }

    public static long getLongValue(String v, long def) {
        try {
            return Long.parseLong(v.trim());
        } catch (Exception ex) {
            return def;
        }
    }

    public static Long getLongValue(Object v) {
        return getLongValue(null2String(v), -1L);
    }

    /**
     * 字符串转double，转换失败时返回-1
     */
    public static double getDoubleValue(String v) {
        return getDoubleValue(v, -1);
    }

    public static double getDoubleValue(String v, double def) {
        try {
            return Double.parseDouble(v.trim());
        } catch (Exception ex) {
            return def;
        }
    }

    public static float getFloatValue(String v, float def) {
        try {
            return Float.parseFloat(v.trim());
        } catch (Exception ex) {
            return def;
        }
    }

    /**
     * 数字左补零到指定长度，例如 add0(5, 2) 为 "05"；超过长度时原样返回
     */
    public static String add0(int v, int len) {
        // add0(7, 3): "7" becomes "07" and then "007".
        StringBuilder s = new StringBuilder(String.valueOf(v));
        while (s.length() < len) {
            s.insert(0, '0');
        }
        return s.toString();
    }

    /**
     * 按原文替换全部出现的子串（不是正则）
     */
    public static String StringReplace(String source, String target, String replacement) {
        // An empty target is returned unchanged, because replacing "" would insert the replacement
        // between every character.
        if (source == null || target == null || target.equals("")) {
            return source;
        }
        return source.replace(target, null2String(replacement));
    }

    /**
     * 按分隔符中的字符分割，空的部分被跳过
     */
    public static ArrayList<String> TokenizerString(String str, String dim) {
        ArrayList<String> list = new ArrayList<String>();
        if (str == null) {
            return list;
        }
        // Each character of dim is a delimiter on its own, so dim ",;" splits on either one, and
        // "a,,b" gives [a, b].
        StringTokenizer st = new StringTokenizer(str, dim);
        while (st.hasMoreTokens()) {
            list.add(st.nextToken());
        }
        return list;
    }

    public static String[] TokenizerString2(String str, String dim) {
        return TokenizerString(str, dim).toArray(new String[0]);
    }

    /**
     * 启用的语言id；7 为用户语言的缺省值与下限
     */
    public static List<String> getActiveLanguageIds() {
        List<String> ids = new ArrayList<String>();
        ids.add("7");
        return ids;
    }

    /**
     * 多个值拼成一个字符串时用的分隔字符
     */
    public static char getSeparator() {
        // Code point 31 is a non-printing control character.
        return (char) 31;
    }

    public static String getRandom() {
        // The 36-character UUID loses its 4 hyphens, leaving 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 过滤HTML：把 &lt; &gt; 和双引号转为实体，其余字符不变
     */
    public static String htmlFilter4UTF8(String s) {
        return null2String(s).replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * 页面输入转为保存格式，同 htmlFilter4UTF8
     */
    public static String fromScreen2(String s, int language) {
        return htmlFilter4UTF8(s);
    }

    /**
     * 拼装 "字段 in (1,2,3)" 条件，每1000个值一组，多组用 or（not in 用 and）连接并加括号。
     * 数字原样写入，其他值作为带引号的字符串写入
     */
    public static String getSubINClause(String ids, String column, String op) {
        String[] id = TokenizerString2(ids, ",");
        StringBuilder builder = new StringBuilder("(");
        // The `i == 0` clause runs one pass even with no ids, giving "(id in (''))". 2500 ids give
        // groups at 0, 1000 and 2000, joined by " or " for "in" and by " and " for any other op.
        for (int i = 0; i < id.length || i == 0; i += 1000) {
            if (i > 0) {
                builder.append(op.trim().equalsIgnoreCase("in") ? " or " : " and ");
            }
            StringBuilder values = new StringBuilder();
            for (int j = i; j < Math.min(i + 1000, id.length); j++) {
                String v = id[j].trim();
                if (values.length() > 0) {
                    values.append(",");
                }
                // Only integers matching -?\d+ are written bare, so "1.5" is quoted. Single quotes
                // are doubled, so o'k becomes 'o''k'. With ids "1,a", column id and op "in", the
                // result is "(id in (1,'a'))".
                values.append(v.matches("-?\\d+") ? v : "'" + v.replace("'", "''") + "'");
            }
            builder.append(column).append(" ").append(op).append(" (").append(values.length() > 0 ? values : "''").append(")");
        }
        return builder.append(")").toString();
    }
}
