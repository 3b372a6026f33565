// Stand-in for the platform class com.zalmevel.common.i18n.tool.util.I18nContextUtil: bean lookup in the running context and the root path.
package com.zalmevel.common.i18n.tool.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class I18nContextUtil implements ApplicationContextAware {
    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    public static <T> T getBean(Class<T> clazz) {
        return context.getBean(clazz);
    }

    /** The instance's root folder: the platform.rootPath setting, else a folder in the temporary directory. */
    public static String getRootPath() {
        return context.getEnvironment().getProperty("platform.rootPath", System.getProperty("java.io.tmpdir") + "/verupgrade");
    }
}
