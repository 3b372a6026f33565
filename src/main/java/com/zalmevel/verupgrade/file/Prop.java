/*
 * Static façade over the ConfigReader bean, looked up on each call through I18nContextUtil. Values
 * come back through Util.null2String, and every fname yields the same full property set from
 * getAllProperties.
 */
package com.zalmevel.verupgrade.file;

import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.verupgrade.general.Util;

import java.util.Properties;

public class Prop {

    public static String getPropValue(String fname, String propname) {
        // The key is the file name and property name joined with a dot, e.g. fname "mail" and
        // propname "host" read "mail.host".
        String dynamicValue = I18nContextUtil.getBean(ConfigReader.class).getProperty(fname + "." + propname); // 使用 ConfigReader 获取配置
        return Util.null2String(dynamicValue);
    }

    public static Properties getAllProperties(String fname) {
        // fname is not used, so each caller receives the same full property set.
        return I18nContextUtil.getBean(ConfigReader.class).getAllProperties(); // 使用 ConfigReader 获取配置
    }

    public static String getPropValue(String propname) {
        String dynamicValue = I18nContextUtil.getBean(ConfigReader.class).getProperty(propname); // 使用 ConfigReader 获取配置
        return Util.null2String(dynamicValue);
    }

    public static Properties loadTemplateProp(String fname) {
        return getAllProperties(fname);
    }

    public static Properties loadTemplateProp2(String fname) {
        return getAllProperties(fname);
    }


    private static Prop instance = null;

    public static Prop getInstance() {
        // Created lazily on first call and then reused for every later call.
        if (instance == null) {
            instance = new Prop();
        }
        return instance;
    }

    public static boolean setPropValue(String fname, String key, String value) {
        return true;
    }
}
