/*
 * Checks DepartmentComInfo and SubCompanyComInfo against a small seeded tree. Subcompanies run
 * 31100, 31101, 31102, and departments 31200, 31201, 31202 sit under subcompany 31101; the last
 * unit of each chain has status 0. The tests read names, codes and parents, walk the trees up and
 * down, and iterate the subcompany cache row by row. They also show that a saved change is seen
 * only after removeCompanyCache or updateCache.
 */
package com.zalmevel.verupgrade.hrm.company;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalmevel.common.hrm.cache.HrmDepartmentComInfo;
import com.zalmevel.common.hrm.service.HrmCommonDepartmentService;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.verupgrade.hrm.HrmSeed;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CompanyTest {
    @BeforeAll
    static void seed() {
        HrmSeed.start();
        HrmSeed.unit(31100, "subcompany", null, null, 1);
        HrmSeed.unit(31101, "subcompany", 31100L, null, 1);
        // Status 0 shows up as a cancelled flag of 1 for subcompany 31102 and as a disabled suffix
        // on department 31202's name.
        HrmSeed.unit(31102, "subcompany", 31101L, null, 0);
        HrmSeed.unit(31200, "department", null, 31101L, 1);
        HrmSeed.unit(31201, "department", 31200L, 31101L, 1);
        HrmSeed.unit(31202, "department", 31201L, 31101L, 0);
    }

    @Test
    void departmentInfoAndTrees() throws Exception {
        DepartmentComInfo dc = I18nContextUtil.getBean(DepartmentComInfo.class);
        assertEquals("Unit 31201", dc.getDepartmentname("31201"));
        assertEquals("U31201", dc.getDepartmentCode("31201"));
        assertEquals("31200", dc.getDepartmentsupdepid("31201"));
        assertEquals("31101", dc.getSubcompanyid1("31201"));
        assertEquals("Unit 31200,Unit 31201", dc.getDepartmentNames("31200,31201"));
        // A cancelled department is named by its full name plus the disabled marker, not by its
        // short name.
        assertEquals("Full unit 31202(已停用)", dc.getDepartmentName("31202"));
        assertEquals(Arrays.asList(31201L, 31202L), dc.getAllChildDeptByDepId(new ArrayList(), "31200"));
        // Parents come nearest first and the starting id comes last: 31202's chain gives 31201,
        // 31200 and then 31202.
        assertEquals("31201,31200,31202", dc.getAllSupDepartment("31202"));
        // The second argument heads the result, followed by the descendants of 31200.
        assertEquals("31200,31201,31202", dc.getAllChildDepartId("31200", "31200"));
    }

    @Test
    void departmentCacheEviction() {
        DepartmentComInfo dc = I18nContextUtil.getBean(DepartmentComInfo.class);
        HrmCommonDepartmentService units = I18nContextUtil.getBean(HrmCommonDepartmentService.class);
        HrmDepartmentComInfo d = HrmSeed.unit(31210, "department", null, null, 1);
        assertEquals("Unit 31210", dc.getDepartmentname("31210"));
        d.setName("Renamed");
        units.save(d);
        // The first read cached the old name, so saving alone does not change what dc returns.
        assertEquals("Unit 31210", dc.getDepartmentname("31210"));
        // Clearing the company cache is enough for DepartmentComInfo to reload the saved name.
        I18nContextUtil.getBean(CompanyComInfo.class).removeCompanyCache();
        assertEquals("Renamed", dc.getDepartmentname("31210"));
        d.setName("Again");
        units.save(d);
        dc.updateCache("31210");
        assertEquals("Again", dc.getDepartmentname("31210"));
    }

    @Test
    void subcompanyInfoAndTrees() throws Exception {
        SubCompanyComInfo sc = I18nContextUtil.getBean(SubCompanyComInfo.class);
        Map<String, String> rows = new HashMap<>();
        // next steps a cursor over the cached subcompanies; only subcompany-type units appear, so
        // department 31200 gets no row.
        while (sc.next()) {
            rows.put(sc.getSubCompanyid(), sc.getSubCompanyname() + "/" + sc.getSubCompanyCode() + "/" + sc.getCompanyiscanceled());
        }
        assertEquals("Unit 31101/U31101/0", rows.get("31101"));
        assertEquals("Unit 31102/U31102/1", rows.get("31102"));
        assertEquals(null, rows.get("31200"));
        assertEquals("Unit 31101", sc.getSubCompanyname("31101"));
        // With an empty second argument only the ancestors are returned, nearest first; the next
        // test shows that a given id is put in front.
        assertEquals("31101,31100", sc.getAllParentSubcompanyId("31102", ""));
        assertEquals("31101,31102", sc.getSubCompanyTreeStr("31100"));
        assertEquals("31100,31101,31102", sc.getAllChildSubcompanyId("31100", "31100"));
        assertEquals("31201,31202", sc.getDepartmentTreeStr("31200"));
        // All departments of subcompany 31101, across every level, are appended to the passed
        // list.
        assertEquals(Arrays.asList(31200L, 31201L, 31202L), sc.getSubDepartmentLists("31101", new ArrayList()));
        assertEquals("31101,31100", sc.getAllSupCompany("31102"));
    }

    @Test
    void parentsAreAppendedToGivenIds() {
        SubCompanyComInfo sc = I18nContextUtil.getBean(SubCompanyComInfo.class);
        assertEquals("31102,31101,31100", sc.getAllParentSubcompanyId("31102", "31102"));
        assertEquals("31100", sc.getAllParentSubcompanyId("31100", "31100"));
    }
}
