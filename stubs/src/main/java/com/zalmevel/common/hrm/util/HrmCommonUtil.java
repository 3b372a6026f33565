// Stand-in for the platform class com.zalmevel.common.hrm.util.HrmCommonUtil: builds the SimpleEmployee of an employee id from the employees the HRM stand-in holds.
package com.zalmevel.common.hrm.util;

import com.zalmevel.common.hrm.cache.HrmEmployeeComInfo;
import com.zalmevel.common.hrm.service.HrmCommonEmployeeService;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HrmCommonUtil {
    @Autowired
    private HrmCommonEmployeeService hrmCommonEmployeeService;

    /** An employee the stand-in does not hold comes back with its id and the current tenant only. */
    public SimpleEmployee getSimpleEmployee(long employeeId) {
        SimpleEmployee employee = new SimpleEmployee(employeeId);
        HrmEmployeeComInfo record = hrmCommonEmployeeService.findById(employeeId);
        if (record == null) {
            employee.setTenantKey(HrmContextUtil.getCurrentTenantKey());
            return employee;
        }
        employee.setUserId(record.getUser_id());
        employee.setUsername(record.getUsername());
        employee.setTenantKey(record.getTenant_key());
        return employee;
    }
}
