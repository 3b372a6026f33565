// Stand-in for the platform enum com.zalmevel.common.hrm.domain.organization.style.HrmEmpRelationType: the employee relations that can be queried.
package com.zalmevel.common.hrm.domain.organization.style;

public enum HrmEmpRelationType {
    direct_subordinates,
    all_subordinates
}
