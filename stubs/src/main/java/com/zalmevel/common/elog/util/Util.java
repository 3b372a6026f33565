// Stand-in for the platform class com.zalmevel.common.elog.util.Util: value conversions of the log module.
package com.zalmevel.common.elog.util;

public class Util {
    /** The long value of numeric text; -1 when there is none. */
    public static long getLongValue(String value) {
        try {
            return Long.parseLong(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return -1L;
        }
    }
}
