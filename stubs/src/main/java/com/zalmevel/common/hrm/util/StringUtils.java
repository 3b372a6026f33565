// Stand-in for the platform class com.zalmevel.common.hrm.util.StringUtils: string checks and joins.
package com.zalmevel.common.hrm.util;

public class StringUtils {
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static String join(Iterable<?> items, String separator) {
        return org.apache.commons.lang3.StringUtils.join(items, separator);
    }
}
