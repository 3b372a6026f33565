package com.zalmevel.verupgrade.general;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串操作类
 */
public class StringUtil {
    /**
     * 将字符串转化为Long类型
     * 
     * @param str 字符串参数
     * @return 转化失败时返回null
     */
    public static Long getLongValue(String str) {
        // Null, blank, padded, non-numeric or out-of-range input all give null.
        try {
            return Long.parseLong(str);
        } catch (Exception ex) {
            ;
        }
        return null;
    }

    /**
     * 将字符串转化为Byte类型
     * 
     * @param str 字符串参数
     * @return 转化失败时返回null
     */
    public static Byte getByteValue(String str) {
        try {
            // Only values from -128 to 127 parse; "128" gives null.
            return Byte.parseByte(str);
        } catch (Exception ex) {
            ;
        }
        return null;
    }

    /**
     * 取字符串的第一个字符
     * 
     * @param str 字符串参数
     * @return 取不到时返回null
     */
    public static Character getCharacterValue(String str) {
        try {
            // Null or empty input gives null.
            return str.charAt(0);
        } catch (Exception ex) {
            ;
        }
        return null;
    }

    /**
     * 将字符串转化为Date类型，固定按yyyy-MM-dd解析
     * 
     * @param str 字符串参数
     * @param formatStr 格式，当前未参与解析
     * @return 解析失败时返回null
     */
    public static Date getDateValue(String str, String formatStr) {
        if (formatStr == null)
            formatStr = "yyyy-MM-dd";
        Date date = null;
        // SimpleDateFormat holds mutable state, so a new one is made per call. It is lenient, so
        // out-of-range fields roll over, and trailing text is ignored. Null input is not caught.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = dateFormat.parse(str);
        } catch (ParseException ex) {
            ;
        }
        return date;
    }

    /**
     * <p>Case-insensitive comparison of two ASCII letters.</p>
     * 
     * @param a the first char
     * @param b the second char
     */
    private static boolean isEqual(char a, char b) {
        // Only ASCII letters fold case, using their fixed gap of 32; other characters must match
        // exactly.
        if (a == b)
            return true;
        if ('a' <= a && a <= 'z') {
            if (a - b == 32)
                return true;
            else
                return false;
        } else if ('A' <= a && a <= 'Z') {
            if (b - a == 32)
                return true;
            else
                return false;
        }
        return false;
    }

    /**
     * A copy of the string's characters; a null string yields an empty array.
     */
    private static char[] getStringValue(String str) {
        try {
            return str.toCharArray();
        } catch (Exception ex) {
            ;
        }
        return new char[0];
    }

    /**
     * <p>caseInsensitive indexOf method of String.</p>
     * 
     * @param defStr the first String you want to compare To
     * @param str the second String you want to compare With
     */
    public static int ignoreCaseIndexOf(String defStr, String str) {
        return ignoreCaseIndexOf(defStr, str, 0);
    }

    /**
     * <p>caseInsensitive indexOf method of String.</p>
     * 
     * @param defStr the first String you want to compare To
     * @param str the second String you want to compare With
     * @param fromIndex the index to start to search from
     */
    public static int ignoreCaseIndexOf(String defStr, String str, int fromIndex) {
        // Null arguments throw from length().
        return ignoreCaseIndexOf(getStringValue(defStr), 0, defStr.length(), getStringValue(str), 0, str.length(), fromIndex);
    }

    static int ignoreCaseIndexOf(char source[], int sourceOffset, int sourceCount, char target[], int targetOffset, int targetCount, int fromIndex) {
        // Follows String.indexOf: a start past the end matches only an empty target, at
        // sourceCount.
        if (fromIndex >= sourceCount) {
            return (targetCount == 0 ? sourceCount : -1);
        }
        if (fromIndex < 0) {
            fromIndex = 0;
        }
        if (targetCount == 0) {
            return fromIndex;
        }

        char caseInsensitive = target[targetOffset];
        // Last start at which the target still fits, e.g. source 5 and target 2 give 3.
        int max = sourceOffset + (sourceCount - targetCount);

        for (int i = sourceOffset + fromIndex; i <= max; i++) {
            /* Look for first character. */
            if (!isEqual(source[i], caseInsensitive)) {
                while (++i <= max && !isEqual(source[i], caseInsensitive))
                    ;
            }

            /* Found first character, now look at the rest of target */
            if (i <= max) {
                int j = i + 1;
                // end is one past the last compared position.
                int end = j + targetCount - 1;
                int k = targetOffset + 1;
                for (; j < end && isEqual(source[j], target[k]); j++, k++)
                    ; // no action

                if (j == end) {
                    /* target was found in source */
                    return i - sourceOffset;
                }
            }
        }
        return -1;
    }

    /**
     * <p>caseInsensitive lastIndexOf method of String.</p>
     * 
     * @param defStr the first String you want to compare To
     * @param str the second String you want to compare With
     */
    public static int ignoreCaseLastIndexOf(String defStr, String str) {
        return ignoreCaseLastIndexOf(defStr, str, defStr.length());
    }

    /**
     * <p>caseInsensitive lastIndexOf method of String.</p>
     * 
     * @param defStr the first String you want to compare To
     * @param str the second String you want to compare With
     * @param fromIndex the index to start to search from
     */
    public static int ignoreCaseLastIndexOf(String defStr, String str, int fromIndex) {
        return ignoreCaseLastIndexOf(getStringValue(defStr), 0, defStr.length(), getStringValue(str), 0, str.length(), fromIndex);
    }

    static int ignoreCaseLastIndexOf(char source[], int sourceOffset, int sourceCount, char target[], int targetOffset, int targetCount, int fromIndex) {
        /*
         * Check arguments; return immediately where possible. For consistency, don't check for null str.
         */
        int rightIndex = sourceCount - targetCount;
        if (fromIndex < 0) {
            return -1;
        }
        if (fromIndex > rightIndex) {
            fromIndex = rightIndex;
        }
        /* Empty string always matches. */
        if (targetCount == 0) {
            return fromIndex;
        }

        int lastIndex = targetOffset + targetCount - 1;
        char strLastChar = target[lastIndex];
        // Lowest index the target's last character can occupy.
        int min = sourceOffset + targetCount - 1;
        int i = min + fromIndex;

        startSearchForLastChar : while (true) {
            while (i >= min && !isEqual(source[i], strLastChar)) {
                i--;
            }
            if (i < min) {
                return -1;
            }
            int j = i - 1;
            int start = j - (targetCount - 1);
            int k = lastIndex - 1;

            while (j > start) {
                if (!isEqual(source[j--], target[k--])) {
                    // On mismatch, resume scanning one position further left.
                    i--;
                    continue startSearchForLastChar;
                }
            }
            // start is one before the match. Example: "abcAB" and "ab" give 3.
            return start - sourceOffset + 1;
        }
    }

    /**
     * <p>caseInsensitive startsWith method of String.</p>
     * 
     * @param src the first String you want to compare To
     * @param prefix the second String you want to compare With
     * @param toffset A Integer before you want to search.
     */
    public static boolean ignoreCaseStartsWith(String src, String prefix, int toffset) {
        char ta[] = getStringValue(src);
        int to = toffset;
        char pa[] = getStringValue(prefix);
        int po = 0;
        int pc = pa.length;
        // Note: toffset might be near -1>>>1.
        if ((toffset < 0) || (toffset > ta.length - pc)) {
            return false;
        }
        while (--pc >= 0) {
            if (!isEqual(ta[to++], pa[po++])) {
                return false;
            }
        }
        return true;
    }

    /**
     * <p>caseInsensitive startsWith method of String.</p>
     * 
     * @param src the first String you want to compare To
     * @param prefix the second String you want to compare With
     */
    public static boolean ignoreCaseStartsWith(String src, String prefix) {
        return ignoreCaseStartsWith(src, prefix, 0);
    }

    /**
     * <p>caseInsensitive endsWith method of String.</p>
     * 
     * @param src the first String you want to compare To
     * @param suffix the second String you want to compare With
     */
    public static boolean ignoreCaseEndsWith(String src, String suffix) {
        // A suffix longer than src gives a negative offset and so false; "File.TXT" with ".txt"
        // checks from offset 4.
        return ignoreCaseStartsWith(src, suffix, src.length() - suffix.length());
    }

    /**
     * <p>Return true if string is null or trimmed string is empty.</p>
     * 
     * @param str String
     * @return boolean
     */
    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty.
        return null == str || str.trim().isEmpty();
    }
}
