/*
 * Base class that gives subclasses slf4j logging helpers and property-file lookups delegated to
 * Prop.
 */
package com.zalmevel.verupgrade.general;

import com.zalmevel.verupgrade.file.Prop;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseBean {
    private int maxModuleNameLen = 20;

    public BaseBean() {
    }

    /**
     * 输出信息到日志:class name 缺省
     * 
     * @param obj Object 输出的信息
     */
    public void writeLog(Object obj) {
        writeLog(getClass().getName(), obj);
    }

    /**
     * 输出信息到日志:class name 由用户指定
     * 
     * @param className String
     * @param obj Object
     */
    public void writeLog(String className, Object obj) {
        // The named class is loaded only to pick the logger. If it cannot be found, this object's
        // own class names the logger instead, and the given name still prefixes the message.
        Class myClass = getClass();
        try {
            myClass = Class.forName(className);
        } catch (ClassNotFoundException ex) {
            //ignore
        }
        Logger logger = LoggerFactory.getLogger(myClass);
        // Only Exception objects go to error level; any other object, including null, is logged at
        // info.
        if (obj instanceof Exception) {
            logger.error(className + "---{}", obj);
        } else {
            logger.info(className + "---{}", obj);
        }
    }

    /**
     * Both module helpers log under the runtime class of this object and use the module name as
     * the message prefix.
     */
    public void infoLog(String moduleName, Object message) {
        Logger logger = LoggerFactory.getLogger(getClass());
        logger.info(moduleName + "---{}", message);
    }

    public void errorLog(String moduleName, Exception message) {
        Logger logger = LoggerFactory.getLogger(getClass());
        logger.error(moduleName + "---{}", message);
    }

    public String getPropValue(String fname, String key) {
        return Prop.getPropValue(fname, key);
    }

    public Properties loadTemplateProp(String fname) {
        return Prop.getAllProperties(fname);
    }
}
