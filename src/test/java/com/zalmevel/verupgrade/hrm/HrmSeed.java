/*
 * Test helper that starts the platform and writes employee and organisational-unit records through
 * the HRM save services, all under the tenant key in TENANT. employee and unit each build a record
 * from a few arguments and derive the remaining fields from the id or name. Each saves its record
 * and returns it, so callers can change the record and save it again.
 */
package com.zalmevel.verupgrade.hrm;

import com.zalmevel.common.hrm.cache.HrmDepartmentComInfo;
import com.zalmevel.common.hrm.cache.HrmEmployeeComInfo;
import com.zalmevel.common.hrm.service.HrmCommonDepartmentService;
import com.zalmevel.common.hrm.service.HrmCommonEmployeeService;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.framework.boot.PlatformApplication;

/** Starts the platform and seeds HRM records through the HRM stand-in's own save methods. */
public final class HrmSeed {
    public static final String TENANT = "t1";

    private HrmSeed() {
    }

    public static void start() {
        PlatformApplication.start();
    }

    public static HrmEmployeeComInfo employee(long id, String name, Long department, Long subcompany, Long superior, String status) {
        HrmEmployeeComInfo e = new HrmEmployeeComInfo();
        e.setId(id);
        // The user id is the employee id plus 100000, so employee 31001 becomes 131001, matching
        // the account ids the user tests register.
        e.setUser_id(id + 100000);
        e.setUsername(name);
        e.setDepartment(department);
        e.setSubcompanyId(subcompany);
        e.setSuperior(superior);
        e.setStatus(status);
        // Security level, email and tenant are fixed for every seeded employee; only the arguments
        // vary between records.
        e.setSec_level(10);
        e.setEmail(name + "@example.org");
        e.setTenant_key(TENANT);
        I18nContextUtil.getBean(HrmCommonEmployeeService.class).save(e);
        return e;
    }

    public static HrmDepartmentComInfo unit(long id, String type, Long parent, Long subcompany, int status) {
        HrmDepartmentComInfo d = new HrmDepartmentComInfo();
        d.setId(id);
        d.setType(type);
        d.setParent(parent);
        d.setSubcompanyid(subcompany);
        d.setStatus(status);
        d.setName("Unit " + id);
        d.setFullname("Full unit " + id);
        // Name, full name and code follow the id: 31201 gives "Unit 31201", "Full unit 31201" and
        // "U31201", which the company tests assert.
        d.setCode("U" + id);
        d.setTenant_key(TENANT);
        I18nContextUtil.getBean(HrmCommonDepartmentService.class).save(d);
        return d;
    }
}
