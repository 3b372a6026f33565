// Stand-in for the platform class com.zalmevel.common.i18n.label.SystemEnv: the label texts by id; no label pack is loaded here, so every id gives the caller's default text.
package com.zalmevel.common.i18n.label;

public class SystemEnv {
    public static String getHtmlLabelName(long labelId, String defaultText) {
        return defaultText;
    }
}
