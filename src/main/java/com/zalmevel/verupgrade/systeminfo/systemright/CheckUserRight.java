/*
 * Evicts cached authority data (roles, role info, user role lists, user role scopes and user
 * permissions) and answers role and permission queries through the authority services. Each
 * eviction is an empty method whose WeaverCacheEvict annotation does the work. Callers inside the
 * class therefore reach these methods through AopContext.currentProxy(), since a plain this-call
 * would skip the proxy and with it the eviction. Eviction works either per tenant plus employee or
 * role id, or across all entries of a cache.
 */
package com.zalmevel.verupgrade.systeminfo.systemright;

import com.zalmevel.authority.api.entity.AuthRole;
import com.zalmevel.common.authority.cache.UserRoleCache;
import com.zalmevel.common.authority.service.AuthorityCacheService;
import com.zalmevel.common.authority.service.AuthorityService;
import com.zalmevel.common.cache.laycache.aspectj.weaCache.annotation.WeaverCacheEvict;
import com.zalmevel.verupgrade.hrm.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.aop.framework.AopContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 权限检查工具类，统合权限相关方法
 * 系统内部建议使用当前工具类提供的方法
 *
 */
@Component
public class CheckUserRight {

	@Autowired
	private AuthorityCacheService authorityCacheService;
	@Autowired
	private AuthorityService authorityService;

	/**
	 * Clears every entry of all seven cached areas, including both USER_PERMISSION versions;
	 * currentProxy() needs proxy exposure enabled, otherwise Spring throws IllegalStateException.
	 */
	public void removeMemberRoleCache() {
		CheckUserRight checkUserRightCache = (CheckUserRight)AopContext.currentProxy();
		checkUserRightCache.removeAllRoleCacheV4();
		checkUserRightCache.removeAllRoleInfoCacheV1();
		checkUserRightCache.removeAllUserRoleListCache();
		checkUserRightCache.removeAllRoleCacheByEmpId();
		checkUserRightCache.removeAllUserPermissionCacheV2();
		checkUserRightCache.removeAllUserPermissionCacheV3();
		checkUserRightCache.removeAllUserRoleOrgCache();
	}

	public void removeRoleRightdetailCache() {
		this.removeMemberRoleCache();
	}

	/**
	 * Evicts five employee-keyed entries and two role-keyed entries; with tenantKey "t1",
	 * resourceid "42" and roleid "7" the keys are "t1:42" and "t1:7". Non-numeric ids throw
	 * NumberFormatException before any eviction.
	 */
	public void updateMemberRole(String resourceid, String  roleid, String level, String tenantKey) {

		Long employeeId = Long.valueOf(resourceid);
		Long roleId = Long.valueOf(roleid);

		CheckUserRight proxy = (CheckUserRight)AopContext.currentProxy();

		proxy.removeUserRoleListCache(tenantKey, employeeId); //用户-角色列表缓存
		proxy.removeRoleCacheByEmpId(tenantKey, employeeId); //用户-角色缓存
		proxy.removeUserRoleOrgCache(tenantKey, employeeId); //用户-角色-范围缓存
		proxy.removeUserPermissionCacheV2(tenantKey, employeeId); //用户-功能权限缓存
		proxy.removeUserPermissionCacheV3(tenantKey, employeeId); //用户-功能权限缓存
		proxy.removeRoleCacheV4(tenantKey, roleId); //角色缓存
		proxy.removeRoleInfoCacheV1(tenantKey, roleId); //角色信息缓存
	}

	/**
	 * Returns the ids of the employee's roles, read from the user role list cache; a null role
	 * list gives an empty list.
	 */
	public ArrayList getMemberRoleByResourceid(String resourceid, String tenantKey) {
		ArrayList list = new ArrayList();
		Long employeeId = Long.valueOf(resourceid);
		UserRoleCache userRoleListCache = this.authorityCacheService.getUserRoleListCache(tenantKey, employeeId);
		List<AuthRole> roleList = userRoleListCache.getRoleList();
		if(Objects.nonNull(roleList)) {
			roleList.stream().forEach(d->list.add(d.getId()));
		}
		return list;
	}


	/**
	 * The index expression joins tenant and id with a colon, and keyVersion selects which stored
	 * version of the cacheKey is evicted.
	 */
	@WeaverCacheEvict(cacheModule = "AUTHORITY",
			cacheKey = "USER_ROLE", index = "#tenantKey + ':' + #employeeId",ignoreIndexCase = true,keyVersion = "v3")
	public void removeUserRoleListCache(String tenantKey, Long employeeId) {}

	@WeaverCacheEvict(cacheModule = "AUTHORITY",
			cacheKey = "ROLE_BY_EMP", index = "#tenantKey + ':' + #employeeId",ignoreIndexCase = true,keyVersion = "v1")
	public void removeRoleCacheByEmpId(String tenantKey, Long employeeId) {}


	@WeaverCacheEvict(cacheModule = "AUTHORITY",
			cacheKey = "USER_ROLE_ORG", index = "#tenantKey + ':' + #employeeId",ignoreIndexCase = true,keyVersion = "v2")
	public void removeUserRoleOrgCache(String tenantKey, Long employeeId) {}


	/**
	 * USER_PERMISSION is kept under versions v2 and v3, so both methods are called together to
	 * drop an employee's permissions.
	 */
	@WeaverCacheEvict(cacheModule = "AUTHORITY",
			cacheKey = "USER_PERMISSION", index = "#tenantKey + ':' + #employeeId",ignoreIndexCase = true,keyVersion = "v2")
	public void removeUserPermissionCacheV2(String tenantKey, Long employeeId) {}


	@WeaverCacheEvict(cacheModule = "AUTHORITY",
			cacheKey = "USER_PERMISSION", index = "#tenantKey + ':' + #employeeId",ignoreIndexCase = true,keyVersion = "v3")
	public void removeUserPermissionCacheV3(String tenantKey, Long employeeId) {}


	/**
	 * Role-keyed entries use the role id, not the employee id, in the same tenant:id form.
	 */
	@WeaverCacheEvict(cacheModule = "AUTHORITY",
			cacheKey = "ROLE", index = "#tenantKey + ':' + #roleId",ignoreIndexCase = true,keyVersion = "v4")
	public void removeRoleCacheV4(String tenantKey, Long roleId) {}

	@WeaverCacheEvict(cacheModule = "AUTHORITY",
			cacheKey = "ROLE_INFO", index = "#tenantKey + ':' + #roleId",ignoreIndexCase = true,keyVersion = "v1")
	public void removeRoleInfoCacheV1(String tenantKey, Long roleId) {}

	/**
	 * allEntries evicts the whole cache instead of one indexed key, so no index expression is
	 * given.
	 */
	@WeaverCacheEvict(cacheModule = "AUTHORITY",
			cacheKey = "ROLE", ignoreIndexCase = true,allEntries = true,keyVersion = "v4")
	public void removeAllRoleCacheV4() {}

	@WeaverCacheEvict(cacheModule = "AUTHORITY",
			cacheKey = "ROLE_INFO", ignoreIndexCase = true,allEntries = true,keyVersion = "v1")
	public void removeAllRoleInfoCacheV1() {}

	@WeaverCacheEvict(cacheModule = "AUTHORITY",
			cacheKey = "USER_ROLE", ignoreIndexCase = true,allEntries = true,keyVersion = "v3")
	public void removeAllUserRoleListCache() {}

	@WeaverCacheEvict(cacheModule = "AUTHORITY",
			cacheKey = "ROLE_BY_EMP", ignoreIndexCase = true,allEntries = true,keyVersion = "v1")
	public void removeAllRoleCacheByEmpId() {}


	@WeaverCacheEvict(cacheModule = "AUTHORITY",
			cacheKey = "USER_PERMISSION", ignoreIndexCase = true,allEntries = true,keyVersion = "v2")
	public void removeAllUserPermissionCacheV2() {}


	@WeaverCacheEvict(cacheModule = "AUTHORITY",
			cacheKey = "USER_PERMISSION", ignoreIndexCase = true,allEntries = true,keyVersion = "v3")
	public void removeAllUserPermissionCacheV3() {}


	@WeaverCacheEvict(cacheModule = "AUTHORITY",
			cacheKey = "USER_ROLE_ORG", ignoreIndexCase = true,allEntries = true,keyVersion = "v2")
	public void removeAllUserRoleOrgCache() {}

	/**
	 * 检查是否有权限
	 * @param menuCode 功能权限key
	 * @param processName 按钮key
	 * @param user 用户
	 * @return 是否有权限
	 */
	public boolean checkUserRight(String menuCode, String processName, User user) {

		// Asks the authority service whether the user's tenant and UID hold the given menu and
		// button permission; a null user throws NullPointerException.
		return this.authorityService.checkPermissionSet(user.getTenantKey(), user.getUID(), menuCode, processName);
	}

}
