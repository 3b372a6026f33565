// Stand-in for the platform class com.zalmevel.workflow.common.util.OrgUtil: turns employees into workflow users.
package com.zalmevel.workflow.common.util;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.workflow.common.entity.org.WeaUser;

public class OrgUtil {
    public static WeaUser transSimpleEmployee2WeaUser(SimpleEmployee employee) {
        if (employee == null) {
            return null;
        }
        WeaUser user = new WeaUser();
        user.setUserId(employee.getEmployeeId());
        user.setUsername(employee.getUsername());
        user.setTenantKey(employee.getTenantKey());
        return user;
    }

    /** The workflow user of an employee id, in the current tenant. */
    public static WeaUser getIn18User(long employeeId) {
        WeaUser user = new WeaUser();
        user.setUserId(employeeId);
        user.setTenantKey(HrmContextUtil.getCurrentTenantKey());
        SimpleEmployee current = HrmContextUtil.getCurrentUser();
        if (current != null && current.getEmployeeId() != null && current.getEmployeeId() == employeeId) {
            user.setUsername(current.getUsername());
        }
        return user;
    }
}
