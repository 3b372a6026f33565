// Stand-in for the platform class com.zalmevel.common.authority.service.AuthorityService: holds administrators, role members and the permissions granted to roles, and checks them.
package com.zalmevel.common.authority.service;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import org.springframework.stereotype.Component;

@Component
public class AuthorityService {
    private final Set<String> admins = ConcurrentHashMap.newKeySet();
    /** tenant:roleId -> member employee ids. */
    private final Map<String, Set<Long>> members = new ConcurrentHashMap<>();
    /** tenant:roleId -> granted "menuCode/processName". */
    private final Map<String, Set<String>> grants = new ConcurrentHashMap<>();

    /** Seeding entries of the stand-in. */
    public void addAdmin(String tenantKey, Long employeeId) {
        admins.add(tenantKey + ":" + employeeId);
    }

    public void addRoleMember(String tenantKey, Long roleId, Long employeeId) {
        members.computeIfAbsent(tenantKey + ":" + roleId, k -> ConcurrentHashMap.newKeySet()).add(employeeId);
    }

    public void grantRolePermission(String tenantKey, Long roleId, String menuCode, String processName) {
        grants.computeIfAbsent(tenantKey + ":" + roleId, k -> ConcurrentHashMap.newKeySet()).add(menuCode + "/" + processName);
    }

    /** The ids of the roles the employee is a member of, in ascending order. */
    public List<Long> getRoleIds(String tenantKey, Long employeeId) {
        String prefix = tenantKey + ":";
        return members.entrySet().stream()
                .filter(e -> e.getKey().startsWith(prefix) && e.getValue().contains(employeeId))
                .map(e -> Long.valueOf(e.getKey().substring(prefix.length()))).sorted().collect(Collectors.toList());
    }

    public boolean isAdminByE10(Long employeeId, String tenantKey) {
        return admins.contains(tenantKey + ":" + employeeId);
    }

    /** True when one of the employee's roles is granted the menu's process. */
    public boolean checkPermissionSet(String tenantKey, long employeeId, String menuCode, String processName) {
        return getRoleIds(tenantKey, employeeId).stream()
                .anyMatch(roleId -> grants.getOrDefault(tenantKey + ":" + roleId, Set.of()).contains(menuCode + "/" + processName));
    }
}
