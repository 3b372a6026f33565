// Stand-in for the platform annotation com.zalmevel.common.cache.laycache.aspectj.weaCache.annotation.WeaverCacheEvict: marks a method whose call evicts entries of the layered cache (done by WeaverCacheAspect).
package com.zalmevel.common.cache.laycache.aspectj.weaCache.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface WeaverCacheEvict {
    String cacheModule();

    String cacheKey();

    /** SpEL over the method's parameters, e.g. "#tenantKey + ':' + #employeeId". */
    String index() default "";

    boolean ignoreIndexCase() default false;

    String keyVersion() default "";

    boolean allEntries() default false;
}
