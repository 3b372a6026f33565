// Stand-in for the platform class com.zalmevel.workflow.common.util.DataTransUtil: value conversions of the workflow module.
package com.zalmevel.workflow.common.util;

public class DataTransUtil {

    /** "" for null, else the value's text. */
    public static String null2String(Object value) {
        return value == null ? "" : value.toString();
    }

    /** The long value of a number or numeric text; -1 when there is none. */
    public static long getLongValue(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(null2String(value).trim());
        } catch (NumberFormatException e) {
            return -1L;
        }
    }
}
