/*
 * Stores, reads and removes objects in the shared BaseCache, grouping each entry under a module
 * key. Callers pass the entry key first and the module key last, but every call hands them to
 * BaseCache in the opposite order, module first.
 */
package com.zalmevel.verupgrade.general;

import com.zalmevel.common.cache.base.BaseCache;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 通过BaseCache按模块缓存对象
 */
@Component
public class StaticObj {

    @Autowired
    private BaseCache baseCache;

    public StaticObj() {
    }

    public void removeObject(String key, String moduleKey) {
        baseCache.del(moduleKey, key);
    }

    public Object getObject(String key, String moduleKey) {
        return baseCache.get(moduleKey, key);
    }

    public void putObject(String key, Object obj, String moduleKey) {
        baseCache.set(moduleKey, key, obj);
    }
}
