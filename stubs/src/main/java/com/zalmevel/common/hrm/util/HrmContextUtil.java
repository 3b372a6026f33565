// Stand-in for the platform class com.zalmevel.common.hrm.util.HrmContextUtil: the current employee and tenant of the thread.
package com.zalmevel.common.hrm.util;

import com.zalmevel.teams.domain.user.SimpleEmployee;
import org.springframework.stereotype.Component;

@Component
public class HrmContextUtil {
    private static final InheritableThreadLocal<SimpleEmployee> CURRENT = new InheritableThreadLocal<>();

    public static void setCurrentUser(SimpleEmployee employee) {
        CURRENT.set(employee);
    }

    public static SimpleEmployee getCurrentUser() {
        return CURRENT.get();
    }

    public static Long getCurrentEmployeeId() {
        SimpleEmployee employee = CURRENT.get();
        return employee == null ? null : employee.getEmployeeId();
    }

    /** The employee of this id in the given tenant. */
    public SimpleEmployee build(Long employeeId, String tenantKey) {
        SimpleEmployee employee = new SimpleEmployee(employeeId);
        employee.setTenantKey(tenantKey);
        return employee;
    }

    public static String getCurrentTenantKey() {
        SimpleEmployee employee = CURRENT.get();
        return employee == null ? null : employee.getTenantKey();
    }
}
