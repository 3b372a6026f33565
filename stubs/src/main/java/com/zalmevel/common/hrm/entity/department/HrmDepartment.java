// Stand-in for the platform class com.zalmevel.common.hrm.entity.department.HrmDepartment: a department or subcompany in a tree answer.
package com.zalmevel.common.hrm.entity.department;

import lombok.Data;

@Data
public class HrmDepartment {
    private Long id;
}
