// Stand-in for the platform class com.zalmevel.common.mybatis.util.DatabaseUtil: the platform database runs H2 in MySQL mode.
package com.zalmevel.common.mybatis.util;

public class DatabaseUtil {
    public static String getDatabaseId() {
        return "mysql";
    }
}
