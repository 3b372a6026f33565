/*
 * Checks the User wrapper against HRM, passport, language and authority data seeded once. The seed
 * is employee 31001 in department 31200 and subcompany 31100, with a login account, language 8 and
 * admin rights in the seed tenant. The tests compare what User, its getUser method and
 * HrmUserVarify report against those values. They also check that organisation ids beyond the int
 * range pass through unchanged.
 */
package com.zalmevel.verupgrade.hrm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmevel.common.authority.service.AuthorityService;
import com.zalmevel.common.hrm.cache.HrmEmployeeComInfo;
import com.zalmevel.common.hrm.service.HrmCommonEmployeeService;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.common.i18n.tool.util.I18nLanguageUtil;
import com.zalmevel.teams.api.remote.RemotePassportService;
import com.zalmevel.teams.api.user.SimpleUser;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class UserTest {
    @BeforeAll
    static void seed() {
        HrmSeed.start();
        HrmSeed.employee(31001, "Wang Fang", 31200L, 31100L, null, "normal");
        SimpleUser account = new SimpleUser();
        account.setUserId(131001L);
        account.setEmployeeId(31001L);
        account.setLoginAccount("wangfang31001");
        I18nContextUtil.getBean(RemotePassportService.class).save(account);
        I18nLanguageUtil.setLangId(31001, 8);
        // Admin rights go only to 31001, so isAdmin is true for it and false for 31002 in the
        // second test.
        I18nContextUtil.getBean(AuthorityService.class).addAdmin(HrmSeed.TENANT, 31001L);
    }

    @Test
    void currentUserAndUserById() {
        Long current = HrmContextUtil.getCurrentEmployeeId();
        HrmCommonEmployeeService employees = I18nContextUtil.getBean(HrmCommonEmployeeService.class);
        // The current employee may have no HRM record in a fresh database, so one is saved first
        // for HrmUserVarify.getUser to read.
        if (employees.findById(current) == null) {
            HrmSeed.employee(current, "Current", 31200L, 31100L, null, "normal");
        }
        User me = HrmUserVarify.getUser();
        assertEquals(current.longValue(), me.getUID());
        assertEquals(employees.findById(current).getUsername(), me.getLastname());

        User user = new User(31001);
        assertEquals("wangfang31001", user.getLoginid());
        assertEquals("Wang Fang", user.getLastname());
        assertEquals(8, user.getLanguage());
        assertEquals(31200L, user.getUserDepartment());
        assertTrue(user.isAdmin());
        assertEquals(HrmSeed.TENANT, user.getTenantKey());

        User byGetUser = new User().getUser(31001);
        assertEquals("Wang Fang", byGetUser.getLastname());
        assertEquals(31100L, byGetUser.getUserSubCompany1());
        assertEquals(8, User.getUserLang(31001));
        // With a limit of 3, "wang fang" comes back as the upper-case initials "WF".
        assertEquals("WF", User.getLastname("wang fang", 3));
    }

    @Test
    void platformSizedOrgIdsSurviveTheConstructor() {
        // Ids such as 9000000001 exceed the int range; User must return the same long values, so
        // nothing in its constructor may narrow them.
        HrmEmployeeComInfo e = HrmSeed.employee(31002, "Big Ids", 9000000001L, 9000000002L, null, "normal");
        User user = new User(31002);
        assertEquals(e.getDepartment().longValue(), user.getUserDepartment());
        assertEquals(e.getSubcompanyId().longValue(), user.getUserSubCompany1());
        assertFalse(user.isAdmin());
    }
}
