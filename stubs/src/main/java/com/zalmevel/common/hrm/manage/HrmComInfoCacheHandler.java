// Stand-in for the platform class com.zalmevel.common.hrm.manage.HrmComInfoCacheHandler: HRM cache reads by numeric id, served by the same ComInfoCache that the evictions clear.
package com.zalmevel.common.hrm.manage;

import com.zalmevel.common.cache.tablecache.impl.ComInfoCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HrmComInfoCacheHandler {
    @Autowired
    private ComInfoCache comInfoCache;

    public <T> T getCacheById(Class<T> clazz, Long id) {
        return comInfoCache.getCacheById(clazz, String.valueOf(id));
    }
}
