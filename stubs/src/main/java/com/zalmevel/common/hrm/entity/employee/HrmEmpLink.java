// Stand-in for the platform class com.zalmevel.common.hrm.entity.employee.HrmEmpLink: one employee related to a queried employee (cid = the related employee's id).
package com.zalmevel.common.hrm.entity.employee;

import lombok.Data;

@Data
public class HrmEmpLink {
    private String cid;
}
