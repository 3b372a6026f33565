// Stand-in for the platform class com.zalmevel.common.i18n.label.SystemEnv: the label texts by id; an id without a text gives the caller's default.
package com.zalmevel.common.i18n.label;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SystemEnv {
    private static final Map<Long, String> LABELS = new ConcurrentHashMap<>();

    /** Sets a label's text (seeding entry of the stand-in). */
    public static void setHtmlLabelName(long labelId, String text) {
        LABELS.put(labelId, text);
    }

    public static String getHtmlLabelName(long labelId, String defaultText) {
        return LABELS.getOrDefault(labelId, defaultText);
    }
}
