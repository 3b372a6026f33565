// Stand-in for the platform class com.zalmevel.common.hrm.util.Util: HRM value conversions.
package com.zalmevel.common.hrm.util;

public class Util {
    public static String null2String(Object value) {
        return value == null ? "" : value.toString();
    }

    /** The text of any value as a long; null or unparsable gives -1. */
    public static long getLongValue(Object value) {
        return getLongValue(null2String(value));
    }

    /** An empty or unparsable value gives -1. */
    public static long getLongValue(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return -1L;
        }
    }
}
