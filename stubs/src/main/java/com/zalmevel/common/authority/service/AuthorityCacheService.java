// Stand-in for the platform class com.zalmevel.common.authority.service.AuthorityCacheService: the employee's role list, kept in the layered cache (AUTHORITY, USER_ROLE, v3, "tenant:employee") until a @WeaverCacheEvict call drops it.
package com.zalmevel.common.authority.service;

import com.zalmevel.authority.api.entity.AuthRole;
import com.zalmevel.common.authority.cache.UserRoleCache;
import com.zalmevel.common.cache.laycache.aspectj.weaCache.WeaverCacheAspect;
import java.util.ArrayList;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AuthorityCacheService {
    @Autowired
    private AuthorityService authorityService;
    @Autowired
    private WeaverCacheAspect weaverCache;

    public UserRoleCache getUserRoleListCache(String tenantKey, Long employeeId) {
        String index = tenantKey + ":" + employeeId;
        UserRoleCache cached = (UserRoleCache) weaverCache.get("AUTHORITY", "USER_ROLE", "v3", index);
        if (cached != null) {
            return cached;
        }
        List<AuthRole> roles = new ArrayList<>();
        for (Long roleId : authorityService.getRoleIds(tenantKey, employeeId)) {
            AuthRole role = new AuthRole();
            role.setId(roleId);
            roles.add(role);
        }
        UserRoleCache cache = new UserRoleCache();
        cache.setRoleList(roles);
        weaverCache.put("AUTHORITY", "USER_ROLE", "v3", index, cache);
        return cache;
    }
}
