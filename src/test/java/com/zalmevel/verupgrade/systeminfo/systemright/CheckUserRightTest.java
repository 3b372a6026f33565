/*
 * Tests permission checks in CheckUserRight and HrmUserVarify and the caching of a user's role
 * list. seed runs once for the class, adding employee 31030 as a member of role 31500 under key
 * "t1" with "view" on "hrm:card". The cache test changes role members directly through
 * AuthorityService, so it can show which reads come from the cache and which calls refresh it.
 */
package com.zalmevel.verupgrade.systeminfo.systemright;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmevel.common.authority.service.AuthorityService;
import com.zalmevel.common.cache.laycache.aspectj.weaCache.WeaverCacheAspect;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.verupgrade.hrm.HrmSeed;
import com.zalmevel.verupgrade.hrm.HrmUserVarify;
import com.zalmevel.verupgrade.hrm.User;
import java.util.Arrays;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CheckUserRightTest {
    static AuthorityService authority;

    @BeforeAll
    static void seed() {
        HrmSeed.start();
        HrmSeed.employee(31030, "Checker", 31200L, 31100L, null, "normal");
        authority = I18nContextUtil.getBean(AuthorityService.class);
        authority.addRoleMember("t1", 31500L, 31030L);
        authority.grantRolePermission("t1", 31500L, "hrm:card", "view");
    }

    @Test
    void permissionCheck() {
        CheckUserRight check = I18nContextUtil.getBean(CheckUserRight.class);
        User user = new User(31030);
        // The seeded role grants only "view", so "edit" and "delete" are refused.
        assertTrue(check.checkUserRight("hrm:card", "view", user));
        assertFalse(check.checkUserRight("hrm:card", "edit", user));
        // HrmUserVarify also accepts the user id as a string before the resource and action.
        assertTrue(new HrmUserVarify().checkUserRight("31030", "hrm:card", "view"));
        assertFalse(new HrmUserVarify().checkUserRight("hrm:card", "delete", user));
    }

    @Test
    void roleCacheIsKeptUntilEvicted() {
        CheckUserRight check = I18nContextUtil.getBean(CheckUserRight.class);
        // The first read caches roles for member 31031 under "t1"; role 31511, added straight
        // through AuthorityService, stays invisible until updateMemberRole refreshes that member's
        // entry.
        authority.addRoleMember("t1", 31510L, 31031L);
        assertEquals(Arrays.asList(31510L), check.getMemberRoleByResourceid("31031", "t1"));
        authority.addRoleMember("t1", 31511L, 31031L);
        assertEquals(Arrays.asList(31510L), check.getMemberRoleByResourceid("31031", "t1"));
        check.updateMemberRole("31031", "31511", "0", "t1");
        assertEquals(Arrays.asList(31510L, 31511L), check.getMemberRoleByResourceid("31031", "t1"));
        authority.addRoleMember("t1", 31512L, 31031L);
        // Role 31512 only appears after the whole role cache is cleared.
        check.removeRoleRightdetailCache();
        assertEquals(Arrays.asList(31510L, 31511L, 31512L), check.getMemberRoleByResourceid("31031", "t1"));
    }

    @Test
    void fullResetAlsoDropsTheUserRoleOrgEntries() {
        WeaverCacheAspect cache = I18nContextUtil.getBean(WeaverCacheAspect.class);
        // An entry is put straight into the "USER_ROLE_ORG" region so the test can show that
        // removeMemberRoleCache clears it too.
        cache.put("AUTHORITY", "USER_ROLE_ORG", "v2", "t1:31032", "orgs");
        I18nContextUtil.getBean(CheckUserRight.class).removeMemberRoleCache();
        assertNull(cache.get("AUTHORITY", "USER_ROLE_ORG", "v2", "t1:31032"));
    }
}
