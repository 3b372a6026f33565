// Stand-in for the platform class com.zalmevel.common.cache.tablecache.impl.ComInfoCache: the table cache of HRM records; a miss loads a copy from the HRM stand-in, an eviction drops it.
package com.zalmevel.common.cache.tablecache.impl;

import com.zalmevel.common.hrm.cache.HrmDepartmentComInfo;
import com.zalmevel.common.hrm.cache.HrmEmployeeComInfo;
import com.zalmevel.common.hrm.cache.HrmPositionComInfo;
import com.zalmevel.common.hrm.service.HrmCommonDepartmentService;
import com.zalmevel.common.hrm.service.HrmCommonEmployeeService;
import com.zalmevel.common.hrm.service.HrmCommonPositionService;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ComInfoCache {
    private final Map<Class<?>, Map<String, Object>> entries = new ConcurrentHashMap<>();

    @Autowired
    private HrmCommonEmployeeService employeeService;
    @Autowired
    private HrmCommonDepartmentService departmentService;
    @Autowired
    private HrmCommonPositionService positionService;

    /** The cached record of the id, or null when the HRM stand-in holds none. */
    public <T> T getCacheById(Class<T> clazz, String key) {
        Map<String, Object> cache = entries.computeIfAbsent(clazz, c -> new ConcurrentHashMap<>());
        Object value = cache.get(String.valueOf(key));
        if (value == null) {
            Object record = load(clazz, key);
            if (record != null) {
                value = BeanUtils.instantiateClass(clazz);
                BeanUtils.copyProperties(record, value);
                cache.put(String.valueOf(key), value);
            }
        }
        return clazz.cast(value);
    }

    public void removeCacheById(Class<?> clazz, String key) {
        Map<String, Object> cache = entries.get(clazz);
        if (cache != null) {
            cache.remove(String.valueOf(key));
        }
    }

    public void removeListCache(Class<?> clazz) {
        entries.remove(clazz);
    }

    private Object load(Class<?> clazz, String key) {
        Long id;
        try {
            id = Long.valueOf(String.valueOf(key).trim());
        } catch (NumberFormatException e) {
            return null;
        }
        if (clazz == HrmEmployeeComInfo.class) {
            return employeeService.findById(id);
        } else if (clazz == HrmDepartmentComInfo.class) {
            return departmentService.findById(id);
        } else if (clazz == HrmPositionComInfo.class) {
            return positionService.findById(id);
        }
        return null;
    }
}
