package com.zalmevel.verupgrade.file;

import java.util.Properties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.EnumerablePropertySource;
import org.springframework.core.env.MutablePropertySources;
import org.springframework.core.env.PropertySource;

@Configuration
public class ConfigReader {

    @Autowired
    private ConfigurableEnvironment environment;

    /**
     * 根据动态获取配置文件中指定属性的属性值
     *
     * @param dynamicName 属性名称
     * @return 属性对应的值
     */
    public String getProperty(String dynamicName) {
        // Returns null when no property source defines the name.
        return environment.getProperty(dynamicName);
    }

    /**
     * 获取所有已加载的配置文件的属性值,保存为Properties对象,后续可转为Map
     *
     * @return Properties
     */
    public Properties getAllProperties() {
        // Sources iterate from highest to lowest precedence. The first value put for a key is kept,
        // so a key defined in several sources has the value getProperty returns. Non-enumerable
        // sources are skipped.
        MutablePropertySources propertySources = environment.getPropertySources();
        Properties properties = new Properties();
        for (PropertySource<?> propertySource : propertySources) {
            if (propertySource instanceof EnumerablePropertySource) {
                EnumerablePropertySource<?> enumerablePropertySource = (EnumerablePropertySource<?>) propertySource;
                String[] sourceKeys = enumerablePropertySource.getPropertyNames();
                for (String key : sourceKeys) {
                    properties.putIfAbsent(key, propertySource.getProperty(key));
                }
            }
        }
        return properties;
    }

}
