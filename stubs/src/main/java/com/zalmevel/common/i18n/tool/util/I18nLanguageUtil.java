// Stand-in for the platform class com.zalmevel.common.i18n.tool.util.I18nLanguageUtil: each employee's language id, 7 (the system language) unless one was set.
package com.zalmevel.common.i18n.tool.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class I18nLanguageUtil {
    private static final int SYSTEM_LANGUAGE = 7;
    private static final Map<Long, Integer> LANGUAGES = new ConcurrentHashMap<>();

    /** Sets the employee's language (seeding entry of the stand-in). */
    public static void setLangId(long employeeId, int languageId) {
        LANGUAGES.put(employeeId, languageId);
    }

    public static int getLangId(long employeeId) {
        return LANGUAGES.getOrDefault(employeeId, SYSTEM_LANGUAGE);
    }
}
