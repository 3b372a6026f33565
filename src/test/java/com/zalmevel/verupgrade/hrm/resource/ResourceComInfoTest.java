/*
 * Checks ResourceComInfo, the employee cache, against a seeded chain of Boss 31010, Staff 31011
 * and Left 31012, each reporting to the one before. Staff has a login account and an office
 * location, and Boss has admin rights. The tests read single fields, iterate all cached rows with
 * next, and resolve login ids and manager chains. They also show that a re-saved employee stays
 * stale until updateResourceInfoCache or removeResourceCache is called.
 */
package com.zalmevel.verupgrade.hrm.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmevel.common.authority.service.AuthorityService;
import com.zalmevel.common.hrm.cache.HrmEmployeeComInfo;
import com.zalmevel.common.hrm.dto.offspace.HrmOffspaceResDto;
import com.zalmevel.common.hrm.remote.offspace.HrmOffspaceRemoteService;
import com.zalmevel.common.hrm.service.HrmCommonEmployeeService;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.teams.api.remote.RemotePassportService;
import com.zalmevel.teams.api.user.SimpleUser;
import com.zalmevel.verupgrade.hrm.HrmSeed;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ResourceComInfoTest {
    @BeforeAll
    static void seed() {
        HrmSeed.start();
        HrmSeed.employee(31010, "Boss", 31200L, 31100L, null, "normal");
        HrmEmployeeComInfo staff = HrmSeed.employee(31011, "Staff", 31201L, 31100L, 31010L, "normal");
        // HrmSeed.employee takes no location, so the location is set afterwards and the record
        // saved a second time, linking Staff to office 31400.
        staff.setLocation(31400L);
        I18nContextUtil.getBean(HrmCommonEmployeeService.class).save(staff);
        HrmSeed.employee(31012, "Left", 31201L, 31100L, 31011L, "unavailable");
        SimpleUser account = new SimpleUser();
        account.setUserId(131011L);
        account.setEmployeeId(31011L);
        account.setLoginAccount("staff31011");
        I18nContextUtil.getBean(RemotePassportService.class).save(account);
        I18nContextUtil.getBean(AuthorityService.class).addAdmin(HrmSeed.TENANT, 31010L);
        HrmOffspaceResDto place = new HrmOffspaceResDto();
        place.setId(31400L);
        place.setCityName("Hangzhou");
        place.setTenantKey(HrmSeed.TENANT);
        // getCountryId for Staff returns this office record's city name.
        I18nContextUtil.getBean(HrmOffspaceRemoteService.class).save(place);
    }

    @Test
    void employeeInfo() {
        // The login lookup resolves through the registered account to employee 31011, not to user
        // id 131011.
        assertEquals("31011", I18nContextUtil.getBean(ResourceComInfo.class).getUserIdByLoginId("staff31011"));
        ResourceComInfo rci = I18nContextUtil.getBean(ResourceComInfo.class);
        Map<String, String> rows = new HashMap<>();
        while (rci.next()) {
            rows.put(rci.getResourceid(), rci.getResourcename() + "/" + rci.getDepartmentID() + "/" + rci.getStatus());
        }
        assertEquals("Staff/31201/normal", rows.get("31011"));
        assertEquals("Left/31201/unavailable", rows.get("31012"));
        assertEquals("31011", rci.getUserIdByLoginId("staff31011"));
        assertEquals("staff31011", rci.getLoginID("31011"));
        assertEquals("Staff", rci.getLastname("31011"));
        assertEquals("31010", rci.getManagerID("31011"));
        assertEquals("Hangzhou", rci.getCountryId("31011"));
        // Left, the only unavailable employee here, gets no name in the list.
        assertEquals("Boss,Staff", rci.getLastnames("31010,31011,31012"));
        // Managers run upward from the direct one and are joined by a comma and a space.
        assertEquals("31011, 31010", rci.getManagersIDs("31012"));
        assertTrue(rci.isAdmin("31010"));
        assertFalse(rci.isAdmin("31011"));
    }

    @Test
    void cacheEvictionReloadsTheEmployee() {
        ResourceComInfo rci = I18nContextUtil.getBean(ResourceComInfo.class);
        HrmSeed.employee(31013, "Before", 31201L, 31100L, null, "normal");
        // This first read loads the employee into the cache.
        assertEquals("Before", rci.getLastname("31013"));
        HrmSeed.employee(31013, "After", 31201L, 31100L, null, "normal");
        // Saving again does not reach the cache, so the old name is still returned.
        assertEquals("Before", rci.getLastname("31013"));
        rci.updateResourceInfoCache("31013");
        assertEquals("After", rci.getLastname("31013"));
        HrmSeed.employee(31013, "Again", 31201L, 31100L, null, "normal");
        // Clearing the whole cache also reloads the record, as the third name shows.
        rci.removeResourceCache();
        assertEquals("Again", rci.getLastname("31013"));
    }
}
