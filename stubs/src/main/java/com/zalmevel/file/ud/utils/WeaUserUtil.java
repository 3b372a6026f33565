// Stand-in for the platform class com.zalmevel.file.ud.utils.WeaUserUtil: the employee that file storage rules are matched for (here the current employee).
package com.zalmevel.file.ud.utils;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import org.springframework.stereotype.Component;

@Component
public class WeaUserUtil {

    /** The public default employee: the current employee in the current tenant. */
    public SimpleEmployee getDefaultPublic() {
        return getDefaultEmployee(HrmContextUtil.getCurrentTenantKey());
    }

    /** The default employee of a tenant: the current employee, in that tenant. */
    public SimpleEmployee getDefaultEmployee(String tenantKey) {
        SimpleEmployee employee = new SimpleEmployee();
        employee.setEmployeeId(HrmContextUtil.getCurrentEmployeeId());
        employee.setTenantKey(tenantKey);
        return employee;
    }
}
