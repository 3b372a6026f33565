// Stand-in for the platform class com.zalmevel.common.cache.base.BaseCache: an in-process cache of objects by module and key.
package com.zalmevel.common.cache.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.springframework.stereotype.Component;

@Component
public class BaseCache {
    private final Map<String, Object> entries = new ConcurrentHashMap<>();

    public Object get(String module, String key) {
        return entries.get(module + ":" + key);
    }

    public void set(String module, String key, Object value) {
        entries.put(module + ":" + key, value);
    }

    public void del(String module, String key) {
        entries.remove(module + ":" + key);
    }
}
